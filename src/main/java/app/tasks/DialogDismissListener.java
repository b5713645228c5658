package app.tasks;

import android.content.DialogInterface;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.scan.ProductWebActivity;
import com.evrelix.myapplication.myapplication.user.UserPrivacyAndAgreementActivity;

/**
 * type picks a branch on dismiss. 0 and 1 have their own cases, and every other value, including
 * negatives, takes the default branch.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int type;

    public DialogDismissListener(int i) {
        this.type = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (type) {
            case 0:
                int i0 = BaseActivity.defaultZero;
                break;
            case 1:
                int i1 = ProductWebActivity.defaultZero;
                break;
            default:
                int i2 = UserPrivacyAndAgreementActivity.ZERO;
                break;
        }
    }
}
