/*
 * Listens to scroll changes on the product web view. It uses the activity's isNeedCheckImageLoad
 * flag as a one-shot switch that moves the view to a hardware layer.
 */
package com.evrelix.myapplication.myapplication.scan;

import android.view.View;

class ProductWebScrollListener implements View.OnScrollChangeListener {
    public final ProductWebActivity activity;

    public ProductWebScrollListener(ProductWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Switch the web view to a hardware layer on the first scroll.
        if (activity.isNeedCheckImageLoad) {
            // The flag is cleared straight after, so later scroll
            // events change nothing.
            this.activity.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            this.activity.isNeedCheckImageLoad = false;
        }
    }
}
