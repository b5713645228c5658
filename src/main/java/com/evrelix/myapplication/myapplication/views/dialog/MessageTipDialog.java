/*
 * A two-button message dialog. Callers set content, button labels and the optional confirm, cancel
 * and dismiss listeners on the public fields before showing it, and onViewCreated copies them into
 * the views. Either button runs its listener, if one is set, and then dismisses with state loss
 * allowed. The dismiss listener runs after the fragment's own dismiss handling.
 */
package com.evrelix.myapplication.myapplication.views.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.views.base.LBaseDialogFragment;

public class MessageTipDialog extends LBaseDialogFragment implements View.OnClickListener {
    public Button confirmButton;
    public Button cancelButton;
    public View divider;
    public TextView contentView;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    public TextView titleView;
    public DialogInterface.OnDismissListener dismissListener;

    public String cancelText;
    public String confirmText;
    /**
     * title is fixed in the constructor and cannot be reassigned. cancelText and confirmText start
     * with defaults that callers may overwrite before the view is created.
     */
    public final String title;
    public CharSequence content;

    @Override
    public final int getLayoutId() {
        return R.layout.view_message_tip_dialog;
    }

    public MessageTipDialog() {
        title = "温馨提示";
        cancelText = "取消";
        confirmText = "确认";
    }


    /**
     * Attaches an empty argument Bundle. Everything else travels through public fields, which fall
     * back to their constructor defaults when the framework recreates the fragment.
     */
    public static MessageTipDialog newInstance() {
        Bundle bundle = new Bundle();
        MessageTipDialog fragment = new MessageTipDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setShowsDialog(false);
        // The caller's listener runs last, after the base dismiss handling and the setShowsDialog
        // call.
        if (this.dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        ImageView iconView = view.findViewById(R.id.icon);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);
        divider = view.findViewById(R.id.divider);
        titleView.setText(this.title);
        // content may be a styled CharSequence, and a null value shows empty text.
        contentView.setText(this.content);
        cancelButton.setText(this.cancelText);
        confirmButton.setText(this.confirmText);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // An empty or null cancelText hides both the cancel button and the divider, leaving only
        // confirm. For example, setting cancelText to an empty string before showing gives a
        // one-button dialog.
        if (TextUtils.isEmpty(this.cancelText)) {
            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }
    @Override
    public final void onClick(View v) {
        // Each branch runs the caller's listener before dismissing. dismissAllowingStateLoss does
        // not throw if the activity state has already been saved.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (this.cancelListener != null) {
                    this.cancelListener.onClick(v);
                }
                this.dismissAllowingStateLoss();
                break;
            case R.id.btn_confirm:
                if(this.confirmListener != null) {
                    this.confirmListener.onClick(v);
                }
                this.dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public final int show(FragmentTransaction manager, String tag) {
        manager.remove(this);
        manager.commit();
        return super.show(manager, tag);
    }
}
