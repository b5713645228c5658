/*
 * Inflates the login layout and resolves its views in the constructor through the shared find
 * helper in ActivityMineBinding, which throws on the first missing ID. inflate casts the inflated
 * root to LinearLayout, so the layout's root element must be one. Each field's declared type is
 * the type find casts to.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.coorchice.library.SuperTextView;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.views.TitleView;

import static com.evrelix.myapplication.myapplication.databinding.ActivityMineBinding.find;

/**
 * Binding for the login screen: phone, code, send-code, login, WeChat, the agreement box and the
 * privacy row.
 */
public final class ActivityLoginBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitleView titleView;
    @NonNull
    public final SuperTextView goLogin;
    @NonNull
    public final EditText etPhone, etCode;
    @NonNull
    public final TextView tvSendCode;
    @NonNull
    public final LinearLayout llLogin;
    @NonNull
    public final ImageView ivWechat;
    @NonNull
    public final CheckBox cbAgree;
    @NonNull
    public final RelativeLayout rlPrivacyAgreement;

    /**
     * Assignments run in field order. A missing view throws NullPointerException naming the
     * resource, and a view of another type throws ClassCastException at its assignment.
     */
    private ActivityLoginBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        titleView = find(rootView, R.id.title_view);
        goLogin = find(rootView, R.id.go_login);
        etPhone = find(rootView, R.id.et_phone);
        etCode = find(rootView, R.id.et_code);
        tvSendCode = find(rootView, R.id.tv_send_code);
        llLogin = find(rootView, R.id.ll_login);
        ivWechat = find(rootView, R.id.iv_wechat);
        cbAgree = find(rootView, R.id.cb_agree);
        rlPrivacyAgreement = find(rootView, R.id.rl_privacy_agreement);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent and false means the returned root is detached, and the caller attaches
        // it.
        return new ActivityLoginBinding((LinearLayout) inflater.inflate(R.layout.activity_login, null, false));
    }
}
