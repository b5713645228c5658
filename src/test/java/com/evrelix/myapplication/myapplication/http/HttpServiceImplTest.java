package com.evrelix.myapplication.myapplication.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.user.LoginActivity;
import com.evrelix.open.beans.LoginInfo;
import com.evrelix.open.beans.UploadImgBean;
import com.evrelix.open.beans.YwymGoodsBean;
import com.evrelix.open.beans.YwymUploadImageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import standin.server.StandInServer;

/**
 * Each call of HttpServiceImpl that the emptied keys do not stop reaches the stand-in server, and its callback gets the
 * server's answer: the data on success, the server's code and message through handleError on failure.
 * (checkUpdate2, getAppConfig2, checkFwCode and checkFwCodeBySn stop at createEncryptParam, which returns null.)
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceImplTest {

    /**
     * The LoginActivity every callback is built with; BcxHttpCallBack takes it in its constructor.
     */
    private BaseActivity activity;
    /**
     * Holds BcxApplication.language as it was before the test, so restoreLanguage can undo a
     * test's change to that static.
     */
    private String language;

    /** What one call handed back: the data, or the error code and message. */
    private static final class Answer<T> extends BcxHttpCallBack<T> {
        /**
         * done is polled by await's loop. volatile makes a write from another thread visible to
         * that loop.
         */
        volatile boolean done;
        T data;
        /**
         * code stays 0 unless handleError runs, so the success tests check for 0.
         */
        int code;
        String message;

        Answer(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(T data) {
            // Setting data before done means await never sees done without the data.
            this.data = data;
            done = true;
        }

        @Override
        public void handleError(int errorCode, String message) {
            // errorCode and message are kept exactly as passed, so tests compare the server's code
            // and its localized text.
            code = errorCode;
            this.message = message;
            done = true;
        }
    }

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        language = BcxApplication.language;
        // An empty Intent is passed so LoginActivity is created as if started plainly.
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    @After
    public void restoreLanguage() {
        BcxApplication.language = language;
    }

    /** The answers come on the main thread once the server has replied. */
    private static <T> Answer<T> await(Answer<T> answer) throws InterruptedException {
        // The loop runs at most 400 rounds of 25 ms, about ten seconds. Each round runs the tasks
        // posted to the paused main looper, which is where the replies are delivered.
        for (int i = 0; i < 400 && !answer.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // If no answer arrives within the limit, the test fails with "no answer" rather than
        // asserting on empty fields.
        assertTrue("no answer", answer.done);
        return answer;
    }

    @Test
    public void smsCodeIsIssuedPerMobileAndCheckedAtLogin() throws Exception {
        Answer<Object> sent = new Answer<>(activity);
        HttpServiceImpl.requestSmsCode("13900001111", sent);
        await(sent);
        assertEquals(0, sent.code);
        // smsCode reads back the code the server issued for this mobile, so the test can log in
        // with it.
        String code = StandInServer.smsCode("13900001111");
        assertNotNull(code);

        Answer<Object> badMobile = new Answer<>(activity);
        // A three-digit mobile is refused with code 500.
        HttpServiceImpl.requestSmsCode("139", badMobile);
        assertEquals(500, await(badMobile).code);

        Answer<LoginInfo> wrong = new Answer<>(activity);
        // Picks a code certain to differ from the issued one: if the issued code is "000000" it
        // sends "111111", otherwise "000000".
        HttpServiceImpl.loginBySms2(code.equals("000000") ? "111111" : "000000", "13900001111", wrong);
        assertEquals(500, await(wrong).code);
        assertNull(wrong.data);

        Answer<LoginInfo> login = new Answer<>(activity);
        HttpServiceImpl.loginBySms2(code, "13900001111", login);
        LoginInfo user = await(login).data;
        assertTrue(user.isValid());
        assertEquals("13900001111", user.mobile);
        // The server names a new SMS user after the mobile, with the middle four digits hidden:
        // 13900001111 becomes 139****1111.
        assertEquals("139****1111", user.nickname);

        // A code is good for one login only.
        Answer<LoginInfo> again = new Answer<>(activity);
        HttpServiceImpl.loginBySms2(code, "13900001111", again);
        assertEquals(500, await(again).code);
        assertNull(again.data);
    }

    @Test
    public void weChatLoginReturnsTheUserOrFailsWithoutAnId() throws Exception {
        Answer<LoginInfo> login = new Answer<>(activity);
        HttpServiceImpl.loginByWx2("https://images.example/a.png", "union-7", "open-7", "Mei", login);
        LoginInfo user = await(login).data;
        assertTrue(user.isValid());
        assertTrue(user.isWxLogin());
        assertEquals("union-7", user.WEIXIN);
        assertEquals("Mei", user.nickname);

        Answer<LoginInfo> failed = new Answer<>(activity);
        // All four WeChat fields empty: the server returns 500 and no user.
        HttpServiceImpl.loginByWx2("", "", "", "", failed);
        assertEquals(500, await(failed).code);
        assertNull(failed.data);
    }

    @Test
    public void goodsInfoComesForIssuedCodesOnly() throws Exception {
        Answer<YwymGoodsBean> midPage = new Answer<>(activity);
        // For this code the server answers is_fw_mid_page 1 and a serial number. For the code on
        // the next call it answers 0.
        HttpServiceImpl.getGoodsInfo(activity, "B1", "1234567890123453", midPage);
        assertEquals(1, await(midPage).data.is_fw_mid_page);
        assertEquals("SN-2001-0001", midPage.data.serialNum);

        Answer<YwymGoodsBean> direct = new Answer<>(activity);
        HttpServiceImpl.getGoodsInfo(activity, "B1", "1234567890123452", direct);
        assertEquals(0, await(direct).data.is_fw_mid_page);

        // The chosen language travels with the request, so the message comes back in it.
        BcxApplication.language = "zh-CN";
        Answer<YwymGoodsBean> unknown = new Answer<>(activity);
        // An unissued code is refused with 500. The message then comes back in the language set
        // just above.
        HttpServiceImpl.getGoodsInfo(activity, "B1", "9999999999999993", unknown);
        assertEquals(500, await(unknown).code);
        assertEquals("未查询到该商品", unknown.message);
        BcxApplication.language = "en-US";
        Answer<YwymGoodsBean> english = new Answer<>(activity);
        HttpServiceImpl.getGoodsInfo(activity, "B1", "9999999999999993", english);
        assertEquals("No product for this code", await(english).message);
    }

    @Test
    public void uploadedImageIsStoredAndNamed() throws Exception {
        // 16 bytes: the 8-byte PNG signature followed by the start of an IHDR chunk header.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
        Answer<YwymUploadImageBean> upload = new Answer<>(activity);
        HttpServiceImpl.uploadImage("data:image/png;base64," + Base64.getEncoder().encodeToString(png), upload);
        String url = await(upload).data.oss_url;
        assertTrue(url, url.startsWith("https://images.example/upload/"));
        // The stored file holds exactly the 16 bytes sent, so the data-URL prefix was stripped and
        // the base64 was decoded.
        assertEquals(16, Files.readAllBytes(StandInServer.image(url).toPath()).length);

        Answer<YwymUploadImageBean> notImage = new Answer<>(activity);
        // The server refuses this payload with 500.
        HttpServiceImpl.uploadImage("data:image/png;base64,aGVsbG8=", notImage);
        assertEquals(500, await(notImage).code);
    }

    /**
     * Builds the form shared by opinions and fake reports. Only type and describe vary between
     * calls.
     */
    private static LinkedHashMap<String, String> report(String type, String describe) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("phone", "13900002222");
        map.put("imageurl", "[]");
        map.put("fkuser", "");
        map.put("describe", describe);
        map.put("address", "-1");
        return map;
    }

    @Test
    public void opinionsAndFakeReportsAreStored() throws Exception {
        // The count is read first, so the new entry must sit at that index if the server appends.
        int opinions = StandInServer.opinions().size();
        Answer<Object> opinion = new Answer<>(activity);
        HttpServiceImpl.addOpinion(report("1", "Scanning is slow"), opinion);
        assertEquals(0, await(opinion).code);
        assertEquals("Scanning is slow", StandInServer.opinions().get(opinions).get("describe"));

        int fakes = StandInServer.fakes().size();
        Answer<Object> fake = new Answer<>(activity);
        HttpServiceImpl.addFakes(report("2", "Seal was broken"), fake);
        assertEquals(0, await(fake).code);
        assertEquals("Seal was broken", StandInServer.fakes().get(fakes).get("describe"));

        Answer<Object> empty = new Answer<>(activity);
        // A report with an empty describe is refused with 500, and the size check shows nothing
        // was added.
        HttpServiceImpl.addFakes(report("2", ""), empty);
        assertEquals(500, await(empty).code);
        assertEquals(fakes + 1, StandInServer.fakes().size());
    }

    /** A frame of stripes (sharp) or of one grey (flat), as the camera would send it. */
    private static Bitmap frame(boolean sharp) {
        // 200 × 200 pixels. In a sharp frame, pixels alternate in runs of four: i 0–3 black, 4–7
        // grey, and so on. Since 200 is a multiple of 8, every row starts black, giving vertical
        // stripes four pixels wide. A flat frame is all grey.
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = sharp && (i / 4) % 2 == 0 ? Color.BLACK : Color.GRAY;
        }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }

    /** The cut mark goes as "file", the home frame of the code as "fileOriginal" (CameraActivity.uploadImage). */
    private UploadImgBean verdict(String code, boolean sharp) throws Exception {
        // key, sign and data are empty strings, matching the params the upload path is called with
        // elsewhere.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("key", "");
        maps.put("sign", "");
        maps.put("data", "");
        Answer<UploadImgBean> answer = new Answer<>(activity);
        // frame(sharp) goes as the mark and frame(!sharp) as the original, so the two images
        // always differ.
        HttpServiceImpl.uploadImages(code, maps, frame(sharp), frame(!sharp), answer);
        return await(answer).data;
    }

    @Test
    public void captureUploadGetsTheVerdictOfItsMark() throws Exception {
        UploadImgBean genuine = verdict("8800112233445565", true);
        // For this code, a striped mark is judged genuine and a flat one blurred. The other code
        // is judged fake even with a sharp mark.
        assertEquals(UploadImgBean.GENUINE, genuine.getResultCode());
        // stored is the mark (black and grey stripes), not the flat grey frame
        assertTrue((ImageIO.read(StandInServer.image(genuine.getCutImagePath())).getRGB(1, 0) & 0xff) < 64);
        assertEquals(UploadImgBean.BLURRED, verdict("8800112233445565", false).getResultCode());
        assertEquals(UploadImgBean.FAKE, verdict("1111222233334445", true).getResultCode());
    }

    /** The toast that an app callback shows for a refusal (500 or any other code), with or without a message. */
    private String refusalToast(int code, String message) {
        // A bare anonymous callback is used, so the toast comes from BcxHttpCallBack's own
        // handleError.
        new BcxHttpCallBack<Object>(activity) {
            @Override
            public void onSuccess(Object data) {
            }
        }.handleError(code, message);
        // Idling the looper lets the posted toast be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing toast into "null", so the comparison fails instead of
        // throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Passes a request through the app's redirect step; the server redirects the first one with this Location. */
    private static Response redirected(String location, List<Request> sent) throws IOException {
        Request first = new Request.Builder().url("https://scan.example/a/b").build();
        // The proxy plays the chain. request() returns the first request. Any other call is
        // treated as proceed: it records its request and replies 302 on the first send and 200
        // afterwards.
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(Interceptor.Chain.class.getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("request")) {
                        return first;
                    }
                    sent.add((Request) args[0]);
                    Response.Builder reply = new Response.Builder().request((Request) args[0]).protocol(Protocol.HTTP_1_1)
                            .message("").body(ResponseBody.create("", null)).code(sent.size() > 1 ? 200 : 302);
                    // The Location header goes only on the first reply, and only when a location
                    // was given.
                    return location == null || sent.size() > 1 ? reply.build() : reply.header("Location", location).build();
                });
        // The interceptor runs against this chain, so sent ends up holding every request it made.
        return new RedirectInterceptor().intercept(chain);
    }

    @Test
    public void redirectIsFollowedFromTheRequestsUrl() throws Exception {
        List<Request> sent = new ArrayList<>();
        assertEquals(200, redirected("../c?d=1", sent).code());
        assertEquals("https://scan.example/c?d=1", sent.get(1).url().toString());
        // without a Location there is nowhere to go, and the redirect itself is the answer
        sent.clear();
        // With no Location, the 302 itself is returned and only one request was sent.
        assertEquals(302, redirected(null, sent).code());
        assertEquals(1, sent.size());
    }

    @Test
    public void refusalWithoutAMessageShowsTheGeneralError() {
        String general = activity.getString(R.string.toast_request_failed);
        // An empty message with 500 and a null message with 404 both show the general string. A
        // non-empty message is shown as it is.
        assertEquals(general, refusalToast(500, ""));
        assertEquals(general, refusalToast(404, null));
        assertEquals("No product for this code", refusalToast(500, "No product for this code"));
    }

    @Test
    public void validationIsStoredOnlyWithItsEncryptedFields() throws Exception {
        int before = StandInServer.validations().size();
        // The call with empty fields must store nothing. The call with "k", "s" and "d" must store
        // one entry.
        HttpServiceImpl.setValidate2("", "", "");
        HttpServiceImpl.setValidate2("k", "s", "d");
        // setValidate2 takes no callback, so the test polls the server's list for up to ten
        // seconds.
        for (int i = 0; i < 400 && StandInServer.validations().size() == before; i++) {
            Thread.sleep(25);
        }
        // The extra 200 ms gives any second store time to land before the count is checked.
        Thread.sleep(200);
        assertEquals(before + 1, StandInServer.validations().size());
        Map<String, String> stored = StandInServer.validations().get(before);
        // The stored data is the data passed in, which shows the empty-field call added nothing
        // before it.
        assertEquals("d", stored.get("data"));
        assertEquals("YOUR_APP_ID", stored.get("clientId"));
    }
}
