/*
 * Backs a screen for reporting a suspect product from a scanned code, which arrives as the
 * "imgCode" intent extra. onCreate binds the views, looks the product up by the id taken from that
 * code, and prefills the phone and address. onClick checks the input, then either base64-encodes
 * and uploads each chosen photo or, with no photos, calls submitFeedback at once. submitFeedback
 * posts one form that includes the uploadedImageUrls list, which onClick clears before any uploads
 * start. The photo, word-count and callback helpers each get this activity.
 */
package com.evrelix.myapplication.myapplication.user;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivityFakeFeedBackBinding;
import com.evrelix.myapplication.myapplication.http.HttpServiceImpl;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.comon.Tool;
import com.evrelix.myapplication.myapplication.views.TitleView;
import com.evrelix.myapplication.myapplication.views.flow.RoundImageUploadView;
import com.evrelix.open.beans.LoginInfo;
import com.evrelix.open.beans.YwymGoodsBean;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FakeFeedBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The product id taken from imgCode in onCreate and used for the ConfigUtil lookup.
     */
    public String goodsId;
    /**
     * Starts empty and is sent as "fkuser". It stays empty unless a valid login is present when
     * submitFeedback runs.
     */
    public String fkUser="";
    /**
     * The raw scanned code. It is sent as "fwcode" unchanged, even when goodsId is only a part of
     * it.
     */
    public String imgCode;
    public YwymGoodsBean goodsBean;
    public static final int ZERO=0;
    public RoundImageUploadView imageUploadView;//图片长传
    public ActivityFakeFeedBackBinding binding;
    /**
     * Cleared on each submit attempt and sent by submitFeedback as a single bracketed string.
     */
    public final ArrayList uploadedImageUrls= new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent. The root is cast to LinearLayout when the binding is built.
        View rootView = getLayoutInflater().inflate(2131492901, null, false);
        ActivityFakeFeedBackBinding viewBinding = null;
        // Declared outside the block so that after a break it still holds the id of the view that
        // was missing, which the exception message then names.
        int id;
        // bind every required child view; stop at the first one that is missing
        findViews:
        {
            id = 2131296468;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) break findViews;
            id = 2131296469;
            EditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) break findViews;
            id = 2131296467;
            EditText etFeedContent = ViewBindings.findChildViewById(rootView, id);
            if (etFeedContent == null) break findViews;
            id = 2131296556;
            RoundedImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) break findViews;
            id = 2131296642;
            LinearLayout commitFeed = ViewBindings.findChildViewById(rootView, id);
            if (commitFeed == null) break findViews;
            id = 2131296973;
            TitleView webTitle = ViewBindings.findChildViewById(rootView, id);
            if (webTitle == null) break findViews;
            id = 2131297011;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) break findViews;
            id = 2131297015;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) break findViews;
            id = 2131297063;
            RoundImageUploadView uploadView = ViewBindings.findChildViewById(rootView, id);
            if (uploadView == null) break findViews;
            viewBinding = new ActivityFakeFeedBackBinding((LinearLayout) rootView, etPhone, etAddress,
                    etFeedContent, img, commitFeed, webTitle, tvCount, tvTitle, uploadView);
        }
        // Null only when a break skipped the constructor, so any missing view fails the screen at
        // once.
        if (viewBinding == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        binding=viewBinding;
        setContentView(rootView);
        setStatusBar(binding.webTitle);
        imgCode=this.getIntent().getStringExtra("imgCode");
        // A code like "A1-778" gives goodsId "778", the second dash-separated part. A code without
        // a dash is used whole.
        if(imgCode.contains("-")){
            String[]tmp=imgCode.split("-");
            String number=tmp[0];
            goodsId=tmp[1];
        }else{
            goodsId=imgCode;
        }
        // May return null. The product image and title are then left unset.
        goodsBean=ConfigUtil.getGoodsBean(goodsId);
        if(null!=goodsBean){
            // The image URL is the bean's path prefix joined directly to its image name.
            Glide.with(activity).load(goodsBean.img_path.concat(goodsBean.product_img)).into(binding.img);
            binding.tvTitle.setText(goodsBean.product_name);
        }
        imageUploadView = binding.uploadView;
        binding.commitFeed.setOnClickListener(this);
        // The phone is prefilled only for a logged-in user. The cursor is put at the end of the
        // text.
        LoginInfo userInfo= ConfigUtil.getLoginInfo();
        if (null != userInfo) {
            EditText editText=binding.etPhone;
            editText.setText(userInfo.mobile);
            editText.setSelection(editText.getText().length());
        }
        // The address is prefilled whether or not anyone is logged in.
        EditText editText=binding.etAddress;
        editText.setText(ConfigUtil.getAddress());
        editText.setSelection(editText.getText().length());
        imageUploadView.setAddHandlerImage(R.drawable.upload_photo);
        imageUploadView.setMax(3);
        imageUploadView.setNumCol(4);
        // Converts 10dp to pixels. At a density of 2.0 this gives 20, and the int cast drops any
        // fraction.
        imageUploadView.setImgMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics()));
        imageUploadView.setCloseHandlerImage(R.drawable.no_brand_select);
        imageUploadView.setPadding(0,0,0,0);
        imageUploadView.setAddClickListener(new FakeFeedBackAddPhotoListener(this));
        binding.etFeedContent.addTextChangedListener(new FakeFeedBackWordCountWatcher(this));
        binding.commitFeed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String phoneNumber=binding.etPhone.getText().toString().trim();
        String feedBackContent =binding.etFeedContent.getText().toString().trim();
        // The phone number is required and must pass Tool.isPhoneNumber before anything is
        // uploaded, and so is a description.
        if(TextUtils.isEmpty(phoneNumber)){
            showToast(getString(R.string.phone_null));
            return;
        }
        if(!TextUtils.isEmpty(phoneNumber)){
            if(!Tool.isPhoneNumber(binding.etPhone.getText().toString())){
                showToast(getString(R.string.phone_invalid));
                return;
            }
        }
        if(TextUtils.isEmpty(feedBackContent)){
            showToast(getString(R.string.goodsDetailsOpen));
            return;
        }
        // Clearing here stops URLs from an earlier attempt from being sent with this one.
        uploadedImageUrls.clear();
        // With photos, this method never calls submitFeedback itself. Each file gets its own
        // upload and its own callback.
        if(imageUploadView.getFiles().size()>ZERO){
            List<File> files = imageUploadView.getFiles();
            int len=files.size();
            for(int n=0;n<len;n++){
                File file = files.get(n);
                String filePath= file.getAbsolutePath();
                String imageData=null;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    //创建一个字符流大小的数组。
                    byte[] bytes = new byte[(int) file.length()];
                    //读取数据到bytes数组中
                    fis.read(bytes);
                    fis.close();
                    fis=null;
                    //filePath转换成base64
                    String base64 = Base64.encodeToString(bytes,Base64.NO_WRAP);
                    String ext="png";
                    // Gives a value like "data:image/png;base64,iVBO…".
                    imageData="data:image/"+ext+";base64,"+base64;
                } catch (Exception e) {
                    // A photo that can't be read stops the submit, rather than sending no image.
                    e.printStackTrace();
                    showToast(e.getMessage());
                    // Returning also skips the remaining files. Uploads already started for
                    // earlier files keep going.
                    return;
                } finally {
                    // fis is nulled after a normal close, so finally closes it only if an
                    // exception came before that point.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Map<String, Object> maps = new LinkedHashMap<>();
                maps.put("image",imageData);
                HttpServiceImpl.uploadImage(imageData,new FakeFeedBackUploadCallBack(this, activity));
            }
        }else{
            submitFeedback();
        }
    }

    public final void submitFeedback() {
        // A valid WeChat login sends its WEIXIN value, and any other valid login sends its mobile.
        // Without a valid login, fkUser keeps its previous value.
        LoginInfo userInfo= ConfigUtil.getLoginInfo();
        if (null!= userInfo&&userInfo.isValid()) {
            if(userInfo.isWxLogin()){
                fkUser=userInfo.WEIXIN;
            }else{
                fkUser=userInfo.mobile;
            }
        }
        String phone =binding.etPhone.getText().toString().trim();
        String describe=binding.etFeedContent.getText().toString().trim();
        // The two values are joined with no separator; "Acme" and "X1" become "AcmeX1".
        String MANUFACTURER = android.os.Build.MANUFACTURER;//手机制造商
        String MODEL = android.os.Build.MODEL; //手机型号
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("type", "2");
        // An unknown goods id leaves goodsBean null; its fields are then sent empty.
        maps.put("product_sn", goodsBean == null ? "" : goodsBean.number);
        maps.put("product_name", goodsBean == null ? "" : goodsBean.product_name);
        maps.put("phone", phone);
        // Two URLs are sent as "[u1, u2]", and no uploads as "[]".
        maps.put("imageurl", Arrays.toString(uploadedImageUrls.toArray()));
        maps.put("fwcode", imgCode);
        maps.put("fkuser", fkUser);
        maps.put("equipment", MANUFACTURER+MODEL);
        maps.put("describe", describe);
        maps.put("customer_id", goodsBean == null ? "" : goodsBean.customer_id);
        // An empty stored address is sent as "-1".
        maps.put("address", TextUtils.isEmpty(ConfigUtil.getAddress())?"-1":ConfigUtil.getAddress());
        HttpServiceImpl.addFakes(maps, new FakeFeedBackSubmitCallBack(this, activity));
    }
}
