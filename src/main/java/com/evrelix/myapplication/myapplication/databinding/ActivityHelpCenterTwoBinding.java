/*
 * Binds a screen made of a title bar, a tab strip, a ViewPager2 pager and a button. Each is stored
 * as a final field, set once in the constructor.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager2.widget.ViewPager2;

import com.evrelix.myapplication.myapplication.views.TitleView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHelpCenterTwoBinding {
    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The pager comes before the tab layout here, the reverse of the field order. Positional
     * arguments must follow this signature.
     */
    public ActivityHelpCenterTwoBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton button, @NonNull ViewPager2 viewPager,
            @NonNull TabLayout tabLayout, @NonNull TitleView titleView) {
        this.button = button;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.titleView = titleView;
    }
}
