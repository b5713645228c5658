/*
 * Receives the frame analyzer's outcomes, from raw QR sightings with their preview-space box
 * through the accept decision to the final source-and-cut bitmap pair.
 */
package com.evrelix.myapplication.myapplication.scan.camerax;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evrelix.open.beans.PointCheckResult;

public interface CameraXImageAnalyzerCallback {

    void onQrDetected(Bitmap sourceBitmap, Rect rect, String s);

    void onCodeNotFound();

    void showMismatchWarning(String msg);

    boolean acceptResult(PointCheckResult result);

    void onImageCaptured(Bitmap sourceBitmap, Bitmap bitmap);
}
