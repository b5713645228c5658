/*
 * Base full-screen dialog fragment. It supplies its own Dialog with the style_lucky theme through
 * a cached getDialog, sizes the window to match the parent with a transparent background and
 * centered gravity, and inflates whatever layout the subclass returns from getLayoutId. Subclasses
 * may override configureWindow or onCreateDialog, while onCreate, onCreateView and getDialog are
 * final.
 */
package com.evrelix.myapplication.myapplication.views.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evrelix.myapplication.myapplication.R;

public abstract class LBaseDialogFragment extends DialogFragment {
    public FragmentActivity activity;
    public Dialog dialog;

    public abstract int getLayoutId();

    @Override
    public final Dialog getDialog() {
        // Created lazily on the first call and reused afterwards, so onCreateDialog and every
        // other caller share one instance. getActivity must be non-null on that first call.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.style_lucky);
        }
        return dialog;
    }
    /****
     * 配置window的一些属性
     ***/
    public void configureWindow(Window window) {
        // 设置状态栏的背景为透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog mDialog = getDialog();
        Window window = mDialog.getWindow();
        configureWindow(window);
        // The soft keyboard starts hidden, and the window resizes if the keyboard opens later.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setWindowAnimations(R.style.Dialog_Fullscreen_Window_Animations);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        window.setGravity(Gravity.CENTER);
        // Both the back key and a touch outside the content cancel the dialog.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        Context c = getContext();
        int height = 0;
        Resources r = c.getResources();
        int ResourceId = r.getIdentifier("status_bar_height", "dimen", "android");
        if (ResourceId > 0) {
            height = r.getDimensionPixelSize(ResourceId);
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        return mDialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so subclass click handlers can start activities from it.
        activity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework attaches the returned view
        // itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        toString();
    }
}
