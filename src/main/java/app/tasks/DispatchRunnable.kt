/*
 * Runs one of several tasks chosen by kind, casting target and argument to the types that kind
 * expects. Kind 0 shows or refreshes a single login tip dialog stored on the activity, kinds 1 and
 * 5 update finder views, kind 2 reports progress to a DSBridge completion handler before
 * completing it, and other kinds hand a typeface to a font callback. Kind 4 sets up CameraX: it
 * reads the display, builds preview and analysis use cases, stores them on the CameraXManager and
 * calls bindCamera. On failure it schedules a fresh kind 4 runnable on a new provider future, with
 * the manager holding all state shared between attempt and retry.
 */
package app.tasks

import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.evrelix.myapplication.myapplication.BaseActivity
import com.evrelix.myapplication.myapplication.R
import com.evrelix.myapplication.myapplication.scan.CameraActivity
import com.evrelix.myapplication.myapplication.scan.CaptureActivity
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXManager
import com.evrelix.myapplication.myapplication.scan.camerax.ViewFinderViewController
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog
import com.google.common.util.concurrent.ListenableFuture
import wendu.dsbridge.CompletionHandler
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Constructor order is target, argument, kind, which the retry below follows when it builds
 * DispatchRunnable(manager, future, 4).
 */
class DispatchRunnable(
    val target: Any?,
    val argument: Any?,
    val kind: Int
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind outside 0..5 falls through to the font callback branch.
        when (kind) {
            0 -> dispatchLoginTipNotice(target as BaseActivity, argument as String?)
            1 -> showQrFinderLabel(target as CaptureActivity, argument as String?)
            2 -> runMockJsProgress(target as CompletionHandler<String>, argument)
            4 -> bindCameraxCameraProvider(
                target as CameraXManager,
                argument as ListenableFuture<*>
            )
            // A null Rect is passed through unchanged to setTargetRect.
            5 -> (target as ViewFinderViewController).finderView.setTargetRect(argument as Rect?)
            else -> (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
        }
    }

    /**
     * Proceeds only when the activity is resumed and either no dialog is stored or the stored one
     * has showsDialog false; the dialog is created once with both listeners, and later calls only
     * replace its content before showing it again under the tag login_dialog.
     */
    private fun dispatchLoginTipNotice(activity: BaseActivity, customMessage: String?) {
        // TextUtils.isEmpty is true for both null and empty text, so either falls back to the
        // string resource; the !! cannot fail because a non-empty value is non-null.
        val messageContent = if (!TextUtils.isEmpty(customMessage)) customMessage!! else activity.getString(R.string.the_login_has_expired_please_log_in_again)

        if (activity.isResumed) {
            if (activity.secondTipDialog == null || !activity.secondTipDialog!!.showsDialog) {
                if (activity.secondTipDialog != null) {
                    activity.secondTipDialog!!.dismissAllowingStateLoss()
                }
                if (activity.secondTipDialog == null) {
                    val tipDialog = MessageTipDialog.newInstance()
                    tipDialog.content = messageContent
                    tipDialog.confirmListener = MultiClickListener(0, activity)
                    tipDialog.dismissListener = DialogDismissHandler(activity, 0)
                    activity.secondTipDialog = tipDialog
                } else {
                    // The listeners set at creation are kept; only the text changes.
                    activity.secondTipDialog!!.content = messageContent
                }

                activity.secondTipDialog!!.show(activity.supportFragmentManager, "login_dialog")
            }
        }
    }

    private fun showQrFinderLabel(activity: CaptureActivity, labelText: String?) {
        activity.qrFinderView.setLabelText(labelText)
    }

    /**
     * Sends six updates, 0, 20, 40, 60, 80 and 100 percent (i * 20 for i in 0..5), each followed
     * by a 50 ms sleep, so the call blocks its thread about 300 ms before complete is called.
     */
    private fun runMockJsProgress(handler: CompletionHandler<String>, result: Any?) {
        for (i in 0..5) {
            handler.setProgressData("进度: " + i * 20 + "%")

            try {
                Thread.sleep(50)
            } catch (e: InterruptedException) {
                // The interrupt is only printed and the loop goes on; catching the exception
                // leaves the thread's interrupted flag cleared.
                e.printStackTrace()
            }
        }

        // The result is turned into text by the string template, so a null argument yields null
        // followed by the suffix.
        handler.complete("$result [progress completed]")
    }

    /**
     * get() on the provider future blocks the calling thread if the future is not yet done.
     * Metrics and rotation are written to the manager first because the use cases built below read
     * them back from it.
     */
    private fun bindCameraxCameraProvider(manager: CameraXManager, providerFuture: ListenableFuture<*>) {
        // This !! sits before the try, so a null finderView throws out of run without reaching the
        // retry.
        val finderView: View = manager.finderView!!
        val activity: CaptureActivity = manager.captureActivity

        try {
            // A metrics object of its own: the resources' shared one keeps the window's size.
            manager.displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getRealMetrics(manager.displayMetrics)
            manager.displayMetrics.toString()
            DisplayMetrics()
            finderView.width
            finderView.height
            // The same display rotation is applied as
            // rotation to the preview, capture and analysis options.
            manager.displayRotation = activity.windowManager.defaultDisplay.rotation
            val metrics = manager.displayMetrics!!
            val widthPixels = metrics.widthPixels
            val heightPixels = metrics.heightPixels
            // Worked example: a 2400x1080 screen gives ratio 2.22, which is 0.44 from 16:9 and
            // 0.89 from 4:3, so aspectRatio becomes 1. Because max is divided by min,
            // orientation does not change the result.
            val ratio: Double = max(widthPixels, heightPixels).toDouble() / min(widthPixels, heightPixels)
            // 0 when the screen is closer to 4:3, 1 when it is closer to 16:9
            manager.aspectRatio = if (abs(ratio - 1.3333333333333333) <= abs(ratio - 1.7777777777777777)) AspectRatio.RATIO_4_3 else AspectRatio.RATIO_16_9
            // Targets 1280x720, trying the closest lower size first; the preview always uses it,
            // and analysis keeps it only in ZXing mode without isOpenFlash.
            var resolutionStrategy = ResolutionStrategy(Size(1280, 720), ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER)
            // get() rethrows a failed future wrapped in ExecutionException, which the catch below
            // turns into the retry.
            manager.cameraProvider = providerFuture.get() as ProcessCameraProvider
            val previewSelectorBuilder = ResolutionSelector.Builder()
            previewSelectorBuilder.setResolutionStrategy(resolutionStrategy)
            val resolutionSelector: ResolutionSelector = previewSelectorBuilder.build()
            val previewOptions = Preview.Builder()
            previewOptions.setTargetRotation(manager.displayRotation)
            previewOptions.setResolutionSelector(resolutionSelector)
            manager.preview = previewOptions.build()
            val provider = manager.cameraProvider!!
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            // probes for the default camera; the outcome is not used
            try {
                provider.hasCamera(cameraSelector)
            } catch (ignored: IllegalArgumentException) {
            }
            manager.cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            val cameraSelectorBuilder = CameraSelector.Builder()
            cameraSelectorBuilder.requireLensFacing(CameraSelector.LENS_FACING_BACK)
            // Replaces the default back selector assigned above with one that requires the back
            // lens.
            manager.cameraSelector = cameraSelectorBuilder.build()
            val imageCaptureBuilder: ImageCapture.Builder = ImageCapture.Builder()
            val optionsBuilder = imageCaptureBuilder
            optionsBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            optionsBuilder.setTargetResolution(Size(3000, 4000))
            optionsBuilder.setTargetRotation(manager.displayRotation)
            imageCaptureBuilder.build()
            val screenMetrics = manager.displayMetrics!!
            // Height and width are swapped into the target, so portrait metrics of 1080x2400 give
            // Size(2400, 1080); higher sizes are preferred when there is no exact match.
            val largerResolutionStrategy =
                ResolutionStrategy(
                    Size(screenMetrics.heightPixels, screenMetrics.widthPixels),
                    ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                )
            // Outside ZXing mode the analysis target becomes the screen-sized strategy instead of
            // 1280x720.
            if (!manager.isZxing) {
                resolutionStrategy = largerResolutionStrategy
            }
            val aspectRatioStrategy = AspectRatioStrategy(manager.aspectRatio, AspectRatioStrategy.FALLBACK_RULE_AUTO)
            val selectorBuilder = ResolutionSelector.Builder()
            // With isOpenFlash set, the analysis selector uses only the aspect ratio strategy and
            // ignores both resolution strategies; otherwise only the chosen resolution strategy
            // applies.
            if (manager.isOpenFlash) {
                selectorBuilder.setAspectRatioStrategy(aspectRatioStrategy)
            } else {
                selectorBuilder.setResolutionStrategy(resolutionStrategy)
            }
            val analysisResolutionSelector: ResolutionSelector = selectorBuilder.build()
            val analysisOptions = ImageAnalysis.Builder()
            analysisOptions.setTargetRotation(manager.displayRotation)
            analysisOptions.setResolutionSelector(analysisResolutionSelector)
            // Only the newest frame is kept, so frames arriving while the analyzer is busy are
            // dropped rather than queued.
            analysisOptions.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            val imageAnalysis = analysisOptions.build()
            manager.imageAnalysis = imageAnalysis
            // Executor and analyzer must already be set on the manager; a null one throws here and
            // leads into the retry path.
            imageAnalysis.setAnalyzer(manager.scheduledExecutor!!, manager.imageAnalyzer!!)
            // Called last, after preview, selector and imageAnalysis have all been stored on the
            // manager.
            manager.bindCamera()
        } catch (e: Exception) {
            e.printStackTrace()
            // retry once, this time selecting the resolution by aspect ratio
            if (!manager.isOpenFlash) {
                // The flag is set before the retry is scheduled, so a second failure finds it true
                // and no further retry follows.
                manager.isOpenFlash = true
                val retryActivity = manager.captureActivity
                // A new provider future is requested, and the retry runs on the main executor when
                // it completes, repeating this method from the start.
                val retryFuture = ProcessCameraProvider.getInstance(retryActivity)
                val retry = DispatchRunnable(manager, retryFuture, 4)
                retryFuture.addListener(retry, ContextCompat.getMainExecutor(retryActivity))
            }
        }
    }
}
