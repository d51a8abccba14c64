/*
 * Builds and fills the image views of a hotel banner carousel. createImageView makes a view that
 * stretches its image with FIT_XY and shows a default drawable as background until loading ends.
 * displayImage loads the given URL at the width and height passed to the constructor, with the
 * same drawable as placeholder.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.LyGlideUtils;
import com.youth.banner.loader.ImageLoader;

public class BannerHotelImageLoader extends ImageLoader {

    /**
     * Target width and height for every load, passed to LyGlideUtils.loadOrigin; they are fixed
     * for the loader's life.
     */
    private int mImageWidth;
    private int mImageHeight;

    public BannerHotelImageLoader(int imageWidth, int imageHeight) {
        this.mImageWidth = imageWidth;
        this.mImageHeight = imageHeight;
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_huazhu_1f2021_default);
        imageView.setBackground(drawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner path must be a String here; any other type throws ClassCastException.
        String url = (String) path;
        LyGlideUtils.loadOrigin(url, imageView, R.drawable.ic_huazhu_1f2021_default, mImageWidth, mImageHeight);
    }
}
