/*
 * A light observer bound to a capture activity, which it passes straight to the LightObserver
 * constructor.
 */
package com.evrelix.myapplication.myapplication.scan.camerax;

import com.evrelix.myapplication.myapplication.scan.CaptureActivity;

public class CameraXLightObserver extends LightObserver {

    public CameraXLightObserver(CaptureActivity activity) {
        super(activity);
    }
}
