/*
 * Switches a CameraActivity's image analysis on or off together with its right-hand icon. Action 0
 * resumes analysis and any other value pauses it.
 */
package app.actions;

import android.view.View;

import com.evrelix.myapplication.myapplication.scan.CameraActivity;

public final class CameraOverlayRunnable implements Runnable {
    public final int action;
    public final CameraActivity activity;

    public CameraOverlayRunnable(CameraActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        CameraActivity a = activity;
        switch (action) {
            case 0:
                // Clearing the bitmap as well as hiding the icon drops the image from the last
                // result. Both flags are reset so a new result can be handled.
                a.rightIcon.setImageBitmap(null);
                a.rightIcon.setVisibility(View.GONE);
                a.analysisStopped = false;
                a.resultHandled = false;
                a.imageAnalyzer.closed = false;
                break;
            default:
                a.rightIcon.setVisibility(View.VISIBLE);
                a.analysisStopped = true;
                a.imageAnalyzer.closed = true;
                // A null token removes every pending callback and message on the analyzer's
                // handler, so queued work does not run after the pause.
                a.imageAnalyzer.handler.removeCallbacksAndMessages(null);
        }
    }
}
