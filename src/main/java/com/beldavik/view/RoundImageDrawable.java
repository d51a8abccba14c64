/*
 * Draws a filled rounded rectangle in one background color over the drawable's bounds and, unless
 * the contact flag is set, centers the app's default icon on top of it. setBounds copies the
 * bounds into a float rectangle that draw reads, while the single paint carries the color, alpha
 * and color filter. The intrinsic size comes from the stored width and height, which default to
 * 376x500 unless both constructor sizes are positive.
 */
package com.beldavik.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.beldavik.LyApp;
import com.beldavik.R;

public class RoundImageDrawable extends Drawable {
    //矩形区域
    private RectF rectF = new RectF();
    //圆角半径
    private int mCircle = 0;
    //内容文字
    private String mTxt = "";
    //背景颜色
    private int mBg = 0;
    //文字颜色
    private int mTxtBg = 0;
    //文字大小
    private int mTxtSize = 0;
    //画笔
    private Paint mPaint;
    //如果不设置宽高，则默认的宽高为376px*500px
    private int HIGHT = 500, WIDTH = 376;

    private boolean isContact = false;

    /**
     * The five-argument form keeps the 376x500 default and leaves the contact flag false, so draw
     * also paints the icon.
     */
    public RoundImageDrawable(String txt, int bg, int txtBg, int txtSize, int circle) {
        init(txt, bg, txtBg, txtSize, circle);
        isContact = false;
    }

    public RoundImageDrawable(String txt, int bg, int txtBg, int txtSize, int circle, int width, int height) {
        // Passing a size without a flag means contact mode, so only the rounded background is
        // painted.
        this(txt, bg, txtBg, txtSize, circle, width, height, true);
    }

    public RoundImageDrawable(String txt, int bg, int txtBg, int txtSize, int circle, int width, int height, boolean isContact) {
        init(txt, bg, txtBg, txtSize, circle);
        this.isContact = isContact;
        // Both sizes must be positive to replace the defaults; width 200 with height 0 keeps
        // 376x500.
        if (height > 0 && width > 0) {
            HIGHT = height;
            WIDTH = width;
        }
    }

    private void init(String txt, int bg, int txtBg, int txtSize, int circle) {
        mCircle = circle;
        mTxt = txt;
        mBg = bg;
        mTxtBg = txtBg;
        mTxtSize = txtSize;
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 设置画笔的锯齿效果
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // draw uses rectF rather than getBounds(), so until bounds arrive here rectF stays empty
        // and nothing visible is painted.
        rectF = new RectF(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setColor(mBg);
        // mCircle serves as both the x and y radius, so each corner is a circular arc.
        canvas.drawRoundRect(rectF, mCircle, mCircle, mPaint);

        if (isContact) {
            return;
        }

        // The icon is loaded from the application's resources on every draw, and the cast requires
        // that resource to be a bitmap drawable.
        Bitmap bitmap = ((BitmapDrawable) LyApp.getInstance().getResources().
                getDrawable(R.drawable.default_icon)).getBitmap();
        // Subtracting half the bitmap size centers it; a rect 376 wide with a 100px bitmap gives
        // left 188 - 50 = 138.
        canvas.drawBitmap(bitmap, rectF.centerX() - bitmap.getWidth() / 2,
                rectF.centerY() - bitmap.getHeight() / 2, null);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels and alpha
        // can change.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        int mWidth = super.getIntrinsicWidth();
        // The base Drawable reports -1, so the stored width is what gets returned.
        return mWidth <= 0 ? WIDTH : mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        int mHight = super.getIntrinsicHeight();
        return mHight <= 0 ? HIGHT : mHight;
    }

    public int getColor() {
        return mBg;
    }


}
