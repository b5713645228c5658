/*
 * Exercises the tool entries of the mine screen under Robolectric: sharing, cache clearing, the
 * brand-filtered phone list, the about and contact pages, the version dialog, and the update path
 * from enqueueing the download to launching the installer. Each test opens MineActivity through
 * the inherited mine() helper and taps a binding view. It then checks the resulting toast,
 * clipboard, started activity or shadow state. GlobalCache.cache and UpdateUtils.installStarted
 * are static and outlive a test, so they are reset before each one. The nested Downloads provider
 * answers the receiver's query for the finished file's path.
 */
package com.evrelix.myapplication.myapplication.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.service.DownLoadService;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.GlobalCache;
import com.evrelix.myapplication.myapplication.utils.UIAlertDialogUtil;
import com.evrelix.myapplication.myapplication.utils.comon.UpdateUtils;
import com.evrelix.myapplication.myapplication.views.dialog.MineVersionDialogFragment;
import com.evrelix.open.beans.UpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/** Issue 10: share, clear cache, recommended phones, about and contact, update download and install. */
@RunWith(RobolectricTestRunner.class)
public class MineToolsTest extends AccountTestBase {

    /**
     * Without this reset, a downloadId or hasShownUpdateDialog left by an earlier test, or
     * installStarted still true, would change what the update tests observe.
     */
    @Before
    public void clearProcessState() {
        // Process-wide state of the update path (a real process starts without it).
        GlobalCache.cache.clear();
        UpdateUtils.installStarted = false;
    }

    @Test
    public void shareCopiesTheLinkOrSharesThroughWechat() throws Exception {
        MineActivity mine = mine();
        tap(mine.binding.llAction4);
        // The share sheet is a DialogFragment, looked up by its "share" tag after the tap.
        DialogFragment share = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("share");
        tap(share.requireView().findViewById(R.id.ll_copy_link_click));
        ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying must put the download link in the primary clip and toast copy_success.
        assertEquals("https://download.example/app.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(mine.getString(R.string.copy_success), toast());

        tap(mine.binding.llAction4);
        share = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("share");
        tap(share.requireView().findViewById(R.id.ll_wx));
        // The stand-in ShareSDK has no WeChat service to share to, and says so.
        assertEquals(mine.getString(R.string.share_failure), toast());
    }

    @Test
    public void clearCacheEmptiesTheCaches() throws Exception {
        MineActivity mine = mine();
        // A file in the cache dir and an entry in ConfigUtil.cache are planted first, so both
        // clearing paths have something to remove.
        File cached = new File(mine.getCacheDir(), "old.jpg");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        ConfigUtil.cache.put("address", "Hangzhou");
        tap(mine.binding.llExtraAction);
        assertFalse(cached.exists());
        assertTrue(ConfigUtil.cache.isEmpty());
        assertEquals(mine.getString(R.string.clear_text), toast());
    }

    @Test
    public void recommendedPhonesFollowTheChosenBrand() throws Exception {
        MineActivity mine = mine();
        tap(mine.binding.llAction1);
        SuggestPhonesActivity phones = follow(mine, SuggestPhonesActivity.class);
        RecyclerView brands = phones.binding.firstList;
        // The screen starts with five brands and two phones listed, the first being Mate 60 Pro.
        assertEquals(5, phones.headAdapter.getItemCount());
        assertEquals(2, phones.phoneAdapter.getItemCount());
        assertEquals("Mate 60 Pro", phones.phoneAdapter.getItem(0).name);
        // findViewHolderForAdapterPosition returns a holder only for a position already laid out,
        // and the tap goes to that holder's category_name view.
        View oppo = brands.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.category_name);
        tap(oppo);
        // Choosing position 2 must deselect position 0 and refilter the phone list down to that
        // brand's single phone.
        assertTrue(phones.headAdapter.getItem(2).selected);
        assertFalse(phones.headAdapter.getItem(0).selected);
        assertEquals(1, phones.phoneAdapter.getItemCount());
        assertEquals("Find X7", phones.phoneAdapter.getItem(0).name);
    }

    @Test
    public void aboutLoadsItsPageAndContactShowsTheDetails() throws Exception {
        // An active network with the internet capability is set up before MineActivity starts, so
        // any connectivity check on the way to the about page sees a connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        MineActivity mine = mine();
        tap(mine.binding.llAction6);
        AboutUsActivity about = follow(mine, AboutUsActivity.class);
        ShadowWebView web = shadowOf(about.webView);
        assertEquals("About us", served(web.getLastLoadedUrl()).title());
        // The wait dialog is read from the shared UIAlertDialogUtil instance and shows while the
        // page loads. onPageFinished is called directly, because nothing else invokes the client's
        // callback in this test, and it must hide the dialog.
        Dialog wait = UIAlertDialogUtil.instance.dialog;
        assertTrue(wait.isShowing());
        web.getWebViewClient().onPageFinished(about.webView, web.getLastLoadedUrl());
        assertFalse(wait.isShowing());

        tap(mine.binding.llAction9);
        ContactUsActivity contact = follow(mine, ContactUsActivity.class);
        assertEquals(contact.getString(R.string.contact_phone), ((TextView) contact.findViewById(2131297013)).getText().toString());
    }

    @Test
    public void versionDialogConfirmStartsTheDownload() throws Exception {
        MineActivity mine = mine();
        // The dialog is built directly, with its public updateInfo and confirmListener set before
        // show. This way the test controls what is rendered and captures the view passed to
        // confirm.
        MineVersionDialogFragment dialog = new MineVersionDialogFragment();
        dialog.updateInfo = new UpdateInfo();
        dialog.updateInfo.versionName = "2.3.1";
        dialog.updateInfo.updateDesc = "Faster scanning";
        View[] confirmed = new View[1];
        dialog.confirmListener = v -> confirmed[0] = v;
        // rversion_num is set to 5 beforehand, and confirming must reset it to 0 as well as
        // dismiss the dialog.
        ConfigUtil.getMmkv().encode("rversion_num", 5);
        dialog.show(mine.getSupportFragmentManager(), "update_version");
        // idle lets the show transaction commit, so requireView finds a view.
        idle();
        View view = dialog.requireView();
        assertEquals("2.3.1", ((TextView) view.findViewById(R.id.version_name)).getText().toString());
        assertEquals("Faster scanning", ((TextView) view.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_update).getVisibility());
        tap(view.findViewById(R.id.btn_confirm_update));
        assertEquals(R.id.btn_confirm_update, confirmed[0].getId());
        assertEquals(0, ConfigUtil.getMmkv().decodeInt("rversion_num", -1));
        // A null lookup by tag shows the dialog was dismissed and removed from the manager.
        assertNull(mine.getSupportFragmentManager().findFragmentByTag("update_version"));
    }

    @Test
    public void downloadServiceEnqueuesAndARunningDownloadIsReported() throws Exception {
        // The system's download ids are row ids from 1; the shadow's start at 0, which the app reads as "none".
        ((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE))
                .enqueue(new DownloadManager.Request(Uri.parse("https://download.example/other.apk")));
        // startCommand(0, 1) runs onStartCommand with the downloadurl extra, and the service
        // records the enqueued id in GlobalCache under downloadId.
        DownLoadService service = Robolectric.buildService(DownLoadService.class,
                new Intent().putExtra("downloadurl", "https://download.example/app-release.apk")).create().startCommand(0, 1).get();
        // If the service stored nothing, unboxing the null Long throws NullPointerException here.
        long id = (Long) GlobalCache.cache.get("downloadId");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
        assertEquals("https://download.example/app-release.apk", shadow.getUri().toString());
        // The destination must end in update.apk, the same file name the finished-download test
        // writes.
        assertTrue(shadow.getDestination().getPath().endsWith("/update.apk"));
        assertEquals(service.getString(R.string.update_the_download_notice), shadow.getTitle().toString());

        // While that download runs (the status the system's DownloadManager reports), "check for
        // updates" reports it instead of checking again.
        shadow.setStatus(DownloadManager.STATUS_RUNNING);
        MineActivity mine = mine();
        tap(mine.binding.llAction8);
        assertEquals(mine.getString(R.string.download_in_progress), toast());
        // hasShownUpdateDialog staying unset shows the tap stopped at the running download and
        // never went on to an update check.
        assertNull(GlobalCache.cache.get("hasShownUpdateDialog"));
    }

    @Test
    public void finishedDownloadInstallsThroughTheFileProviderOnceAllowed() throws Exception {
        MineActivity mine = mine();
        // A small file is written as update.apk in the external files dir, so the path the
        // provider returns points at an existing file.
        File apk = new File(mine.getExternalFilesDir(""), "update.apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        DownloadManager manager = (DownloadManager) mine.getSystemService(Context.DOWNLOAD_SERVICE);
        // A request is enqueued and marked successful, so the receiver sees a finished download
        // when given this id.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("https://download.example/app-release.apk")));
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(manager).getRequest(id))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Downloads.path is static and read by query, so it must be set before the receiver asks.
        // setupContentProvider registers the provider under the "downloads" authority.
        Downloads.path = apk.getPath();
        Robolectric.setupContentProvider(Downloads.class, "downloads");

        // The receiver is called directly with the completion intent and the id, not through a
        // sent broadcast.
        mine.downloadReceiver.onReceive(mine, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        // Installing needs "install unknown apps": its settings page opens, and the user comes back without it.
        Intent ask = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        // A cancelled result leaves the permission off, so the activity toasts update_privileges
        // and opens the same settings page again.
        shadowOf(mine).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(mine.getString(R.string.update_privileges), toast());
        Intent settings = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The second time the user allows it.
        shadowOf(mine.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(mine).receiveResult(settings, Activity.RESULT_OK, null);
        // The install intent must be a VIEW of the package-archive type, carry a content URI from
        // the app's file provider authority, and grant read permission so the receiving app can
        // open it.
        Intent install = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.cnsunrun.baochengxin.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** The system's download provider, as far as the receiver asks it: the file's path. */
    public static class Downloads extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider. Every query
         * answers a single row with this value in _data, whatever the uri, projection or
         * selection.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // There is nothing to set up, and returning true reports successful creation.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
