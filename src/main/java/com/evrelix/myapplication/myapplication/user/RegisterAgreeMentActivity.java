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

/**
 * Shows the agreement or privacy page in a WebView, chosen by the "type" extra.
 */
public class RegisterAgreeMentActivity extends BaseActivity {

    public WebView webView;
    public TitleView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agreement);

        titleView = findViewById(R.id.title_view);
        setStatusBar(titleView);
        ImmersionBar.with(this).statusBarColor(R.color.status_bar_color).titleBar(titleView).init();
        TextView bt_about = findViewById(R.id.tv_about);

        webView = findViewById(R.id.web_view);

        String type = getIntent().getStringExtra("type");

        // The capability result is not used; the page loads whether or not a network is present.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        Network network = connectivityManager.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        // Only "privacy", in any letter case, loads the privacy page. Null or any other value,
        // including "agreement", loads the agreement page.
        if ("privacy".equalsIgnoreCase(type)) {
            String title = getString(R.string.privacy_title);
            int color = ContextCompat.getColor(titleView.getContext(), R.color.agreement_title_color);
            titleView.binding.titleText.setText(title);
            titleView.binding.titleText.setTextColor(color);
            webView.loadUrl(getString(R.string.account_privacy_url));
        } else {
            String title = getString(R.string.user_agreement_title);
            int color = ContextCompat.getColor(titleView.getContext(), R.color.agreement_title_color);
            titleView.binding.titleText.setText(title);
            titleView.binding.titleText.setTextColor(color);
            webView.loadUrl(getString(R.string.account_agreement_url));
        }
    }
}
