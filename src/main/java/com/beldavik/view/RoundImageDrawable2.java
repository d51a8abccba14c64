/*
 * Paints a rounded, single-color background sized to its bounds and, when not in contact mode,
 * draws the default app icon centered over it. Bounds pass through setBounds into the rectangle
 * used by draw, and the shared paint takes color, alpha and color filter changes. Without a
 * positive size from the constructor, the intrinsic size is 500 wide by 250 high.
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

public class RoundImageDrawable2 extends Drawable {
    private RectF rectF = new RectF();
    private int mCircle = 0;
    private String mTxt = "";
    private int mBg = 0;
    private int mTxtBg = 0;
    private int mTxtSize = 0;
    private Paint mPaint;
    /**
     * Default size is 500x250, used when no positive width and height are supplied.
     */
    private int HIGHT = 250;
    private int WIDTH = 500;

    private boolean isContact = false;

    /**
     * This constructor keeps the default size and turns contact mode off, so the icon is drawn.
     */
    public RoundImageDrawable2(String txt, int bg, int txtBg, int txtSize, int circle) {
        init(txt, bg, txtBg, txtSize, circle);
        isContact = false;
    }

    public RoundImageDrawable2(String txt, int bg, int txtBg, int txtSize, int circle, int width, int height) {
        // Supplying a size alone switches contact mode on, leaving only the background.
        this(txt, bg, txtBg, txtSize, circle, width, height, true);
    }

    public RoundImageDrawable2(String txt, int bg, int txtBg, int txtSize, int circle, int width, int height, boolean isContact) {
        init(txt, bg, txtBg, txtSize, circle);
        this.isContact = isContact;
        // The defaults change only when height and width are both greater than zero.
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
        // draw reads this rectangle, so it stays empty and draws nothing until bounds are set
        // here.
        rectF = new RectF(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setColor(mBg);
        canvas.drawRoundRect(rectF, mCircle, mCircle, mPaint);

        // In contact mode the rounded background is the whole image.
        if (isContact) {
            return;
        }

        // The resource is fetched on each draw and must be a BitmapDrawable for the cast to
        // succeed.
        Bitmap bitmap = ((BitmapDrawable) LyApp.getInstance().getResources().
                getDrawable(R.drawable.default_icon)).getBitmap();
        // The bitmap's top-left is moved back by half its size; a 500x250 rect and an 80px bitmap
        // put it at 210, 85.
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
        // Translucent because corners outside the rounded shape are left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        int mWidth = super.getIntrinsicWidth();
        // The base class reports -1, so the stored default or custom width is returned.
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
