/*
 * Drives the scan finder view. It optionally draws a detection box, animates a public progress
 * field while invalidating the view at each step, and applies one of two frame styles.
 * animateProgress keeps a single current animator and cancels a running one before starting the
 * next. applyCodeImageStyle and resetStyle set the same corner, frame and mask colors and differ
 * only in the frame size and the inner-circle choice.
 */
package com.evrelix.myapplication.myapplication.scan.camerax;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.utils.BcxImageHelper;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.views.BcxQrFinderView;

public class ViewFinderViewController {
    public BaseActivity activity;
    public BcxQrFinderView finderView;
    public float progress;
    public ValueAnimator animator;

    /**
     * Acts only when the show_detect_rect preference is on; the update is posted to the view so
     * that it runs on the UI thread.
     */
    public final void showDetectRect(Rect imageRect) {
        boolean value = ConfigUtil.getMmkv().decodeBool("show_detect_rect", false);
        if (value) {
            this.finderView.post(() -> finderView.setTargetRect(imageRect));
        }
    }

    public final void animateProgress(int progressPercent) {
        int clamped = Math.min(progressPercent, 100);
        clamped = Math.max(clamped, 0);
        // A full sweep takes 1600 ms, scaled by the distance from the current progress using the
        // clamped target; for example, going from 0.25 to 75 percent takes 0.5*1600=800 ms.
        long dur = (long) (Math.abs(clamped / 100.0F - this.progress) * 1600L);
        float newProgress = progressPercent / 100.0F;
        if (this.progress == 0.0f && newProgress == 0.0f) {
            return;
        }

        // The target itself is not clamped, so a value above 100 percent animates past 1.0 in 50
        // ms.
        if (newProgress > 1.0f) {
            dur = 50;
        }

        // Cancelling here keeps two animators from writing progress at the same time.
        if (animator != null && animator.isRunning()) {

            animator.cancel();
            animator.removeAllUpdateListeners();
        }

        ValueAnimator valueAnim = ValueAnimator.ofFloat(this.progress, newProgress);
        animator = valueAnim;
        valueAnim.setTarget(this.finderView);
        valueAnim.setEvaluator(new FloatEvaluator());
        valueAnim.setInterpolator(new LinearInterpolator());
        valueAnim.setDuration(dur).start();
        valueAnim.addUpdateListener(valueAnimator -> {
            // Each animation frame stores the current value and redraws the finder from it.
            progress = (Float) valueAnimator.getAnimatedValue();
            finderView.invalidate();
        });
    }

    public final void applyCodeImageStyle() {
        BcxImageHelper.CodeImageType codeType = BcxApplication.defaultCodeImageType;
        boolean drawInner = false;
        int cornerColorId = 2131100475;
        int frameColorId = 2131100474;
        int maskColorId = 2131100478;
        BcxQrFinderView v1 = this.finderView;
        if (codeType == BcxImageHelper.CodeImageType.SPLIT_3_7_MM) {
            v1.setDrawInnerCircle(true);
            Log.i("ViewFinderView::", "setFrameRatio--0.5");
            // frame at half the view size, inner circle at 3/7 of the frame
            v1.frameRatio = 0.5F;
            // For example, a 1080x1920 screen gives a square frame of 540 px on each side; layout
            // is requested because the fields are set directly.
            v1.frameWidth = v1.frameHeight = (int) (Math.min(v1.SCREEN_WIDTH, v1.SCREEN_HEIGHT) * 0.5F);
            v1.requestLayout();
        } else {

            if (BcxApplication.defaultCodeImageType == BcxImageHelper.CodeImageType.InnerCircle16) {
                drawInner = true;
            }

            // Types other than SPLIT_3_7_MM get an 80% frame, with the inner circle drawn only for
            // InnerCircle16.
            v1.setDrawInnerCircle(drawInner);
            v1.setFrameRatio(0.8F);
        }

        v1.setLabelText("");
        v1.setLaserStyle(BcxQrFinderView.LaserStyle.NONE);
        BaseActivity context = this.activity;
        v1.setCornerColor(ContextCompat.getColor(context, cornerColorId));
        v1.setFrameColor(ContextCompat.getColor(context, frameColorId));
        v1.setMaskColor(ContextCompat.getColor(context, maskColorId));
    }

    public final void resetStyle() {
        boolean drawInner = false;
        int cornerColorId = 2131100475;
        int frameColorId = 2131100474;
        int maskColorId = 2131100478;
        BcxQrFinderView v1 = this.finderView;
        // The frame ratio is 0.4 for code type 4 and 0.45 for any other type, smaller than the 0.8
        // used by the other styles.
        float frameRatio = BcxApplication.codeType == 4 ? 0.4F : 0.45F;

        v1.setFrameRatio(frameRatio);
        v1.setLabelText("");
        if (BcxApplication.defaultCodeImageType == BcxImageHelper.CodeImageType.InnerCircle16)
            drawInner = true;
        v1.setDrawInnerCircle(drawInner);
        v1.setLaserStyle(BcxQrFinderView.LaserStyle.NONE);
        BaseActivity context = this.activity;
        v1.setCornerColor(ContextCompat.getColor(context, cornerColorId));
        v1.setFrameColor(ContextCompat.getColor(context, frameColorId));
        v1.setMaskColor(ContextCompat.getColor(context, maskColorId));
    }

}
