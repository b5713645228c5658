/*
 * Stores the views of a feedback form: phone and content inputs, a type grid, an action row, a
 * title, a count label and an upload view. It is a plain holder with no lookup, no inflate and no
 * getRoot. The caller finds each view and passes it to the constructor, which assigns them
 * unchanged.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrelix.myapplication.myapplication.views.TitleView;
import com.evrelix.myapplication.myapplication.views.flow.GridViewForScroll;
import com.evrelix.myapplication.myapplication.views.flow.RoundImageUploadView;

public final class ActivityFeedBackBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final EditText contentEdit;
    @NonNull
    public final GridViewForScroll typeGrid;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final TitleView titleView;
    @NonNull
    public final TextView countText;
    @NonNull
    public final RoundImageUploadView uploadView;

    /**
     * Two EditText and two LinearLayout parameters share a type, so their order at the call site
     * is the only thing tying phoneEdit and contentEdit to the right views.
     */
    public ActivityFeedBackBinding(@NonNull LinearLayout rootLayout, @NonNull EditText phoneEdit,
            @NonNull EditText contentEdit, @NonNull GridViewForScroll typeGrid,
            @NonNull LinearLayout actionLayout, @NonNull TitleView titleView,
            @NonNull TextView countText, @NonNull RoundImageUploadView uploadView) {
        this.rootLayout = rootLayout;
        this.phoneEdit = phoneEdit;
        this.contentEdit = contentEdit;
        this.typeGrid = typeGrid;
        this.actionLayout = actionLayout;
        this.titleView = titleView;
        this.countText = countText;
        this.uploadView = uploadView;
    }
}
