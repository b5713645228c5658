/*
 * Builds the view references for the appraisal result screen in one pass. inflate creates the
 * layout and collects the root plus twenty-five child views into one array, in a fixed ID order.
 * It then builds three nested bindings for the tips, false and colour-shade blocks from the tail
 * of that array. The private constructor reads the head of the same array, so its indexes and the
 * ID order in inflate must always be changed together. Every field is final and set once, and
 * getRoot hands the LinearLayout root to the caller.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.views.TitleView;
import com.tencent.smtt.sdk.WebView;

public final class ActivityAppraisalResultBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitleView titleView;
    @NonNull
    public final RelativeLayout rlResult;
    @NonNull
    public final RelativeLayout rlError;
    @NonNull
    public final View rlNoProduct;
    @NonNull
    public final ImageView ivErrorType;
    @NonNull
    public final ImageView ivProduct;
    @NonNull
    public final ImageView ivResult;
    @NonNull
    public final ImageView ivNoProductResult;
    @NonNull
    public final TextView tvProductName;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvNoProductDescription;
    @NonNull
    public final View viewLine;
    @NonNull
    public final WebView webView;
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final View btnClose;
    @NonNull
    public final IncludeLayoutTipsBinding layoutTips;
    @NonNull
    public final IncludeLayoutFalseBinding layoutFalse;
    @NonNull
    public final IncludeLayoutColorShadeBinding layoutColorShade;

    /**
     * Index 0 is the root, and indexes 1 to 15 match the first fifteen IDs in inflate. Entries
     * after 15 are not read here; they arrive through the nested bindings passed alongside. A view
     * whose type differs from its cast fails with ClassCastException.
     */
    private ActivityAppraisalResultBinding(View[] v, IncludeLayoutTipsBinding layoutTips,
            IncludeLayoutFalseBinding layoutFalse, IncludeLayoutColorShadeBinding layoutColorShade) {
        this.rootView = (LinearLayout) v[0];
        this.titleView = (TitleView) v[1];
        this.rlResult = (RelativeLayout) v[2];
        this.rlError = (RelativeLayout) v[3];
        this.rlNoProduct = v[4];
        this.ivErrorType = (ImageView) v[5];
        this.ivProduct = (ImageView) v[6];
        this.ivResult = (ImageView) v[7];
        this.ivNoProductResult = (ImageView) v[8];
        this.tvProductName = (TextView) v[9];
        this.tvDescription = (TextView) v[10];
        this.tvNoProductDescription = (TextView) v[11];
        this.viewLine = v[12];
        this.webView = (WebView) v[13];
        this.actionButton = (AppCompatButton) v[14];
        this.btnClose = v[15];
        this.layoutTips = layoutTips;
        this.layoutFalse = layoutFalse;
        this.layoutColorShade = layoutColorShade;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up every bound view in order and throws on the first one missing.
     */
    @NonNull
    public static ActivityAppraisalResultBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout parameters declared on the XML root are not applied until
        // the caller attaches the view.
        View root = inflater.inflate(R.layout.activity_appraisal_result, null, false);
        int[] ids = {R.id.title_view, R.id.rl_result, R.id.rl_error, R.id.rl_no_product, R.id.iv_error_type,
                R.id.iv_product, R.id.iv_result, R.id.iv_no_product_result, R.id.tv_product_name,
                R.id.tv_description, R.id.tv_no_product_description, R.id.view_line, R.id.webView,
                R.id.action_button, R.id.btn_close, R.id.layout_tips, R.id.tips_image, R.id.tips_text,
                R.id.layout_false, R.id.false_text, R.id.layout_color_shade, R.id.iv_screenshot, R.id.iv_logo,
                R.id.tv_shade_description, R.id.tv_agreement};
        // The array has one slot more than the ID list because slot 0 holds the root: 25 IDs give
        // 26 slots, and ID number i lands in v[i + 1].
        View[] v = new View[ids.length + 1];
        v[0] = root;
        for (int i = 0; i < ids.length; i++) {
            v[i + 1] = ViewBindings.findChildViewById(root, ids[i]);
            if (v[i + 1] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // Slots 16 to 18 hold layout_tips, tips_image and tips_text. Slots 19 to 25 feed the false
        // and colour-shade bindings below.
        IncludeLayoutTipsBinding tips = new IncludeLayoutTipsBinding((TextView) v[18], (ImageView) v[17],
                (LinearLayout) v[16], (TextView) v[18]);
        IncludeLayoutFalseBinding falseBinding = new IncludeLayoutFalseBinding((LinearLayout) v[19], (TextView) v[20]);
        // tv_shade_description becomes the shade binding's tvDescription, which is a different
        // view from this class's own tvDescription at v[10].
        IncludeLayoutColorShadeBinding shade = new IncludeLayoutColorShadeBinding((LinearLayout) v[21],
                (ImageView) v[22], (ImageView) v[23], (TextView) v[24], (TextView) v[25]);
        return new ActivityAppraisalResultBinding(v, tips, falseBinding, shade);
    }
}
