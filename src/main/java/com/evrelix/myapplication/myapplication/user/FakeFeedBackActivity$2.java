package com.evrelix.myapplication.myapplication.user;

import android.view.View;

import com.evrelix.myapplication.myapplication.views.flow.GlideEngine;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;

class FakeFeedBackActivity$2 implements View.OnClickListener {
    public final FakeFeedBackActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FakeFeedBackActivity fakeFeedBackActivity = this.activity;
        PictureSelector.create(fakeFeedBackActivity).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine()).setMaxSelectNum(fakeFeedBackActivity.imageUploadView.getMax() - fakeFeedBackActivity.imageUploadView.getFiles().size()).setCompressEngine(new LubanCompressEngine()).forResult(new FakeFeedBackActivity$3(fakeFeedBackActivity));
    }

    public FakeFeedBackActivity$2(FakeFeedBackActivity fakeFeedBackActivity) {
        this.activity = fakeFeedBackActivity;
    }
}
