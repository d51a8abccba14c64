/*
 * Banner image loader that treats each path as a String passed to GlideUtils with home_bg_default
 * as the placeholder. It also supplies image views that stretch to fill their bounds.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.util.GlideUtils;
import com.youth.banner.loader.ImageLoader;

public class HomeBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // The cast requires each banner path to be a String or null. Any other object throws
        // ClassCastException.
        GlideUtils.load((String)path, imageView, R.drawable.home_bg_default);
    }

    @Override
    public ImageView createImageView(Context context) {

        ImageView imageView = new ImageView(context);


        imageView.setAdjustViewBounds(true);
        // FIT_XY stretches the image to the view's exact bounds and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }
}
