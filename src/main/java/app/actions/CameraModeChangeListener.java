/*
 * Reacts to the camera-mode radio group by choosing a TakePhotoMode, storing it on the
 * CameraXActivity and adjusting that activity's controls. The first radio button selects automatic
 * video and hides the option view and photo button. Any other button, while the torch flag is off,
 * stores AppManu and starts the activity's take-picture launcher with its photoUri. With the torch
 * flag on, any other button selects a manual video mode and shows those controls.
 */
package app.actions;

import android.view.View;
import android.widget.RadioGroup;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.scan.CameraXActivity;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;

public final class CameraModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final CameraXActivity activity;

    public CameraModeChangeListener(CameraXActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        CameraXActivity a = activity;
        // checkedModeId holds the last checked button id, so a repeated check of the same button does
        // nothing.
        if (a.checkedModeId == checkedId) {
            return;
        }

        a.checkedModeId = checkedId;
        // Only radioButton1 sets this flag; every other id is handled by the same branches.
        var photoChoice = checkedId == R.id.radioButton1;
        CameraXImageAnalyzer.TakePhotoMode mode;
        if (!photoChoice && !a.torchEnabled) {
            mode = CameraXImageAnalyzer.TakePhotoMode.AppManu;
            a.takePhotoMode = mode;
            // The loading indicator is hidden before the launcher starts.
            a.hideLoading();
            a.takePictureLauncher.launch(a.photoUri);
        } else {
            if (photoChoice) {
                mode = CameraXImageAnalyzer.TakePhotoMode.AppAutoVideo;
                a.takePhotoMode = mode;
                a.binding.scanImgLayout.optionView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the photo button's space in the layout while it
                // is hidden.
                a.binding.scanImgLayout.photoButton.setVisibility(View.INVISIBLE);
            } else {
                mode = CameraXImageAnalyzer.TakePhotoMode.AppManuVideo;
                if (a.torchEnabled) {
                    mode = CameraXImageAnalyzer.TakePhotoMode.AppManuVideoPro;
                }
                a.takePhotoMode = mode;
                a.binding.scanImgLayout.optionView.setVisibility(View.VISIBLE);
                a.binding.scanImgLayout.photoButton.setVisibility(View.VISIBLE);
                a.setPhotoButtonVisible(true);
            }
        }
    }
}
