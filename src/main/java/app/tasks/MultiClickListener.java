/*
 * Dispatches a view click to one of seven actions, chosen by the type fixed at construction, and
 * target holds the object that action works on. The type decides which class target is cast to, so
 * a mismatched pair throws ClassCastException on the first click. A type outside 0 to 6 makes the
 * click do nothing. The actions open the login or scan screens, request location permission,
 * record that the agreement was accepted, close a dialog, forward the click, or toggle media
 * playback.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.scan.CameraActivity;
import com.evrelix.myapplication.myapplication.scan.CheckOneTimeActivity;
import com.evrelix.myapplication.myapplication.scan.camerax.BcxMediaPlayer;
import com.evrelix.myapplication.myapplication.user.AgreementNoteActivity;
import com.evrelix.myapplication.myapplication.user.LoginActivity;
import com.evrelix.myapplication.myapplication.user.SplashActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;
import com.hjq.permissions.XXPermissions;
import com.mob.MobSDK;

import callbacks.ActivityCallbacks;

public final class MultiClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public MultiClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                BaseActivity baseActivity = (BaseActivity) target;
                Context context = baseActivity.activity;
                Intent intentLogin = new Intent(context, LoginActivity.class);
                // The literal is empty, so no from extra is ever added to this login intent.
                if (!TextUtils.isEmpty("")) {
                    intentLogin.putExtra("from", "");
                }
                context.startActivity(intentLogin);
                return;
            case 1:
                CameraActivity cameraActivity = (CameraActivity) target;
                // Fine location is requested through XXPermissions, and the callback object starts
                // location tracking on the camera activity once the permission is granted.
                XXPermissions.with(cameraActivity).permission("android.permission.ACCESS_FINE_LOCATION").request(new ActivityCallbacks(cameraActivity));
                return;
            case 2:
                CheckOneTimeActivity checkOneTimeActivity = (CheckOneTimeActivity) target;
                IntentUtils.startScanActivity(checkOneTimeActivity.activity);
                return;
            case 3:
                AgreementNoteActivity agreementNoteActivity = (AgreementNoteActivity) target;
                //同意了使用须知
                ConfigUtil.getMmkv().encode("run_num", 2);
                MobSDK.submitPolicyGrantResult(null, true);
                BcxApplication.instance.initSdks();
                IntentUtils.startActivity(agreementNoteActivity.activity, SplashActivity.class, true);
                return;
            case 4:
                MessageTipDialog messageTipDialog = (MessageTipDialog) target;
                messageTipDialog.dismiss();
                return;
            case 5:
                View.OnClickListener listener = (View.OnClickListener) target;
                // A null delegate is tolerated, and the click is simply dropped.
                if (listener != null) {
                    listener.onClick(v);
                    return;
                }
                return;
            case 6:
                BcxMediaPlayer mediaPlayer = (BcxMediaPlayer) target;
                // Toggles playback: a released player is started looping again, and otherwise the
                // current playback is stopped.
                if (mediaPlayer.released) {
                    mediaPlayer.playLooping();
                    return;
                }
                mediaPlayer.stopPlayback();
                return;
        }
    }
}
