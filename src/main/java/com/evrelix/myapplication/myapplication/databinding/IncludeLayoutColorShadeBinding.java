/*
 * Holds the five views of the colour-shade block, which ActivityAppraisalResultBinding.inflate
 * builds from slots 21 to 25 of its lookup array. The constructor parameter rootView is stored as
 * rootLayout, and tvDescription here is bound to tv_shade_description.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class IncludeLayoutColorShadeBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView ivScreenshot;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvAgreement;

    public IncludeLayoutColorShadeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivScreenshot,
            @NonNull ImageView ivLogo, @NonNull TextView tvDescription, @NonNull TextView tvAgreement) {
        this.rootLayout = rootView;
        this.ivScreenshot = ivScreenshot;
        this.ivLogo = ivLogo;
        this.tvDescription = tvDescription;
        this.tvAgreement = tvAgreement;
    }
}
