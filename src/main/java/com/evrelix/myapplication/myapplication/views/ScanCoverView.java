package com.evrelix.myapplication.myapplication.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evrelix.myapplication.myapplication.R;

/**
 * A custom ViewGroup cover view used as a covering for some content, such as a
 * SurfaceView.
 * <p>
 * The only setting this view has is the {@code frameRatio}. When the width is exact and the
 * height is not, the height is the width multiplied by this ratio.
 *
 * @see RelativeLayout
 */
public class ScanCoverView extends RelativeLayout {
  public float frameRatio; // 设置扫码框大小

  /**
   * Create a new ScanCoverView initialized from the attributes contained in a XML layout resource.
   *
   * @param context The application's environment.
   * @param attrs   A collection of AttributeSet.
   */
  public ScanCoverView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScanCoverView);
    frameRatio = array.getFloat(R.styleable.ScanCoverView_scv_frameRatio, 0.625f);
    array.recycle();
  }

  /**
   * Gets frame height and width ratio.
   *
   * @return frame ratio
   */
  public float getFrameRatio() {
      return frameRatio;
  }

    /**
     * Only when the width is exact and the height is not, height = width * frameRatio, capped by
     * an AT_MOST limit, and the RelativeLayout measures with that exact height. Example: 1080 *
     * 0.625 gives 675. All other spec combinations use normal RelativeLayout measuring.
     */
    @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int specModeW = MeasureSpec.getMode(widthMeasureSpec);
      int specModeH = MeasureSpec.getMode(heightMeasureSpec);

      if(specModeW == MeasureSpec.EXACTLY && specModeH != MeasureSpec.EXACTLY) {
          int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
          int specSizeH = (int) (specSizeW * frameRatio);

          if(specModeH == MeasureSpec.AT_MOST) {
              int specSizeH2 = MeasureSpec.getSize(heightMeasureSpec);
              specSizeH = Math.min(specSizeH, specSizeH2);
          }

          // The children are measured and placed within that exact height.
          super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(specSizeH, MeasureSpec.EXACTLY));
      } else {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }

  }

  /**
   * Set a frame scale value.
   *
   * @param frameRatio scale
   */
  public void setFrameRatio(float frameRatio) {
    this.frameRatio = frameRatio;

    // Triggers a new measure so the ratio applies.
    requestLayout();
  }
}
