/*
 * Centre-crops the image to the target size, then draws it through a BitmapShader as one rounded
 * rectangle onto a pooled ARGB_8888 bitmap, so the corners left outside the arcs stay transparent.
 * Equality, hash and disk cache key all depend on the pixel radius, so each radius gets its own
 * cache entries.
 */
package com.beldavik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crop with all four corners rounded (radius in dp, default 4).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.beldavik.util.GlideRoundTransform";

    private final int radiusPx;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int radiusDp) {
        // The radius is kept in pixels, and this pixel value is what equals, hashCode and the disk
        // cache key compare.
        radiusPx = SizeUtils.dp2px(radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The result has the crop's size, so the rounded rectangle covers it exactly. ARGB_8888 is
        // used because the corners need an alpha channel.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radiusPx, radiusPx, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Adding the radius to the ID keeps different radii apart in the disk cache; a radius of
        // 12 px hashes the ID followed by "12".
        messageDigest.update((ID + radiusPx).getBytes(Charset.forName("UTF-8")));
    }
}
