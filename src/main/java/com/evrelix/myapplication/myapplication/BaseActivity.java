/*
 * Gives subclasses shared behaviour: each activity is attached with the locale held in
 * BcxApplication, tracks whether it is resumed, and clears the shared toasts when destroyed.
 * checkUpdate asks the server for the newest version, at most once while the flag stays set, and
 * compares it with the installed version name. If the server's version is higher, it shows an
 * update dialog whose confirm button starts DownLoadService. onActivityResult later hands the
 * downloaded package to UpdateUtils for install. showMessageDialog reuses one MessageTipDialog and
 * shows it only while isResumed is true.
 */
package com.evrelix.myapplication.myapplication;

import app.tasks.DialogDismissListener;
import app.tasks.ScanClickListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.http.HttpServiceImpl;
import com.evrelix.myapplication.myapplication.scan.ProductWebActivity;
import com.evrelix.myapplication.myapplication.service.DownLoadService;
import com.evrelix.myapplication.myapplication.utils.GlobalCache;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;
import com.evrelix.myapplication.myapplication.utils.comon.UpdateUtils;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;
import com.evrelix.myapplication.myapplication.views.dialog.MineVersionDialogFragment;
import com.evrelix.open.beans.UpdateInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate so the anonymous callbacks use it as the Context; it is null until
     * onCreate runs.
     */
    public BaseActivity activity;
    public Handler handler;
    public MessageTipDialog tipDialog;
    public MessageTipDialog secondTipDialog;
    /**
     * True from onResume until onStop, not onPause, so it stays true while the activity is paused
     * but still visible.
     */
    public boolean isResumed = false;
    /**
     * Once true, checkUpdate returns at once; onCreate seeds it from the hasShownUpdateDialog
     * entry that checkUpdate stores in GlobalCache.
     */
    public boolean updateDialogShown = false;

    public void setupViews() {
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        Configuration newConfiguration = new Configuration();
        newConfiguration.setLocale(BcxApplication.locale);
        super.attachBaseContext(newBase.createConfigurationContext(newConfiguration));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        // Whether the update dialog was already shown, read from the in-memory cache
        Object cachedValue = null;
        if (!TextUtils.isEmpty("hasShownUpdateDialog")) {
            Object value = GlobalCache.cache.get("hasShownUpdateDialog");
            // Only a Boolean is accepted; a missing entry or one of another type leaves the flag
            // false.
            if (Boolean.class.isInstance(value)) {
                cachedValue = value;
            }
        }
        Boolean shown = (Boolean) cachedValue;
        this.updateDialogShown = shown == null ? false : shown.booleanValue();
        // Handler() with no Looper binds to the calling thread's Looper, which is the main thread
        // here because onCreate runs there.
        this.handler = new Handler();
        MMKV.defaultMMKV();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears ToastUtils' showing flag for the whole process whenever any activity is
        // destroyed, not only the last one.
        ToastUtils.toastShowing = false;
        try {
            ToastUtils.appToast.cancel();
            Toast toast = ToastUtils.activityToast;
            if (toast != null) {
                toast.cancel();
            }
            ToastUtils.activityToast = null;
        } catch (Exception e) {
            // The toasts may not have been created yet
        }
    }

    public final void showToast(String content) {
        ToastUtils.showActivityToast(this.activity, content);
    }

    /**
     * showErrors only decides whether the up-to-date and error outcomes show a toast; a newer
     * version shows the dialog either way.
     */
    public final void checkUpdate(final boolean showErrors) {
        if (this.updateDialogShown) {
            return;
        }
        // The flag and the cache entry are set before the request is sent, so later calls do not
        // retry a failed request, even when showErrors is true.
        this.updateDialogShown = true;
        GlobalCache.put("hasShownUpdateDialog", Boolean.TRUE);
        HttpServiceImpl.checkUpdate2(new BcxHttpCallBack<UpdateInfo>(this.activity) {
            @Override
            public final void onSuccess(UpdateInfo response) {
                final UpdateInfo info = response;
                // A null response ends the check silently, whatever showErrors is.
                if (info == null) {
                    return;
                }
                PackageManager packageManager = BaseActivity.this.getPackageManager();
                try {
                    String localVersionName = packageManager.getPackageInfo(BaseActivity.this.getPackageName(), 0).versionName;
                    // Compared part by part, a missing part counting as 0, so "2.10" is newer
                    // than "2.9.1".
                    String[] localParts = localVersionName.split("\\.");
                    String[] remoteParts = info.versionName.split("\\.");
                    int compare = 0;
                    // The loop stops at the first unequal part. For example "1.2" against "1.2.0"
                    // compares 1 with 1, 2 with 2, then 0 with 0 and ends at 0, so no dialog
                    // appears. A non-numeric part makes Integer.parseInt throw
                    // NumberFormatException, which the catch below does not cover.
                    for (int i = 0; compare == 0 && i < Math.max(localParts.length, remoteParts.length); i++) {
                        int localVersion = i < localParts.length ? Integer.parseInt(localParts[i]) : 0;
                        int remoteVersion = i < remoteParts.length ? Integer.parseInt(remoteParts[i]) : 0;
                        compare = Integer.compare(localVersion, remoteVersion);
                    }
                    // Only a strictly higher server version shows the dialog; an equal or older
                    // one falls through to the optional toast.
                    if (compare < 0) {
                        MineVersionDialogFragment fragment = new MineVersionDialogFragment();
                        Bundle args = new Bundle();
                        fragment.setArguments(args);
                        fragment.updateInfo = info;
                        fragment.confirmListener = new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // This first toast appears on every confirm, even when the URL
                                // then turns out empty and nothing is downloaded.
                                ToastUtils.showToast(Toast.LENGTH_SHORT, BaseActivity.this.getString(2131820651));
                                Context context = BaseActivity.this.activity;
                                String downloadUrl = info.downloadUrl;
                                if (TextUtils.isEmpty(downloadUrl)) {
                                    return;
                                }
                                // Without mounted external storage the service is not started and
                                // only a toast is shown.
                                if (!Environment.getExternalStorageState().equals("mounted")) {
                                    Toast.makeText(context, BcxApplication.instance.getString(2131821248), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Intent intent = new Intent(context, DownLoadService.class);
                                intent.putExtra("downloadurl", downloadUrl);
                                context.startService(intent);
                                ToastUtils.showToast(Toast.LENGTH_SHORT, BcxApplication.instance.getString(2131821259));
                            }
                        };
                        FragmentTransaction transaction = BaseActivity.this.getSupportFragmentManager().beginTransaction();
                        // The fragment is added under the tag "update_version" with no container
                        // view, so it appears only as a dialog.
                        transaction.add(fragment, "update_version");
                        transaction.commit();
                        return;
                    }
                    // Reached when the installed version is equal to or newer than the server's.
                    if (showErrors) {
                        ToastUtils.showToast(Toast.LENGTH_SHORT, BaseActivity.this.getString(2131820703));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Thrown only if this app's own package name cannot be found; the trace is
                    // printed and nothing is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public final void handleError(int errorCode, String errorMessage) {
                if (showErrors) {
                    ToastUtils.showToast(Toast.LENGTH_SHORT, errorMessage);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file;
        super.onActivityResult(requestCode, resultCode, data);
        // The install starts only for request code 153 with RESULT_OK, and only when UpdateUtils
        // holds both a file and a Uri; any other result is ignored.
        if (153 == requestCode && RESULT_OK == resultCode && (file = UpdateUtils.apkFile) != null) {
            Uri uri = UpdateUtils.apkUri;
            if (uri != null) {
                UpdateUtils.startInstall(file, this, uri);
            }
        }
    }

    public final void setStatusBar(View topView) {
        // statusBarColor takes the given resource id. titleBar is applied only for a non-null
        // view, and nothing takes effect until init() is called.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(2131100471);
        if (topView != null) {
            immersionBar.titleBar(topView);
        }
        immersionBar.init();
    }

    public void onDialogDismissed() {
        // The login-expired dialog is built again the next time it is needed.
        this.secondTipDialog = null;
    }

    public final void showMessageDialog(String content) {
        // A dialog requested while the activity is not resumed is dropped, not queued.
        if (!this.isResumed) {
            return;
        }
        // Any open dialog is dismissed first; dismissAllowingStateLoss avoids an exception if the
        // state was already saved.
        MessageTipDialog shownDialog = this.tipDialog;
        if (shownDialog != null) {
            shownDialog.dismissAllowingStateLoss();
        }
        // tipDialog is not reset anywhere in this class, so after the first call the same instance
        // is reused and only its content changes.
        if (this.tipDialog == null) {
            MessageTipDialog newDialog = MessageTipDialog.newInstance();
            newDialog.cancelText = null;
            newDialog.content = content;
            newDialog.confirmListener = new ScanClickListener((ProductWebActivity) this, 0);
            newDialog.dismissListener = new DialogDismissListener(0);
            this.tipDialog = newDialog;
        }
        MessageTipDialog dialog = this.tipDialog;
        dialog.content = content;
        dialog.show(getSupportFragmentManager(), "");
    }
}
