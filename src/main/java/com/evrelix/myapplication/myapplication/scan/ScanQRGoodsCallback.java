/*
 * Finishes a goods lookup started by ScanQRActivity. The goods go onto the activity, are cached
 * for the code captured at construction, and the detail page opens. On failure, the base error
 * handling runs and the image analyzer is reopened.
 */
package com.evrelix.myapplication.myapplication.scan;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.open.beans.YwymGoodsBean;

/**
 * Handles the goods lookup for a scanned code with no matching cached goods.
 */
class ScanQRGoodsCallback extends BcxHttpCallBack<YwymGoodsBean> {
    public final ScanQRActivity activity;
    /**
     * The code is fixed when the callback is created, so the cache key is the code this request
     * was made for.
     */
    public final String fwCode;

    public ScanQRGoodsCallback(ScanQRActivity activity, BaseActivity mContext, String fwCode) {
        super(mContext);
        this.activity = activity;
        this.fwCode = fwCode;
    }

    @Override
    public final void handleError(int code, String msg) {
        super.handleError(code, msg);
        // Reopens the analyzer so scanning resumes after a failed lookup. The success path leaves
        // it closed.
        activity.imageAnalyzer.closed = false;
    }

    @Override
    public final void onSuccess(YwymGoodsBean goods) {
        // A null response throws NullPointerException here, before goods or the cache change.
        goods.toString();
        this.activity.goods = goods;
        // Cached under the code captured when the request started, before openDetailPage reads
        // goods.
        ConfigUtil.putGoodsBean(this.fwCode, goods);
        activity.openDetailPage();
    }
}
