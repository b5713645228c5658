package app.actions;

import android.view.Gravity;
import android.view.View;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.scan.AppraiseFailActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.myapplication.myapplication.views.TwoStepHelpPopupWindow;

/**
 * The action value picks the branch: 0 comes from the screen, and 1 is what the help popup passes
 * back.
 */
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
        // Every action ends with going home and finishing the activity after the switch.
        switch (action) {
            case 0:
                int flags;
                if (ConfigUtil.getMmkv().decodeBool("dont_show_hint_pop_again", false)) {
                    IntentUtils.goHome(a.context);
                    a.finish();
                    flags = AppraiseFailActivity.DEFAULT_FLAGS;
                    break;
                }

                // Dismiss any showing popup before the field is replaced, or the old one would
                // stay on screen with no reference left.
                if (a.helpPopup != null && a.helpPopup.isShowing()) {
                    a.helpPopup.dismiss();
                }

                // Any scan mode other than 3 uses the product-web layout.
                boolean productWebLayout = BcxApplication.scanMode != 3;
                a.helpPopup = new TwoStepHelpPopupWindow(a.context, new AppraiseFailClickListener(a, 1), productWebLayout);
                a.helpPopup.showAtLocation(a.binding.container.getRootView(), Gravity.NO_GRAVITY, 0, 0);

                flags = AppraiseFailActivity.DEFAULT_FLAGS;
                break;
            default:
                flags = AppraiseFailActivity.DEFAULT_FLAGS;
        }

        IntentUtils.goHome(a.context);
        a.finish();
    }
}
