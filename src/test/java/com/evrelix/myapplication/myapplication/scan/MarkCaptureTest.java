/*
 * Drives the mark capture from ScanQRActivity. A generated QR code of CODE, fed as a camera frame,
 * makes home open CameraXActivity, and synthetic mark frames from mark() then go through its
 * analyzer. Because the upload's RSA key is empty, the real upload throws. So the tests also build
 * the upload's reply handler by reflection, send frames through uploadImages themselves, or hand
 * the handler made-up beans from reply(). grantCameraAndSound runs before every test: it grants
 * the camera, lets media players prepare, and points external storage at the app's picture folder.
 */
package com.evrelix.myapplication.myapplication.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.http.HttpServiceImpl;
import com.evrelix.myapplication.myapplication.scan.camerax.BcxMediaPlayer;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer.AnalyzerMode;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer.TakePhotoMode;
import com.evrelix.myapplication.myapplication.user.js.ResultWebviewActivity;
import com.evrelix.myapplication.myapplication.utils.Utils;
import com.evrelix.open.beans.UploadImgBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import standin.camera.CameraFrames;
import standin.server.StandInServer;

/**
 * Issue 7: from home, a product's QR code then frames of a mark made here reach the capture's checks and its
 * upload; the server's verdicts route to the result screens or to a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkCaptureTest extends CaptureTestBase {

    @Before
    public void grantCameraAndSound() throws Exception {
        // Camera permission is granted up front, so the capture screens open without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the phone plays the prompt sounds (Robolectric's player needs to be told it can)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // and has external storage: the FileProvider's "external" root holds the app's picture folder
        // (FileProvider keeps its roots in a static cache, which would still hold an earlier test's folders)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File pictures = Utils.getImageDir();
        // Goes four directories up from the app's picture folder and makes that the external
        // storage root, so the folder lies below the FileProvider's external root.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().getParentFile().getParentFile().getParentFile().toPath());
    }

    /** A grey card with three round points and a fine black pattern between them, as big as `scale` of the frame. */
    static Bitmap mark(float scale, boolean sharp) {
        // Always 720 × 720 pixels; scale sets how much of that square the mark covers.
        int size = 720;
        int[] px = new int[size * size];
        // c is the centre (360). half is half the mark's side, r the radius of the round points,
        // and cell the side of one pattern cell. For scale 0.6: half 216, r 17.28, cell 5.184.
        float c = size / 2f, half = size * scale / 2, r = size * scale * 0.04f, cell = size * scale * 0.012f;
        // The points sit 0.86·half from the centre: top left, top right and bottom left. For scale
        // 0.6 that is (174.24, 174.24), (545.76, 174.24) and (174.24, 545.76).
        float[][] points = {{c - half * 0.86f, c - half * 0.86f}, {c + half * 0.86f, c - half * 0.86f}, {c - half * 0.86f, c + half * 0.86f}};
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Background grey is 200; points and pattern are 30.
                int v = 200;
                for (float[] p : points) {
                    if ((x - p[0]) * (x - p[0]) + (y - p[1]) * (y - p[1]) <= r * r) {
                        v = 30;
                    }
                }
                // The pattern fills the central square of side half. Cells alternate by the parity
                // of their summed indices, and adding half keeps those indices non-negative.
                if (Math.abs(x - c) < half * 0.5f && Math.abs(y - c) < half * 0.5f
                        && ((int) ((x - c + half) / cell) + (int) ((y - c + half) / cell)) % 2 == 0) {
                    v = 30;
                }
                px[y * size + x] = 0xff000000 | v << 16 | v << 8 | v;
            }
        }
        // Blur: three passes of a 13-pixel box filter, horizontal, then vertical, then horizontal,
        // with coordinates clamped at the edges. Only the low byte is read, which suffices because
        // every pixel is grey.
        if (!sharp) {
            for (int pass = 0; pass < 3; pass++) {
                int[] out = new int[px.length];
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        int sum = 0, n = 0;
                        for (int d = -6; d <= 6; d++) {
                            int xx = pass == 1 ? x : Math.min(size - 1, Math.max(0, x + d));
                            int yy = pass == 1 ? Math.min(size - 1, Math.max(0, y + d)) : y;
                            sum += px[yy * size + xx] & 0xff;
                            n++;
                        }
                        int v = sum / n;
                        out[y * size + x] = 0xff000000 | v << 16 | v << 8 | v;
                    }
                }
                px = out;
            }
        }
        return Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888);
    }

    static Bitmap qr(String text) throws Exception {
        // Encodes the text as a 480 × 480 QR matrix.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480);
        int[] px = new int[480 * 480];
        for (int i = 0; i < px.length; i++) {
            // Pixel i maps to x = i % 480 and y = i / 480. Set modules are black, others white.
            px[i] = m.get(i % 480, i / 480) ? 0xff000000 : 0xffffffff;
        }
        return Bitmap.createBitmap(px, 480, 480, Bitmap.Config.ARGB_8888);
    }

    /** Home decodes the product's QR code, finds its goods on the server and opens the mark capture. */
    static CameraXActivity captureFromHome() throws Exception {
        return start(CameraXActivity.class, captureIntent());
    }

    /** What home opens the mark capture with, once it has decoded the product's QR code. */
    static Intent captureIntent() throws Exception {
        // A null intent starts home as a launcher would.
        ScanQRActivity home = start(ScanQRActivity.class, null);
        CameraFrames.feed(home.imageAnalyzer, qr(CODE));
        // peekNextStartedActivity leaves the intent queued, so next() can still take and check it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = next(home, CameraXActivity.class);
        assertEquals(AnalyzerMode.CircleBitmap, intent.getSerializableExtra("analyzerMode"));
        return intent;
    }

    /** The prompt sounds are released: the loop when the screen is paused and resumed, the result sound when it stops. */
    @Test
    public void promptSoundsAreReleased() throws Exception {
        // setup() runs the screen through resume, so its looping prompt player exists.
        ActivityController<CameraXActivity> controller = Robolectric.buildActivity(CameraXActivity.class, captureIntent()).setup();
        BcxMediaPlayer sound = controller.get().mediaPlayer;
        MediaPlayer loop = sound.player;
        // Pausing and resuming must leave the loop player released (State.END).
        controller.pause().resume();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());

        sound.play();
        // The player is read again after play(), so the result sound's player is checked, not the
        // loop's.
        MediaPlayer result = sound.player;
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(result).getState());
    }

    @Test
    public void markFramesPassTheChecksAndStopAtTheEmptyUploadKey() throws Exception {
        CameraXActivity capture = captureFromHome();
        // on a first start the mode reaches the analyzer through the scanned code's image type
        assertEquals(AnalyzerMode.CircleBitmap, capture.imageAnalyzer.mode);
        assertEquals(CODE, capture.pendingCode);
        assertEquals(TakePhotoMode.AppAutoVideo, capture.takePhotoMode);

        // A blurred mark at full size and a sharp mark at 0.25 are both rejected: neither is shot.
        CameraFrames.feed(capture.imageAnalyzer, mark(0.6f, false));
        CameraFrames.feed(capture.imageAnalyzer, mark(0.25f, true));
        assertEquals(0, capture.autoShotCount);

        // a sharp mark of the right size is captured and uploaded; the upload's RSA key is empty, so it stops there
        int validations = StandInServer.validations().size();
        // The sharp full-size frame is shot. Feeding runs on the test thread, so the empty key's
        // NullPointerException reaches the test.
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> CameraFrames.feed(capture.imageAnalyzer, mark(0.6f, true)));
        assertEquals("PublicKey is null, please init it first", stop.getMessage());
        assertEquals(1, capture.autoShotCount);
        assertEquals(1, capture.frameCount);
        // After idling, no screen was opened and the server stored no validation, because the
        // upload never left.
        idle();
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertEquals(validations, StandInServer.validations().size());
    }

    /** The upload's reply handler, as uploadImage builds it for this capture mode. */
    static BcxHttpCallBack<UploadImgBean> replies(CameraXActivity capture, TakePhotoMode mode) throws Exception {
        // Takes the only constructor of CameraActivity's first anonymous class, which these tests
        // treat as uploadImage's reply handler. Its name depends on the order of anonymous classes
        // in CameraActivity.
        Constructor<?> ctor = Class.forName(CameraActivity.class.getName() + "$1").getDeclaredConstructors()[0];
        ctor.setAccessible(true);
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            // The TakePhotoMode parameter gets mode and every other parameter gets the capture
            // screen. Any other parameter type would fail in newInstance.
            args[i] = ctor.getParameterTypes()[i] == TakePhotoMode.class ? mode : capture;
        }
        @SuppressWarnings("unchecked")
        BcxHttpCallBack<UploadImgBean> callBack = (BcxHttpCallBack<UploadImgBean>) ctor.newInstance(args);
        return callBack;
    }

    /** Sends the frames as uploadImage would, with the empty key, sign and data the code's helpers leave. */
    static void upload(CameraXActivity capture, Bitmap mark, BcxHttpCallBack<UploadImgBean> callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("sign", "");
        params.put("data", "");
        // The same bitmap goes as both the mark and the original image.
        HttpServiceImpl.uploadImages(capture.pendingCode, params, mark, mark, callBack);
    }

    static UploadImgBean reply(String resultCode, String scanId) {
        UploadImgBean bean = new UploadImgBean();
        bean.setResultCode(resultCode);
        bean.setScanId(scanId);
        bean.setResultDescrip("The image could not be read");
        return bean;
    }

    @Test
    public void serverVerdictsAskForARetryOrStopAtTheResultReport() throws Exception {
        CameraXActivity capture = captureFromHome();
        // auto mode: a blurred verdict before the fifth asks for another frame
        upload(capture, mark(0.6f, false), replies(capture, TakePhotoMode.AppAutoVideo));
        waitFor(() -> capture.retryCount == 1);
        assertEquals(View.GONE, capture.rightIcon.getVisibility());
        assertTrue(!capture.analysisStopped && !capture.resultHandled);
        assertNull(shadowOf(capture).getNextStartedActivity());

        // a genuine verdict first reports the result (setValidate2) through the encrypted helpers, whose keys are
        // empty: createEncryptParam gives null and the report throws before any result screen opens
        List<Throwable> errors = new ArrayList<>();
        // The RxJava error handler collects the NullPointerException thrown on a background
        // thread. The finally block restores the default handler for later tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            upload(capture, mark(0.6f, true), replies(capture, TakePhotoMode.AppManu));
            waitFor(() -> !errors.isEmpty());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(errors.get(0) instanceof NullPointerException);
        assertTrue(capture.resultHandled);
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void failedVerdictsAndErrorsOpenTheFailScreens() throws Exception {
        CameraXActivity capture = captureFromHome();
        BcxHttpCallBack<UploadImgBean> manual = replies(capture, TakePhotoMode.AppManu);
        // A "failed" result opens the fail screen with resultCode "blurred", the code and the
        // server's description.
        manual.onSuccess(reply("failed", "S-1"));
        Intent fail = next(capture, AppraiseFailActivity.class);
        assertEquals("blurred", fail.getStringExtra("resultCode"));
        assertEquals(CODE, fail.getStringExtra("imgCode"));
        assertEquals("The image could not be read", fail.getStringExtra("description"));
        assertTrue(capture.resultHandled);

        capture.newResultPage = true;
        // resultHandled is cleared before the next reply, since the first one set it.
        capture.resultHandled = false;
        manual.onSuccess(reply("failed", "S-2"));
        // With newResultPage set, the same verdict opens ResultWebviewActivity with the scan id
        // instead.
        Intent h5 = next(capture, ResultWebviewActivity.class);
        assertEquals("blurred", h5.getStringExtra("resultCode"));
        assertEquals("S-2", h5.getStringExtra("scanId"));

        // errors: auto mode retries four times, the fifth opens the fail screen with the message
        capture.newResultPage = false;
        // retryCount is reset so the error count starts from zero.
        capture.retryCount = 0;
        BcxHttpCallBack<UploadImgBean> auto = replies(capture, TakePhotoMode.AppAutoVideo);
        for (int i = 1; i <= 4; i++) {
            capture.resultHandled = false;
            // Errors one to four each leave the screen without a started activity.
            auto.handleError(95, "timeout");
            idle();
            assertNull(shadowOf(capture).getNextStartedActivity());
        }
        // The fifth error opens the fail screen, carrying the error's message as the description.
        auto.handleError(95, "timeout");
        idle();
        assertEquals("timeout", next(capture, AppraiseFailActivity.class).getStringExtra("description"));
    }

    @Test
    public void manualModeTakesAPhotoWithTheCameraApp() throws Exception {
        CameraXActivity capture = captureFromHome();
        // Checking the cut button switches to manual mode, which asks the camera app for a photo
        // saved to photoUri.
        capture.binding.scanImgLayout.modeGroup.check(R.id.radio_btn_img_cut);
        idle();
        assertEquals(TakePhotoMode.AppManu, capture.takePhotoMode);
        ShadowActivity.IntentForResult take = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        assertEquals(capture.photoUri, take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // cancelled: back to auto capture
        shadowOf(capture).receiveResult(take.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(R.id.radioButton1, capture.binding.scanImgLayout.modeGroup.getCheckedRadioButtonId());
        assertEquals(TakePhotoMode.AppAutoVideo, capture.takePhotoMode);

        // a photo: shown, cut and uploaded, which stops at the same empty key
        capture.binding.scanImgLayout.modeGroup.check(R.id.radio_btn_img_cut);
        idle();
        take = shadowOf(capture).getNextStartedActivityForResult();
        // A sharp full-size mark is written as manu.jpg in the picture folder before the photo
        // result is delivered.
        try (FileOutputStream out = new FileOutputStream(new File(Utils.getImageDir(), "manu.jpg"))) {
            mark(0.6f, true).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Copied into a local that is never reassigned, so the lambda below can use it.
        ShadowActivity.IntentForResult photo = take;
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> shadowOf(capture).receiveResult(photo.intent, Activity.RESULT_OK, null));
        assertEquals("PublicKey is null, please init it first", stop.getMessage());
        // The photo is shown in rightIcon as frameBitmap, and the mode stays manual after the
        // upload throws.
        assertSame(capture.frameBitmap, ((BitmapDrawable) capture.rightIcon.getDrawable()).getBitmap());
        assertEquals(TakePhotoMode.AppManu, capture.takePhotoMode);
    }
}
