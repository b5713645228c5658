/*
 * Shows toasts from any thread through one shared application toast, moving to the main thread
 * through mainHandler, and separately shows centered toasts tied to an Activity. The toastShowing
 * flag drops further toast requests until a message posted after each show clears it.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.evrelix.myapplication.myapplication.BcxApplication;

public abstract class ToastUtils {

    public static Toast activityToast = null;

    public static void showActivityToast(Context context, String message) {
        if (context instanceof Activity) {
            // A non-Activity context shows nothing; each call makes a new toast and replaces the
            // stored one.
            activityToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            activityToast.setText(message);
            activityToast.setGravity(Gravity.CENTER, 0, 0);
            activityToast.show();
        }
    }

    /**
     * Created when the class loads, so BcxApplication.instance must exist before ToastUtils is first
     * used.
     */
    public static Toast appToast = Toast.makeText(BcxApplication.instance.getApplicationContext(), "", Toast.LENGTH_SHORT);
    public static boolean toastShowing = false;

    public static void showToast(final int duration, Object message) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToastNow(duration, message);
        } else {
            // Off the main thread the call is posted, so the toast appears later and the flag is
            // checked then.
            mainHandler.post(() -> showToastNow(duration, message));
        }
    }

    public static void showToastNow(int duration, Object message) {
        if (toastShowing) {
            // 上一条提示尚未复位时不再显示
            return;
        }

        if (appToast == null) {
            appToast = Toast.makeText(BcxApplication.instance.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        // An Integer is taken as a string resource id; anything else is shown via String.valueOf,
        // so null shows "null".
        if (message instanceof Integer) {
            appToast.setText(((Integer) message).intValue());
        } else {
            appToast.setText(String.valueOf(message));
        }
        appToast.setDuration(duration);
        appToast.show();
        toastShowing = true;
        // With zero delay the flag clears on the next pass of the main looper, so only calls made
        // before that pass are dropped.
        mainHandler.postDelayed(() -> toastShowing = false, 0L);

    }

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
