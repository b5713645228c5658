/*
 * Runs one deferred step chosen by the integer kind on the object passed as argument. Kinds 0, 1,
 * 3 and 10 delegate to private helpers, kind 2 shows a message dialog, and the remaining kinds
 * dispose, cancel, close or notify CameraX, RxJava and future objects. Each branch casts the
 * argument unchecked, so the caller must pair every kind with an argument of the matching type or
 * run throws ClassCastException. No state is kept between runs; an instance carries only its kind
 * and argument.
 */
package app.actions

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraStateRegistry
import androidx.core.content.ContextCompat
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

/**
 * Runs one cleanup or follow-up action selected by kind, with argument cast per branch. Any other
 * kind does nothing.
 */
class CleanupRunnable(val kind: Int, val argument: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds 7 and 14 pass true to cancel, so a task already running may be interrupted; kinds
        // 4 and 13 both dispose and differ only in the type the argument is cast to.
        when (kind) {
            0 -> { finishPermissionCheck(argument as CameraXActivity) }
            1 -> { loadDetectorModels(argument as CaptureActivity) }
            2 -> {
                val activity = argument as UserPrivacyAndAgreementActivity
                // Any dialog UIUtils manages is dismissed first, before the new tip dialog is
                // built.
                UIUtils.dismissDialog()
                val tipDialog = MessageTipDialog.newInstance()
                // Cancel text is cleared; dismissal goes to DialogDismissHandler kind 2 with this
                // activity and confirmation to AgreementClickListener kind 1.
                tipDialog.cancelText = null
                tipDialog.content = "注销成功"
                tipDialog.dismissListener = DialogDismissHandler(activity, 2)
                tipDialog.confirmListener = AgreementClickListener(1)
                tipDialog.show(activity.supportFragmentManager, "")
            }
            3 -> { resetFinderLabelState(argument as BcxQrFinderView) }
            4 -> { (argument as MainThreadDisposable).dispose() }
            5 -> { (argument as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable() }
            6 -> { (argument as CameraStateRegistry.OnConfigureAvailableListener).onConfigureAvailable() }
            7 -> { (argument as ListenableFuture<*>).cancel(true) }
            9 -> { (argument as Toolbar).showOverflowMenu() }
            10 -> { showKeyboard(argument as View) }
            13 -> { (argument as Disposable).dispose() }
            14 -> { (argument as ScheduledFuture<*>).cancel(true) }
            16 -> { (argument as SurfaceOutput).close() }
            17 -> { (argument as SurfaceRequest).willNotProvideSurface() }
        }
    }

    /**
     * With fine location permission held, location starts at once; otherwise loading is hidden and
     * the activity's single permission dialog is reused, created only on first need, refilled and
     * shown under the tag cameraPermission.
     */
    private fun finishPermissionCheck(activity: CameraXActivity) {
        if (XXPermissions.isGranted(activity.activity, "android.permission.ACCESS_FINE_LOCATION")) {
            activity.locationUtil.startLocation()
        } else {
            activity.hideLoading()
            if (activity.permissionDialog == null) {
                activity.permissionDialog = MessageTipDialog.newInstance()
            } else {
                // An existing dialog is dismissed with state loss allowed, and the same instance
                // is then shown again with fresh content.
                activity.permissionDialog!!.dismissAllowingStateLoss()
            }

            val dialog = activity.permissionDialog!!
            dialog.content = activity.getString(R.string.message_tip_location_permission)
            // Cleared on every run so no cancel listener is left on the reused dialog.
            dialog.cancelListener = null
            dialog.confirmListener = MultiClickListener(1, activity)
            dialog.dismissListener = DialogDismissHandler(activity, 1)
            activity.permissionDialog!!.show(activity.supportFragmentManager, "cameraPermission")
        }
    }

    /**
     * All four model files are copied before initDetector is called, and their paths are passed in
     * the same order as the copies.
     */
    private fun loadDetectorModels(activity: CaptureActivity) {
        AssetsUtil.copyFromAssets("wechat_qrcode/detect.prototxt")
        AssetsUtil.copyFromAssets("wechat_qrcode/detect.caffemodel")
        AssetsUtil.copyFromAssets("wechat_qrcode/sr.prototxt")
        AssetsUtil.copyFromAssets("wechat_qrcode/sr.caffemodel")
        NativeCodeDetector.initDetector(
            AssetsUtil.getFilePath("wechat_qrcode/detect.prototxt"),
            AssetsUtil.getFilePath("wechat_qrcode/detect.caffemodel"),
            AssetsUtil.getFilePath("wechat_qrcode/sr.prototxt"),
            AssetsUtil.getFilePath("wechat_qrcode/sr.caffemodel")
        )
    }

    private fun showKeyboard(view: View) {
        // The !! throws if no InputMethodManager is returned for the view's context; SHOW_IMPLICIT
        // marks the request as implicit rather than forced by the user.
        ContextCompat.getSystemService(view.context, InputMethodManager::class.java)!!.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun resetFinderLabelState(target: BcxQrFinderView) {
        // Kind 3 only resets this flag; no redraw is requested here.
        target.labelTextSet = false
    }
}
