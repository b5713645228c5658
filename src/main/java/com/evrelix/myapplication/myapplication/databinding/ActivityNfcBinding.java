/*
 * Holds a status text and a title bar for a screen whose root is a LinearLayout. Both are assigned
 * once by the constructor.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrelix.myapplication.myapplication.views.TitleView;

public final class ActivityNfcBinding {
    @NonNull
    public final TextView statusText;

    @NonNull
    public final TitleView titleView;

    /**
     * The status text precedes the title bar in the argument list.
     */
    public ActivityNfcBinding(@NonNull LinearLayout rootView, @NonNull TextView statusText,
            @NonNull TitleView titleView) {
        this.statusText = statusText;
        this.titleView = titleView;
    }
}
