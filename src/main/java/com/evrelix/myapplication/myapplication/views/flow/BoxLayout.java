/*
 * A LinearLayout that draws a border on chosen edges around its content. The constructor reads the
 * edge mask, stroke width, colour and a dp padding string from the box_* attributes. After
 * inflation, onFinishInflate moves the children into a new inner LinearLayout that fills this
 * view. The orientation, divider, clipping and padding settings move with them, and this view
 * becomes a vertical holder with no padding. onMeasure then sizes the shared BorderDrawable to the
 * measured size and makes it the inner layout's background.
 */
package com.evrelix.myapplication.myapplication.views.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evrelix.myapplication.myapplication.R;

public class BoxLayout extends  LinearLayout{

    public final Drawable borderDrawable;
    public final int borderColor;
    public final int borderWidth;
    public LinearLayout innerLayout;
    /**
     * Bit mask of Gravity edge flags read from box_gravity; BorderDrawable tests it against
     * edgeGravities, and the default 0 draws no edge.
     */
    public int gravity = 0;
    public final int[] edgeGravities = new int[]{
            Gravity.TOP,
            Gravity.BOTTOM,
            Gravity.LEFT,
            Gravity.RIGHT};

    public BoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BoxLayout);

        gravity = ta.getInt(R.styleable.BoxLayout_box_gravity, gravity);
        borderWidth = ta.getDimensionPixelSize(R.styleable.BoxLayout_box_borderWidth, 2);
        borderColor = ta.getColor(R.styleable.BoxLayout_box_borderColor, Color.parseColor("#dddddd"));
        String padding = ta.getString(R.styleable.BoxLayout_box_padding);
        if (padding != null) {
            // Values are whole dp numbers separated by spaces. Several values go to left, top, right
            // and bottom in that order, a missing right or bottom taking the left or top value, and
            // a single value applies to all four sides.
            String[] padstr = padding.trim().split("\\s+");
            if (padstr.length > 1) {
                // For example "8 4 6" gives left 8, top 4, right 6 and bottom 4, the bottom
                // reusing index 1.
                setPadding(toPixels(padstr[0]), toPixels(padstr[1]), toPixels(padstr[padstr.length > 2 ? 2 : 0]), toPixels(padstr[padstr.length > 3 ? 3 : 1]));

            } else {
                int pad = toPixels(padstr[0]);
                setPadding(pad, pad, pad, pad);
            }
        }
        ta.recycle();

        // Created last because the BorderDrawable constructor reads borderColor and borderWidth
        // from this instance.
        borderDrawable = new BorderDrawable();
    }

    public final int toPixels(String pad) {
        DisplayMetrics m = getResources().getDisplayMetrics();
        // Scales a whole dp number by display density and truncates, so "5" at density 1.5 gives 7
        // px; a non-integer string makes Integer.parseInt throw NumberFormatException.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(pad), m);
    }

    @Override
    public boolean getClipToPadding() {
        return super.getClipToPadding();
    }

    @Override
    public int getGravity() {
        return super.getGravity();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View child = getChildAt(0);
        // The tag marks an inner layout already in place, so the children are not wrapped a second
        // time.
        if (child == null || !"innerChild".equals(child.getTag())) {
            innerLayout = new LinearLayout(getContext());
            // These settings are copied before setOrientation(VERTICAL) below, or the inner layout
            // would take the holder's new orientation.
            innerLayout.setOrientation(getOrientation());
            innerLayout.setGravity(getGravity());
            innerLayout.setDividerDrawable(getDividerDrawable());
            innerLayout.setShowDividers(getShowDividers());
            innerLayout.setDividerPadding(getDividerPadding());
            innerLayout.setClipChildren(getClipChildren());
            innerLayout.setClipToPadding(getClipToPadding());
            setOrientation(LinearLayout.VERTICAL);
            // Taking index 0 after each removal moves the children in their original order, each
            // keeping its own layout params.
            while (getChildCount() > 0) {
                child = getChildAt(0);
                removeView(child);
                innerLayout.addView(child, child.getLayoutParams());
            }

            // Padding moves inward so content stays inset while the inner layout's background, the
            // border, spans the full area.
            innerLayout.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            setPadding(0, 0, 0, 0);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            innerLayout.setTag("innerChild");
            addView(innerLayout, lp);
            // Refresh the border bounds once the layout has been measured
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    borderDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
                }
            },150);

        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        borderDrawable.setBounds(0, 0, 1, 1);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //在测量完成设置背景。
        if (innerLayout != null) {
            // innerLayout stays null until onFinishInflate wraps the children, so no border is
            // attached before then.
            borderDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            innerLayout.setBackground(borderDrawable);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    /**
     * Width and height come from the bounds, whose left and top are always set to 0 by the owning
     * layout.
     */
    public class BorderDrawable extends Drawable {

        public int width = 0;
        public int height = 0;
        public final Paint paint;

        public BorderDrawable() {
            paint = new Paint();
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
        }

        @Override
        public final void draw(Canvas canvas) {
            int drawGravity;
            for (int i = 0; i < edgeGravities.length; i++) {
                // An edge counts only when all its bits are set: with gravity 0x53 (BOTTOM|LEFT),
                // TOP gives 0x10 and RIGHT gives 0x01, matching no case, so only the bottom and
                // left lines are drawn.
                drawGravity = gravity & edgeGravities[i];
                switch (drawGravity) {
                    case Gravity.TOP:
                        canvas.drawLine(0, 0, width, 0, paint);
                        break;
                    case Gravity.BOTTOM:
                        canvas.drawLine(0, height, width, height, paint);
                        break;
                    case Gravity.LEFT:
                        canvas.drawLine(0, 0, 0, height, paint);
                        break;
                    case Gravity.RIGHT:
                        canvas.drawLine(width, 0, width, height, paint);
                        break;
                }
            }
        }

        @Override
        public final void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public final void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public final int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public final void onBoundsChange(Rect bounds) {
            // right and bottom serve as the size only because left and top are 0.
            width = bounds.right;
            height = bounds.bottom;
            super.onBoundsChange(bounds);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (innerLayout != null) {
            // Keeps the wrapped content's visibility in step with the holder.
            innerLayout.setVisibility(visibility);
        }
    }

}
