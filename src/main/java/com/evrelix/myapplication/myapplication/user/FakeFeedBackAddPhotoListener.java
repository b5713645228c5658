/*
 * Opens the image gallery when the add cell of the feedback photo grid is tapped, letting the user
 * pick only as many images as the grid still has room for. Picks are compressed through
 * LubanCompressEngine, then handed to FakeFeedBackPhotoResultListener, which adds them back to the
 * same grid.
 */
package com.evrelix.myapplication.myapplication.user;

import android.view.View;

import com.evrelix.myapplication.myapplication.views.flow.GlideEngine;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;

class FakeFeedBackAddPhotoListener implements View.OnClickListener {
    public final FakeFeedBackActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FakeFeedBackActivity fakeFeedBackActivity = this.activity;
        // The pick limit is the grid's remaining room, e.g. max 9 with 3 files held allows 6 more.
        PictureSelector.create(fakeFeedBackActivity).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine()).setMaxSelectNum(fakeFeedBackActivity.imageUploadView.getMax() - fakeFeedBackActivity.imageUploadView.getFiles().size()).setCompressEngine(new LubanCompressEngine()).forResult(new FakeFeedBackPhotoResultListener(fakeFeedBackActivity));
    }

    public FakeFeedBackAddPhotoListener(FakeFeedBackActivity fakeFeedBackActivity) {
        this.activity = fakeFeedBackActivity;
    }
}
