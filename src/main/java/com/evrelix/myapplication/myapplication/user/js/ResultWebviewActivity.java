/*
 * Shows the scan result page for the intent's resultCode, choosing the genuine, fake or blurred
 * page under baseUrl. It stores the intent's imgCode in BcxApplication.deviceCode, where JsApi
 * reads it on fake feedback, and registers a JsApi tied to this screen. Links on baseUrl's scheme
 * and host stay in the WebView, and others open in an outside app.
 */
package com.evrelix.myapplication.myapplication.user.js;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivityAndroidWebviewBinding;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.open.beans.FwCodeInfoSNBean;
import com.evrelix.open.beans.UploadImgBean;

import wendu.dsbridge.DWebView;

public class ResultWebviewActivity extends BaseActivity {

  public ActivityAndroidWebviewBinding binding;

  public String resultCode;
  public String scanId;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityAndroidWebviewBinding.inflate(getLayoutInflater());
    setContentView(binding.rootLayout);
    setStatusBar(binding.titleView);

    resultCode = getIntent().getStringExtra("resultCode");
    scanId = getIntent().getStringExtra("scanId");
    // Set before the page loads, so a fakeFeedback command from this page sends this screen's
    // code; a later result screen overwrites it.
    BcxApplication.deviceCode = getIntent().getStringExtra("imgCode");

    webView = findViewById(R.id.webView);
    JsApi jsApi = new JsApi();
    jsApi.resultActivity = this;
    // Registered before loadUrl, so the first page load already sees the bridge object.
    webView.addJavascriptObject(jsApi, null);

    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if (isBaseUrlPage(url)) {
          view.loadUrl(url.toString());
        } else {
          try {
            ResultWebviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, url));
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          }
        }
        // Returning true stops the WebView's own navigation: base pages are loaded explicitly
        // above, and a link with no app to open it is dropped after logging.
        return true;
      }
    });

    String reqUrl = baseUrl;
    reqUrl += "/static/resultNew";
    String reqParam;

    if (UploadImgBean.GENUINE.equals(resultCode)) {
      String startParam = "prod";
      reqParam = "/resultNewGenuine.html?environment=" + startParam;

    } else if (UploadImgBean.FAKE.equals(resultCode)) {
      String startParam = "prod";
      reqParam = "/resultNewFake.html?environment=" + startParam;

    } else {
      // Any other resultCode, null included, lands here, and serialNum falls back to an empty
      // string. For example, no stored bean and scanId 7 give
      // /resultNewBlurred.html?environment=prod&serialNum=&scanId=7.
      String startParam = "prod";

      FwCodeInfoSNBean codeBean = (FwCodeInfoSNBean) ConfigUtil.getFwCodeInfo("fwCodeInfoBean");
      String serialNum = codeBean != null ? codeBean.serialNum : "";
      reqParam = "/resultNewBlurred.html?environment=" + startParam + "&serialNum=" + serialNum +
          "&scanId=" + scanId;
    }
    reqUrl += reqParam;
    webView.loadUrl(reqUrl);
  }

  private boolean isBaseUrlPage(Uri url) {
    Uri base = Uri.parse(baseUrl);
    // Compares only scheme and host, ignoring case, path and port, so the same host over http does
    // not match the https base.
    return url != null
        && base.getScheme() != null && base.getScheme().equalsIgnoreCase(url.getScheme())
        && base.getHost() != null && base.getHost().equalsIgnoreCase(url.getHost());
  }

  public DWebView webView;
  public final String baseUrl = "https://h5.verify.example";

}
