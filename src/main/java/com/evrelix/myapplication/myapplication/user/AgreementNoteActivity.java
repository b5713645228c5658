/*
 * Notice screen showing a text that contains the terms and privacy titles, colors both titles and
 * makes each one open RegisterAgreeMentActivity with "type" set to "agreement" or "privacy".
 * Before that it checks that seven views in the inflated layout exist, throwing with the first
 * missing ID. The positive button gets a MultiClickListener built with 3 and this activity, and
 * the negative button exits the process with status 0. Full-screen mode is set through
 * ImmersionBar.
 */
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
    public ActivityAgreementNoteBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131492894, null, false);
        // As in the other binding checks, missingId is updated before each lookup so the exception
        // names the first view not found; only the two buttons and the note text are kept in the
        // binding.
        int missingId = 2131296367;
        AppCompatButton positiveButton = ViewBindings.findChildViewById(root, 2131296367);
        if (positiveButton != null) {
            missingId = 2131296370;
            AppCompatButton negativeButton = ViewBindings.findChildViewById(root, 2131296370);
            if (negativeButton != null) {
                missingId = 2131296548;
                if (ViewBindings.findChildViewById(root, 2131296548) != null) {
                    missingId = 2131296560;
                    if (ViewBindings.findChildViewById(root, 2131296560) != null) {
                        LinearLayout layout = (LinearLayout) root;
                        missingId = 2131296992;
                        TextView noteText = ViewBindings.findChildViewById(root, 2131296992);
                        if (noteText != null) {
                            missingId = 2131296995;
                            if (ViewBindings.findChildViewById(root, 2131296995) != null) {
                                missingId = 2131297008;
                                if (ViewBindings.findChildViewById(root, 2131297008) != null) {
                                    this.binding = new ActivityAgreementNoteBinding(layout, positiveButton, negativeButton, noteText);
                                    setContentView(layout);

                                    ImmersionBar bar = ImmersionBar.with(this);
                                    bar.fullScreen(true);
                                    bar.init();

                                    String tempTos = getString(R.string.str_txt_Agreement);
                                    String tempPs = getString(R.string.str_txt_PrivacyPolicy);

                                    // The text is trimmed before searching, so the offsets below
                                    // index the trimmed string, which is also the one shown after
                                    // setText.
                                    String text = this.binding.noteText.getText().toString().trim();
                                    // Both titles must occur in the text: indexOf returns -1 for a
                                    // missing title, and setSpan rejects a negative start with an
                                    // exception. Only the first occurrence is used. Example: in
                                    // "Read Terms and Privacy" with the title "Terms", tos is 5
                                    // and yhxy is 10, spanning exactly "Terms".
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
                                            // Draws the title in the paint's link color without an
                                            // underline, so it stands out as a link by color
                                            // alone.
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
                                    // LinkMovementMethod routes taps to the ClickableSpan onClick
                                    // handlers; without it the spans would draw but never respond.
                                    binding.noteText.setMovementMethod(LinkMovementMethod.getInstance());
                                    binding.noteText.setText(mspan);
                                    // Confirm handling is delegated to MultiClickListener,
                                    // constructed with 3 and this activity.
                                    binding.positiveButton.setOnClickListener(new MultiClickListener(3, this));
                                    // Declining exits the whole process with status 0 rather than
                                    // finishing only this activity.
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
