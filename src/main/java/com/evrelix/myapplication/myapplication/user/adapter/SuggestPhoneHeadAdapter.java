/*
 * Shows phone brand tabs, taking each row's label and selected state from a PhoneBrandBean.
 */
package com.evrelix.myapplication.myapplication.user.adapter;

import androidx.annotation.Nullable;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.open.beans.PhoneBrandBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SuggestPhoneHeadAdapter extends BaseQuickAdapter<PhoneBrandBean, com.chad.library.adapter.base.viewholder.BaseViewHolder> {

  public SuggestPhoneHeadAdapter(int layoutResId, @Nullable List<PhoneBrandBean> data) {
    super(layoutResId, data);
    // Registers the label for child clicks, so taps on it reach the adapter's child click
    // listener.
    addChildClickViewIds(R.id.category_name);
  }

  @Override
  protected void convert(BaseViewHolder helper, PhoneBrandBean item) {
    helper.setText(R.id.category_name, item.brandName);
    // Mirrors item.selected, so changing a bean's flag shows only after that row is bound again.
    helper.itemView.findViewById(R.id.category_name).setSelected(item.selected);
  }
}
