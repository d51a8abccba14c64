/*
 * Draws a bitmap over the ImageView's normal content and reveals it from the top down as a
 * switching fraction rises from 0 to 1. setCurrentBitmap must run first to supply the bitmap and
 * its full source rectangle. setSwitchingPercent then stores the fraction and redraws. onDraw
 * paints the overlay stretched to the canvas inside an offscreen layer and erases the lower band
 * that is not yet revealed.
 */
package com.beldavik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")//userd a ImageView
public class OpenImageView extends ImageView {
    private Bitmap mCurrent;
    private Rect mSrc;
    private Rect mDes;
    Paint paint;
    private static final Paint CLEARING_PAINT = new Paint();

    /**
     * Fraction revealed: 0 hides the whole overlay, and 1 or more skips drawing it.
     */
    protected float switchingPercent=0f;

    public float getSwitchingPercent(){return switchingPercent;}

    static {
        CLEARING_PAINT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public OpenImageView(Context context) {
        super(context);
    }

    public OpenImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mCurrent==null)return;
        if(switchingPercent>=1.f){return;}
        final int rWidth = canvas.getWidth();
        final int rHeight = canvas.getHeight();
        // Sized to the canvas on the first overlay draw and kept afterwards.
        if(mDes==null)
        {
            mDes=new Rect();
            mDes.set(0,0,rWidth,rHeight);
        }
        // The layer stops the CLEAR paint from erasing what super.onDraw drew underneath.
        final int sc = canvas.saveLayer(0,0,canvas.getWidth(),canvas.getHeight(),null,Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(mCurrent, mSrc, mDes, paint);
        int offsetShow = rHeight+1;
        if(switchingPercent <1.0f) {
            final float percent=switchingPercent;
            // clear the bottom part of the bitmap that is not yet revealed
            int cutOff = (int)(offsetShow*(1f-percent));
            // With height 100 at 0.25, offsetShow is 101 and cutOff is 75, so rows 26 to 101 are
            // erased.
            canvas.drawRect(0,offsetShow-cutOff,rWidth,offsetShow,CLEARING_PAINT);
        }

        canvas.restoreToCount(sc);
    }

    public void setCurrentBitmap(Bitmap current) {
        this.mCurrent = current;
        // A null bitmap throws here.
        this.mSrc = new Rect(0, 0, mCurrent.getWidth(), mCurrent.getHeight());
        paint = new Paint();
    }


    public void setSwitchingPercent(float switchingPercent) {
        this.switchingPercent = switchingPercent;
        // Sets software rendering, then invalidate triggers onDraw with the new fraction.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

}
