/*
 * Builds the settings screen: it inflates the layout, passes the title view to setStatusBar, and
 * wires the language row to open LanguageSettingActivity.
 */
package com.evrelix.myapplication.myapplication.user;

import android.os.Bundle;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;

/**
 * Settings from the Mine screen; its row opens the language choice.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setStatusBar(findViewById(R.id.title_view));
        // activity is inherited from BaseActivity; the lambda reads it only when the row is
        // tapped.
        findViewById(R.id.ll_language).setOnClickListener(v -> IntentUtils.startActivity(activity, LanguageSettingActivity.class));
    }
}
