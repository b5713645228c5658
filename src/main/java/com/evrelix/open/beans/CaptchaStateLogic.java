/*
 * Runs a countdown on a TextView through a main-looper Handler that reposts this runnable every
 * second. beginCountDown resets remaining to maxTime, disables the view and calls run directly.
 * Each run shows the count and decrements it until it reaches zero, then restores the text
 * captured at construction and re-enables the view.
 */
package com.evrelix.open.beans;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The send-code button's countdown: after a code was sent the button is disabled and shows the
 * seconds left, once a second, then gets its own text back and can be used again.
 */
public class CaptchaStateLogic implements Runnable {
    public final Activity activity;
    public final TextView textView;
    public final CharSequence normalText;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int maxTime = 60;
    public int remaining;

    public CaptchaStateLogic(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
        // Captured once, so any text set on the view later is replaced by this when the countdown
        // ends.
        this.normalText = textView.getText();
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void beginCountDown() {
        // Removing a pending tick first keeps a restart from running two countdowns in parallel.
        handler.removeCallbacks(this);
        remaining = maxTime;
        textView.setEnabled(false);
        run();
    }

    @Override
    public void run() {
        // A finished screen stops the countdown.
        if (remaining > 0 && !activity.isFinishing()) {
            textView.setText(remaining + "s");
            // With maxTime 60 the view shows 60s down to 1s, and the original text returns one
            // second after 1s.
            remaining--;
            handler.postDelayed(this, 1000L);
        } else {
            textView.setText(normalText);
            textView.setEnabled(true);
        }
    }
}
