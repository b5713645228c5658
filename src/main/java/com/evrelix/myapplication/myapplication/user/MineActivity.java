/*
 * Profile screen that shows the stored login, the app version and a set of action rows.
 * refreshUserInfo reads LoginInfo from ConfigUtil and switches between the user panel and the
 * not-logged-in panel; it runs in onCreate and again in every onResume, so a login finished on
 * another screen shows on return. onCreate also registers a download-complete receiver, which
 * onDestroy unregisters, and any permission result reopens the install settings through
 * UpdateUtils.
 */
package com.evrelix.myapplication.myapplication.user;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.clicks.MineClickListener;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.databinding.ActivityMineBinding;
import com.evrelix.myapplication.myapplication.service.DownloadCompleteReceiver;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.comon.UpdateUtils;
import com.evrelix.open.beans.LoginInfo;
import com.bumptech.glide.Glide;

public class MineActivity extends BaseActivity {

    public ActivityMineBinding binding;
    public DownloadCompleteReceiver downloadReceiver;

    public LoginInfo loginInfo;
    public boolean isAutoCheck;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setStatusBar(binding.titleView);

        refreshUserInfo();

        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // Shown as "V " plus versionName, e.g. "V 1.2.0"; if the lookup throws, the label
            // keeps its layout text.
            binding.tvVersion.setText("V "+pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registration here and unregistration in onDestroy must stay paired for the activity's
        // lifetime.
        downloadReceiver = new DownloadCompleteReceiver(this);
        // Android 13 起注册广播需指定导出标志
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(downloadReceiver,
                    new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver,
                    new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        }
    }

    public final void refreshUserInfo(){
        loginInfo = ConfigUtil.getLoginInfo();
        // A null record or one that fails isValid shows the not-logged-in panel instead.
        if (loginInfo != null && loginInfo.isValid()){
            binding.llUserInfo.setVisibility(View.VISIBLE);
            binding.llNotLogin.setVisibility(View.GONE);
            // An empty image URL skips loading, leaving the avatar view as it was.
            if (!TextUtils.isEmpty(loginInfo.user_img))
                Glide.with(activity).load(loginInfo.user_img).into(binding.ivAvatar);
            // Falls back to the mobile number when there is no nickname.
            if (!TextUtils.isEmpty(loginInfo.nickname)){
                binding.tvNickname.setText(loginInfo.nickname);
            }else {
                binding.tvNickname.setText(loginInfo.mobile);
            }
        }else {
            binding.llNotLogin.setVisibility(View.VISIBLE);
            binding.llUserInfo.setVisibility(View.GONE);
        }

        // Listeners are re-created on every refresh, including each onResume; each row maps to an
        // action number handled by MineClickListener.
        registerMineClick(binding.llUserInfo,0);
        registerMineClick(binding.tvAction3,3);
        registerMineClick(binding.llAction4,4);

        registerMineClick(binding.llAction5,5);
        registerMineClick(binding.llAction6,6);
        registerMineClick(binding.llAction7,7);
        // llExtraAction uses ActionClickListener with action 1, while llAction1 uses
        // MineClickListener with the same number.
        binding.llExtraAction.setOnClickListener(new ActionClickListener(this,1));
        registerMineClick(binding.llAction8,8);
        registerMineClick(binding.llAction9,9);
        registerMineClick(binding.llAction1,1);
        registerMineClick(binding.llAction2,2);

    }

    private void registerMineClick(View view, int action) {
        view.setOnClickListener(new MineClickListener(this, action));
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that never reached the receiver assignment.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for every request code and result, granted or not.
        UpdateUtils.openInstallSettings(this);
    }

}
