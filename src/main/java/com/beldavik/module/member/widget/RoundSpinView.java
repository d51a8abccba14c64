/*
 * Draws a large ring with one icon and one label per membership level placed along it, and lets
 * callers turn the ring so a chosen level sits at its bottom point. Each level has a PosInfo
 * holding its angle in degrees, its point on the circle and its icon. setPosInfo creates these
 * entries, computeCoordinates turns the angles into points from the centre and radius found in
 * onMeasure, and onDraw paints them. setLevelNames rebuilds every entry with dark icons, so
 * setMemberLevel has to be called after it for the reached levels to show their icons.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.beldavik.R;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;

import java.util.List;

public class RoundSpinView extends View {
    //画笔
    private Paint mPaint;
    private Paint mInside1Paint;
    private Paint mInside2Paint;
    //①分割的区域数
    private String[] mContentStr = {"普卡", "白金", "钻石", "黑金"};

    //②圆心
    private int mPointX = 0;
    private int mPointY = 0;
    //③半径
    private int mRadius = 0;

    //位置参数列表
    private PosInfo[] mPosInfoList;

    private PaintFlagsDrawFilter mPfd;
    /**
     * Index of the highest reached level; setMemberLevel keeps it inside the list bounds.
     */
    private int mMemberLevel = 0;

    public RoundSpinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mInside1Paint = new Paint();
        mInside2Paint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.cFF141414));
        mPaint.setStrokeWidth(SizeUtils.dp2px(8));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mInside1Paint.setColor(getResources().getColor(R.color.cFF313131));
        mInside1Paint.setStrokeWidth(SizeUtils.dp2px(2));
        mInside1Paint.setAntiAlias(true);
        mInside1Paint.setStyle(Paint.Style.STROKE);

        mInside2Paint.setColor(getResources().getColor(R.color.c261C1C1C));
        mInside2Paint.setStrokeWidth(SizeUtils.dp2px(6));
        mInside2Paint.setAntiAlias(true);
        mInside2Paint.setStyle(Paint.Style.STROKE);

        setPosInfo();

        mPfd = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    }


    /**
     * 计算每个区域各自返回的角度的对应坐标
     */
    private void computeCoordinates() {
        for (int i = 0; i < mContentStr.length; i++) {
            PosInfo info = mPosInfoList[i];
            // Canvas y grows downward, so angle 90 gives (centre x, centre y + radius), the lowest
            // point of the circle, and smaller angles move the point to the right.
            info.posX = mPointX + (float) (mRadius * Math.cos(Math.toRadians(info.angle)));
            info.posY = mPointY + (float) (mRadius * Math.sin(Math.toRadians(info.angle)));
        }
    }

    /**
     * 画中间的图片
     *
     * @param canvas 画布
     * @param bitmap 图片
     */
    private void drawInCenter(Canvas canvas, Bitmap bitmap, float posX, float posY) {
        Rect rect = new Rect();
        // dp2px returns whole pixels, so this halving truncates: when 7dp is 21px the half-size is
        // 10 and the square is 20px wide.
        float halfBitmapWidth = SizeUtils.dp2px(7) / 2;
        rect.left = (int) (posX - halfBitmapWidth);
        rect.right = (int) (posX + halfBitmapWidth);
        rect.top = (int) (posY - halfBitmapWidth);
        rect.bottom = (int) (posY + halfBitmapWidth);
        canvas.setDrawFilter(mPfd);
        canvas.drawBitmap(bitmap, null, rect, mPaint);
    }

    /**
     * 画中间的文字
     *
     * @param canvas 画布
     * @param pos    序号
     */
    private void drawText(Canvas canvas, int pos) {
        canvas.save();
        PosInfo info = mPosInfoList[pos];
        Paint textP = new Paint();
        int textColor;
        if (pos <= mMemberLevel) {
            textColor = R.color.cFFBCA067;
        } else {
            textColor = R.color.cFF555555;
        }
        textP.setStyle(Paint.Style.STROKE);
        textP.setColor(getResources().getColor(textColor));
        textP.setAntiAlias(true);
        textP.setTextSize(SizeUtils.dp2px(10));
        // Rotating by angle minus 90 leaves the label upright at the bottom point and tilts it
        // along the ring elsewhere, so the 18dp offset below the point always runs outward along
        // the radius.
        double textAngle = info.angle - 90;
        canvas.rotate((float) textAngle, info.posX, info.posY);
        canvas.drawText(mContentStr[pos], info.posX - SizeUtils.dp2px(10), info.posY + SizeUtils.dp2px(18), textP);
        canvas.restore();
    }

    /**
     * 初始化各区域的角度与图标
     */
    private void setPosInfo() {
        mPosInfoList = new PosInfo[mContentStr.length];
        // Levels start at 90 degrees and each next one is 9 degrees smaller, giving 90, 81, 72 and
        // 63 for four levels.
        int angle8 = 90;
        for (int i = 0; i < mContentStr.length; i++) {
            PosInfo info = new PosInfo();
            // Wrapping matters only from the twelfth level on, where 90 - 9 * 11 = -9 is stored as
            // 351.
            if (angle8 >= 360) {
                angle8 = angle8 - 360;
            } else if (angle8 < 0) {
                angle8 = angle8 + 360;
            }


            info.angle = angle8;
            info.icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_oval_dark);
            angle8 = angle8 - 9;

            mPosInfoList[i] = info;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        //绘制圆形区域(分割)
        canvas.drawCircle(mPointX, mPointY, mRadius, mPaint);
        // The 8dp outer stroke covers the radius plus or minus 4dp. The 2dp ring at -9dp covers
        // -10 to -8dp and the 6dp ring at -13dp covers -16 to -10dp, so the two inner rings meet
        // 10dp inside the radius.
        canvas.drawCircle(mPointX, mPointY, mRadius - SizeUtils.dp2px(9), mInside1Paint);
        canvas.drawCircle(mPointX, mPointY, mRadius - SizeUtils.dp2px(13), mInside2Paint);

        for (int i = 0; i < mContentStr.length; i++) {
            PosInfo info = mPosInfoList[i];
            drawInCenter(canvas, info.icon, info.posX, info.posY);
            drawText(canvas, i);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //计算中心点坐标及半径
        //圆心横坐标为布局的中心
        mPointX = this.getMeasuredWidth() / 2;
        // The radius scales with screen width against a base width of 375, not with the view's own
        // size: on a 750px-wide screen it is 600px.
        mRadius = 300 * UIsUtils.getScreenWidth() / 375;
        // The centre sits above the view so that the lowest point of the circle lands 170dp from
        // the top; with a radius over 170dp the centre y is negative and only the bottom arc
        // shows.
        mPointY = SizeUtils.dp2px(170) - mRadius;
        computeCoordinates();
    }

    /**
     * 旋转角度，计算下次坐标
     */
    public void rotateButtons(double angle) {
        for (int i = 0; i < mContentStr.length; i++) {
            PosInfo info = mPosInfoList[i];
            // Wraps by one turn only, which brings the angle back into 0 to 360 whenever the step
            // added lies between -360 and 360.
            info.angle = info.angle + angle;
            if (info.angle < 0) {
                info.angle = info.angle + 360;
            } else if (info.angle >= 360) {
                info.angle = info.angle - 360;
            }
        }
        computeCoordinates();
        invalidate();

    }

    public void setLevelNames(List<VipCardBean> levelNames) {
        if (levelNames == null || levelNames.isEmpty()) {
            return;
        }
        // Rebuilding from 90 degrees drops any earlier rotation and resets every icon to the dark
        // one.
        mContentStr = new String[levelNames.size()];
        for (int i = 0; i < levelNames.size(); i++) {
            mContentStr[i] = levelNames.get(i).levelName;
        }
        setPosInfo();
        computeCoordinates();
        invalidate();
    }

    public void setMemberLevel(int memberLevel) {
        if (mPosInfoList == null || mPosInfoList.length == 0) {
            return;
        }
        // With four levels, 7 becomes 3 and -2 becomes 0.
        mMemberLevel = Math.min(Math.max(memberLevel, 0), mPosInfoList.length - 1);
        for (int i = 0; i < mPosInfoList.length; i++) {
            PosInfo info = mPosInfoList[i];

            int drawableRes;
            if (i <= mMemberLevel) {
                drawableRes = R.drawable.ic_oval_high;
            } else {
                drawableRes = R.drawable.ic_oval_dark;
            }
            info.icon = BitmapFactory.decodeResource(getResources(),
                    drawableRes);

        }
        invalidate();
    }

    public void updateToPosition(int position) {
        if (position < 0 || position >= mPosInfoList.length) {
            return;
        }
        // Turns the ring so this level lands at 90 degrees. With angles 90, 81, 72 and 63,
        // position 2 gives a step of 18 and the angles become 108, 99, 90 and 81.
        rotateButtons(90 - mPosInfoList[position].angle);
    }

    //每个区域的图标、角度及坐标
    class PosInfo {
        double angle;
        float posX;
        float posY;
        Bitmap icon;
    }
}
