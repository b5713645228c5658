/*
 * A shared IMediaLoader singleton whose loadImage forwards to a replaceable delegate; the default
 * delegate loads the url with Glide, caching decoded resources on disk, showing a placeholder and
 * center-cropping.
 */
package com.evrelix.myapplication.myapplication.views.flow;

import android.widget.ImageView;

import com.evrelix.myapplication.myapplication.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DefaultMediaLoader implements IMediaLoader {
    public IMediaLoader delegate;
    public static final DefaultMediaLoader instance;

    static {
        instance = new DefaultMediaLoader();
        instance.delegate = (imageView, url, width, height) -> Glide.with(imageView.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.mipmap.bg)
                .centerCrop().into(imageView);
    }

    @Override
    public final void loadImage(ImageView imageView, String url, int width, int height) {
        // The default delegate ignores width and height.
        delegate.loadImage(imageView, url, width, height);
    }
}
