/*
 * Runnable that applies one of two updates to the scan screen's finder through a
 * ViewFinderViewController, chosen by the task type given at construction. Type 0 resets the
 * progress animation and sets the finder corner color from the default analyzer mode. Any other
 * type picks between the controller's reset style and code-image style from the application-wide
 * code type.
 */
package com.evrelix.myapplication.myapplication.scan.camerax;

import androidx.core.content.ContextCompat;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.views.BcxQrFinderView;

public final class ViewFinderTask implements Runnable {
    public final ViewFinderViewController controller;

    /**
     * Zero selects the progress-and-corner update; every other value, not only 1, falls to the
     * default branch.
     */
    public final int taskType;

    public ViewFinderTask(ViewFinderViewController controller, int type) {
        this.taskType = type;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                controller.animateProgress(0);
                BaseActivity activity = controller.activity;
                BcxQrFinderView finderView = controller.finderView;
                // 根据识别模式设置扫描框角的颜色
                if (BcxApplication.defaultAnalyzerMode == CameraXImageAnalyzer.AnalyzerMode.QrCode) {
                    finderView.setCornerColor(ContextCompat.getColor(activity, 2131100474));
                } else {
                    finderView.setCornerColor(ContextCompat.getColor(activity, 2131100475));
                }
                break;
            default:
                int scanType = BcxApplication.codeType;
                // Only code types 5 and 99 get applyCodeImageStyle; every other value resets the
                // style.
                if (scanType != 5 && scanType != 99) {
                    controller.resetStyle();
                } else {
                    controller.applyCodeImageStyle();
                }
                break;
        }
    }
}
