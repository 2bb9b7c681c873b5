/*
 * Keeps the activity and order string until Execute starts the payment. Callers learn the outcome
 * only from the bus event, not from a return value.
 */
package com.evdevia.englishab.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.evdevia.englishab.baserx.RxBus;

import java.util.Map;

/**
 * Pays an Alipay order on a worker thread and posts the result status on RxBus as "pay_status".
 */
public class AliPayTask {
    private Activity activity;
    private String orderInfo;
    private String payTxId;
    private String type;

    public AliPayTask(Activity activity, String orderInfo, String payTxId, String type) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.payTxId = payTxId;
        this.type = type;
    }

    public void Execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why it runs on the new
                // thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                RxBus.getInstance().post("pay_status", String.valueOf(result.get("resultStatus")));
            }
        }).start();
    }
}
