/*
 * Shows the about page in a WebView, but only after checking that the active network reports
 * internet capability. When connected, it shows a loading dialog through UIUtils, applies
 * WebViewTool's settings and loads the page. Offline, the view stays empty and no dialog appears.
 */
package com.evrelix.myapplication.myapplication.user;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.webkit.WebView;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.utils.UIUtils;
import com.evrelix.myapplication.myapplication.utils.WebViewTool;

/**
 * 关于我们Activity
 */
public class AboutUsActivity extends BaseActivity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        setStatusBar(findViewById(R.id.id_toolbar));

        webView = findViewById(R.id.webView);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected;
        // getActiveNetwork is null when no network is up, and getNetworkCapabilities can also
        // return null, so both cases count as not connected.
        Network network = cm.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            isConnected = (nc != null) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            isConnected = false;
        }

        if (isConnected) {
            UIUtils.showDialog(activity, activity.getString(R.string.on_loading));

            WebViewTool.initSettings(webView);
            webView.loadUrl("https://scan.vendor.example/about_us.html");
        }
    }
}
