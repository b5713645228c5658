/*
 * Lists suggested phone models in a BaseQuickAdapter, one row per SuggestPhoneBean.
 */
package com.evrelix.myapplication.myapplication.user.adapter;

import androidx.annotation.Nullable;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.open.beans.SuggestPhoneBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SuggestPhoneAdapter extends BaseQuickAdapter<SuggestPhoneBean, com.chad.library.adapter.base.viewholder.BaseViewHolder> {

  public SuggestPhoneAdapter(int layoutResId, @Nullable List<SuggestPhoneBean> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, SuggestPhoneBean item) {
    // Binds only the bean's name into R.id.name; no other bean field reaches the row.
    helper.setText(R.id.name, item.name);
  }
}
