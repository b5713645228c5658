/*
 * Loads one page, whose address arrives as the "url" intent extra, into an embedded WebView with
 * JavaScript and DOM storage turned on. The view lives exactly as long as the activity: it is
 * found in onCreate and destroyed in onDestroy.
 */
package com.evrelix.myapplication.myapplication.user;

import android.os.Bundle;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the page named by the "url" extra (the product's buy link) inside the app.
 */
public class WebViewActivity extends BaseActivity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_view);
        setStatusBar(findViewById(R.id.titleView));
        this.webView = findViewById(R.id.webView);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        // Links followed on the page stay in this view instead of opening a browser.
        this.webView.setWebViewClient(new WebViewClient());
        // A missing extra gives null here.
        this.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public final void onDestroy() {
        // Destroyed before the superclass teardown runs, so the view is released while the
        // activity is still being torn down.
        this.webView.destroy();
        super.onDestroy();
    }
}
