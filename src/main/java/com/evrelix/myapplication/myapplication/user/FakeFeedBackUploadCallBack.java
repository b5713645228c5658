/*
 * Collects the URL returned for each uploaded feedback image into the activity's
 * uploadedImageUrls, and posts the form once there is one URL for every file in the grid. Each
 * upload gets its own callback, so the list is shared state across them, and the count check makes
 * submission wait for the reply that completes the set.
 */
package com.evrelix.myapplication.myapplication.user;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.open.beans.YwymUploadImageBean;

class FakeFeedBackUploadCallBack extends BcxHttpCallBack<YwymUploadImageBean> {
    public final FakeFeedBackActivity feedBackActivity;

    @Override
    public final void onSuccess(YwymUploadImageBean ywymUploadImageBean) {
        YwymUploadImageBean ywymUploadImageBean2 = ywymUploadImageBean;
        if (ywymUploadImageBean2 != null) {
            this.feedBackActivity.uploadedImageUrls.add(ywymUploadImageBean2.oss_url);
        } else {
            // An answer without a link is a failed upload: the form is not posted.
            handleError(500, null);
        }
        // E.g. with three files, the third URL added makes both sizes 3 and submits.
        if (this.feedBackActivity.uploadedImageUrls.size() == this.feedBackActivity.imageUploadView.getFiles().size()) {
            this.feedBackActivity.submitFeedback();
        }
    }

    public FakeFeedBackUploadCallBack(FakeFeedBackActivity fakeFeedBackActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.feedBackActivity = fakeFeedBackActivity;
    }
}
