/*
 * Starts screens from an activity and can finish the caller. The scan screen always replaces the
 * caller, the contact screen opens on top, and the generic helper decides by a flag.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.scan.ScanQRActivity;
import com.evrelix.myapplication.myapplication.user.ContactUsActivity;

public abstract class IntentUtils {

    public static void startScanActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, ScanQRActivity.class);
        activity.startActivity(intent);
        // Finished after the start, so going back from the scan screen does not return to the
        // caller.
        activity.finish();
    }

    public static void startActivity(AppCompatActivity context, Class activityClass) {
        // Keeps the caller open.
        startActivity(context, activityClass, false);
    }
    /**
     * finishCaller true finishes the caller. A null finishCaller throws when it is unboxed.
     */
    public static void startActivity(AppCompatActivity context, Class activityClass, Boolean finishCaller) {
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
        if (finishCaller) {
            context.finish();
        }
    }

    /**
     * Customer service: opens the contact screen.
     */
    public static void openService(BaseActivity activity) {
        activity.startActivity(new Intent(activity, ContactUsActivity.class));
    }
}
