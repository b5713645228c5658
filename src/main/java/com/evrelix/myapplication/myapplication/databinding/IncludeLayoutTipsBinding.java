/*
 * Exposes an included tips layout's inner LinearLayout and its text view. The constructor also
 * receives a root text view and an image view.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class IncludeLayoutTipsBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView tipsText;

    public IncludeLayoutTipsBinding(@NonNull TextView rootView, @NonNull ImageView imageView,
            @NonNull LinearLayout rootLayout, @NonNull TextView tipsText) {
        this.rootLayout = rootLayout;
        this.tipsText = tipsText;
    }
}
