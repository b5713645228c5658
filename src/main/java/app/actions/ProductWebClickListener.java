/*
 * Handles the product web screen's clicks. Action 2 replaces any open two-step help popup with a
 * new one whose button uses ScanClickListener with action 2. Any other action runs checks from
 * snCodeInfo in order, forced login first and then the verification limit. Only when no check
 * stops the click does it open CameraXActivity with an analyzer mode chosen from the app's code
 * settings. A null snCodeInfo skips the checks.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.tasks.DialogDismissListener;
import app.tasks.DispatchRunnable;
import app.tasks.ScanClickListener;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.scan.CameraXActivity;
import com.evrelix.myapplication.myapplication.scan.ProductWebActivity;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;
import com.evrelix.myapplication.myapplication.utils.BcxImageHelper;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.views.TwoStepHelpPopupWindow;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;
import com.evrelix.open.beans.FwCodeInfoSNBean;

public final class ProductWebClickListener implements View.OnClickListener {
    public final ProductWebActivity activity;
    public final int action;

    public ProductWebClickListener(ProductWebActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        ProductWebActivity a = activity;
        if (action == 2) {
            if (a.twoStepHelpPopupWindow != null && a.twoStepHelpPopupWindow.isShowing()) {
                a.twoStepHelpPopupWindow.dismiss();
            }

            boolean productWebLayout = BcxApplication.codeType != 3;
            a.twoStepHelpPopupWindow =
                    new TwoStepHelpPopupWindow(
                            a.activity, new ScanClickListener(a, 2), productWebLayout);
            a.twoStepHelpPopupWindow.showAtLocation(a.webView.getRootView(), Gravity.NO_GRAVITY, 0, 0);
        } else {
            FwCodeInfoSNBean fwCodeInfoSN = a.snCodeInfo;
            if (fwCodeInfoSN != null) {
                // Login is required when the flag is set and the stored login info is missing or
                // invalid. The runnable, with action 0 and an empty string, is posted to the UI
                // thread and the camera is not opened.
                if (fwCodeInfoSN.forceLoginEnable && (ConfigUtil.getLoginInfo() == null || !ConfigUtil.getLoginInfo().isValid())) {
                    a.runOnUiThread(new DispatchRunnable(a, "", 0));
                    return;
                }

                fwCodeInfoSN = a.snCodeInfo;
                boolean verifyLimitEnable = fwCodeInfoSN.verifyLimitEnable;
                // With the limit enabled but verifyContinue false, the limit tip is shown as a
                // message and the click stops here.
                if (verifyLimitEnable && !fwCodeInfoSN.verifyContinue) {
                    a.showMessageDialog(fwCodeInfoSN.verifyLimitTip);
                    return;
                }

                // With the limit enabled and verifyContinue true, the tip still shows, in a dialog
                // whose confirm button uses ScanClickListener action 1. The camera is not opened
                // from this click.
                if (verifyLimitEnable) {
                    DialogFragment dialogFragment = a.tipDialog;
                    if (dialogFragment != null) {
                        // dismissAllowingStateLoss lets the dismissal go through even after the
                        // activity's state has been saved.
                        dialogFragment.dismissAllowingStateLoss();
                    }

                    MessageTipDialog tipDialog;
                    // The dialog is built once and kept on the activity, and later clicks only
                    // refresh its content with the current tip.
                    if (a.tipDialog == null) {
                        tipDialog = MessageTipDialog.newInstance();
                        tipDialog.content = a.snCodeInfo.verifyLimitTip;
                        tipDialog.confirmText = a.getString(R.string.iknow);
                        tipDialog.confirmListener = new ScanClickListener(a, 1);
                        tipDialog.dismissListener = new DialogDismissListener(1);
                        a.tipDialog = tipDialog;
                    } else {
                        tipDialog = a.tipDialog;
                        tipDialog.content = a.snCodeInfo.verifyLimitTip;
                    }

                    a.tipDialog.show(a.getSupportFragmentManager(), "");
                    return;
                }
            }

            // QrCodeAndBitmap is chosen for the Old15 image type or for code type 5. For example,
            // code type 5 with any image type gives QrCodeAndBitmap, and any other combination
            // gives CircleBitmap.
            CameraXImageAnalyzer.AnalyzerMode mode = BcxApplication.defaultCodeImageType == BcxImageHelper.CodeImageType.Old15 ||
                    BcxApplication.codeType == 5 ? CameraXImageAnalyzer.AnalyzerMode.QrCodeAndBitmap :
                    CameraXImageAnalyzer.AnalyzerMode.CircleBitmap;

            Context context = a.activity;
            Intent intent = new Intent(context, CameraXActivity.class);
            // Java enums are Serializable, so the mode travels as a Serializable extra.
            intent.putExtra("analyzerMode", mode);
            context.startActivity(intent);
        }
    }
}
