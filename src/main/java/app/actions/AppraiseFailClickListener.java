/*
 * Handles clicks on the appraisal-failure screen, with one listener class serving two buttons
 * chosen by the action code. With action 0 it checks the stored don't-show-again flag. If the flag
 * is set, it goes straight to scanning. Otherwise it shows the two-step help popup, whose own
 * button gets a new listener with action 1. Action 1, and any code other than 0, calls
 * startScanActivity and finishes the activity.
 */
package app.actions;

import android.view.Gravity;
import android.view.View;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.scan.AppraiseFailActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.myapplication.myapplication.views.TwoStepHelpPopupWindow;

public final class AppraiseFailClickListener implements View.OnClickListener {
    public final int action;
    public final AppraiseFailActivity activity;

    public AppraiseFailClickListener(AppraiseFailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppraiseFailActivity a = activity;
        // Action 1 (and the don't-show-again case) goes home and finishes; action 0 otherwise shows the popup.
        switch (action) {
            case 0:
                if (ConfigUtil.getMmkv().decodeBool("dont_show_hint_pop_again", false)) {
                    IntentUtils.startScanActivity(a.activity);
                    a.finish();
                    return;
                }

                // Dismiss a popup that is already showing before the reference is replaced, so the
                // old window is not left open with nothing holding it.
                if (a.helpPopup != null && a.helpPopup.isShowing()) {
                    a.helpPopup.dismiss();
                }

                // Every code type except 3 asks the popup for its product-web layout.
                boolean productWebLayout = BcxApplication.codeType != 3;
                // The popup's button gets action 1, which skips the switch and reaches the
                // startScanActivity and finish calls at the end.
                a.helpPopup = new TwoStepHelpPopupWindow(a.activity, new AppraiseFailClickListener(a, 1), productWebLayout);
                a.helpPopup.showAtLocation(a.binding.container.getRootView(), Gravity.NO_GRAVITY, 0, 0);
                return;
            default:
                break;
        }

        IntentUtils.startScanActivity(a.activity);
        a.finish();
    }
}
