/*
 * Shows one scanned product's page from the "batch" and "fwcode" intent extras. It looks up cached
 * goods with ConfigUtil.getGoodsBean, sets up the WebView and always sends a code check for
 * "batch-fwCode". With no cached goods it fetches goods info through ProductWebGoodsCallback and
 * stops there. Otherwise it runs the serial-number check and renders at once through
 * refreshGoodsView. That method sets button visibility and listeners, the product name, the image
 * and the HTML description.
 */
package com.evrelix.myapplication.myapplication.scan;

import app.actions.ProductWebClickListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.http.HttpServiceImpl;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.comon.HtmlFormat;
import com.evrelix.myapplication.myapplication.views.TwoStepHelpPopupWindow;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;
import com.evrelix.open.beans.FwCodeInfoSNBean;
import com.evrelix.open.beans.YwymGoodsBean;
import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebView;

public class ProductWebActivity extends BaseActivity {
    public String batch;
    public Button buyButton;
    public String fwCode;
    public Button gotoButton;
    public YwymGoodsBean goods;
    public FwCodeInfoSNBean snCodeInfo;
    public TwoStepHelpPopupWindow twoStepHelpPopupWindow;
    public WebView webView;
    public ImageView imageView;
    public TextView tv_name;
    public MessageTipDialog tipDialog;
    public boolean isNeedCheckImageLoad = true;

    /**
     * Each button is visible only when its URL is non-empty. The image and description load only
     * when goods.id is non-empty, and an empty content returns early, leaving the WebView as it
     * was.
     */
    public final void refreshGoodsView() {
        if (TextUtils.isEmpty(this.goods.product_img)) {
            this.imageView.setVisibility(View.GONE);
            this.tv_name.setVisibility(View.GONE);
            // Without a product image, the web_bg drawable set in onCreate gives way to a
            // transparent background.
            this.webView.setBackgroundResource(android.R.color.transparent);
        }
        if (this.goods != null) {
            goods.toString();
            if (TextUtils.isEmpty(this.goods.yxUrl)) {
                this.gotoButton.setVisibility(View.GONE);
            } else {
                this.gotoButton.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(this.goods.syUrl)) {
                this.buyButton.setVisibility(View.GONE);
            } else {
                this.buyButton.setVisibility(View.VISIBLE);
            }
            this.buyButton.setOnClickListener(new ProductWebBuyClickListener(this));
            this.gotoButton.setOnClickListener(new ProductWebMiniProgramClickListener(this));
            this.tv_name.setText(this.goods.product_name);
            if (!TextUtils.isEmpty(this.goods.id)) {
                // The image URL is the prefix plus the file name, so img_path "/img/" and
                // product_img "a.png" load "/img/a.png".
                Glide.with(this.activity).load(this.goods.img_path.concat(this.goods.product_img)).into(this.imageView);
                String content = this.goods.content;
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // &quot; entities become single quotes before the image styles are adjusted, and
                // the result loads as UTF-8 HTML.
                this.webView.loadDataWithBaseURL(null, HtmlFormat.fixImageStyles(content.replaceAll("&quot;", "'")), "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_product_web);
        setStatusBar(findViewById(R.id.titleView));
        WebView webView = findViewById(R.id.webView);
        this.webView = webView;
        this.imageView = findViewById(R.id.imgProduct);
        this.tv_name = findViewById(R.id.tvProductName);
        this.buyButton = findViewById(R.id.btnBuy);
        this.gotoButton = findViewById(R.id.btnGoto);
        getIntent().getStringExtra("imageName");
        this.fwCode = getIntent().getStringExtra("fwcode");
        this.batch = getIntent().getStringExtra("batch");
        this.goods = ConfigUtil.getGoodsBean(this.fwCode);
        // The stored run count defaults to 0 when missing, and the click listener receives it.
        int runNum = ConfigUtil.getMmkv().decodeInt("run_num", 0);
        findViewById(R.id.guoyingbang).setOnClickListener(new ProductWebClickListener(this, runNum));
        // The UTF-8 default matches the encoding that refreshGoodsView passes to
        // loadDataWithBaseURL.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.transparent_half));
        // This replaces the colour set just above, so web_bg is the background that shows.
        webView.setBackgroundResource(R.drawable.web_bg);
        webView.setWebViewClient(new ProductWebViewClient(this));
        webView.setOnScrollChangeListener(new ProductWebScrollListener(this));
        // For example, batch "a0027" and fwCode "123" give "a0027-123".
        String codeKey = this.batch + "-" + this.fwCode;
        HttpServiceImpl.checkFwCode(codeKey, new ProductWebFwCodeInfoCallback(this, this.activity));
        // Without cached goods the serial-number check and the immediate render are skipped, and
        // the rest depends on the goods callback.
        if (this.goods == null) {
            HttpServiceImpl.getGoodsInfo(this.activity, this.batch, this.fwCode, new ProductWebGoodsCallback(this, this.activity));
            return;
        }
        // customer_id and serialNum come from the cached goods, so this check can only run on this
        // path.
        HttpServiceImpl.checkFwCodeBySn(this.goods.customer_id, this.batch + "-" + this.fwCode, this.goods.serialNum, new ProductWebSnInfoCallback(this, this.activity));
        refreshGoodsView();
    }
}
