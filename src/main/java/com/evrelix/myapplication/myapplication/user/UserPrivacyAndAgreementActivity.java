/*
 * Shows the privacy and account screen and attaches to each of its three rows the same listener
 * class, each with its own index (0 for the agreement row, 1 for privacy, 2 for cancellation). The
 * listener alone decides what each row does.
 */
package com.evrelix.myapplication.myapplication.user;

import android.os.Bundle;

import app.clicks.UserPrivacyClickListener;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;

/**
 * Privacy and account: the user agreement, the privacy policy and account cancellation. The rows
 * are handled by UserPrivacyClickListener; cancellation ends in DialogDismissHandler type 2.
 */
public class UserPrivacyAndAgreementActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy);
        setStatusBar(findViewById(R.id.title_view));
        findViewById(R.id.ll_user_agreement).setOnClickListener(new UserPrivacyClickListener(this, 0));
        findViewById(R.id.ll_privacy_policy).setOnClickListener(new UserPrivacyClickListener(this, 1));
        findViewById(R.id.ll_cancel_account).setOnClickListener(new UserPrivacyClickListener(this, 2));
    }
}
