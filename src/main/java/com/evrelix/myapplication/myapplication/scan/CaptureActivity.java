/*
 * Abstract base screen for camera scanning. onCreate inflates the layout and checks each required
 * child view, throwing with the resource name of the first one missing. It then wires the title,
 * menu, zoom slider, pinch-zoom and tap-to-focus handlers. The camera is started only through
 * startCamera, which checkCameraPermission calls once permission is granted; otherwise it shows a
 * dialog on the first request and a tap-to-request overlay after that, keeping the request count
 * in MMKV. startCamera builds the analyzer and a CameraXManager that share the main handler, the
 * preview and finder views, and a two-thread scheduled executor; onResume rebinds through the
 * camera provider, onPause unbinds, and onDestroy shuts the executor down.
 */
package com.evrelix.myapplication.myapplication.scan;

import app.actions.CaptureClickListener;
import app.actions.CleanupRunnable;
import app.tasks.DispatchRunnable;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Rational;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.amap.api.location.AMapLocationClient;
import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivityCameraxBinding;
import com.evrelix.myapplication.myapplication.databinding.LayoutHomeClickScanBinding;
import com.evrelix.myapplication.myapplication.databinding.LayoutScanBcxImgBinding;
import com.evrelix.myapplication.myapplication.databinding.LayoutTitleBinding;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzerCallback;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXLightObserver;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXManager;
import com.evrelix.myapplication.myapplication.scan.camerax.ScanViewController;
import com.evrelix.myapplication.myapplication.scan.camerax.ViewFinderViewController;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.LocationUtil;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;
import com.evrelix.myapplication.myapplication.views.BcxQrFinderView;
import com.evrelix.myapplication.myapplication.views.ScanCoverView;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;
import com.evrelix.open.beans.FwCodeInfoSNBean;
import com.evrelix.open.beans.PointCheckResult;
import com.google.common.util.concurrent.ListenableFuture;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class CaptureActivity extends BaseActivity implements CameraXImageAnalyzerCallback {

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * activity. showMessage posts to it, and startCamera hands it to the analyzer so callbacks
     * land on that thread.
     */
    public final Handler mainHandler = new Handler();


    /**
     * Copied from the stored FwCodeInfoSNBean in onCreate; it stays false when no bean is stored.
     */
    public boolean newResultPage;

    // 1. 定义成员变量
    public boolean torchEnabled;
    /**
     * Copied into the analyzer's mode when startCamera builds it; later changes to this field do
     * not reach an analyzer that already exists.
     */
    public CameraXImageAnalyzer.AnalyzerMode analyzerMode = CameraXImageAnalyzer.AnalyzerMode.QrCode;
    public CameraXImageAnalyzer imageAnalyzer;//图片分析器
    /**
     * Null until startCamera runs. The seek bar, pinch and tap handlers and onResume/onPause all
     * check for null, so they do nothing before the camera is started.
     */
    public CameraXManager cameraManager;
    /**
     * Created fresh in startCamera with two threads, shared with the camera manager, and shut down
     * in onDestroy.
     */
    public ScheduledExecutorService scanExecutor;
    public ViewFinderViewController viewFinderController;
    public MessageTipDialog permissionDialog;
    public BcxQrFinderView qrFinderView;
    public PreviewView previewView;
    public ImageView leftIcon, centerIcon, rightIcon;
    public CameraXLightObserver lightObserver;
    public ScanViewController scanViewController;
    /**
     * Read in startCamera to choose the zoom preset; it is also copied into the manager's
     * useSecondaryConfig there.
     */
    public boolean frontCamera = false;
    public ActivityCameraxBinding binding;
    public int cameraIndex = 0;
    public String batch;
    public String pendingCode;
    public String fwCode;
    public LocationUtil locationUtil;



    /**
     * Fed every touch on the preview by the touch listener; its onScale multiplies the manager's
     * current zoom ratio.
     */
    public ScaleGestureDetector scaleDetector;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper keeps a reference to this activity; onStop stops the location client it
        // holds.
        LocationUtil util = new LocationUtil();
        util.activity = this;
        locationUtil = util;

        // Inflate the layout and bind every required child view
        View root = getLayoutInflater().inflate(2131492898, null, false);
        ActivityCameraxBinding inflated = null;
        int missingId;
        // Each lookup stores its id in missingId before searching. A break therefore leaves the id
        // of the first view not found, inflated stays null, and the exception below names that
        // resource.
        bindRoot:
        {
            missingId = 2131296377;
            Button actionButton = (Button) ViewBindings.findChildViewById(root, missingId);
            if (actionButton == null) break bindRoot;
            missingId = 2131296379;
            Button secondaryButton = (Button) ViewBindings.findChildViewById(root, missingId);
            if (secondaryButton == null) break bindRoot;
            missingId = 2131296550;
            ImageView rightIconView = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (rightIconView == null) break bindRoot;
            missingId = 2131296551;
            ImageView leftIconView = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (leftIconView == null) break bindRoot;
            missingId = 2131296552;
            ImageView centerIconView = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (centerIconView == null) break bindRoot;
            missingId = 2131296594;
            View clickScanView = ViewBindings.findChildViewById(root, missingId);
            if (clickScanView == null) break bindRoot;
            // The click-scan child is wrapped directly as a LinearLayout, with no further lookups
            // inside it.
            LayoutHomeClickScanBinding clickScanBinding = new LayoutHomeClickScanBinding((LinearLayout) clickScanView);
            missingId = 2131296601;
            LinearLayout toolLayout = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (toolLayout == null) break bindRoot;
            missingId = 2131296602;
            LinearLayout middleLayout = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (middleLayout == null) break bindRoot;
            missingId = 2131296604;
            LinearLayout menuLayout = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (menuLayout == null) break bindRoot;
            missingId = 2131296607;
            View scanImgView = ViewBindings.findChildViewById(root, missingId);
            if (scanImgView == null) break bindRoot;

            LayoutScanBcxImgBinding scanImgBinding = null;
            int missingChildId;
            // The nested scan-image layout follows the same pattern with its own label and
            // missingChildId. A missing child throws straight away with the child's resource name
            // instead of breaking out of bindRoot.
            bindScanImg:
            {
                missingChildId = 2131296531;
                AppCompatButton scanImgButton = (AppCompatButton) ViewBindings.findChildViewById(scanImgView, missingChildId);
                if (scanImgButton == null) break bindScanImg;
                missingChildId = 2131296564;
                ImageView scanImgIcon = (ImageView) ViewBindings.findChildViewById(scanImgView, missingChildId);
                if (scanImgIcon == null) break bindScanImg;
                missingChildId = 2131296592;
                LinearLayout firstScanLayout = (LinearLayout) ViewBindings.findChildViewById(scanImgView, missingChildId);
                if (firstScanLayout == null) break bindScanImg;
                missingChildId = 2131296641;
                LinearLayout secondScanLayout = (LinearLayout) ViewBindings.findChildViewById(scanImgView, missingChildId);
                if (secondScanLayout == null) break bindScanImg;
                missingChildId = 2131296810;
                RadioGroup modeGroup = (RadioGroup) ViewBindings.findChildViewById(scanImgView, missingChildId);
                if (modeGroup == null) break bindScanImg;
                missingChildId = 2131296812;
                // These views are only checked for presence and are not stored in the binding.
                if ((RadioButton) ViewBindings.findChildViewById(scanImgView, missingChildId) == null) break bindScanImg;
                missingChildId = 2131296813;
                if ((RadioButton) ViewBindings.findChildViewById(scanImgView, missingChildId) == null) break bindScanImg;
                missingChildId = 2131296848;
                if ((ScanCoverView) ViewBindings.findChildViewById(scanImgView, missingChildId) == null) break bindScanImg;
                missingChildId = 2131296868;
                AppCompatSeekBar zoomSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(scanImgView, missingChildId);
                if (zoomSeekBar == null) break bindScanImg;
                missingChildId = 2131297001;
                if ((TextView) ViewBindings.findChildViewById(scanImgView, missingChildId) == null) break bindScanImg;
                missingChildId = 2131297016;
                if ((TextView) ViewBindings.findChildViewById(scanImgView, missingChildId) == null) break bindScanImg;
                scanImgBinding = new LayoutScanBcxImgBinding(scanImgButton, scanImgIcon, firstScanLayout,
                        secondScanLayout, modeGroup, zoomSeekBar);
            }
            if (scanImgBinding == null) {
                // The name is resolved through scanImgView's resources, so the message names the
                // nested child rather than the outer include.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(scanImgView.getResources().getResourceName(missingChildId)));
            }

            missingId = 2131296608;
            View titleView = ViewBindings.findChildViewById(root, missingId);
            if (titleView == null) break bindRoot;
            // LayoutTitleBinding.bind does its own child checks for the title include; this code
            // does not look inside it.
            LayoutTitleBinding titleBinding = LayoutTitleBinding.bind(titleView);
            missingId = 2131296637;
            RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(root, missingId);
            if (contentLayout == null) break bindRoot;
            missingId = 2131296649;
            if ((LinearLayout) ViewBindings.findChildViewById(root, missingId) == null) break bindRoot;
            missingId = 2131296785;
            PreviewView preview = (PreviewView) ViewBindings.findChildViewById(root, missingId);
            if (preview == null) break bindRoot;
            missingId = 2131296949;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(root, missingId);
            if (frameLayout == null) break bindRoot;
            missingId = 2131296973;
            FrameLayout titleBar = (FrameLayout) ViewBindings.findChildViewById(root, missingId);
            if (titleBar == null) break bindRoot;
            missingId = 2131297019;
            TextView textView = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (textView == null) break bindRoot;
            missingId = 2131297076;
            BcxQrFinderView finderView = (BcxQrFinderView) ViewBindings.findChildViewById(root, missingId);
            if (finderView == null) break bindRoot;
            inflated = new ActivityCameraxBinding((RelativeLayout) root,
                    actionButton, secondaryButton, rightIconView, leftIconView, centerIconView,
                    clickScanBinding, toolLayout, middleLayout, menuLayout,
                    scanImgBinding, titleBinding, contentLayout, preview,
                    frameLayout, titleBar, textView, finderView);
        }
        // Reached only when a break left bindRoot early; missingId then still holds the id that
        // failed.
        if (inflated == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }
        binding = inflated;
        setContentView(root);

        FrameLayout titleBar = binding.titleBar;
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Gives a white status bar and hands the title bar to ImmersionBar so the bar is laid out
        // against the status bar area.
        immersionBar.statusBarColor(R.color.white).titleBar(titleBar).init();

        // A snapshot of the global torch flag; onResume reads it again.
        torchEnabled = ConfigUtil.torchEnabled;
        ViewFinderViewController controller = new ViewFinderViewController();
        controller.activity = activity;
        controller.finderView = binding.finderView;
        viewFinderController = controller;
        FwCodeInfoSNBean codeInfoSNBean = (FwCodeInfoSNBean) ConfigUtil.getFwCodeInfo("fwCodeInfoSNBean");
        if(codeInfoSNBean != null){
            newResultPage = codeInfoSNBean.isNewReusltPage;
        }

        previewView = binding.previewView;
        qrFinderView = binding.finderView;

        leftIcon = binding.leftIcon;
        centerIcon = binding.centerIcon;
        rightIcon = binding.rightIcon;

        // The same listener class is reused for each control, each time with this activity and a
        // different integer.
        binding.menuLayout.setOnClickListener(new CaptureClickListener(this,3));
        binding.toolLayout.setOnClickListener(new CaptureClickListener(this,4));
        binding.titleLayout.firstImage.setOnClickListener(new CaptureClickListener(this,5));
        binding.titleLayout.secondImage.setOnClickListener(new CaptureClickListener(this, 6));
        binding.titleLayout.thirdImage.setOnClickListener(new CaptureClickListener(this, 7));
        binding.titleLayout.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //缩放处理
        binding.scanImgLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (cameraManager != null) {
                    // Progress maps linearly to zoom: progress 25 gives a ratio of 2.5. fromUser
                    // is not checked, so setting the bar from code also changes the zoom.
                    float newRatio = (float) progress / 10.0f;
                    // The ratio is applied and stored only once a lifecycle camera is bound;
                    // before that, slider moves are ignored.
                    if (cameraManager.lifecycleCamera != null) {
                        cameraManager.zoomRatio = newRatio;
                        cameraManager.cameraControl.setZoomRatio(newRatio);
                        cameraManager.storeZoomRatio(newRatio);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.actionButton.setOnClickListener(new CaptureClickListener(this,8));
        binding.secondaryButton.setOnClickListener(new CaptureClickListener(this,1));


        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 1. 獲取縮放因子（>1=放大，<1=縮小）
                float scaleFactor = detector.getScaleFactor();
                // 可選：限制縮放範圍
                scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f)); // 最小0.1倍，最大5倍
                // 2. 更新並應用縮放（基於當前值累加）
                if (cameraManager != null) {
                    // The zoom builds up from the manager's current ratio: a ratio of 2.0 with a
                    // factor of 1.1 passes 2.2 to applyZoomRatio.
                    float newRatio = cameraManager.zoomRatio * scaleFactor;
                    cameraManager.applyZoomRatio(newRatio);
                }
                return true;
            }
        });

        binding.previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //优先让缩放检测器处理事件
                scaleDetector.onTouchEvent(event);
                // Focus runs only on ACTION_DOWN, including the first finger of a pinch. Later
                // moves and ups do nothing beyond the scale detector.
                if (cameraManager != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Tap to focus on the touched point
                    CameraXManager manager = cameraManager;
                    float x = event.getX();
                    float y = event.getY();
                    MeteringPointFactory factory = manager.previewView.getMeteringPointFactory();
                    MeteringPoint point = factory.createPoint(x, y);
                    FocusMeteringAction.Builder builder = new FocusMeteringAction.Builder(point);
                    // Converting MILLISECONDS to millis returns the value unchanged, so metering
                    // auto-cancels after 1500 ms.
                    builder.setAutoCancelDuration(TimeUnit.MILLISECONDS.toMillis(1500L), TimeUnit.MILLISECONDS);
                    FocusMeteringAction action = builder.build();
                    manager.cameraControl.startFocusAndMetering(action);
                    // The listener consumes the event itself, so performClick is called to report
                    // the click on the view.
                    v.performClick();
                }
                // Returning true consumes all preview touches, so the preview's own touch handling
                // does not run.
                return true;
            }
        });

        // Cleanup runs on a new plain thread so it does not block onCreate. Any exception raised
        // while starting it is caught, and creation continues.
        try {
            CleanupRunnable cleanupTask = new CleanupRunnable(1,this);
            Thread cleanupThread = new Thread(cleanupTask);
            cleanupThread.start();
        }catch (Exception e){
            e.getMessage();
        }
    }

    public void showMessage(final String s) {
        // Built on the calling thread and run on the handler's thread, so callers on the analyzer
        // or executor threads can use it.
        DispatchRunnable task = new DispatchRunnable(
                this, s,1);
        mainHandler.post(task);
    }

    public final void showPermissionButton(){
        binding.clickScanLayout.rootLayout.setVisibility(View.VISIBLE);
        // Taps on the overlay go to the same listener class with integer 0.
        binding.clickScanLayout.rootLayout.setOnClickListener(new CaptureClickListener(this,0));
    }

    public void startCamera(){
        // The permission overlay is hidden first, because this is the path taken once the camera
        // may be used.
        binding.clickScanLayout.rootLayout.setVisibility(View.GONE);
        scanExecutor = Executors.newScheduledThreadPool(2);
        lightObserver = new CameraXLightObserver(this);
        // The analyzer is built before the manager because the manager is given a reference to it.
        // Results go to this activity as the callback, posted through mainHandler.
        CameraXImageAnalyzer analyzer = new CameraXImageAnalyzer();
        analyzer.mode = analyzerMode;
        analyzer.callback = this;
        analyzer.handler = mainHandler;
        analyzer.previewView = binding.previewView;
        imageAnalyzer = analyzer;
        CameraXManager manager = new CameraXManager();
        manager.captureActivity = this;
        manager.finderView = qrFinderView;
        manager.previewView = previewView;
        manager.scheduledExecutor = scanExecutor;
        manager.lightObserver = lightObserver;
        manager.imageAnalyzer = analyzer;
        cameraManager = manager;
        // The assignment inside the condition first copies frontCamera into useSecondaryConfig,
        // then branches on it. In the front branch the torchEnabled field picks scaleMedium or
        // scaleNormal; otherwise ConfigUtil.torchEnabled picks scaleExtraLarge or scaleLarge. For
        // example, frontCamera false with the global torch on gives scaleExtraLarge.
        cameraManager.zoomRatio = (cameraManager.useSecondaryConfig = frontCamera)
                ? (torchEnabled ? BcxApplication.scaleMedium : BcxApplication.scaleNormal)
                : (ConfigUtil.torchEnabled ? BcxApplication.scaleExtraLarge : BcxApplication.scaleLarge);
        cameraManager.zoomSeekBar = binding.scanImgLayout.seekBar;
        // Registering the light observer ties it to this activity's lifecycle events.
        getLifecycle().addObserver(lightObserver);
    }

    public final void showPermissionDialog(){
        // The count is raised before the dialog shows. Any later checkCameraPermission without the
        // grant therefore takes the overlay-button branch instead of opening this dialog again.
        int count =  ConfigUtil.getMmkv().decodeInt("requested_permission_count", 0) + 1;
        ConfigUtil.getMmkv().encode("requested_permission_count", count);

        if (permissionDialog == null) {
            permissionDialog = MessageTipDialog.newInstance();
        } else {
            // A reused dialog is dismissed before it is shown again, so no second copy opens under
            // the same tag.
            permissionDialog.dismissAllowingStateLoss();
        }
        permissionDialog.content = getString(R.string.txt_camera_permission);
        permissionDialog.cancelListener = new CaptureClickListener(this,2);
        permissionDialog.confirmListener = new CameraPermissionClickListener(this);
        permissionDialog.show(getSupportFragmentManager(), "cameraPermission");
    }

    public final void checkCameraPermission(){
        // The check uses the activity field rather than this.
        if (XXPermissions.isGranted(activity, Manifest.permission.CAMERA)) {
            startCamera();
        } else {
            int requestCount =  ConfigUtil.getMmkv().decodeInt("requested_permission_count", 0);
            // A count of 0 means the dialog was never shown; 1 or more means it was shown before.
            // A missing key decodes as 0.
            if(requestCount >= 1){
                showPermissionButton();
            } else{
                showPermissionDialog();
            }
        }
    }
    @Override
    public final void onStop() {
        super.onStop();
        // Stops location updates when a client exists; with no client, onStop does nothing more.
        AMapLocationClient client = locationUtil.locationClient;
        if (client == null) return;
        client.stopLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.toString(analyzerMode);
        // Needs both a manager and a granted camera permission, so before startCamera has run,
        // resuming does not touch the camera. The listener runs on the main executor once the
        // provider future completes.
        if (cameraManager != null && XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            // Rebind the camera once the provider is available
            CaptureActivity owner = cameraManager.captureActivity;
            ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(owner);
            DispatchRunnable bindTask = new DispatchRunnable(cameraManager, future, 4);
            Executor executor = ContextCompat.getMainExecutor(owner);
            future.addListener(bindTask, executor);
        }
        if (imageAnalyzer != null) {
            // This is reset to false on each resume, whatever value it held before.
            imageAnalyzer.closed = false;
        }
        // The flag is read again on each resume, so the flash toast shows on every resume while
        // the global setting is on.
        torchEnabled = ConfigUtil.torchEnabled;
        if(torchEnabled){
            ToastUtils.showActivityToast(activity,getString(R.string.toast_flash_open));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // unbindAll releases every bound use case, which is why onResume has to go through the
        // provider again. A manager that never obtained a provider is skipped.
        if (cameraManager != null && cameraManager.cameraProvider != null) {
            cameraManager.cameraProvider.unbindAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanExecutor != null) {
            // shutdown stops new tasks from being accepted but lets queued and running tasks
            // finish.
            scanExecutor.shutdown(); // 终止线程池
        }
    }

    @Override
    public void onCodeNotFound() {
    }

    /**
     * Returning false rejects every result here; only a subclass override can accept one.
     */
    @Override
    public boolean acceptResult(PointCheckResult result) {
       return false;
    }

    /**
     * The capture, mismatch and not-found callbacks do nothing in this class.
     */
    @Override
    public void onImageCaptured(Bitmap bitmap, Bitmap bitmap2) {
    }
    @Override
    public void showMismatchWarning(String reason) { }

}
