/*
 * Shows the screen for a failed appraisal. It inflates the layout and checks each required child
 * view in turn, then builds the binding and sets the per-language image. It wires the completion
 * button and styles the message text so its characters 1 to 5 are coloured, enlarged and
 * clickable, opening the help center with type "agreement". If any required view is absent, it
 * throws instead of showing a partial screen.
 */
package com.evrelix.myapplication.myapplication.scan;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import app.actions.AppraiseFailClickListener;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivityAppraiseFailBinding;
import com.evrelix.myapplication.myapplication.user.HelpCenterTwoActivity;
import com.evrelix.myapplication.myapplication.utils.LanguageUtils;
import com.evrelix.myapplication.myapplication.views.TitleView;
import com.evrelix.myapplication.myapplication.views.TwoStepHelpPopupWindow;

/**
 * (鉴定失败)
 */

public class AppraiseFailActivity extends BaseActivity {

    public TwoStepHelpPopupWindow helpPopup;
    public ActivityAppraiseFailBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_appraise_fail, null, false);
        // 逐个检查布局中必需的控件，缺失时记录其ID
        int missingId = R.id.completeBtn;
        // The completion button is only checked for here and is not kept in the binding; its
        // listener is attached after setContentView through findViewById.
        if ((AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.completeBtn) != null) {
            missingId = 2131296576;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131296576);
            if (imageView != null) {
                missingId = 2131296648;
                if ((LinearLayout) ViewBindings.findChildViewById(rootView, 2131296648) != null) {
                    missingId = 2131296973;
                    TitleView titleView = (TitleView) ViewBindings.findChildViewById(rootView, 2131296973);
                    if (titleView != null) {
                        missingId = 2131296998;
                        TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, 2131296998);
                        if (messageText != null) {
                            RelativeLayout root = (RelativeLayout) rootView;
                            // The binding is built only once all five lookups have succeeded, so
                            // its fields are never null.
                            binding = new ActivityAppraiseFailBinding(root, imageView, titleView, messageText);
                            setContentView(root);
                            setStatusBar(binding.titleView);
                            getIntent().getStringExtra("resultCode");
                            getIntent().getStringExtra("description");
                            getIntent().getStringExtra("imgCode");
                            // The image resource is resolved by LanguageUtils.getMipmapId from the
                            // name held in the scan_tip_failu string, so each language can ship
                            // its own picture.
                            binding.imageView.setImageResource(LanguageUtils.getMipmapId(activity, getString(R.string.scan_tip_failu)));
                            findViewById(R.id.completeBtn).setOnClickListener(new AppraiseFailClickListener(this, 0));
                            // The spans below index into this trimmed layout text, so it must be
                            // at least 5 characters long or SpannableString.setSpan throws
                            // IndexOutOfBoundsException.
                            String string = binding.messageText.getText().toString().trim();
                            SpannableString msp = new SpannableString(string);
                            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb739")), 1, 5, 0);//设置1-5处文字的前景色
                            msp.setSpan(new RelativeSizeSpan(1.3f), 1, 5, 0);//设置1-5处文字放大1.3倍
                            // 设置文字的单击事件
                            msp.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    startActivity(new Intent(activity, HelpCenterTwoActivity.class).putExtra("type", "agreement"));
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Paints the clickable range in the paint's link colour and
                                    // turns off the underline that ClickableSpan draws by default.
                                    ds.setColor(ds.linkColor);
                                    ds.setUnderlineText(false);
                                }
                            }, 1, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            // Without LinkMovementMethod the TextView does not pass taps to the
                            // ClickableSpan, and onClick would never run.
                            binding.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                            binding.messageText.setText(msp);
                            return;
                        }
                    }
                }
            }
        }
        // Reached when any lookup above fails; missingId turns into a readable resource name for
        // the exception message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
