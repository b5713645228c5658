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
        View root = getLayoutInflater().inflate(R.layout.activity_contact_us, null, false);
        int missingId = R.id.id_toolbar;
        TitleView titleView = ViewBindings.findChildViewById(root, R.id.id_toolbar);
        if (titleView != null) {
            missingId = R.id.tv_contact_email;
            if (ViewBindings.findChildViewById(root, R.id.tv_contact_email) != null) {
                missingId = R.id.tv_contact_phone;
                if (ViewBindings.findChildViewById(root, R.id.tv_contact_phone) != null) {
                    missingId = R.id.tv_contact_time;
                    if (ViewBindings.findChildViewById(root, R.id.tv_contact_time) != null) {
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
