/*
 * Wraps an included layout: its LinearLayout root, kept as rootLayout, and the single text view
 * inside it.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class IncludeLayoutFalseBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView textView;

    public IncludeLayoutFalseBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
        this.rootLayout = rootView;
        this.textView = textView;
    }
}
