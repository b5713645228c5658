/*
 * Serves three unrelated callback roles, and what target holds decides which one applies: a
 * location permission callback for a camera screen, the result handler for a CameraX take-picture
 * request, and an OkHttp event listener factory. The photo path decodes the saved image, shows it
 * as a preview, derives a cropped grey image through native code, shrinks the images and uploads
 * them. Any failure resets the screen to auto video mode and shows a retry prompt.
 */
package callbacks;

import JNI.NativeCodeDetector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.scan.CameraActivity;
import com.evrelix.myapplication.myapplication.scan.CameraXActivity;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;
import com.evrelix.myapplication.myapplication.utils.BcxImageHelper;
import com.evrelix.myapplication.myapplication.utils.UIUtils;
import com.evrelix.open.beans.CutBitmapResultBean;
import com.hjq.permissions.OnPermissionCallback;

import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Each interface method casts target to the type it expects, so an instance must be registered
 * only for the role that matches its target.
 */
public final class ActivityCallbacks implements OnPermissionCallback, ActivityResultCallback<Boolean>, EventListener.Factory {

    public final Object target;

    public ActivityCallbacks(Object target) {
        this.target = target;
    }

    //CameraActivity -> onGranted
    @Override
    public void onGranted(List<String> permissions, boolean all) {
        ((CameraActivity) target).locationUtil.startLocation();
    }

    //CameraXActivity -> onActivityResult
    @Override
    public void onActivityResult(Boolean pictureSaved) {
        CameraXActivity activity = (CameraXActivity) target;
        // A loading dialog is shown first, and every failure branch dismisses it again before
        // prompting a retry.
        UIUtils.showDialog(activity.activity, "");
        activity.takePhotoMode = CameraXImageAnalyzer.TakePhotoMode.AppManu;
        if (pictureSaved) {
            Uri uri = activity.photoUri;
            if (uri != null) {
                // Try-with-resources closes the stream. A failed open leaves frameBitmap null, and
                // decodeStream also returns null for data it cannot decode.
                try (InputStream photo = activity.getContentResolver().openInputStream(uri)) {
                    activity.frameBitmap = BitmapFactory.decodeStream(photo);
                    activity.rightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    activity.rightIcon.setBackgroundColor(activity.getColor(2131099681));
                    activity.rightIcon.setImageBitmap(activity.frameBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.frameBitmap = null;
                }
                if (activity.frameBitmap == null) {
                    UIUtils.dismissDialog();
                    activity.takePhotoMode = CameraXImageAnalyzer.TakePhotoMode.AppAutoVideo;
                    activity.binding.scanImgLayout.modeGroup.check(R.id.radioButton1);
                    activity.showRetryPrompt();
                } else {
                    activity.takePhotoMode = CameraXImageAnalyzer.TakePhotoMode.AppManu;
                    // The native cut receives the code type as a string, for example "2". A null
                    // result makes the full frame stand in as the processed image.
                    final CutBitmapResultBean grayCircleMainResult = NativeCodeDetector.cutGreyBitmapCommon(activity.frameBitmap, false, BcxApplication.codeType + "");
                    Bitmap frameGrayBitmap;
                    if (grayCircleMainResult == null) {
                        frameGrayBitmap = activity.frameBitmap;
                    } else {
                        frameGrayBitmap = grayCircleMainResult.resultBitmap;
                    }
                    activity.processedBitmap = frameGrayBitmap;

                    // A processed image that is still as wide as the frame is shrunk before
                    // upload, as happens when the fallback above kept the frame itself. Narrower
                    // crops are passed on unchanged.
                    if (activity.processedBitmap != null && activity.processedBitmap.getWidth() == activity.frameBitmap.getWidth()) {
                        activity.processedBitmap = BcxImageHelper.shrinkBitmap(activity.processedBitmap);
                    }

                    // The scan image sent with the upload is the application-wide default bitmap,
                    // shrunk, not the captured frame.
                    Bitmap frameScanBitmap = BcxImageHelper.shrinkBitmap(BcxApplication.defaultBitmap);

                    // Only code type 2 gets a second native cut applied to the already processed
                    // image.
                    if (BcxApplication.codeType == 2) {
                        activity.processedBitmap = NativeCodeDetector.cutBitmapAfterCutGrey(activity.processedBitmap, BcxApplication.codeType);
                    }

                    activity.uploadImage(activity.pendingCode, frameScanBitmap, activity.processedBitmap, activity.takePhotoMode);
                }
            } else {
                UIUtils.dismissDialog();
                activity.takePhotoMode = CameraXImageAnalyzer.TakePhotoMode.AppAutoVideo;
                activity.binding.scanImgLayout.modeGroup.check(R.id.radioButton1);
                activity.showRetryPrompt();
            }
        } else {
            UIUtils.dismissDialog();
            activity.binding.scanImgLayout.modeGroup.check(R.id.radioButton1);
            activity.showRetryPrompt();
        }
    }

    // Used as a factory, target holds the EventListener handed to every call
    @Override
    public EventListener create(Call call) {
        // Every call gets the same listener instance back, so that one listener sees the events of
        // all calls.
        return (EventListener) target;
    }
}
