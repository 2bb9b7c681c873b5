// Stand-in for Umeng push (com.umeng.message): the served push 6.0.1 lacks members the app calls and drags in native and ACCS libraries; there is no push server here.
package com.umeng.message;

import android.app.Notification;

import com.umeng.message.entity.UMessage;

/** Tracking reports go to the push service, which is not rebuilt: both calls do nothing. */
public class UTrack {
    private static final UTrack instance = new UTrack();

    public static UTrack getInstance() {
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgShow(UMessage msg, Notification notification) {
    }
}
