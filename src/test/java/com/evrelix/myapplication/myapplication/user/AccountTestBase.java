/*
 * Shared helpers for the Robolectric screen tests: starting StandInServer before each test,
 * running the main looper, tapping past the app's fast-click guard, starting activities and
 * following the intents they launch, and reading or writing the login JSON kept in MMKV under
 * "login_info". Server calls finish on other threads, so waitFor alternates sleeping with draining
 * the main looper until its condition holds.
 */
package com.evrelix.myapplication.myapplication.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.Utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** What the screen tests share: the stand-in server, moving between screens, waiting. */
public abstract class AccountTestBase {

    @Before
    public void startServer() {
        // Runs before every test in a subclass, so each test can reach the server.
        StandInServer.ensureStarted();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's answers arrive on the main thread after the server replied. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times with a 25 ms sleep, about ten seconds in all, draining the
        // looper each round so posted replies get to run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        // A final idle and assertion turn a timeout into a test failure instead of letting the
        // test go on.
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** Utils.isFastClick drops taps less than a second apart, which a person's taps here are not. */
    protected static void clearFastClickGuard() throws Exception {
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so null stands for the instance; zero puts the last click far in
        // the past.
        last.setLong(null, 0L);
    }

    protected static void tap(View view) throws Exception {
        clearFastClickGuard();
        view.performClick();
        // Idling after the click runs whatever the click posted.
        idle();
    }

    /** The page a web view loads from this URL, as the stand-in server answers it (an error status throws). */
    protected static Document served(String url) throws IOException {
        return Jsoup.connect(url).get();
    }

    static String toast() {
        idle();
        // String.valueOf makes a missing toast read as the text "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static MineActivity mine() {
        return start(MineActivity.class, null);
    }

    /** Starts the screen that `from` has just opened, which must be `screen`. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the screen launched a different activity, or throws if it launched
        // none.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static void storeLogin(String mobile, String nickname) {
        // Fixed CustomerID and member_id; mobile and nickname are pasted into the JSON unescaped,
        // so they must not contain quotes.
        ConfigUtil.getMmkv().encode("login_info", "{\"CustomerID\":\"C1\",\"member_id\":\"1\",\"mobile\":\"" + mobile
                + "\",\"nickname\":\"" + nickname + "\"}");
    }

    static String storedLogin() {
        return ConfigUtil.getMmkv().decodeString("login_info");
    }
}
