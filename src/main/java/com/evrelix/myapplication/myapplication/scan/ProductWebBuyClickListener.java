/*
 * Opens WebViewActivity for the product's buy link when the button on the product page is tapped.
 * It reads the URL from the activity's goods at click time, not when the listener was created.
 */
package com.evrelix.myapplication.myapplication.scan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrelix.myapplication.myapplication.user.WebViewActivity;

class ProductWebBuyClickListener implements View.OnClickListener {
    public final ProductWebActivity activity;

    public ProductWebBuyClickListener(ProductWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The button is visible only when syUrl is non-empty. The URL is passed to WebViewActivity
        // as the "url" extra.
        String url = this.activity.goods.syUrl;
        // The activity's activity field serves as the Context for both the Intent and
        // startActivity.
        Context context = this.activity.activity;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
