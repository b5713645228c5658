package com.evrelix.myapplication.myapplication.user;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.open.beans.YwymUploadImageBean;

/**
 * Adds each returned URL and submits the form once there is one URL per attached file, e.g. after
 * the third success for three files.
 */
class FeedBackActivity$7 extends BcxHttpCallBack<YwymUploadImageBean> {
    public final com.evrelix.myapplication.myapplication.user.FeedBackActivity activity11;

    public FeedBackActivity$7(FeedBackActivity feedBackActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity11 = feedBackActivity;
    }

    @Override
    public final void onSuccess(YwymUploadImageBean ywymUploadImageBean) {
        // A null result adds no URL, so this call cannot trigger submission; it shows the error.
        if (ywymUploadImageBean != null) {
            this.activity11.imageUrls.add(ywymUploadImageBean.oss_url);
            if (this.activity11.imageUrls.size() == this.activity11.imageUploadView.getFiles().size()) {
                this.activity11.submitFeedback();
            }
        } else {
            handleError(500, null);
        }
    }
}
