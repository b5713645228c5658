/*
 * Starts installing a downloaded APK through the system installer. installApk caches the file and
 * Uri in static fields. On Android 11 and above, without install permission, it requests that
 * permission through XXPermissions; on grant it installs from the cached fields, and on denial it
 * shows a toast and opens the unknown-sources settings screen. startInstall exposes the file
 * through FileProvider and fires an ACTION_VIEW intent, guarded by a static flag.
 */
package com.evrelix.myapplication.myapplication.utils.comon;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

public abstract class UpdateUtils {

    // 缓存安装文件路径
    public static File apkFile;

    // 缓存安装Uri
    public static Uri apkUri;

    /**
     * Set on the first startInstall call and not cleared anywhere here, so at most one install
     * intent is launched per process.
     */
    public static boolean installStarted;

    /**
     * 启动安装流程
     */
    public static void startInstall(File file, BaseActivity activity, Uri apkUri) {
        if (installStarted) return;
        installStarted = true;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.cnsunrun.baochengxin.provider", file);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Read permission on the content Uri lets the installer open the APK.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 检查安装权限并执行安装
     */
    public static void installApk(File file, BaseActivity activity, Uri apkUri) {
        // 把文件存为成员变量
        apkFile = file;
        UpdateUtils.apkUri = apkUri;

        boolean canRequestInstalls = activity.getPackageManager().canRequestPackageInstalls();


        // Android 11 以下直接安装
        if (Build.VERSION.SDK_INT < 30) {
            startInstall(file, activity, apkUri);
            return;
        }

        // Android 11 及以上：需要动态申请权限
        if (!canRequestInstalls) {
            XXPermissions.with(activity)
                    .permission("android.permission.REQUEST_INSTALL_PACKAGES")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {

                            // The callback reads the static fields rather than the parameters, so
                            // a later installApk call made before the grant arrives decides which
                            // file is installed.
                            if (apkFile != null && UpdateUtils.apkUri != null)
                                startInstall(UpdateUtils.apkFile, activity, UpdateUtils.apkUri);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {

                            OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                            openInstallSettings(activity);
                        }
                    });
        } else {
            startInstall(file, activity, apkUri);
        }
    }

    // 引导用户去系统设置打开安装权限
    public static void openInstallSettings(BaseActivity activity) {
        Toast.makeText(activity, R.string.update_privileges, Toast.LENGTH_SHORT).show();

        Uri packageURI = Uri.parse("package:" + activity.getApplicationContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The settings screen's result returns to the activity's onActivityResult with request
        // code 153.
        activity.startActivityForResult(intent, 153);
    }
}
