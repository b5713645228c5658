/*
 * Handles the reply to posting the feedback form: on success it shows the commit-succeeded toast
 * and closes the feedback screen. Failures go to BcxHttpCallBack's own handling, which this class
 * does not override.
 */
package com.evrelix.myapplication.myapplication.user;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;

class FakeFeedBackSubmitCallBack extends BcxHttpCallBack<Object> {
    public final FakeFeedBackActivity feedBackActivity;

    @Override
    public final void onSuccess(Object obj) {
        this.feedBackActivity.showToast(this.feedBackActivity.getString(R.string.commitSuc));
        this.feedBackActivity.finish();
    }

    public FakeFeedBackSubmitCallBack(FakeFeedBackActivity fakeFeedBackActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.feedBackActivity = fakeFeedBackActivity;
    }
}
