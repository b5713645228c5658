/*
 * Broadcast receiver that reacts to DownloadManager completion by turning the finished download's
 * URI into a file path. It passes that file to UpdateUtils.installApk, or shows a "download
 * failed" toast when no file can be found. URIs with a file scheme or no scheme use the URI path
 * directly; content URIs are resolved by querying for the MediaStore data column.
 */
package com.evrelix.myapplication.myapplication.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.utils.comon.UpdateUtils;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    public DownloadManager downloadManager;

    public BaseActivity activity;

    public DownloadCompleteReceiver() {
    }

    /**
     * This constructor supplies the activity passed to installApk and the DownloadManager used in
     * onReceive; the no-argument constructor sets neither.
     */
    public DownloadCompleteReceiver(BaseActivity activity) {
        this.activity = activity;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // -1 is the fallback id when the broadcast carries no download id extra.
            final long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadManager.getUriForDownloadedFile(downloadApkId) != null) {
                Uri uri = downloadManager.getUriForDownloadedFile(downloadApkId);
                final String scheme = uri.getScheme();
                final String path;
                if (scheme == null) {
                    path = uri.getPath();
                } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    path = uri.getPath();
                } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                    // Only the data column is requested; a null cursor, an empty result or a
                    // missing column each leave path null and end in the failure toast.
                    Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    if (null != cursor) {
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            if (index > -1) {
                                path = cursor.getString(index);
                            } else {
                                path = null;
                            }
                        } else {
                            path = null;
                        }
                        cursor.close();
                    } else {
                        path = null;
                    }
                } else {
                    path = null;
                }
                // A path that is set but no longer points to an existing file is also treated as a
                // failed download.
                File file = path == null ? null : new File(path);
                if (file != null && file.exists()) {
                    UpdateUtils.installApk(file, activity, uri);
                } else {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
