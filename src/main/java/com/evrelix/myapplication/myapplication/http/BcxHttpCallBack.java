/*
 * Base for request callbacks tied to a BaseActivity, adding shared error handling that chooses a
 * reaction by error code. Codes 95, 500 and any unlisted code show a long toast with the message
 * or a fallback string. Code 500206 instead posts a DispatchRunnable to the activity's UI thread.
 */
package com.evrelix.myapplication.myapplication.http;

import android.text.TextUtils;
import android.widget.Toast;

import app.tasks.DispatchRunnable;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;

public abstract class BcxHttpCallBack<T> implements HttpCallBack<T> {
    public final BaseActivity activity;

    public BcxHttpCallBack(BaseActivity activity) {
        this.activity = activity;
    }

    public void handleError(int errorCode, String message) {
        switch (errorCode) {
            case 95 -> ToastUtils.showToast(Toast.LENGTH_LONG, message);
            // This is the only branch that uses the stored activity. The runnable is built from
            // the activity, the message and 0.
            case 500206 -> activity.runOnUiThread(new DispatchRunnable(activity, message, 0));
            case 500 -> {
                // An empty or null message falls back to a fixed string resource, so code 500 and
                // the default branch behave alike. For example, code 500 with "" shows that
                // resource's text.
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(Toast.LENGTH_LONG, BcxApplication.instance.getApplicationContext().getString(2131821247));
                } else {
                    ToastUtils.showToast(Toast.LENGTH_LONG, message);
                }
            }
            default -> ToastUtils.showToast(Toast.LENGTH_LONG, TextUtils.isEmpty(message) ? BcxApplication.instance.getApplicationContext().getString(2131821247) : message);
        }
    }
}
