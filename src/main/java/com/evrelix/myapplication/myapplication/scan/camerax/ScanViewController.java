/*
 * Configures the camera scan screen's views once, during construction, from the qrOnly flag, the
 * global code type and config mode. setupLayout takes one of three paths. The first is a QR-only
 * layout with a line laser and hidden mode controls. The second is a code-image layout for code
 * type 99. The third is applyDefaultLayout, which resets the finder style through the finder
 * controller and shows the mode group. Outside QR-only mode, config mode then overrides the title,
 * checks the cut radio button and shows the config panel. The finder controller needs its view and
 * activity set before construction, because setupLayout runs inside the constructor.
 */
package com.evrelix.myapplication.myapplication.scan.camerax;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.ActivityCameraxBinding;
import com.evrelix.myapplication.myapplication.databinding.LayoutScanBcxImgBinding;
import com.evrelix.myapplication.myapplication.databinding.LayoutTitleBinding;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.LanguageUtils;
import com.evrelix.myapplication.myapplication.views.BcxQrFinderView;
import com.evrelix.open.beans.YwymGoodsBean;

public class ScanViewController {

    public final ActivityCameraxBinding binding;
    public final BaseActivity activity;
    public final ViewFinderViewController finderController;
    public boolean qrOnly;

    /**
     * Copied from config mode before setupLayout runs, and read again only on the QR-only path.
     */
    public boolean configFlag = false;

    public ScanViewController(ActivityCameraxBinding binding, boolean qrOnly,
                              BaseActivity activity, ViewFinderViewController finderViewController) {
        this.binding = binding;
        this.qrOnly = qrOnly;
        this.activity = activity;
        // This must be set before setupLayout, because the non-QR path reads the field without
        // reading config mode again.
        configFlag = ConfigUtil.configMode;
        this.finderController = finderViewController;
        setupLayout();
    }

    /**
     * Used for code type 2 and for every type other than 99.
     */
    public final void applyDefaultLayout() {
        finderController.resetStyle();
        ActivityCameraxBinding binding = this.binding;
        BaseActivity context = this.activity;
        binding.finderView.setLabelText(context.getString(2131820977));
        binding.textView.setVisibility(View.GONE);
        binding.middleLayout.setVisibility(View.VISIBLE);
        LayoutTitleBinding title = binding.titleLayout;
        title.actionLayout.setVisibility(View.VISIBLE);
        LayoutScanBcxImgBinding bottom = binding.scanImgLayout;
        bottom.modeGroup.check(R.id.radioButton1);
        bottom.modeGroup.setVisibility(View.VISIBLE);
        bottom.configPanel.setVisibility(View.GONE);


        int[] ids = {
                2131820969,
                2131820968,
                2131820970,
                2131820971,
                2131820972,
                2131820973,
        };
        // The code type indexes the table, and types 6 and above fall back to index 3; for
        // example, type 2 picks the third entry and type 7 picks the fourth.
        int codeType = BcxApplication.codeType;
        int resid = codeType >= (ids.length) ? ids[3] : ids[codeType];
        // The chosen string's value is passed to LanguageUtils.getMipmapId, which gives the image
        // id.
        bottom.codeImage.setImageResource(LanguageUtils.getMipmapId(context, context.getString(resid)));
        title.titleText.setText(2131821201);
    }

    public final void setupLayout() {
        BaseActivity context = this.activity;
        ViewFinderViewController finderViewController = this.finderController;
        ActivityCameraxBinding binding = this.binding;
        boolean qrOnly = this.qrOnly;
        if (qrOnly) {
            // Styles the controller's finder directly: an 80% frame, no inner circle, a line
            // laser, and a single color resource for the corners, frame and mask.
            BcxQrFinderView finderView = finderViewController.finderView;
            finderView.setFrameRatio(0.8F);
            finderView.setLabelText("");
            finderView.setDrawInnerCircle(false);
            finderView.setLaserStyle(BcxQrFinderView.LaserStyle.LINE);
            BaseActivity activity = finderViewController.activity;
            int cornerColor = ContextCompat.getColor(activity, 2131100474);
            int frameColor = ContextCompat.getColor(activity, 2131100474);
            int maskColor = ContextCompat.getColor(activity, 2131100474);
            // These colors are written straight into fields, so the invalidate below is what makes
            // the view redraw them.
            finderView.CORNER_COLOR = cornerColor;
            finderView.frameColor = frameColor;
            finderView.maskColor = maskColor;
            finderView.invalidate();
            binding.finderView.setLabelText(context.getString(2131820976));
            binding.textView.setVisibility(View.VISIBLE);
            LayoutTitleBinding title = binding.titleLayout;
            title.actionLayout.setVisibility(View.GONE);
            String property = context.getString(2131821224);
            configFlag = ConfigUtil.configMode;
            TextView titleText = title.titleText;
            // In config mode an extra string is appended to the title.
            if (configFlag) {
                titleText.setText(context.getString(2131820979) + property);
            } else {
                titleText.setText(2131820979);
            }
            LayoutScanBcxImgBinding bottom = binding.scanImgLayout;
            ImageView img = bottom.codeImage;
            img.setVisibility(View.VISIBLE);
            img.setImageResource(LanguageUtils.getMipmapId(context, context.getString(2131820704)));
            binding.middleLayout.setVisibility(View.VISIBLE);
            binding.frameLayout.setVisibility(View.GONE);
            bottom.configPanel.setVisibility(View.GONE);
            bottom.optionView.setVisibility(View.GONE);
            bottom.modeGroup.setVisibility(View.GONE);
            bottom.optionView.setVisibility(View.GONE);
            // Returning here skips the code-type layouts and the config-mode overrides below.
            return;
        }

        // With the show_cut_after preference on, the cut frame is shown, and textView shows the
        // serial number when a goods record exists for fwCode.
        if (ConfigUtil.getMmkv().decodeBool("show_cut_after", false)) {
            binding.frameLayout.setVisibility(View.VISIBLE);
            YwymGoodsBean bean = ConfigUtil.getGoodsBean(BcxApplication.fwCode);

            if (bean != null) {
                String flowNum = "流水号: ";
                String text = flowNum + bean.serialNum;
                binding.textView.setText(text);
            }
        } else {
            binding.frameLayout.setVisibility(View.GONE);
        }
        int codeType = BcxApplication.codeType;
        // Code type 99 uses the code-image finder style and a fixed image; type 2 and every other
        // value go to the default layout.
        switch (codeType) {
            case 99:
                finderViewController.applyCodeImageStyle();
                binding.finderView.setLabelText(context.getString(2131821209));
                binding.textView.setVisibility(View.GONE);
                LayoutScanBcxImgBinding bottom = binding.scanImgLayout;
                RadioGroup modeGroup = bottom.modeGroup;
                modeGroup.check(R.id.radioButton1);
                modeGroup.setVisibility(View.VISIBLE);
                binding.middleLayout.setVisibility(View.VISIBLE);
                ImageView codeImage = bottom.codeImage;
                codeImage.setVisibility(View.VISIBLE);
                codeImage.setImageResource(2131623965);
                bottom.configPanel.setVisibility(View.GONE);
                break;
            case 2:
            default:
                applyDefaultLayout();
        }
        // Runs after either layout, so it wins. The title becomes the hint plus a suffix at 13sp,
        // cut mode is checked with the group hidden, and the config panel is shown.
        if (configFlag) {
            String hint = context.getString(2131821226);
            String addHint = context.getString(2131821224);
            LayoutTitleBinding title = binding.titleLayout;
            title.titleText.setText(hint.concat(addHint));
            // The title is 13sp.
            title.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            binding.textView.setVisibility(View.VISIBLE);
            LayoutScanBcxImgBinding bottom = binding.scanImgLayout;
            RadioGroup radioGroup = bottom.modeGroup;
            radioGroup.check(R.id.radio_btn_img_cut);
            radioGroup.setVisibility(View.GONE);
            bottom.configPanel.setVisibility(View.VISIBLE);
            ImageView imgView = bottom.codeImage;
            imgView.setVisibility(View.VISIBLE);
        }
    }

}
