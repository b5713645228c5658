/*
 * Wraps a layout whose only referenced view is its LinearLayout root, stored as rootLayout.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class LayoutHomeClickScanBinding {
    @NonNull
    public final LinearLayout rootLayout;

    public LayoutHomeClickScanBinding(@NonNull LinearLayout rootView) {
        this.rootLayout = rootView;
    }
}
