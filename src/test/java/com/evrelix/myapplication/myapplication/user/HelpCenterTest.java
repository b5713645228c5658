/*
 * Drives the help-centre activity and the JS bridge page under Robolectric, using start, tap,
 * follow, idle, waitFor and toast inherited from AccountTestBase. Each help test opens the
 * activity with a defaultTap extra that picks the pager page, then finds the resumed fragment of
 * the expected type through shown and inspects its views. The bridge test plays the page's side:
 * it invokes the interface registered as _dsbridge through reflection and reads back the
 * JavaScript the activity evaluated in the WebView.
 */
package com.evrelix.myapplication.myapplication.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.user.js.AndroidWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/** The help centre's two tabs and its service button, and the JS bridge page. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest extends AccountTestBase {

    /**
     * Returns the first fragment held by the activity's manager that has the requested type and is
     * resumed. A fragment of that type that exists but is not resumed is passed over. When nothing
     * matches it throws AssertionError naming the class, rather than returning null.
     */
    private static <T extends Fragment> T shown(HelpCenterTwoActivity help, Class<T> type) {
        for (Fragment fragment : help.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void videoTabPlaysTheHelpVideoAndServiceOpensContact() throws Exception {
        // As the H5 command helpVideo opens it.
        HelpCenterTwoActivity help = start(HelpCenterTwoActivity.class, new Intent().putExtra("defaultTap", "video"));
        // defaultTap "video" must select page 0, and the two tab titles fix the order as video,
        // then graphic.
        assertEquals(0, help.pager.getCurrentItem());
        assertEquals(help.getString(R.string.help_tab_video), help.tabLayout.getTabAt(0).getText().toString());
        assertEquals(help.getString(R.string.help_tab_graphic), help.tabLayout.getTabAt(1).getText().toString());
        ShadowVideoView video = shadowOf(shown(help, HelpVideoFragment.class).videoView);
        // Only the suffix "/" plus the raw resource id is compared, so whatever comes before it in
        // the URI is not pinned.
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.help_video));
        // START means playback was started on the view, not merely that its URI was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        tap(help.binding.button);
        follow(help, ContactUsActivity.class);
    }

    @Test
    public void pictureTabShowsTheThreeStepImages() throws Exception {
        // As the H5 command helpText opens it.
        HelpCenterTwoActivity help = start(HelpCenterTwoActivity.class, new Intent().putExtra("defaultTap", "img"));
        // defaultTap "img" selects page 1, the graphic tab.
        assertEquals(1, help.pager.getCurrentItem());
        android.view.View page = shown(help, HelpGraphicFragment.class).requireView();
        // Each row holds two acceptable drawables for one step, so the check passes whichever of
        // the pair the fragment chooses.
        int[][] steps = {{R.mipmap.help_step_1, R.mipmap.help_step_1_en}, {R.mipmap.help_step_2, R.mipmap.help_step_2_en},
                {R.mipmap.help_step_3, R.mipmap.help_step_3_en}};
        int[] views = {R.id.step_image_1, R.id.step_image_2, R.id.step_image_3};
        for (int i = 0; i < 3; i++) {
            ImageView image = page.findViewById(views[i]);
            // getCreatedFromResId reports the resource the drawable was loaded from, which
            // identifies the shown image without comparing bitmaps.
            int shownId = shadowOf(image.getDrawable()).getCreatedFromResId();
            assertTrue(shownId == steps[i][0] || shownId == steps[i][1]);
        }
    }

    /** What the page's dsbridge.js does: calls "_dsbridge".call(method, {"data":..,"_dscbstub":..}). */
    private static String callFromPage(ShadowWebView web, String method, String args) throws Exception {
        // The object registered under "_dsbridge" is fetched from the shadow, and its call(String,
        // String) is looked up by reflection. setAccessible lets invoke go through even when that
        // object's class is not public.
        Object bridge = web.getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, args);
    }

    @Test
    public void bridgePageAnswersThePageAndCallsIntoIt() throws Exception {
        AndroidWebViewActivity page = start(AndroidWebViewActivity.class, new Intent());
        ShadowWebView web = shadowOf(page.webView);
        assertEquals("https://ie.icoa.cn/", web.getLastLoadedUrl());

        // A synchronous call returns its answer directly as the call's string: code 0, with the
        // data echoed plus a suffix.
        assertEquals("{\"code\":0,\"data\":\"hi [syn call from Android]\"}",
                callFromPage(web, "testSyn", "{\"data\":\"hi\"}"));
        // Commands need the result screen; here they are refused.
        assertEquals("{\"code\":0,\"data\":\"fail\"}",
                callFromPage(web, "nativeForJsSync", "{\"data\":\"{\\\"cmd\\\":\\\"helpText\\\"}\"}"));
        // An async call carries _dscbstub, and its answer arrives later as JavaScript calling that
        // stub. idle() runs the posted work before the evaluated script is read.
        callFromPage(web, "testAsyn", "{\"data\":\"hi\",\"_dscbstub\":\"dscb1\"}");
        idle();
        assertTrue(web.getLastEvaluatedJavascript().startsWith("dscb1({\"code\":0,\"data\":\"hi [asyn call from Android]\"}"));

        // Progress arrives step by step on its own thread, then completes.
        callFromPage(web, "testProgress", "{\"data\":\"job\",\"_dscbstub\":\"dscb2\"}");
        // Progress comes from another thread, and each update replaces the last evaluated script.
        // waitFor polls, collecting every distinct script until the completion text appears, so
        // the next assertion can require at least one intermediate dscb2 call carrying a percent
        // sign.
        Set<String> seen = new HashSet<>();
        waitFor(() -> {
            seen.add(web.getLastEvaluatedJavascript());
            return web.getLastEvaluatedJavascript().contains("job [progress completed]");
        });
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("dscb2(") && s.contains("%")));

        // The button asks the page's jsMethod; its answer is shown.
        tap(page.findViewById(R.id.callH5Button));
        // The native-to-page call goes through window._handleMessageFromNative, with the method
        // name and the argument text inside the script.
        String asked = web.getLastEvaluatedJavascript();
        assertTrue(asked.startsWith("window._handleMessageFromNative(") && asked.contains("jsMethod")
                && asked.contains("来自原生的调用"));
        // The page's reply is played back as _dsb.returnValue with id 0 and complete true, and the
        // returned data must appear as a toast.
        callFromPage(web, "_dsb.returnValue", "{\"id\":0,\"data\":\"page got it\",\"complete\":true}");
        assertEquals("page got it", toast());
    }
}
