/*
 * Runs the inherited capture-activity creation, then sets its content view from a fixed layout
 * resource id.
 */
package com.evrelix.myapplication.myapplication.scan.camerahw;

import android.os.Bundle;


public class HwCameraActivity extends HwCaptureActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492904);
    }
}
