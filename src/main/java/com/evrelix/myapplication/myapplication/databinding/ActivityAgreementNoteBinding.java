/*
 * Groups a screen's note text with its negative and positive buttons as final fields, each set
 * once in the constructor.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

public final class ActivityAgreementNoteBinding {
    @NonNull
    public final AppCompatButton negativeButton;

    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final TextView noteText;

    /**
     * The buttons come before the text view here. Swapping the two button arguments silently
     * changes which one callers treat as positive.
     */
    public ActivityAgreementNoteBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton negativeButton, @NonNull AppCompatButton positiveButton,
            @NonNull TextView noteText) {
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.noteText = noteText;
    }
}
