/*
 * Robolectric tests for the screens a capture routes to: AppraisalResultActivity for each
 * resultCode, CheckOneTimeActivity, AppraiseFailActivity with its help popup, and
 * ResultWebviewActivity, which loads a per-verdict H5 page and answers its bridge commands.
 * verdict() builds the intent extras these screens share. cacheGoods() puts goods into
 * ConfigUtil's goods cache so that a screen finds them without a request. js() invokes the
 * JavaScript interface the WebView registered, the same way a page script would, and loaded()
 * fetches the page behind the last loaded URL so its links can be walked. Static state
 * (BcxApplication fields, ConfigUtil cache, MMKV) carries from one start to the next within a
 * test.
 */
package com.evrelix.myapplication.myapplication.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.user.ContactUsActivity;
import com.evrelix.myapplication.myapplication.user.FakeFeedBackActivity;
import com.evrelix.myapplication.myapplication.user.HelpCenterTwoActivity;
import com.evrelix.myapplication.myapplication.user.js.ResultWebviewActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.open.beans.FwCodeInfoSNBean;
import com.evrelix.open.beans.YwymGoodsBean;
import com.alibaba.fastjson2.JSON;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 7: the result screens the capture routes to, and what their buttons and H5 commands do. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest extends CaptureTestBase {

    /**
     * Every screen reads resultCode, the scanned code, the cut image's relative path and the
     * description from these extras.
     */
    private static Intent verdict(String resultCode) {
        return new Intent().putExtra("resultCode", resultCode).putExtra("imgCode", CODE)
                .putExtra("cutImagePath", "cut/1.jpg").putExtra("description", "Checked by the lab");
    }

    private static void clickSpan(TextView view) {
        SpannableString text = (SpannableString) view.getText();
        // This expects the text to be a SpannableString with at least one ClickableSpan; only the
        // first span is clicked, as a tap on that link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** The goods that home cached for the scanned code (the server's entry for it). */
    private static void cacheGoods() {
        // fastjson2 maps the snake_case keys onto YwymGoodsBean; img_path plus product_img name
        // the picture, and content becomes the product HTML.
        ConfigUtil.putGoodsBean(CODE, JSON.parseObject("{\"id\":\"102\",\"product_name\":\"Oolong Tea 500g\","
                + "\"img_path\":\"https://images.example/goods/\",\"product_img\":\"102.png\",\"content\":\"<p>Roasted oolong.</p>\","
                + "\"serialNum\":\"SN-2001-0002\",\"fwcode\":\"" + CODE + "\"}", YwymGoodsBean.class));
    }

    @Test
    public void genuineVerdictShowsTheProductAndGoesHome() throws Exception {
        cacheGoods();
        AppraisalResultActivity page = start(AppraisalResultActivity.class, verdict("genuine"));
        assertEquals("Oolong Tea 500g", page.productNameText.getText().toString());
        assertEquals(View.VISIBLE, page.resultLayout.getVisibility());
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(View.GONE, page.actionButton.getVisibility());
        assertEquals(R.mipmap.result_genuine, image(page.resultImage));
        assertTrue(page.descriptionText.getText().toString().endsWith("Checked by the lab"));
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        // the product's picture (102.png, a brown disc) replaces the placeholder once the server sent it
        waitFor(() -> centre(page.productImage) == 0xff8b5a2b);
        // Closing opens home and finishes the verdict screen, so Back does not return to it.
        tap(page.binding.btnClose);
        next(page, ScanQRActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fakeAndNotPassVerdictsReportACounterfeit() throws Exception {
        for (String code : new String[]{"fake", "notPass"}) {
            // The goods are cached again on each pass, so the second start does not depend on the
            // first screen's state.
            cacheGoods();
            AppraisalResultActivity page = start(AppraisalResultActivity.class, verdict(code));
            assertTrue(page.falseText.getText().toString().endsWith("Checked by the lab"));
            assertEquals(View.VISIBLE, page.falseLayout.getVisibility());
            // Each counterfeit verdict has its own button text and image, but both open the same
            // feedback screen.
            assertEquals(page.getString(code.equals("fake") ? R.string.result_action_fake : R.string.result_action_not_pass),
                    page.actionButton.getText().toString());
            assertEquals(code.equals("fake") ? R.mipmap.result_fake : R.mipmap.result_not_pass, image(page.resultImage));
            tap(page.actionButton);
            Intent report = next(page, FakeFeedBackActivity.class);
            assertEquals(CODE, report.getStringExtra("imgCode"));
            // The feedback intent carries resultCode "blurred" for both verdicts, and the verdict
            // screen stays open underneath.
            assertEquals("blurred", report.getStringExtra("resultCode"));
            assertFalse(page.isFinishing());
        }
    }

    @Test
    public void passVerdictForGoodsWithoutAPictureShowsTheNoProductState() {
        // These goods have neither product_img nor content, so a pass verdict falls back to the
        // no-product layout with the description alone.
        ConfigUtil.putGoodsBean(CODE, JSON.parseObject("{\"id\":\"103\",\"product_name\":\"Green Tea 100g\","
                + "\"img_path\":\"https://images.example/goods/\",\"serialNum\":\"SN-2001-0003\",\"fwcode\":\"" + CODE + "\"}", YwymGoodsBean.class));
        AppraisalResultActivity page = start(AppraisalResultActivity.class, verdict("pass"));
        assertEquals(View.VISIBLE, page.binding.rlNoProduct.getVisibility());
        assertEquals("Checked by the lab", page.binding.tvNoProductDescription.getText().toString());
    }

    @Test
    public void errorCodesShowTheServersCutAndTheGuide() throws Exception {
        // not cached: the goods come from the server, then stay cached for this code
        String[] codes = {"blurred", "small", "reflect", "failed"};
        int[] images = {R.mipmap.result_blurred, R.mipmap.result_small, R.mipmap.result_reflect, R.mipmap.result_blurred};
        for (int i = 0; i < codes.length; i++) {
            AppraisalResultActivity page = start(AppraisalResultActivity.class, verdict(codes[i]));
            // Nothing is cached yet, so each start waits for the server's goods before checking
            // the layout.
            waitFor(() -> page.goodsBean != null);
            assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
            assertEquals(View.GONE, page.resultLayout.getVisibility());
            assertEquals(View.VISIBLE, page.colorShadeLayout.getVisibility());
            assertEquals(View.GONE, page.actionButton.getVisibility());
            assertEquals(images[i], image(page.errorTypeImage));
            // The relative cut path is joined to the image host, and the goods' serialNum is
            // appended as a query parameter.
            assertEquals("https://images.example/cut/1.jpg?serialNum=SN-2001-0002", page.cutImagePath);
            if (codes[i].equals("small")) {
                // Only "small" narrows the screenshot, to 60dp rounded to the nearest pixel; at
                // density 2 that is (int)(120.5) = 120.
                assertEquals((int) (60 * page.getResources().getDisplayMetrics().density + 0.5f),
                        page.screenshotImage.getLayoutParams().width);
            }
        }
        // After the loop the server's goods stay cached under the code, so later screens need no
        // request.
        assertEquals("Oolong Tea 500g", ConfigUtil.getGoodsBean(CODE).product_name);
        AppraisalResultActivity page = start(AppraisalResultActivity.class, verdict("blurred"));
        // The agreement link is a span inside the error text, not a separate view.
        clickSpan(page.agreementText);
        assertEquals("agreement", next(page, HelpCenterTwoActivity.class).getStringExtra("type"));
    }

    @Test
    public void oneTimeNoticeShowsTheMessageAndGoesHome() throws Exception {
        BcxApplication.oneTimeMessage = "This code was verified once";
        CheckOneTimeActivity page = start(CheckOneTimeActivity.class, null);
        assertEquals("This code was verified once", page.binding.textView.getText().toString());
        tap(page.binding.button);
        next(page, ScanQRActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void failScreenHelpPopupAndDontShowAgain() throws Exception {
        AppraiseFailActivity page = start(AppraiseFailActivity.class, verdict("blurred"));
        assertEquals(R.mipmap.scan_tip_failu, image(page.binding.imageView));
        clickSpan(page.binding.messageText);
        assertEquals("agreement", next(page, HelpCenterTwoActivity.class).getStringExtra("type"));

        // first "done": the two-step help pops up over the screen, which stays
        tap(page.findViewById(R.id.completeBtn));
        assertTrue(page.helpPopup.isShowing());
        assertFalse(page.isFinishing());
        View popup = page.helpPopup.getContentView();
        assertEquals(R.mipmap.help_image, image(popup.findViewById(R.id.help_image)));
        ((CheckBox) popup.findViewById(R.id.cb_not_tip)).setChecked(true);
        tap(popup.findViewById(R.id.tv_goto_set));
        assertFalse(page.helpPopup.isShowing());
        assertTrue(ConfigUtil.getMmkv().decodeBool("dont_show_hint_pop_again", false));
        next(page, ScanQRActivity.class);
        assertTrue(page.isFinishing());

        // next time "done" goes straight home
        AppraiseFailActivity again = start(AppraiseFailActivity.class, verdict("blurred"));
        tap(again.findViewById(R.id.completeBtn));
        // With the flag stored, the popup is never created, so the field stays null and "done"
        // goes home at once.
        assertEquals(null, again.helpPopup);
        next(again, ScanQRActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void helpPopupWithoutTheTickKeepsShowingIt() throws Exception {
        AppraiseFailActivity page = start(AppraiseFailActivity.class, verdict("blurred"));
        tap(page.findViewById(R.id.completeBtn));
        tap(page.helpPopup.getContentView().findViewById(R.id.tv_goto_set));
        // Confirming without the tick leaves the flag unset, so the help appears again next time.
        assertFalse(ConfigUtil.getMmkv().decodeBool("dont_show_hint_pop_again", false));
        next(page, ScanQRActivity.class);
    }

    private static ResultWebviewActivity h5(String resultCode) {
        return start(ResultWebviewActivity.class, new Intent().putExtra("resultCode", resultCode)
                .putExtra("scanId", "S-9").putExtra("imgCode", CODE));
    }

    private static String js(ResultWebviewActivity page, String message) throws Exception {
        // "_dsbridge" is the name the screen registered its bridge under; call takes a method name
        // and a JSON argument string.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // invoke can fail on a public method when the bridge's class is not public, so access is
        // forced here.
        call.setAccessible(true);
        // The page's message travels under "data", and the synchronous answer wraps its reply
        // under "data" too.
        String answer = (String) call.invoke(bridge, "nativeForJsSync", new JSONObject().put("data", message).toString());
        return new JSONObject(answer).optString("data");
    }

    /** The verdict page the screen loads, as the stand-in server serves it. */
    private static Document loaded(ResultWebviewActivity page) throws Exception {
        // served() returns the HTML document behind whichever URL the WebView loaded last.
        return served(shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void h5VerdictPageLoadsThePageForTheVerdict() throws Exception {
        String base = "https://h5.verify.example/static/resultNew";
        ResultWebviewActivity genuine = h5("genuine");
        assertEquals(base + "/resultNewGenuine.html?environment=prod", shadowOf(genuine.webView).getLastLoadedUrl());
        assertEquals("Genuine", loaded(genuine).title());
        ResultWebviewActivity fake = h5("fake");
        assertEquals(base + "/resultNewFake.html?environment=prod", shadowOf(fake.webView).getLastLoadedUrl());
        assertEquals("Suspected counterfeit", loaded(fake).title());
        FwCodeInfoSNBean info = new FwCodeInfoSNBean();
        info.serialNum = "SN-2001-0002";
        // Caching fwCodeInfoBean with a serialNum makes the blurred page's URL carry serialNum and
        // the screen's scanId; the genuine and fake URLs omit both.
        ConfigUtil.cache.put("fwCodeInfoBean", JSON.toJSONString(info));
        ResultWebviewActivity blurred = h5("blurred");
        assertEquals(base + "/resultNewBlurred.html?environment=prod&serialNum=SN-2001-0002&scanId=S-9",
                shadowOf(blurred.webView).getLastLoadedUrl());
        assertEquals("Not verified", loaded(blurred).title());
    }

    /** A link's onclick: the page's send(message) hands the bridge {"data": the message as JSON}. */
    private static final Pattern SEND = Pattern.compile("send\\((\\{.*})\\)");

    @Test
    public void h5PageLinksOpenWhatTheirCommandsSay() throws Exception {
        // Every command a page can send maps to the activity it should open; both help commands
        // share a screen and differ only by defaultTap.
        Map<String, Class<?>> opens = Map.of("reScanCode", ScanQRActivity.class, "fakeFeedback", FakeFeedBackActivity.class,
                "handleContact", ContactUsActivity.class, "helpText", HelpCenterTwoActivity.class,
                "helpVideo", HelpCenterTwoActivity.class);
        for (String verdict : new String[]{"genuine", "fake", "blurred"}) {
            ResultWebviewActivity page = h5(verdict);
            Set<String> commands = new HashSet<>();
            for (Element link : loaded(page).select("a[onclick]")) {
                Matcher send = SEND.matcher(link.attr("onclick"));
                // Every link with an onclick must call send with a JSON object, or the test fails
                // here.
                assertTrue(send.find());
                String cmd = new JSONObject(send.group(1)).getString("cmd");
                commands.add(cmd);
                // Each command is answered "success" before the activity check, and next()
                // consumes the started intent so the following link starts clean.
                assertEquals("success", js(page, send.group(1)));
                Intent opened = next(page, opens.get(cmd));
                if (cmd.equals("fakeFeedback")) {
                    // the scanned code that the screen was opened with
                    assertEquals(CODE, opened.getStringExtra("imgCode"));
                    // Starting the feedback screen with the bridge's intent shows that the intent
                    // is complete enough to open it.
                    start(FakeFeedBackActivity.class, opened);
                } else if (cmd.startsWith("help")) {
                    assertEquals(cmd.equals("helpText") ? "img" : "video", opened.getStringExtra("defaultTap"));
                }
            }
            // Each verdict page must offer exactly the five commands, no more and no fewer.
            assertEquals(opens.keySet(), commands);
            // After the commands have run, the screen has finished.
            assertTrue(page.isFinishing());
        }
        // an unknown command is answered but opens nothing
        ResultWebviewActivity page = h5("genuine");
        assertEquals("success", js(page, "{\"cmd\":\"other\"}"));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void h5LinksOffTheSiteOpenOutside() {
        ResultWebviewActivity page = h5("genuine");
        android.webkit.WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // A URL on the H5 site stays inside the WebView, while one on any other host is handed to
        // the system as an ACTION_VIEW intent.
        client.shouldOverrideUrlLoading(page.webView, request("https://h5.verify.example/static/other.html"));
        assertEquals("https://h5.verify.example/static/other.html", shadowOf(page.webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(page.webView, request("https://shop.example/item"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://shop.example/item", outside.getDataString());
    }

    private static android.webkit.WebResourceRequest request(String url) {
        // The request is a top-frame GET made by a user gesture, with no headers.
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }
}
