/*
 * Walks the account screens under Robolectric against StandInServer: Mine, SMS and WeChat login,
 * logout, the privacy pages with account cancellation, language settings and a login the server no
 * longer accepts. Each test moves between screens by tapping views and calling follow, which
 * starts whatever activity the previous screen launched. It then checks toasts, the login JSON
 * stored under "login_info" and the intents that screens start. Server replies arrive
 * asynchronously, so steps that depend on them use waitFor, while purely local refusals are read
 * from the latest toast right after the tap.
 */
package com.evrelix.myapplication.myapplication.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.scan.ScanQRActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.open.beans.LoginInfo;
import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import standin.server.StandInServer;

/** Issue 9: Mine, login by SMS code and WeChat, logout, privacy and account cancellation, settings and language. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AccountTestBase {

    /**
     * Opens login with the given "from" extra and ticks the agreement box first; unticked, every
     * login or send-code tap is refused, as refusedInputsShowTheirMessageAndSendNothing shows.
     */
    private static LoginActivity login(String from) {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("from", from));
        login.agreeCheckBox.setChecked(true);
        return login;
    }

    @Test
    public void mineWithoutLoginOffersLogin() throws Exception {
        MineActivity mine = mine();
        assertEquals(View.VISIBLE, mine.binding.llNotLogin.getVisibility());
        assertEquals(View.GONE, mine.binding.llUserInfo.getVisibility());
        // The version label is the app's version prefixed with "V ".
        assertEquals("V 1.0.0", mine.binding.tvVersion.getText().toString());
        // Without a login this row opens login with no "from" extra, so fromSource stays null.
        tap(mine.binding.tvAction3);
        LoginActivity login = follow(mine, LoginActivity.class);
        assertNull(login.fromSource);
    }

    @Test
    public void smsLoginStoresLoginAndReturnsToScanning() throws Exception {
        String mobile = "13912345678";
        LoginActivity login = login("scan");
        login.phoneInput.setText(mobile);
        tap(login.sendCodeView);
        // The countdown starts only once the server has accepted the send, hence waitFor; its
        // first label is 120s.
        waitFor(() -> "120s".contentEquals(login.sendCodeView.getText()));
        assertFalse(login.sendCodeView.isEnabled());
        // One second of main-looper time ticks the countdown once, from 120s to 119s, and the
        // button stays disabled while it counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("119s", login.sendCodeView.getText().toString());

        // StandInServer records the code it issued for each mobile, so the test can type the right
        // one.
        login.codeInput.setText(StandInServer.smsCode(mobile));
        tap(login.loginButton);
        // Login finishes asynchronously; the stored login_info JSON becoming non-empty marks
        // success.
        waitFor(() -> !TextUtils.isEmpty(storedLogin()));
        LoginInfo info = ConfigUtil.getLoginInfo();
        assertEquals(mobile, info.mobile);
        // The stored login carries the same value in member_id and CustomerID.
        assertEquals(info.member_id, info.CustomerID);
        assertEquals(login.getString(R.string.toast_login_success), toast());
        // Because login was opened from "scan", success starts ScanQRActivity and finishes the
        // login screen.
        assertEquals(ScanQRActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        MineActivity mine = mine();
        assertEquals(View.VISIBLE, mine.binding.llUserInfo.getVisibility());
        // Mine shows the mobile masked, keeping the first three and last four digits: 13912345678
        // becomes 139****5678.
        assertEquals("139****5678", mine.binding.tvNickname.getText().toString());
    }

    @Test
    public void refusedInputsShowTheirMessageAndSendNothing() throws Exception {
        // The checks are met one at a time in the order the screen applies them: agreement, empty
        // phone, invalid phone, empty code. Each tap shows only the first failing check's toast.
        LoginActivity login = login(null);
        login.agreeCheckBox.setChecked(false);
        tap(login.loginButton);
        // Login and send code have different agreement toasts.
        assertEquals(login.getString(R.string.toast_agree_login), toast());
        tap(login.sendCodeView);
        assertEquals(login.getString(R.string.toast_agree_first), toast());

        login.agreeCheckBox.setChecked(true);
        tap(login.loginButton);
        assertEquals(login.getString(R.string.toast_phone_empty), toast());
        // 2391234567 is refused as invalid by both login and send code.
        login.phoneInput.setText("2391234567");
        tap(login.loginButton);
        assertEquals(login.getString(R.string.toast_phone_invalid), toast());
        tap(login.sendCodeView);
        assertEquals(login.getString(R.string.toast_phone_invalid), toast());
        // No code was issued for the refused number, so send code never reached the server.
        assertNull(StandInServer.smsCode("2391234567"));

        login.phoneInput.setText("13700000001");
        tap(login.loginButton);
        assertEquals(login.getString(R.string.toast_code_empty), toast());
        // A wrong code is refused by the server, and nothing is stored.
        tap(login.sendCodeView);
        waitFor(() -> StandInServer.smsCode("13700000001") != null);
        // Picks a code that cannot match the issued one: 000000, or 111111 if 000000 was issued.
        login.codeInput.setText("000000".equals(StandInServer.smsCode("13700000001")) ? "111111" : "000000");
        tap(login.loginButton);
        // Waits until the toast changes from the empty-code one, which means the server's refusal
        // has been shown.
        waitFor(() -> !login.getString(R.string.toast_code_empty).equals(toast()));
        assertTrue(TextUtils.isEmpty(storedLogin()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wechatLoginGetsNoGrantFromTheStandIn() throws Exception {
        LoginActivity login = login(null);
        tap(login.wechatButton);
        // With no WeChat package installed, the button stops at the not-installed toast.
        assertEquals(login.getString(R.string.toast_wechat_not_installed), toast());

        // Installing a package under that name in the shadow package manager makes the app see the
        // client as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // MobSDK is initialised and its policy consent submitted so authorisation actually runs;
        // the test then expects the auth-error toast and no stored login.
        MobSDK.init(RuntimeEnvironment.getApplication());
        MobSDK.submitPolicyGrantResult(null, true);
        tap(login.wechatButton);
        assertEquals(login.getString(R.string.toast_auth_error), toast());
        assertTrue(TextUtils.isEmpty(storedLogin()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() throws Exception {
        // With a nickname stored, Mine shows the nickname rather than the masked mobile.
        storeLogin("13800000002", "Li");
        MineActivity mine = mine();
        assertEquals("Li", mine.binding.tvNickname.getText().toString());
        // Tapping the user info opens the exit dialog, tagged "exit".
        tap(mine.binding.llUserInfo);
        DialogFragment exit = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("exit");
        tap(exit.requireView().findViewById(R.id.ll_exit));
        // Logout leaves login_info as an empty string; MMKV reads a removed key as null.
        assertEquals("", storedLogin());
        assertEquals(mine.getString(R.string.toast_login_again), toast());
        // The login screen opened after logout carries no "from" extra.
        assertFalse(follow(mine, LoginActivity.class).getIntent().hasExtra("from"));
    }

    @Test
    public void privacyPagesAndAccountCancellation() throws Exception {
        storeLogin("13800000003", "Wang");
        MineActivity mine = mine();
        tap(mine.binding.llAction7);
        UserPrivacyAndAgreementActivity privacy = follow(mine, UserPrivacyAndAgreementActivity.class);

        tap(privacy.findViewById(R.id.ll_user_agreement));
        RegisterAgreeMentActivity page = follow(privacy, RegisterAgreeMentActivity.class);
        assertEquals(page.getString(R.string.user_agreement_title), page.titleView.binding.titleText.getText().toString());
        // served fetches the web view's URL directly from StandInServer and checks the page title,
        // because Robolectric's web view renders nothing.
        assertEquals("User Agreement", served(page.webView.getUrl()).title());
        // The second tap is again on the privacy screen, which launches both pages.
        tap(privacy.findViewById(R.id.ll_privacy_policy));
        page = follow(privacy, RegisterAgreeMentActivity.class);
        assertEquals(page.getString(R.string.privacy_title), page.titleView.binding.titleText.getText().toString());
        assertEquals("Privacy Policy", served(page.webView.getUrl()).title());

        tap(privacy.findViewById(R.id.ll_cancel_account));
        assertEquals(privacy.getString(R.string.cancel_account_confirm), privacy.tipDialog.contentView.getText().toString());
        // Confirming does not clear the login at once; the next assertion shows it is still
        // stored.
        tap(privacy.tipDialog.confirmButton);
        assertEquals("13800000003", ConfigUtil.getLoginInfo().mobile);
        // 1.5 seconds of looper time lets the delayed result dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        DialogFragment done = null;
        // The result dialog is found as any DialogFragment other than the confirm dialog; if there
        // are several, the last one wins.
        for (Fragment f : privacy.getSupportFragmentManager().getFragments()) {
            if (f != privacy.tipDialog && f instanceof DialogFragment) {
                done = (DialogFragment) f;
            }
        }
        // Only confirming the result dialog clears the login, and the login it opens has
        // fromSource "scan".
        tap(done.requireView().findViewById(R.id.btn_confirm));
        assertEquals("", storedLogin());
        assertEquals("scan", follow(privacy, LoginActivity.class).fromSource);
    }

    @Test
    public void settingsSwitchLanguageAndRestartHome() throws Exception {
        MineActivity mine = mine();
        tap(mine.binding.llAction2);
        SettingActivity setting = follow(mine, SettingActivity.class);
        tap(setting.findViewById(R.id.ll_language));
        LanguageSettingActivity language = follow(setting, LanguageSettingActivity.class);
        // The test machine's locale is English, so the app starts in English.
        assertNull(language.binding.firstLanguageText.getCompoundDrawables()[2]);
        assertNotNull(language.binding.secondLanguageText.getCompoundDrawables()[2]);
        // Choosing the first row switches the app to zh-CN and restarts home.
        tap(language.binding.firstLanguageText);
        assertEquals("zh-CN", BcxApplication.language);
        Intent home = shadowOf(language).getNextStartedActivity();
        assertEquals(ScanQRActivity.class.getName(), home.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK drops the old back stack, so no screen built in the
        // old language stays.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(language.isFinishing());
        // A screen created after the switch reads its labels in Chinese, checked on the language
        // row's first child.
        SettingActivity chinese = start(SettingActivity.class, null);
        TextView row = (TextView) ((ViewGroup) chinese.findViewById(R.id.ll_language)).getChildAt(0);
        assertEquals("语言设置", row.getText().toString());
        // The restart intent itself starts the scan screen, whose menu and resources also resolve
        // to Chinese.
        ScanQRActivity scan = start(ScanQRActivity.class, home);
        assertEquals("我的", ((TextView) scan.binding.menuLayout.getChildAt(0)).getText().toString());
        assertEquals("验证", scan.getString(R.string.product_verify));
    }

    /** The app's own texts (its toasts) keep the chosen language over a restart and a configuration change. */
    @Test
    public void chosenLanguageOutlivesRestartAndConfigurationChange() {
        BcxApplication app = (BcxApplication) RuntimeEnvironment.getApplication();
        // Chinese chosen on this English phone, then the app starts again.
        ConfigUtil.getMmkv().encode("language", "zh-CN");
        // onCreate runs again to act as a restart; it must read "language" from MMKV and apply it
        // for the Chinese string to come back.
        app.onCreate();
        assertEquals("请求失败，请重试", app.getString(R.string.toast_request_failed));
        // English chosen on a Chinese phone, then the phone is turned.
        Locale system = Locale.getDefault();
        // With the default locale Chinese, an English result proves that the stored choice wins
        // over the system locale; finally puts the old default back for later tests.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            app.setLanguage("en-US");
            // The configuration copy carries the system's own settings; the app has to reapply
            // en-US over them for the assertion to hold.
            app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
            assertEquals("The request failed. Please try again.", app.getString(R.string.toast_request_failed));
        } finally {
            Locale.setDefault(system);
        }
    }

    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        // A login the server holds no session for: its next report is refused with 500206.
        storeLogin("13800000004", "Zhao");
        MineActivity mine = mine();
        tap(mine.binding.llAction5);
        FeedBackActivity feedBack = follow(mine, FeedBackActivity.class);
        // The feedback type is chosen by setting the adapter field directly instead of tapping the
        // grid.
        feedBack.typeAdapter.selectedPosition = 0;
        feedBack.contentInput.setText("The scan is slow");
        tap(feedBack.findViewById(R.id.ll_commit_feed));
        // The refusal arrives asynchronously; the dialog tagged "login_dialog" shows it has been
        // handled.
        waitFor(() -> feedBack.getSupportFragmentManager().findFragmentByTag("login_dialog") != null);
        DialogFragment dialog = (DialogFragment) feedBack.getSupportFragmentManager().findFragmentByTag("login_dialog");
        tap(dialog.requireView().findViewById(R.id.btn_confirm));
        // Confirming the dialog opens login; follow asserts the screen class.
        follow(feedBack, LoginActivity.class);
    }
}
