/*
 * Keeps the parts of a failure screen as final fields for direct access: a root RelativeLayout, an
 * image, a title bar and a message text.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrelix.myapplication.myapplication.views.TitleView;

public final class ActivityAppraiseFailBinding {
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TitleView titleView;

    /**
     * The root view passed in is stored as container, so container and the screen's root are the
     * same object.
     */
    public ActivityAppraiseFailBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imageView, @NonNull TitleView titleView,
            @NonNull TextView messageText) {
        this.container = rootView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.messageText = messageText;
    }
}
