/*
 * Loads images into ImageViews with Glide, each static method building one request chain that
 * picks a decode type, scale mode, placeholder and error images, an optional half-size thumbnail
 * and crossfade, then targets the view. Most network loaders pass the URL through resetUrl so the
 * server returns an image no wider than the screen. loadLocalRes, loadUserHeadlogo, loadNetworkGif
 * and the GIF loaders use their model unchanged. No state is shared, so the methods can be called
 * in any order and each call stands alone.
 */
package com.beldavik.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Static helpers only; every method except loadNetworkGif binds the request to the target view's
 * own context.
 */
public class GlideUtils {

    /**
     * 更换图片分辨率链接
     */
    public static String resetUrl(String url) {
        // Appends an OSS resize query sized to the screen width, e.g. a 1080px-wide screen gives
        // url + "?x-oss-process=image/resize,w_1080". A url that already has a query string gets
        // the parameter joined with "&" instead.
        String sep = (url != null && url.contains("?")) ? "&" : "?";
        return url + sep + "x-oss-process=image/resize,w_" + ScreenUtils.getScreenWidth();
    }

    /**
     * 加载网络图片
     *
     * @param url
     * @param iv
     * @param erroDraw 加载失败显示本地的图片 Drawable placeholder 替换默认的占位图片
     */
    public static void load(String url, ImageView iv, Drawable erroDraw) {
        // Loads as a Drawable, so the crossfade applies, and the same drawable serves as both
        // placeholder and error image; thumbnail(0.5f) first shows a half-size version until the
        // full image is ready.
        Glide.with(iv.getContext())
                .load(resetUrl(url))
                .error(erroDraw)
                .thumbnail(0.5f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(erroDraw)
                .into(iv);
    }

    /**
     * 加载网络图片
     *
     * @param url
     * @param iv
     * @param erroId 加载失败显示本地的图片 int placeholderResId 替换默认的占位图片
     */
    public static void load(String url, ImageView iv, int erroId) {
        // asBitmap decodes a still Bitmap, so an animated source shows its first frame; centerCrop
        // fills the view and trims whatever overflows.
        Glide.with(iv.getContext())
                .asBitmap()
                .load(resetUrl(url))
                .centerCrop()
                .error(erroId)
                .thumbnail(0.5f)
                .placeholder(erroId)
                .error(erroId)
                .into(iv);
    }

    /**
     * 图片控件大小固定后加载图片：fitCenter模式
     *
     * @param url
     * @param iv
     * @param erroId
     */
    public static void loadFitCenter(String url, ImageView iv, int erroId) {
        // fitCenter scales the whole image inside the view, keeping its aspect ratio, so nothing
        // is cropped and the view may show empty bands.
        Glide.with(iv.getContext())
                .asBitmap().load(resetUrl(url)).fitCenter()
                .error(erroId).thumbnail(0.5f)
                .placeholder(erroId).error(erroId).into(iv);
    }

    /**
     * 图片控件大小固定后加载图片：裁剪模式
     *
     * @param url
     * @param iv
     * @param erroId
     */
    public static void loadWitgWH(String url, ImageView iv, int erroId) {
        // Produces the same request as the int overload of load, with centerCrop filling the view.
        Glide.with(iv.getContext())
                .asBitmap().load(resetUrl(url)).centerCrop()
                .error(erroId).thumbnail(0.5f)
                .placeholder(erroId).error(erroId).into(iv);
    }


    /**
     * 加载图片，但不centerCrop
     *
     * @param url
     * @param iv
     * @param erroId
     */
    public static void loadNotCenterCrop(String url, ImageView iv, int erroId) {
        // With no scale transform set, Glide chooses one from the ImageView's own scaleType.
        Glide.with(iv.getContext())
                .asBitmap().load(resetUrl(url))
                .error(erroId).thumbnail(0.5f)
                .placeholder(erroId).error(erroId).into(iv);
    }

    /**
     * 图片带圆角的效果
     *
     * @param url
     * @param iv
     * @param erroId
     */
    public static void loadCornerPhoto(String url, ImageView iv, int erroId) {
        // Rounded corners come from GlideRoundTransform built with the view's context and 16, and
        // the crossfade lasts 500 ms.
        Glide.with(iv.getContext())
                .load(resetUrl(url))
                .thumbnail(0.5f)
                .placeholder(erroId)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .centerCrop()
                .error(erroId)
                .transform(new GlideRoundTransform(iv.getContext(), 16))
                .into(iv);
    }

    /**
     * 设置图片带有4个角弧度的效果
     *
     * @param url
     * @param iv
     * @param erroId 图片加载失败的图
     */
    public static void loadRoundCornerImage(String url, ImageView iv, int erroId) {
        // Returns quietly when there is no view or context, so callers may pass a view that is not
        // ready; this is the only method here that checks.
        if (iv == null || iv.getContext() == null) {
            return;
        }
        // GlideRoundTransform is built here with its default constructor, unlike loadCornerPhoto,
        // which passes 16.
        Glide.with(iv.getContext())
                .load(resetUrl(url))
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .error(erroId)
                .transform(new GlideRoundTransform(iv.getContext()))
                .placeholder(erroId)
                .into(iv);
    }

    /**
     * 加载大图
     *
     * @param iv
     * @param erroId
     */
    public static void loadBigPic(Context context, String url, ImageView iv, int erroId) {
        // fitCenter keeps the whole large picture visible; a half-size thumbnail shows first, then
        // the full image fades in over 500 ms.
        Glide.with(iv.getContext()).load(resetUrl(url)).fitCenter().thumbnail(0.5f)
                .placeholder(erroId).error(erroId).error(erroId).transition(DrawableTransitionOptions.withCrossFade(500)).into(iv);
    }

    /**
     * 加载本地gif图片，只播放一次
     *
     * @param iv
     */
    public static void loadGif(ImageView iv, int resId) {
        // Loads the resource as a Drawable so a GifDrawable reaches the listener;
        // DiskCacheStrategy.DATA caches the source data rather than transformed results.
        Glide.with(iv.getContext())
                .load(resId).placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its usual way.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 只播放一次
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).setLoopCount(1);
                        }
                        // False lets Glide still set the drawable on the view and start it, now
                        // limited to one loop; resources that are not GIFs pass through untouched.
                        return false;
                    }
                })
                .into(iv);
    }

    /**
     * 加载本地gif图片
     *
     * @param iv
     */
    public static void loadLocalGif(ImageView iv, int resId) {
        // asGif forces GIF decoding, and with no loop count set it plays with the file's own
        // looping.
        Glide.with(iv.getContext())
                .asGif().load(resId)
                .into(iv);
    }

    /**
     * 用于加载网络gif
     */
    public static void loadNetworkGif(Context context, ImageView iv, String resPath, int defRes) {
        // The request follows the lifecycle of the given context rather than the view's, and the
        // path is loaded without a resize parameter.
        Glide.with(context).asGif().load(resPath)
                .placeholder(defRes)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(iv);
    }

    /**
     * 加载本地图片
     *
     * @param url
     * @param iv
     */
    public static void loadLocalRes(String url, ImageView iv, Drawable erroDraw) {
        // The string goes to Glide as is, so it can be a local path or URI.
        Glide.with(iv.getContext())
                .load(url)
                .centerCrop()
                .error(erroDraw)
                .thumbnail(0.5f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(erroDraw)
                .into(iv);
    }

    /**
     * 直接用于显示个人页中用户的头像
     *
     * @param iv
     * @param erroId
     */
    public static void loadUserHeadlogo(String url, ImageView iv, int erroId) {
        // The URL is not passed through resetUrl, so the avatar loads at its source resolution.
        Glide.with(iv.getContext())
                .asBitmap().load(url)
                .centerCrop()
                .error(erroId).thumbnail(0.5f)
                .placeholder(erroId).into(iv);
    }

    /**
     * 加载图片不带占位图
     *
     * @param url
     */
    public static void loadNoDefRes(String url, ImageView iv) {
        // With no placeholder or error image, only the half-size thumbnail can appear before the
        // full image.
        Glide.with(iv.getContext())
                .asBitmap()
                .load(resetUrl(url))
                .centerCrop().thumbnail(0.5f).into(iv);
    }

}
