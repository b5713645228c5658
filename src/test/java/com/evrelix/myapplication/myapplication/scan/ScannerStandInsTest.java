/*
 * Drives the granted branch of two runtime permission requests under Robolectric: the scan
 * screen's camera request and the capture screen's location request. Each test starts a screen and
 * finds the MessageTipDialog it shows. It hands that dialog to allow, which taps confirm, checks
 * that exactly one permission was asked, grants it in the shadow application and sends the granted
 * answer back through the activity. The assertions then check the state that appears only after
 * the grant: an image analyzer wired to the scan activity, or a location client on the capture
 * screen.
 */
package com.evrelix.myapplication.myapplication.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/**
 * Permissions asked of Android through the XXPermissions stand-in and allowed by the user: the
 * granted branches of the scanner's camera request (ScanHomeTest covers the refusal) and of the
 * capture's location request.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerStandInsTest extends CaptureTestBase {

    /** The user allows the permission the dialog's confirm asked for; the system hands the answer back. */
    private static void allow(Activity screen, MessageTipDialog dialog, String permission) throws Exception {
        // Confirm is what sends the system request, so getLastRequestedPermission has something to
        // return only after this tap.
        tap(dialog.confirmButton);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Exactly one permission must have been asked for; a request that bundled others fails
        // here.
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
        // The grant goes into the shadow application before the answer is dispatched, so the
        // permission is already held when the result arrives.
        shadowOf(screen.getApplication()).grantPermissions(permission);
        // Robolectric delivers no permission result by itself. This intent carries the names and
        // results under the platform's extra keys, which Activity's dispatch method reads.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED});
        // The dispatch method is hidden, so it is called reflectively with the request code the
        // screen used, as a real grant would be delivered.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
        // Runs the main-looper work that the grant posted.
        idle();
    }

    private static MessageTipDialog dialog(BaseActivity screen) {
        // Both screens put their permission dialog under the tag "cameraPermission", the location
        // dialog included; null means no dialog was shown.
        return (MessageTipDialog) screen.getSupportFragmentManager().findFragmentByTag("cameraPermission");
    }

    @Test
    public void cameraStartsOnceTheUserAllowsIt() throws Exception {
        // The stored request count is zeroed before the screen starts, so this run begins with no
        // earlier requests on record.
        ConfigUtil.getMmkv().encode("requested_permission_count", 0);
        ScanQRActivity scan = start(ScanQRActivity.class, new Intent());
        // Before the grant no analyzer exists, so the camera does not start on creation alone.
        assertNull(scan.imageAnalyzer);
        allow(scan, dialog(scan), Manifest.permission.CAMERA);
        assertNotNull(scan.imageAnalyzer);
        // The analyzer reports back to the scan activity itself.
        assertEquals(scan, scan.imageAnalyzer.callback);
        assertEquals(View.GONE, scan.binding.clickScanLayout.rootLayout.getVisibility());
    }

    @Test
    public void captureLocatesOnceTheUserAllowsLocation() throws Exception {
        // A start after the agreement was accepted: the SDKs (AMap's privacy consent among them) are set up.
        ConfigUtil.getMmkv().encode("run_num", 2);
        // initSdks is called directly because the application object already exists; writing
        // run_num alone would not set anything up.
        BcxApplication.instance.initSdks();
        // Camera and sound are granted in advance, so the only request left to answer is the
        // location one.
        new MarkCaptureTest().grantCameraAndSound();
        CameraXActivity capture = MarkCaptureTest.captureFromHome();
        // A second after the capture shows, it checks for location.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MessageTipDialog ask = dialog(capture);
        assertEquals(capture.getString(R.string.message_tip_location_permission), ask.content);
        // There is no location client before the grant; allow must lead to its creation.
        assertNull(capture.locationUtil.locationClient);
        allow(capture, ask, Manifest.permission.ACCESS_FINE_LOCATION);
        assertNotNull(capture.locationUtil.locationClient);
    }
}
