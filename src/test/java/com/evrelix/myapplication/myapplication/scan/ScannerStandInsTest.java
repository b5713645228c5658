package com.evrelix.myapplication.myapplication.scan;

import static org.junit.Assert.assertArrayEquals;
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
import android.os.Looper;
import android.view.View;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.Utils;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import standin.camera.CameraFrames;

/**
 * The home scanner through the stand-ins: the camera permission asked of Android (XXPermissions),
 * and camera frames (camera stand-in) decoded by the detector (libhh stand-in) in the app's analyzer.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerStandInsTest {

    private static final String CODE = "1234567890123452";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; Utils.isFastClick drops taps less than a second apart, which a person's taps here are not. */
    private static void tap(View view) throws Exception {
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        view.performClick();
        idle();
    }

    private static ScanQRActivity start() {
        return Robolectric.buildActivity(ScanQRActivity.class, new Intent()).setup().get();
    }

    /** Android's answer to the scanner's last permission request, as the user gives it (the system's dispatch). */
    private static void answer(ScanQRActivity scan, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(scan.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        ReflectionHelpers.callInstanceMethod(Activity.class, scan, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, data));
        idle();
    }

    private static MessageTipDialog permissionDialog(ScanQRActivity scan) {
        return (MessageTipDialog) scan.getSupportFragmentManager().findFragmentByTag("cameraPermission");
    }

    @Test
    public void cameraPermissionDeniedThenGranted() throws Exception {
        ScanQRActivity scan = start();
        assertEquals(1, ConfigUtil.getMmkv().decodeInt("requested_permission_count", 0));
        tap(permissionDialog(scan).confirmButton);
        answer(scan, PackageManager.PERMISSION_DENIED);
        assertEquals(scan.getString(R.string.permission_lose), scan.qrFinderView.labelText);
        View tapToScan = scan.binding.clickScanLayout.rootLayout;
        assertEquals(View.VISIBLE, tapToScan.getVisibility());
        assertNull(scan.imageAnalyzer);

        // The stored count makes the next start offer the button instead of the dialog.
        ScanQRActivity again = start();
        assertNull(permissionDialog(again));
        assertEquals(View.VISIBLE, again.binding.clickScanLayout.rootLayout.getVisibility());

        tap(tapToScan);
        tap(permissionDialog(scan).confirmButton);
        answer(scan, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.GONE, tapToScan.getVisibility());
        assertNotNull(scan.imageAnalyzer);
    }

    @Test
    public void framesAreDecodedUntilACodeIsFound() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanQRActivity scan = start();
        Bitmap blank = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffd8d8d8);
        CameraFrames.feed(scan.imageAnalyzer, blank);
        assertFalse(scan.imageAnalyzer.closed);

        // The camera's landscape frame of the product's code, as an image file.
        BitMatrix qr = new QRCodeWriter().encode(CODE, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = blank.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                if (qr.get(x, y)) {
                    frame.setPixel(260 + x, 140 + y, 0xff141414);
                }
            }
        }
        File file = new File(scan.getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CameraFrames.feed(scan.imageAnalyzer, file);
        assertTrue(scan.imageAnalyzer.closed);
        assertEquals(CODE, BcxApplication.scanResult);
        assertEquals(CODE, scan.pendingCode);
        // The analyzer turned the frame upright before decoding.
        assertEquals(480, scan.imageAnalyzer.rotatedBitmap.getWidth());
    }
}
