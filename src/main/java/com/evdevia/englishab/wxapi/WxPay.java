/*
 * Parses a JSON string of pay parameters into a WeChat PayReq, fills the app id from
 * AppConfig.wechat, and sends it through a WXAPI created for that same id.
 */
package com.evdevia.englishab.wxapi;

import android.content.Context;

import com.evdevia.englishab.baseapp.AppConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a WeChat pay request built from the order's pay parameters, under AppConfig.wechat.
 */
public class WxPay {
    private Context context;

    public WxPay(Context context) {
        this.context = context;
    }

    public void pay(String payParams) {
        try {
            JSONObject json = new JSONObject(payParams);
            PayReq req = new PayReq();
            req.appId = AppConfig.wechat;
            // getString throws on a missing key, so any absent field stops the method before
            // sendReq runs.
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            WXAPIFactory.createWXAPI(context, AppConfig.wechat).sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
