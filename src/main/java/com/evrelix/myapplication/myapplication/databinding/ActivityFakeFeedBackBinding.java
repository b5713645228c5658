/*
 * Stores the views of a feedback form with phone, address and content fields, an image, a count
 * label and an upload view. The constructor only assigns what the caller found. There is no
 * inflate method and no getRoot, so the caller keeps its own reference to the layout or reads
 * rootLayout. Nothing checks the @NonNull arguments at run time.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrelix.myapplication.myapplication.views.TitleView;
import com.evrelix.myapplication.myapplication.views.flow.RoundImageUploadView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityFakeFeedBackBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etAddress;
    @NonNull
    public final EditText etFeedContent;
    @NonNull
    public final RoundedImageView img;
    @NonNull
    public final LinearLayout commitFeed;
    @NonNull
    public final TitleView webTitle;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final RoundImageUploadView uploadView;

    /**
     * The three EditText arguments follow the root in phone, address, content order, and swapping
     * them compiles without warning.
     */
    public ActivityFakeFeedBackBinding(@NonNull LinearLayout rootLayout, @NonNull EditText etPhone,
            @NonNull EditText etAddress, @NonNull EditText etFeedContent, @NonNull RoundedImageView img,
            @NonNull LinearLayout commitFeed, @NonNull TitleView webTitle, @NonNull TextView tvCount,
            @NonNull TextView tvTitle, @NonNull RoundImageUploadView uploadView) {
        this.rootLayout = rootLayout;
        this.etPhone = etPhone;
        this.etAddress = etAddress;
        this.etFeedContent = etFeedContent;
        this.img = img;
        this.commitFeed = commitFeed;
        this.webTitle = webTitle;
        this.tvCount = tvCount;
        this.tvTitle = tvTitle;
        this.uploadView = uploadView;
    }
}
