/*
 * Links the checkFwCode response to ProductWebActivity and calls its showMessageDialog. The
 * BaseActivity goes to the base callback, and the page activity is kept for the dialog.
 */
package com.evrelix.myapplication.myapplication.scan;

import com.alibaba.fastjson2.JSONObject;
import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.open.beans.FwCodeInfoBean;

/**
 * Handles the checkFwCode result. Errors are ignored.
 */
class ProductWebFwCodeInfoCallback extends BcxHttpCallBack<FwCodeInfoBean> {
    public final ProductWebActivity activity;

    public ProductWebFwCodeInfoCallback(ProductWebActivity activity, BaseActivity mContext) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    public final void handleError(int code, String msg) {
    }

    @Override
    public final void onSuccess(FwCodeInfoBean bean) {
        // The bean is cached as JSON and its message shown only when it asks for an alert.
        // Otherwise the cache entry is left unchanged.
        if (bean != null && bean.abnormalIsAlert) {
            String json = JSONObject.toJSONString(bean);
            ConfigUtil.cache.put("fwCodeInfoBean", json);
            // The cache is written before the dialog is shown, so code that reads fwCodeInfoBean
            // later sees this bean.
            activity.showMessageDialog(bean.abnormalAlertInfo);
        }
    }
}
