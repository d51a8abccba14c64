/*
 * Shows refund progress entries as inflated rows and paints a timeline over them. setTimeLineInfo
 * adds one row per entry through addItem. Depending on the last entry's status, it then appends a
 * row for the next step and sets isfinish. The addView override puts a title row before the first
 * entry, so entry rows start at child index 1. onDraw reads the rows' positions to draw a line
 * from the first entry row to the last, with a dot on each row in between and an icon at each end;
 * the icon at the last row depends on isfinish. Sizes and colours come from the XML attributes
 * read in the constructor.
 */
package com.beldavik.view.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.RefundDetailBean;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TimelineLayout extends LinearLayout {

    private int mLineMarginTop;
    private int mLineMarginLeft;
    private int mLineStrokeWidth;
    private int mLineColor;
    private int mPointSize;
    private int mPointColor;

    private Paint mLinePaint;
    private Paint mPointPaint;
    private int mFirstX;
    private int mFirstY;
    private int mLastX;
    private int mLastY;
    /**
     * Set only by setTimeLineInfo, when the last entry's status is 1, 2 or 3; drawTimeline then
     * puts the finish icon on the last row instead of the start icon.
     */
    private boolean isfinish = false;

    private Bitmap mIcon;
    private Bitmap mIconFinish;

    private Context mContext;

    /**
     * Each non-empty list passed to setTimeLineInfo is appended here; nothing in this class clears
     * it.
     */
    public ArrayList<RefundDetailBean.ChangeLogResults> timeLineBeans = new ArrayList<>();

    public TimelineLayout(Context context) {
        this(context, null);
    }

    public TimelineLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimelineLayout);


        // The default values are used as raw pixels and are not converted from dp, so an unset
        // attribute gives a 10px margin and a 2px line.
        mLineMarginLeft = typedArray.getDimensionPixelOffset(R.styleable.TimelineLayout_line_margin_left, 10);
        mLineMarginTop = typedArray.getDimensionPixelOffset(R.styleable.TimelineLayout_line_margin_top, 10);
        mLineStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.TimelineLayout_line_width, 2);
        mLineColor = typedArray.getColor(R.styleable.TimelineLayout_line_color, 0xfff4f4f4);

        // Used as the circle radius in drawBetweenLine, not as a diameter.
        mPointSize = typedArray.getDimensionPixelSize(R.styleable.TimelineLayout_point_size, 6);
        mPointColor = typedArray.getColor(R.styleable.TimelineLayout_point_color, 0xffffc824);

        int start = typedArray.getResourceId(R.styleable.TimelineLayout_icon_start_drawable, R.drawable.ic_refund_start);
        // The cast requires the resource to be a bitmap drawable; mIcon stays null if no drawable
        // is returned, and the draw methods then fail when they read its width.
        BitmapDrawable start_icon = (BitmapDrawable) context.getResources().getDrawable(start);
        if (start_icon != null) {
            mIcon = start_icon.getBitmap();
        }

        int finish = typedArray.getResourceId(R.styleable.TimelineLayout_icon_start_drawable, R.drawable.ic_refund_finish);
        BitmapDrawable finish_icon = (BitmapDrawable) context.getResources().getDrawable(finish);
        if (finish_icon != null) {
            mIconFinish = finish_icon.getBitmap();
        }

        typedArray.recycle();
        // A ViewGroup skips onDraw by default; without this call the timeline would never be
        // painted.
        setWillNotDraw(false);
        initView(context);

    }

    private void initView(Context context) {
        mContext = context;
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setDither(true);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(mLineStrokeWidth);

        mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setDither(true);
        mPointPaint.setColor(mPointColor);
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only this single-argument overload inserts the title row, when the layout is still empty;
     * rows added through other addView overloads skip that step.
     */
    @Override
    public void addView(View child) {
        // The first child is always the title row
        if (getChildCount() == 0) {
            // Inflating with a null parent means the layout_ attributes on the title row's root
            // are ignored, and LinearLayout applies its default layout params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_timeline_title, null, false);

            super.addView(view);
        }
        super.addView(child);

    }

    public int getLineMarginLeft() {
        return mLineMarginLeft;
    }

    public void setLineMarginLeft(int lineMarginLeft) {
        this.mLineMarginLeft = lineMarginLeft;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTimeline(canvas);
    }

    /**
     * The child count includes the title row. With 1 child nothing is drawn, with 2 children only
     * the start icon is drawn, and with more the full line is drawn. For example, 3 entries give 4
     * children: a line from child 1 to child 3, dots at children 1 and 2, and the end icon at
     * child 3.
     */
    private void drawTimeline(Canvas canvas) {
        int childs = getChildCount();
        if (childs > 1) {
            if (childs > 2) {
                calculate();
                drawBetweenLine(canvas);
                drawFirstPoint(canvas);
                if (isfinish) {
                    drawLastIcon(canvas);
                } else {
                    drawLastIconOter(canvas);
                }

            } else {

                if (childs == 2) {
                    drawFirstPoint(canvas);
                }
            }
        }
    }

    /**
     * The y value is the row's top plus its top padding plus the line margin; for example, a top
     * of 100 with 8 padding and a 10 margin gives 118. The x value is always mLineMarginLeft,
     * measured from this layout's left edge.
     */
    private void calculate() {
        View firstView = getChildAt(1);
        if (firstView != null) {
            int top = firstView.getTop();
            mFirstX = mLineMarginLeft;
            mFirstY = top + firstView.getPaddingTop() + mLineMarginTop;
        }

        View lastView = getChildAt(getChildCount() - 1);
        if (lastView != null) {
            int top = lastView.getTop();
            mLastX = mLineMarginLeft;
            mLastY = top + lastView.getPaddingTop() + mLineMarginTop;
        }
    }


    private void drawBetweenLine(Canvas canvas) {
        // The line is painted before the dots and icons so they sit on top of it. The loop stops
        // before the last row, which gets only its icon; the dot on the first row is covered by
        // the start icon drawn after it.
        canvas.drawLine(mFirstX, mFirstY, mLastX, mLastY, mLinePaint);
        int childs = getChildCount() - 1;
        for (int i = 1; i < childs; i++) {
            View itemView = getChildAt(i);
            int top = itemView.getTop() + itemView.getPaddingTop() + mLineMarginTop;
            canvas.drawCircle(mFirstX, top, mPointSize, mPointPaint);
        }
    }


    /**
     * This method recomputes the first point itself because in the two-child case calculate is not
     * run.
     */
    private void drawFirstPoint(Canvas canvas) {
        View firstView = getChildAt(1);
        if (firstView != null) {
            int top = firstView.getTop();
            mFirstX = mLineMarginLeft;
            mFirstY = top + firstView.getPaddingTop() + mLineMarginTop;
            // Shifting by half the bitmap's width and height centres the icon on the point; a 24px
            // icon at x=10 is drawn from x=-2.
            canvas.drawBitmap(mIcon, mFirstX - (mIcon.getWidth() >> 1), mFirstY - (mIcon.getHeight() >> 1), null);
        }
    }

    private void drawLastIcon(Canvas canvas) {
        View lastView = getChildAt(getChildCount() - 1);
        if (lastView != null) {
            int top = lastView.getTop();
            mLastX = mLineMarginLeft;
            mLastY = top + lastView.getPaddingTop() + mLineMarginTop;
            canvas.drawBitmap(mIconFinish, mLastX - (mIconFinish.getWidth() >> 1), mLastY - (mIconFinish.getHeight() >> 1), null);
        }
    }

    /**
     * Same placement as drawLastIcon, but it uses the start icon for a timeline that is not marked
     * finished.
     */
    private void drawLastIconOter(Canvas canvas) {
        View lastView = getChildAt(getChildCount() - 1);
        if (lastView != null) {
            int top = lastView.getTop();
            mLastX = mLineMarginLeft;
            mLastY = top + lastView.getPaddingTop() + mLineMarginTop;
            canvas.drawBitmap(mIcon, mLastX - (mIcon.getWidth() >> 1), mLastY - (mIcon.getHeight() >> 1), null);
        }
    }

    /**
     * A null or empty list changes nothing. Rows are added in list order, after any rows already
     * present, so repeated calls append more rows.
     */
    public void setTimeLineInfo(List<RefundDetailBean.ChangeLogResults> timeInfo) {
        if (timeInfo != null && timeInfo.size() > 0) {
            timeLineBeans.addAll(timeInfo);
            RefundDetailBean.ChangeLogResults timeLineBean;
            for (int i = 0; i < timeInfo.size(); i++) {
                timeLineBean = timeInfo.get(i);
                addItem(timeLineBean);
                // After the last entry, append the next expected step
                if (i == timeInfo.size() - 1) {
                    switch (timeLineBean.status) {
                        case 1:
                            isfinish = true;
                            timeLineBean = new RefundDetailBean.ChangeLogResults();
                            timeLineBean.status = 2;
                            addItem(timeLineBean);
                            break;
                        case 2:
                            isfinish = true;
                            timeLineBean = new RefundDetailBean.ChangeLogResults();
                            timeLineBean.status = 3;
                            addItem(timeLineBean);
                            break;
                        case 3:
                            isfinish = true;
                            timeLineBean = new RefundDetailBean.ChangeLogResults();
                            timeLineBean.status = 5;
                            addItem(timeLineBean);
                            break;
                    }
                }
            }
        }

    }


    private void addItem(RefundDetailBean.ChangeLogResults timeLineBean) {
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_timeline_content, null, false);
        // Statuses 1 to 4 each have their own label; any other value, including the 5 appended by
        // setTimeLineInfo, gets the default label.
        switch (timeLineBean.status) {
            case 1:
                ((TextView) childView.findViewById(R.id.tv_action)).setText("退款申请");

                break;
            case 2:
                ((TextView) childView.findViewById(R.id.tv_action)).setText("退款审核");
                break;
            case 3:
                ((TextView) childView.findViewById(R.id.tv_action)).setText("退款确认");
                break;

            case 4:
                ((TextView) childView.findViewById(R.id.tv_action)).setText("退款拒绝");
                break;
            default:
                ((TextView) childView.findViewById(R.id.tv_action)).setText("退款完成");
                break;
        }

        // If the comment is missing or createTime is zero, the status view is hidden and the time
        // view keeps its inflated state.
        if (timeLineBean.comment == null || timeLineBean.createTime == 0) {
            childView.findViewById(R.id.tv_action_status).setVisibility(View.GONE);
        } else {

            ((TextView) childView.findViewById(R.id.tv_action_time)).setText(timeLineBean.comment);
            ((TextView) childView.findViewById(R.id.tv_action_status)).setText(TimeUtils.millis2String(timeLineBean.createTime));
            // A tap toggles tv_action_time and swaps the arrow on tv_action_status: the down arrow
            // when the comment is hidden, the up arrow when it is shown. The starting visibility
            // comes from the row layout.
            childView.findViewById(R.id.tv_action_status).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    TextView textView = childView.findViewById(R.id.tv_action_status);
                    View time = childView.findViewById(R.id.tv_action_time);
                    if (time.getVisibility() == View.VISIBLE) {
                        time.setVisibility(View.GONE);
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_arrow_down, 0);
                    } else {
                        time.setVisibility(View.VISIBLE);
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_arrow_up, 0);
                    }
                    // The click is reported to the analytics helper after the toggle has been
                    // applied.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // This goes through the overriding addView, so adding the first row also inserts the title
        // row above it.
        this.addView(childView);
    }
}
