/*
 * Runs a CameraX scanning screen that screens each detection, steers zoom and decides when to
 * upload a captured image. acceptResult rejects blurred or undersized code cuts and nudges zoom.
 * onImageCaptured stores the latest bitmaps and, in AppAutoVideo mode, uploads them on its own up
 * to five times. The manual modes instead show the photo button, whose click uploads the stored or
 * freshly cut bitmap. frameCount, idleCount and autoShotCount are shared by these callbacks and
 * showMismatchWarning, and onResume clears them all.
 */
package com.evrelix.myapplication.myapplication.scan;

import app.actions.CameraModeChangeListener;
import app.actions.CleanupRunnable;
import app.tasks2.DeferredActionRunnable;
import callbacks.ActivityCallbacks;
import JNI.NativeCodeDetector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;
import com.evrelix.myapplication.myapplication.scan.camerax.ScanViewController;
import com.evrelix.myapplication.myapplication.scan.camerax.ViewFinderTask;
import com.evrelix.myapplication.myapplication.scan.camerax.ViewFinderViewController;
import com.evrelix.myapplication.myapplication.utils.BcxImageHelper;
import com.evrelix.myapplication.myapplication.utils.TimeUtil;
import com.evrelix.myapplication.myapplication.utils.UIUtils;
import com.evrelix.myapplication.myapplication.utils.Utils;
import com.evrelix.open.beans.CheckBlurResultBean;
import com.evrelix.open.beans.CutBitmapResultBean;
import com.evrelix.open.beans.PointCheckResult;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

public class CameraXActivity extends CameraActivity {
    /**
     * Counts captured images since the last reset; onResume zeroes it, and so does
     * showMismatchWarning once idleCount passes 20.
     */
    public int frameCount;
    /**
     * Counts consecutive misses; each capture resets it, and showMismatchWarning wraps it to 0
     * once it passes 30.
     */
    public int idleCount;
    public Uri photoUri;
    public ActivityResultLauncher<Uri> takePictureLauncher;
    public int checkedModeId;
    /**
     * Last raw and processed bitmaps from onImageCaptured, reused by onPhotoButtonClick when the
     * user shoots manually.
     */
    public Bitmap frameBitmap = null;
    public Bitmap processedBitmap = null;
    /**
     * Caps automatic uploads per session; onResume resets it.
     */
    public int autoShotCount = 0;

    /**
     * Starts in AppAutoVideo mode at the application's default photo zoom, with retry and stop
     * flags cleared.
     */
    public CameraXActivity() {
        this.zoomLevel = BcxApplication.photoZoom;
        this.takePhotoMode = CameraXImageAnalyzer.TakePhotoMode.AppAutoVideo;
        this.retryCount = 0;
        this.analysisStopped = false;
        this.resultHandled = false;
    }

    /**
     * Accepts a detection only if it passes blur checking and its cut width is at least
     * minCutWidth. Example: imageWidth 1000 and frameRatio 0.8 give frameWidth 800, so any cut
     * under 440 triggers a zoom-in. A 400-pixel cut still passes the 300 minimum; in mode 4 the
     * minimum is 225 and the zoom-in step is skipped. Both zoom calls target photoZoom + 0.3
     * rather than stepping from the current ratio, so repeated calls do not keep zooming in.
     */
    @Override
    public final boolean acceptResult(PointCheckResult pointCheckResult) {
        CheckBlurResultBean checkBlurResultBean = pointCheckResult.blurResultBean;
        if (!checkBlurResultBean.passedBlurredDetection(BcxApplication.codeType)) {
            checkBlurResultBean.getUsefulArgs();
            // failedCode 2 selects the "sharpness not enough" text; any other failure is reported
            // as too blurry.
            showMessage(getString(checkBlurResultBean.failedCode == 2 ? R.string.text_failed_sharpness_is_not_enough : R.string.text_failed_too_blurry_to_photo));
            return false;
        }
        float frameRatio = this.qrFinderView.getFrameRatio();
        int frameWidth = (int) (pointCheckResult.imageWidth * frameRatio);
        int codeType = BcxApplication.codeType;
        // Mode 4 accepts a smaller cut result
        int minCutWidth = 4 == codeType ? (int) (300 * 0.75f) : 300;
        // Zoom in when the cut code covers too little of the frame
        if (4 != codeType && pointCheckResult.cutAfterWidth < frameWidth * 0.55f) {
            this.cameraManager.setZoomRatioThrottled(BcxApplication.photoZoom + 0.3f);
        }
        if (pointCheckResult.cutAfterWidth < minCutWidth) {
            showMessage(getString(R.string.text_detect_rect_is_too_small));
            this.cameraManager.setZoomRatioThrottled(BcxApplication.photoZoom + 0.3f);
            return false;
        }
        showMessage(getString(R.string.text_detect_rect_is_enough));
        return true;
    }

    @Override
    public final void onCodeNotFound() {
        showMismatchWarning("");
    }

    /**
     * Records the decoded string only while analysis is running and the analyzer is not in
     * CircleBitmap mode.
     */
    @Override
    public final void onQrDetected(Bitmap bitmap, Rect rect, String detectedCode) {
        if (!this.analysisStopped && this.analyzerMode != CameraXImageAnalyzer.AnalyzerMode.CircleBitmap) {
            BcxImageHelper.recordCode(detectedCode);
        }
    }

    /**
     * Stores both bitmaps so a later photo-button click can reuse them, and resets idleCount
     * because a capture ends the run of misses.
     */
    @Override
    public final void onImageCaptured(Bitmap bitmap, Bitmap bitmap2) {
        this.frameCount++;
        this.idleCount = 0;
        this.frameBitmap = bitmap;
        this.processedBitmap = bitmap2;
        if (this.frameCount >= 1) {
            CameraXImageAnalyzer.TakePhotoMode takePhotoMode = this.takePhotoMode;
            if (takePhotoMode == CameraXImageAnalyzer.TakePhotoMode.AppManuVideo || takePhotoMode == CameraXImageAnalyzer.TakePhotoMode.AppManu || takePhotoMode == CameraXImageAnalyzer.TakePhotoMode.AppManuVideoPro) {
                showMessage(getString(R.string.take_photo_code_tips));
            }
            ViewFinderViewController viewFinderViewController = this.viewFinderController;
            // Posting to the finder view runs the action on the UI thread after pending layout
            // work.
            viewFinderViewController.finderView.post(new DeferredActionRunnable(90, 2, viewFinderViewController));
            if (this.takePhotoMode == CameraXImageAnalyzer.TakePhotoMode.AppAutoVideo) {
                int shotCount = this.autoShotCount;
                // After five automatic uploads, further captures only hide the loading indicator
                // until onResume resets autoShotCount.
                if (shotCount >= 5) {
                    hideLoading();
                    return;
                }
                this.autoShotCount = shotCount + 1;
                // Uploads the shrunk application-wide default bitmap together with the processed
                // capture, tagged with pendingCode.
                uploadImage(this.pendingCode, BcxImageHelper.shrinkBitmap(BcxApplication.defaultBitmap), bitmap2, this.takePhotoMode);
                return;
            }
            CameraXImageAnalyzer.TakePhotoMode takePhotoMode2 = this.takePhotoMode;
            // Only the two video manual modes re-enable the photo button here; plain AppManu shows
            // the tip but leaves the button as it is.
            if ((takePhotoMode2 == CameraXImageAnalyzer.TakePhotoMode.AppManuVideo || takePhotoMode2 == CameraXImageAnalyzer.TakePhotoMode.AppManuVideoPro) && !this.analysisStopped) {
                setPhotoButtonVisible(true);
            }
        }
    }

    /**
     * Each miss clears the detect rectangle and counts toward idleCount. Example: the 21st through
     * 30th consecutive misses zero frameCount, and the 31st wraps idleCount back to 0. With an
     * empty message, the "rect is enough" text is shown during that stretch.
     */
    @Override
    public final void showMismatchWarning(String str) {
        if (!TextUtils.isEmpty(str)) {
            showMessage(str);
        }
        this.idleCount++;
        this.viewFinderController.showDetectRect(new Rect());
        if (this.idleCount > 30) {
            this.idleCount = 0;
        }
        if (this.idleCount > 20) {
            this.frameCount = 0;
            if (TextUtils.isEmpty(str)) {
                showMessage(getString(R.string.text_detect_rect_is_enough));
            }
        }
    }

    /**
     * Calls onResume directly, so all of its counter and flag resets happen without a lifecycle
     * change.
     */
    public final void restartPreview() {
        onResume();
    }

    /**
     * Derives the analyzer mode from the default code image type, stores it both globally and on
     * this activity, and wires the mode radio group and photo button.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CameraXImageAnalyzer.AnalyzerMode detectAnalyzerMode = BcxImageHelper.analyzerModeFor(BcxApplication.defaultCodeImageType);
        BcxApplication.defaultAnalyzerMode = detectAnalyzerMode;
        this.analyzerMode = detectAnalyzerMode;
        this.pendingCode = BcxApplication.imageName;
        HashMap<String, Long> hashMap = TimeUtil.timeMap;
        String str = "TimeCount ：";
        // The literal is never empty, so the timing key is always "cameraX".
        if (!TextUtils.isEmpty("cameraX")) {
            str = "cameraX";
        }
        // Record the start time of the camera session
        hashMap.put(str, Long.valueOf(System.currentTimeMillis()));
        this.scanViewController = new ScanViewController(this.binding, false, this.activity, this.viewFinderController);
        this.frontCamera = false;
        this.binding.scanImgLayout.modeGroup.setOnCheckedChangeListener(new CameraModeChangeListener(this));
        this.binding.scanImgLayout.photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onPhotoButtonClick(view);
            }
        });
        checkCameraPermission();
        // The manu.jpg file is created up front so FileProvider can issue a URI for the camera app
        // to write into. The activity-result launcher is registered here because the
        // ActivityResult API requires registration before the activity starts.
        try {
            File file = new File(Utils.getImageDir(), "manu.jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            this.photoUri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", file);
            this.takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ActivityCallbacks(this));
        } catch (Exception e) {
            UIUtils.dismissDialog();
            if (this.takePictureLauncher != null) {
                this.takePictureLauncher.unregister();
            }
            e.printStackTrace();
            this.binding.scanImgLayout.modeGroup.check(R.id.radioButton1);
            showRetryPrompt();
        }
    }

    /**
     * Hides the button before uploading; it reappears only when onImageCaptured enables it again
     * in a video manual mode.
     */
    private void onPhotoButtonClick(View view) {
        if (this.torchEnabled) {
            hideLoading();
        }
        setPhotoButtonVisible(false);
        // Without a stored capture, it takes the analyzer's latest rotated frame and crops it
        // natively. If the native cut returns null, the whole frame is used as the processed
        // image.
        if (this.frameBitmap == null || this.processedBitmap == null) {
            Bitmap bitmap = this.imageAnalyzer.rotatedBitmap;
            this.frameBitmap = bitmap;
            CutBitmapResultBean cutResult = NativeCodeDetector.cutGreyBitmapCommon(bitmap, false, "" + BcxApplication.codeType);
            this.processedBitmap = cutResult == null ? this.frameBitmap : cutResult.resultBitmap;
        }
        // The application-wide default bitmap is preferred, and the raw frame is used only when
        // that is null.
        Bitmap uploadBitmap = BcxApplication.defaultBitmap;
        if (uploadBitmap == null) {
            uploadBitmap = this.frameBitmap;
        }
        uploadImage(this.pendingCode, BcxImageHelper.shrinkBitmap(uploadBitmap), this.processedBitmap, this.takePhotoMode);
    }

    /**
     * Switches the analyzer mode on both the activity and the running analyzer, so later frames
     * use the new mode without recreating the activity.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("analyzerMode")) {
            CameraXImageAnalyzer.AnalyzerMode analyzerMode = (CameraXImageAnalyzer.AnalyzerMode) intent.getSerializableExtra("analyzerMode");
            this.analyzerMode = analyzerMode;
            Objects.toString(analyzerMode);
            this.imageAnalyzer.mode = this.analyzerMode;
            showRetryPrompt();
        }
    }

    /**
     * Clears every counter and the result flag and reopens the analyzer, starting a fresh scanning
     * session. It then posts a finder-view task and schedules a CleanupRunnable one second later
     * on mainHandler.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Objects.toString(this.analyzerMode);
        this.retryCount = 0;
        this.autoShotCount = 0;
        this.idleCount = 0;
        this.frameCount = 0;
        this.resultHandled = false;
        this.imageAnalyzer.closed = false;
        ViewFinderViewController viewFinderViewController = this.viewFinderController;
        viewFinderViewController.finderView.post(new ViewFinderTask(viewFinderViewController, 0));
        this.mainHandler.postDelayed(new CleanupRunnable(0, this), 1000L);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's layout space, so the surrounding views do not
     * shift.
     */
    public final void setPhotoButtonVisible(boolean visible) {
        this.binding.scanImgLayout.photoButton.setEnabled(visible);
        this.binding.scanImgLayout.photoButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
