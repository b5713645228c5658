package com.evrelix.myapplication.myapplication.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivityAgreementNoteBinding;
import com.gyf.immersionbar.ImmersionBar;

import app.tasks.MultiClickListener;

public class AgreementNoteActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public ActivityAgreementNoteBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_agreement_note, null, false);
        int missingId = R.id.btn_cancel;
        AppCompatButton positiveButton = ViewBindings.findChildViewById(root, R.id.btn_cancel);
        if (positiveButton != null) {
            missingId = R.id.btn_confirm;
            AppCompatButton negativeButton = ViewBindings.findChildViewById(root, R.id.btn_confirm);
            if (negativeButton != null) {
                missingId = R.id.iv_note_logo;
                if (ViewBindings.findChildViewById(root, R.id.iv_note_logo) != null) {
                    missingId = R.id.ll_note_buttons;
                    if (ViewBindings.findChildViewById(root, R.id.ll_note_buttons) != null) {
                        LinearLayout layout = (LinearLayout) root;
                        missingId = R.id.tv_note_content;
                        TextView noteText = ViewBindings.findChildViewById(root, R.id.tv_note_content);
                        if (noteText != null) {
                            missingId = R.id.tv_note_hello;
                            if (ViewBindings.findChildViewById(root, R.id.tv_note_hello) != null) {
                                missingId = R.id.tv_note_title;
                                if (ViewBindings.findChildViewById(root, R.id.tv_note_title) != null) {
                                    this.binding = new ActivityAgreementNoteBinding(layout, positiveButton, negativeButton, noteText);
                                    setContentView(layout);

                                    ImmersionBar bar = ImmersionBar.with(this);
                                    bar.fullScreen(true);
                                    bar.init();

                                    String tempTos = getString(R.string.str_txt_Agreement);
                                    String tempPs = getString(R.string.str_txt_PrivacyPolicy);

                                    String text = this.binding.noteText.getText().toString().trim();
                                    int tos = text.indexOf(tempTos);
                                    int yhxy = tos + tempTos.length();
                                    int ps = text.indexOf(tempPs);
                                    int ysxy = ps + tempPs.length();

                                    SpannableString mspan = new SpannableString(text);
                                    mspan.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb739")), tos,
                                            yhxy, 0);
                                    mspan.setSpan(new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(ds.linkColor);
                                            ds.setUnderlineText(false);   // 去除超链接的下划线
                                        }
                                        @Override
                                        public void onClick(View widget) {
                                            startActivity(new Intent(activity, RegisterAgreeMentActivity.class).putExtra("type", "agreement"));
                                        }
                                    }, tos, yhxy, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    mspan.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb739")), ps,
                                            ysxy, 0);
                                    mspan.setSpan(new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(ds.linkColor);
                                            ds.setUnderlineText(false);   // 去除超链接的下划线
                                        }

                                        @Override
                                        public void onClick(View widget) {
                                            startActivity(new Intent(activity, RegisterAgreeMentActivity.class).putExtra("type", "privacy"));
                                        }
                                    }, ps, ysxy, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    binding.noteText.setMovementMethod(LinkMovementMethod.getInstance());
                                    binding.noteText.setText(mspan);
                                    binding.positiveButton.setOnClickListener(new MultiClickListener(3, this));
                                    binding.negativeButton.setOnClickListener(view -> System.exit(0));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
