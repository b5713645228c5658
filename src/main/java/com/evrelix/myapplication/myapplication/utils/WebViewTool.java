/*
 * Applies one shared setup to a WebView: JavaScript and DOM storage on, pages fitted to the view
 * width, and a client that calls UIUtils.dismissDialog whenever a page finishes loading.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Settings for the plain WebView pages. The client closes the wait dialog the page's screen opened
 * once the page has finished loading.
 */
public abstract class WebViewTool {

    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales a page with a wide layout down to fit
        // the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                UIUtils.dismissDialog();
            }
        });
    }
}
