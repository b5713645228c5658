/*
 * Robolectric tests, with native graphics, for ScanQRActivity, the home screen. home() goes from
 * SplashActivity to home with run_num set and, optionally, the camera permission granted. qr()
 * renders a QR code into a camera-sized bitmap, and scan() feeds that frame to home's
 * imageAnalyzer through CameraFrames, then returns the intent of the screen the app opened. The
 * tests cover routing by code (product page, capture modes, unknown or rejected codes), the
 * permission dialog and panel, the toolbar, display metrics, ScanCoverView's measurement, and zoom
 * and focus. Zoom and focus are checked against a proxy camera that records every call.
 * BcxApplication statics written by a scan are read back as evidence of how a code was parsed.
 */
package com.evrelix.myapplication.myapplication.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.MutableLiveData;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXManager;
import com.evrelix.myapplication.myapplication.user.HelpCenterTwoActivity;
import com.evrelix.myapplication.myapplication.user.MineActivity;
import com.evrelix.myapplication.myapplication.user.SplashActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.views.ScanCoverView;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraFrames;

/** Home (ScanQRActivity): the camera permission, a product's QR code scanned from camera frames, the screen's tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanHomeTest extends CaptureTestBase {

    /** From the app's start (agreement already accepted) to home. */
    private static ScanQRActivity home(boolean cameraAllowed) {
        ConfigUtil.getMmkv().encode("run_num", 2);
        if (cameraAllowed) {
            // Without this grant, home shows the permission flow and never creates imageAnalyzer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        SplashActivity splash = start(SplashActivity.class, null);
        // next() returns the intent the splash started, so home is opened exactly as the splash
        // hands off to it.
        ScanQRActivity home = start(ScanQRActivity.class, next(splash, ScanQRActivity.class));
        // Work posted during start-up runs before the test touches the screen.
        idle();
        return home;
    }

    private static Bitmap qr(String text) throws Exception {
        // The 480×480 code is drawn into a 640×480 frame at x offset 80, i.e. (640 − 480) / 2, so
        // it sits centred on a white frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480);
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 480; x++) {
                if (matrix.get(x, y)) {
                    bitmap.setPixel(x + 80, y, Color.BLACK);
                }
            }
        }
        return bitmap;
    }

    /** Points the camera at a QR code holding text; returns the screen the app opens. */
    private static Intent scan(ScanQRActivity home, String text) throws Exception {
        CameraFrames.feed(home.imageAnalyzer, qr(text));
        // peek waits without consuming the intent; the following get removes it so later checks
        // see only new starts.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void productPageCode() throws Exception {
        ScanQRActivity home = home(true);
        Intent page = scan(home, "1234567890123453");

        assertEquals(ProductWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("a0027", page.getStringExtra("batch"));
        assertEquals("1234567890123453", page.getStringExtra("fwcode"));
        assertEquals("1234567890123453", page.getStringExtra("imageName"));
        // Analysis stays stopped while the next screen is open.
        assertTrue(home.imageAnalyzer.closed);
    }

    @Test
    public void markCaptureCode() throws Exception {
        ScanQRActivity home = home(true);
        Intent capture = scan(home, "1234567890123452");

        assertEquals(CameraXActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(CameraXImageAnalyzer.AnalyzerMode.CircleBitmap, capture.getSerializableExtra("analyzerMode"));
        // codeType 2 and the stored code are the globals the capture screen reads; the goods are
        // cached as well.
        assertEquals(2, BcxApplication.codeType);
        assertEquals("1234567890123452", BcxApplication.fwCode);
        assertNotNull(ConfigUtil.getGoodsBean("1234567890123452"));
    }

    /** A split-package code is captured with its QR code and the mark together; a batch may come before a hyphen. */
    @Test
    public void codeParsing() throws Exception {
        ScanQRActivity home = home(true);
        Intent capture = scan(home, "8800112233445565");
        assertEquals(CameraXImageAnalyzer.AnalyzerMode.QrCodeAndBitmap, capture.getSerializableExtra("analyzerMode"));
        // codeType 5 marks a split-package code, and the batch a0027 comes from the server's
        // goods.
        assertEquals(5, BcxApplication.codeType);
        assertEquals("a0027", BcxApplication.batch);

        // Batch b7, code 1234567890125: the server knows no such goods, so nothing opens and scanning goes on.
        home.imageAnalyzer.closed = false;
        CameraFrames.feed(home.imageAnalyzer, qr("b7-1234567890125"));
        // Analysis closes as soon as the frame decodes, before the goods lookup answers.
        assertTrue(home.imageAnalyzer.closed);
        assertEquals("b7", BcxApplication.batch);
        assertEquals("1234567890125", BcxApplication.fwCode);
        // The goods lookup finds nothing, so analysis reopens and no screen starts.
        waitFor(() -> !home.imageAnalyzer.closed);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rejectedCode() throws Exception {
        ScanQRActivity home = home(true);
        // An old 15-character code is not accepted on home.
        CameraFrames.feed(home.imageAnalyzer, qr("880011223344556"));
        // A rejected code has no event to wait for, so the test sleeps briefly and then drains the
        // looper before checking that nothing happened.
        Thread.sleep(300);
        idle();

        assertNull(shadowOf(home).getNextStartedActivity());
        // A 15-character code leaves analysis open, so scanning carries on.
        assertFalse(home.imageAnalyzer.closed);
    }

    /** A finger on the screen where `target` is drawn: the window hands it to the view on top there. */
    private static void touchOver(Activity activity, View target) throws Exception {
        // The fast-click guard is cleared so that this touch is not dropped as a repeat of an
        // earlier tap.
        clearFastClickGuard();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The point is the centre of target in window coordinates, which is where the decor view
        // hit-tests.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching through the decor view, not to target itself, lets whichever view is on top
        // at that point receive the touch.
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void refusedCamera() throws Exception {
        // With the request count at 0, home opens the explanatory dialog before asking for the
        // camera.
        ConfigUtil.getMmkv().encode("requested_permission_count", 0);
        ScanQRActivity home = home(false);
        MessageTipDialog dialog = (MessageTipDialog) home.getSupportFragmentManager().findFragmentByTag("cameraPermission");
        assertEquals(home.getString(R.string.txt_camera_permission), dialog.contentView.getText().toString());
        assertNull(home.imageAnalyzer);

        // The user agrees to be asked, then refuses the camera.
        tap(dialog.confirmButton);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The grant result is delivered by hand as DENIED, standing in for the user refusing the
        // system prompt.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // After the refusal, the tap-to-request panel is shown and the camera stays unbound.
        View panel = home.binding.clickScanLayout.rootLayout;
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull(home.imageAnalyzer);

        // Next time home opens, the tap-to-request panel shows without the dialog and covers the screen's buttons:
        // a tap where Save is drawn reaches the panel, which asks again.
        ScanQRActivity again = home(false);
        // On the next start, the count has gone up, so no dialog appears; only the panel shows.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("cameraPermission"));
        assertEquals(View.VISIBLE, again.binding.clickScanLayout.rootLayout.getVisibility());
        touchOver(again, again.binding.actionButton);
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("cameraPermission"));
    }

    @Test
    public void screenTools() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor lightSensor = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // The light sensor is added before home starts, so home's observer can find it and
        // register.
        shadowOf(sensors).addSensor(lightSensor);
        ScanQRActivity home = home(true);
        // The ambient light is followed while the screen is shown.
        SensorEvent light = SensorEventBuilder.newBuilder(lightSensor, new float[]{180f}).build();
        shadowOf(sensors).sendSensorEventToListeners(light);
        // The observer stores the latest lux value it received, 180 here.
        assertEquals(180f, home.lightObserver.lightLevel, 0f);

        tap(home.binding.menuLayout);
        next(home, MineActivity.class);
        tap(home.binding.toolLayout);
        next(home, HelpCenterTwoActivity.class);
        tap(home.binding.titleLayout.secondImage);
        next(home, HelpCenterTwoActivity.class);
        tap(home.binding.titleLayout.thirdImage);
        next(home, MineActivity.class);

        // Save the current frame to the gallery.
        CameraFrames.feed(home.imageAnalyzer, qr("not a product"));
        tap(home.binding.actionButton);
        // The save inserts one MediaStore row, and its mime_type shows the frame was written as a
        // JPEG.
        assertEquals("image/jpeg", shadowOf(home.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString("mime_type"));

        // The first title icon finishes home.
        tap(home.binding.titleLayout.firstImage);
        assertTrue(home.isFinishing());
    }

    /** Home's resources keep the window's size while the camera is set up from the whole screen's, and it leaves no receiver. */
    @Test
    public void homeKeepsTheWindowMetricsAndLeavesNoReceiver() throws Exception {
        DisplayMetrics window = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        int windowHeight = window.heightPixels;
        // the screen is taller than the app's window by a navigation bar
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(windowHeight + 96);
        ConfigUtil.getMmkv().encode("run_num", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A controller is used instead of start() so the test can drive the activity through
        // pause, stop and destroy.
        ActivityController<ScanQRActivity> controller = Robolectric.buildActivity(ScanQRActivity.class).setup();
        ScanQRActivity home = controller.get();
        waitFor(() -> home.cameraManager.displayMetrics != null);
        // The camera manager uses the real screen size, while the activity's resources keep the
        // window's size.
        assertEquals(windowHeight + 96, home.cameraManager.displayMetrics.heightPixels);
        assertEquals(windowHeight, home.getResources().getDisplayMetrics().heightPixels);

        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // After destroy, no registered receiver still listens for DOWNLOAD_COMPLETE.
            assertFalse(registered.getIntentFilter().hasAction("android.intent.action.DOWNLOAD_COMPLETE"));
        }
    }

    /** With an exact width and a free height, the code cover of home's panel is as high as its ratio asks, and lays out its image. */
    @Test
    public void codeCoverMeasuresItsImageAtItsRatio() throws Exception {
        View panel = home(true).getLayoutInflater().inflate(R.layout.layout_scan_bcx_img, null);
        ScanCoverView cover = panel.findViewById(R.id.scan_cover_view);
        // An exact width of 400 with an unspecified height yields 250, a width-to-height ratio of
        // 8:5.
        cover.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cover.layout(0, 0, 400, cover.getMeasuredHeight());
        assertEquals(250, cover.getMeasuredHeight());
        View image = cover.getChildAt(0);
        // The image child is laid out 64dp tall, truncated to whole pixels.
        assertEquals((int) (64 * cover.getResources().getDisplayMetrics().density), image.getHeight());
    }

    /** A bound camera with a zoom range of 1 to 8 that records what the app asks of it. */
    private static List<Object> bindFakeCamera(CameraXManager manager) {
        List<Object> calls = new ArrayList<>();
        // The zoom state reports a maximum of 8 and a minimum of 1, and 0 for everything else; it
        // records nothing.
        ZoomState zoom = (ZoomState) fake(ZoomState.class, calls);
        MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(zoom);
        Object[] parts = new Object[2];
        // One proxy implements Camera, CameraInfo and CameraControl. The two getters return the
        // proxy itself, and every other call is recorded as its name followed by its first
        // argument, or null when it has none.
        Camera camera = (Camera) Proxy.newProxyInstance(Camera.class.getClassLoader(),
                new Class<?>[]{Camera.class, CameraInfo.class, CameraControl.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getZoomState": return zoomState;
                        case "getCameraInfo": case "getCameraControl": return proxy;
                        default:
                            calls.add(method.getName());
                            calls.add(args == null ? null : args[0]);
                            return null;
                    }
                });
        // The fields are assigned directly so the manager works against the proxy without binding
        // a real camera.
        manager.lifecycleCamera = camera;
        manager.cameraInfo = (CameraInfo) camera;
        manager.cameraControl = (CameraControl) camera;
        return calls;
    }

    private static Object fake(Class<?> type, List<Object> calls) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getName().equals("getMaxZoomRatio") ? 8f : method.getName().equals("getMinZoomRatio") ? 1f : 0f);
    }

    @Test
    public void zoomAndFocus() throws Exception {
        // scaleNormal is a static that the bar writes, so it is saved here and restored after the
        // bar check.
        float normal = BcxApplication.scaleNormal;
        ScanQRActivity home = home(true);
        CameraXManager manager = home.cameraManager;
        List<Object> calls = bindFakeCamera(manager);

        // Pinch and stored zoom go through applyZoomRatio: clamped to the camera's range, bar in tenths.
        manager.applyZoomRatio(12f);
        // 12 is clamped to the maximum of 8, and the bar shows tenths of the ratio: 8 × 10 = 80;
        // its minimum of 10 corresponds to a ratio of 1.
        assertEquals(8f, manager.zoomRatio, 0f);
        assertEquals(80, home.binding.scanImgLayout.seekBar.getProgress());
        assertEquals(1, home.binding.scanImgLayout.seekBar.getMin() / 10);

        // Dragging the bar to 2.5x zooms and is remembered for home's next start.
        calls.clear();
        home.binding.scanImgLayout.seekBar.setProgress(25);
        // A progress of 25 becomes a ratio of 2.5, which is sent to the camera once and stored as
        // the saved zoom.
        assertEquals(List.of("setZoomRatio", 2.5f), calls);
        assertEquals(2.5f, BcxApplication.scaleNormal, 0f);
        BcxApplication.scaleNormal = normal;

        // A tap on the preview focuses there for 1.5 s.
        calls.clear();
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN on the preview is enough to start focusing at that point.
        home.binding.previewView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        assertEquals("startFocusAndMetering", calls.get(0));
        assertEquals(1500, ((FocusMeteringAction) calls.get(1)).getAutoCancelDurationInMillis());
    }
}
