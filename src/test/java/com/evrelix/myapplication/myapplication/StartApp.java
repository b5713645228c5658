package com.evrelix.myapplication.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrelix.myapplication.myapplication.user.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;

/**
 * Starts the app as its host does (README: the start command): the stand-in server, BcxApplication, then the launcher
 * and each screen it opens in turn. Prints the screen it reaches and saves a PNG of it as target/screen.png.
 * With -Dagree=true it taps Agree on the first-run agreement, follows on, then starts the app a second time.
 * Not part of the test suite (its name matches none of surefire's patterns); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.ensureStarted();
        // setup() takes the splash screen through its creation and resume, so any screen it starts
        // is already queued when follow looks.
        Activity activity = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Boolean.getBoolean reads the system property "agree". The click happens only when the
        // reached screen has btn_confirm, so a run that lands elsewhere skips it.
        if (Boolean.getBoolean("agree") && activity.findViewById(R.id.btn_confirm) != null) {
            activity.findViewById(R.id.btn_confirm).performClick();
            // follow(activity) drains whatever the click started, so the second start below begins
            // with an empty queue.
            System.out.println("Agreed on " + follow(activity).getClass().getSimpleName() + "; starting a second time");
            activity = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Reached: " + activity.getClass().getSimpleName());
        printTexts(root);
        // Math.max(…, 1) keeps both sides at least one pixel, because createBitmap rejects a zero
        // width or height. A view that was never laid out gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The PNG is written into the directory of the file named by the jdk.net.hosts.file
        // property. If that property is unset, new File(null) throws NullPointerException.
        File png = new File(new File(System.getProperty("jdk.net.hosts.file")).getParentFile(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png);
    }

    /** Follows each screen that the last one opens, as the system would start it. */
    private static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each started screen is set up
        // once. The loop ends when the last screen set up started nothing.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // The screen class is taken from the intent's component. asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        return activity;
    }

    private static void printTexts(View view) {
        // Only texts that are shown and non-empty are printed, so hidden or blank views add no
        // lines.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Recursing into every child of a ViewGroup prints the texts in depth-first layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
