/*
 * Banner image loader for plain rectangular images. createImageView makes a view stretched with
 * FIT_XY, with a default drawable as background. displayImage loads the String path through
 * LyGlideUtils.load with zero width and height and the same default drawable as placeholder.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.LyGlideUtils;
import com.youth.banner.loader.ImageLoader;

public class BannerNoCornerImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_huazhu_default);
        imageView.setBackground(drawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Non-String paths throw ClassCastException at this cast.
        String url = (String) path;
        LyGlideUtils.load(url, imageView, R.drawable.ic_huazhu_default,0,0);
    }
}
