/*
 * Bundles one screen's two RecyclerView lists and its title bar as final fields, so callers can
 * reach each list directly.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.myapplication.myapplication.views.TitleView;

public final class ActivitySupportPhonesBinding {
    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final TitleView titleView;

    /**
     * The lists are passed in first-then-second order, followed by the title bar.
     */
    public ActivitySupportPhonesBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
            @NonNull TitleView titleView) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.titleView = titleView;
    }
}
