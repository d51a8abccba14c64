/*
 * Draws one month of a price calendar: a Sunday-first weekday header, then rows of day cells
 * showing the date, the price and a stock label, and it resolves taps to days. Text heights and
 * margins are fixed once in the constructor. updateData stores the month model and derives the day
 * count, the first weekday and the row split from its date, then requests layout and a redraw;
 * onMeasure and onDraw both read these derived values. Day N is read from mDatas at index N - 1,
 * and selection state lives in the item models, not in the view.
 */
package com.beldavik.view.pricecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.pricecalendar.model.CalendarDataModel;
import com.beldavik.view.pricecalendar.model.CalendarItemModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarMonthNewView extends View {

    //每一列的宽度
    int columnWidth;
    //每一个日期item高度
    int itemHeight;
    //头部标题的高度
    int weekHeaderHeight;
    //头中的高度
    int weekTitleHeight;
    //星期几的margin
    int weekTitleMargin;
    //距离底部的高度
    int weekHeaderMargin;
    //日期距离topmargin
    int dateTopMargin;
    //日期距离底部的足边距
    int dateBottomMargin;
    //价格距离topmargin
    int priceTopMargin;
    //文字标准距离topmargin
    int descTopMargin;
    //日期文字的高度
    int dateTextHeight;
    //价格文字的高度
    int priceTextHeight;
    //文字说明的高度
    int descTextHeight;


    /**
     * Badge drawn in the bottom-right corner of a checked cell; the cast requires the resource to
     * be a bitmap drawable.
     */
    BitmapDrawable mPicSelectMark;
    /**
     * One column per weekday; used for column width, row splitting and hit testing.
     */
    private int defaultColumnNum = 7;
    //当前页面数据
    CalendarDataModel dataModel;
    private int mBgAngle;
    private OnItemClickListener onDayClickListener;

    public interface OnItemClickListener {
        void onItemClick(int postion, CalendarItemModel itemModel);
    }

    /**
     * Index 0 is Sunday, which matches firstIndex = DAY_OF_WEEK - 1, since Calendar.SUNDAY is 1.
     */
    private String[] mDefaultWeekTitle = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * These are resource ids; initDefaultData resolves them to pixel sizes and colors.
     */
    private int mDefaultDateTextSize = R.dimen.font12sp;
    private int mDefaultDescTextSize = R.dimen.font10sp;
    private int mDefaultWeekColor = R.color.cFF555555;
    private int mDefaultNoUseTextColor = R.color.cFFAAAAAA;
    private int mDefaultPriceColor = R.color.cFFFF8B00;
    private int mDefaultBgColor = R.color.cFFF7DE;
    /**
     * Corner radius in dp, converted to px into mBgAngle.
     */
    private int mDefaultBgAngle = 4;


    //开始字体大小
    private float mDateTextSize;
    private float mDescTextSize;
    //星期几的文字颜色
    private int mWeekColor;
    //不可以使用文字颜色
    private int mNoUseColor;
    //价格颜色
    private int mPriceColor;
    //底部背景颜色
    private int mBgColor;
    //时区
    int timeZone;
    //当前月一共有几天
    private int dayOfMonth;
    //当前月1号在星期几
    private int firstIndex;
    //总共有几行
    private int lineNum;
    //第一行有几个日期
    private int firstLineNum;
    //最后一行有几个日期
    private int lastLineNum;

    private Paint mFontPaint;
    private Paint mBgPaint;

    public CalendarMonthNewView(Context context) {
        this(context, null);
    }

    public CalendarMonthNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarMonthNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMonthView();
    }

    /**
     * Order matters: the paints must exist, and the text sizes must be loaded, before
     * initWeekHeight and initDateHeight measure text with them.
     */
    private void initMonthView() {
        initPage();
        initDefaultData();
        initWeekHeight();
        initDateHeight();
    }

    private void initPage() {
        mFontPaint = new Paint();
        mBgPaint = new Paint();
        mPicSelectMark = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_calendar_checked);
    }

    /**
     * 初始化默认数据
     */
    private void initDefaultData() {
        mDateTextSize = getResources().getDimension(mDefaultDateTextSize);
        mDescTextSize = getResources().getDimension(mDefaultDescTextSize);
        mWeekColor = getResources().getColor(mDefaultWeekColor);
        mNoUseColor = getResources().getColor(mDefaultNoUseTextColor);
        mPriceColor = getResources().getColor(mDefaultPriceColor);
        mBgColor = getResources().getColor(mDefaultBgColor);
        mBgAngle = UIsUtils.dipToPx(mDefaultBgAngle);

    }


    /**
     * Height is the header plus one itemHeight per row, so it is only the header until updateData
     * sets lineNum. columnWidth divides the padded width by 7 with integer division, so up to 6
     * leftover px stay unused after the last column.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //这么操作是为了适配padding
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart() - getPaddingEnd();
        columnWidth = measuredWidth / defaultColumnNum;

        int height = weekHeaderHeight + itemHeight * lineNum;
        int defaultSize = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(defaultSize, height);
    }

    /**
     * 初始化星期的高度
     */
    private void initWeekHeight() {
        mFontPaint.setAntiAlias(true);
        mFontPaint.setTextSize(mDateTextSize);
        // Measured from a sample glyph at the date text size.
        weekTitleHeight = getFontHeight(mFontPaint, "日");
        //星期标题距离顶部的距离
        weekTitleMargin = UIsUtils.dipToPx(10);

        weekHeaderMargin = UIsUtils.dipToPx(15);
        // Header = gap above the titles + title height + gap below them; rows start at this y.
        weekHeaderHeight = weekTitleHeight + weekTitleMargin + weekHeaderMargin;
    }


    /**
     * 初始化日期的高度
     */
    private void initDateHeight() {
        mFontPaint.setAntiAlias(true);
        mFontPaint.setTextSize(mDateTextSize);
        //获取日期字体的高度
        dateTextHeight = getFontHeight(mFontPaint, "10");

        mFontPaint.setTextSize(mDescTextSize);
        priceTextHeight = getFontHeight(mFontPaint, "¥999");
        descTextHeight = getFontHeight(mFontPaint, "充足");
        // Clears the measuring settings; drawString sets size, color and typeface itself on every
        // call.
        mFontPaint.reset();

        dateTopMargin = UIsUtils.dipToPx(5);
        dateBottomMargin = UIsUtils.dipToPx(10);
        priceTopMargin = UIsUtils.dipToPx(5);
        descTopMargin = UIsUtils.dipToPx(5);

        // Cell height stacks the date, price and stock lines with their margins; row placement and
        // hit testing both divide or step by it.
        itemHeight = dateTopMargin + dateTextHeight + dateBottomMargin
                + priceTopMargin + priceTextHeight
                + descTopMargin + descTextHeight;

    }

    /**
     * With lineNum still 0, before updateData, only the weekday header is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWeekTitle(canvas);
        drawDayAndPre(canvas);
    }

    /**
     * 解析日期
     */
    private void analysePageData() {
        //获得起始位置 日期
        Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        // monthDate is parsed as yyyy-MM-dd in the given time zone; firstIndex comes from the
        // weekday of this exact date, so the grid is right only when that date is the first of the
        // month.
        long oTime = TimeUtils.string2Millis(dataModel.monthDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone);
        calendar.setTimeInMillis(oTime);
        //获取本月有多少天
        dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //1号是星期几
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Example: 31 days starting Wednesday gives firstIndex 3 and firstLineNum 4. leaveNum then
        // goes 27, 20, 13, 6, and the final 6 becomes the last row, so there are 5 rows of
        // 4+7+7+7+6.
        lineNum = 1;
        firstLineNum = defaultColumnNum - firstIndex;
        lastLineNum = 0;
        int leaveNum = dayOfMonth - firstLineNum;
        // The loop stops at leaveNum <= 7, so a full final week is still the last row: 28 days
        // from Sunday gives leaveNum 21, 14, 7, then lineNum 4 with lastLineNum 7.
        while (leaveNum > defaultColumnNum) {
            lineNum++;
            leaveNum = leaveNum - defaultColumnNum;
        }
        if (leaveNum > 0) {
            lineNum++;
            lastLineNum = leaveNum;
        }
    }

    /**
     * 绘制日期和价格
     */
    private void drawDayAndPre(Canvas canvas) {
        // Row 0 starts at column firstIndex with item index 0. Row i > 0 starts at column 0 with
        // index firstLineNum + (i - 1) * 7; for example, firstLineNum 4 and i = 2 give index 11,
        // which is day 12. curY moves down one itemHeight for each row after the first.
        int curY = weekHeaderHeight;
        for (int i = 0; i < lineNum; i++) {
            if (i == 0) {
                //draw First Line
                drawDayAndPre(canvas, curY, firstLineNum, 0, firstIndex);
            } else if (i == lineNum - 1) {
                //draw Last Line
                curY += itemHeight;
                drawDayAndPre(canvas, curY, lastLineNum, firstLineNum + (i - 1) * defaultColumnNum, 0);
            } else {
                //draw 中间
                curY += itemHeight;
                drawDayAndPre(canvas, curY, defaultColumnNum, firstLineNum + (i - 1) * defaultColumnNum, 0);
            }
        }
    }

    /**
     * 按行排列
     *
     * @param curY         当前位移位置
     * @param lineNum      一行有多少个
     * @param position     本行第一个日期在数据中的位置
     * @param columRealPos 真实的位置
     */
    private void drawDayAndPre(Canvas canvas, int curY, int lineNum, int position, int columRealPos) {
        // columRealPos shifts only the first row, so that day 1 lands under its weekday.
        int curX = getPaddingStart();
        for (int i = 0; i < lineNum; i++) {
            int columRealXPos = curX + (i + columRealPos) * columnWidth;
            // Requires mDatas to hold at least dayOfMonth items in day order.
            CalendarItemModel itemModel = dataModel.mDatas.get(position + i);
            //如果日期是过期的，则只绘制日期
            if (itemModel.isOldDate) {
                int curLineDayY = curY + dateTopMargin;
                // Past days show only a grey date, at the same height as the dates of active days.
                drawString(canvas, curLineDayY + dateBottomMargin / 2, columRealXPos,
                        String.valueOf(itemModel.dayDate), false, mNoUseColor,
                        mDateTextSize, dateTextHeight);
            } else {
                if (itemModel.isChecked) {
                    mBgPaint.setAntiAlias(true);
                    mBgPaint.setColor(mBgColor);
                    // The highlight spans the whole column from below the top margin to the cell
                    // bottom, with mBgAngle px corners.
                    RectF rectF = new RectF(columRealXPos, curY + dateTopMargin,
                            columRealXPos + columnWidth, curY + itemHeight);
                    canvas.drawRoundRect(rectF, mBgAngle, mBgAngle, mBgPaint);
                    mBgPaint.reset();

                    mBgPaint.setAntiAlias(true);
                    int offsetSize = UIsUtils.dipToPx(10);
                    Rect rect = new Rect(0, 0, mPicSelectMark.getBitmap().getWidth(),
                            mPicSelectMark.getBitmap().getHeight());
                    // A 10dp square at the cell's bottom-right corner; the whole bitmap is scaled
                    // into it.
                    RectF picRectF = new RectF(columRealXPos + columnWidth - offsetSize,
                            curY + itemHeight - offsetSize,
                            columRealXPos + columnWidth,
                            curY + itemHeight);
                    canvas.drawBitmap(mPicSelectMark.getBitmap(), rect, picRectF, mBgPaint);

                }

                //绘制日期
                drawString(canvas, curY + dateTopMargin + dateBottomMargin / 2, columRealXPos,
                        String.valueOf(itemModel.dayDate), true, mWeekColor,
                        mDateTextSize, dateTextHeight);
                //绘制文字
                if (itemModel.isSale == 1) {
                    String text = "";
                    // Stock type 3 shows a count, so a count of zero or less means sold out: the
                    // price is greyed and the label reads 售罄. isItemClick rejects the same case.
                    if (itemModel.sotckType == 3
                            && itemModel.stockQuantity <= 0) {
                        //设置价格
                        int curLineDayY = curY + dateTopMargin + dateBottomMargin / 2 + dateTextHeight;
                        drawString(canvas, curLineDayY + priceTopMargin, columRealXPos,
                                "¥" + CommonUtils.doubleTransFix(itemModel.price), false,
                                mNoUseColor, mDescTextSize, priceTextHeight);
                        //售罄
                        text = "售罄";
                    } else {
                        //设置价格
                        int curLineDayY = curY + dateTopMargin + dateBottomMargin / 2 + dateTextHeight;
                        // The price is bold only on the selected day.
                        drawString(canvas, curLineDayY + priceTopMargin, columRealXPos,
                                "¥" + CommonUtils.doubleTransFix(itemModel.price), itemModel.isChecked, mPriceColor,
                                mDescTextSize, priceTextHeight);
                        //正常显示
                        if (itemModel.sotckType == 1) {
                            text = "充足";
                        } else if (itemModel.sotckType == 2) {
                            text = "需确认";
                        } else {
                            // Any other stock type shows the remaining count.
                            text = "余" + itemModel.stockQuantity;
                        }
                    }


                    // The label's y adds up the date and price lines, so it sits below both.
                    int curLineDescY = curY + dateTopMargin + dateBottomMargin / 2
                            + dateTextHeight + priceTopMargin + priceTextHeight;
                    drawString(canvas, curLineDescY + descTopMargin, columRealXPos,
                            text,
                            false, mWeekColor,
                            mDescTextSize, descTextHeight);
                }

            }
        }
    }

    /**
     * 绘制星期标题
     */
    private void drawWeekTitle(Canvas canvas) {
        // Each title is centered in its column, with its box top at weekTitleMargin.
        int size = mDefaultWeekTitle.length;
        int curX = getPaddingStart();
        for (int i = 0; i < size; i++) {
            int columRealPos = curX + columnWidth * i;
            drawString(canvas, weekTitleMargin, columRealPos,
                    mDefaultWeekTitle[i], false, mWeekColor, mDateTextSize, weekTitleHeight);
        }
    }


    /**
     * 在特定的位置，绘制文本
     *
     * @param curY       在屏幕Y轴的基准位置
     * @param curColumX  当前列的X坐标
     * @param drawString 绘制的文本
     * @param isBold     是否加粗
     * @param color      颜色
     */
    private void drawString(Canvas canvas, int curY, int curColumX,
                            String drawString, boolean isBold, int color, float dateTextSize, int textHeight) {
        mFontPaint.setAntiAlias(true);
        mFontPaint.setTextSize(dateTextSize);
        mFontPaint.setColor(color);
        if (isBold) {
            mFontPaint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            mFontPaint.setTypeface(Typeface.DEFAULT);
        }
        int fontLenth = getFontLength(mFontPaint, drawString);
        // Centers the text in its column: a 100 px column with 30 px of text starts 35 px in.
        int paddingWidth = (columnWidth - fontLenth) / 2;
        // curY is the top of a box textHeight tall; the baseline offset centers the text
        // vertically inside it.
        canvas.drawText(drawString, paddingWidth + curColumX,
                curY + getBaselineY(mFontPaint, textHeight), mFontPaint);
        // Reset after each draw because callers change bold, color and size.
        mFontPaint.reset();
    }

    /**
     * 返回指定笔和文字的居中绘制时的基线Y坐标
     */
    private float getBaselineY(Paint paint, int strHeight) {
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Example: strHeight 20, top -30, bottom 8 gives 10 + 19 - 8 = 21 px below the box top.
        return (float) (strHeight * 1.0 / 2 + (fmi.bottom - fmi.top) / 2 - fmi.bottom);
    }

    /**
     * 刷新绘制
     */
    public void update() {
        // Redraws from the current models, for example after isChecked changes; it does not
        // remeasure.
        invalidate();
    }

    /**
     * 获得字体的高度
     *
     * @return 字体高度
     */
    private int getFontHeight(Paint paint, String text) {
        Rect rect = new Rect();
        // Bounds come from the glyphs actually drawn, so the measured heights depend on the sample
        // strings.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * 获得字体的宽度
     *
     * @return 字体宽度
     */
    private int getFontLength(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift selects a day.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            int dayFromLocation = getDayFromLocation(x, y);
            //判断是否处于被选中状态
            if (onDayClickListener != null && dayFromLocation > 0) {
                // The hit-tested day is 1-based, and items are 0-based.
                int dayPos = dayFromLocation - 1;
                if (isItemClick(dayPos)) {
                    onDayClickListener.onItemClick(dayPos, dataModel.mDatas.get(dayPos));
                }
            }
        }
        // Always consumes the event, so that the view keeps receiving the gesture and ACTION_UP
        // arrives.
        return true;
    }


    private int getDayFromLocation(float x, float y) {
        int padding = getPaddingStart();
        // Hit testing uses the view width, as the drawn grid does, also when the view is narrower
        // than the screen.
        if (x < padding || x > getWidth() - padding) {
            return -1;
        }
        if (y < weekHeaderHeight) {
            return -1;
        }
        // The row is counted from the top edge of the first date row.
        int row = (int) ((y - weekHeaderHeight) / itemHeight);
        // Column is 1-based. Example: with firstIndex 3, a tap in the fifth cell of row 0 gives
        // column 5 and day 5 - 3 = 2. Row 1, first cell gives 1 - 3 + 7 = 5.
        int column = (int) (((x - padding) * defaultColumnNum) / (getWidth() - (padding * 2))) + 1;
        int day = column - firstIndex + row * defaultColumnNum;
        // Results outside 1..dayOfMonth fall on the blank cells before day 1 or after the last
        // day.
        if (dataModel != null && dataModel.mDatas != null && day >= 1 && day <= dayOfMonth) {
            return day;
        }
        return -1;
    }

    //判断item是否可以点击
    private boolean isItemClick(int postion) {

        // A day is selectable only when it is not past, not already checked, on sale, and not sold
        // out.
        CalendarItemModel calendarItemModel = dataModel.mDatas.get(postion);
        //判断是否是可售时间
        if (calendarItemModel.isOldDate) {
            return false;
        }
        if (calendarItemModel.isChecked) {
            return false;
        }
        //是否可售的
        if (calendarItemModel.isSale != 1) {
            return false;
        }
        //如果显示数值，则判断是否有库存
        if (calendarItemModel.sotckType == 3
                && calendarItemModel.stockQuantity <= 0) {
            return false;
        }
        return true;
    }


    /**
     * The model is kept by reference, so later edits to its items appear on the next update()
     * redraw.
     */
    public void updateData(CalendarDataModel monthDataModel, int timeZoneInfo,
                           OnItemClickListener dayClickListener) {
        // The listener is stored before drawing; dealInfo asks for a remeasure, so the layout
        // height follows the new lineNum.
        dataModel = monthDataModel;
        timeZone = timeZoneInfo;
        onDayClickListener = dayClickListener;
        dealInfo();
    }

    //外部设置数据结束，开始处理数据
    private void dealInfo() {
        // Must run before requestLayout and invalidate, because onMeasure and onDraw read lineNum,
        // firstIndex and the row counts.
        analysePageData();
        requestLayout();
        invalidate();
    }
}
