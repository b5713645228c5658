/*
 * Agreement screen that inflates its layout, checks that every view the binding needs is present,
 * then loads the user agreement URL string into a WebView. Confirm records 2 under "run_num" in
 * the MMKV store from ConfigUtil, opens the scan activity and finishes. Cancel ends the whole
 * process.
 */
package com.evrelix.myapplication.myapplication.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivityAgreementBinding;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.myapplication.myapplication.views.TitleView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.WebView;

/**
 * 同意条款Activity
 */
public class AgreementActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public ActivityAgreementBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131492893, null, false);
        // missingId always holds the ID about to be checked, so when a lookup fails the exception
        // below names exactly the absent view. The chain checks the toolbar, the confirm button,
        // another view, the cancel button and finally the WebView, in that order.
        int missingId = R.id.id_toolbar;
        TitleView titleView = ViewBindings.findChildViewById(root, R.id.id_toolbar);
        if (titleView != null) {
            missingId = R.id.agree_confirm;
            if (ViewBindings.findChildViewById(root, R.id.agree_confirm) != null) {
                missingId = 2131296999;
                if (ViewBindings.findChildViewById(root, 2131296999) != null) {
                    missingId = R.id.agree_cancel;
                    if (ViewBindings.findChildViewById(root, R.id.agree_cancel) != null) {
                        WebView webView = ViewBindings.findChildViewById(root, 2131297079);
                        if (webView != null) {
                            LinearLayout layout = (LinearLayout) root;
                            this.binding = new ActivityAgreementBinding(layout, titleView, webView);
                            setContentView(layout);

                            // 状态栏颜色并以标题栏为顶部
                            TitleView titleBar = this.binding.titleView;
                            ImmersionBar bar = ImmersionBar.with(this);
                            bar.statusBarColor(2131100471);
                            bar.titleBar(titleBar);
                            // init comes last so that the status bar color and title bar set above
                            // are applied together.
                            bar.init();

                            this.binding.webView.loadUrl(getString(R.string.user_agreement_url));
                            // System.exit(1) terminates the whole process with status 1 rather
                            // than finishing only this activity.
                            findViewById(R.id.agree_cancel).setOnClickListener(v -> System.exit(1));
                            findViewById(R.id.agree_confirm).setOnClickListener(v -> {
                                // Writes 2 under the run_num key before the scan activity starts;
                                // finish then removes this screen from the back stack.
                                ConfigUtil.getMmkv().encode("run_num", 2);
                                IntentUtils.startScanActivity(activity);
                                finish();
                            });
                            return;
                        }
                        missingId = 2131297079;
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
