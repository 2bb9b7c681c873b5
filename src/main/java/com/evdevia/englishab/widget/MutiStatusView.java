/*
 * Centred text view that starts hidden; setStatus shows one of two fixed network-failure messages
 * or, for ONCOMPLETE, hides the view again.
 */
package com.evdevia.englishab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Status line of a request: shows the network error and hides itself when the request completes.
 */
public class MutiStatusView extends AppCompatTextView {

    public enum MutiStatus {
        NETWORKERROR, NONETWORK, ONCOMPLETE
    }

    public MutiStatusView(Context context) {
        this(context, null);
    }

    public MutiStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Stays hidden until setStatus reports a failure.
        setVisibility(View.GONE);
    }

    public void setStatus(MutiStatus status) {
        // A null status throws NullPointerException from the switch.
        switch (status) {
            case NETWORKERROR:
                setText("网络请求超时，请稍后重试");
                setVisibility(View.VISIBLE);
                break;
            case NONETWORK:
                setText("网络连接失败，请检查网络");
                setVisibility(View.VISIBLE);
                break;
            // ONCOMPLETE lands here; the view hides but keeps its last text.
            default:
                setVisibility(View.GONE);
                break;
        }
    }
}
