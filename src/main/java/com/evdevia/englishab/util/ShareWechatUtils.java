/*
 * Exposes app actions to page JavaScript through Android's @JavascriptInterface bridge: opening
 * routed pages, closing the host, logging out, launching WeChat, starting Alipay or WeChat
 * payments, and sharing through the Umeng share SDK. Share calls parse a JSON string from the
 * page, copy its type, title, description, thumbnail, image and link into instance fields, then
 * either share straight to one platform through setNormalShare or open a share board. The board's
 * click listener reads those same fields later, so whichever request was parsed last is the one a
 * board tap acts on. Many methods cast the constructor's Context to Activity or WebActivity, so
 * the object must be built with such a host.
 */
package com.evdevia.englishab.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evdevia.englishab.alipay.AliPayTask;
import com.evdevia.englishab.api.HttpRequest;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.ui.activity.LoginActivity_kt;
import com.evdevia.englishab.ui.activity.RouterActivity;
import com.evdevia.englishab.ui.activity.WebActivity;
import com.evdevia.englishab.wxapi.WxPay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWechatUtils {

    /**
     * Receives the outcome of the latest share; a new CustomShareListener is assigned on each
     * share request before any ShareAction uses it.
     */
    private UMShareListener mShareListener;
    private UMImage image;
    /**
     * title1 through linkUrl hold the content object of the last parsed request;
     * shareBoardlistener reads linkUrl, imgUrl and title1 when a custom board button is tapped, so
     * they must be set before the board opens.
     */
    private String title1;
    private String desc;
    private String thumbs;
    private String imgUrl;
    private String linkUrl;
    /**
     * "image" makes setNormalShare send imgUrl as a picture and "link" sends a web card; any other
     * value, or null, makes it share nothing.
     */
    private String type;
    private ArrayList<File> files = new ArrayList<>();
    /**
     * Set by shareCard from the request's "from" key, or "xdj" when that key is missing or JSON
     * null.
     */
    private String from;
    /**
     * Host the bridge runs in; the casts below assume an Activity, and some calls assume a
     * WebActivity.
     */
    private Context context;

    public ShareWechatUtils(Context context){
        this.context = context;
    }

    //新开页面
    @JavascriptInterface
    public void newWeb(String web){
        // Unlike redirect, passes the value on even when it is null or empty.
        RouterActivity.start(context,web);
    }

    //H5公共参数
    @JavascriptInterface
    public String toCommonJson(){
        return HttpRequest.getCommonJson();
    }

    //关闭页面
    @JavascriptInterface
    public void finish() {
        ((Activity) context).finish();
    }

    //重新登录
    @JavascriptInterface
    public void relogin() {
       ((WebActivity)context).loginOut();
    }

    //跳转的方法
    @JavascriptInterface
    public void redirect(String url) {
        // StringUtils.isBlank only treats null and "" as blank, so an empty url is ignored but a
        // string of spaces is still routed.
        if (!StringUtils.isBlank(url)) {
            RouterActivity.start(context, url);
        }
    }

    //修改acitvityTitle
    @JavascriptInterface
    public void setNavigationBar(String url){
        // The title is set only when the host is a WebActivity; any other host, or a null context,
        // makes this a no-op.
        if (context != null){
            if (context instanceof WebActivity){
                ((WebActivity)context).setTitleDetail(url);
            }
        }

    }

    //唤起微信
    @JavascriptInterface
    public void wakeUpWeChat() {
        // The check comes first because starting an explicit component that is not installed makes
        // startActivity throw ActivityNotFoundException.
        if (SystemUtils.isWeChatAppInstalled(context)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets WeChat's launcher activity directly, so WeChat opens to its home screen with
            // no chooser.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the start succeed even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } else {
            ToastUtil.INSTANCE.showToastShort(context, "您尚未安装微信，建议您安装后再次发出申请");
        }
    }

    //跳转到登录页面的方法
    @JavascriptInterface
    public void redirectLogin(String url) {
        // Stored user data is cleared before the login screen opens, so it starts signed out; url
        // is handed to the login screen.
        UserInfo.clearUserInfo(context);
        LoginActivity_kt.instance.start(context,url);

    }

    //保存图片
    @JavascriptInterface
    public void saveImageToGallery(String image){
        ((WebActivity) context).setPermission(image);
    }

    //H5调取处理支付
    @JavascriptInterface
    public void sendPay(String authString) {
        try {
            // authString must be a JSON object whose "type" picks the provider; both branches read
            // "payParams", Alipay also "payTxId" and WeChat also "appId".
            JSONObject jsonObject = new JSONObject(authString);
            // An unknown type matches no case and nothing happens; a missing key throws
            // JSONException, which is caught below.
            switch (jsonObject.getString("type")) {
                case "ali":
                    AliPayTask task = new AliPayTask((Activity) context, jsonObject.getString("payParams"), jsonObject.getString("payTxId"), "4");
                    task.Execute();
                    break;
                case "weixin":
                    // A null app id is enough here because this API object is only used to ask
                    // whether WeChat is installed.
                    IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.INSTANCE.showToastShort(context, "您尚未安装微信，建议您安装后再次发出申请");
                    } else {
                        // The app id from the request overwrites the global AppConfig.wechat
                        // before WxPay is created.
                        AppConfig.wechat = jsonObject.getString("appId");
                        WxPay pay = new WxPay(context);
                        pay.pay(jsonObject.getString("payParams"));
                    }
                    break;
            }
        } catch (JSONException e) {
            // Parse and key errors are only logged; the page gets no result back from this call.
            e.printStackTrace();
        }
    }


    //H5调取社会化分享
    @JavascriptInterface
    public void thirdPartySharing(String jsons) {
        // jsons must be a JSON object with a string "platform"; any other shape throws from the
        // cast or getAsString, and the exception leaves this method.
        JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(jsons);
        String str = json.get("platform").getAsString();

        // Unknown platforms match no case and do nothing. Each branch re-parses jsons itself,
        // except wechatCircleMult, which reads copyTxt and imagesUrl from content here.
        switch (str) {
            case "thirdPartyMask":
                shareCard(jsons);
                break;
            case "wechatFriend":
                setNoBacShare(jsons, SHARE_MEDIA.WEIXIN);
                break;
            case "wechatCircleMult":
                JsonObject content = json.get("content").getAsJsonObject();
                shareCircleMult(content.get("copyTxt").getAsString(), content.get("imagesUrl").getAsJsonArray());
                break;
            case "wechatCircleSingle":
                setNoBacShare(jsons, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case "weiboShare":
                setNoBacShare(jsons, SHARE_MEDIA.SINA);
                break;
        }
    }

    /**
     * Loads type and the five content strings into the fields, then shares straight to myPlatform
     * without a board; a missing or null key throws before anything is shared.
     */
    private void setNoBacShare(String jsons, SHARE_MEDIA myPlatform) {
        JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(jsons);
        type = json.get("type").getAsString();
        JsonObject jsonObject = json.get("content").getAsJsonObject();
        title1 = jsonObject.get("title").getAsString();
        desc = jsonObject.get("desc").getAsString();
        thumbs = jsonObject.get("thumb").getAsString();
        imgUrl = jsonObject.get("imgUrl").getAsString();
        linkUrl = jsonObject.get("linkUrl").getAsString();
        // A fresh listener per share, so result toasts are tied to the current Activity.
        mShareListener = new CustomShareListener((Activity) context);
        setNormalShare(myPlatform);
    }

    /**
     * Copies the caption to the clipboard and shares only array.get(0) to WeChat Moments; an empty
     * array throws IndexOutOfBoundsException.
     */
    private void shareCircleMult(String content, JsonArray array) {
        // Returns before touching the clipboard, so nothing is copied when WeChat is missing.
        if (!SystemUtils.isWeixinAvailable(context)) {
            ToastUtil.INSTANCE.showToastShort(context, "检测到您尚未安装微信，请先安装微信");
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newPlainText("Label", content);
        // The share itself carries only the image, so the caption reaches the user only through
        // the clipboard.
        cm.setPrimaryClip(clip);
        mShareListener = new CustomShareListener((Activity) context);
        image = new UMImage(context, array.get(0).getAsString());
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mShareListener).withMedia(image).setCallback(mShareListener).share();
    }

    //分享结果回调
    private static class CustomShareListener implements UMShareListener {

        /**
         * Held weakly so a pending share callback does not keep a finished Activity alive; once it
         * is collected, get() returns null and that null is passed to ToastUtil.
         */
        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        /**
         * No feedback when a share starts; only the three outcome callbacks toast.
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.INSTANCE.showToastShort(mActivity.get(), "分享成功啦");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.INSTANCE.showToastShort(mActivity.get(), "分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.INSTANCE.showToastShort(mActivity.get(), "分享取消啦");
        }
    }

    /**
     * A null SHARE_MEDIA means one of the custom buttons added in shareCard, told apart by its
     * keyword; a real platform reuses setNormalShare with the fields shareCard stored.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("copy_url")) {
                    ToastUtil.INSTANCE.showToastShort(context, "复制链接成功");
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the stored linkUrl, not anything carried by the tapped button.
                    cm.setText(linkUrl);
                } else if (snsPlatform.mKeyword.equals("save_photo")) {
                    savePhoto(imgUrl);
                } else if (snsPlatform.mKeyword.equals("sms")) {
                    // Title and link are joined with no separator, e.g. "Lesson" and "abc" give
                    // "Lessonabc".
                    String message = title1 + linkUrl;
                    // smsto: with no number opens the SMS app with an empty recipient and sms_body
                    // prefilled.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    intent.putExtra("sms_body", message);
                    context.startActivity(intent);
                } else if (snsPlatform.mKeyword.equals("qr_code")) {

                }
            } else {
                setNormalShare(share_media);
            }
        }
    };

    //H5调取社会化分享面板
    @JavascriptInterface
    public void shareCard(String jsons) {
        // Stores the request's content in the fields, then builds a board from the "providers"
        // array: platform names become SHARE_MEDIA entries and utility names become custom
        // buttons.
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject) parser.parse(jsons);
        type = jsonObject.get("type").getAsString();
        JsonObject json = jsonObject.get("content").getAsJsonObject();

        JsonArray array = jsonObject.get("providers").getAsJsonArray();

        title1 = json.get("title").getAsString();
        desc = json.get("desc").getAsString();
        thumbs = json.get("thumb").getAsString();
        imgUrl = json.get("imgUrl").getAsString();
        linkUrl = json.get("linkUrl").getAsString();

        // JSONObject.isNull is true both when "from" is missing and when it is JSON null, so
        // either case falls back to the default; the value itself is read from the Gson object.
        try {
          JSONObject json1 = new JSONObject(jsons);
          if (!json1.isNull("from")){
              from = jsonObject.get("from").getAsString();
          }else {
              from = "xdj";
          }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mShareListener = new CustomShareListener((Activity) context);

        /*增加自定义按钮的分享面板*/
        ShareAction shareAction = new ShareAction((Activity) context);

        // Filled in provider order, e.g. ["qq","wechat"] with both apps installed gives QQ,
        // WEIXIN, WEIXIN_CIRCLE; duplicate names add duplicate entries.
        ArrayList<SHARE_MEDIA> mediaArrayList = new ArrayList<>();
        //平台
        for (int i = 0; i < array.size(); i++) {
            // Providers whose app is not installed are left out, weibo is listed without a check,
            // and unknown names are ignored.
            switch (array.get(i).getAsString()) {
                case "wechat":
                    if (SystemUtils.isWeixinAvailable(context)) {
                        mediaArrayList.add(SHARE_MEDIA.WEIXIN);
                        mediaArrayList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                    break;
                case "qq":
                    if (SystemUtils.isQQClientAvailable(context)) {
                        mediaArrayList.add(SHARE_MEDIA.QQ);
                    }
                    break;
                case "qqZone":
                    if (SystemUtils.isQzoneAvailable(context)) {
                        mediaArrayList.add(SHARE_MEDIA.QZONE);
                    }
                    break;
                case "weibo":
                    mediaArrayList.add(SHARE_MEDIA.SINA);
                    break;
            }

        }

        SHARE_MEDIA[] array1 = mediaArrayList.toArray(new SHARE_MEDIA[mediaArrayList.size()]);
        shareAction.setDisplayList(array1);

        // A second pass adds custom buttons; their keywords "sms", "copy_url", "save_photo" and
        // "qr_code" are what shareBoardlistener matches on a tap with null SHARE_MEDIA.
        for (int i = 0; i < array.size(); i++) {
                if (array.get(i).getAsString().equals("sms")){
                    shareAction.addButton("sms", "sms", "umeng_socialize_sms", "umeng_socialize_sms");
                }
                if (array.get(i).getAsString().equals("copyLink")){
                    shareAction.addButton("copy_url","copy_url", "umeng_socialize_copyurl", "umeng_socialize_copyurl");
                }
                if (array.get(i).getAsString().equals("saveImage")){
                    shareAction.addButton("save_photo","save_photo", "umeng_socialize_copy", "umeng_socialize_copy");
                }
                if (array.get(i).getAsString().equals("qrCode")){
                    shareAction.addButton("二维码","qr_code", "umeng_socialize_qrcode", "umeng_socialize_qrcode");
                }

        }

        // The board opens last, after every field the listener reads has been set above.
        shareAction.setShareboardclickCallback(shareBoardlistener).open();
    }

    /**
     * "image" sends imgUrl as a picture whose thumbnail is a second UMImage of the same URL;
     * "link" sends a web card of linkUrl with title1, desc and thumbs. Any other type shares
     * nothing, so no callback fires.
     */
    private void setNormalShare(SHARE_MEDIA myPlatform) {
        if (!TextUtils.isEmpty(type) && type.equals("image")) {
            image = new UMImage(context, imgUrl);
            UMImage image1 = new UMImage(context, imgUrl);
            image.setThumb(image1);
            new ShareAction((Activity) context)
                    .setPlatform(myPlatform).setCallback(mShareListener)
                    .withMedia(image)
                    .setCallback(mShareListener)
                    .share();
        } else if (!TextUtils.isEmpty(type) && type.equals("link")) {
            // This local shadows the image field, so the field keeps whatever image was set last.
            UMImage image = new UMImage(context, thumbs);
            UMWeb web = new UMWeb(linkUrl);
            web.setTitle(title1);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(desc);//描述
            new ShareAction((Activity) context)
                    .setPlatform(myPlatform)
                    .setCallback(mShareListener)
                    .withMedia(web)
                    .share();
        }
    }

    /**
     * Posts the save to the Activity's UI thread; FileUtils.isGif chooses between the GIF and the
     * normal save routine for the same picture string.
     */
    private void savePhoto(final String picture) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FileUtils.isGif(picture)) {
                    FileUtils.setGif(picture,context);
                } else {
                    FileUtils.setNormal(picture,context);
                }

            }
        });
    }
}
