/*
 * Abstract camera screen built on CaptureActivity that uploads captured images for appraisal and
 * routes the server's answer to a result page. onCreate sets up the sound player on the centre
 * icon. onResume picks the photo mode and zoom from the torch and camera-facing flags. uploadImage
 * builds device, user and image metadata as JSON, signs and encrypts it, and uploads the bitmaps.
 * Its callback retries in automatic mode until retryCount reaches 5, or opens a result page
 * through openAppraisalResult or openFailResult. Those two methods set resultHandled and cancel
 * pending HTTP calls so that later responses are ignored. The callback casts this activity to
 * CameraXActivity, so concrete subclasses must be that type.
 */
package com.evrelix.myapplication.myapplication.scan;

import app.tasks.DispatchRunnable;
import app.tasks.MultiClickListener;
import app.actions.CameraOverlayRunnable;
import app.tasks2.DeferredActionRunnable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.http.HttpServiceImpl;
import com.evrelix.myapplication.myapplication.scan.camerax.BcxMediaPlayer;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;
import com.evrelix.myapplication.myapplication.scan.camerax.ViewFinderTask;
import com.evrelix.myapplication.myapplication.scan.camerax.ViewFinderViewController;
import com.evrelix.myapplication.myapplication.user.js.ResultWebviewActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.myapplication.myapplication.utils.UIUtils;
import com.evrelix.myapplication.myapplication.utils.comon.DesEcode;
import com.evrelix.myapplication.myapplication.utils.comon.DeviceIdUtil;
import com.evrelix.myapplication.myapplication.utils.comon.EncryptUtil2;
import com.evrelix.myapplication.myapplication.utils.comon.RSACipherStrategy;
import com.evrelix.myapplication.myapplication.utils.comon.RSAUtils;
import com.evrelix.open.beans.ASUB;
import com.evrelix.open.beans.CommonEncryptParamBean;
import com.evrelix.open.beans.LoginInfo;
import com.evrelix.open.beans.UploadImgBean;
import com.evrelix.open.beans.YwymGoodsBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public abstract class CameraActivity extends CaptureActivity {


    /**
     * Chosen in onResume: manual pro mode when the torch is on, automatic video mode otherwise.
     */
    public CameraXImageAnalyzer.TakePhotoMode takePhotoMode;
    /**
     * Set by openAppraisalResult, openFailResult and the one-click-bind branch; once true, later
     * upload responses skip the GENUINE/FAKE and retry handling.
     */
    public boolean resultHandled;//是否已处理过结果

    public BcxMediaPlayer mediaPlayer;

    //为true时，自动识别的失败回复不再响应UI
    public boolean analysisStopped;
    //识别请求次数
    public int retryCount;
    //识别时的放大倍率
    public float zoomLevel;

    /**
     * app上报扫描结果
     */
    public static void uploadScanResult(String scanId, String resultCode) {
        // Without a goods bean for BcxApplication.fwCode, serialNum is sent as an empty string.
        // The JSON goes through EncryptUtil2.createEncryptParam, and its key, sign and data are
        // passed to HttpServiceImpl.setValidate2.
        YwymGoodsBean bean = ConfigUtil.getGoodsBean(BcxApplication.fwCode);
        String serialNum = bean == null ? "" : bean.serialNum;
        JSONObject json = new JSONObject();
        String MANUFACTURER = Build.MANUFACTURER;//设备商名
        String MODEL = Build.MODEL;//设备型号
        String RELEASE = Build.VERSION.RELEASE;//设备android系统版本号
        json.put("timestamp", System.currentTimeMillis());
        // Formatted as manufacturer, a space, the model, then "_Android" and the OS release, for
        // example "X Y_Android13".
        json.put("equipment", MANUFACTURER + " " + MODEL + "_Android" + RELEASE);//设备型号 系统版本
        json.put("scanId", scanId);
        json.put("serialNum", serialNum);//检测仪ID
        json.put("resultCode", resultCode);//扫描结果
        CommonEncryptParamBean encryptParam = EncryptUtil2.createEncryptParam(json.toJSONString());
        HttpServiceImpl.setValidate2(encryptParam.getKey(), encryptParam.getSign(), encryptParam.getData());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //声音播放
        ImageView soundButton = binding.centerIcon;
        BcxMediaPlayer player = new BcxMediaPlayer();
        // The player starts with released set to true, and the lifecycle observer registered below
        // gives it the activity's lifecycle events.
        player.released = true;
        player.activity = this;
        player.imageView = soundButton;
        soundButton.setOnClickListener(new MultiClickListener(6, player));
        mediaPlayer = player;
        getLifecycle().addObserver(mediaPlayer);
        // Clears FLAG_FULLSCREEN so the status bar stays visible on this screen.
        setFullScreen(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the torch on, the mode is AppManuVideoPro and the zoom is scaleExtraLarge. With it
        // off, the mode is AppAutoVideo and the zoom is scaleNormal for the front camera or
        // scaleLarge for the back one.
        boolean value = torchEnabled;
        if (value){
            takePhotoMode = CameraXImageAnalyzer.TakePhotoMode.AppManuVideoPro;
        } else {
            takePhotoMode = CameraXImageAnalyzer.TakePhotoMode.AppAutoVideo;
        }
        if (value){
            zoomLevel = BcxApplication.scaleExtraLarge;
        } else {
            zoomLevel = frontCamera ? BcxApplication.scaleNormal : BcxApplication.scaleLarge;
        }
        // Before the camera manager exists, the zoom is only stored in zoomLevel and is not
        // applied.
        if (cameraManager != null){
            cameraManager.applyZoomRatio(zoomLevel);
        }
        // The scan overlay is set to QR-only when the front camera is active and takes the config
        // flag from ConfigUtil.configMode. It is rebuilt by setupLayout on every resume.
        scanViewController.qrOnly = frontCamera;
        scanViewController.configFlag = ConfigUtil.configMode;
        scanViewController.setupLayout();
        ViewFinderViewController listener = this.viewFinderController;
        Objects.toString(BcxApplication.scanResult);
        ViewFinderTask task = new ViewFinderTask(listener,1);
        // Posting to the finder view runs the task on the UI thread after the view's pending
        // layout.
        listener.finderView.post(task);
    }

    public final void uploadImage(String cutName, Bitmap bitmap, Bitmap originalBitmap, final CameraXImageAnalyzer.TakePhotoMode takePhotoMode) {
        showMessage(getString(R.string.core_appraising));
        YwymGoodsBean bean = ConfigUtil.getGoodsBean(BcxApplication.fwCode);
        // Fallbacks when no goods bean exists: customer "-1" and an empty serial number.
        String customer_id = bean == null ? "-1" : bean.customer_id;
        String serialNum = bean == null ? "" : bean.serialNum;
        Context context = this.activity;
        float lightLevel = this.lightObserver.lightLevel;
        // A single formatted time in the device locale serves as both ReleaseDate and ImageDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long millis = new Date().getTime();
        String ReleaseDate = format.format(Long.valueOf(millis));

        // 手机硬件信息
        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;
        String RELEASE = Build.VERSION.RELEASE;
        JSONObject json = new JSONObject();
        json.put("ImageName", cutName);
        LoginInfo loginInfo = ConfigUtil.getLoginInfo();
        // CameraID is the member ID, or "-1" when nobody is logged in or the ID is empty.
        String cameraId = loginInfo == null || TextUtils.isEmpty(loginInfo.member_id) ? "-1" : loginInfo.member_id;
        json.put("CameraID", cameraId);
        json.put("ReleaseDate", ReleaseDate);
        String site = ConfigUtil.getAddress();
        if (TextUtils.isEmpty(site)) {
            site = "-1";
        }
        json.put("Site", site);
        json.put("serialNum", serialNum);
        json.put("Equipment", MANUFACTURER + " " + MODEL + "_Android" + RELEASE);
        json.put("PhoneNumber", DeviceIdUtil.getDeviceId(context));
        json.put("ImageDate", ReleaseDate);
        json.put("type", "out");
        json.put("customerId", customer_id);
        ASUB asub = new ASUB();
        // The zoom reported here follows ConfigUtil.configMode, not the zoomLevel chosen in onResume.
        if (ConfigUtil.configMode) {
            asub.zoom = BcxApplication.scaleExtraLarge;
        } else {
            asub.zoom = BcxApplication.scaleLarge;
        }

        // ASUB is embedded as a JSON string inside the JSON, not as a nested object.
        json.put("ASUB", JSON.toJSONString(asub));
        json.put("clientType", takePhotoMode);
        json.put("lightFlash", Boolean.FALSE);
        json.put("lightIntensity", lightLevel);
        json.put("timestamp", System.currentTimeMillis());

        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        json.put("clientVersion", info.versionName);
        RSACipherStrategy encryptStrategy = new RSACipherStrategy();
        try {
            encryptStrategy.publicKey = RSAUtils.getPublicKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String key = encryptStrategy.encryptEmpty();
        // If signing or DES encryption throws, sign and data stay empty strings and the upload is
        // still sent.
        String sign = "";
        String data = "";
        try {
            // The signature covers the UTF-8 bytes of toJSONString. For a fastjson JSONObject,
            // toString returns the same text, so sign and data describe the same payload.
            sign = EncryptUtil2.signData(json.toJSONString().getBytes("UTF-8"));
            data = DesEcode.encryptDes(json.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        HashMap<String, String> mparams = new HashMap<>();
        mparams.put("sign", sign);
        mparams.put("data", data);
        mparams.put("key", key);


        //识别完成之后，弹窗或activity提示结果
        HttpServiceImpl.uploadImages(cutName, mparams, originalBitmap, bitmap, new BcxHttpCallBack<UploadImgBean>(activity) {
            // The cast runs when the callback is created, so a subclass that is not a
            // CameraXActivity fails with ClassCastException before the upload starts.
            private final CameraXActivity activity = (CameraXActivity) CameraActivity.this;
            // The mode is captured per upload, so a later change to takePhotoMode does not affect
            // how this response is handled.
            private final CameraXImageAnalyzer.TakePhotoMode mode = takePhotoMode;

            @Override
            public void onSuccess(UploadImgBean uploadImgBean) {

                // The count rises on every successful response, even when it is ignored below, and
                // it shares its tally with the error path.
                activity.retryCount++;
                final String msg = uploadImgBean.getResultCode();
                // The checks run in order: QR analysis and an already handled result are ignored,
                // GENUINE or FAKE opens a result, automatic mode retries, and a manual capture
                // shows the result at once.
                if (activity.analyzerMode == CameraXImageAnalyzer.AnalyzerMode.QrCode){
                    //检测到二维码，不再拍照识别
                } else if (activity.resultHandled){
                    //已识别结束
                } else if (UploadImgBean.GENUINE.equals(msg) ||
                        UploadImgBean.FAKE.equals(msg)){
                    //跳转打假结果页面
                    activity.hideLoading();
                    // For a GENUINE result whose BcxApplication.batch is listed in the
                    // one_click_bind array, this branch does the same teardown as
                    // openAppraisalResult. It then opens CheckOneTimeActivity with no extras
                    // instead of a result page.
                    if (Arrays.asList(activity.getResources().getStringArray(R.array.one_click_bind)).contains(BcxApplication.batch)
                            && UploadImgBean.GENUINE.equals(msg)) {
                        activity.mediaPlayer.play();
                        HttpServiceImpl.disposeObservers();
                        ViewFinderViewController finderController = activity.viewFinderController;
                        DeferredActionRunnable runnable = new DeferredActionRunnable(
                                100, 2, finderController);
                        finderController.finderView.post(runnable);
                        activity.resultHandled = true;
                        HttpServiceImpl.createHttpClient().dispatcher().cancelAll();
                        CameraActivity.uploadScanResult(uploadImgBean.getScanId(), uploadImgBean.getResultCode());
                        IntentUtils.startActivity(activity.activity, CheckOneTimeActivity.class);
                    } else {
                        activity.openAppraisalResult(msg, uploadImgBean);
                    }
                } else if (mode == CameraXImageAnalyzer.TakePhotoMode.AppAutoVideo){
                    // With the limit of 5, responses 1 to 4 show the retry prompt, and the fifth,
                    // with retryCount 5, opens a page. For example, after three errors and one
                    // success the count is 4, so one more response ends the retries.
                    if (activity.retryCount < 5){
                        //识别次数未到5次，继续识别
                        activity.showRetryPrompt();
                    } else {
                        //识别次数达到5次，弹出结果页面
                        activity.hideLoading();
                        // After the retries run out, FAILED leads to the fail page and any other
                        // code to the appraisal result page.
                        if (UploadImgBean.FAILED.equals(msg)){
                            activity.openFailResult(uploadImgBean.getResultDescrip(), uploadImgBean.getScanId());
                        } else {
                            activity.openAppraisalResult(msg, uploadImgBean);
                        }
                    }
                } else {
                    //主动点击拍照
                    if (UploadImgBean.FAILED.equals(msg)){
                        activity.openFailResult(uploadImgBean.getResultDescrip(), uploadImgBean.getScanId());
                    } else {
                        activity.openAppraisalResult(msg, uploadImgBean);
                    }
                }
                // The dialog is dismissed after every branch, including the ignored ones.
                UIUtils.dismissDialog();
            }

            @Override
            public void handleError(int errorCode, String msg) {
                UIUtils.dismissDialog();
                super.handleError(errorCode, msg);
                // Error code 500206 only hides the loading state; it neither counts toward retries
                // nor opens a page.
                if (errorCode == 500206){
                    activity.hideLoading();
                } else {
                    activity.retryCount++;
                    if (mode == CameraXImageAnalyzer.TakePhotoMode.AppAutoVideo && activity.retryCount < 5){
                        //自动识别报错5次以内，继续识别
                        activity.showRetryPrompt();
                    } else {

                        // In automatic mode, once retries are exhausted and analysisStopped is
                        // true, the error is dropped without hiding the loading state or opening a
                        // page.
                        if (mode == CameraXImageAnalyzer.TakePhotoMode.AppAutoVideo && activity.analysisStopped){

                        } else {
                            activity.hideLoading();
                            activity.openFailResult(msg, "");
                        }
                    }
                }
            }
        });
    }

    public final void hideLoading(){
        // Runs the overlay task on the UI thread, so it can be called from the network callback.
        runOnUiThread(new CameraOverlayRunnable(this,1));
    }
    public final void showMessage(final String s) {
        DispatchRunnable task = new DispatchRunnable(
                this, s,1);
        // Posted through mainHandler, so the message can be shown from any thread.
        mainHandler.post(task);
    }

    /**
     * 打开扫描成功,站点官方检测成功结果
     */
    public final void openAppraisalResult(String msg, UploadImgBean uploadImgBean) {
        // Plays the sound, disposes HTTP observers and posts the finder-view task. It sets
        // resultHandled before cancelling every call on the client dispatcher, so responses still
        // in flight are skipped.
        mediaPlayer.play();
        HttpServiceImpl.disposeObservers();
        ViewFinderViewController finderController = this.viewFinderController;
        DeferredActionRunnable progressTask = new DeferredActionRunnable( 100, 2, finderController);
        finderController.finderView.post(progressTask);
        resultHandled = true;
        HttpServiceImpl.createHttpClient().dispatcher().cancelAll();
        uploadScanResult(uploadImgBean.getScanId(), uploadImgBean.getResultCode());
        // When newResultPage is set, the web result page is given the scanId. Otherwise the native
        // page gets the cut image path and the description instead.
        if (newResultPage) {
            Context context = activity;
            context.startActivity(new Intent(context, ResultWebviewActivity.class)
                    .putExtra("resultCode", msg)
                    .putExtra("scanId", uploadImgBean.getScanId())
                    .putExtra("imgCode", pendingCode));
        } else {
            Context context = activity;
            context.startActivity(new Intent(context, AppraisalResultActivity.class)
                    .putExtra("resultCode", msg)
                    .putExtra("imgCode", pendingCode)
                    .putExtra("cutImagePath", uploadImgBean.getCutImagePath())
                    .putExtra("description", uploadImgBean.getResultDescrip()));
        }
    }

    /**
     * 官检失败结果
     */
    public final void openFailResult(String msg, String scanId) {
        // Does the same teardown as openAppraisalResult but does not call uploadScanResult.
        this.mediaPlayer.play();
        HttpServiceImpl.disposeObservers();
        ViewFinderViewController finderController = this.viewFinderController;
        DeferredActionRunnable progressTask = new DeferredActionRunnable(
                100, 2, finderController);
        finderController.finderView.post(progressTask);
        resultHandled = true;
        HttpServiceImpl.createHttpClient().dispatcher().cancelAll();
        // The web page is used only when a scanId exists. The error path passes "", so network
        // errors always reach AppraiseFailActivity, and both pages receive BLURRED as the result
        // code.
        if (newResultPage && !TextUtils.isEmpty(scanId)){
            Context context = activity;
            context.startActivity(new Intent(context, ResultWebviewActivity.class)
                    .putExtra("resultCode", UploadImgBean.BLURRED)
                    .putExtra("scanId", scanId)
                    .putExtra("imgCode", pendingCode));
        } else {
            Context context = activity;
            context.startActivity(new Intent(context, AppraiseFailActivity.class)
                    .putExtra("resultCode", UploadImgBean.BLURRED)
                    .putExtra("imgCode", pendingCode)
                    .putExtra("description", msg));
        }
    }

    /**
     * 自动识别未出结果时，在界面上提示并继续识别
     */
    public final void showRetryPrompt() {
        // Runs on the UI thread like hideLoading, with a different task argument.
        runOnUiThread(new CameraOverlayRunnable(this, 0));
    }

    public final void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


}
