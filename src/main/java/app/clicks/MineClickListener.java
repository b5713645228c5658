/*
 * Dispatches clicks on the profile screen by the action code given at construction, each code
 * opening a screen, a bottom sheet or an update check through the MineActivity's context, fields
 * and fragment manager. Six of the ten branches are wrapped in Utils.isFastClick checks. The
 * update branch reads a download id from GlobalCache and asks the system DownloadManager about
 * that download before deciding whether to call checkUpdate(true). Any code outside 0 to 8 falls
 * to the default branch.
 */
package app.clicks;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.user.AboutUsActivity;
import com.evrelix.myapplication.myapplication.user.ContactUsActivity;
import com.evrelix.myapplication.myapplication.user.FeedBackActivity;
import com.evrelix.myapplication.myapplication.user.LoginActivity;
import com.evrelix.myapplication.myapplication.user.MineActivity;
import com.evrelix.myapplication.myapplication.user.SettingActivity;
import com.evrelix.myapplication.myapplication.user.SuggestPhonesActivity;
import com.evrelix.myapplication.myapplication.user.UserPrivacyAndAgreementActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.GlobalCache;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;
import com.evrelix.myapplication.myapplication.utils.Utils;
import com.evrelix.myapplication.myapplication.views.dialog.ExitLoginBottomDialogFragment;
import com.evrelix.myapplication.myapplication.views.dialog.ShareBottomDialogFragment;
import com.evrelix.open.beans.ShareInfo;

public final class MineClickListener implements View.OnClickListener {
    public final int action;
    public final MineActivity activity;

    public MineClickListener(MineActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MineActivity act = activity;
        switch (action) {
            case 0: {
                if (!Utils.isFastClick()) {
                    ExitLoginBottomDialogFragment fragment = new ExitLoginBottomDialogFragment();
                    // The sheet gets an empty argument Bundle; no data is passed through it.
                    fragment.setArguments(new Bundle());
                    fragment.show(act.getSupportFragmentManager(), "exit");
                }
                break;
            }
            case 1: {
                IntentUtils.startActivity(act.activity, SuggestPhonesActivity.class);
                break;
            }
            case 2: {
                IntentUtils.startActivity(act.activity, SettingActivity.class);
                break;
            }
            case 3: {
                if (!Utils.isFastClick()) {
                    Context context = act.activity;
                    Intent intent = new Intent(context, LoginActivity.class);
                    // TextUtils.isEmpty on the empty literal is always true, so the "from" extra
                    // is never added and LoginActivity starts with a plain intent.
                    if (!TextUtils.isEmpty("")) {
                        intent.putExtra("from", "");
                    }
                    context.startActivity(intent);
                }
                break;
            }
            case 4: {
                ShareInfo info = new ShareInfo();
                info.title = "\u626b\u7801\u52a9\u624b";
                info.url = "https://download.example/app.html";
                // The drawable resource must be a BitmapDrawable for this cast to succeed; the
                // ShareInfo is built before the fast-click check, even when the sheet is then not
                // shown.
                info.cover = ((BitmapDrawable) ResourcesCompat.getDrawable(act.getResources(), 2131623990, null)).getBitmap();
                info.details = "\u8ba9\u9632\u4f2a\u66f4\u7b80\u5355";
                if (!Utils.isFastClick()) {
                    ShareBottomDialogFragment fragment = new ShareBottomDialogFragment();
                    fragment.setArguments(new Bundle());
                    fragment.shareInfo = info;
                    fragment.show(act.getSupportFragmentManager(), "share");
                }
                break;
            }
            case 5: {
                // With no login info a toast from a string resource is shown instead, and the
                // fast-click check applies only once login info exists.
                if (ConfigUtil.getLoginInfo() == null) {
                    ToastUtils.showActivityToast(act.activity, act.getString(2131821246));
                } else if (!Utils.isFastClick()) {
                    IntentUtils.startActivity(act.activity, FeedBackActivity.class);
                }
                break;
            }
            case 6: {
                if (!Utils.isFastClick()) {
                    IntentUtils.startActivity(act.activity, AboutUsActivity.class);
                }
                break;
            }
            case 7: {
                IntentUtils.startActivity(act.activity, UserPrivacyAndAgreementActivity.class);
                break;
            }
            case 8: {
                if (!Utils.isFastClick()) {
                    // isAutoCheck is cleared before any check is started from this tap.
                    act.isAutoCheck = false;
                    Object cached = null;
                    // The key literal is never empty, so the cache lookup always runs; cached
                    // stays null unless the stored value is a Long.
                    if (!TextUtils.isEmpty("downloadId")) {
                        Object value = GlobalCache.cache.get("downloadId");
                        if (Long.class.isInstance(value)) {
                            cached = Long.class.cast(value);
                        }
                    }
                    Long downloadId = (Long) cached;
                    // A missing id or an id of 0 leads straight to checkUpdate(true), with no
                    // DownloadManager query.
                    if (downloadId != null && downloadId.longValue() != 0L) {
                        long id = downloadId;
                        // The service name "download" is the value of Context.DOWNLOAD_SERVICE.
                        DownloadManager downloadManager = (DownloadManager) BcxApplication.instance.getSystemService("download");
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(id);
                        Cursor cursor = downloadManager.query(query);
                        // Only the first row is read; if its status is pending, running, paused or
                        // successful, a toast is shown and the method returns without an update
                        // check. For example, STATUS_FAILED (16), or a query with no row, falls
                        // through to checkUpdate(true).
                        if (cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndex("status"));
                            // 等待、下载中、暂停或已完成
                            if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_SUCCESSFUL) {
                                // The cursor is closed on both paths, before the early return and
                                // after the if.
                                cursor.close();
                                ToastUtils.showToast(Toast.LENGTH_SHORT, act.getString(2131820590));
                                return;
                            }
                        }
                        cursor.close();
                        act.checkUpdate(true);
                    } else {
                        act.checkUpdate(true);
                    }
                }
                break;
            }
            // Any code other than 0 to 8 opens ContactUsActivity.
            default: {
                IntentUtils.startActivity(act.activity, ContactUsActivity.class);
                break;
            }
        }
    }
}
