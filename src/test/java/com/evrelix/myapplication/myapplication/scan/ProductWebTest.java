/*
 * Robolectric tests for ProductWebActivity, the page a product code's scan opens. open() sets the
 * BcxApplication globals and intent extras that a scan would set, starts the page, and blocks
 * until its goods arrive asynchronously. codeInfo() delivers a FwCodeInfoSNBean straight to the
 * page's ProductWebSnInfoCallback, so the verify button (R.id.guoyingbang) has code info to branch
 * on. Each verify test then taps that button and checks which dialog, popup or next activity
 * results. The page, ConfigUtil's cache and MMKV share static state with the tests, so each test
 * writes what it needs before calling open().
 */
package com.evrelix.myapplication.myapplication.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;
import com.evrelix.myapplication.myapplication.user.WebViewActivity;
import com.evrelix.myapplication.myapplication.utils.BcxImageHelper;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.comon.HtmlFormat;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;
import com.evrelix.open.beans.FwCodeInfoSNBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The product landing page (job 6): its data, the buy link, the mini-program and the verify button's checks. */
@RunWith(RobolectricTestRunner.class)
public class ProductWebTest extends CaptureTestBase {

    /** In the stand-in server's data: goods with is_fw_mid_page 1, a buy link (syUrl) and a mini-program (yxUrl). */
    static final String MID_CODE = "1234567890123453";

    /**
     * Opens the page as ScanQRActivity does for this code (ScanHomeTest.productPageCode), with the globals the scan
     * sets; nothing is cached, so the goods come from getProduct.
     */
    static ProductWebActivity open() throws Exception {
        // The globals are written before start because the page is created with whatever values
        // they hold at that moment.
        BcxApplication.scanResult = MID_CODE;
        BcxApplication.codeType = 3;
        BcxApplication.defaultCodeImageType = BcxImageHelper.CodeImageType.InnerCircle16;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductWebActivity.class)
                .putExtra("batch", "a0027").putExtra("fwcode", MID_CODE).putExtra("imageName", MID_CODE);
        ProductWebActivity page = start(ProductWebActivity.class, intent);
        // The goods load asynchronously, so returning before this poll succeeds would leave
        // tv_name and the buttons unset.
        waitFor(() -> page.goods != null);
        return page;
    }

    /**
     * The server's answer to checkFwCodeBySn, handed to the page's own callback: the request itself sends nothing
     * (its parameters need the emptied key), so without this the page has no code info.
     */
    static void codeInfo(ProductWebActivity page, boolean forceLogin, boolean limit, boolean goOn) {
        FwCodeInfoSNBean info = new FwCodeInfoSNBean();
        info.forceLoginEnable = forceLogin;
        info.verifyLimitEnable = limit;
        info.verifyContinue = goOn;
        info.verifyLimitTip = "Verified 5 times already";
        // The page is passed as both constructor arguments, and onSuccess is called directly on
        // the main thread, so its effects are visible at once.
        new ProductWebSnInfoCallback(page, page).onSuccess(info);
        // The callback serialises the bean into ConfigUtil.cache under "fwCodeInfoSNBean", so the
        // tip text shows up in that string.
        assertTrue(((String) ConfigUtil.cache.get("fwCodeInfoSNBean")).contains("Verified 5 times"));
    }

    static MessageTipDialog dialog(BaseActivity page, String tag) {
        // A missing tag returns null, and the instanceof check then fails the test instead of
        // throwing a NullPointerException.
        Fragment shown = page.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(shown instanceof MessageTipDialog && shown.isAdded());
        return (MessageTipDialog) shown;
    }

    static void opensCamera(ProductWebActivity page) {
        Intent camera = next(page, CameraXActivity.class);
        // CircleBitmap is the capture mode for this code; the split-package code in ScanHomeTest
        // gets QrCodeAndBitmap instead.
        assertEquals(CameraXImageAnalyzer.AnalyzerMode.CircleBitmap, camera.getSerializableExtra("analyzerMode"));
    }

    @Test
    public void showsTheProductFromTheServer() throws Exception {
        ProductWebActivity page = open();
        assertEquals("Jasmine Green Tea 250g", page.tv_name.getText().toString());
        // the product's picture (101.png, a green disc) as the server sent it
        waitFor(() -> centre(page.imageView) == 0xff2e8b57);
        assertEquals(View.VISIBLE, page.buyButton.getVisibility());
        assertEquals(View.VISIBLE, page.gotoButton.getVisibility());
        // cached under the code, for ScanQRActivity and the result screens
        assertEquals("SN-2001-0001", ConfigUtil.getGoodsBean(MID_CODE).serialNum);
        // checkFwCode and checkFwCodeBySn stop at the emptied key: no answer, no code info
        assertNull(page.snCodeInfo);
    }

    @Test
    public void buyOpensTheShopLinkInTheApp() throws Exception {
        ProductWebActivity page = open();
        tap(page.buyButton);
        Intent intent = next(page, WebViewActivity.class);
        assertEquals("https://portal.example/shop/101", intent.getStringExtra("url"));
        // Starting WebViewActivity with the very intent the tap produced shows that the link is
        // loaded inside the app, not just passed along.
        WebViewActivity web = start(WebViewActivity.class, intent);
        assertEquals("https://portal.example/shop/101", web.webView.getUrl());
    }

    @Test
    public void miniProgramIsHandedToWeChat() throws Exception {
        ProductWebActivity page = open();
        // Earlier log lines are dropped so that only lines produced by this tap can satisfy the
        // check below.
        ShadowLog.clear();
        tap(page.gotoButton);
        // The real WeChat open SDK finds no WeChat app here (its signature check fails), so nothing opens.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.contains("sendReq failed")));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void verifyAsksForLoginWhenTheCodeRequiresIt() throws Exception {
        ProductWebActivity page = open();
        // Login is forced, there is no limit and continuing is not allowed, so only the login
        // check can stop the tap.
        codeInfo(page, true, false, false);
        tap(page.findViewById(R.id.guoyingbang));
        MessageTipDialog expired = dialog(page, "login_dialog");
        assertEquals(page.getString(R.string.the_login_has_expired_please_log_in_again), expired.content.toString());
        // While the login dialog is shown, no activity is started.
        assertNull(shadowOf(page).getNextStartedActivity());
        // once logged in, the same code goes on to the mark capture
        ConfigUtil.getMmkv().encode("login_info", "{\"CustomerID\":\"77\",\"mobile\":\"13800000000\"}");
        tap(page.findViewById(R.id.guoyingbang));
        opensCamera(page);
    }

    @Test
    public void verifyStopsAtTheLimit() throws Exception {
        ProductWebActivity page = open();
        // The limit is on and continuing is off, so the tip's confirm button only closes the tip.
        codeInfo(page, false, true, false);
        tap(page.findViewById(R.id.guoyingbang));
        MessageTipDialog tip = ((BaseActivity) page).tipDialog;
        assertEquals("Verified 5 times already", tip.content.toString());
        assertTrue(tip.isAdded());
        tap(tip.confirmButton);
        assertFalse(tip.isAdded());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void verifyOpensTheMarkCapture() throws Exception {
        ProductWebActivity page = open();
        // no code info (the request sends nothing here): straight to the capture
        tap(page.findViewById(R.id.guoyingbang));
        opensCamera(page);
        // limit on but continuing allowed: the tip first, then "I know" opens the capture
        codeInfo(page, false, true, true);
        tap(page.findViewById(R.id.guoyingbang));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("Verified 5 times already", page.tipDialog.content.toString());
        assertEquals(page.getString(R.string.iknow), page.tipDialog.confirmButton.getText().toString());
        tap(page.tipDialog.confirmButton);
        opensCamera(page);
    }

    @Test
    public void secondRunShowsTheTwoStepHelpFirst() throws Exception {
        // With run_num at 2, the first verify tap shows the two-step help instead of the camera.
        ConfigUtil.getMmkv().encode("run_num", 2);
        ProductWebActivity page = open();
        tap(page.findViewById(R.id.guoyingbang));
        assertTrue(page.twoStepHelpPopupWindow.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
        tap(page.twoStepHelpPopupWindow.getContentView().findViewById(R.id.tv_goto_set));
        assertFalse(page.twoStepHelpPopupWindow.isShowing());
        opensCamera(page);
        // Confirming the help raises run_num from 2 to 3.
        assertEquals(3, ConfigUtil.getMmkv().decodeInt("run_num", 0));
    }

    @Test
    public void productHtmlImagesFitTheWidth() {
        // The PNG image gets width 100% and the GIF gets max-width 100%, both with height auto;
        // the other markup is kept.
        String html = HtmlFormat.fixImageStyles("<p>x</p><img src=\"a.png\"><img src=\"b.gif\">");
        assertTrue(html.contains("<img src=\"a.png\" style=\"width: 100%; height: auto;\">"));
        assertTrue(html.contains("<img src=\"b.gif\" style=\"max-width: 100%; height: auto;\">"));
    }
}
