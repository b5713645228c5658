/*
 * Lists recommended phones grouped by brand: a horizontal brand strip on top and, below it, the
 * models of the selected brand. Both lists come from string-array resources; the layout is
 * inflated by hand and wrapped in a binding built from its views. selectBrand drives everything:
 * it marks one brand selected, refreshes the strip, and rebuilds the model list by filtering the
 * phone entries on that brand. It runs once at start for the first brand and again on every brand
 * click.
 */
package com.evrelix.myapplication.myapplication.user;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivitySupportPhonesBinding;
import com.evrelix.myapplication.myapplication.user.adapter.SuggestPhoneAdapter;
import com.evrelix.myapplication.myapplication.user.adapter.SuggestPhoneHeadAdapter;
import com.evrelix.open.beans.PhoneBrandBean;
import com.evrelix.open.beans.SuggestPhoneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended phones: the brands across the top, the selected brand's phones below. Each entry of
 * R.array.suggest_phones is "brand|model".
 */
public class SuggestPhonesActivity extends BaseActivity {
    public ActivitySupportPhonesBinding binding;
    public SuggestPhoneHeadAdapter headAdapter;
    public SuggestPhoneAdapter phoneAdapter;
    /**
     * The raw "brand|model" entries, read once in onCreate and filtered again on each selection.
     */
    public String[] phones;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_support_phones, null, false);
        // The binding is assembled directly from the inflated root and three of its views, so
        // these ids must exist in the layout.
        binding = new ActivitySupportPhonesBinding(root, root.findViewById(R.id.first_list), root.findViewById(R.id.second_list), root.findViewById(R.id.title_view));
        setContentView(root);
        setStatusBar(binding.titleView);

        phones = getResources().getStringArray(R.array.suggest_phones);
        List<PhoneBrandBean> brands = new ArrayList<>();
        for (String brand : getResources().getStringArray(R.array.suggest_phone_brands)) {
            // Only the first brand starts selected, since the list is empty only while that first
            // one is being added.
            brands.add(new PhoneBrandBean(brands.isEmpty(), brand));
        }
        headAdapter = new SuggestPhoneHeadAdapter(R.layout.item_phone_brand, brands);
        phoneAdapter = new SuggestPhoneAdapter(R.layout.item_suggest_phone, new ArrayList<>());
        binding.firstList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.firstList.setAdapter(headAdapter);
        binding.secondList.setLayoutManager(new LinearLayoutManager(this));
        binding.secondList.setAdapter(phoneAdapter);
        // The clicked position in the strip is also the brand's index in headAdapter's data, which
        // selectBrand uses.
        headAdapter.setOnItemChildClickListener((adapter, view, position) -> selectBrand(position));
        // Requires at least one brand; with none, brands.get(0) inside selectBrand throws.
        selectBrand(0);
    }

    public final void selectBrand(int position) {
        List<PhoneBrandBean> brands = headAdapter.getData();
        for (int i = 0; i < brands.size(); i++) {
            // Setting every flag on each call leaves exactly one brand selected.
            brands.get(i).selected = i == position;
        }
        headAdapter.notifyDataSetChanged();
        String brand = brands.get(position).brandName;
        List<SuggestPhoneBean> list = new ArrayList<>();
        for (String phone : phones) {
            // split takes a regex, so the bar is escaped; "BrandA|Model X" gives ["BrandA", "Model
            // X"].
            String[] parts = phone.split("\\|");
            if (parts[0].equals(brand)) {
                list.add(new SuggestPhoneBean(parts[1], 0));
            }
        }
        // setList replaces the whole model list rather than appending to it.
        phoneAdapter.setList(list);
    }
}
