/*
 * A bottom-anchored logout confirmation built on LBaseDialogFragment. It reuses the base class's
 * cached dialog but lays the window out at full width and wrapped height with bottom gravity, and
 * inflates item_dialog_bottom_exit. Tapping the exit row clears the stored login info in MMKV,
 * shows a toast, opens LoginActivity from the captured activity and dismisses itself.
 */
package com.evrelix.myapplication.myapplication.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.user.LoginActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;
import com.evrelix.myapplication.myapplication.views.base.LBaseDialogFragment;

public class ExitLoginBottomDialogFragment extends LBaseDialogFragment implements View.OnClickListener{


    @Override
    public final void configureWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only ll_exit is registered. onClick does not check the view id, so any other view
        // registered here would also log out.
        view.findViewById(R.id.ll_exit).setOnClickListener(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_dialog_bottom_exit;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Mirrors the base onCreateDialog except for WRAP_CONTENT height and BOTTOM gravity, which
        // pin the content to the bottom edge instead of filling the screen.
        final Dialog mDialog = getDialog();
        Window window = mDialog.getWindow();
        configureWindow(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setWindowAnimations(R.style.Dialog_Fullscreen_Window_Animations);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        window.setGravity(Gravity.BOTTOM);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        Activity activity = getActivity();
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);

        Context c = getContext();
        int height = 0;
        Resources r = c.getResources();
        int ResourceId = r.getIdentifier("status_bar_height", "dimen", "android");
        if (ResourceId > 0) {
            height = r.getDimensionPixelSize(ResourceId);
        }
        // The final layout call again sets full width and wrapped height, matching the attributes
        // written above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return mDialog;
    }

    @Override
    public final void onClick(View view) {
        // Storing an empty string under login_info is the logout step. It runs first, so it still
        // takes effect if the toast below throws.
        ConfigUtil.getMmkv().encode("login_info", "");
        // The toast is wrapped so that an exception from BcxApplication.instance or ToastUtils is
        // only printed and does not stop the navigation.
        try {
            ToastUtils.showToast(Toast.LENGTH_SHORT, BcxApplication.instance.getString(R.string.toast_login_again));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the activity captured in the base onCreate. The dialog is dismissed only after
        // startActivity has been called.
        Intent i = new Intent(activity, LoginActivity.class);
        String from = "";
        if (!TextUtils.isEmpty(from)) {
            i.putExtra("from", from);
        }
        activity.startActivity(i);
        dismiss();
    }
}
