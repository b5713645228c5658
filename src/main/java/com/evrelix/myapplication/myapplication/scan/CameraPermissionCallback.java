/*
 * Receives the camera permission result from the com.hjq.permissions library and turns it into
 * CaptureActivity calls. A grant starts the camera, and a denial shows a message and the
 * tap-to-scan button.
 */
package com.evrelix.myapplication.myapplication.scan;

import com.evrelix.myapplication.myapplication.R;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

class CameraPermissionCallback implements OnPermissionCallback {
    public final CaptureActivity activity;

    /**
     * Holds the activity so the permission result can update its UI.
     */
    public CameraPermissionCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDenied(List<String> permissions, boolean never) {
        // The never flag is not used. Every denial shows the message and the tap-to-scan button.
        OnPermissionCallback.super.onDenied(permissions, never);

        // The message text comes from the permission_lose string resource, so it follows the app's
        // locale.
        activity.showMessage(activity.getString(R.string.permission_lose));
        activity.showPermissionButton();
    }

    @Override
    public final void onGranted(List<String> permissions, boolean all) {
        // startCamera runs whatever the value of all is.
        activity.startCamera();

    }
}
