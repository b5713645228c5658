/*
 * Chooses the first screen at launch from the stored run_num counter: a value of two or more goes
 * to the scan screen, anything less goes to the agreement note. It sets no layout of its own.
 */
package com.evrelix.myapplication.myapplication.user;

import android.os.Bundle;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;

/**
 * The launcher. Until the agreement is accepted (run_num below 2) it opens the agreement note;
 * afterwards it opens home. Either way it finishes itself.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as 0, so a fresh install always sees the agreement note first.
        if (ConfigUtil.getMmkv().decodeInt("run_num", 0) >= 2) {
            IntentUtils.startScanActivity(this);
        } else {
            IntentUtils.startActivity(this, AgreementNoteActivity.class, true);
        }
    }
}
