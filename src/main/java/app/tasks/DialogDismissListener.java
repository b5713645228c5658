package app.tasks;

import android.content.DialogInterface;

/**
 * type picks a branch on dismiss. 0 and 1 have their own cases, and every other value, including
 * negatives, takes the default branch.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int type;

    public DialogDismissListener(int type) {
        this.type = type;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }
}
