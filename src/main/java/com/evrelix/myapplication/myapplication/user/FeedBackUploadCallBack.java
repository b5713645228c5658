/*
 * Handles each image upload's reply for the normal feedback form, building
 * FeedBackActivity.imageUrls until it matches the number of files in the grid, and then posts the
 * form. The URL list is shared by every upload callback of one submission, so only the reply that
 * completes the set submits.
 */
package com.evrelix.myapplication.myapplication.user;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.open.beans.YwymUploadImageBean;

/**
 * Adds each returned URL and submits the form once there is one URL per attached file, e.g. after
 * the third success for three files.
 */
class FeedBackUploadCallBack extends BcxHttpCallBack<YwymUploadImageBean> {
    public final FeedBackActivity feedBackActivity;

    public FeedBackUploadCallBack(FeedBackActivity feedBackActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.feedBackActivity = feedBackActivity;
    }

    @Override
    public final void onSuccess(YwymUploadImageBean ywymUploadImageBean) {
        // A null result adds no URL, so this call cannot trigger submission; it shows the error.
        if (ywymUploadImageBean != null) {
            this.feedBackActivity.imageUrls.add(ywymUploadImageBean.oss_url);
            // Equality is tested rather than greater-or-equal, so submission fires once, on the
            // reply that makes the counts match.
            if (this.feedBackActivity.imageUrls.size() == this.feedBackActivity.imageUploadView.getFiles().size()) {
                this.feedBackActivity.submitFeedback();
            }
        } else {
            handleError(500, null);
        }
    }
}
