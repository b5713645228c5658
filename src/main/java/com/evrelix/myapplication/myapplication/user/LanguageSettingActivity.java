/*
 * Lets the user pick between the "zh-CN" and "en-US" languages and marks the current one with an
 * icon. Choosing an option stores it through BcxApplication and restarts the app at ScanQRActivity
 * in a fresh task. That restart rebuilds the screens after the language change.
 */
package com.evrelix.myapplication.myapplication.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.databinding.ActivityLanguageSettingBinding;
import com.evrelix.myapplication.myapplication.scan.ScanQRActivity;
import com.evrelix.myapplication.myapplication.views.TitleView;

import java.util.Objects;

public class LanguageSettingActivity extends BaseActivity {

    public ActivityLanguageSettingBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131492905, null, false);
        // missingId follows each lookup so that the exception at the end names the view that was
        // not found.
        int missingId = 2131296973;
        TitleView titleView = ViewBindings.findChildViewById(root, missingId);
        if (titleView != null) {
            missingId = 2131296997;
            TextView chineseText = ViewBindings.findChildViewById(root, missingId);
            if (chineseText != null) {
                missingId = 2131297004;
                TextView englishText = ViewBindings.findChildViewById(root, missingId);
                if (englishText != null) {
                    LinearLayout rootLayout = (LinearLayout) root;
                    binding = new ActivityLanguageSettingBinding(rootLayout, titleView, chineseText, englishText);
                    setContentView(rootLayout);

                    setStatusBar(binding.titleView);

                    // This drawable is the marker for the active language.
                    Drawable drawable = getDrawable(2131624007);
                    // The marker goes in the right-hand compound drawable slot; any language other
                    // than "zh-CN", including null, marks the second option.
                    if (Objects.equals(BcxApplication.language, "zh-CN")) {
                        binding.firstLanguageText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    } else {
                        binding.secondLanguageText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }

                    binding.firstLanguageText.setOnClickListener(v -> {
                        // The language is stored before the restart, so the new task starts with
                        // it already set.
                        BcxApplication.instance.setLanguage("zh-CN");
                        Intent intent = new Intent(activity, ScanQRActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the current
                        // task, so ScanQRActivity becomes the only screen and nothing remains that
                        // was built under the old language.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    });
                    binding.secondLanguageText.setOnClickListener(v -> {
                        BcxApplication.instance.setLanguage("en-US");
                        Intent intent = new Intent(activity, ScanQRActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    });
                    return;
                }
            }
        }
        // Reached only when a required view lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
