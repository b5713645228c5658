package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (not served here), with the members the app calls. The client
 * counts as valid when its app is installed. Sign-in and sharing need the platform's own service,
 * which this host does not have, so authorize and share report onError and grant nothing.
 */
public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** Package of the platform's app, checked by isClientValid. */
    protected abstract String getClientPackage();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthValid() {
        return !TextUtils.isEmpty(db.getToken());
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void authorize() {
        fail(listener, ACTION_AUTHORIZING, "sign-in");
    }

    public void share(ShareParams params) {
        fail(listener, ACTION_SHARE, "sharing");
    }

    void fail(PlatformActionListener to, int action, String what) {
        if (to == null) {
            return;
        }
        String reason = !MobSDK.isPolicyGranted() ? "privacy policy not granted"
                : !isClientValid() ? getName() + " client not installed"
                : getName() + " service not available on this host";
        to.onError(this, action, new IllegalStateException(getName() + " " + what + " failed: " + reason));
    }

    /** What is shared, as set by the share customizer. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
