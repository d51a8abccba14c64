/*
 * Loads a picture through Glide and splits it between this view and an ImageHeaderView: the top
 * slice goes to the header view and the rest is shown here. Both views are sized from the
 * screen-width scaled height, which also sets the RefreshLayout's wave and header heights.
 * setRelatedViews supplies both related views and starts the load. Its listener records whether
 * the result is a GIF, and setImageDrawable then shows GIF or null drawables as they are and
 * splits all others.
 */
package com.beldavik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.beldavik.R;
import com.beldavik.util.GlideUtils;

public class CutImageView extends AppCompatImageView {

    /**
     * Height in screen pixels that the header slice ends up covering; WIDTH is used only to size
     * the fallback image.
     */
    private final int TOP;
    private final int WIDTH;

    private ImageHeaderView mView;
    private RefreshLayout mRefresh;

    private boolean isGif = false;

    public CutImageView(Context context) {
        this(context, null);
    }

    public CutImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TOP = getResources().getDimensionPixelSize(R.dimen.letv_dimens_75);
        WIDTH = getResources().getDimensionPixelSize(R.dimen.letv_dimens_200);
    }

    public void setRelatedViews(ImageHeaderView view, RefreshLayout refreshLayout, String url) {
        mView = view;
        mRefresh = refreshLayout;
        Glide.with(getContext()).load(GlideUtils.resetUrl(url)).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning true stops Glide's own failure handling. The fallback, WIDTH by WIDTH
                // / 2, goes through setImageDrawable with isGif cleared, so it is split like any
                // other image.
                isGif = false;
                setImageDrawable(HomeUtils.getDefaultVideo(WIDTH, WIDTH / 2, false));
                return true;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Set before Glide hands the drawable to this view, because returning false lets
                // the target call setImageDrawable, which reads this flag.
                isGif = resource instanceof GifDrawable;
                return false;
            }
        }).into(this);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (isGif || drawable == null) {
            super.setImageDrawable(drawable);
            return;
        }
        changeLayout(drawable);
    }

    // Splits the image: the top part goes to the header view, the rest is shown here
    private void changeLayout(Drawable drawable) {
        try {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if ((width * height) == 0) {
                return ;
            }
            // Worked example: on a screen 1080 px wide, an image of 540 x 600 gives a scale of 2.0
            // and a screenHeight of 1200. newTop is then 540 / 1080 * TOP, which is half of TOP in
            // image pixels and scales back to TOP on screen.
            float scale = 1.0f * UIsUtils.getScreenWidth() / width;
            int screenHeight = (int) (scale * height);
            // Same value as newTop. If it reaches the image height, no rows are left for the lower
            // slice, so such images are shown unsplit.
            if ((int) (1.0f * width / UIsUtils.getScreenWidth() * TOP) >= height) {
                // Too short to split, so it is shown whole.
                super.setImageDrawable(drawable);
                return;
            }
            mView.getLayoutParams().height = screenHeight;
            int waveHeight = Utils.px2dip(getContext(), screenHeight) - 75;
            mRefresh.setWaveHeight(waveHeight);
            mRefresh.setHeaderHeight(waveHeight * 0.53f);
            int newTop = (int) (1.0f * width / UIsUtils.getScreenWidth() * TOP);
            Bitmap bitmap = Utils.drawableToBitmap(drawable);
            Bitmap top = createTopBitmap(bitmap, newTop);
            mView.setImageBitmap(top);
                Bitmap foot = drawable2Bitmap(bitmap, top.getHeight());
                getLayoutParams().height = screenHeight - TOP;
                super.setImageDrawable(new BitmapDrawable(getResources(), foot));
            bitmap.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Bitmap createTopBitmap(Bitmap bitmap, int newTop) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newTop);
    }

    private Bitmap drawable2Bitmap(Bitmap bitmap, int newTop) {
        return Bitmap.createBitmap(bitmap, 0, newTop, bitmap.getWidth(), bitmap.getHeight() - newTop);
    }
}
