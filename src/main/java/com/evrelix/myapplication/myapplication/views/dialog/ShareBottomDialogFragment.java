/*
 * A share sheet on the base bottom sheet offering three actions: share to WeChat friends, share to
 * WeChat Moments, or copy the link. Every action reads shareInfo, so callers must set it before
 * the user taps. Each action dismisses with state loss allowed once it finishes.
 */
package com.evrelix.myapplication.myapplication.views.dialog;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.user.share.ShareSDKShareUtils;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;
import com.evrelix.myapplication.myapplication.views.base.LBaseBottomDialogFragment;
import com.evrelix.open.beans.ShareInfo;

public class ShareBottomDialogFragment extends LBaseBottomDialogFragment implements View.OnClickListener {
    public ShareInfo shareInfo;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ll_wx).setOnClickListener(this);
        view.findViewById(R.id.ll_circle).setOnClickListener(this);
        view.findViewById(R.id.ll_copy_link_click).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_circle:
                // Passes the platform name, then title, details, url and cover, in that order, to
                // ShareSDKShareUtils, using the activity captured in the base onCreate.
                ShareSDKShareUtils.share(activity, WechatMoments.NAME, shareInfo.title, shareInfo.details, shareInfo.url, shareInfo.cover);
                dismissAllowingStateLoss();
                break;
            case R.id.ll_copy_link_click:
                // Looks up the clipboard service by its string name and copies only the url, then
                // confirms with the copy_success toast.
                ClipboardManager cmb = (ClipboardManager) this.activity.getSystemService("clipboard");
                cmb.setText(shareInfo.url);
                ToastUtils.showToast(Toast.LENGTH_SHORT, this.getString(R.string.copy_success));
                dismissAllowingStateLoss();
                break;
            case R.id.ll_wx:
                // Same argument order as the Moments branch, with the WeChat friends platform
                // name.
                ShareSDKShareUtils.share(activity, Wechat.NAME, shareInfo.title, shareInfo.details, shareInfo.url, shareInfo.cover);
                dismissAllowingStateLoss();
                break;
        }
    }
}
