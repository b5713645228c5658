/*
 * Holds the views of the camera screen as plain references, with three nested bindings for the
 * click-to-scan, scan-image and title blocks. Nothing is looked up here: the constructor only
 * stores what the caller found. A null argument is therefore stored as it is, because the @NonNull
 * marks only guide lint and callers. getRoot satisfies the ViewBinding interface and is the only
 * way to reach the root, since that field alone is private.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.evrelix.myapplication.myapplication.views.BcxQrFinderView;

/**
 * The camera screen (activity_camerax) shared by ScanQRActivity and CameraXActivity.
 * CaptureActivity.onCreate looks up every view and passes it in.
 */
public final class ActivityCameraxBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView centerIcon;

    /**
     * Nested bindings are held whole, so their inner views are reached through them rather than
     * through fields of this class.
     */
    @NonNull
    public final LayoutHomeClickScanBinding clickScanLayout;

    @NonNull
    public final LinearLayout toolLayout;

    @NonNull
    public final LinearLayout middleLayout;

    @NonNull
    public final LinearLayout menuLayout;

    @NonNull
    public final LayoutScanBcxImgBinding scanImgLayout;

    @NonNull
    public final LayoutTitleBinding titleLayout;

    /**
     * contentLayout has the same type as rootView, so check their order at the constructor call.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final FrameLayout titleBar;

    @NonNull
    public final TextView textView;

    @NonNull
    public final BcxQrFinderView finderView;

    /**
     * Arguments are positional and several share a type: two Buttons, three ImageViews, three
     * LinearLayouts and two FrameLayouts. Swapping two arguments of one type compiles and binds
     * the wrong view without any error.
     */
    public ActivityCameraxBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton,
            @NonNull Button secondaryButton, @NonNull ImageView rightIcon, @NonNull ImageView leftIcon,
            @NonNull ImageView centerIcon, @NonNull LayoutHomeClickScanBinding clickScanLayout,
            @NonNull LinearLayout toolLayout, @NonNull LinearLayout middleLayout,
            @NonNull LinearLayout menuLayout, @NonNull LayoutScanBcxImgBinding scanImgLayout,
            @NonNull LayoutTitleBinding titleLayout, @NonNull RelativeLayout contentLayout,
            @NonNull PreviewView previewView, @NonNull FrameLayout frameLayout,
            @NonNull FrameLayout titleBar, @NonNull TextView textView,
            @NonNull BcxQrFinderView finderView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.secondaryButton = secondaryButton;
        this.rightIcon = rightIcon;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.clickScanLayout = clickScanLayout;
        this.toolLayout = toolLayout;
        this.middleLayout = middleLayout;
        this.menuLayout = menuLayout;
        this.scanImgLayout = scanImgLayout;
        this.titleLayout = titleLayout;
        this.contentLayout = contentLayout;
        this.previewView = previewView;
        this.frameLayout = frameLayout;
        this.titleBar = titleBar;
        this.textView = textView;
        this.finderView = finderView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
