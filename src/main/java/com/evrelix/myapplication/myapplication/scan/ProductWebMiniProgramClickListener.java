/*
 * Builds a WeChat mini program launch request when the button is tapped. It creates an IWXAPI for
 * the activity and fills in the target user name and a page path that carries the scan result. It
 * then sends the request as a release-type launch. A new IWXAPI is made on every click.
 */
package com.evrelix.myapplication.myapplication.scan;

import android.view.View;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens a mini program page for the last scan, passing the raw scan result and the scan time as
 * query parameters.
 */
class ProductWebMiniProgramClickListener implements View.OnClickListener {
    public final ProductWebActivity activity;

    public ProductWebMiniProgramClickListener(ProductWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.activity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        // This default is replaced in both branches below, so it never reaches req.path.
        String path = "page/antiCounterfeiting/pages/product/product?fromType=app";
        try {
            // The whole scan result is URL-encoded, so its slashes, '?' and '&' stay inside the q
            // parameter.
            String encodedResult = URLEncoder.encode(BcxApplication.scanResult, "UTF-8");
            StringBuilder sb = new StringBuilder("page/antiCounterfeiting/pages/product/product?fromType=app");
            // The time is in whole seconds, e.g. 12345678 ms gives 12345.
            sb.append("&q=").append(encodedResult).append("&scancode_time=").append((System.currentTimeMillis() / 1000));
            path = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            StringBuilder sb2 = new StringBuilder("page/antiCounterfeiting/pages/product/product?fromType=app");
            sb2.append("&q=").append(BcxApplication.scanResult).append("&scancode_time=").append((System.currentTimeMillis() / 1000));
            path = sb2.toString();
        }
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
