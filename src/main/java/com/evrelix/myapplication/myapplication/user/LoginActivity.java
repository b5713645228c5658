/*
 * Phone-number login screen using an SMS code, plus a WeChat login path through ShareSDK, both
 * gated on the agreement checkbox. onCreate binds the views, routes their taps to onClick, and
 * turns two substrings of the checkbox label into links that open RegisterAgreeMentActivity.
 * onClick reads the phone and code inputs into fields on every tap, then dispatches by view id to
 * SMS login, code request, the privacy screen, or WeChat authorization. Both login paths end in
 * finishLogin, which merges this screen's fields into the returned LoginInfo, stores it as JSON in
 * MMKV, and closes the activity.
 */
package com.evrelix.myapplication.myapplication.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson2.JSONObject;
import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.databinding.ActivityLoginBinding;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.http.HttpServiceImpl;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.myapplication.myapplication.utils.BaseActionListener;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;
import com.evrelix.myapplication.myapplication.utils.UIUtils;
import com.evrelix.myapplication.myapplication.utils.comon.Tool;
import com.evrelix.open.beans.CaptchaStateLogic;
import com.evrelix.open.beans.LoginInfo;
import com.coorchice.library.SuperTextView;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public EditText phoneInput, codeInput;
    public TextView sendCodeView;
    public CheckBox agreeCheckBox;
    public LinearLayout loginButton;
    public ImageView wechatButton;
    /**
     * Its countdown is started only from the success callback of a code request in onClick.
     */
    public CaptchaStateLogic captchaState;
    public ActivityLoginBinding binding;

    /**
     * These fields are filled by onClick and the WeChat callback, then read by finishLogin; they
     * are the state shared between the two login paths and the final save.
     */
    public String mobile;
    public String captchaCode;
    public String userId;
    public String avatarUrl;
    public String nickname;
    public String fromSource;
    /**
     * Holds the latest login result so finishLogin can patch it before saving.
     */
    public LoginInfo loginInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBar(binding.titleView);
        // Only the value "scan" changes what finishLogin does; null or any other value just closes
        // this screen after login.
        fromSource = getIntent().getStringExtra("from");

        SuperTextView go_login = binding.goLogin;

        phoneInput = binding.etPhone;
        sendCodeView = binding.tvSendCode;
        loginButton = binding.llLogin;
        wechatButton = binding.ivWechat;
        codeInput = binding.etCode;
        agreeCheckBox = binding.cbAgree;

        captchaState = new CaptchaStateLogic(this, sendCodeView);

        sendCodeView.setOnClickListener(this);
        binding.rlPrivacyAgreement.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        // 微信登录

        String agreement = getString(2131821004);
        String accord = getString(2131821005);
        String strAgreeCheckWords = this.agreeCheckBox.getText().toString().trim();
        // 设置点击部分文字

        // 获取用户协议的位置和关键时
        int startAgreement = strAgreeCheckWords.indexOf(agreement);
        int endAgreement = startAgreement + agreement.length();
        int startAccord = strAgreeCheckWords.indexOf(accord);
        int endAccord = startAccord + accord.length();
        final SpannableString ss = new SpannableString(strAgreeCheckWords);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb739")), startAgreement, endAgreement, 0);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Passes "agreement", which RegisterAgreeMentActivity treats as the non-privacy
                // page.
                LoginActivity.this.startActivity(new Intent(LoginActivity.this.activity, RegisterAgreeMentActivity.class).putExtra("type", "agreement"));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the view's link colour and drops the default underline, so the link reads
                // as coloured text only.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, startAgreement, endAgreement, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb739")), startAccord, endAccord, 0);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The "privacy" type selects the other title and URL in RegisterAgreeMentActivity.
                LoginActivity.this.startActivity(new Intent(LoginActivity.this.activity, RegisterAgreeMentActivity.class).putExtra("type", "privacy"));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan1, startAccord, endAccord, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans never get the taps, and touching a link
        // would only toggle the checkbox.
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreeCheckBox.setText(ss);
    }

    @Override
    public void onClick(View v) {
        // Both inputs are re-read on every tap, so mobile holds whatever the phone box contains
        // even when the WeChat button is pressed, and finishLogin saves that value.
        mobile = phoneInput.getText().toString().trim();
        captchaCode = codeInput.getText().toString().trim();
        /*
         * 点击登录
         */
        if (v.getId() == 2131296638) {
            if (agreeCheckBox.isChecked()) {
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast(Toast.LENGTH_SHORT, getString(2131821242));
                    return;
                }
                if (!Tool.isPhoneNumber(mobile)) {
                    ToastUtils.showToast(Toast.LENGTH_SHORT, getString(2131821240));
                    return;
                }
                if (TextUtils.isEmpty(captchaCode)) {
                    ToastUtils.showToast(Toast.LENGTH_SHORT, getString(2131821252));
                    return;
                }
                // Only onSuccess is overridden here; the login is saved and the screen finished
                // before the confirmation toast appears.
                HttpServiceImpl.loginBySms2(captchaCode, mobile, new BcxHttpCallBack<LoginInfo>(activity) {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        finishLogin(LoginActivity.this, loginInfo);
                        ToastUtils.showToast(Toast.LENGTH_SHORT, LoginActivity.this.getString(2131821243));
                    }
                });
                return;
            }

            ToastUtils.showToast(Toast.LENGTH_LONG, getString(2131821253));
            return;
        } else if (v.getId() == 2131297005) {
            /*
             * 点击发送验证码
             */
            if (!agreeCheckBox.isChecked()) {
                ToastUtils.showToast(Toast.LENGTH_LONG, getString(2131821254));
                return;
            }
            // Only a number that passes the format check sends a request; the captchaCode field is
            // cleared but the typed text in the code box is left as is.
            if (Tool.isPhoneNumber(mobile)) {
                captchaCode = "";
                codeInput.requestFocus();
                HttpServiceImpl.requestSmsCode(mobile, new BcxHttpCallBack<Object>(activity) {
                    @Override
                    public void onSuccess(Object t) {
                        // The 120-second countdown begins only after the server accepts the
                        // request, so a failed request leaves the countdown unstarted.
                        captchaState.setMaxTime(120);
                        captchaState.beginCountDown();
                    }
                });
            } else {
                ToastUtils.showToast(Toast.LENGTH_SHORT, getString(2131821240));
            }

        } else if (v.getId() == 2131296630) {
            IntentUtils.startActivity(activity, UserPrivacyAndAgreementActivity.class);
        } else if (v.getId() == 2131296565) {
            if (!agreeCheckBox.isChecked()) {
                ToastUtils.showToast(Toast.LENGTH_LONG, getString(2131821254));
                return;
            }
            // Every exit dismisses this loading dialog: onAuthorized, onCancel, onError, and the
            // unusable-client branch through listener.onCancel.
            UIUtils.showDialog(activity, activity.getString(2131820647));
            String name = Wechat.NAME;
            BaseActionListener listener = new BaseActionListener() {
                @Override
                public void onAuthorized(PlatformDb platformDb) {
                    UIUtils.dismissDialog();
                    // The unionid is read from ShareSDK's stored WeChat data rather than from the
                    // platformDb argument.
                    String unionid = ShareSDK.getPlatform(Wechat.NAME).getDb().get("unionid");
                    Log.e("unionid", unionid);
                    // Kept in fields so finishLogin can overwrite the server's nickname and avatar
                    // with the WeChat values.
                    userId = platformDb.getUserId();
                    nickname = platformDb.getUserName();
                    avatarUrl = platformDb.getUserIcon();
                    HttpServiceImpl.loginByWx2(avatarUrl, unionid, userId, nickname, new BcxHttpCallBack<LoginInfo>(LoginActivity.this.activity) {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {

                            finishLogin(LoginActivity.this, loginInfo);
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    UIUtils.dismissDialog();
                    super.onCancel(platform, action);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    UIUtils.dismissDialog();
                    super.onError(platform, i, throwable);
                }
            };
            Platform platform = ShareSDK.getPlatform(name);
            // 微信客户端不可用时，提示未安装或需更新
            if (!platform.isClientValid() && name.equals(Wechat.NAME)) {
                // Calling the listener's onCancel dismisses the loading dialog, since authorize is
                // never reached on this branch.
                listener.onCancel(ShareSDK.getPlatform(name), 0);
                try {
                    // MATCH_UNINSTALLED_PACKAGES also finds a package removed with its data kept;
                    // NameNotFoundException means it is absent, so the two toasts separate a
                    // missing package from one present but unusable.
                    activity.getPackageManager().getApplicationInfo("com.tencent.mm", PackageManager.MATCH_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    ToastUtils.showToast(Toast.LENGTH_SHORT, BcxApplication.instance.getString(2131821262));
                    return;
                }
                ToastUtils.showToast(Toast.LENGTH_SHORT, BcxApplication.instance.getString(2131821261));
                return;
            }
            // The listener is set before authorize so every authorization result reaches it.
            platform.setPlatformActionListener(listener);
            platform.authorize();
        }
    }


    /**
     * Static and given the activity explicitly, so both the SMS callback and the WeChat callback
     * can call it.
     */
    public static void finishLogin(LoginActivity activity, LoginInfo loginInfo) {
        activity.loginInfo = loginInfo;
        // If either WeChat value is non-empty both are copied, so an empty one replaces the
        // server's value with an empty string; after a plain SMS login both fields are null and
        // the server's values stay.
        if (!TextUtils.isEmpty(activity.nickname) || !TextUtils.isEmpty(activity.avatarUrl)) {
            activity.loginInfo.nickname = activity.nickname;
            activity.loginInfo.user_img = activity.avatarUrl;
        }
        activity.loginInfo.mobile = activity.mobile;
        // CustomerID is the text form of member_id, e.g. member_id 1024 gives "1024".
        activity.loginInfo.CustomerID = String.valueOf(activity.loginInfo.member_id);
        String json;
        if (activity.loginInfo != null) {
            json = JSONObject.toJSONString(activity.loginInfo);
        } else {
            json = "";
        }
        // MineActivity reloads login data through ConfigUtil on each onResume, so it shows the
        // stored user once this screen closes.
        ConfigUtil.getMmkv().encode("login_info", json);
        // Only a "scan" source opens the scan screen, and it is launched before this activity
        // finishes.
        if (!TextUtils.isEmpty(activity.fromSource) && activity.fromSource.equals("scan"))
            IntentUtils.startScanActivity(activity.activity);

        activity.finish();
    }
}
