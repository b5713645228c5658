/*
 * Helpers shared by the capture tests, on top of the account tests' base. Before each test,
 * ConfigUtil.cache is emptied. There are also helpers to set up a screen, check which screen was
 * opened next, and read what an ImageView shows.
 */
package com.evrelix.myapplication.myapplication.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evrelix.myapplication.myapplication.user.AccountTestBase;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;

import org.junit.Before;
import org.robolectric.Robolectric;

/** What the capture and result-screen tests share besides the account tests' base: the goods cache, screens. */
abstract class CaptureTestBase extends AccountTestBase {

    /**
     * The product code the capture tests scan. In HttpServiceImplTest the server answers it with
     * is_fw_mid_page 0.
     */
    static final String CODE = "1234567890123452";

    @Before
    public void clearCache() {
        // The cache is static, so without this, one test's goods would carry into the next.
        ConfigUtil.cache.clear();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through creation and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen `from` has just opened, which must be `screen`. */
    static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns. If nothing was started,
        // getComponent throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static int image(ImageView view) {
        // Returns the resource id the shown drawable was loaded from, so tests can compare it with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The colour in the middle of the bitmap a view shows (0 while it shows none). */
    static int centre(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The middle is found by integer halving, e.g. 720 × 720 gives pixel (360, 360).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
