/*
 * Shares one click listener among the capture screen's buttons, with the action code choosing what
 * a click does. The choices are the permission prompts, cycling through cameras, opening the
 * account or help screens, closing the screen, and saving the analyzer's current rotated bitmap as
 * a JPEG. Camera cycling reads the CameraXManager's available cameras, rebinds when a provider
 * exists and keeps the position in the activity's cameraIndex. Codes 3 and 7 open the same screen,
 * as do 4 and 6, and any code above 7 saves the image.
 */
package app.actions;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.camera.core.CameraInfo;

import com.evrelix.myapplication.myapplication.scan.CaptureActivity;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXManager;
import com.evrelix.myapplication.myapplication.user.HelpCenterTwoActivity;
import com.evrelix.myapplication.myapplication.user.MineActivity;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CaptureClickListener implements View.OnClickListener {
    public final int action;
    public final CaptureActivity activity;

    public CaptureClickListener(CaptureActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CaptureActivity a = activity;
        switch (action) {
            case 0: {
                a.showPermissionDialog();
                break;
            }
            case 1: {
                // Without a camera manager a click does nothing, not even a toast.
                if (a.cameraManager != null) {
                    int cameraCount = a.cameraManager.getAvailableCameraInfos().size();
                    // cameraIndex must index into the available cameras, so the list must not be
                    // empty.
                    CameraInfo cameraInfo = a.cameraManager.getAvailableCameraInfos().get(a.cameraIndex);
                    CameraXManager manager = a.cameraManager;
                    // cameraIndex advances even when no provider is bound yet.
                    if (manager.cameraProvider != null) {
                        // The selector comes from the camera at the current index, before the
                        // index advances, so each click binds the camera the previous click
                        // pointed at.
                        manager.cameraSelector = cameraInfo.getCameraSelector();
                        manager.bindCamera();
                    }

                    ++a.cameraIndex;
                    // Wrap back to the first camera after the last. With 3 cameras and cameraIndex 2,
                    // camera 2 is bound, cameraIndex becomes 0 and the toast reads "1/3".
                    if (a.cameraIndex > cameraCount - 1) {
                        a.cameraIndex = 0;
                    }

                    // Integer addition runs before the string join, so index 0 shows as 1. The
                    // number shown is the camera the next click will bind.
                    ToastUtils.showToast(Toast.LENGTH_SHORT, a.cameraIndex + 1 + "/" + cameraCount);
                }
                break;
            }
            case 2: {
                a.showPermissionButton();
                break;
            }
            case 3: {
                IntentUtils.startActivity(a.activity, MineActivity.class, Boolean.FALSE);
                break;
            }
            case 4: {
                IntentUtils.startActivity(a.activity, HelpCenterTwoActivity.class);
                break;
            }
            case 5: {
                a.finish();
                break;
            }
            case 6: {
                IntentUtils.startActivity(a.activity, HelpCenterTwoActivity.class);
                break;
            }
            case 7: {
                IntentUtils.startActivity(a.activity, MineActivity.class, Boolean.FALSE);
                break;
            }
            default: {
                // Nothing is saved until the analyzer has produced a rotated bitmap.
                Bitmap bitmap = a.imageAnalyzer.rotatedBitmap;
                if (bitmap != null) {
                    // The name is the local date and 12-hour clock time to the second, with no
                    // AM/PM marker. Two saves within the same second get the same display name.
                    String fileName = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).format(System.currentTimeMillis()) + ".jpg";
                    Context context = a.activity;
                    // Save the bitmap as a JPEG into the shared Pictures collection
                    ContentValues values = new ContentValues();
                    // These keys are the MediaStore columns for display name, MIME type and
                    // relative path. The relative path places the file under Pictures.
                    values.put("_display_name", fileName);
                    values.put("mime_type", "image/jpeg");
                    values.put("relative_path", Environment.DIRECTORY_PICTURES);
                    Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // insert returns null when no entry can be created, and the click then ends
                    // without a message.
                    if (uri != null) {
                        // try-with-resources closes the stream. A failed write is printed and shown,
                        // and its inserted entry removed.
                        try (OutputStream stream = context.getContentResolver().openOutputStream(uri)) {
                            // 100 is the highest JPEG quality setting.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        } catch (Exception e) {
                            e.printStackTrace();
                            context.getContentResolver().delete(uri, null, null);
                            ToastUtils.showToast(Toast.LENGTH_SHORT, e.getMessage());
                        }
                    }
                }
            }
        }

    }
}
