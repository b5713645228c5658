/*
 * Keeps the feedback screen's character counter in step with the text box, updating it after every
 * edit. Only afterTextChanged does work; the other two callbacks are empty.
 */
package com.evrelix.myapplication.myapplication.user;

import android.text.Editable;
import android.text.TextWatcher;

class FakeFeedBackWordCountWatcher implements TextWatcher {
    public final FakeFeedBackActivity activity;

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // Shows the live length of the feedback text, e.g. "37/200". The counter only displays the
        // length; it does not limit input.
        if (editable != null) {
            // The count is the String length, which counts UTF-16 units, so a character outside
            // the Basic Multilingual Plane, such as many emoji, counts as 2.
            this.activity.binding.tvCount.setText(String.format("%d/200", Integer.valueOf(editable.toString().length())));
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public FakeFeedBackWordCountWatcher(FakeFeedBackActivity fakeFeedBackActivity) {
        this.activity = fakeFeedBackActivity;
    }
}
