/*
 * Base ShareSDK listener for authorization: subclasses implement only onAuthorized, which receives
 * the platform's stored account data after a valid authorization, while failures and cancels show
 * toasts.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;

import java.util.HashMap;

public abstract class BaseActionListener implements PlatformActionListener {
    public BaseActionListener() {
    }

    public abstract void onAuthorized(PlatformDb platformDb);

    /**
     * Final so that subclasses can't skip the check; a completion without valid authorization is
     * dropped silently.
     */
    public final void onComplete(Platform platform, int action, HashMap map) {
        if (platform.isAuthValid()) {
            PlatformDb db = platform.getDb();
            this.onAuthorized(db);
        }
    }

    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.showToast(Toast.LENGTH_SHORT, BcxApplication.instance.getString(2131821232));
    }

    public void onCancel(Platform platform, int action) {
        // Compared by reference with the Wechat platform instance: only a Wechat cancel with
        // action 0 shows nothing, and any other cancel shows the logging_failure toast.
        if (platform == ShareSDK.getPlatform(Wechat.NAME) && action == 0) {
            // 微信平台的此类取消不提示
            ;
        } else {
            ToastUtils.showToast(Toast.LENGTH_SHORT, BcxApplication.instance.getString(R.string.logging_failure));
        }

    }
}
