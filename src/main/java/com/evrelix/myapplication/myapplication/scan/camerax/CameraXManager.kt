/*
 * Sets up CameraX preview and analysis for a scanning activity and keeps one zoom ratio in step
 * across the camera, an optional seek bar and application-wide storage. bindCamera needs
 * cameraProvider, captureActivity, cameraSelector, preview, imageAnalysis, previewView and
 * lightObserver set first; it rebinds everything, then reapplies the held zoomRatio.
 * applyZoomRatio clamps a ratio into the camera's range and sets it directly, while
 * setZoomRatioThrottled drops calls under 200 ms apart or outside the range and sets zoom on the
 * linear scale. Both paths update zoomRatio, the storage slot and the seek bar in tenths.
 */
package com.evrelix.myapplication.myapplication.scan.camerax

import android.annotation.SuppressLint
import android.util.DisplayMetrics
import android.util.Log
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.evrelix.myapplication.myapplication.BcxApplication
import com.evrelix.myapplication.myapplication.scan.CaptureActivity
import com.evrelix.myapplication.myapplication.utils.ConfigUtil
import com.evrelix.myapplication.myapplication.views.BcxQrFinderView
import java.util.concurrent.ScheduledExecutorService
import kotlin.math.max
import kotlin.math.min

/**
 * Binds preview and image analysis to captureActivity's lifecycle and keeps the last zoom ratio in
 * one of four BcxApplication slots, chosen by useSecondaryConfig and ConfigUtil.torchEnabled.
 */
class CameraXManager {
    lateinit var captureActivity: CaptureActivity
    lateinit var previewView: PreviewView
    @JvmField var cameraProvider: ProcessCameraProvider? = null
    lateinit var preview: Preview
    lateinit var imageAnalysis: ImageAnalysis
    @JvmField var scheduledExecutor: ScheduledExecutorService? = null

    lateinit var cameraInfo: CameraInfo
    lateinit var cameraControl: CameraControl
    @JvmField var displayMetrics: DisplayMetrics? = null
    @JvmField var imageAnalyzer: CameraXImageAnalyzer? = null

    @JvmField var displayRotation = 0
    @JvmField var aspectRatio = 0
    @JvmField var zoomRatio: Float = 0f
    @JvmField var useSecondaryConfig: Boolean = false

    lateinit var cameraSelector: CameraSelector

    @JvmField var isZxing = false
    @JvmField var isOpenFlash = false

    @JvmField var zoomSeekBar: AppCompatSeekBar? = null

    /**
     * This field is separate from ConfigUtil.torchEnabled, which is the flag storeZoomRatio
     * actually reads.
     */
    var torchEnabled = false

    lateinit var lightObserver: CameraXLightObserver

    @JvmField var finderView: BcxQrFinderView? = null

    @SuppressLint("RestrictedApi")
    fun bindCamera() {
        // Unbinding first means repeated bindCamera calls start from no bound use cases.
        cameraProvider!!.unbindAll()
        lifecycleCamera =
            cameraProvider!!.bindToLifecycle(captureActivity, cameraSelector, preview, imageAnalysis)
        // cameraControl and cameraInfo are lateinit, so they must be set here before any zoom
        // method reads them; both zoom methods rely on lifecycleCamera being non-null as the
        // signal that they are.
        cameraControl = lifecycleCamera!!.cameraControl
        cameraInfo = lifecycleCamera!!.cameraInfo


        // 恢复缩放倍率
        applyZoomRatio(this.zoomRatio)


        // The zoom restore above runs before the surface is attached; with zoomRatio still 0 it is
        // clamped up to the camera's minimum ratio.
        preview.setSurfaceProvider(previewView.surfaceProvider)

        // The exposure compensation range comes from cameraInfo, so it is only available after the
        // bind above.
        lightObserver.let {
            // 曝光补偿上限
            val maxExposureCompensation: Int = cameraInfo.exposureState.exposureCompensationRange.upper
        }
    }

    /**
     * Does nothing before the first bind. Out-of-range requests are clamped, not rejected: with a
     * range of 1..8, a ratio of 10 becomes 8 and 0 becomes 1.
     */
    fun applyZoomRatio(ratio: Float) {
        if (lifecycleCamera != null) {
            //缩放因子(in realtime Ratio)
            val lCameraZoomState = cameraInfo.zoomState
            // zoomState is LiveData whose value can be null until the camera reports state; the
            // request is then dropped, not queued.
            if (lCameraZoomState.value != null) {
                val minZoomRatio = lCameraZoomState.value!!.minZoomRatio
                val maxZoomRatio = lCameraZoomState.value!!.maxZoomRatio
                //限制缩放范围
                val requestedRatio = min(maxZoomRatio, max(minZoomRatio, ratio))
                Log.i("CameraXManager", "缩放倍率最小-：：$minZoomRatio;;;最大：：$maxZoomRatio;;;缩放目标倍率::$requestedRatio")
                zoomRatio = requestedRatio
                //本地存储
                this.storeZoomRatio(zoomRatio)
                cameraControl.setZoomRatio(requestedRatio)

                //控件赋值
                if (null != zoomSeekBar) {
                    // The seek bar works in tenths, truncated: a range of 1.0..8.0 gives min 10
                    // and max 80, and a ratio of 2.35 gives progress 23.
                    zoomSeekBar!!.min = (minZoomRatio * 10).toInt()
                    zoomSeekBar!!.max = (maxZoomRatio * 10).toInt()
                    zoomSeekBar!!.progress = (requestedRatio * 10).toInt()
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Suppress("UNCHECKED_CAST")
    fun getAvailableCameraInfos(): List<CameraInfo> {
        // Returns the provider's list when a provider is set, otherwise an empty list.
        val availableCameraInfos = arrayListOf<CameraInfo>()
        cameraProvider?.let {
            return it.availableCameraInfos
        }
        return availableCameraInfos


    }


    /**
     * Slot choice: secondary config with torch goes to scaleMedium, secondary without torch to
     * scaleNormal, torch alone to scaleExtraLarge, neither to scaleLarge.
     */
    fun storeZoomRatio(zoomRatio: Float) {
        if (useSecondaryConfig) {
            if (ConfigUtil.torchEnabled) {
                BcxApplication.scaleMedium = zoomRatio
            } else {
                BcxApplication.scaleNormal = zoomRatio
            }
        } else {
            if (ConfigUtil.torchEnabled) {
                BcxApplication.scaleExtraLarge = zoomRatio
            } else {
                BcxApplication.scaleLarge = zoomRatio
            }
        }
    }

    @JvmField var lifecycleCamera: Camera? = null
    /**
     * Starts at 0, so the first throttled call always passes the time check.
     */
    private var lastZoomTime: Long = 0

    //限制时间
    fun setZoomRatioThrottled(rZoomRatio: Float) {
        // 限流每200毫秒一次
        if (lifecycleCamera != null && System.currentTimeMillis() - lastZoomTime >= 200) {
            // The timestamp is taken before the zoom state and range checks, so a call that is
            // then ignored still blocks the next 200 ms.
            lastZoomTime = System.currentTimeMillis()
            //缩放因子(in realtime Ratio)
            val lCameraZoomState = cameraInfo.zoomState
            if (lCameraZoomState.value != null) {
                val minZoomRatio = lCameraZoomState.value!!.minZoomRatio
                val maxZoomRatio = lCameraZoomState.value!!.maxZoomRatio
                Log.i(
                    "CameraXManager",
                    "缩放倍率最小：：$minZoomRatio;;;最大：：$maxZoomRatio;;;缩放目标倍率::$rZoomRatio"
                )
                //超出缩放范围时不处理
                if (rZoomRatio >= minZoomRatio && rZoomRatio <= maxZoomRatio) {
                    // 将rZoomRatio转换缩放：[0,1]
                    val lZoomRatio = (rZoomRatio - minZoomRatio) / (maxZoomRatio - minZoomRatio)
                    // Maps the ratio onto 0..1; with a range of 1..5, a ratio of 2 gives (2 - 1) /
                    // 4 = 0.25.
                    Log.i("CameraXManager", "缩放倍率-linear：：$lZoomRatio")
                    // Unlike applyZoomRatio, out-of-range ratios are ignored, so zoomRatio and
                    // storage keep their old values.
                    zoomRatio = rZoomRatio
                    //本地存储
                    this.storeZoomRatio(zoomRatio)
                    // The camera gets the 0..1 value, while zoomRatio, storage and the seek bar
                    // keep the raw ratio.
                    cameraControl.setLinearZoom(lZoomRatio)

                    //控件赋值
                    if (null != zoomSeekBar) {
                        zoomSeekBar!!.min = (minZoomRatio * 10).toInt()
                        zoomSeekBar!!.max = (maxZoomRatio * 10).toInt()
                        zoomSeekBar!!.progress = (rZoomRatio * 10).toInt()
                    }
                }
            }
        }
    }

}
