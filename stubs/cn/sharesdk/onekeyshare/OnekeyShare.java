package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for OnekeyShare (not served here), as the app uses it: one platform set, so show()
 * shares straight to it: the customizer fills the params, then the platform shares them (which,
 * on this host, reports onError to the callback; see Platform).
 */
public class OnekeyShare {

    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        if (target == null) {
            if (callback != null) {
                callback.onError(null, Platform.ACTION_SHARE, new IllegalArgumentException("no platform " + platform));
            }
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        PlatformActionListener previous = target.getPlatformActionListener();
        target.setPlatformActionListener(callback);
        target.share(params);
        target.setPlatformActionListener(previous);
    }
}
