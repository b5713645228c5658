package com.evrelix.myapplication.myapplication.scan;

import android.view.View;

import com.hjq.permissions.XXPermissions;

/**
 * Tapping requests the camera permission again. The outcome is handled by CameraPermissionCallback for
 * the given activity.
 */
public final class CameraPermissionClickListener implements View.OnClickListener {
    public final CaptureActivity activity;

    public CameraPermissionClickListener(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public final void onClick(View view) {
        CaptureActivity captureActivity = this.activity;
        XXPermissions.with(captureActivity).permission("android.permission.CAMERA").request(new CameraPermissionCallback(captureActivity));
    }
}
