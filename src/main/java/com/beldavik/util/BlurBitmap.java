/*
 * Produces blurred bitmaps: activityShot captures the current window without the status bar, and
 * the blur methods run RenderScript's intrinsic Gaussian blur over a bitmap. blur first shrinks
 * the image and writes into a new, smaller bitmap, while rsBlur blurs at full size and overwrites
 * the bitmap it is given. Each blur call creates and destroys its own RenderScript context, so
 * calls share no state.
 */
package com.beldavik.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class BlurBitmap {

    /**
     * Applied to both sides before blurring; the smaller input is faster to process and softens
     * the result further.
     */
    private static final float BITMAP_SCALE = 0.4f;
    /**
     * Default radius, the largest value ScriptIntrinsicBlur accepts.
     */
    private static final float BLUR_RADIUS = 25f;

    /**
     * 截取当前Activity的图片（不带状态栏）
     * @param ac
     * @return Bitmap
     */
    public static Bitmap activityShot(Activity ac){
        //获取当前activity的View
        View v = ac.getWindow().getDecorView();
        //允许当前窗口保存缓存信息
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        //获取状态栏高度
        Rect rect = new Rect();
        v.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height.
        int statusBarHeight = rect.top;
        WindowManager manager = ac.getWindowManager();
        //获取屏幕宽和高
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        //去掉状态栏
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
        // The cropped bitmap is already copied, so the cache can be released.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {
        // The result keeps these reduced sizes, so 1080x1920 becomes 432x768 and the caller must
        // scale it up to fill a view.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * BITMAP_SCALE), Math.round(bitmap.getHeight() * BITMAP_SCALE), false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        // Four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inputAlloc = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation outputAlloc = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur throws unless radius is greater than 0 and at most 25.
        theIntrinsic.setRadius(radius);

        theIntrinsic.setInput(inputAlloc);
        theIntrinsic.forEach(outputAlloc);
        outputAlloc.copyTo(outputBitmap);
        rs.destroy();

        return outputBitmap;
    }

    public static Bitmap blur(Context context, Bitmap bitmap) {
        return blur(context, bitmap, BLUR_RADIUS);
    }


    /**
     * 给定一个Bitmap，进行渲染，radius为模糊程度0~25
     * @param context
     * @param bitmap
     * @param radius
     * @return
     */
    public static Bitmap rsBlur(Context context, Bitmap bitmap,int radius){
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        // Same type as the input, so copyTo below fits the caller's bitmap exactly.
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        // Writes the blur back into the caller's bitmap, so its original pixels are lost and the
        // returned object is the one passed in.
        output.copyTo(bitmap);

        rs.destroy();
        return bitmap;
    }
}
