/*
 * Hosts a test page in a DWebView with a JsApi bridge, plus a button that calls the page's
 * jsMethod handler and shows the returned string as a toast.
 */
package com.evrelix.myapplication.myapplication.user.js;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivityAndroidWebviewBinding;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class AndroidWebViewActivity extends BaseActivity {

  public ActivityAndroidWebviewBinding binding;

  public DWebView webView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityAndroidWebviewBinding.inflate(getLayoutInflater());
    setContentView(binding.rootLayout);
    setStatusBar(binding.titleView);

    webView = findViewById(R.id.webView);
    // This JsApi has no resultActivity set, so nativeForJsSync answers fail here; the null
    // namespace exposes its methods without a prefix.
    webView.addJavascriptObject(new JsApi(), null);
    webView.loadUrl("https://ie.icoa.cn/");

    findViewById(R.id.callH5Button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The reply arrives later through OnReturnValue, once the page's handler returns, not as
        // the result of callHandler.
        webView.callHandler("jsMethod", new Object[]{"来自原生的调用"}, new OnReturnValue<String>() {
          @Override
          public void onValue(String retValue) {
            ToastUtils.showToast(Toast.LENGTH_SHORT, retValue);
          }
        });
      }
    });
  }
}
