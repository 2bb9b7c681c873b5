// Stand-in for Umeng push (com.umeng.message): the served push 6.0.1 lacks members the app calls and drags in native and ACCS libraries; there is no push server here.
package com.umeng.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** A broadcast carrying the message; dismissal tracking belongs to the push service, which is not rebuilt. */
    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        Intent intent = new Intent(context.getPackageName() + ".umeng.message.DISMISS")
                .setPackage(context.getPackageName())
                .putExtra("body", msg.getRaw().toString());
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
