/*
 * Receives the app config for ScanQRActivity. phoneInfo is saved in MMKV under app_config, and its
 * zoomPhotoApp value may set BcxApplication.photoZoom. Whether it does depends on the activity's
 * torch state and code type when the response arrives.
 */
package com.evrelix.myapplication.myapplication.scan;

import com.alibaba.fastjson2.JSONObject;
import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.open.beans.AppConfigBean;
import com.evrelix.open.beans.AppConfigDataBean;

/**
 * Fetches the app config and shows any error message as a toast.
 */
class ScanQRAppConfigCallback extends BcxHttpCallBack<AppConfigDataBean> {
    public final ScanQRActivity activity;

    public ScanQRAppConfigCallback(ScanQRActivity activity, BaseActivity mContext) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    public final void handleError(int code, String msg) {
        // Unlike the product-page callbacks, errors reach the user as a toast showing msg.
        activity.showToast(msg);
    }

    @Override
    public final void onSuccess(AppConfigDataBean configDataBean) {
        if (configDataBean != null) {
            AppConfigBean bean = configDataBean.phoneInfo;
            // Stores phoneInfo as JSON for the next onCreate, or an empty string when absent,
            // which onCreate skips.
            ConfigUtil.getMmkv().encode("app_config", bean == null ? "" : JSONObject.toJSONString(bean));
            if (bean != null) {
                // The value is parsed after the config is saved. A value that is not a number
                // throws NumberFormatException with the JSON already stored, and a null value
                // throws NullPointerException.
                float zoomPhotoApp = Float.parseFloat(bean.zoomPhotoApp);
                // Zoom is applied only when positive and the torch is off. Code type 4 adds 1,
                // e.g. 1.5 becomes 2.5. codeType is still 0 if nothing has been scanned yet.
                if (zoomPhotoApp > 0.0f && !activity.torchEnabled) {
                    if (activity.codeType == 4) {
                        BcxApplication.photoZoom = zoomPhotoApp + 1.0f;
                    } else {
                        // When the zoom is not applied, photoZoom keeps whatever value it had
                        // before.
                        BcxApplication.photoZoom = zoomPhotoApp;
                    }
                }
            }
        }
    }
}
