/*
 * The loading hook RoundImageUploadView uses to draw each picked file into its cell.
 */
package com.evrelix.myapplication.myapplication.views.flow;

import android.widget.ImageView;

/**
 * Loads an image url or file path into an ImageView.
 */
public interface IMediaLoader {
    void loadImage(ImageView imageView, String url, int width, int height);
}
