/*
 * A full-screen help popup that inflates the help layout and picks one of two guide images from
 * isSwitchEnable. It wires the go-to-settings text to a HelpPopupClickListener, which receives
 * this popup, the do-not-show-again checkbox and the caller's listener.
 */
package com.evrelix.myapplication.myapplication.views;

import popups.HelpPopupClickListener;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrelix.myapplication.myapplication.R;

public class TwoStepHelpPopupWindow extends PopupWindow {
    public TwoStepHelpPopupWindow(Context context, View.OnClickListener gotoSetListener, boolean isSwitchEnable) {
        super(context);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.popuwindow_help, null);
        TextView gotoSet = view.findViewById(R.id.tv_goto_set);
        CheckBox checkBox = view.findViewById(R.id.cb_not_tip);
        gotoSet.setOnClickListener(new HelpPopupClickListener(this, checkBox, gotoSetListener));
        ImageView helpImage = view.findViewById(R.id.help_image);
        // true shows help_image; false shows notification_guide_image.
        if (isSwitchEnable) {
            helpImage.setImageResource(R.mipmap.help_image);
        } else {
            helpImage.setImageResource(R.mipmap.notification_guide_image);
        }
        setContentView(view);
        // 软键盘不会挡着popupwindow
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The background color comes from dialogBackgroundColor. The popup is focusable, so it
        // takes key events while shown, and at MATCH_PARENT in both directions it covers the whole
        // window.
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.dialogBackgroundColor)));
        this.setOutsideTouchable(false);
        this.setFocusable(true);
    }
}
