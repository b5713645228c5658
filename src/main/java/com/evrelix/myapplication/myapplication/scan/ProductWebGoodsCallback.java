/*
 * Completes the goods lookup for ProductWebActivity. The fetched goods replace the activity's
 * goods, are cached for its fwCode, and the page is redrawn. Errors are dropped by an empty
 * override.
 */
package com.evrelix.myapplication.myapplication.scan;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.open.beans.YwymGoodsBean;

/**
 * Handles goods fetched because none were cached for the scanned code.
 */
class ProductWebGoodsCallback extends BcxHttpCallBack<YwymGoodsBean> {
    public final ProductWebActivity activity;

    public ProductWebGoodsCallback(ProductWebActivity activity, BaseActivity mContext) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    public final void handleError(int code, String msg) {
    }

    @Override
    public final void onSuccess(YwymGoodsBean goods) {
        // A null response throws NullPointerException here, before goods, the cache or the view
        // change.
        goods.toString();
        // goods must be assigned before refreshGoodsView runs, because that method reads it.
        activity.goods = goods;
        // Cached under the code from the intent, not a code from the response.
        ConfigUtil.putGoodsBean(activity.fwCode, goods);
        activity.refreshGoodsView();
    }
}
