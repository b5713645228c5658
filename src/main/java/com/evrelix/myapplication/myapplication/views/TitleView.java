/*
 * A custom title bar that inflates a layout into itself, binds it, and then sets the title text,
 * colors, background and four image slots from XML attributes of the TitleView styleable. The
 * constructor must inflate and bind before applyAttributes runs, because every step there writes
 * through the binding. A FinishAction holds the hosting Activity weakly and is wrapped in a
 * MultiClickListener attached to the content layout. The second, third and fourth images each get
 * their own AgreementClickListener.
 */
package com.evrelix.myapplication.myapplication.views;

import app.tasks.MultiClickListener;

import app.clicks.AgreementClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.databinding.LayoutTitleBinding;

import java.lang.ref.WeakReference;

public class TitleView extends FrameLayout {
    public final LayoutTitleBinding binding;

    /**
     * Reads a theme attribute and the TitleView styleable array. The styleable TypedArray stays
     * open for the whole method and is recycled only at the end, so any new attribute read must
     * come before that final recycle.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        int titleDefColor = ContextCompat.getColor(context, R.color.c_9284f8);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);

        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.main_bg_color});
        int bgcolor = ta.getColor(0, -1);
        ta.recycle();

        //标题
        String titleText = typedArray.getString(R.styleable.TitleView_tv_title);
        int titleColor = typedArray.getColor(R.styleable.TitleView_tv_titleColor, titleDefColor);
        int bgColor = typedArray.getColor(R.styleable.TitleView_tv_bgColor, ContextCompat.getColor(context, R.color.c_00000000));
        // A background drawable wins over the background color. When tv_bgColor is absent, the
        // color falls back to the c_00000000 resource.
        Drawable drawable = typedArray.getDrawable(R.styleable.TitleView_tv_bgDrawable);
        if (drawable != null) {
            setBackground(drawable);
        } else {
            setBackgroundColor(bgColor);
        }
        boolean isFullscreen = typedArray.getBoolean(R.styleable.TitleView_tv_fullscreen, true);

        binding.titleText.setText(titleText);
        binding.titleText.setTextColor(titleColor);

        // 第一个按钮
        int backIcon = typedArray.getResourceId(R.styleable.TitleView_tv_img1, R.mipmap.arrow_back);
        boolean hasBack = typedArray.getBoolean(R.styleable.TitleView_tv_hasBack, false);
        // An image is visible only when its attribute string equals exactly "1". A missing
        // attribute yields null, and a value such as "true" also fails the check; in both cases
        // the image becomes GONE.
        boolean visible1 = TextUtils.equals("1", typedArray.getString(R.styleable.TitleView_tv_img1Visible));
        int backVisibility = visible1 ? VISIBLE : GONE;
        FinishAction firstClickListener = null;
        // The finish action is built only when tv_hasBack is true and the view's context is itself
        // an Activity. Otherwise a null action is handed to MultiClickListener.
        if (hasBack && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            firstClickListener = new FinishAction();
            // The weak reference keeps the listener from holding the Activity alive. Once the
            // reference is cleared, a click does nothing.
            firstClickListener.activityRef = new WeakReference<>(activity);
        }
        binding.firstImage.setImageResource(backIcon);
        binding.firstImage.setVisibility(backVisibility);
        // The listener goes on contentLayout, not on firstImage, so the icon itself carries no
        // handler set here.
        MultiClickListener multiClickListener = new MultiClickListener(5, firstClickListener);
        binding.contentLayout.setOnClickListener(multiClickListener);

        // 第二个按钮
        int rightImg = typedArray.getResourceId(R.styleable.TitleView_tv_img2, R.mipmap.search_grey);
        boolean visible2 = TextUtils.equals("1", typedArray.getString(R.styleable.TitleView_tv_img2Visible));
        int rightVisibility = visible2 ? VISIBLE : GONE;
        binding.secondImage.setImageResource(rightImg);
        binding.secondImage.setVisibility(rightVisibility);
        binding.secondImage.setOnClickListener(new AgreementClickListener(2));

        // 第三个按钮
        int thirdImg = typedArray.getResourceId(R.styleable.TitleView_tv_img3, R.mipmap.notification_grey);
        boolean visible3 = TextUtils.equals("1", typedArray.getString(R.styleable.TitleView_tv_img3Visible));
        int thirdVisibility = visible3 ? VISIBLE : GONE;
        binding.thirdImage.setImageResource(thirdImg);
        binding.thirdImage.setVisibility(thirdVisibility);
        binding.thirdImage.setOnClickListener(new AgreementClickListener(2));

        // 第四个按钮
        int iconImg = typedArray.getResourceId(R.styleable.TitleView_tv_img4, R.mipmap.icon);
        boolean visible4 = TextUtils.equals("1", typedArray.getString(R.styleable.TitleView_tv_img4Visible));
        int iconVisibility = visible4 ? VISIBLE : GONE;
        binding.iconImage.setImageResource(iconImg);
        binding.iconImage.setVisibility(iconVisibility);
        binding.iconImage.setOnClickListener(new AgreementClickListener(2));
        // 整体内容有关的属性
        Drawable rootDrawable = typedArray.getDrawable(R.styleable.TitleView_tv_contentBackground);
        // Defaults to 0 pixels when tv_contentHeight is absent.
        int heightDimention = typedArray.getDimensionPixelSize(R.styleable.TitleView_tv_contentHeight, 0);
        if (rootDrawable != null) {
            binding.rootView.setBackgroundDrawable(rootDrawable);
        }
        // Layout params are left alone in the layout editor preview, where isInEditMode returns
        // true.
        if (!isInEditMode()) {
            ViewGroup.LayoutParams layoutParams = binding.rootView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = generateDefaultLayoutParams();
            }
            layoutParams.height = heightDimention;
        }
        typedArray.recycle();
    }

    /**
     * Finishes the Activity held in activityRef if it has not been collected. activityRef must be
     * assigned before the first click, or get() throws a NullPointerException.
     */
    public class FinishAction implements View.OnClickListener {
        public WeakReference activityRef;

        @Override
        public final void onClick(View view) {
            Activity act = (Activity) this.activityRef.get();
            if (act != null) {
                act.finish();
            }
        }
    }

    /**
     * Inflates layout_title with attachToRoot false and then adds it explicitly, so the binding
     * wraps that child view rather than this FrameLayout. Attributes are applied last, once the
     * binding exists.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_title, this, false);
        addView(view);
        binding = LayoutTitleBinding.bind(view);
        applyAttributes(context, attrs);
    }
}
