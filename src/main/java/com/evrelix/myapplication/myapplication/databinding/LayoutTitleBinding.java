/*
 * Binds an inflated title bar by finding its back image, three further images, content and action
 * layouts, icon and title text under a given root. It packs them into one holder with final
 * fields. bind checks each child in a fixed order and jumps out of a labelled block at the first
 * miss, turning that view's resource name into an exception. The constructor can also be called
 * directly when the views are already at hand.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.R;

public final class LayoutTitleBinding {
    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * Receives whatever bind finds under back_image, not the root view that bind was given.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final TextView titleText;

    public LayoutTitleBinding(@NonNull View rootView, @NonNull ImageView firstImage,
            @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
            @NonNull RelativeLayout contentLayout, @NonNull LinearLayout actionLayout,
            @NonNull ImageView iconImage, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.contentLayout = contentLayout;
        this.actionLayout = actionLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    /**
     * Every listed child is required. Callers get either a fully populated binding or an
     * exception, never a partial one or null.
     */
    @NonNull
    public static LayoutTitleBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup break to the single error path below, while
        // id still holds the ID being searched for.
        missingId: {
            // rootView must be a RelativeLayout. Any other root type makes this cast throw
            // ClassCastException before any lookup runs.
            RelativeLayout contentLayout = (RelativeLayout) rootView;
            // Lookup order decides which ID is reported. If both first_image and title_text are
            // absent, first_image is named because it is checked first.
            id = R.id.back_image;
            View backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }
            id = R.id.first_image;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }
            id = R.id.second_image;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }
            id = R.id.third_image;
            ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }
            id = R.id.title_layout;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            id = R.id.action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }
            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // back_image fills the rootView slot and title_layout fills contentLayout, following
            // the constructor's parameter order.
            return new LayoutTitleBinding(backImage, firstImage, secondImage, thirdImage, titleLayout, actionLayout, iconImage, titleText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
