/*
 * Stores the checkFwCodeBySn result on ProductWebActivity.snCodeInfo and mirrors it as JSON under
 * fwCodeInfoSNBean in ConfigUtil.cache.
 */
package com.evrelix.myapplication.myapplication.scan;

import com.alibaba.fastjson2.JSONObject;
import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.open.beans.FwCodeInfoSNBean;

/**
 * Handles the checkFwCodeBySn result. Errors are ignored and leave snCodeInfo and the cache
 * unchanged.
 */
class ProductWebSnInfoCallback extends BcxHttpCallBack<FwCodeInfoSNBean> {
    public final ProductWebActivity activity;

    public ProductWebSnInfoCallback(ProductWebActivity activity, BaseActivity mContext) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    public final void handleError(int code, String msg) {
    }

    @Override
    public final void onSuccess(FwCodeInfoSNBean bean) {
        // The field is assigned before the null check, so a null bean also clears snCodeInfo on
        // the activity.
        activity.snCodeInfo = bean;
        // A null result still overwrites the entry with an empty string, so JSON from an earlier
        // code is cleared.
        if (bean != null) {
            ConfigUtil.cache.put("fwCodeInfoSNBean", JSONObject.toJSONString(bean));
        } else {
            ConfigUtil.cache.put("fwCodeInfoSNBean", "");
        }
    }
}
