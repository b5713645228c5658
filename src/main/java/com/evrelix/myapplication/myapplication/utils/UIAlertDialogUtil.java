/*
 * Holds the one wait dialog used by UIUtils and dismisses it, dropping the reference only when it
 * was showing.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.app.Dialog;

public final class UIAlertDialogUtil {
    public static UIAlertDialogUtil instance = null;
    public Dialog dialog;

    public final void dismiss() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        // Requests garbage collection on every call, even when nothing was dismissed.
        System.gc();
    }

}
