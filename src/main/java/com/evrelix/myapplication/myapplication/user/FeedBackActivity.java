/*
 * Builds a feedback form with a phone field, a grid of complaint categories, an image upload view
 * capped at three images and a description field with a live character counter. onCreate binds the
 * views, initObject copies them into fields, and initEvents then fills and wires them, so these
 * must run in that order. submitFeedback reads the login info, device name, selected category,
 * image URL list and trimmed text fields into an ordered parameter map and posts it with
 * HttpServiceImpl.addOpinion. The screen closes only after a successful reply. openImagePicker
 * opens the gallery for the upload slots still free and adds the picked files that exist on disk
 * to the upload view.
 */
package com.evrelix.myapplication.myapplication.user;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.databinding.ActivityFeedBackBinding;
import com.evrelix.myapplication.myapplication.http.BcxHttpCallBack;
import com.evrelix.myapplication.myapplication.http.HttpServiceImpl;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;
import com.evrelix.myapplication.myapplication.views.TitleView;
import com.evrelix.myapplication.myapplication.views.flow.GlideEngine;
import com.evrelix.myapplication.myapplication.views.flow.GridViewForScroll;
import com.evrelix.myapplication.myapplication.views.flow.RoundImageUploadView;
import com.evrelix.myapplication.myapplication.views.flow.adapter.SelectableAdapter;
import com.evrelix.myapplication.myapplication.views.flow.adapter.ViewHodler;
import com.evrelix.open.beans.FeedBackTypeBean;

import app.clicks.FeedBackClickListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class FeedBackActivity extends BaseActivity {
    public ActivityFeedBackBinding binding;
    public EditText phoneInput;
    public RoundImageUploadView imageUploadView;
    public EditText contentInput;
    public TextView wordCountView;
    public GridViewForScroll typeGrid;
    public SelectableAdapter<FeedBackTypeBean> typeAdapter;
    /**
     * Set only in submitFeedback, and only for a valid login; otherwise it keeps any earlier value
     * or stays null and is sent that way as "fkuser".
     */
    public String userIdentity;
    /**
     * Sent as one string built by Arrays.toString, so entries "a" and "b" become "[a, b]" and an
     * empty list becomes "[]".
     */
    public final ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131492902, null, false);
        // missingId always holds the id being looked up, so when a lookup fails the exception at
        // the end names that view.
        int missingId = 2131296468;
        EditText phoneEdit = ViewBindings.findChildViewById(root, missingId);
        if (phoneEdit != null) {
            missingId = 2131296467;
            EditText contentEdit = ViewBindings.findChildViewById(root, missingId);
            if (contentEdit != null) {
                missingId = 2131296513;
                GridViewForScroll gridView = ViewBindings.findChildViewById(root, missingId);
                if (gridView != null) {
                    missingId = 2131296642;
                    LinearLayout actionLayout = ViewBindings.findChildViewById(root, missingId);
                    if (actionLayout != null) {
                        missingId = 2131296973;
                        TitleView titleView = ViewBindings.findChildViewById(root, missingId);
                        if (titleView != null) {
                            missingId = 2131297011;
                            TextView countText = ViewBindings.findChildViewById(root, missingId);
                            if (countText != null) {
                                missingId = 2131297063;
                                RoundImageUploadView uploadView = ViewBindings.findChildViewById(root, missingId);
                                if (uploadView != null) {
                                    // The cast requires the inflated layout's root to be a
                                    // LinearLayout.
                                    LinearLayout rootLayout = (LinearLayout) root;
                                    binding = new ActivityFeedBackBinding(rootLayout, phoneEdit, contentEdit, gridView,
                                            actionLayout, titleView, countText, uploadView);
                                    setContentView(rootLayout);

                                    setStatusBar(binding.titleView);

                                    // initEvents reads the fields that initObject assigns, so
                                    // swapping these two calls would hit null fields.
                                    initObject();
                                    initEvents();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; the message gives the resource
        // name for the last id tried.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    private void initObject() {
        phoneInput = binding.phoneEdit;
        imageUploadView = binding.uploadView;
        contentInput = binding.contentEdit;
        wordCountView = binding.countText;
        typeGrid = binding.typeGrid;
    }

    private void initEvents() {
        binding.actionLayout.setOnClickListener(new ActionClickListener(this, 0));

        // Pre-fills the phone field for a logged-in user and moves the cursor to the end of the
        // text.
        if (ConfigUtil.getLoginInfo() != null) {
            phoneInput.setText(ConfigUtil.getLoginInfo().mobile);
            phoneInput.setSelection(phoneInput.getText().length());
        }

        // grid
        ArrayList<FeedBackTypeBean> list = new ArrayList<>();
        // List order is significant: submitFeedback sends the selected position plus one as
        // "fktype", so choosing complain_hang at position 2 sends "3".
        list.add(new FeedBackTypeBean("无法打开", "complain_not_open"));
        list.add(new FeedBackTypeBean("程序闪退", "complain_flash_out"));
        list.add(new FeedBackTypeBean("程序卡顿", "complain_hang"));
        list.add(new FeedBackTypeBean("界面错乱", "complain_UI_chaos"));
        list.add(new FeedBackTypeBean("加载缓慢", "complain_load_slowly"));
        list.add(new FeedBackTypeBean("手机死机", "complain_crash"));
        list.add(new FeedBackTypeBean("登录注册", "complain_sign_in"));
        list.add(new FeedBackTypeBean("扫码问题", "complain_scan"));
        list.add(new FeedBackTypeBean("其他问题", "complain_others"));

        SelectableAdapter<FeedBackTypeBean> adapter = new SelectableAdapter<FeedBackTypeBean>() {
            @Override
            public final void convert(ViewHodler holder, FeedBackTypeBean obj, int pos) {
                // views are cached in the holder by id
                SparseArray views = holder.views;
                // Each lookup is cached in the holder's SparseArray under its id, so findViewById
                // runs only the first time a holder is bound.
                View v = (View) views.get(2131296583);
                if (v == null) {
                    v = holder.itemView.findViewById(2131296583);
                    views.put(2131296583, v);
                }
                View titleCached = (View) views.get(2131297025);
                if (titleCached == null) {
                    titleCached = holder.itemView.findViewById(2131297025);
                    views.put(2131297025, titleCached);
                }
                TextView textView = (TextView) titleCached;
                textView.setText(obj.title);
                // The selected cell gets a different text color and background from the others,
                // both decided by isSelected for this position.
                textView.setTextColor(isSelected(pos) ? context.getResources().getColor(2131099704) : context.getResources().getColor(2131100481));
                v.setBackgroundResource(isSelected(pos) ? 2131231042 : 2131231041);
            }
        };
        adapter.context = activity;
        adapter.layoutResId = 2131492942;
        adapter.items = list;
        // selectedItems stays null because single-choice mode keeps the click handler off the
        // multi-select branch, the only place that writes to it.
        adapter.selectedItems = null;
        // -1 means nothing is chosen yet; a form submitted in this state sends "0" as fktype.
        adapter.selectedPosition = -1;
        adapter.choiceMode = 8448;
        adapter.selectedCount = 0;
        typeAdapter = adapter;
        typeGrid.setAdapter(typeAdapter);
        typeGrid.setOnItemClickListener((parent, view, position, id) -> {
            // 8448 is the adapter's single-choice mode
            if (typeAdapter.choiceMode == 8448) {
                // Single choice replaces any earlier position, and the count stays fixed at 1.
                typeAdapter.selectedPosition = position;
                typeAdapter.selectedCount = 1;
            } else {
                // The multi-select branch toggles the item, adjusts the count up or down and
                // records the new state keyed by the item's hashCode, or by -1 when the position
                // is out of range or the item is null.
                boolean selected = typeAdapter.isSelected(position);
                typeAdapter.selectedCount = !selected ? typeAdapter.selectedCount + 1 : typeAdapter.selectedCount - 1;
                List<FeedBackTypeBean> data = typeAdapter.items;
                typeAdapter.selectedItems.put(data != null && position < data.size() && data.get(position) != null
                        ? data.get(position).hashCode() : -1, !selected);
            }
            // Rebinds every cell so the cell selected before also loses its highlight.
            typeAdapter.notifyDataSetChanged();
        });

        //一共 最多上传3张
        imageUploadView.setAddHandlerImage(2131624052);
        // This maximum also limits how many images openImagePicker lets the user choose.
        imageUploadView.setMax(3);
        imageUploadView.setNumCol(4);
        imageUploadView.setImgMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()));
        imageUploadView.setCloseHandlerImage(2131623947);
        imageUploadView.setPadding(0, 0, 0, 0);
        imageUploadView.setAddClickListener(new FeedBackClickListener(this, 0));

        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Shows the current length against a fixed "/200" label; for example, 57
                    // characters display as "57/200".
                    wordCountView.setText(String.format("%d/200", s.toString().length()));
                }
            }
        });
    }


    public final void submitFeedback() {

        // For a valid login, the identity is the WEIXIN field when isWxLogin is true and the
        // mobile number otherwise.
        if (ConfigUtil.getLoginInfo() != null && ConfigUtil.getLoginInfo().isValid()) {
            if (ConfigUtil.getLoginInfo().isWxLogin()) {
                userIdentity = ConfigUtil.getLoginInfo().WEIXIN;
            } else {
                userIdentity = ConfigUtil.getLoginInfo().mobile;
            }
        }


        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The two values are joined with no separator; manufacturer "Acme" and model "X1" give
        // "AcmeX1".
        String equipment = brand + model;


        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", "1");
        map.put("phone", phoneInput.getText().toString().trim());
        map.put("imageurl", Arrays.toString(imageUrls.toArray()));
        map.put("fkuser", userIdentity);
        // Evaluated left to right, so the int sum comes first and is then made a string: position
        // 2 gives "3", and no selection gives "0".
        map.put("fktype", typeAdapter.selectedPosition + 1 + "");
        map.put("equipment", equipment);
        map.put("describe", contentInput.getText().toString().trim());
        map.put("customer_id", "");
        // An empty or null address is sent as "-1".
        map.put("address", TextUtils.isEmpty(ConfigUtil.getAddress()) ? "-1" : ConfigUtil.getAddress());
        HttpServiceImpl.addOpinion(map, new BcxHttpCallBack<Object>(activity) {
            @Override
            public final void onSuccess(Object data) {
                ToastUtils.showActivityToast(activity, getString(2131821236));
                // The activity finishes only from onSuccess, so the form stays open when the
                // request does not succeed.
                finish();
            }
        });
    }

    public final void openImagePicker() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(imageUploadView.getMax() - imageUploadView.getFiles().size())
                .setCompressEngine(new FeedBackCompressEngine(this))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            for (LocalMedia e : result) {
                                // Prefers the compressed file and falls back to the original path;
                                // a path that is empty or points to a missing file is skipped.
                                String path = e.getCompressPath();
                                if (TextUtils.isEmpty(path)) {
                                    path = e.getRealPath();
                                }
                                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                    imageUploadView.addFile(new File(path));
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
