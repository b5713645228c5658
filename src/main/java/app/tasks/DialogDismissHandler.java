/*
 * Reacts to a dialog being dismissed in one of three ways, chosen by the type given at
 * construction, and acts on the activity passed with it. Type 0 hands control back to the
 * activity's own dismiss hook. Type 1 asks a camera screen to prompt a retry. Every other value
 * clears the saved login and opens the login screen.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.scan.CameraActivity;
import com.evrelix.myapplication.myapplication.user.LoginActivity;
import com.evrelix.myapplication.myapplication.user.UserPrivacyAndAgreementActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final int type;
    public final BaseActivity activity;

    public DialogDismissHandler(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BaseActivity baseActivity = activity;
        // The activity must be of the class that the chosen branch casts to, or the cast throws
        // ClassCastException; for example, type 1 with an activity that is not a camera screen
        // fails here.
        switch (type) {
            case 0:
                baseActivity.onDialogDismissed();
                break;
            case 1:
                ((CameraActivity) baseActivity).showRetryPrompt();
                break;
            default:
                // Clears the stored login and opens the login screen
                UserPrivacyAndAgreementActivity userPrivacyAndAgreementActivity = (UserPrivacyAndAgreementActivity) baseActivity;
                // The stored login record is overwritten with an empty string before anything
                // else, so it is cleared even if the toast below fails.
                ConfigUtil.getMmkv().encode("login_info", "");
                try {
                    ToastUtils.showToast(Toast.LENGTH_SHORT, BcxApplication.instance.getString(2131821244));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Context context = userPrivacyAndAgreementActivity.activity;
                Intent intent = new Intent(context, LoginActivity.class);
                // The literal is non-empty, so the from extra is always set to scan.
                if (!TextUtils.isEmpty("scan")) {
                    intent.putExtra("from", "scan");
                }
                context.startActivity(intent);
                break;
        }
    }
}
