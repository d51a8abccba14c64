/*
 * Draws a gauge arc with a coloured progress stroke and a head bitmap at its tip. The arc runs
 * from 20 degrees below the left horizontal, over the top, to 20 degrees below the right. "0" and
 * the maximum value are drawn as labels at the two ends. setProgress turns a value and a maximum
 * into a clamped percentage, then builds the listeners, the handler and a new animator, in that
 * order, and starts it; the update listener writes mAngel and invalidates the view. onDraw paints
 * the track and the progress into an offscreen bitmap, copies that to the screen and draws the
 * labels on top.
 */
package com.beldavik.module.member;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.WeakHandler;

/**
 * 半圆进度条
 */
public class SemicircleProgressBar extends View {
    private Context mContext;
    //进度、文字、背景的画笔
    private Paint mShaderPaint, mTextPaint, mPpaint;
    private TextPaint mFontPaint;
    private RectF mInsideArea;//内弧的区域
    private float mInsideArcWidth;//内弧的宽度
    private int mWidth, mHeight;//view的宽高
    private int mRadius;//半圆形的半径
    /**
     * Set only by the update listener, in the range 0 to mAimPercent. paintPercent turns it into a
     * sweep in degrees.
     */
    private double mAngel;//当前绘制到的进度百分比
    /**
     * Used only in paintPercent, where (22.5 - 20) * 2 = 5 degrees is taken off every progress
     * sweep.
     */
    private double mSpaceAngle;//内外弧空开的角度 默认22.5
    private double mFloatAngel;//起始角度：默认20
    private int mBgColor;//背景圆弧颜色
    private int mProgressColor;//进度
    /**
     * mBitmap is created anew on every onDraw at the view's current size. mBitmapBack is replaced
     * by changeGrade.
     */
    private Bitmap mBitmap, mBitmapBack;//离屏绘制的bitmap、进度头部圆点的bitmap
    private double mAimPercent;//要绘制到的圆弧所占百分比，
    private Canvas mCanvas;//离屏绘制用的canvas
    private float mOuterArcWidth;//外弧的宽度
    private float mInsideArcRadius;// 内弧的半径
    private float mSpaceWidth;//内外弧空开的宽度 默认14dp
    private float mScrollCircleRadius;//移动的小圆的半径
    private WeakHandler mAnimatorHandler;//动画结束处理handler
    private ValueAnimator.AnimatorUpdateListener mUpdateListener;//半圆的动画llinstener
    private Animator.AnimatorListener mAnimatorListener;//半圆的动画llinstener
    private ValueAnimator mValueAnimator;
    /**
     * Label at the right end of the arc. setProgress replaces it with the formatted maximum.
     */
    private String mMaxStr = "100";
    private float[] mPos;//路径末端的坐标
    private float[] mTan;//路径末端的切线
    /**
     * Reused on every draw to place the head bitmap, and reset before each use so earlier
     * translations do not build up.
     */
    private Matrix mMatrix;

    public SemicircleProgressBar(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public SemicircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public SemicircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        mSpaceAngle = 22.5;
        mAimPercent = 0;
        mFloatAngel = 20;
        mMaxStr = "100";
        mShaderPaint = new Paint();

        mTextPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(R.color.black_level_three));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(SizeUtils.dp2px(10));

        mFontPaint = new TextPaint();
        mFontPaint.setTextSize(SizeUtils.dp2px(10));

        mPpaint = new Paint();
        mPpaint.setStyle(Paint.Style.STROKE);//该方法设置画笔的风格，Stroke为空心
        mPpaint.setAntiAlias(true);//设置抗锯齿
        mPpaint.setColor(Color.RED);//设置画笔的颜色
        mOuterArcWidth = SizeUtils.dp2px(1);
        mInsideArcWidth = SizeUtils.dp2px(14);
        mSpaceWidth = SizeUtils.dp2px(14);
        mScrollCircleRadius = SizeUtils.dp2px(1);
        mBgColor = context.getResources().getColor(R.color.black_level_one);
        // These defaults are the same colour and bitmap that changeGrade picks for unknown grades,
        // so a bar that is never given a grade draws like gold.
        mProgressColor = context.getResources().getColor(R.color.cD9C68D);
        mPos = new float[2];
        mTan = new float[2];
        mBitmapBack = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_progress_head_gold);
        mMatrix = new Matrix();
    }

    /**
     * Draws the progress arc on the given canvas. For a non-zero sweep it also centres bitmap on
     * the arc's end point.
     */
    private void drawInsideArc(float startAngle, float sweepAngle, Canvas canvas, Bitmap bitmap) {
        mShaderPaint.setStrokeWidth(mInsideArcWidth);
        mShaderPaint.setStyle(Paint.Style.STROKE);//该方法设置画笔的风格，Stroke为空心
        // Centre is (mWidth / 2, mRadius) with radius mInsideArcRadius, the same bounds
        // paintPercentBack uses, so progress lies exactly on the track.
        mInsideArea = new RectF(mWidth / 2 - mInsideArcRadius, mRadius - mInsideArcRadius,
                mWidth / 2 + mInsideArcRadius, mRadius + mInsideArcRadius);
        canvas.drawArc(mInsideArea, startAngle, sweepAngle, false, mShaderPaint);
        if (sweepAngle != 0) {
            Path path = new Path();
            path.addArc(mInsideArea, startAngle, sweepAngle);//添加一段圆弧
            PathMeasure pathMeasure = new PathMeasure(path, false);
            // Measuring at the full path length gives the point where the arc ends, which is where
            // the head bitmap goes.
            pathMeasure.getPosTan(pathMeasure.getLength() * 1.0f, mPos, mTan);
            mMatrix.reset();
            // Subtracting half the bitmap's size centres it on that point, and the extra pixel
            // nudges it one pixel to the left.
            mMatrix.postTranslate(mPos[0] - bitmap.getWidth() / 2 - 1, mPos[1] - bitmap.getHeight() / 2);
            canvas.drawPath(path, mShaderPaint);
            canvas.drawBitmap(bitmap, mMatrix, null);
        }
    }

    /**
     * 绘制完成进度背景
     */
    private void paintPercentBack(Canvas canvas) {
        // The stroke width is set twice; the later mInsideArcWidth value is the one the arc uses.
        mPpaint.setStrokeWidth(mOuterArcWidth);
        mPpaint.setStyle(Paint.Style.STROKE);//该方法设置画笔的风格，Stroke为空心
        mPpaint.setStrokeCap(Paint.Cap.ROUND);
        mPpaint.setAntiAlias(true);
        mPpaint.setColor(mBgColor);
        mPpaint.setStrokeWidth(mInsideArcWidth);
        mPpaint.setStyle(Paint.Style.STROKE);//该方法设置画笔的风格，Stroke为空心
        // With mFloatAngel 20, the track starts at 160 degrees and sweeps 220, ending at 20
        // degrees. Android angles run clockwise from three o'clock with y pointing down, so both
        // ends sit below the centre line.
        RectF rectF = new RectF(mWidth / 2 - mInsideArcRadius, mRadius - mInsideArcRadius,
                mWidth / 2 + mInsideArcRadius, mRadius + mInsideArcRadius);
        //绘制内弧圆环
        canvas.drawArc(rectF, (float) (180 - mFloatAngel), (float) (180 + 2 * mFloatAngel), false, mPpaint);
    }

    /**
     * 设置进度数值
     */
    public void setProgress(double nowPercent, double maxPercent) {
        // A maximum of zero or less is replaced by 30000, so the division below never divides by
        // zero.
        if (maxPercent <= 0) {
            maxPercent = 30000;
        }
        mMaxStr = CommonUtils.doubleToString(maxPercent, "#.##");
        // For example, 1500 of 30000 gives 5. A ratio of exactly 0 becomes 2 and 0.5 becomes 3, so
        // a short stub always shows, and 99.4 becomes 100. Negative ratios pass through unchanged.
        double realPercent = nowPercent / maxPercent * 100;
        if (realPercent == 0) {
            realPercent = 2;
        } else if (realPercent > 0 && realPercent < 3) {
            realPercent = 3;
        } else if (realPercent > 99) {
            realPercent = 100;
        }
        mAimPercent = realPercent;
        // The order matters: initAnimator attaches mUpdateListener and mAnimatorListener, and the
        // end listener posts to mAnimatorHandler, so all of them must exist before start.
        initListener();
        initHandler();
        initAnimator();
        mValueAnimator.start();
    }

    /**
     * Only updates fields and does not invalidate the view, so the new look appears at the next
     * onDraw, such as the one the next setProgress triggers. Gold and any unlisted code use the
     * same resources initView loads.
     */
    public void changeGrade(int memberLevel) {
        if (MemberGradeIconUtils.GRADE_PLATINUM == memberLevel) {
            mBitmapBack = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_progress_head_platinum);
            mProgressColor = ContextCompat.getColor(mContext, R.color.cF2C2AA);
        } else if (MemberGradeIconUtils.GRADE_DIAMOND == memberLevel) {
            mBitmapBack = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_progress_head_diamond);
            mProgressColor = ContextCompat.getColor(mContext, R.color.c8AB8E6);
        } else if (MemberGradeIconUtils.GRADE_BLACK == memberLevel) {
            mBitmapBack = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_progress_head_black);
            //黑如钻为 #E4C98E
            mProgressColor = ContextCompat.getColor(mContext, R.color.cE4C98E);
        } else if (MemberGradeIconUtils.GRADE_ZIJIN == memberLevel) {
            mBitmapBack = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_progress_head_zijin);
            mProgressColor = ContextCompat.getColor(mContext, R.color.cE0C3E6);
        } else if (MemberGradeIconUtils.GRADE_COMMON == memberLevel) {
            mBitmapBack = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_progress_head_common);
            mProgressColor = ContextCompat.getColor(mContext, R.color.cFFB7C6E5);
        } else {
            mBitmapBack = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_progress_head_gold);
            mProgressColor = ContextCompat.getColor(mContext, R.color.cD9C68D);
        }
    }

    /**
     * 绘制进度
     */
    private void paintPercent(double paintAngel, Canvas canvas) {
        mShaderPaint.setColor(mProgressColor);
        mShaderPaint.setStrokeCap(Paint.Cap.ROUND);
        mShaderPaint.setAntiAlias(true);
        // On the offscreen bitmap, SRC_ATOP keeps the progress stroke only where the track has
        // already been drawn, so paintPercentBack must run first. The head bitmap is drawn with no
        // paint, so this mode does not affect it.
        mShaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        mShaderPaint.setColor(mProgressColor);
        // The sweep equals paintAngel * 2.25 - 5 degrees. At 100 this gives 220, the whole track;
        // 3 gives 1.75; the 2 used for zero progress gives -0.5.
        drawInsideArc((float) (180 - mFloatAngel),
                (float) (paintAngel * 0.01 * 225 - (mSpaceAngle - mFloatAngel) * 2), canvas, mBitmapBack);
    }

    /**
     * 绘制左右文字
     */
    private void drawMinText(Canvas canvas) {
        // Places "0" near the left end of the arc at centre - r·cos 20° + 10dp across and centre +
        // r·sin 20° + 5dp down, using 3.14 for pi. With r = 120dp, that is about 103dp left of
        // centre and 181dp from the top.
        canvas.save();
        // 绘制文字
        canvas.drawText("0",
                (float) (mWidth / 2 + SizeUtils.dp2px(10) - mInsideArcRadius * Math.cos(mFloatAngel * 3.14 / 180)),
                (float) (mRadius + SizeUtils.dp2px(5) + mInsideArcRadius * Math.sin(mFloatAngel * 3.14 / 180)),
                mTextPaint);
        canvas.restore();
    }

    /**
     * Mirrors drawMinText, then moves left by the label's measured width so the text ends at the
     * arc end. mFontPaint has the same 10dp size as the drawing paint, so the measurement matches.
     */
    private void drawMaxText(Canvas canvas) {
        canvas.save();
        // 绘制文字
        canvas.drawText(mMaxStr,
                (float) (mWidth / 2 - SizeUtils.dp2px(10) + mInsideArcRadius * Math.cos(mFloatAngel * 3.14 / 180) - mFontPaint.measureText(mMaxStr)),
                (float) (mRadius + SizeUtils.dp2px(5) + mInsideArcRadius * Math.sin(mFloatAngel * 3.14 / 180)),
                mTextPaint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = this.getWidth();
        mHeight = this.getHeight();
        // Bitmap.createBitmap rejects a zero width or height, so this needs the view to have been
        // laid out with a non-empty size.
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mRadius = SizeUtils.dp2px(135);//固定半径135dp
        // 135 - 1 - 14 gives a track radius of 120dp, with the centre 135dp below the top edge.
        mInsideArcRadius = mRadius - mScrollCircleRadius - mSpaceWidth;
        // The track must be drawn before the progress because of the SRC_ATOP mode in
        // paintPercent. Both go to mCanvas, and only the finished bitmap is copied to the screen.
        paintPercentBack(mCanvas);
        paintPercent(mAngel, mCanvas);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        drawMinText(canvas);
        drawMaxText(canvas);
    }

    private void initAnimator() {
        // With zero duration the value goes from 0 to 1 with no visible animation, and the final
        // update sets mAngel to mAimPercent. A new animator is built for every setProgress, so
        // each listener is attached only once to it.
        mValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(0);
        mValueAnimator.addUpdateListener(mUpdateListener);
        mValueAnimator.addListener(mAnimatorListener);
    }


    /**
     * 初始化处理handler，用于销毁valueAninator
     */
    private void initHandler() {
        mAnimatorHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 0 detaches both listeners from the finished animator. Message 1 only
                // requests a redraw.
                switch (msg.what) {
                    case 0://动画结束
                        mValueAnimator.removeAllUpdateListeners();
                        mValueAnimator.removeAllListeners();
                        break;
                    case 1:
                        invalidate();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initListener() {
        mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is the Float from ofFloat, between 0 and 1, scaled by the
                // target. For example, a fraction of 1 with a target of 5 gives mAngel 5.
                mAngel = (float) animation.getAnimatedValue() * mAimPercent;
                invalidate();
            }
        };
        mAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Asks mAnimatorHandler to detach both listeners, so the finished animator stops
                // referring to them.
                mAnimatorHandler.sendEmptyMessage(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }
}
