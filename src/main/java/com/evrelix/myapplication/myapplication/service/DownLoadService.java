/*
 * Started service that hands an APK URL to the system DownloadManager. Each onStartCommand reads
 * the "downloadurl" extra and removes any download this instance queued earlier. It then deletes
 * an existing update.apk in the app's external files directory and queues a new request that saves
 * to that same name there. The new id is kept in downloadId and in GlobalCache under "downloadId".
 * An update.apk under the apk folder of shared external storage is also deleted if present, and
 * binding returns an empty DownloadBinder.
 */
package com.evrelix.myapplication.myapplication.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.utils.GlobalCache;

import java.io.File;

public class DownLoadService extends Service {
    public String downloadUrl;
    public DownloadManager downloadManager;
    public long downloadId;
    public final String apkDirectory = "/apk/";
    public DownloadBinder binder;

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        downloadUrl = intent.getStringExtra("downloadurl");
        String path = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(apkDirectory).append("update.apk").toString();
        // On a repeat start the earlier download is removed before a new one is queued; on the
        // first start downloadManager is still null and this step is skipped.
        if (downloadManager != null) {
            downloadManager.remove(downloadId);
        }
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        final File dir = BcxApplication.instance.getExternalFilesDir("");
        File fileApk = new File(dir, "update.apk");
        if (fileApk.exists())
            fileApk.delete();
        // With a missing or empty URL nothing is queued, though the earlier download and the old
        // file are already gone by this point.
        if (!TextUtils.isEmpty(downloadUrl)) {
            Uri uri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            MimeTypeMap typeMap = MimeTypeMap.getSingleton();
            // The MIME type follows the URL's extension, so a URL ending in .apk gets the Android
            // package type; an unknown extension gives null.
            String mimeType = typeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
            request.setMimeType(mimeType);
            request.setAllowedOverRoaming(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            request.setDestinationInExternalFilesDir(getApplicationContext(), "", "update.apk");
            request.setTitle(getString(R.string.update_the_download_notice));
            downloadId = downloadManager.enqueue(request);
            GlobalCache.put("downloadId", this.downloadId);
        }
        Log.d("DownLoadService", "onStartCommand: url=" + downloadUrl);
        Log.d("DownLoadService", "onStartCommand: path=" + path);

        if (new File(path).exists()) {
            SecurityManager securityManager = new SecurityManager();
            File file = new File(path);
            securityManager.checkDelete(path);
            if (file.isFile()) {
                file.delete();
            }
        }
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }
}
