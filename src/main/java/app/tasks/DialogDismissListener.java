package app.tasks;

import android.content.DialogInterface;

/**
 * The dismiss listener of the tip dialogs. Dismissing does nothing, whatever the type.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int type;

    public DialogDismissListener(int type) {
        this.type = type;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
