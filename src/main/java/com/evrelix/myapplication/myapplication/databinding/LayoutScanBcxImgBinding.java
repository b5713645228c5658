/*
 * Holds the six views of the scan-image panel, used as the scanImgLayout part of
 * ActivityCameraxBinding. It keeps no root reference and no lookup logic, and the constructor
 * assigns its arguments unchanged without checks.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The scan-image panel of the camera screen (layout_scan_bcx_img). CaptureActivity looks up its
 * views and passes them in.
 */
public final class LayoutScanBcxImgBinding {
    @NonNull
    public final AppCompatButton photoButton;

    @NonNull
    public final ImageView codeImage;

    @NonNull
    public final LinearLayout configPanel;

    @NonNull
    public final LinearLayout optionView;

    @NonNull
    public final RadioGroup modeGroup;

    @NonNull
    public final AppCompatSeekBar seekBar;

    /**
     * configPanel and optionView are both LinearLayouts, so their order here decides which field
     * gets which view.
     */
    public LayoutScanBcxImgBinding(@NonNull AppCompatButton photoButton, @NonNull ImageView codeImage,
            @NonNull LinearLayout configPanel, @NonNull LinearLayout optionView,
            @NonNull RadioGroup modeGroup, @NonNull AppCompatSeekBar seekBar) {
        this.photoButton = photoButton;
        this.codeImage = codeImage;
        this.configPanel = configPanel;
        this.optionView = optionView;
        this.modeGroup = modeGroup;
        this.seekBar = seekBar;
    }
}
