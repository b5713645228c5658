/*
 * Exposes only the title bar of a screen whose root is a LinearLayout. The constructor takes the
 * root but stores just the title.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.evrelix.myapplication.myapplication.views.TitleView;

public final class ActivityContactUsBinding {
    @NonNull
    public final TitleView titleView;

    public ActivityContactUsBinding(@NonNull LinearLayout rootView,
            @NonNull TitleView titleView) {
        this.titleView = titleView;
    }
}
