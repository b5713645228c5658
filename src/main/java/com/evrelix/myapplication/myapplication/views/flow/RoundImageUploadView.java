/*
 * Custom ViewGroup that shows the held photo files as a grid of squares. The files list is the
 * single source of truth: every change to it, or to the images, max or add listener, goes through
 * refresh, which discards all child views and rebuilds one cell per file plus a trailing add cell
 * when room remains. onMeasure and onLayout then split the width into numCol equal squares
 * separated by imgMargin and place the children row by row in order, so the add cell always
 * follows the last photo. Drawing each image is delegated to mediaLoader.
 */
package com.evrelix.myapplication.myapplication.views.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked photos with rounded corners, each with a close badge that removes it, followed by
 * an add cell while fewer than max photos are held.
 */
public class RoundImageUploadView extends ViewGroup {
    /**
     * getFiles returns this list itself, so callers share it; the feedback upload callbacks
     * compare its size with their URL counts.
     */
    public final List<File> files = new ArrayList<>();
    /**
     * Lowering max does not remove files already held above the new limit.
     */
    public int max = 9;
    public int numCol = 4;
    public int imgMargin;
    public int addHandlerImage;
    public int closeHandlerImage;
    public View.OnClickListener addClickListener;
    public IMediaLoader mediaLoader = DefaultMediaLoader.instance;

    public RoundImageUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        refresh();
    }

    public List<File> getFiles() {
        return files;
    }

    public void addFile(File file) {
        // A file past max is dropped silently, but the grid is rebuilt either way.
        if (files.size() < max) {
            files.add(file);
        }
        refresh();
    }

    public void setAddHandlerImage(int resId) {
        addHandlerImage = resId;
        refresh();
    }

    public void setCloseHandlerImage(int resId) {
        closeHandlerImage = resId;
        refresh();
    }

    public void setNumCol(int numCol) {
        this.numCol = numCol;
        requestLayout();
    }

    public void setImgMargin(int imgMargin) {
        this.imgMargin = imgMargin;
        requestLayout();
    }

    public void setAddClickListener(View.OnClickListener listener) {
        addClickListener = listener;
        refresh();
    }

    public final void refresh() {
        removeAllViews();
        Context context = getContext();
        // 20dp converted to pixels, e.g. 60 px at density 3; it sets the close badge size and,
        // halved, the image corner radius.
        int badge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        for (File file : files) {
            FrameLayout cell = new FrameLayout(context);
            RoundedImageView image = new RoundedImageView(context);
            image.setCornerRadius(badge / 2f);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView close = new ImageView(context);
            close.setImageResource(closeHandlerImage);
            // The lambda captures this cell's file, so a tap removes that entry and rebuilds the
            // whole grid.
            close.setOnClickListener(v -> {
                files.remove(file);
                refresh();
            });
            cell.addView(close, new FrameLayout.LayoutParams(badge, badge, Gravity.TOP | Gravity.END));
            addView(cell);
            mediaLoader.loadImage(image, file.getAbsolutePath(), 0, 0);
        }
        // At max the add cell is left out, e.g. max 9 with nine files gives exactly nine children.
        if (files.size() < max) {
            ImageView add = new ImageView(context);
            add.setScaleType(ImageView.ScaleType.FIT_XY);
            add.setImageResource(addHandlerImage);
            add.setOnClickListener(addClickListener);
            addView(add);
        }
        requestLayout();
    }

    /** Side of one square cell for the given width. */
    private int cellSize(int width) {
        // E.g. width 1000, padding 20 on each side, margin 10 and four columns: (1000 - 40 - 30) /
        // 4 = 232 px per cell. Math.max keeps the size from going negative on very narrow widths.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - imgMargin * (numCol - 1)) / numCol);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec as given and the height spec is ignored; the height
        // comes entirely from the row count.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Ceiling division: five children in four columns give two rows.
        int rows = (getChildCount() + numCol - 1) / numCol;
        // E.g. two rows of 232 px with margin 10 and no padding give 232 * 2 + 10 = 474.
        int height = rows * cell + Math.max(0, rows - 1) * imgMargin + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Child i goes to column i % numCol and row i / numCol, e.g. child 5 with four columns
            // lands in column 1 of row 1.
            int left = getPaddingLeft() + (i % numCol) * (cell + imgMargin);
            int top = getPaddingTop() + (i / numCol) * (cell + imgMargin);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
