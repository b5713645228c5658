/*
 * Routes clicks on the privacy and agreement screen by action code. Codes 0 and 1 open
 * RegisterAgreeMentActivity with the type extra "agreement" or "privacy". Code 2 shows a
 * confirmation MessageTipDialog cached on the activity, whose confirm button is this listener with
 * code 3; code 3 and any other code show a dialog with another string resource and post a
 * CleanupRunnable built with code 2 and the activity to the activity's handler.
 */
package app.clicks;

import android.content.Intent;
import android.view.View;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.user.RegisterAgreeMentActivity;
import com.evrelix.myapplication.myapplication.user.UserPrivacyAndAgreementActivity;
import com.evrelix.myapplication.myapplication.utils.UIUtils;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;

import app.tasks.DialogDismissListener;
import app.actions.CleanupRunnable;

public final class UserPrivacyClickListener implements View.OnClickListener {
    public final int action;
    public final UserPrivacyAndAgreementActivity activity;

    public UserPrivacyClickListener(UserPrivacyAndAgreementActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UserPrivacyAndAgreementActivity act = activity;
        switch (action) {
            case 0: {
                act.startActivity(new Intent(act.activity, RegisterAgreeMentActivity.class).putExtra("type", "agreement"));
                break;
            }
            case 1: {
                act.startActivity(new Intent(act.activity, RegisterAgreeMentActivity.class).putExtra("type", "privacy"));
                break;
            }
            case 2: {
                String message = act.getString(2131820646);
                // 确认弹窗只创建一次
                if (act.tipDialog == null) {
                    MessageTipDialog dialog = MessageTipDialog.newInstance();
                    dialog.cancelText = "\u53d6\u6d88";
                    dialog.content = message;
                    dialog.confirmListener = new UserPrivacyClickListener(act, 3);
                    dialog.dismissListener = new DialogDismissListener(2);
                    act.tipDialog = dialog;
                }
                MessageTipDialog dialog = act.tipDialog;
                dialog.content = message;
                dialog.show(act.getSupportFragmentManager(), "");
                break;
            }
            default: {
                BaseActivity base = act.activity;
                UIUtils.showDialog(base, base.getString(2131820647));
                // The CleanupRunnable runs 1500 ms after posting, on the thread of the activity's
                // handler.
                act.handler.postDelayed(new CleanupRunnable(2, act), 1500L);
                break;
            }
        }
    }
}
