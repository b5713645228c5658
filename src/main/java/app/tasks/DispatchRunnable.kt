package app.tasks

import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Size
import android.view.Surface
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.ImageAnalysisConfig
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageOutputConfig
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.PreviewConfig
import androidx.camera.core.impl.utils.futures.FutureChain
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DispatchQueue
import androidx.tracing.Trace
import com.evrelix.myapplication.myapplication.BaseActivity
import com.evrelix.myapplication.myapplication.R
import com.evrelix.myapplication.myapplication.scan.CameraActivity
import com.evrelix.myapplication.myapplication.scan.CaptureActivity
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXManager
import com.evrelix.myapplication.myapplication.scan.camerax.ViewFinderViewController
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog
import com.github.lixlee.dsbridge.DSBridge
import com.google.common.util.concurrent.ListenableFuture
import requestcallbacks.SurfaceRequestCallback
import outputcallbacks.SurfaceOutputCallback
import processcallbacks.SurfaceProcessCallback
import dualcallbacks.DualSurfaceCallback
import wendu.dsbridge.CompletionHandler
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Runs one of several unrelated actions selected by kind. Target and argument are cast to the
 * types that branch expects, so a mismatched pair throws ClassCastException when run.
 */
class DispatchRunnable(
    val target: Any?,
    val argument: Any?,
    val kind: Int
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind outside 0..10 falls through to the font callback branch.
        when (kind) {
            0 -> dispatchLoginTipNotice(target as BaseActivity, argument as String?)
            1 -> showQrFinderLabel(target as CameraActivity, argument as String?)
            2 -> runMockJsProgress(target as CompletionHandler<String>, argument)
            3 -> dispatchQueuedDispatchRunnable(target as DispatchQueue, argument as Runnable)
            4 -> bindCameraxCameraProvider(
                target as CameraXManager,
                argument as ListenableFuture<*>
            )
            5 -> (target as ViewFinderViewController).finderView.setTargetRect(argument as Rect?)
            6 -> DSBridge.a(target as DSBridge, argument as String?)
            7 -> DSBridge.Internals.a(target as DSBridge.Internals, argument)
            8 -> releaseInternalSurfaceTexture(target as DefaultSurfaceProcessor, argument as SurfaceRequest)
            9 -> bindSurfaceTexture(target as DualSurfaceProcessor, argument as SurfaceRequest)
            10 -> bindSurfaceOutput(target as DualSurfaceProcessor, argument as SurfaceOutput)
            else -> (target as ResourcesCompat.FontCallback).c(argument as Typeface?)
        }
    }

    /**
     * Shows the login-expired dialog only while the activity is resumed, and keeps one dialog per
     * activity. A null or empty message falls back to the string resource.
     */
    private fun dispatchLoginTipNotice(activity: BaseActivity, customMessage: String?) {
        val rawMessage = if (!TextUtils.isEmpty(customMessage)) customMessage!! else activity.getString(R.string.the_login_has_expired_please_log_in_again)
        val messageContent = rawMessage

        if (activity.isResumed) {
            // Nothing is shown when the stored dialog reports showsDialog.
            if (activity.loginDialog == null || !activity.loginDialog!!.showsDialog) {
                // An existing dialog is dismissed, then shown again with the new content instead
                // of being recreated.
                if (activity.loginDialog != null) {
                    activity.loginDialog!!.dismissAllowingStateLoss()
                }
                if (activity.loginDialog == null) {
                    val tipDialog = MessageTipDialog.newInstance()
                    tipDialog.content = messageContent
                    tipDialog.confirmListener = MultiClickListener(0, activity)
                    tipDialog.dismissListener = DialogDismissHandler(activity, 0)
                    activity.loginDialog = tipDialog
                } else {
                    activity.loginDialog!!.content = messageContent
                }

                activity.loginDialog!!.show(activity.supportFragmentManager, "login_dialog")
            }
        }
    }

    private fun showQrFinderLabel(activity: CameraActivity, labelText: String?) {
        val qrFinderView = activity.qrFinderView
        qrFinderView.setLabelText(labelText)
    }

    /**
     * Sends progress 0, 20, 40, 60, 80 and 100 (six steps for i in 0..5), 50 ms apart. This blocks
     * the calling thread for about 300 ms before completing.
     */
    private fun runMockJsProgress(handler: CompletionHandler<String>, result: Any?) {
        val upperBound = 5

        for (i in 0..upperBound) {
            val progress = i * 20
            handler.setProgressData("进度: " + progress + "%")

            try {
                Thread.sleep(50)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        // A null result completes as "null [progress completed]".
        handler.complete("$result [progress completed]")
    }

    /**
     * Throws when offer rejects the runnable. queue.a() runs only after a successful enqueue.
     */
    private fun dispatchQueuedDispatchRunnable(queue: DispatchQueue, runnable: Runnable) {
        if (!queue.d.offer(runnable)) {
            throw IllegalStateException("cannot enqueue any more runnables")
        } else {
            queue.a()
        }
    }

    private fun bindCameraxCameraProvider(manager: CameraXManager, providerFuture: ListenableFuture<*>) {
        val finderView: View = manager.finderView
        val activity: CaptureActivity = manager.captureActivity

        try {
            manager.displayMetrics = activity.resources.displayMetrics
            activity.windowManager.defaultDisplay.getRealMetrics(manager.displayMetrics)
            manager.displayMetrics.toString()
            DisplayMetrics()
            finderView.width
            finderView.height
            // previewWidth holds the display rotation, not a width. The same value is applied as
            // rotation to the preview, capture and analysis options.
            manager.previewWidth = activity.windowManager.defaultDisplay.rotation
            val metrics = manager.displayMetrics
            val widthPixels = metrics.widthPixels
            val heightPixels = metrics.heightPixels
            // Worked example: a 2400x1080 screen gives ratio 2.22, which is 0.44 from 16:9 and
            // 0.89 from 4:3, so previewHeight becomes 1. Because max is divided by min,
            // orientation does not change the result.
            val ratio: Double = max(widthPixels, heightPixels).toDouble() / min(widthPixels, heightPixels)
            // 0 when the screen is closer to 4:3, 1 when it is closer to 16:9
            manager.previewHeight = if (abs(ratio - 1.3333333333333333) <= abs(ratio - 1.7777777777777777)) 0 else 1
            var resolutionStrategy = ResolutionStrategy(Size(1280, 720), 3)
            // Any exception from get() or from the steps after it goes to the catch below and may
            // trigger the single retry.
            manager.cameraProvider = providerFuture.get() as ProcessCameraProvider
            val previewSelectorBuilder = ResolutionSelector.Builder()
            previewSelectorBuilder.b = resolutionStrategy
            val resolutionSelector: ResolutionSelector = previewSelectorBuilder.a()
            val previewOptions = Preview.Builder().a
            val rotation = manager.previewWidth
            previewOptions.w(ImageOutputConfig.i, rotation)
            previewOptions.w(ImageOutputConfig.j, rotation)
            previewOptions.w(ImageOutputConfig.p, resolutionSelector)
            val previewConfig = PreviewConfig(OptionsBundle.s(previewOptions))
            ImageOutputConfig.k(previewConfig)
            val preview = Preview(previewConfig)
            preview.p = Preview.w
            manager.preview = preview
            val provider = manager.cameraProvider
            val cameraSelector = CameraSelector.c
            // probes for the default camera; the outcome is not used
            android.os.Trace.beginSection(Trace.e("CX:hasCamera"))
            try {
                val cameraX = provider.e!!
                cameraSelector.c(cameraX.a.a())
            } catch (ignored: IllegalArgumentException) {
            } finally {
                android.os.Trace.endSection()
            }
            manager.cameraSelector = CameraSelector.c
            val cameraSelectorBuilder = CameraSelector.Builder()
            cameraSelectorBuilder.a(1)
            manager.cameraSelector = CameraSelector(cameraSelectorBuilder.a)
            val imageCaptureBuilder: ImageCapture.Builder = ImageCapture.Builder()
            val optionsBuilder = imageCaptureBuilder.a
            optionsBuilder.w(ImageCaptureConfig.H, 0)
            optionsBuilder.w(ImageOutputConfig.l, Size(3000, 4000))
            val rotationOption = ImageOutputConfig.i
            optionsBuilder.w(rotationOption, manager.previewWidth)
            imageCaptureBuilder.c()
            val screenMetrics = manager.displayMetrics
            // Width and height are given in swapped order. A 1080x2400 portrait screen gives
            // Size(2400, 1080), the screen in landscape order.
            val largerResolutionStrategy =
                ResolutionStrategy(
                    Size(screenMetrics.heightPixels, screenMetrics.widthPixels),
                    1
                )
            // When isZxing is false, analysis is bounded by that screen-sized strategy instead of
            // 1280x720. The preview keeps the 1280x720 selector built earlier.
            if (!manager.isZxing) {
                resolutionStrategy = largerResolutionStrategy
            }
            val aspectRatioStrategy = AspectRatioStrategy(manager.previewHeight)
            val selectorBuilder = ResolutionSelector.Builder()
            // isOpenFlash makes analysis select by aspect ratio alone and drop the resolution
            // strategy. The retry path sets it to true, so the second attempt always takes this
            // branch.
            if (manager.isOpenFlash) {
                selectorBuilder.a = aspectRatioStrategy
            } else {
                selectorBuilder.b = resolutionStrategy
            }
            val analysisResolutionSelector: ResolutionSelector = selectorBuilder.a()
            val analysisOptions = ImageAnalysis.Builder().a
            analysisOptions.w(rotationOption, manager.previewWidth)
            analysisOptions.w(ImageOutputConfig.p, analysisResolutionSelector)
            analysisOptions.w(ImageAnalysisConfig.H, 0)
            val configImp: OptionsBundle = OptionsBundle.s(analysisOptions)
            val optionsConfig = ImageAnalysisConfig(configImp)
            ImageOutputConfig.k(optionsConfig)
            val imageAnalysis = ImageAnalysis(optionsConfig)
            manager.imageAnalysis = imageAnalysis
            imageAnalysis.D(manager.analysisExecutor, manager.imageAnalyzer)
            manager.bindCamera()
        } catch (e: Exception) {
            e.printStackTrace()
            // retry once, this time selecting the resolution by aspect ratio
            if (!manager.isOpenFlash) {
                manager.isOpenFlash = true
                val retryActivity = manager.captureActivity
                val retryFuture = ProcessCameraProvider.e(retryActivity)
                // The retry reuses kind 4, so the whole binding runs again once the new provider
                // future completes.
                val retry = DispatchRunnable(manager, retryFuture, 4)
                val executor = ContextCompat.e(retryActivity)
                (retryFuture as FutureChain<*>).a(executor, retry)
            }
        }
    }

    private fun releaseInternalSurfaceTexture(processor: DefaultSurfaceProcessor, request: SurfaceRequest) {
        processor.i++
        val renderer = processor.a
        GLUtils.d(renderer.a, true)
        GLUtils.c(renderer.c)
        val surfaceTexture = SurfaceTexture(renderer.m)
        val size = request.b
        // The buffer size is set before the texture is wrapped in a Surface, so the producer gets
        // the requested resolution.
        surfaceTexture.setDefaultBufferSize(size.width, size.height)
        val surface = Surface(surfaceTexture)
        val executor = processor.c
        request.b(executor, SurfaceRequestCallback(processor, request, 3))
        request.a(surface, executor, SurfaceProcessCallback(processor, request, surfaceTexture, surface))
        // The frame listener is attached only after the surface has been provided to the request.
        surfaceTexture.setOnFrameAvailableListener(processor, processor.d)
    }

    private fun bindSurfaceTexture(processorNode: DualSurfaceProcessor, surfaceReq: SurfaceRequest) {
        processorNode.e++
        val renderer = processorNode.a
        GLUtils.d(renderer.a, true)
        GLUtils.c(renderer.c)
        val isPrimary = surfaceReq.e
        val apply = if (isPrimary) renderer.n else renderer.o

        val surfaceTexture = SurfaceTexture(apply)
        val size = surfaceReq.b
        surfaceTexture.setDefaultBufferSize(size.width, size.height)
        val mSurface = Surface(surfaceTexture)
        surfaceReq.a(mSurface, processorNode.c, DualSurfaceCallback(processorNode, surfaceTexture, mSurface))
        // Only the non-primary texture gets a frame listener here. The primary texture is only
        // stored.
        if (isPrimary) {
            processorNode.i = surfaceTexture
        } else {
            processorNode.j = surfaceTexture
            surfaceTexture.setOnFrameAvailableListener(processorNode, processorNode.d)
        }
    }

    private fun bindSurfaceOutput(processorNode: DualSurfaceProcessor, output: SurfaceOutput) {
        val executor = processorNode.c
        val surface = output.b(executor, SurfaceOutputCallback(processorNode, output, 2))
        processorNode.a.g(surface)
        processorNode.h.put(output, surface)
    }
}
