/*
 * Tests the two photo-report screens against StandInServer: feedback opened from Mine, and the
 * counterfeit report opened with a scanned code. A test logs in through the real login flow so the
 * server knows the user, fills in the form and opens the gallery from the upload view's add cell.
 * pick then plays the gallery's part, running the app's own compress engine and result listener.
 * After submitting, the test reads the fields the server recorded and checks that the uploaded
 * images hold the picked files' bytes. The refusal tests check that an invalid form shows a toast
 * and that the server records nothing.
 */
package com.evrelix.myapplication.myapplication.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;
import com.evrelix.myapplication.myapplication.views.flow.RoundImageUploadView;
import com.evrelix.open.beans.UploadImgBean;
import com.evrelix.open.beans.YwymGoodsBean;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/** Feedback (from Mine) and the counterfeit report (from a result screen), each with photos. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest extends AccountTestBase {

    /** Logs in through the login screen, so the stand-in server knows the user named in fkuser. */
    private static void logIn(String mobile) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.agreeCheckBox.setChecked(true);
        login.phoneInput.setText(mobile);
        // Send code comes first, so the server issues a code for this mobile that can then be read
        // back.
        tap(login.sendCodeView);
        waitFor(() -> StandInServer.smsCode(mobile) != null);
        login.codeInput.setText(StandInServer.smsCode(mobile));
        tap(login.loginButton);
        // Waiting for the stored login keeps later screens from opening before the login is
        // complete.
        waitFor(() -> !TextUtils.isEmpty(storedLogin()));
    }

    /** Image files such as a gallery holds. */
    private static List<File> photos(Activity activity, int count) throws Exception {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each image gets one differently placed pixel at (i, i), so the images made in one
            // call differ and assertUploaded can tell them apart.
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            image.setRGB(i, i, 0xff3366);
            File file = new File(activity.getCacheDir(), "photo" + i + ".jpg");
            ImageIO.write(image, "jpg", file);
            files.add(file);
        }
        return files;
    }

    /**
     * Plays the gallery's part once the app has opened it: the user picks the files, the gallery runs the app's
     * compress engine on them and hands the results to the app's result listener.
     */
    private static void pick(Activity activity, List<File> files, int expectedMax) throws Exception {
        // The add cell must have launched the library's selector activity; the test never runs
        // that activity.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), gallery.getComponent().getClassName());
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // The selector config holds the maximum the app set from its free slots: 3 with no photos,
        // 1 with two.
        assertEquals(expectedMax, config.maxSelectNum);
        ArrayList<Uri> sources = new ArrayList<>();
        for (File file : files) {
            sources.add(Uri.fromFile(file));
        }
        Map<String, String> compressed = new ConcurrentHashMap<>();
        // The app's compress engine is called directly with file URIs; the callback records each
        // source key with its output path, and a null path becomes the text "null".
        config.compressFileEngine.onStartCompress(activity, sources,
                (source, path) -> compressed.put(source, String.valueOf(path)));
        // The map is concurrent and waitFor is used because compression may report from other
        // threads.
        waitFor(() -> compressed.size() == files.size());
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = LocalMedia.create();
            media.setPath(Uri.fromFile(file).toString());
            media.setRealPath(file.getAbsolutePath());
            // A compressed path is matched by the file name at the end of its source key; a "null"
            // result leaves the media without a compress path.
            for (Map.Entry<String, String> e : compressed.entrySet()) {
                if (e.getKey().endsWith(file.getName()) && !"null".equals(e.getValue())) {
                    media.setCompressPath(e.getValue());
                }
            }
            result.add(media);
        }
        // Hands the picks to the listener the app registered, as the selector would when the user
        // finishes.
        config.onResultCallListener.onResult(result);
    }

    /** The uploaded images named in a stored imageurl ("[u1, u2]") hold the bytes of the picked files. */
    private static void assertUploaded(String imageUrls, List<File> files) throws Exception {
        // Strips the brackets and splits on ", ": "[u1, u2]" gives u1 and u2.
        String[] urls = imageUrls.substring(1, imageUrls.length() - 1).split(", ");
        assertEquals(files.size(), urls.length);
        List<String> sent = new ArrayList<>();
        for (String url : urls) {
            // ISO-8859-1 maps every byte to exactly one char, so comparing the strings compares
            // the bytes exactly.
            sent.add(new String(Files.readAllBytes(StandInServer.image(url).toPath()), "ISO-8859-1"));
        }
        for (File file : files) {
            // Each picked file must match some uploaded image; the order is not checked.
            assertTrue(sent.contains(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1")));
        }
    }

    /** Taps the add cell. The gallery ignores opening twice within 600 ms (its DoubleUtils), a person's taps here are not. */
    private static void tapAdd(RoundImageUploadView upload) throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A large negative last-click time keeps the next tap well outside the 600 ms window.
        last.setLong(null, -10_000L);
        // The add cell is always the upload view's last child.
        tap(upload.getChildAt(upload.getChildCount() - 1));
    }

    @Test
    public void feedbackFromMineSendsTypePhoneTextAndPhotos() throws Exception {
        logIn("13811112222");
        MineActivity mine = mine();
        tap(mine.binding.llAction5);
        FeedBackActivity feedback = follow(mine, FeedBackActivity.class);
        // The phone field is prefilled with the logged-in mobile.
        assertEquals("13811112222", feedback.phoneInput.getText().toString());

        feedback.contentInput.setText("The scanner freezes after the second photo");
        // The counter shows the length over 200; the description is 42 characters.
        assertEquals("42/200", feedback.wordCountView.getText().toString());
        // Selecting grid position 2 is later sent as fktype "3".
        feedback.typeGrid.performItemClick(feedback.typeGrid.getChildAt(2), 2, 2);
        assertTrue(feedback.typeAdapter.isSelected(2));

        // Without the storage permission the add cell first explains why it is needed.
        tapAdd(feedback.imageUploadView);
        MessageTipDialog dialog = null;
        // Keeps the last MessageTipDialog among the fragments, which is the one just shown.
        for (Fragment fragment : feedback.getSupportFragmentManager().getFragments()) {
            dialog = fragment instanceof MessageTipDialog ? (MessageTipDialog) fragment : dialog;
        }
        assertTrue(dialog.contentView.getText().toString().contains("存储权限"));
        // After confirm the gallery is open, which pick asserts; with no photos yet, up to 3 can
        // be picked.
        tap(dialog.confirmButton);
        List<File> files = photos(feedback, 2);
        pick(feedback, files, 3);
        assertEquals(2, feedback.imageUploadView.getFiles().size());
        // With two photos one slot is left, and the gallery offers only that one.
        shadowOf(feedback.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        tapAdd(feedback.imageUploadView);
        pick(feedback, photos(feedback, 1), 1);
        assertEquals(3, feedback.imageUploadView.getFiles().size());
        // A full set leaves no add cell; removing one with its close badge brings it back.
        assertEquals(3, feedback.imageUploadView.getChildCount());
        // Child 1 of the third photo cell is its close badge.
        tap(((android.view.ViewGroup) feedback.imageUploadView.getChildAt(2)).getChildAt(1));
        assertEquals(2, feedback.imageUploadView.getFiles().size());
        // The add cell comes back in the third position as an ImageView.
        assertTrue(feedback.imageUploadView.getChildAt(2) instanceof ImageView);

        // The count before submitting is the index of the new record, so only this submission is
        // read.
        int before = StandInServer.opinions().size();
        tap(feedback.binding.actionLayout);
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.toast_feedback_success), toast());
        Map<String, String> sent = StandInServer.opinions().get(before);
        // Feedback is sent as type "1"; the counterfeit report sends "2".
        assertEquals("1", sent.get("type"));
        assertEquals("3", sent.get("fktype"));
        assertEquals("13811112222", sent.get("phone"));
        assertEquals("13811112222", sent.get("fkuser"));
        assertEquals("The scanner freezes after the second photo", sent.get("describe"));
        assertEquals("-1", sent.get("address"));
        // After the third photo was removed, the upload holds exactly the first two.
        assertUploaded(sent.get("imageurl"), files);
    }

    @Test
    public void feedbackNeedsALogin() throws Exception {
        MineActivity mine = mine();
        tap(mine.binding.llAction5);
        // Without a login, Mine starts nothing and only shows the toast.
        assertNull(shadowOf(mine).getNextStartedActivity());
        assertEquals(mine.getString(R.string.toast_login_first), toast());
    }

    private static FakeFeedBackActivity report(String code) {
        YwymGoodsBean goods = new YwymGoodsBean();
        goods.number = "TEA-250-01";
        goods.product_name = "Jasmine Green Tea 250g";
        goods.customer_id = "2001";
        goods.img_path = "https://images.example/goods/";
        goods.product_img = "101.png";
        // What the scan's goods lookup left in the cache.
        ConfigUtil.putGoodsBean(code.contains("-") ? code.split("-")[1] : code, goods);
        // The screen is opened with resultCode BLURRED and the scanned code as imgCode.
        return start(FakeFeedBackActivity.class, new Intent().putExtra("resultCode", UploadImgBean.BLURRED)
                .putExtra("imgCode", code));
    }

    @Test
    public void counterfeitReportSendsTheCodeProductAndPhotos() throws Exception {
        logIn("13822223333");
        FakeFeedBackActivity fake = report("A12-1234567890123453");
        // The title comes from the cached goods' product_name.
        assertEquals("Jasmine Green Tea 250g", fake.binding.tvTitle.getText().toString());
        assertEquals("13822223333", fake.binding.etPhone.getText().toString());
        fake.binding.etFeedContent.setText("Seal looks reprinted");
        assertEquals("20/200", fake.binding.tvCount.getText().toString());

        tapAdd(fake.imageUploadView);
        List<File> files = photos(fake, 2);
        pick(fake, files, 3);
        assertEquals(2, fake.imageUploadView.getFiles().size());

        // The record count before submitting is the index of the new record.
        int before = StandInServer.fakes().size();
        tap(fake.binding.commitFeed);
        waitFor(fake::isFinishing);
        assertEquals(fake.getString(R.string.commitSuc), toast());
        Map<String, String> sent = StandInServer.fakes().get(before);
        assertEquals("2", sent.get("type"));
        // product_sn carries the goods number, and fwcode the whole scanned code, prefix included.
        assertEquals("TEA-250-01", sent.get("product_sn"));
        assertEquals("Jasmine Green Tea 250g", sent.get("product_name"));
        assertEquals("A12-1234567890123453", sent.get("fwcode"));
        assertEquals("13822223333", sent.get("fkuser"));
        assertEquals("2001", sent.get("customer_id"));
        assertEquals("Seal looks reprinted", sent.get("describe"));
        assertUploaded(sent.get("imageurl"), files);
    }

    @Test
    public void counterfeitReportOfUnknownGoodsIsSentWithoutAProduct() throws Exception {
        // The scan's goods lookup found nothing for this code, so the screen has no goods.
        FakeFeedBackActivity fake = start(FakeFeedBackActivity.class, new Intent()
                .putExtra("resultCode", UploadImgBean.BLURRED).putExtra("imgCode", "1234567890129995"));
        // Nothing was cached for this code, so the screen has no goods.
        assertNull(fake.goodsBean);
        // No login precedes this test, so the phone is typed in by hand.
        fake.binding.etPhone.setText("13822224444");
        fake.binding.etFeedContent.setText("No product was shown");
        int before = StandInServer.fakes().size();
        tap(fake.binding.commitFeed);
        waitFor(fake::isFinishing);
        Map<String, String> sent = StandInServer.fakes().get(before);
        // With no goods, product_sn is sent empty.
        assertEquals("", sent.get("product_sn"));
        assertEquals("1234567890129995", sent.get("fwcode"));
    }

    @Test
    public void counterfeitReportRefusesAnEmptyPhone() throws Exception {
        // No login precedes this, so the phone field stays empty.
        FakeFeedBackActivity fake = report("1234567890123453");
        fake.binding.etFeedContent.setText("Wrong colour");
        int before = StandInServer.fakes().size();
        tap(fake.binding.commitFeed);
        assertEquals(fake.getString(R.string.phone_null), toast());
        assertFalse(fake.isFinishing());
        // The server recorded nothing.
        assertEquals(before, StandInServer.fakes().size());
    }

    @Test
    public void counterfeitReportRefusesAnInvalidPhone() throws Exception {
        FakeFeedBackActivity fake = report("1234567890123453");
        fake.binding.etPhone.setText("2381234567");
        fake.binding.etFeedContent.setText("Wrong colour");
        int before = StandInServer.fakes().size();
        tap(fake.binding.commitFeed);
        assertEquals(fake.getString(R.string.phone_invalid), toast());
        assertFalse(fake.isFinishing());
        assertEquals(before, StandInServer.fakes().size());
        // No image was uploaded either: the URL list is empty.
        assertArrayEquals(new Object[0], fake.uploadedImageUrls.toArray());
    }
}
