/*
 * Static helpers that start Glide image loads into ImageViews, each fixing one mix of scale type,
 * placeholder/error/fallback drawables, size override, half-size thumbnail, transforms and disk
 * cache strategy. Many network loaders first pass the URL through resetWebpUrl, which adds a
 * server-side resize-to-screen-width and WebP query to .png and .jpg URLs. loadRealImage and
 * loadRealCornerImage use their own targets to set the view's layout params to the screen width
 * minus a margin and to a height matching the image's aspect ratio. loadImageViewAnim ties a
 * loading dialog to its request's callbacks. The class holds no state; the cache methods act on
 * the shared Glide instance for the given Context.
 */
package com.beldavik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.beldavik.GlideApp;
import com.beldavik.GlideOptions;
import com.beldavik.R;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.DetailsLoadingDialog;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Glide工具类
 */
public class LyGlideUtils {
    /**
     * 图片加载
     *
     * @param url
     * @param imageView
     * @param errorDraw 加载默认和加载失败图片
     */
    public static void load(String url, ImageView imageView, int errorDraw) {
        // Uses Glide's default scaling and disk cache strategy; errorDraw is the placeholder while
        // loading and the error image, and with no fallback set a null url also shows it.
        GlideApp.with(imageView.getContext())
                .load(url)
                .placeholder(errorDraw)
                .error(errorDraw)
                .into(imageView);
    }

    public static void loadUrl(String url, ImageView imageView) {
        // Loads as a Drawable, center-cropped, caching only the decoded and transformed resource
        // on disk. thumbnail(0.5f) runs a parallel request at half the target size that is shown
        // until the full image arrives; no placeholder is set, so the view stays empty until then.
        GlideApp.with(imageView.getContext())
                .asDrawable()
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.5f)
                .into(imageView);
    }

    /**
     * 图片加载
     *
     * @param url
     * @param imageView
     * @param res
     */
    public static void loadUrl(String url, ImageView imageView, int res) {
        // Same request as the two-argument loadUrl plus res as placeholder, error and fallback
        // (fallback covers a null url). Any exception from building or starting the request, such
        // as Glide rejecting a destroyed Activity's context, is logged and dropped, so the view
        // keeps what it showed.
        try {
            GlideApp.with(imageView.getContext())
                    .asDrawable()
                    .load(url)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(res)
                    .error(res)
                    .fallback(res)
                    .thumbnail(0.5f)
                    .into(imageView);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 图片加载经过服务器缩放
     *
     * @param url
     * @param imageView
     * @param res
     */
    public static void loadUrlNew(String url, ImageView imageView, int res) {
        // Unlike loadUrl, the URL is first rewritten by resetWebpUrl so the server returns a
        // screen-width WebP; with no try/catch, exceptions from Glide reach the caller.
        url = resetWebpUrl(url);
        GlideApp.with(imageView.getContext())
                .asDrawable()
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(res)
                .error(res)
                .fallback(res)
                .thumbnail(0.5f)
                .into(imageView);
    }

    /**
     * 经过oss要求，处理缩放图片
     *
     * @param item
     * @return
     */
    public static String resetWebpUrl(String item) {
        // Only non-empty strings ending exactly in .png or .jpg are changed. The check is
        // case-sensitive, so .PNG, .jpeg or a URL with a query already attached (a.jpg?v=1) comes
        // back unchanged, as do null and empty input.
        if (!TextUtils.isEmpty(item) && (item.endsWith(".png") || item.endsWith(".jpg"))) {
            // Example: on a 1080-pixel-wide screen, "a/b.png" becomes
            // "a/b.png?x-oss-process=image/resize,w_1080/format,webp". A second call leaves that
            // result alone, since it no longer ends in .png.
            item += "?x-oss-process=image/resize," + "w_" + ScreenUtils.getScreenWidth() + "/format,webp";
        }

        return item;
    }

    /**
     * 图片加载
     *
     * @param url
     * @param imageView
     * @param res
     */
    public static void load(String url, ImageView imageView, int res, int width, int height) {
        // override fixes the decode size at width by height pixels before centerCrop, so the
        // view's own measured size is not used; res covers placeholder, error and a null url.
        url = resetWebpUrl(url);
        GlideApp.with(imageView.getContext())
                .asDrawable()
                .load(url)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(res)
                .error(res)
                .fallback(res)
                .thumbnail(0.5f)
                .into(imageView);
    }

    /**
     * Same as the five-argument load, but the URL is used as given, without the resize/WebP query,
     * and no half-size thumbnail is requested.
     */
    public static void loadOrigin(String url, ImageView imageView, int res, int width, int height) {
        GlideApp.with(imageView.getContext())
                .asDrawable()
                .load(url)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(res)
                .error(res)
                .fallback(res)
                .into(imageView);
    }

    /**
     * 宽度固定，高度根据图片实际高度
     *
     * @param url
     * @param imageView
     * @param errorDraw
     * @param marginSpace
     */
    public static void loadRealImage(String url, final ImageView imageView, final int errorDraw, int marginSpace) {
        // Target width in pixels is the screen width minus marginSpace converted from dp; e.g. a
        // 1080-pixel screen and a margin converting to 48 px give 1032.
        int width = ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(marginSpace);
        String firstUrl = resetWebpUrl(url);
        final int finalWidth = width;
        // Loads as a Bitmap so the target can read pixel dimensions; override asks for finalWidth
        // wide while keeping the original height.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(firstUrl)
                .thumbnail(0.5f)
                .error(errorDraw)
                .placeholder(errorDraw)
                .fallback(errorDraw)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(finalWidth, Target.SIZE_ORIGINAL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap bitmap) {
                        // Glide calls setResource with null when the request is cleared; handing
                        // that to the superclass empties the view and leaves layout params as they
                        // are.
                        if (bitmap == null) {
                            super.setResource(null);
                            return;
                        }
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        // Height keeps the bitmap's aspect ratio at finalWidth, truncated by
                        // integer division: an 800x600 bitmap at width 1032 gives 1032*600/800 =
                        // 774. The half-size thumbnail has about the same ratio, so it sets about
                        // the same height before the full image replaces it.
                        int finalHeight = finalWidth * bitmapHeight / bitmapWidth;
                        // The view's current layout params are edited in place and set back so a
                        // relayout is requested; the view must already have layout params.
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.height = finalHeight;
                        layoutParams.width = finalWidth;
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(bitmap);
                    }
                });

    }

    /**
     * 宽度固定，高度根据图片实际高度，再以圆角加载
     *
     * @param url
     * @param imageView
     * @param errorDraw
     * @param radius
     * @param marginSpace
     */
    public static void loadRealCornerImage(String url, final ImageView imageView, final int errorDraw, final int radius, int marginSpace) {
        // Width is worked out as in loadRealImage; the rewritten URL is kept final because the
        // second request inside the callback loads it again.
        final int finalWidth = ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(marginSpace);
        final String firstUrl = resetWebpUrl(url);
        // This first request only measures: the SimpleTarget asks for finalWidth wide at original
        // height and does not show the bitmap it receives.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(firstUrl)
                .thumbnail(0.5f)
                .error(errorDraw)
                .placeholder(errorDraw)
                .fallback(errorDraw)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new SimpleTarget<Bitmap>(finalWidth, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A SimpleTarget does not touch any view by itself, so the error drawable
                        // is put into imageView here.
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        // Same aspect-ratio height as in loadRealImage; e.g. a 1000x500 bitmap at
                        // width 1032 gives 516.
                        int finalHeight = finalWidth * bitmapHeight / bitmapWidth;
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.height = finalHeight;
                        layoutParams.width = finalWidth;
                        imageView.setLayoutParams(layoutParams);
                        // A second request for the same URL draws it with center crop and corners
                        // rounded by radius dp, fitted to the layout size just set; this request
                        // has no placeholder or error drawable of its own.
                        GlideApp.with(imageView.getContext())
                                .load(firstUrl)
                                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(radius))))
                                .into(imageView);
                    }
                });
    }

    /**
     * 圆角图片
     *
     * @param url
     * @param imageView
     * @param errorDraw
     * @param radius
     */
    public static void loadRoundCornerImage(String url, ImageView imageView, int errorDraw, int radius, int width, int height) {
        url = resetWebpUrl(url);
        // The URL is rewritten before this check; when the view or its context is missing the
        // method does nothing.
        if (imageView != null && imageView.getContext() != null) {
            // CenterCrop then RoundedCorners, with radius converted from dp to pixels, on a width
            // by height override, cross-fading in from the placeholder.
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .override(width, height)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(errorDraw)
                    .placeholder(errorDraw)
                    .fallback(errorDraw)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(radius))))
                    .into(imageView);
        }
    }

    /**
     * 圆形图片
     *
     * @param url
     * @param imageView
     * @param errorDraw
     * @param radius
     */
    public static void loadCircleImage(String url, ImageView imageView, int errorDraw, int radius) {
        url = resetWebpUrl(url);
        if (imageView != null && imageView.getContext() != null) {
            // The radius argument is used as the pixel size for both override dimensions, so it
            // sets the width of the decoded square that circleCropTransform turns into a circle.
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .override(radius, radius)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .error(errorDraw)
                    .placeholder(errorDraw)
                    .fallback(errorDraw)
                    .apply(RequestOptions.circleCropTransform())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        }
    }

    public static void loadHomeUrl(String url, ImageView imageView, int res) {
        // The whole load is skipped when the view or its context is missing.
        if (imageView != null && imageView.getContext() != null) {
            url = resetWebpUrl(url);
            try {
                // centerInside scales the image down to fit without cropping, and dontAnimate
                // drops the cross-fade. The catch logs any exception from starting the request,
                // such as a host that is already destroyed.
                GlideApp.with(imageView.getContext())
                        .load(url)
                        .centerInside()
                        .dontAnimate()
                        .placeholder(res)
                        .error(res)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .thumbnail(0.5f)
                        .into(imageView);
            } catch (Exception e) {
                LogUtils.i("view is destroy");
            }
        }
    }

    public static void loadHomePreUrl(String url, ImageView imageView, int res) {
        if (imageView != null && imageView.getContext() != null) {
            url = resetWebpUrl(url);
            try {
                // Like loadHomeUrl but center-cropped and with no placeholder, so the view shows
                // nothing until the thumbnail or full image arrives; res appears only on failure
                // or a null url.
                GlideApp.with(imageView.getContext())
                        .load(url)
                        .centerCrop()
                        .dontAnimate()
                        .error(res)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .thumbnail(0.5f)
                        .into(imageView);
            } catch (Exception e) {
                LogUtils.i("view is destroy");
            }
        }
    }

    /**
     * 左边圆角
     *
     * @param context
     * @param imageView
     * @param radius
     */
    public static void loadLeftRoundCornerImage(String context, ImageView imageView,
                                                int radius, int width, int height) {
        // The parameter named context holds the image URL, not a Context.
        context = resetWebpUrl(context);
        // Corner radius is converted from dp to pixels before it reaches the transform.
        RoundedCornersTransform transformation = new RoundedCornersTransform(imageView.getContext(), SizeUtils.dp2px(radius));
        // In the order loadPositionRoundCornerImage passes its flags (leftTop, rightTop,
        // leftBottom, rightBottom), this rounds only the two left corners.
        transformation.setNeedCorner(true, false, true, false);
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), transformation);
        if (imageView.getContext() != null) {
            // A fixed left-rounded default drawable serves as placeholder, error and fallback, so
            // the caller cannot choose one.
            GlideApp.with(imageView.getContext())
                    .load(context)
                    .override(width, height)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.ic_huazhu_default_corner_left_10)
                    .placeholder(R.drawable.ic_huazhu_default_corner_left_10)
                    .fallback(R.drawable.ic_huazhu_default_corner_left_10)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * 顶部圆角
     *
     * @param context
     * @param imageView
     * @param radius
     */
    public static void loadTopRoundCornerImage(String context, ImageView imageView,
                                               int radius, int width, int height) {
        context = resetWebpUrl(context);
        RoundedCornersTransform transformation = new RoundedCornersTransform(imageView.getContext(), SizeUtils.dp2px(radius));
        // Rounds only the two top corners, leftTop and rightTop.
        transformation.setNeedCorner(true, true, false, false);
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), transformation);
        if (imageView.getContext() != null) {
            // Same request as loadLeftRoundCornerImage, with a top-rounded default drawable.
            GlideApp.with(imageView.getContext())
                    .load(context)
                    .override(width, height)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.ic_huazhu_default_corner_top)
                    .placeholder(R.drawable.ic_huazhu_default_corner_top)
                    .fallback(R.drawable.ic_huazhu_default_corner_top)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * 四个角自定义圆角
     */
    public static void loadPositionRoundCornerImage(String context, ImageView imageView, int res,
                                                    int radius, boolean leftTop, boolean rightTop, boolean leftBottom,
                                                    boolean rightBottom, int width, int height) {
        context = resetWebpUrl(context);
        RoundedCornersTransform transformation = new RoundedCornersTransform(imageView.getContext(), SizeUtils.dp2px(radius));
        // Each flag chooses one corner to round, in the order leftTop, rightTop, leftBottom,
        // rightBottom; res is the caller's placeholder, error and fallback.
        transformation.setNeedCorner(leftTop, rightTop, leftBottom, rightBottom);
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), transformation);
        if (imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(context)
                    .override(width, height)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(res)
                    .placeholder(res)
                    .fallback(res)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(options)
                    .into(imageView);
        }
    }

    //清除内存缓存
    public static void clearMemoryCache(Context context) {
        // System.gc only asks the VM for a collection and gives no timing guarantee; Glide.get
        // returns the app-wide Glide instance, so the memory cache of every loader here is
        // emptied.
        System.gc();
        Glide.get(context).clearMemory();
    }

    /**
     * 清除磁盘缓存
     *
     * @param context
     */
    public static void clearDiskCache(final Context context) {
        System.gc();
        // Glide clears its memory cache on the main thread only, and its disk cache off it: the
        // memory cache is cleared here, on the calling (main) thread, the disk cache in an
        // AsyncTask's background thread.
        Glide.get(context).clearMemory();//清除内存缓存
        // The disk clear runs on the AsyncTask's background thread, so this method returns before
        // the disk cache is empty.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Glide.get(context).clearDiskCache();//清除磁盘缓存
                return null;
            }
        }.execute();
    }

    /**
     * GIF
     */
    public static void loadLocalGif(Context context, ImageView imageView, int gif) {
        // The gif resource id is both the animation and its placeholder; asGif decodes only GIF
        // data, so a resource that is not a GIF makes the load fail.
        GlideApp.with(context)
                .asGif()
                .load(gif)
                .placeholder(gif)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * GIF只演示一遍
     */
    public static void loadLocalGifOnce(Context context, ImageView imageView, int gif) {
        // Same load as loadLocalGif, with a listener that limits playback.
        GlideApp.with(context)
                .asGif()
                .load(gif)
                .placeholder(gif)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Setting the loop count to 1 on the delivered GifDrawable makes it play
                        // once and stop; returning false lets Glide still put the drawable into
                        // imageView.
                        resource.setLoopCount(1);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to the default target behavior.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 本地图片
     */
    public static void loadLocal(Context context, ImageView imageView, File source) {
        // Loads a local file with a cross-fade and with no placeholder, error or fallback
        // drawable.
        GlideApp.with(context)
                .load(source)
                //加载动画
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 网络GIF
     */
    public static void loadNetworkGif(Context context, ImageView imageView, String url) {
        // Network GIF with no placeholder, error or fallback drawable; the URL is not passed
        // through resetWebpUrl, so no WebP query is added.
        GlideApp.with(context)
                .asGif()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public static void loadBlur(String url, final ImageView imageview) {
        // The view's current drawable is reused as placeholder, so the old image stays shown while
        // the blurred one loads, and dontAnimate drops the fade. BlurTransformation(25, 6) blurs
        // with radius 25 after downsampling by a factor of 6.
        GlideApp.with(imageview.getContext())
                .load(url)
                .dontAnimate()
                .placeholder(imageview.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(GlideOptions.bitmapTransform(new BlurTransformation(25, 6)))
                .into(imageview);
    }

    /**
     * 圆角Bitmap
     *
     * @param bitmap
     * @param radius
     * @param width
     * @param height
     */
    public static void loadCornerBitmap(ImageView imageView, Bitmap bitmap, int radius, int width, int height) {
        // Sends an in-memory Bitmap through Glide so it can be center-cropped and given rounded
        // corners at a width by height override.
        GlideApp.with(imageView.getContext())
                .load(bitmap)
                .override(width, height)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(radius))))
                .into(imageView);
    }

    /**
     * 圆角资源图片
     *
     * @param imageView
     * @param res
     * @param radius
     * @param width
     * @param height
     */
    public static void loadCornerImage(ImageView imageView, int res, int radius, int width, int height) {
        // Same as loadCornerBitmap, but the source is a drawable resource id.
        GlideApp.with(imageView.getContext())
                .load(res)
                .override(width, height)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(radius))))
                .into(imageView);
    }

    public static void loadOptions(String url, ImageView imageView, int res, RequestOptions options) {
        // options is applied last, so any setting it carries, such as its own placeholder or
        // transform, takes the place of those set above.
        url = resetWebpUrl(url);
        GlideApp.with(imageView.getContext())
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(url)
                .placeholder(res)
                .error(res)
                .fallback(res)
                .thumbnail(0.5f)
                .apply(options)
                .into(imageView);
    }

    public static void loadImageViewAnim(Context context, String url, final ImageView imageView, final int defaultImage) {
        url = resetWebpUrl(url);
        // A loading dialog is shown before the request and dismissed in both the success and
        // failure callbacks. A cleared request dismisses it as well, and it is shown again if
        // the request restarts.
        final DetailsLoadingDialog dialog = new DetailsLoadingDialog(context);
        dialog.showDialog(3);
        // Decodes into a SimpleTarget sized to a square of screen width and scaled with fitCenter;
        // the target, not Glide, puts the result into imageView.
        GlideApp.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .thumbnail(0.5f)
                .error(defaultImage)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new SimpleTarget<Drawable>(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth()) {

                    // Set by onLoadCleared so that onLoadStarted shows the dialog only when a
                    // cleared request restarts; the first start skips it because the dialog is
                    // already showing.
                    private boolean cleared;

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        if (cleared) {
                            cleared = false;
                            dialog.showDialog(3);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        cleared = true;
                        dialog.dismiss();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        dialog.dismiss();
                        // The target sets defaultImage on the view itself, since it does not apply
                        // the errorDrawable it receives.
                        imageView.setImageResource(defaultImage);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        dialog.dismiss();
                        // The drawable is set directly; a half-size thumbnail result can arrive
                        // here first and dismiss the dialog before the full image comes.
                        imageView.setImageDrawable(resource);
                    }
                });
    }
}
