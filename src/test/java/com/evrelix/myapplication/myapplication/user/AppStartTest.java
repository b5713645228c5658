/*
 * Covers the launch sequence. SplashActivity sends a first run to AgreementNoteActivity. Accepting
 * there records run_num 2, brings up the SDKs and goes back through splash to ScanQRActivity,
 * while declining exits the process. A notification channel named after the package is the sign
 * that SDK setup ran. Tests chain screens by reading the next started intent from the shadow
 * application and building the expected activity from it, and the crash handler taken at
 * construction is put back after every test.
 */
package com.evrelix.myapplication.myapplication.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.scan.ScanQRActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/**
 * App start: BcxApplication, the launcher SplashActivity, the first-run agreement note, home. Home itself
 * (ScanQRActivity) belongs to the scan tests; here it is the screen the start opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Bugly, one of the SDKs a start brings up, installs a JVM-wide crash handler that ends the process. */
    private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreCrashHandler() {
        // Without this, a handler that an SDK installed in one test would stay for every later
        // test in the JVM.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /** The screen the last one asked for; it finished itself on the way. */
    private static Intent next(Activity from, Class<? extends Activity> expected) {
        // The intent is returned so the caller can build the next screen from it, extras included.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return intent;
    }

    private static AgreementNoteActivity launchFresh() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a fresh install, splash must open the agreement note.
        return Robolectric.buildActivity(AgreementNoteActivity.class, next(splash, AgreementNoteActivity.class)).setup().get();
    }

    @Test
    public void freshInstallShowsTheAgreementBehindTheGuard() {
        BcxApplication app = (BcxApplication) RuntimeEnvironment.getApplication();
        // The guard is in force: not debuggable, so the process lives on and the watcher thread runs.
        assertEquals(0, app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        // The thread named SafeGuardThread must already be running once the application has been
        // created.
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("SafeGuardThread")));
        // No SDK starts before the agreement.
        assertNull(app.getSystemService(NotificationManager.class).getNotificationChannel(app.getPackageName()));

        AgreementNoteActivity note = launchFresh();
        String text = note.binding.noteText.getText().toString();
        // The note's text must contain both the agreement title and the privacy policy title.
        assertTrue(text.contains(note.getString(R.string.str_txt_Agreement)));
        assertTrue(text.contains(note.getString(R.string.str_txt_PrivacyPolicy)));
    }

    @Test
    public void agreeingRecordsItStartsTheSdksAndGoesHome() {
        AgreementNoteActivity note = launchFresh();
        note.findViewById(R.id.btn_confirm).performClick();

        // Accepting stores run_num 2, the same value aSecondStartGoesStraightHome writes to act as
        // a later start.
        assertEquals(2, ConfigUtil.getMmkv().decodeInt("run_num", 0));
        BcxApplication app = (BcxApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(app.getPackageName()));
        // Accepting goes back through splash, which now goes home.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next(note, SplashActivity.class)).setup().get();
        next(splash, ScanQRActivity.class);
    }

    @Test
    public void aSecondStartGoesStraightHome() {
        ConfigUtil.getMmkv().encode("run_num", 2);
        BcxApplication app = (BcxApplication) RuntimeEnvironment.getApplication();
        // The application object already exists, so onCreate is rerun after writing run_num; with
        // run_num 2 it sets up the SDKs at once.
        app.onCreate();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(app.getPackageName()));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, ScanQRActivity.class);
    }

    @Test
    public void decliningExits() {
        AgreementNoteActivity note = launchFresh();
        // System.exit cannot be caught; a SecurityManager that throws from checkExit turns it into
        // an exception that carries the status.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so only exiting is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            note.findViewById(R.id.btn_cancel).performClick();
            fail("declining did not exit");
        } catch (SecurityException e) {
            // Declining exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Declining leaves run_num unwritten, so it reads as the default 0.
        assertEquals(0, ConfigUtil.getMmkv().decodeInt("run_num", 0));
    }
}
