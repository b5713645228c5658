/*
 * Holds direct references to one screen's title bar and WebView. Callers can reach both without
 * looking them up by ID.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.evrelix.myapplication.myapplication.views.TitleView;
import com.tencent.smtt.sdk.WebView;

public final class ActivityAgreementBinding {
    @NonNull
    public final TitleView titleView;

    /**
     * This is the WebView type imported from the com.tencent.smtt.sdk package, not
     * android.webkit.WebView.
     */
    @NonNull
    public final WebView webView;

    public ActivityAgreementBinding(@NonNull LinearLayout rootView, @NonNull TitleView titleView,
            @NonNull WebView webView) {
        this.titleView = titleView;
        this.webView = webView;
    }
}
