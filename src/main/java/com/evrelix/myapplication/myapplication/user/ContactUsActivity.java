/*
 * Contact screen that inflates its layout and confirms that four views exist in it. It keeps only
 * the title view in the binding, sets the layout as content and styles the status bar from the
 * title view through BaseActivity's setStatusBar.
 */
package com.evrelix.myapplication.myapplication.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivityContactUsBinding;
import com.evrelix.myapplication.myapplication.views.TitleView;

/**
 * 联系我们Activity
 */
public class ContactUsActivity extends BaseActivity {
    public ActivityContactUsBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131492900, null, false);
        // missingId is set to each ID before its lookup, so if any of the four views is absent the
        // NullPointerException below names that view's resource.
        int missingId = R.id.id_toolbar;
        TitleView titleView = ViewBindings.findChildViewById(root, R.id.id_toolbar);
        if (titleView != null) {
            missingId = 2131297003;
            if (ViewBindings.findChildViewById(root, 2131297003) != null) {
                missingId = 2131297013;
                if (ViewBindings.findChildViewById(root, 2131297013) != null) {
                    missingId = 2131297014;
                    if (ViewBindings.findChildViewById(root, 2131297014) != null) {
                        LinearLayout layout = (LinearLayout) root;
                        this.binding = new ActivityContactUsBinding(layout, titleView);
                        setContentView(layout);
                        setStatusBar(binding.titleView);
                        return;
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
