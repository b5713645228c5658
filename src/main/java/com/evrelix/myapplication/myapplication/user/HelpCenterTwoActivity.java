/*
 * Shows a two-tab help screen in which a ViewPager2 pages between a video help fragment and a
 * graphic help fragment. TabLayoutMediator gives the tabs their titles, and a button opens the
 * service screen through IntentUtils. The intent extra "defaultTap" chooses the starting tab.
 */
package com.evrelix.myapplication.myapplication.user;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.databinding.ActivityHelpCenterTwoBinding;
import com.evrelix.myapplication.myapplication.user.adapter.HelpCenterPagerAdapter;
import com.evrelix.myapplication.myapplication.utils.IntentUtils;
import com.evrelix.myapplication.myapplication.views.TitleView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class HelpCenterTwoActivity extends BaseActivity {
    public ActivityHelpCenterTwoBinding binding;

    public ViewPager2 pager;
    public TabLayout tabLayout;
    public String defaultTab = "video";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131492903, null, false);
        int missingId = 2131296378;
        AppCompatButton serviceButton = ViewBindings.findChildViewById(root, missingId);
        if (serviceButton != null) {
            missingId = 2131296767;
            ViewPager2 viewPager = ViewBindings.findChildViewById(root, missingId);
            if (viewPager != null) {
                missingId = 2131296934;
                TabLayout tabs = ViewBindings.findChildViewById(root, missingId);
                if (tabs != null) {
                    missingId = 2131296973;
                    TitleView titleView = ViewBindings.findChildViewById(root, missingId);
                    if (titleView != null) {
                        LinearLayout rootLayout = (LinearLayout) root;
                        binding = new ActivityHelpCenterTwoBinding(rootLayout, serviceButton, viewPager, tabs, titleView);
                        setContentView(rootLayout);

                        getWindow().setFormat(PixelFormat.TRANSLUCENT);
                        setStatusBar(binding.titleView);
                        // A missing or empty "defaultTap" extra falls back to "video"; only "img"
                        // later changes the starting page.
                        defaultTab = TextUtils.isEmpty(getIntent().getStringExtra("defaultTap")) ? "video" : getIntent().getStringExtra("defaultTap");

                        initObject();
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    private void initObject() {
        pager = binding.viewPager;
        tabLayout = binding.tabLayout;

        HelpCenterPagerAdapter adapter = new HelpCenterPagerAdapter(getSupportFragmentManager(), getLifecycle());
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The adapter holds this same list, so the fragments added after the assignment are the
        // pages it serves.
        adapter.fragments = fragments;
        fragments.add(new HelpVideoFragment());
        fragments.add(new HelpGraphicFragment());

        pager.setAdapter(adapter);

        // Title order must match the fragment order above, because the tab at position 0 takes the
        // first title and the tab at position 1 the second.
        String[] tabTitleArray = new String[]{getString(2131820680), getString(2131820679)};
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, pager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(tabTitleArray[position]);
            }
        });
        // attach needs the pager to have its adapter already, which is why setAdapter runs first.
        mediator.attach();

        binding.button.setOnClickListener(v -> IntentUtils.openService(activity));

        if ("img".equals(defaultTab)) {
            // Jumps to the graphic page without animation; it runs after attach so the selected
            // tab follows the page.
            pager.setCurrentItem(1, false);
        }
    }
}
