package app.actions

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.imagecapture.TakePictureManager
import androidx.camera.core.impl.CameraStateRegistry
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.evrelix.myapplication.myapplication.R
import com.evrelix.myapplication.myapplication.scan.CameraXActivity
import com.evrelix.myapplication.myapplication.scan.CaptureActivity
import com.evrelix.myapplication.myapplication.user.UserPrivacyAndAgreementActivity
import com.evrelix.myapplication.myapplication.utils.AssetsUtil
import com.evrelix.myapplication.myapplication.utils.UIUtils
import com.evrelix.myapplication.myapplication.views.BcxQrFinderView
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog
import com.google.common.util.concurrent.ListenableFuture
import com.hjq.permissions.XXPermissions
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.tasks.DialogDismissHandler
import app.tasks.MultiClickListener
import app.clicks.AgreementClickListener
import JNI.NativeCodeDetector
import java.util.concurrent.ScheduledFuture
import okhttp3.internal.connection.RealConnectionPool
import okhttp3.internal.ws.RealWebSocket

/**
 * Runs one cleanup or follow-up action selected by kind, with argument cast per branch. Any kind
 * above 23 falls through to the last branch.
 */
class CleanupRunnable(val kind: Int, val argument: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> { finishPermissionCheck(argument as CameraXActivity) }
            1 -> { loadDetectorModels(argument as CaptureActivity) }
            2 -> {
                val activity = argument as UserPrivacyAndAgreementActivity
                // Loading is hidden before the result dialog appears.
                UIUtils.hideLoading()
                val tipDialog = MessageTipDialog.newInstance()
                tipDialog.cancelText = null
                tipDialog.content = "注销成功"
                tipDialog.dismissListener = DialogDismissHandler(activity, 2)
                tipDialog.confirmListener = AgreementClickListener(1)
                tipDialog.show(activity.supportFragmentManager, "")
            }
            3 -> { resetFinderLabelState(argument as BcxQrFinderView) }
            4 -> { (argument as MainThreadDisposable).onDispose() }
            5 -> { (argument as CameraStateRegistry.OnOpenAvailableListener).a() }
            6 -> { (argument as CameraStateRegistry.OnConfigureAvailableListener).a() }
            // cancel(true) may interrupt the task if it is already running.
            7 -> { (argument as ListenableFuture<*>).cancel(true) }
            8 -> {
                val owner = argument as ProcessLifecycleOwner
                val registry = owner.f
                // pause once nothing is resumed, stop once nothing is started
                if (owner.b == 0) {
                    owner.c = true
                    registry.e(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP is sent only after the pause step has set its flag, so a stop never goes
                // out before a pause.
                if (owner.a == 0 && owner.c) {
                    registry.e(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            9 -> { (argument as Toolbar).o() }
            10 -> { forceShowKeyboard(argument as View) }
            11 -> {
                val control = argument as Camera2CameraControl
                val completer = control.g
                // The completer is cleared after completing, so running this again does nothing.
                if (completer != null) {
                    completer.a(null)
                    control.g = null
                }
            }
            12 -> {
                val takePictureManager = argument as TakePictureManager
                takePictureManager.b()
            }
            13 -> {
                val disposable = argument as Disposable
                disposable.dispose()
            }
            14 -> { val adapter = argument as ScheduledFuture<*>; adapter.cancel(true) }
            15 -> {
                val imageCaptureCompleter = argument as CallbackToFutureAdapter.Completer<Any?>
                imageCaptureCompleter.a(null)
            }
            16 -> {
                val resolutionInfo = argument as SurfaceOutput
                resolutionInfo.close()
            }
            17 -> {
                val surfaceRequest = argument as SurfaceRequest
                surfaceRequest.c()
            }
            18 -> {
                val processor = argument as DefaultSurfaceProcessor
                processor.j = true
                processor.a()
            }
            19 -> {
                val outputs = (argument as SurfaceProcessorNode).c
                // A null output map means there are no edges to act on.
                if (outputs != null) {
                    for (edge in outputs.values) {
                        (edge as SurfaceEdge).b()
                    }
                }
            }
            20 -> {
                val processor = argument as DualSurfaceProcessor
                processor.f = true
                processor.a()
            }
            21 -> {
                val outputs = (argument as DualSurfaceProcessorNode).d
                if (outputs != null) {
                    for (edge in outputs.values) {
                        (edge as SurfaceEdge).b()
                    }
                }
            }
            22 -> { RealConnectionPool.a(argument as RealConnectionPool) }
            23 -> { RealWebSocket.a(argument as RealWebSocket) }
            else -> {
                (argument as androidx.camera.view.b).b()
            }
        }
    }

    /**
     * With location permission granted, locating starts. Otherwise the single stored dialog is
     * reused, and an existing one is dismissed before it is shown again.
     */
    private fun finishPermissionCheck(activity: CameraXActivity) {
        if (XXPermissions.isGranted(activity.context, "android.permission.ACCESS_FINE_LOCATION")) {
            activity.locationUtil.startLocating()
        } else {
            activity.hideLoading()
            if (activity.permissionDialog == null) {
                activity.permissionDialog = MessageTipDialog.newInstance()
            } else {
                activity.permissionDialog!!.dismissAllowingStateLoss()
            }

            val dialog = activity.permissionDialog!!
            dialog.content = activity.getString(R.string.message_tip_location_permission)
            dialog.cancelListener = null
            dialog.confirmListener = MultiClickListener(1, activity)
            dialog.dismissListener = DialogDismissHandler(activity, 1)
            activity.permissionDialog!!.show(activity.supportFragmentManager, "cameraPermission")
        }
    }

    /**
     * The model files are copied before initDetector receives their paths, so the detector reads
     * the copied files. The copies run on every call.
     */
    private fun loadDetectorModels(activity: CaptureActivity) {
        AssetsUtil.copyAsset("wechat_qrcode/detect.prototxt")
        AssetsUtil.copyAsset("wechat_qrcode/detect.caffemodel")
        AssetsUtil.copyAsset("wechat_qrcode/sr.prototxt")
        AssetsUtil.copyAsset("wechat_qrcode/sr.caffemodel")
        NativeCodeDetector.initDetector(
            AssetsUtil.assetPath("wechat_qrcode/detect.prototxt"),
            AssetsUtil.assetPath("wechat_qrcode/detect.caffemodel"),
            AssetsUtil.assetPath("wechat_qrcode/sr.prototxt"),
            AssetsUtil.assetPath("wechat_qrcode/sr.caffemodel")
        )
    }

    /**
     * Flag 1 is InputMethodManager.SHOW_IMPLICIT.
     */
    private fun forceShowKeyboard(view: View) {
        (ContextCompat.f(view.context) as InputMethodManager).showSoftInput(view, 1)
    }

    private fun resetFinderLabelState(target: BcxQrFinderView) {
        target.labelTextSet = false
    }
}
