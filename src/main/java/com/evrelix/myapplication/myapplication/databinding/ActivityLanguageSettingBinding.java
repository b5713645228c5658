/*
 * References the title bar and two language text views of a settings screen. All three are fixed
 * at construction and can't be reassigned.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrelix.myapplication.myapplication.views.TitleView;

public final class ActivityLanguageSettingBinding {
    @NonNull
    public final TextView firstLanguageText;

    @NonNull
    public final TextView secondLanguageText;

    @NonNull
    public final TitleView titleView;

    /**
     * The title comes first, then the first and second language texts. Passing the texts swapped
     * would exchange which label each field refers to.
     */
    public ActivityLanguageSettingBinding(@NonNull LinearLayout rootView,
            @NonNull TitleView titleView, @NonNull TextView firstLanguageText,
            @NonNull TextView secondLanguageText) {
        this.titleView = titleView;
        this.firstLanguageText = firstLanguageText;
        this.secondLanguageText = secondLanguageText;
    }
}
