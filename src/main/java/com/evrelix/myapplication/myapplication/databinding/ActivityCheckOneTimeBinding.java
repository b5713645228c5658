/*
 * Collects a screen's button, title bar and text view into final fields that the constructor fills
 * for direct use.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.evrelix.myapplication.myapplication.views.TitleView;

public final class ActivityCheckOneTimeBinding {
    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TitleView titleView;

    /**
     * The argument order is button, title, text, which differs from the field order above.
     * Positional calls must follow this signature.
     */
    public ActivityCheckOneTimeBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton button, @NonNull TitleView titleView,
            @NonNull TextView textView) {
        this.button = button;
        this.titleView = titleView;
        this.textView = textView;
    }
}
