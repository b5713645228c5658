/*
 * Draws one dashed gray line along the view's top or left edge, whichever is longer, rebuilding
 * the paint, path and dash effect on every draw.
 */
package com.evrelix.myapplication.myapplication.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {

    public final int dashColor = Color.parseColor("#DDDDDD");

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(dashColor);

        Path path = new Path();
        path.moveTo(0, 0);

        // A view taller than it is wide gets a vertical line at x = 0; a square or wider view gets
        // a horizontal line at y = 0.
        if (getWidth() < getHeight()) {
            //Draw from top to bottom
            path.lineTo(0, getHeight());
        } else {
            //Draw from left to right
            path.lineTo(getWidth(), 0);
        }
        // Dashes of 8 px alternate with 4 px gaps, and the phase of 1 starts the pattern one pixel
        // in.
        DashPathEffect effects = new DashPathEffect(new float[]{8, 4, 8, 4}, 1);
        paint.setPathEffect(effects);

        canvas.drawPath(path, paint);


    }

}
