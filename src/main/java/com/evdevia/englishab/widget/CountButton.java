/*
 * Adds a one-shot countdown to the AppCompat text view. start saves the label and disables the
 * view. The timer's ticks rewrite the label, and its finish restores the label and clears the
 * timer.
 */
package com.evdevia.englishab.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * SMS code button: start() disables it for 60 seconds, shows the seconds left and then restores
 * its text.
 */
public class CountButton extends AppCompatTextView {

    private static final long COUNT_MILLIS = 60 * 1000L;

    private CharSequence originalText;
    private CountDownTimer timer;

    public CountButton(Context context) {
        super(context);
    }

    public CountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // A call during a running countdown does nothing, so the label saved first is kept.
        if (timer != null) return;
        originalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(COUNT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up. For example, 59,400 ms left shows "60s", and 400 ms left shows "1s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared first, so start can run again after the countdown ends.
                timer = null;
                setText(originalText);
                setEnabled(true);
            }
        };
        timer.start();
    }
}
