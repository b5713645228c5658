/*
 * Shows and hides a single app-wide wait dialog with a message. The dialog is kept in the shared
 * UIAlertDialogUtil instance, so a new dialog replaces the old one.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;

public abstract class UIUtils {


    public static void showDialog(BaseActivity mContext,String message) {
        if (UIAlertDialogUtil.instance == null) {
            UIAlertDialogUtil.instance = new UIAlertDialogUtil();
        }
        final UIAlertDialogUtil holder = UIAlertDialogUtil.instance;
        // The old dialog is closed even when mContext is null and no new dialog follows.
        if (holder.dialog != null) {
            holder.dismiss();
        }

        if (mContext == null) {
            return;
        }

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.utils_wait2_dialog, null);
        TextView text = dialogView.findViewById(R.id.tip);

        text.setText(message);

        holder.dialog = new Dialog(mContext, R.style.commonDialog);
        // Touches outside the dialog do not close it; dismissDialog closes it.
        holder.dialog.setCanceledOnTouchOutside(false);
        holder.dialog.setContentView(dialogView);
        holder.dialog.show();
    }

    public static void dismissDialog() {
        // Creates the holder if needed, so this can be called before any showDialog.
        if (UIAlertDialogUtil.instance == null) {
            UIAlertDialogUtil.instance = new UIAlertDialogUtil();
        }
        UIAlertDialogUtil.instance.dismiss();
    }
}
