/*
 * Shows the outcome of an image appraisal, driven by the resultCode, description, imgCode and
 * cutImagePath extras of the starting intent. onCreate reads those extras, splits imgCode into a
 * prefix and a goods code, and sets up the WebView and the agreement link. It then gets goods
 * details from the ConfigUtil cache or, on a miss, from HttpServiceImpl, and stores the reply back
 * in the cache. A chain of resultCode checks picks which layouts, images and button label appear
 * and records a resultType string, which onClick later reads to choose where the action button
 * leads. bindGoodsInfo fills in the product name, image, description and HTML content once a goods
 * bean is available.
 */
package com.evrelix.myapplication.myapplication.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivityAppraisalResultBinding;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.http.HttpServiceImpl;
import com.evrelix.myapplication.myapplication.user.FakeFeedBackActivity;
import com.evrelix.myapplication.myapplication.user.HelpCenterTwoActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.myapplication.myapplication.utils.LanguageUtils;
import com.evrelix.myapplication.myapplication.utils.comon.HtmlFormat;
import com.evrelix.open.beans.UploadImgBean;
import com.evrelix.open.beans.YwymGoodsBean;
import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Objects;

/**
 * Implements OnClickListener itself; onCreate registers this instance on the close button and the
 * action button, and onClick dispatches on the view id.
 */
public class AppraisalResultActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_CODE;
    public TextView agreementText;
    public String resultCode;// 结果类型
    /**
     * One of trueType, falseType, blurred, notPass, tooSmall or reflect, set by the resultCode
     * branches in onCreate and read by onClick to pick the action button's target.
     */
    public String resultType;
    public String description;// 描述
    public String imgCode;// 图片标识
    /**
     * The part of imgCode before the first dash, or a fixed default prefix when imgCode has no
     * dash; sent together with goodsCode in the goods info request.
     */
    public String codePrefix;
    /**
     * Key for both the ConfigUtil goods cache lookup and the goods info request.
     */
    public String goodsCode;
    public String cutImagePath;// 截图路径
    /**
     * Null until a cached bean is found or the network callback delivers one, so when the cache
     * misses, the rest of onCreate runs with this still null.
     */
    public YwymGoodsBean goodsBean;
    public ActivityAppraisalResultBinding binding;
    public RelativeLayout resultLayout;
    public RelativeLayout errorLayout;
    public ImageView productImage;
    public TextView productNameText;
    public View lineView;
    public LinearLayout tipsLayout;
    public WebView webView;
    public LinearLayout falseLayout;
    public TextView falseText;
    public TextView descriptionText;
    public TextView tipsText;
    public ImageView resultImage;
    public AppCompatButton actionButton;
    public LinearLayout colorShadeLayout;
    public ImageView screenshotImage;
    public ImageView logoImage;
    public TextView colorShadeText;
    public ImageView errorTypeImage;
    /**
     * Cleared by the first scroll event, so the layer type switch happens once per activity
     * instance.
     */
    public boolean firstScroll = true;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Copies binding views into fields; it must run after the binding is inflated and before any
     * listener, span or visibility work in onCreate that uses these fields.
     */
    private void initViews() {
        this.resultLayout = this.binding.rlResult;
        this.errorLayout = this.binding.rlError;
        this.errorTypeImage = this.binding.ivErrorType;
        this.productImage = this.binding.ivProduct;
        this.productNameText = this.binding.tvProductName;
        this.lineView = this.binding.viewLine;
        this.tipsLayout = this.binding.layoutTips.rootLayout;
        this.webView = this.binding.webView;
        this.falseLayout = this.binding.layoutFalse.rootLayout;
        this.falseText = this.binding.layoutFalse.textView;
        this.descriptionText = this.binding.tvDescription;
        this.tipsText = this.binding.layoutTips.tipsText;
        this.resultImage = this.binding.ivResult;
        this.actionButton = this.binding.actionButton;
        this.colorShadeLayout = this.binding.layoutColorShade.rootLayout;
        this.screenshotImage = this.binding.layoutColorShade.ivScreenshot;
        this.logoImage = this.binding.layoutColorShade.ivLogo;
        this.colorShadeText = this.binding.layoutColorShade.tvDescription;
        this.agreementText = this.binding.layoutColorShade.tvAgreement;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivityAppraisalResultBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        // Set for the window that hosts the WebView.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setStatusBar(this.binding.titleView);

        // getStringExtra yields null for any extra the intent does not carry.
        this.resultCode = getIntent().getStringExtra("resultCode");
        this.description = getIntent().getStringExtra("description");
        this.imgCode = getIntent().getStringExtra("imgCode");
        this.cutImagePath = getIntent().getStringExtra("cutImagePath");
        // Requires the imgCode extra. The split keeps only the first two pieces, so "ab-123" gives
        // prefix "ab" and goods code "123", and "ab-123-9" also gives "ab" and "123". Without a
        // dash, the whole value becomes the goods code under the default prefix.
        if (this.imgCode.contains("-")) {
            String[] s = this.imgCode.split("-");
            this.codePrefix = s[0];
            this.goodsCode = s[1];
        } else {
            this.codePrefix = "a0027";
            this.goodsCode = this.imgCode;
        }
        initViews();

        this.binding.btnClose.setOnClickListener(this);
        this.actionButton.setOnClickListener(this);

        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);

        // showNoProductState later makes this WebView background transparent when the bean has no
        // product image.
        this.webView.setBackgroundColor(ContextCompat.getColor(this.activity, 2131100474));
        this.webView.setBackgroundResource(2131231048);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.height = 0;
                webView.setLayoutParams(params);
            }

            @Override
            public void onPageFinished(WebView wm, String s) {
                ViewGroup.LayoutParams params = wm.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wm.setLayoutParams(params);
                AppraisalResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        // Only the first scroll event has an effect; after it, the WebView renders on a hardware
        // layer.
        this.webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                // 首次滚动时切换为硬件加速层
                if (AppraisalResultActivity.this.firstScroll) {
                    AppraisalResultActivity.this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    AppraisalResultActivity.this.firstScroll = false;
                }
            }
        });

        // The span end depends on the language: 5 for zh-CN and 11 for any other value, each
        // starting at index 1. In zh-CN, characters 1 to 4 get the color, the 1.3x size and the
        // click handler. The trimmed agreement text must be at least that long, or setSpan throws
        // IndexOutOfBoundsException.
        String agreement = this.agreementText.getText().toString().trim();
        SpannableString spannableString = new SpannableString(agreement);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb739")), 1, !Objects.equals(BcxApplication.language, "zh-CN") ? 11 : 5, 0);
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 1, !Objects.equals(BcxApplication.language, "zh-CN") ? 11 : 5, 0);
        int spanEnd = !Objects.equals(BcxApplication.language, "zh-CN") ? 11 : 5;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                AppraisalResultActivity.this.startActivity(new Intent(AppraisalResultActivity.this.activity, HelpCenterTwoActivity.class).putExtra("type", "agreement"));
            }
        }, 1, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the span is drawn,
        // but tapping it does nothing.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreementText.setText(spannableString);


        // A cache hit binds at once. On a miss, bindGoodsInfo runs later from onSuccess, after the
        // rest of onCreate has already run.
        this.goodsBean = ConfigUtil.getGoodsBean(this.goodsCode);
        if (this.goodsBean != null) {
            bindGoodsInfo(this.goodsBean);
        } else {
            final String code = this.goodsCode;
            HttpServiceImpl.getGoodsInfo(this.activity, this.codePrefix, code, new BcxHttpCallBack<YwymGoodsBean>(this.activity) {
                @Override
                public void onSuccess(YwymGoodsBean ywymGoodsBean) {
                    AppraisalResultActivity.this.goodsBean = ywymGoodsBean;
                    // Storing the reply under the same goods code lets a later visit with this
                    // code skip the request.
                    ConfigUtil.putGoodsBean(code, ywymGoodsBean);
                    AppraisalResultActivity.this.bindGoodsInfo(AppraisalResultActivity.this.goodsBean);
                }
            });
        }


        // Picks the color-shade logo by BcxApplication.codeType; the values 2, 99, 4 and 5 have
        // their own images, and any other value uses the default image.
        switch (BcxApplication.codeType) {
            case 2:
                this.logoImage.setImageResource(2131624054);
                break;
            case 99:
                this.logoImage.setImageResource(2131624053);
                break;
            case 4:
                this.logoImage.setImageResource(2131624056);
                break;
            case 5:
                this.logoImage.setImageResource(2131624057);
                break;
            default:
                this.logoImage.setImageResource(2131624055);
                break;
        }

        // Turns a relative screenshot path into a full URL on a fixed image host, with the serial
        // number as a query: "a/b.jpg" with serial "S1" becomes host + "a/b.jpg?serialNum=S1".
        // Here it runs only for a cached bean; bindGoodsInfo repeats it, and the "http" check
        // stops a path from being prefixed twice.
        if (this.goodsBean != null && !TextUtils.isEmpty(this.cutImagePath) && !this.cutImagePath.contains("http")
                && !TextUtils.isEmpty(this.goodsBean.serialNum)) {
            this.cutImagePath = "https://images.example/".concat(this.cutImagePath).concat("?serialNum=").concat(this.goodsBean.serialNum);
        }

        // The four verdict codes show the result panel; any other code, including null, shows the
        // error panel with the color-shade block.
        if (UploadImgBean.GENUINE.equals(this.resultCode) || UploadImgBean.FAKE.equals(this.resultCode) || UploadImgBean.PASS.equals(this.resultCode) || UploadImgBean.NOTPASS.equals(this.resultCode)) {
            this.resultLayout.setVisibility(View.VISIBLE);
            this.errorLayout.setVisibility(View.GONE);
        } else {
            this.colorShadeLayout.setVisibility(View.VISIBLE);
            this.resultLayout.setVisibility(View.GONE);
            this.errorLayout.setVisibility(View.VISIBLE);
        }

        // For GENUINE and PASS the button label is set, but the button is hidden. The verdict
        // image differs only between PASS and GENUINE, and it is set only when the bean has a
        // product image. Otherwise, including when the bean is not loaded yet, the no-product
        // panel is shown.
        if (UploadImgBean.GENUINE.equals(this.resultCode) || UploadImgBean.PASS.equals(this.resultCode)) {
            this.actionButton.setText(getString(2131820978));
            this.actionButton.setVisibility(View.GONE);
            this.resultType = "trueType";
            if (this.goodsBean != null && !TextUtils.isEmpty(this.goodsBean.product_img)) {
                if (UploadImgBean.PASS.equals(this.resultCode)) {
                    this.resultImage.setImageResource(LanguageUtils.getMipmapId(this.activity, getString(2131820957)));
                } else {
                    this.resultImage.setImageResource(LanguageUtils.getMipmapId(this.activity, getString(2131820955)));
                }
                this.descriptionText.setVisibility(View.VISIBLE);
            } else {
                showNoProductState();
                this.binding.tvNoProductDescription.setText(this.description);
            }
        } else if (UploadImgBean.FAKE.equals(this.resultCode)) {
            // FAKE and NOTPASS are the only branches that leave the action button visible; both
            // show the false block, whose text bindGoodsInfo fills.
            this.resultImage.setImageResource(LanguageUtils.getMipmapId(this.activity, getString(2131820954)));
            this.resultType = "falseType";
            this.actionButton.setText(2131821219);
            this.falseLayout.setVisibility(View.VISIBLE);
        } else if (UploadImgBean.BLURRED.equals(this.resultCode)) {
            // The screenshot is loaded from cutImagePath as it stands at this point, and the tips
            // block is hidden, so only the color-shade block describes the problem.
            this.errorTypeImage.setImageResource(LanguageUtils.getMipmapId(this.activity, getString(2131820952)));
            this.resultType = "blurred";
            this.actionButton.setVisibility(View.GONE);
            Glide.with(this).load(this.cutImagePath).into(this.screenshotImage);
            this.colorShadeLayout.setVisibility(View.VISIBLE);
            this.tipsLayout.setVisibility(View.GONE);
        } else if (UploadImgBean.NOTPASS.equals(this.resultCode)) {
            this.resultImage.setImageResource(LanguageUtils.getMipmapId(this.activity, getString(2131820956)));
            this.resultType = "notPass";
            this.actionButton.setText(2131821213);
            this.falseLayout.setVisibility(View.VISIBLE);
        } else if (UploadImgBean.SMALL.equals(this.resultCode)) {
            this.errorTypeImage.setImageResource(LanguageUtils.getMipmapId(this.activity, getString(2131820959)));
            // Sizes the screenshot view to a 60dp square converted to pixels with rounding: at
            // density 2.75, 60 × 2.75 + 0.5 = 165.5, which is cast to 165 px.
            this.screenshotImage.setLayoutParams(new RelativeLayout.LayoutParams((int) ((60.0f * getResources().getDisplayMetrics().density) + 0.5f), (int) ((60.0f * getResources().getDisplayMetrics().density) + 0.5f)));
            this.resultType = "tooSmall";
            this.actionButton.setVisibility(View.GONE);
            Glide.with(this).load(this.cutImagePath).into(this.screenshotImage);
            this.colorShadeLayout.setVisibility(View.VISIBLE);
        } else if (UploadImgBean.REFLECT.equals(this.resultCode)) {
            this.errorTypeImage.setImageResource(LanguageUtils.getMipmapId(this.activity, getString(2131820958)));
            this.resultType = "reflect";
            this.actionButton.setVisibility(View.GONE);
            Glide.with(this).load(this.cutImagePath).into(this.screenshotImage);
            this.colorShadeLayout.setVisibility(View.VISIBLE);
        } else {
            // Any unlisted code, including null, gets the same treatment as BLURRED, with
            // resultType "blurred".
            this.tipsLayout.setVisibility(View.GONE);
            this.errorTypeImage.setImageResource(LanguageUtils.getMipmapId(this.activity, getString(2131820952)));
            this.resultType = "blurred";
            this.actionButton.setVisibility(View.GONE);
            Glide.with(this).load(this.cutImagePath).into(this.screenshotImage);
            this.colorShadeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构建带粗体前缀的描述文字
     */
    public final SpannableString buildDescription() {
        // Returned when description is null or empty, so the prefix appears only together with a
        // description.
        SpannableString spannableString = new SpannableString("");
        if (!TextUtils.isEmpty(this.description)) {
            // Both spans end at the prefix length, which is exactly where the description starts.
            // With a 3-character prefix they cover indexes 0 to 3, and the description keeps the
            // TextView's own style.
            SpannableString spanString = new SpannableString(getString(2131820849).concat(this.description));
            //设置前景色为白色
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            //设置字体为粗体
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(span, 0, getString(2131820849).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(styleSpan, 0, getString(2131820849).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanString;
        } else {
            return spannableString;
        }
    }

    /**
     * Replaces the product panel with the no-product panel. It uses the PASS image for PASS and
     * the GENUINE image for any other code, and makes the WebView background transparent.
     */
    public final void showNoProductState() {
        resultLayout.setVisibility(View.GONE);
        productNameText.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        binding.rlNoProduct.setVisibility(View.VISIBLE);
        if (UploadImgBean.PASS.equals(resultCode)) {
            binding.ivNoProductResult.setImageResource(LanguageUtils.getMipmapId(activity, getString(2131820957)));
        } else {
            binding.ivNoProductResult.setImageResource(LanguageUtils.getMipmapId(activity, getString(2131820955)));
        }
        webView.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Called with a goods bean from onCreate on a cache hit or from the request callback. It
     * reapplies the screenshot URL rewrite and sends the description to the block that matches
     * resultCode.
     */
    public final void bindGoodsInfo(YwymGoodsBean bean) {
        productNameText.setText(bean.product_name);

        // The product image is loaded only when the bean has an id and a non-empty product_img.
        if (!TextUtils.isEmpty(bean.id) && !TextUtils.isEmpty(bean.product_img)) {
            // The image URL is img_path followed directly by product_img, so "img/" and "p.png"
            // give "img/p.png"; the placeholder shows until Glide finishes.
            Glide.with(this).load(bean.img_path.concat(bean.product_img)).placeholder(2131624035).into(productImage);
        }
        if (!TextUtils.isEmpty(cutImagePath) && !cutImagePath.contains("http") && !TextUtils.isEmpty(bean.serialNum)) {
            cutImagePath = "https://images.example/".concat(cutImagePath).concat("?serialNum=").concat(bean.serialNum);
        }
        // A FAKE or NOTPASS description goes into the false block that both show, BLURRED goes
        // into the color-shade text, and every other non-verdict code goes into the tips text.
        if (!UploadImgBean.GENUINE.equals(resultCode) && !UploadImgBean.PASS.equals(resultCode)){
            if (UploadImgBean.FAKE.equals(resultCode) || UploadImgBean.NOTPASS.equals(resultCode)){
                falseText.setText(buildDescription());
            }else if (UploadImgBean.BLURRED.equals(resultCode)){
                colorShadeText.setText(buildDescription());
            }else {
                tipsText.setText(buildDescription());
            }
        }else {
            // For GENUINE and PASS, a missing product image switches to the no-product panel with
            // the plain description; otherwise the styled description appears under the product.
            if (TextUtils.isEmpty(bean.product_img)){
                showNoProductState();
                binding.tvNoProductDescription.setText(description);
            }else {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(buildDescription());
            }
            // HTML content is shown only for a bean with an id and non-empty content; otherwise
            // the WebView keeps the visibility it already had.
            if (!TextUtils.isEmpty(bean.id)) {
                String str = bean.content;
                if (!TextUtils.isEmpty(str)) {
                    webView.setVisibility(View.VISIBLE);
                    // "&quot;" is replaced with a single quote before the HTML is passed to the
                    // WebView.
                    str = str.replaceAll("&quot;", "\'");
                    str = HtmlFormat.fixImageStyles(str);
                    // The content is loaded as inline UTF-8 HTML with a null base URL, so relative
                    // references in it have no page address to resolve against.
                    webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
                }
            }

        }

    }

    @Override
    public void onClick(View view) {
        // resultType decides the action. falseType and notPass open the feedback screen with
        // resultCode BLURRED and the original imgCode. trueType returns to scanning and finishes
        // this screen. Any other type opens the help center without finishing.
        switch (view.getId()) {
            case R.id.action_button:
                if ("falseType".equals(this.resultType) || "notPass".equals(this.resultType)) {
                    activity.startActivity(new Intent(activity, FakeFeedBackActivity.class).putExtra("resultCode", UploadImgBean.BLURRED).putExtra("imgCode", this.imgCode));
                } else if ("trueType".equals(this.resultType)) {
                    IntentUtils.startScanActivity(activity);
                    finish();
                } else {
                    IntentUtils.startActivity(activity, HelpCenterTwoActivity.class);
                }
                return;
            case R.id.btn_close:
                // Close starts the scan screen and then finishes this activity, whatever the
                // result type.
                IntentUtils.startScanActivity(activity);
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * 页面退出时停止加载并销毁 WebView
     */
    @Override
    public final void onDestroy() {
        // Loading is stopped before destroy, and both run before super.onDestroy; the null check
        // covers an onDestroy reached before onCreate assigned the view.
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.destroy();
        }
        super.onDestroy();
    }
}
