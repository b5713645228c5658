/*
 * Inflates a screen layout from its raw resource number and wraps the root and its title bar in a
 * binding once every required child view is found. The lookups run in a fixed order and stop at
 * the first missing view. That view's resource name goes into the thrown exception.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.views.TitleView;

import wendu.dsbridge.DWebView;

public final class ActivityAndroidWebviewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TitleView titleView;

    public ActivityAndroidWebviewBinding(@NonNull LinearLayout rootView,
            @NonNull TitleView titleView) {
        this.rootLayout = rootView;
        this.titleView = titleView;
    }

    @NonNull
    public static ActivityAndroidWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(2131492895, null, false);
        // id is reassigned before each lookup, so on failure it still holds the ID that was not
        // found. For example, if callH5Button is absent, the message names callH5Button.
        int id = R.id.callH5Button;
        Button button = ViewBindings.findChildViewById(root, id);
        if (button != null) {
            id = R.id.title_view;
            TitleView titleView = ViewBindings.findChildViewById(root, id);
            if (titleView != null) {
                id = R.id.webView;
                DWebView webView = ViewBindings.findChildViewById(root, id);
                if (webView != null) {
                    // The root is cast to LinearLayout, so the layout's top element must be one,
                    // or this throws ClassCastException.
                    return new ActivityAndroidWebviewBinding((LinearLayout) root, titleView);
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
