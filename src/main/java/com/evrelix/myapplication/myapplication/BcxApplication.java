/*
 * Holds process-wide state in static fields and sets up the app at start. onCreate stores the
 * instance, initialises MMKV, picks zh-CN or en-US from the saved "language" value or the system
 * locale, applies that locale to the resources and then calls initSdks. setLanguage and
 * onConfigurationChanged keep the resources on the chosen locale, while BaseActivity reads the
 * static locale as each activity is attached. initSdks starts the third-party SDKs, a notification
 * channel and the map location privacy flags only once the stored run count is at least 2.
 */
package com.evrelix.myapplication.myapplication;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;
import com.evrelix.myapplication.myapplication.utils.BcxImageHelper;
import com.evrelix.myapplication.myapplication.utils.CheckDecompilingUtil;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Locale;

public class BcxApplication extends Application {
    /**
     * Set first in onCreate; BaseActivity's update callbacks read strings through it.
     */
    public static BcxApplication instance;
    public static String userId;
    public static String deviceCode;
    public static Bitmap defaultBitmap = null;
    public static BcxImageHelper.CodeImageType defaultCodeImageType = BcxImageHelper.CodeImageType.InnerCircle16;
    public static CameraXImageAnalyzer.AnalyzerMode defaultAnalyzerMode = CameraXImageAnalyzer.AnalyzerMode.QrCode;
    public static float scaleNormal = 1.0f;
    public static float scaleMedium = 2.0f;
    public static float scaleLarge = 2.5f;
    public static float scaleExtraLarge = 4.2f;
    public static String appVersion;
    /**
     * language and locale change together; these defaults hold only until onCreate resolves the
     * real choice.
     */
    public static String language = "zh-CN";
    public static Locale locale = Locale.SIMPLIFIED_CHINESE;
    public static int launchCount = 0;
    public static String userToken;
    // The last scan, written by ScanQRActivity and read by the capture and result screens.
    public static int codeType;
    public static String scanResult;
    public static String fwCode;
    // The code the capture screen read from the product's QR; the mark's QR must contain it.
    public static String matchCode;
    public static String imageName;
    public static String batch;
    public static float photoZoom;
    public static CharSequence oneTimeMessage;

    public final void initSdks() {
        // run_num defaults to 0 and is not written here, so on a fresh install this call starts
        // none of the SDKs.
        int runCount = ConfigUtil.getMmkv().decodeInt("run_num", 0);
        // Third-party SDKs are only initialised once run_num reaches 2
        if (runCount >= 2) {
            MobSDK.init(this);
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", Boolean.TRUE);
            map.put("use_dexloader_service", Boolean.TRUE);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            QbSdk.initTbsSettings(map);
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public final void onCoreInitFinished() {
                }

                @Override
                public final void onViewInitFinished(boolean isInitSuccess) {
                    Log.e("@@", "加载内核是否成功:" + isInitSuccess);
                }
            });
            String packageName = getPackageName();
            // The channel id is the package name, so each start that reaches this point calls
            // createNotificationChannel again with the same id.
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            String channelName = getString(2131820591);
            NotificationChannel channel = new NotificationChannel(packageName, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            // These calls record privacy consent as shown and agreed for the map location client,
            // so they also wait for the run count.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            AMapUtilCoreApi.setCollectInfoEnable(true);
        }
    }

    public final void setLanguage(String lang) {
        // Unlike onCreate, this matches "zh-CN" exactly, so "zh_TW" or "zh" selects en-US here.
        if (lang.equals("zh-CN")) {
            language = "zh-CN";
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            language = "en-US";
            locale = Locale.ENGLISH;
        }
        // Saved under "language" so the next onCreate picks the same choice. Activities that are
        // already attached keep their earlier locale, because BaseActivity applies it only in
        // attachBaseContext.
        ConfigUtil.getMmkv().encode("language", language);
        Locale currentLocale = locale;
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(currentLocale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The new configuration carries the system locale; the app's chosen language is put back.
        super.onConfigurationChanged(newConfig);
        Locale currentLocale = locale;
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(currentLocale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // MMKV has to be initialised before any MMKV instance is read just below.
        MMKV.initialize(this);
        String strConfigLanguage = ConfigUtil.getMmkv().decodeString("language", "");
        if (TextUtils.isEmpty(strConfigLanguage)) {
            strConfigLanguage = Locale.getDefault().toString();
        }
        // The match ignores case and looks for "zh" anywhere. "zh_TW" maps to zh-CN, "en_US" to
        // en-US. Either way the resources take that locale.
        if (strConfigLanguage.toLowerCase().contains("zh")) {
            language = "zh-CN";
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            language = "en-US";
            locale = Locale.ENGLISH;
        }
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        CheckDecompilingUtil.startGuard();
        // Runs after the locale is set, so getString in initSdks returns the channel name in the
        // chosen language.
        initSdks();
    }
}
