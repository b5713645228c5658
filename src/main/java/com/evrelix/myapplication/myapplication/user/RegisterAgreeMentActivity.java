/*
 * Shows one of two web pages with a matching title, chosen by the "type" intent extra. "privacy",
 * in any letter case, selects one title and URL pair; any other value, including a missing extra,
 * selects the other. The page loads into the WebView class from com.tencent.smtt.sdk, and the
 * title bar is styled through setStatusBar and ImmersionBar.
 */
package com.evrelix.myapplication.myapplication.user;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.views.TitleView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.WebView;

public class RegisterAgreeMentActivity extends BaseActivity {

    public WebView webView;
    public TitleView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492910);

        titleView = findViewById(R.id.title_view);
        setStatusBar(titleView);
        // titleBar makes ImmersionBar offset the title view below the status bar.
        ImmersionBar.with(this).statusBarColor(2131100471).titleBar(titleView).init();
        TextView bt_about = findViewById(R.id.tv_about);

        webView = findViewById(R.id.web_view);

        String type = getIntent().getStringExtra("type");

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        Network network = connectivityManager.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        // Putting the constant first makes the comparison null-safe, so a missing extra goes to
        // the else branch; LoginActivity sends either "privacy" or "agreement".
        if ("privacy".equalsIgnoreCase(type)) {
            String title = getString(2131820596);
            // Both branches use the same title colour; only the title text and the loaded URL
            // differ.
            int color = ContextCompat.getColor(titleView.getContext(), 2131100174);
            titleView.binding.titleText.setText(title);
            titleView.binding.titleText.setTextColor(color);
            webView.loadUrl(getString(2131820867));
        } else {
            String title = getString(2131821216);
            int color = ContextCompat.getColor(titleView.getContext(), 2131100174);
            titleView.binding.titleText.setText(title);
            titleView.binding.titleText.setTextColor(color);
            webView.loadUrl(getString(2131820588));
        }
    }
}
