/*
 * Draws a barcode-scanner overlay: a mask around a centered frame, a laser line or grid sweeping
 * down it, the frame border, optional circles, thick corners, edge bars that grow with scan
 * progress, a target rectangle, a four-point outline and a label. The constructor reads styled
 * attributes and sizes the frame from the physical screen. onMeasure turns that size into
 * frameRect, and onDraw does nothing until frameRect exists. Each onDraw advances laserY and
 * schedules the next redraw itself, so drawing loops on its own. Setters change fields that the
 * next draw reads; setFrameRatio also resets laserLimitY and requests a new layout.
 */
package com.evrelix.myapplication.myapplication.views;

import app.actions.CleanupRunnable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;

import java.util.ArrayList;

@SuppressLint("PrivateResource")
public final class BcxQrFinderView extends View {
    /**
     * Read from system resources, not the view's context, and used to turn dp values into pixels
     * for strokes and circle padding; e.g. density 3.0 gives (int)(2 * 3.0 + 0.5) = 6 px.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Stroke color for the target rectangle and outline once data for them has been set.
     */
    public final int highLightColor;
    /**
     * laserY is the current top of the laser band and laserLimitY is its lowest allowed top. A
     * zero in either makes onDraw seed both again from frameRect on its next pass.
     */
    public int laserY = 0, laserLimitY = 0;
    /**
     * Target rectangle in view coordinates. When it is null, onDraw strokes a zero-size rectangle
     * in a separate color instead.
     */
    public Rect targetRect;
    public boolean drawInnerCircle = false;
    public int frameWidth, frameHeight; // 设置扫码框大小
    /**
     * Corner points of a tracked outline. onDraw reads indexes 0 to 3, so a non-empty list needs
     * at least four points.
     */
    public ArrayList<Point> targetTrackPoints;
    /**
     * Fraction of the edge bars drawn from opposite corners; setScanProgress keeps it within 0 to
     * 1.
     */
    public float scanProgress = 0.f;
    /**
     * The background color of the mask.
     */
    public int maskColor; // 设置掩码
    /**
     * The view height width ratio.
     */
    public float frameRatio;
    /**
     * The color of the frame-line.
     */
    public int frameColor; // 扫码边框线条
    /**
     * The distance the laser moves on each frame.
     */
    public final int LASER_THICKNESS;
    /**
     * Height in pixels of the laser band. The line style also insets its oval by twice this value
     * on each side.
     */
    public final int LASER_HEIGHT;
    /**
     * The grid line quantity.
     */
    public final int GRID_COUNT;
    /**
     * The grid max height.
     */
    public final int GRID_MAX_HEIGHT;
    public final Context context;
    /**
     * Gap in pixels between the label and the frame edge chosen by labelLocation.
     */
    public final float LABEL_OFFSET;
    /**
     * The frame-line width.
     */
    public final int FRAME_BORDER_WIDTH; // 扫码边框线宽

    /**
     * The corner color.
     */
    public int CORNER_COLOR; // 设置边框颜色
    /**
     * The corner width.
     */
    public int CORNER_WIDTH; // 设置边框宽度
    /**
     * The corner length.
     */
    public int CORNER_LENGTH; // 设置边框长度
    /**
     * The laser line color.
     */
    public final int laserColor; // 激光淙淙颜色

    /**
     * One Paint is reused for every shape. Each section of onDraw sets the color, style or shader
     * it needs, and that state carries into later sections and into the next frame.
     */
    public final Paint PAINT;

    public final TextPaint TEXT_PAINT;

    /**
     * Full display size, fixed at construction. Frame sizing and placement use it rather than the
     * view's own measured size.
     */
    public final int SCREEN_WIDTH, SCREEN_HEIGHT;

    /**
     * The visible rectangle frame.
     */
    public Rect frameRect; // 扫码框

    /**
     * The animation delay.
     */
    public final int REFRESH_DELAY; // 扫码动画

    /**
     * The laser line style.
     */
    public LaserStyle laserStyle; // 激光存在方式

    /**
     * Stroke color of the optional circles; setCornerColor overwrites it together with
     * CORNER_COLOR.
     */
    public int innerCircleColor;

    /**
     * The frame label string.
     */
    public String labelText;

    /**
     * The frame label text color.
     */
    public int labelTextColor;

    /**
     * The frame label text size.
     */
    public float labelTextSize;

    /**
     * The frame label text location from frame.
     */
    public final TextLocation labelLocation;

    /**
     * Rebuilt on each draw that has a label, so changes to label text, color or size show without
     * clearing it.
     */
    public StaticLayout labelLayout;
    /**
     * Set by the first setLabelText call and never cleared in this class, so later calls are
     * ignored.
     */
    public boolean labelTextSet = false;

    // This constructor is used when the class is built from an XML resource.
    public BcxQrFinderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.context = context;

        ContextCompat.getColor(context, 2131099704);
        highLightColor = ContextCompat.getColor(this.context, 2131100442);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BcxQrFinderView);
        maskColor = a.getColor(R.styleable.BcxQrFinderView_qfv_maskColor, ContextCompat.getColor(context, 2131100478));
        frameColor = a.getColor(R.styleable.BcxQrFinderView_qfv_frameColor, ContextCompat.getColor(context, 2131100476));
        CORNER_COLOR = a.getColor(R.styleable.BcxQrFinderView_qfv_cornerColor, ContextCompat.getColor(context, 2131099704));
        laserColor = a.getColor(R.styleable.BcxQrFinderView_qfv_laserColor, ContextCompat.getColor(context, 2131100477));
        a.getColor(R.styleable.BcxQrFinderView_qfv_resultPointColor, ContextCompat.getColor(context, 2131100479));
        ContextCompat.getColor(context, 2131100474);

        innerCircleColor = ContextCompat.getColor(context, 2131099704);

        labelText = a.getString(R.styleable.BcxQrFinderView_qfv_labelText);
        labelTextColor = a.getColor(R.styleable.BcxQrFinderView_qfv_labelTextColor, ContextCompat.getColor(context, 2131100480));
        labelTextSize = a.getDimension(R.styleable.BcxQrFinderView_qfv_labelTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        LABEL_OFFSET = a.getDimension(R.styleable.BcxQrFinderView_qfv_labelTextPadding, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Unknown integers map to TOP through fromValue.
        labelLocation = TextLocation.fromValue(a.getInt(R.styleable.BcxQrFinderView_qfv_labelTextLocation, 0));
        a.getBoolean(R.styleable.BcxQrFinderView_qfv_showResultPoint, false);

        frameWidth = a.getDimensionPixelSize(R.styleable.BcxQrFinderView_qfv_frameWidth, 0);
        frameHeight = a.getDimensionPixelSize(R.styleable.BcxQrFinderView_qfv_frameHeight, 0);

        // Unknown integers fall back to LINE.
        laserStyle = LaserStyle.fromValue(a.getInt(R.styleable.BcxQrFinderView_qfv_laserStyle, LaserStyle.toInt(LaserStyle.LINE)));
        GRID_COUNT = a.getInt(R.styleable.BcxQrFinderView_qfv_gridColumn, 20);
        GRID_MAX_HEIGHT = (int) a.getDimension(R.styleable.BcxQrFinderView_qfv_gridHeight, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getDisplayMetrics()));

        // onDraw replaces these two with values derived from the frame width on every draw, so the
        // attribute values last only until the first draw.
        CORNER_WIDTH = (int) a.getDimension(R.styleable.BcxQrFinderView_qfv_cornerWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getDisplayMetrics()));
        CORNER_LENGTH = (int) a.getDimension(R.styleable.BcxQrFinderView_qfv_cornerLength, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getDisplayMetrics()));
        LASER_THICKNESS = (int) a.getDimension(R.styleable.BcxQrFinderView_qfv_scannerLineThickness, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getDisplayMetrics()));
        LASER_HEIGHT = (int) a.getDimension(R.styleable.BcxQrFinderView_qfv_scannerLineHeight, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getDisplayMetrics()));
        FRAME_BORDER_WIDTH = (int) a.getDimension(R.styleable.BcxQrFinderView_qfv_frameLineWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));

        // Milliseconds between scheduled redraws. Together with LASER_THICKNESS this sets the
        // sweep speed; e.g. 6 px steps every 15 ms move at most about 400 px per second.
        REFRESH_DELAY = a.getInteger(R.styleable.BcxQrFinderView_qfv_scannerAnimationDelay, 15);
        frameRatio = a.getFloat(R.styleable.BcxQrFinderView_qfv_frameRatio, 0.625f);

        a.recycle();

        PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
        TEXT_PAINT = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so these are the full display dimensions
        // whatever the window size.
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        SCREEN_WIDTH = outMetrics.widthPixels;
        SCREEN_HEIGHT = outMetrics.heightPixels;
        // A missing or out-of-range frame size falls back to the shorter screen side times
        // frameRatio; e.g. min(1080, 2340) * 0.625 = 675.
        int screenSize = Math.min(SCREEN_WIDTH, SCREEN_HEIGHT);
        int defaultSize = (int) (screenSize * frameRatio);
        if (frameWidth <= 0 || frameWidth > SCREEN_WIDTH) {
            frameWidth = defaultSize;
        }
        if (frameHeight <= 0 || frameHeight > SCREEN_HEIGHT) {
            frameHeight = defaultSize;
        }
    }

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * Keeps the RGB digits and forces the alpha to 0x01 by rewriting the hex string, e.g.
     * 0xFF00FF00 becomes "ff00ff00" and then "0100ff00". The result fits in a positive int. It is
     * the faint start color of both laser gradients.
     */
    public static int toLowAlphaColor(int hexColor) {
        String hexStr = Integer.toHexString(hexColor);
        String newHexStr = "01" + hexStr.substring(2);
        return Integer.valueOf(newHexStr, 16);
    }

    @SuppressLint({"DrawAllocation", "ClickableViewAccessibility"})
    @Override
    public final void onDraw(Canvas canvas) {
        // Fields are copied into locals for one frame. The start and end laser colors come from
        // the same field, so the gradients vary only in alpha.
        @ColorInt final int tempHighLightColor = highLightColor;
        @ColorInt final int tempLaserColor = laserColor;
        @ColorInt final int tempEndLaserColor = laserColor;
        final int tempLaserThickness = LASER_THICKNESS;
        final int tempGridCount = GRID_COUNT;
        final int tempGridMaxHeight = GRID_MAX_HEIGHT;
        final float tempLabelOffset = LABEL_OFFSET;
        final TextPaint tempTextPaint = TEXT_PAINT;
        final int tempLaserHeight = LASER_HEIGHT;
        final int tempFrameBorderWidth = FRAME_BORDER_WIDTH;
        final Paint tempPaint = PAINT;

            Rect frame = frameRect;
            // frameRect is created in onMeasure. Draws before the first measure pass therefore
            // skip everything, including scheduling the next frame.
            if (frame == null) {
                return;
            }
            // Seeds the sweep on the first draw and after setFrameRatio zeroes laserLimitY. E.g. a
            // frame from 672 to 1347 with a 15 px band gives a range of 672 to 1332.
            if(laserY == 0 || laserLimitY == 0) {
                laserY = frameRect.top;
                laserLimitY = frameRect.bottom - tempLaserHeight;
            }

            Rect temp = targetRect;
            // The mask uses the canvas size, while the frame itself is placed from the screen
            // size.
            int width = canvas.getWidth();
            int height = canvas.getHeight();

        tempPaint.setColor(maskColor);
        // Four rectangles cover everything outside the frame: full-width bands above and below it,
        // and side strips level with it.
        canvas.drawRect(0, 0, width, frame.top, tempPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, tempPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, tempPaint);
        canvas.drawRect(0, frame.bottom, width, height, tempPaint);

            // Draw the laser to show decoding is active.
            LaserStyle tempLaserStyle = laserStyle;
            // NONE matches no case, so no laser is drawn for it, but the shader is still cleared
            // below.
            if (tempLaserStyle != null) {
                tempPaint.setColor(tempLaserColor);

                switch (tempLaserStyle) {
                    case LINE:
                        // Vertical gradient over the band's height, mirrored beyond it, fading
                        // from the near-transparent color to laserColor.
                        tempPaint.setShader(new LinearGradient(frame.left, laserY, frame.left, laserY + tempLaserHeight, toLowAlphaColor(tempLaserColor), tempEndLaserColor, Shader.TileMode.MIRROR));
                        // The oval is drawn while laserY <= laserLimitY. The first step past the
                        // limit resets laserY to the frame top and draws nothing that frame. E.g.
                        // top 672, limit 1332, step 6: laserY takes 672, 678 and so on up to 1332,
                        // then 1338 triggers the reset.
                        if(laserY <= laserLimitY) {
                            canvas.drawOval(new RectF(frame.left + (tempLaserHeight * 2), laserY, frame.right - tempLaserHeight *2 , laserY + tempLaserHeight), tempPaint);
                            laserY += tempLaserThickness;
                        } else {
                            laserY = frame.top;
                        }
                        break;

                    case GRID:
                        // This stroke width stays on the shared paint until a later section
                        // changes it.
                        tempPaint.setStrokeWidth(2);
                        // The grid trails the sweep line by at most GRID_MAX_HEIGHT; a value of
                        // zero or less removes the cap, so the grid reaches back to the frame top.
                        // E.g. top 672, laserY 900 and max 120 give a tail top of 780.
                        int tempTop = tempGridMaxHeight > 0 && laserY - frame.top > tempGridMaxHeight ? laserY - tempGridMaxHeight : frame.top;
                        tempPaint.setShader(new LinearGradient(
                                frame.left + (frame.width() / 2) , tempTop,
                                frame.left + (frame.width() / 2) , laserY,
                                new int[]{toLowAlphaColor(tempLaserColor), tempEndLaserColor},
                                new float[]{0f, 1f}, Shader.TileMode.CLAMP));

                        // Column spacing; e.g. width 675 with 20 columns gives 33.75 px. The loop
                        // draws 19 interior lines (i = 1 to count - 1).
                        float vDelta = (frame.width() * 1.f / tempGridCount);

                        for (int i = 1; i < tempGridCount; i++) {
                            float xa = frame.left + i * vDelta;
                            canvas.drawLine(xa, tempTop, xa, laserY, PAINT);
                        }

                        float hDelta = vDelta;

                        // Uses the same cap as tempTop. Rows start at laserY and step upward by
                        // the column spacing. E.g. hGap 100 with spacing 33.75 runs i from 0 to 2
                        // (100 / 33.75 = 2.96), giving rows at laserY, laserY - 33.75 and laserY -
                        // 67.5.
                        int hGap = (tempGridMaxHeight <= 0 || laserY - frame.top <= tempGridMaxHeight) ? laserY - frame.top : tempGridMaxHeight;
                        for(int i = 0; i <= hGap / hDelta; i++) {
                            float ya = laserY - i * hDelta;
                            canvas.drawLine(frame.left, ya, frame.right, ya, PAINT);
                        }

						// The grid is already drawn for this frame; laserY resets once it has
						// reached laserLimitY, rather than once it has passed it as in the line
						// style.
						if(laserY < laserLimitY) {
							laserY += tempLaserThickness;
						} else {
							laserY = frame.top;
						}
                }

                // Without this, the border, corners and outlines that share this paint would be
                // filled with the laser gradient.
                tempPaint.setShader(null);
            }

            frame = frameRect;
            tempPaint.setColor(frameColor);
            // The border lies inside the frame, FRAME_BORDER_WIDTH thick on each side.
            canvas.drawRect(frame.left, frame.top, frame.right, frame.top + tempFrameBorderWidth, tempPaint);
            canvas.drawRect(frame.left, frame.top, frame.left + tempFrameBorderWidth, frame.bottom, tempPaint);
            canvas.drawRect(frame.right - tempFrameBorderWidth, frame.top, frame.right, frame.bottom, tempPaint);
            canvas.drawRect(frame.left, frame.bottom - tempFrameBorderWidth, frame.right, frame.bottom, tempPaint);

            if (drawInnerCircle) {
                frame = frameRect;

                // Stroke of about 2 dp, rounded to the nearest pixel.
                tempPaint.setStrokeWidth((int) (2 * density + 0.5f));
                tempPaint.setStyle(Paint.Style.STROKE);
                tempPaint.setColor(innerCircleColor);

                // Sizes scale with the frame width; e.g. width 675 at density 3 gives radius 48.2
                // and centers 112.5 + 15 = 127.5 px in from each edge.
                float radius = frame.width() / 14.0f;
                float centerPadding = frame.width() / 6.0f + (int) (5 * density + 0.5f);

                // Code type 4 or 5 draws one centered circle of radius width / 11. Any other value
                // draws three circles near the top-left, top-right and bottom-left corners.
                int homeType = BcxApplication.codeType;
                if (homeType == 4 || homeType == 5) {
                    canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 11.0f, tempPaint);
                } else {
                    canvas.drawCircle(frame.left + centerPadding, frame.top + centerPadding, radius, tempPaint);
                    canvas.drawCircle(frame.right - centerPadding, frame.top + centerPadding, radius, tempPaint);
                    canvas.drawCircle(frame.left + centerPadding, frame.bottom - centerPadding, radius, tempPaint);
                }

                // Back to FILL so the corner blocks below are solid.
                tempPaint.setStyle(Paint.Style.FILL);
            }

            // Draw the corner
            frame = frameRect;
            tempPaint.setColor(CORNER_COLOR);

            // Recomputed from the frame on each draw, overriding the attribute values; e.g. width
            // 675 gives 33 and 112 by integer division.
            CORNER_WIDTH = frame.width() / 20;
            CORNER_LENGTH = frame.width() / 6;

            // Each corner is two filled bars outside the frame edge, overlapping in the
            // CORNER_WIDTH square at the outer corner.
            canvas.drawRect(frame.left - CORNER_WIDTH, frame.top - CORNER_WIDTH, frame.left + CORNER_LENGTH, frame.top,  tempPaint);
            canvas.drawRect(frame.left - CORNER_WIDTH, frame.top - CORNER_WIDTH, frame.left, frame.top + CORNER_LENGTH,  tempPaint);

            canvas.drawRect(frame.right, frame.top - CORNER_WIDTH, frame.right + CORNER_WIDTH, frame.top + CORNER_LENGTH,   tempPaint);
            canvas.drawRect(frame.right - CORNER_LENGTH, frame.top - CORNER_WIDTH, frame.right, frame.top, tempPaint);

            canvas.drawRect(frame.left - CORNER_WIDTH, frame.bottom - CORNER_LENGTH, frame.left, frame.bottom,  tempPaint);
            canvas.drawRect(frame.left - CORNER_WIDTH, frame.bottom, frame.left + CORNER_LENGTH, frame.bottom + CORNER_WIDTH,  tempPaint);

            canvas.drawRect(frame.right, frame.bottom - CORNER_LENGTH, frame.right + CORNER_WIDTH, frame.bottom + CORNER_WIDTH,  tempPaint);
            canvas.drawRect(frame.right - CORNER_LENGTH, frame.bottom, frame.right + CORNER_WIDTH, frame.bottom + CORNER_WIDTH,  tempPaint);

            {
                frame = frameRect;

                // The bars span the frame plus both corner thicknesses; e.g. frameWidth 675,
                // CORNER_WIDTH 33 and progress 0.5 give 741 and a 370 px bar.
                int drawWidth = frameWidth + CORNER_WIDTH * 2;
                int drawHeight = frameHeight + CORNER_WIDTH * 2;
                int tempWidth = (int) (drawWidth * scanProgress);
                int tempHeight = (int) (drawHeight * scanProgress);

                // top left
                tempPaint.setColor(CORNER_COLOR);
                // The top bar grows rightward from the outer top-left corner; the right bar grows
                // downward from the outer top-right corner.
                canvas.drawRect(frame.left - CORNER_WIDTH, frame.top - CORNER_WIDTH, frame.left - CORNER_WIDTH + tempWidth, frame.top, tempPaint);
                canvas.drawRect(frame.right, frame.top - CORNER_WIDTH, frame.right + CORNER_WIDTH, frame.top - CORNER_WIDTH + tempHeight, tempPaint);
                // bottom right
                canvas.drawRect(frame.left - CORNER_WIDTH, frame.bottom + CORNER_WIDTH - tempHeight, frame.left, frame.bottom, tempPaint);
                // The bottom bar grows leftward from the outer bottom-right corner. The bar just
                // above it grows upward along the left edge.
                canvas.drawRect(frame.right + CORNER_WIDTH - tempWidth, frame.bottom, frame.right + CORNER_WIDTH, frame.bottom + CORNER_WIDTH, tempPaint);
            }

            {
                frame = frameRect;

                // With no target, a zero-size local rectangle is stroked in a separate color
                // instead; the targetRect field stays null.
                if (temp == null) {
                    temp = new Rect(0, 0, 0, 0);
                    tempPaint.setColor(ContextCompat.getColor(context, 2131100474));
                } else {
                    tempPaint.setColor(tempHighLightColor);
                }
                // The STROKE style set here carries into the outline section, which resets the
                // paint to FILL at its end.
                tempPaint.setStrokeWidth((int) (3 * density + 0.5f));
                tempPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(temp, tempPaint);
            }

            {
                // A null or empty list is filled with four (0,0) points in the field itself. Later
                // draws then find a non-empty list and take the highlight-color branch until
                // setTargetTrackRect supplies a new list.
                if (targetTrackPoints == null) {
                    targetTrackPoints = new ArrayList<>();
                }

                if (targetTrackPoints.isEmpty()) {
                    for (int i = 0; i < 4; i++) {
                        targetTrackPoints.add(new Point(0, 0));
                    }

                    tempPaint.setColor(ContextCompat.getColor(context, 2131100474));
                } else {
                    tempPaint.setColor(tempHighLightColor);
                }

                tempPaint.setStrokeWidth((int) (5 * density + 0.5f));
                tempPaint.setStyle(Paint.Style.STROKE);
                // drawLines reads each four floats as one segment, so these are the segments 0-1,
                // 1-2, 2-3 and 3-0 that close the quadrilateral.
                canvas.drawLines(new float[]{
                        targetTrackPoints.get(0).x, targetTrackPoints.get(0).y,
                        targetTrackPoints.get(1).x, targetTrackPoints.get(1).y,
                        targetTrackPoints.get(1).x, targetTrackPoints.get(1).y,
                        targetTrackPoints.get(2).x, targetTrackPoints.get(2).y,
                        targetTrackPoints.get(2).x, targetTrackPoints.get(2).y,
                        targetTrackPoints.get(3).x, targetTrackPoints.get(3).y,
                        targetTrackPoints.get(3).x, targetTrackPoints.get(3).y,
                        targetTrackPoints.get(0).x, targetTrackPoints.get(0).y,
                }, tempPaint);
                // Restoring FILL matters because the next frame's mask rectangles reuse this paint
                // without setting a style.
                tempPaint.setStyle(Paint.Style.FILL);
                tempPaint.setColor(CORNER_COLOR);
            }

            {
                frame = frameRect;

                // Draw the label text next to the rectangle frame.
                if (!TextUtils.isEmpty(labelText)) {
                    // CENTER alignment goes with the translate below to the frame's horizontal
                    // center.
                    tempTextPaint.setColor(labelTextColor);
                    tempTextPaint.setTextSize(labelTextSize);
                    tempTextPaint.setTextAlign(Paint.Align.CENTER);

                    // Support multi-line text.
                    if (labelText.length() > 20) {
                        // Longer than 20 chars, so use a narrower layout that wraps.
                        labelLayout = new StaticLayout(labelText, tempTextPaint, canvas.getWidth() - 100, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
                    } else {
                        // Keep on single line.
                        labelLayout = new StaticLayout(labelText, tempTextPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
                    }

                    // The translate is not undone, and nothing is drawn after the label in this
                    // method. BOTTOM starts the text LABEL_OFFSET below the frame. CENTER uses
                    // frame.top + width / 2, minus the layout height, plus the offset. Any other
                    // location sits above the frame by the offset plus the text height; e.g. top
                    // 672, offset 72 and height 57 put the origin at y = 543.
                    if (labelLocation == TextLocation.BOTTOM) {
                        canvas.translate(frame.left + frame.width() / 2, frame.bottom + tempLabelOffset);
                        labelLayout.draw(canvas);
                    } else if (labelLocation == TextLocation.CENTER) {
                        canvas.translate(frame.left + frame.width() / 2, frame.top + frame.width() / 2 - labelLayout.getHeight() + tempLabelOffset);
                        labelLayout.draw(canvas);
                    } else {
                        // Canvas will always origin point at upper left corner.
                        canvas.translate(frame.left + frame.width() / 2, frame.top - tempLabelOffset - labelLayout.getHeight());
                        labelLayout.draw(canvas);
                    }
                }
            }

        // Schedules the next frame after REFRESH_DELAY ms and redraws only frameRect grown by 20
        // px per side. This call keeps the laser moving without outside invalidate calls.
        this.postInvalidateDelayed(REFRESH_DELAY, frameRect.left - 20, frameRect.top - 20, frameRect.right + 20, frameRect.bottom + 20);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("ViewFinderView::", "onMeasure--" + frameRatio);

        // Centers the frame on the full screen, not the view, then shifts it by left padding minus
        // right padding and top padding minus bottom padding.
        int left = (SCREEN_WIDTH - frameWidth) / 2;
        int landscapePadding = getPaddingLeft() + left - getPaddingRight();
        int top = (SCREEN_HEIGHT - frameHeight) / 2;
        int portraitPadding = getPaddingTop() + top - getPaddingBottom();

        // Screens up to 720x1280 move the frame down 80 px, screens up to 1080x1920 move it 50 px,
        // exactly 1440x2560 moves it 30 px, and others do not move it. E.g. 1080x1920 with a 675
        // frame and no padding gives left 202 and top 622 + 50, so the rect is (202, 672, 877,
        // 1347).
        if(SCREEN_WIDTH <= 720 && SCREEN_HEIGHT <= 1280) {
            frameRect = new Rect(landscapePadding, portraitPadding + 80, landscapePadding + frameWidth, portraitPadding + frameHeight + 80);
        } else if(SCREEN_WIDTH <= 1080 && SCREEN_HEIGHT <= 1920) {
            frameRect = new Rect(landscapePadding, portraitPadding + 50, landscapePadding + frameWidth, portraitPadding + frameHeight + 50);
        } else if(SCREEN_WIDTH == 1440 && SCREEN_HEIGHT == 2560) {
            frameRect = new Rect(landscapePadding, portraitPadding + 30, landscapePadding + frameWidth, portraitPadding + frameHeight + 30);
        } else {
            frameRect = new Rect(landscapePadding, portraitPadding, landscapePadding + frameWidth, portraitPadding + frameHeight);
        }
    }

    public void setAuto(boolean auto) {
        invalidate();
    }

    public void setCornerColor(@ColorInt int cornerColor) {
        CORNER_COLOR = cornerColor;

        innerCircleColor = cornerColor;
        invalidate();
    }

    /**
     * Does not invalidate; the change shows on the next scheduled frame.
     */
    public void setDrawInnerCircle(boolean drawInnerCircle) {
        this.drawInnerCircle = drawInnerCircle;
    }

    public void setFrameColor(@ColorInt int frameColor) {
        this.frameColor = frameColor;
        invalidate();
    }

    /**
     * Set the frame's ratio.
     *
     * @param frameRatio scale
     */
    public void setFrameRatio(float frameRatio) {
        Log.i("ViewFinderView::", "setFrameRatio--" + frameRatio);
        this.frameRatio = frameRatio;

        // Always makes the frame square. Zeroing laserLimitY makes onDraw restart the sweep at the
        // new top, and requestLayout reruns onMeasure to rebuild frameRect. E.g. 0.5 on a
        // 1080x2340 screen gives 540.
        frameWidth = frameHeight = (int)(Math.min(SCREEN_WIDTH, SCREEN_HEIGHT) * frameRatio);
        laserLimitY = 0;
        requestLayout();
    }

    public void setLabelText(String text) {
        // Only the first call is accepted.
        if (labelTextSet) {
            return;
        }

        labelTextSet = true;
        labelText = text;
        // Redraw after a short delay instead of invalidating right away.
        postDelayed(new CleanupRunnable(3, this), 500);
    }

    /**
     * This setter and the next three do not invalidate. The values are read by the next onDraw,
     * which the redraw loop triggers.
     */
    public void setLabelTextColor(@ColorInt int color) {
        this.labelTextColor = color;
    }

    public void setLabelTextColorResource(@ColorRes int id) {
        labelTextColor = ContextCompat.getColor(getContext(), id);
    }

    public void setLabelTextSize(float size) {
        this.labelTextSize = size;
    }

    /**
     * Sets the scan-line style by {@link LaserStyle}
     *
     * @param laserStyle {@link LaserStyle}
     */
    public void setLaserStyle(LaserStyle laserStyle) {
        this.laserStyle = laserStyle;
    }

    /**
     * Set mask color.
     *
     * @param maskColor color
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    public void setScanProgress(float scanProgress) {
        this.scanProgress = scanProgress;

        // Clamps to 0 to 1; e.g. 1.4 becomes 1 and -0.2 becomes 0.
        if (scanProgress >= 1) {
            this.scanProgress = 1;
        }

        if (scanProgress < 0) {
            this.scanProgress = 0;
        }

        invalidate();
    }

    public Rect getRectFrame() {
        // Uses the same centering as onMeasure but without the per-screen vertical shift. On
        // screens that get a shift, this rect sits 80, 50 or 30 px above frameRect.
        int left = (SCREEN_WIDTH - frameWidth) / 2;
        int landscapePadding = getPaddingLeft() + left - getPaddingRight();
        int top = (SCREEN_HEIGHT - frameHeight) / 2;
        int portraitPadding = getPaddingTop() + top - getPaddingBottom();

        return new Rect(landscapePadding, portraitPadding, landscapePadding + frameWidth, portraitPadding + frameHeight);
    }

    /**
     * Gets frame height and width ratio.
     *
     * @return frame ratio
     */
    public float getFrameRatio() {
        return frameRatio;
    }

    public void setShowResultPoint(boolean isShowResultPoint) {
    }

    public void setTargetRect(Rect targetRect) {
        this.targetRect = targetRect;
    }

    public void setTargetTrackRect(ArrayList<Point> targetTrackPoints) {
        this.targetTrackPoints = targetTrackPoints;
    }

    public enum TextLocation {
        TOP(0),
        BOTTOM(1),
        CENTER(2);

        TextLocation(int value) {
            mValue = value;
        }

        /**
         * Linear search over the constants; a value that matches none falls back to TOP.
         */
        private static TextLocation getFromInt(int value) {
            for (TextLocation label : TextLocation.values()) {
                if (label.mValue == value) {
                    return label;
                }
            }
            return TOP;
        }

        /**
         * Get label location by int value.
         *
         * @param value value.
         * @return {@link TextLocation}
         */
        public static TextLocation fromValue(int value) {
            return getFromInt(value);
        }

        private int mValue;
    }

    public enum LaserStyle {
        /**
         * No style.
         */
        NONE(0),

        /**
         * Line style.
         */
        LINE(1),

        /**
         * Grid style.
         */
        GRID(2);

        LaserStyle(int value) {
            mValue = value;
        }

        /**
         * Used to pass the default to TypedArray.getInt before fromValue maps the result back.
         */
        public static int toInt(LaserStyle style) {
            return style.mValue;
        }

        /**
         * A value that matches none falls back to LINE; NONE comes back only for 0.
         */
        private static LaserStyle getFromInt(int value) {
            for (LaserStyle style : LaserStyle.values()) {
                if (style.mValue == value) {
                    return style;
                }
            }
            return LINE;
        }

        /**
         * Get scan line style by int value.
         *
         * @param value value.
         * @return {@link LaserStyle}
         */
        public static LaserStyle fromValue(int value) {
            return getFromInt(value);
        }

        private int mValue;
    }
}
