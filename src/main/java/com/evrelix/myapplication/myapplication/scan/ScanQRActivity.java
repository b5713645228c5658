/*
 * Runs the front-camera QR scan screen on top of CaptureActivity. Each analysed frame reaches
 * onQrDetected, which draws the detection box. On a valid code it stops the analyzer, splits the
 * code into batch and fwCode, and derives a numeric code type and an image type. It then publishes
 * these to static fields on BcxApplication. openDetailPage then runs at once when cached goods
 * match the code; otherwise the goods are fetched. openDetailPage opens ProductWebActivity or
 * CameraXActivity, the latter with an analyzer mode chosen from the image type.
 */
package com.evrelix.myapplication.myapplication.scan;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.http.HttpServiceImpl;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXManager;
import com.evrelix.myapplication.myapplication.scan.camerax.ScanViewController;
import com.evrelix.myapplication.myapplication.service.DownloadCompleteReceiver;
import com.evrelix.myapplication.myapplication.utils.BcxImageHelper;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.open.beans.AppConfigBean;
import com.evrelix.open.beans.YwymGoodsBean;

public class ScanQRActivity extends CaptureActivity {
    /**
     * 1 to 5 from the code's last digit, 99 for codes shorter than 16 characters, and 0 otherwise.
     */
    public int codeType;
    public long lastDetectTime;
    public YwymGoodsBean goods;
    public BcxImageHelper.CodeImageType codeImageType;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public DownloadCompleteReceiver downloadReceiver;

    @Override
    public final void onQrDetected(Bitmap bitmap, Rect rect, String result) {
        // The first callback seeds the timestamp even when the frame has no result.
        if (lastDetectTime == 0L) {
            lastDetectTime = System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(result)) {
            // An empty Rect clears the detection box when the frame has no code.
            this.viewFinderController.showDetectRect(new Rect());
        } else {
            lastDetectTime = System.currentTimeMillis();
            this.viewFinderController.showDetectRect(rect);
        }
        if (!TextUtils.isEmpty(result) && BcxImageHelper.isValidCode(result)) {
            // Stop analysing further frames while this code is handled.
            CameraXImageAnalyzer analyzer = this.imageAnalyzer;
            analyzer.closed = true;
            analyzer.handler.removeCallbacksAndMessages(null);
            // Keeps the text after the last "/". A result ending in "/a0027-123" gives
            // "a0027-123", and a result without "/" is kept whole because lastIndexOf returns -1.
            this.pendingCode = result.substring(result.lastIndexOf("/") + 1);
            if (this.pendingCode.contains("-")) {
                // "a0027-1234" gives batch "a0027" and fwCode "1234". Pieces after the second are
                // ignored.
                String[] parts = this.pendingCode.split("-");
                this.batch = parts[0];
                this.fwCode = parts[1];
            } else {
                // Codes without a batch prefix use the default batch.
                this.batch = "a0027";
                this.fwCode = this.pendingCode;
            }
            String code = this.pendingCode;
            // The type comes from the whole pendingCode, batch prefix included.
            // "a0027-1234567890123453" (22 characters, ending in 3) gives 3, and "12345" gives 99.
            int type;
            if (TextUtils.isEmpty(code)) {
                type = 0;
            } else if (code.length() < 16) {
                type = 99;
            } else if (code.endsWith("1")) {
                type = 1;
            } else if (code.endsWith("2")) {
                type = 2;
            } else if (code.endsWith("3")) {
                type = 3;
            } else if (code.endsWith("4")) {
                type = 4;
            } else if (code.endsWith("5")) {
                type = 5;
            } else {
                type = 0;
            }
            codeType = type;
            // Only fwCode is used here. Length 15 gives Old15, and length 16 ending in 2 or 5
            // gives OutCircle16 or SPLIT_3_7_MM. Every other case, including 16 ending in 3, gives
            // InnerCircle16.
            BcxImageHelper.CodeImageType imageType;
            if (TextUtils.isEmpty(fwCode)) {
                imageType = BcxImageHelper.CodeImageType.InnerCircle16;
            } else if (fwCode.length() == 15) {
                imageType = BcxImageHelper.CodeImageType.Old15;
            } else if (fwCode.length() == 16 && fwCode.endsWith("2")) {
                imageType = BcxImageHelper.CodeImageType.OutCircle16;
            } else if (fwCode.length() == 16 && fwCode.endsWith("3")) {
                imageType = BcxImageHelper.CodeImageType.InnerCircle16;
            } else if (fwCode.length() == 16 && fwCode.endsWith("5")) {
                imageType = BcxImageHelper.CodeImageType.SPLIT_3_7_MM;
            } else {
                imageType = BcxImageHelper.CodeImageType.InnerCircle16;
            }
            codeImageType = imageType;
            // These static fields let other classes read the scan without intent extras.
            BcxApplication.defaultCodeImageType = imageType;
            BcxApplication.scanResult = result;
            BcxApplication.codeType = codeType;
            BcxApplication.fwCode = fwCode;
            BcxApplication.imageName = this.pendingCode;
            BcxApplication.batch = this.batch;
            BcxApplication.defaultBitmap = bitmap;
            YwymGoodsBean bean = ConfigUtil.getGoodsBean(fwCode);
            goods = bean;
            // A cached bean is used only when its fwcode equals the scanned one. Otherwise the
            // goods are fetched, and the callback gets the fwCode.
            if (bean != null && fwCode.equals(bean.fwcode)) {
                openDetailPage();
                return;
            }
            BaseActivity activity = this.activity;
            HttpServiceImpl.getGoodsInfo(activity, batch, fwCode, new ScanQRGoodsCallback(this, activity, fwCode));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the superclass's onCreate
        // runs.
        frontCamera = true;
        super.onCreate(savedInstanceState);
        // The chained assignment sets both this screen's mode and the application default to
        // QrCode.
        this.analyzerMode = BcxApplication.defaultAnalyzerMode = CameraXImageAnalyzer.AnalyzerMode.QrCode;
        this.scanViewController = new ScanViewController(this.binding, true, this.activity, this.viewFinderController);
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this);
        downloadReceiver = receiver;
        // From API 33 a receiver flag is passed. RECEIVER_EXPORTED lets the
        // system download broadcast reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        }
        checkCameraPermission();
        // Parse errors are swallowed and leave bean null, so photoZoom keeps its value. The config
        // is requested from the server either way.
        String appConfig = ConfigUtil.getMmkv().decodeString("app_config");
        AppConfigBean bean = null;
        if (!TextUtils.isEmpty(appConfig)) {
            try {
                bean = JSON.parseObject(appConfig, AppConfigBean.class);
            } catch (Exception ignored) {
            }
        }
        if (bean != null) {
            BcxApplication.photoZoom = Float.parseFloat(bean.zoomPhotoApp);
        }
        HttpServiceImpl.getAppConfig2(new ScanQRAppConfigCallback(this, this.activity));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clears the detection box so a stale one is not shown when the screen returns.
        this.viewFinderController.showDetectRect(new Rect());
    }

    @Override
    public final void onResume() {
        frontCamera = true;
        super.onResume();
        // The zoom is medium while the torch is on and normal otherwise. It is applied only once a
        // camera manager exists.
        float zoomRatio = this.torchEnabled ? BcxApplication.scaleMedium : BcxApplication.scaleNormal;
        CameraXManager manager = this.cameraManager;
        if (manager != null) {
            manager.applyZoomRatio(zoomRatio);
        }
        this.scanViewController.qrOnly = frontCamera;
        this.scanViewController.configFlag = ConfigUtil.configMode;
        this.scanViewController.setupLayout();
    }

    public final void openDetailPage() {
        // A value of 1 opens ProductWebActivity, passing the batch, fwcode and imageName keys that
        // its onCreate reads.
        if (this.goods.is_fw_mid_page == 1) {
            Context context = this.activity;
            Intent intent = new Intent(context, ProductWebActivity.class);
            intent.putExtra("batch", this.batch);
            intent.putExtra("fwcode", this.fwCode);
            intent.putExtra("imageName", this.pendingCode);
            context.startActivity(intent);
            return;
        }
        // Old15 and SPLIT_3_7_MM codes get QrCodeAndBitmap, and every other image type gets
        // CircleBitmap.
        switch (codeImageType) {
            case Old15:
            case SPLIT_3_7_MM:
                this.analyzerMode = CameraXImageAnalyzer.AnalyzerMode.QrCodeAndBitmap;
                break;
            default:
                this.analyzerMode = CameraXImageAnalyzer.AnalyzerMode.CircleBitmap;
                break;
        }
        Context context = this.activity;
        Intent intent = new Intent(context, CameraXActivity.class);
        intent.putExtra("analyzerMode", this.analyzerMode);
        context.startActivity(intent);
    }
}
