/*
 * Changes the height by editing the web view's own LayoutParams in place and reapplying them with
 * setLayoutParams, which requests a new layout. It relies on the view already having LayoutParams
 * from its parent.
 */
package com.evrelix.myapplication.myapplication.scan;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Collapses the web view to zero height while a page loads, then lets it size to the loaded
 * content.
 */
class ProductWebViewClient extends WebViewClient {
    public final ProductWebActivity activity;

    public ProductWebViewClient(ProductWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // super runs first, so the base client handles the page start before the height changes.
        super.onPageStarted(webView, url, favicon);
        // Keep the view collapsed while the page is loading.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.height = 0;
        webView.setLayoutParams(layoutParams);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // The height follows the rendered page.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(layoutParams);
        // A new ProductWebPageFinishedRunnable is created for each page that finishes.
        activity.runOnUiThread(new ProductWebPageFinishedRunnable());
    }
}
