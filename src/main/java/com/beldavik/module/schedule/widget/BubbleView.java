/*
 * Animates two gradient-filled circles that drift along random cubic Bézier paths and push apart
 * when they touch. onFinishInflate starts one Bézier animator per circle; each update checks the
 * center distance, and on overlap both Bézier animators are cancelled, the centers saved as
 * collision points and the leave animator started. It moves the circles apart from those points
 * until they are more than twice the big radius apart, then new Bézier animators start from the
 * current centers. clearResource cancels all three animators.
 */
package com.beldavik.module.schedule.widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.beldavik.R;
import com.beldavik.util.ScreenUtils;

import java.util.Random;

/**
 * 来，一起吹个泡泡吧
 */
public class BubbleView extends View {

    private int mBigCircleRadius;//大圆半径

    private int mSmallCircleRadius;//小圆半径

    private Paint mPaint = new Paint();

    //大圆中心点
    private Point mBigCircleCenterPoint = new Point(0, 0);

    //小圆中心点
    private Point mSmallCircleCenterPoint = new Point(0, 0);

    //两个圆碰撞时的圆心点，这个点值从大小圆圆心拿
    private Point mBigConflict = new Point();
    private Point mSmallConflict = new Point();

    private Random mRandom = new Random();

    //动画时长
    private int mAnimTime = 100000;

    /**
     * Kept so a collision and clearResource can cancel them; each start method replaces its field
     * with a new animator.
     */
    ValueAnimator leaveAnimator;
    ValueAnimator bigCircleAnimator;
    ValueAnimator smallCircleAnimator;

    private PaintFlagsDrawFilter mPfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        initFirstValue();
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void initFirstValue() {
        // Integer division runs before multiplying: a 1080-pixel-wide screen gives a big radius of
        // 1080/5*3 = 648 and a small one of 360.
        mBigCircleRadius = ScreenUtils.getScreenWidth() / 5 * 3;
        mSmallCircleRadius = ScreenUtils.getScreenWidth() / 3;
        //大圆初始点
        mBigCircleCenterPoint.x = mBigCircleRadius / 5;
        mBigCircleCenterPoint.y = mBigCircleRadius / 8 * 7;
        //小圆初始点
        mSmallCircleCenterPoint.x = ScreenUtils.getScreenWidth() - mSmallCircleRadius / 5;
        // Unary minus binds first, so radius 360 gives (-360/5)*2 = -144, placing the small
        // circle's center above the top edge.
        mSmallCircleCenterPoint.y = -mSmallCircleRadius / 5 * 2;

        // The gradient spans y 0 to the big radius in canvas coordinates and CLAMP keeps the end
        // color below it; both circles share this one paint.
        mPaint.setShader(new LinearGradient(0, 0, 0, mBigCircleRadius, getResources().getColor(R.color.c5693FF), getResources().getColor(R.color.c3E6DFF), Shader.TileMode.CLAMP));
    }


    /**
     * Runs only when the view is inflated from layout XML; each first path begins at the circle's
     * initial center.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startBezierValueAnimatorBig(mBigCircleCenterPoint.x, mBigCircleCenterPoint.y);
        startBezierValueAnimatorSmall(mSmallCircleCenterPoint.x, mSmallCircleCenterPoint.y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mPfd);
        canvas.drawCircle(mBigCircleCenterPoint.x, mBigCircleCenterPoint.y, mBigCircleRadius, mPaint);
        canvas.drawCircle(mSmallCircleCenterPoint.x, mSmallCircleCenterPoint.y, mSmallCircleRadius, mPaint);

    }

    /**
     * 两点之间的距离
     */
    public double calculateDistance(PointF mP1, Point mP2) {
        // On a 1080-pixel screen the initial centers (129, 567) and (1008, -144) give sqrt(879² +
        // 711²) ≈ 1131, above the 1008 sum of radii, so the circles start apart.
        return Math.sqrt(Math.abs((mP1.x - mP2.x) * (mP1.x - mP2.x) + (mP1.y - mP2.y) * ((mP1.y - mP2.y))));
    }

    public double calculateDistance(Point mP1, Point mP2) {
        return Math.sqrt(Math.abs((mP1.x - mP2.x) * (mP1.x - mP2.x) + (mP1.y - mP2.y) * ((mP1.y - mP2.y))));
    }


    /**
     * 计算大小圆圆心距离，判断是否需要停止
     */
    private boolean calculateCenterDistance(PointF point, Point anotherCircle) {
        //拖动的圆心坐标，应该还得开启一个动画，判断大小圆距离, 两圆半径要根据距离来定
        double distance = calculateDistance(point, anotherCircle);
        // Touching means a center distance of at most the sum of radii, 1008 in that example;
        // false tells the calling update not to move its circle.
        if (distance <= mBigCircleRadius + mSmallCircleRadius) {
            //先关闭大圆和小圆的动画
            if (null != smallCircleAnimator) {
                smallCircleAnimator.cancel();
            }
            if (null != bigCircleAnimator) {
                bigCircleAnimator.cancel();
            }
            //传值进去，然后让两个圆逃离
            mBigConflict.x = mBigCircleCenterPoint.x;
            mBigConflict.y = mBigCircleCenterPoint.y;
            mSmallConflict.x = mSmallCircleCenterPoint.x;
            mSmallConflict.y = mSmallCircleCenterPoint.y;
            // increaseDistance offsets from these fixed points, so the leave value is the total
            // displacement since the collision, not a per-frame step.
            startLeaveAnim();
            return false;
        } else {
            return true;
        }
    }

    private void calculateValue(float increase) {
        //逃脱动画
        increaseDistance(increase);

        //如果两个圆圆心距离大于大圆半径的两倍，则重新启动贝塞尔随机运动
        if (calculateDistance(mBigCircleCenterPoint, mSmallCircleCenterPoint) > mBigCircleRadius * 2) {
            // With a 648 radius the threshold is 1296; the leave animator is cancelled first so it
            // stops moving the circles off their new paths.
            if (null != leaveAnimator) leaveAnimator.cancel();
            startBezierValueAnimatorBig(mBigCircleCenterPoint.x, mBigCircleCenterPoint.y);
            startBezierValueAnimatorSmall(mSmallCircleCenterPoint.x, mSmallCircleCenterPoint.y);
        }

    }

    /**
     * 逃跑动画
     */
    private void startLeaveAnim() {
        // Values from 0 to the screen width serve as pixel offsets on each axis; decelerating
        // makes the circles part quickly, then slow down.
        leaveAnimator = ValueAnimator.ofFloat(0, ScreenUtils.getScreenWidth());
        //这里时间乘3，动画慢一些
        leaveAnimator.setDuration(mAnimTime * 3);
        leaveAnimator.setInterpolator(new DecelerateInterpolator());
        leaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float increase = (Float) valueAnimator.getAnimatedValue();

                //在此进行两个圆的距离计算，如果满足条件就关闭所有动画
                calculateValue(increase);
                invalidate();
            }
        });
        leaveAnimator.start();
    }

    /**
     * Per axis, the circle with the greater or equal coordinate moves up by i and the other down
     * by i, both from the collision points. Example: big (500, 400), small (300, 450), i = 20
     * gives big (520, 380), small (280, 470).
     */
    private void increaseDistance(float i) {

        if (mBigCircleCenterPoint.x >= mSmallCircleCenterPoint.x) {
            mBigCircleCenterPoint.x = (int) (mBigConflict.x + i);
            mSmallCircleCenterPoint.x = (int) (mSmallConflict.x - i);
        } else {
            mBigCircleCenterPoint.x = (int) (mBigConflict.x - i);
            mSmallCircleCenterPoint.x = (int) (mSmallConflict.x + i);
        }

        if (mBigCircleCenterPoint.y >= mSmallCircleCenterPoint.y) {
            mBigCircleCenterPoint.y = (int) (mBigConflict.y + i);
            mSmallCircleCenterPoint.y = (int) (mSmallConflict.y - i);
        } else {
            mBigCircleCenterPoint.y = (int) (mBigConflict.y - i);
            mSmallCircleCenterPoint.y = (int) (mSmallConflict.y + i);
        }
    }

    /**
     * The given point becomes the start value and a random point the end; the controls are the
     * current center and another random point.
     */
    private void startBezierValueAnimatorBig(int endX, int endY) {
        PointF pointBezier = new PointF(mBigCircleCenterPoint.x, mBigCircleCenterPoint.y);
        bigCircleAnimator = ValueAnimator.ofObject(new BezierEvaluator(pointBezier, getPointF()),
                new PointF(endX, endY), getPointF());
        bigCircleAnimator.setInterpolator(new DecelerateInterpolator());
        bigCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF curPoint = (PointF) valueAnimator.getAnimatedValue();
                //计算两圆圆心距离，判断是否需要停止
                if (calculateCenterDistance(curPoint, mSmallCircleCenterPoint)) {
                    // Applied only without a collision; otherwise this animator has already been
                    // cancelled and the leave animation started.
                    mBigCircleCenterPoint.x = (int) curPoint.x;
                    mBigCircleCenterPoint.y = (int) curPoint.y;
                    invalidate();
                }
            }
        });
        // Milliseconds, so each path lasts 100 seconds and the leave animation 300, unless
        // cancelled sooner.
        bigCircleAnimator.setDuration(mAnimTime);
        bigCircleAnimator.start();
    }

    private void startBezierValueAnimatorSmall(final int endX, final int endY) {
        PointF pointBezier = new PointF(mSmallCircleCenterPoint.x, mSmallCircleCenterPoint.y);
        smallCircleAnimator =
                ValueAnimator.ofObject(new BezierEvaluator(pointBezier, getPointF()),
                        new PointF(endX, endY), getPointF());
        smallCircleAnimator.setInterpolator(new DecelerateInterpolator());
        smallCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF curPoint = (PointF) valueAnimator.getAnimatedValue();
                //计算两圆圆心距离，判断是否需要停止
                if (calculateCenterDistance(curPoint, mBigCircleCenterPoint)) {
                    mSmallCircleCenterPoint.x = (int) curPoint.x;
                    mSmallCircleCenterPoint.y = (int) curPoint.y;
                    invalidate();
                }

            }
        });
        smallCircleAnimator.setDuration(mAnimTime);
        smallCircleAnimator.start();
    }

    /**
     * 返回一个随机坐标
     *
     * @return 坐标
     */
    private PointF getPointF() {
        PointF pointF = new PointF();
        // x falls in [0, width) and y in [0, width/3), keeping targets in a band near the top;
        // nextInt needs a positive bound, so width must be at least 3.
        pointF.x = mRandom.nextInt(ScreenUtils.getScreenWidth());
        pointF.y = mRandom.nextInt(ScreenUtils.getScreenWidth() / 3);
        return pointF;
    }

    public class BezierEvaluator implements TypeEvaluator<PointF> {

        private PointF mControlP1;
        private PointF mControlP2;

        public BezierEvaluator(PointF mControlP1, PointF mControlP2) {
            this.mControlP1 = mControlP1;
            this.mControlP2 = mControlP2;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            float t = 1f - fraction;
            PointF point = new PointF();//画坐标轨迹
            // Cubic Bézier with t = 1 - fraction: weights t³, 3t²f, 3tf², f³ on start, two
            // controls and end; fraction 0.5 gives 1/8, 3/8, 3/8, 1/8.
            point.x = startValue.x * (t * t * t) + (3 * t * t * fraction) * mControlP1.x + (3 * t * fraction * fraction) * mControlP2.x + endValue.x * (fraction * fraction * fraction);
            point.y = startValue.y * (t * t * t) + (3 * t * t * fraction) * mControlP1.y + (3 * t * fraction * fraction) * mControlP2.y + endValue.y * (fraction * fraction * fraction);
            return point;
        }
    }

    /**
     * 清除动画的东西
     */
    public void clearResource() {
        // Nulling each field after cancelling makes a repeated call do nothing.
        if (null != leaveAnimator) {
            leaveAnimator.cancel();
            leaveAnimator = null;
        }
        if (null != smallCircleAnimator) {
            smallCircleAnimator.cancel();
            smallCircleAnimator = null;
        }
        if (null != bigCircleAnimator) {
            bigCircleAnimator.cancel();
            bigCircleAnimator = null;
        }
    }

}
