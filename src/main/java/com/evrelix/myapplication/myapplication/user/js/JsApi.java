/*
 * Exposes native methods to page JavaScript through dsbridge. nativeForJsSync turns a JSON command
 * into navigation from resultActivity, which the hosting screen must set first. The test methods
 * echo their argument with a suffix, which is either returned, passed to a completion handler, or
 * handed to a worker thread.
 */
package com.evrelix.myapplication.myapplication.user.js;

import app.tasks.DispatchRunnable;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson2.JSON;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.user.ContactUsActivity;
import com.evrelix.myapplication.myapplication.user.FakeFeedBackActivity;
import com.evrelix.myapplication.myapplication.user.HelpCenterTwoActivity;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.open.beans.UploadImgBean;

import wendu.dsbridge.CompletionHandler;

public class JsApi {

  public ResultWebviewActivity resultActivity;

  //js注入
  @JavascriptInterface
  public String nativeForJsSync(String message) {

    JsMessageBean messageBean = JSON.parseObject(message, JsMessageBean.class);

    // Returns success whenever the message parses and resultActivity is set, even for a cmd that
    // matches no case, and returns fail otherwise. For example, {"cmd":"helpVideo"} opens
    // HelpCenterTwoActivity with defaultTap video and returns success.
    if (messageBean != null && resultActivity != null) {

      switch (messageBean.cmd) {

        case "reScanCode":
          IntentUtils.startScanActivity(resultActivity);
          break;

        case "fakeFeedback":
          // Sent with a BLURRED result code and the scanned code (the screen's imgCode) as imgCode.
          String imgCode = BcxApplication.deviceCode;
          resultActivity.startActivity(new Intent(resultActivity, FakeFeedBackActivity.class)
                                           .putExtra("resultCode", UploadImgBean.BLURRED)
                                           .putExtra("imgCode", imgCode));
          break;

        case "handleContact":
          resultActivity.startActivity(new Intent(resultActivity, ContactUsActivity.class));
          break;

        case "helpText":
          resultActivity.startActivity(new Intent(resultActivity, HelpCenterTwoActivity.class).putExtra("defaultTap", "img"));
          break;

        case "helpVideo":
          resultActivity.startActivity(new Intent(resultActivity, HelpCenterTwoActivity.class).putExtra("defaultTap", "video"));
          break;

      }
      return "success";
    } else {
      return "fail";
    }
  }

  @JavascriptInterface
  public String testSyn(Object msg) {
    return msg + " [syn call from Android]";
  }

  @JavascriptInterface
  public void testAsyn(Object msg, CompletionHandler<String> handler) {
    // Completes at once on the bridge's calling thread, so the page gets the reply without
    // waiting.
    handler.complete(msg + " [asyn call from Android]");
  }


  @JavascriptInterface
  public void testProgress(Object msg, CompletionHandler<String> handler) {
    // Returns immediately; the handler and message go to DispatchRunnable on a new thread, and the
    // page's answer depends on that runnable.
    new Thread(new DispatchRunnable(handler, msg, 2)).start();
  }


}
