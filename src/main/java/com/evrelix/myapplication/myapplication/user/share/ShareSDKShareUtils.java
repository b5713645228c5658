/*
 * Builds a one-key share panel for a single platform and shows it. The content callback fills
 * title, text, link and image only for the Wechat, WechatMoments and QQ platforms. The action
 * listener reports the result with a toast through ToastUtils, which needs BcxApplication.instance
 * to exist.
 */
package com.evrelix.myapplication.myapplication.user.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;

public abstract class ShareSDKShareUtils {

    public static void share(Context context, String type, String title, String text, String url, Bitmap bitmap) {

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // The type string picks the one platform the panel shares to; only the platform names
        // checked in the callback below get content from it.
        oks.setPlatform(type);
        // Runs when the share is about to go out: the captured title, text, url and bitmap are
        // copied into the params only for the three names matched below, and any other platform
        // gets nothing from this callback.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(text);
                    paramsToShare.setUrl(url);
                    paramsToShare.setImageData(bitmap);
                    // Both WeChat targets share as a web page, so the url is what is opened and
                    // the bitmap is sent as image data.
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(text);
                    paramsToShare.setUrl(url);
                    paramsToShare.setImageData(bitmap);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    // QQ takes the link through the title url and sets no share type here.
                    paramsToShare.setTitleUrl(url);
                    paramsToShare.setText(text);
                    paramsToShare.setImageData(bitmap);
                }
            }
        });
        // Success and failure each show a toast; a cancel is only logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                Log.d("ShareLogin" , "onComplete ---->  分享成功");
                platform.getName();
                ToastUtils.showToast(Toast.LENGTH_SHORT, BcxApplication.instance.getString(R.string.share_success));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareLogin" , "onError ---->  失败" + Arrays.toString(throwable.getStackTrace()));
                Log.d("ShareLogin", "onError ---->  失败" + throwable.getMessage());
                ToastUtils.showToast(Toast.LENGTH_SHORT, BcxApplication.instance.getString(R.string.share_failure));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareLogin" , "onCancel ---->  分享取消");
            }
        });
        // Shown only after the platform, the content callback and the result listener are set.
        oks.show(context);
    }
}
