/*
 * Draws one month of a hotel check-in/check-out calendar as a seven-column grid and turns taps
 * back into day numbers. updateData must run before measuring or drawing: it stores the month,
 * limits and shared selection, and derives the per-month limit flags and row counts. onMeasure
 * then fixes the column width and height from those counts. onDraw walks the rows and picks each
 * cell's background, colours and labels from the limits, the selection, holiday lookups, weekend
 * column and today. The shared Path and Paints are reset after every draw call, so each call
 * starts from a clean state.
 */
package com.beldavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.travel.CalendarBean;
import com.beldavik.module.common.adapter.DatePickAdapter;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.pricecalendar.hotel.HotelDataManager;
import com.beldavik.view.pricecalendar.hotel.bean.HolidayBean;

import java.util.Calendar;

public class DateMonthNewView extends View {
    private Paint mFontPaint;
    private Paint mBgPaint;
    private Path mPath;
    private int mColumnWidth;//每个item的宽度
    private int mLineHeight;//每个item的高度
    private int mLineSpec;//数字与描述文字的间距
    /**
     * Extra height, 4% of the base row height, added to mLineHeight after mOtherHeight is
     * computed; half of it pushes the check-in/check-out label lower.
     */
    private int mOffHeight;
    /**
     * Vertical slack left in the base row after two spacings, the date text and two description
     * heights; drawing splits it in half above the content.
     */
    private int mOtherHeight;
    /**
     * When true, onMeasure pads this view so the last month can scroll well clear of the bottom.
     */
    private boolean isLast;
    private int mDefaultLineDividerSp = 5; //每行之间的间距
    private int mDefaultBgAngleDp = 8;
    private int mDefaultLineSpecDp = 4;
    private int mDefaultColumnNum = 7; //每行的列数
    /**
     * These hold resource ids, not sizes or colours; initDefaultData resolves them into the fields
     * below.
     */
    private int mDefaultDateTextSize = R.dimen.font16sp;
    private int mDefaultDescTextSize = R.dimen.font10sp;
    private int mDefaultNoUseTextColor = R.color.cFFDDDDD;//不可选
    private int mDefaultSelectItemColor = R.color.cFF333333;//选中字体色
    private int mDefaultNoSelctColor = R.color.cFF555555;//未选择的
    private int mDefaultHolidayColor = R.color.cFFFF8B00;//节日颜色
    private int mDefaultBgSelectColor = R.color.cFFFFD91A;//选中背景色
    private int mDefaultBgSelctRangeColor = R.color.cFFFFF4BF;//范围背景色
    private int mLineDivider; //每行之间的间距
    private float mDateTextSize;
    private float mDescTextSize;
    private int mNoUseTextColor;//不可选
    private int mSelectItemColor;//选中字体色
    private int mNoSelctColor;//未选择的
    private int mHolidayColor;//节日颜色
    private int mBgSelectColor;//选中背景色
    private int mBgSelctRangeColor;//范围背景色
    private int dateTextHeight;//日期文字高度
    private int descTextHeight;//描述文字高度

    /**
     * Read only by saveStateValue, which assumes all three are non-null.
     */
    Calendar minDate;
    Calendar maxDate;
    Calendar todayDate;
    /**
     * Shared selection; getFirst is the check-in day and getLast the check-out day, and its month
     * is compared directly with the 0-based mMonth.
     */
    DatePickAdapter.SelectedDays<CalendarBean> selectedDays;
    DatePickAdapter.OnDayClickListener dayClickListener;
    /**
     * Each flag is true only when its date falls in this view's year and month; minDay, maxDay and
     * todayDay are meaningful only while their flag is true.
     */
    boolean hasMinLimit;
    boolean hasMaxLimit;
    boolean hasToday;
    int minDay;
    int maxDay;
    int todayDay;
    /**
     * Reassigned for every cell during drawing, so it only ever holds the current cell's holiday.
     */
    private HolidayBean mHolidayBean;

    private int mLineNum; //需要画的行数
    private int mFirstLineNum; //第一行需要画的个数
    private int mLastLineNum; //最后一行需要画的个数
    private int bgCornerRadius;// 圆角的角度
    private int mFirstIndex; // 开始的前置空白天数
    private int mYear;
    private int mMonth; //实际月份，在使用的时候+1
    private int mDayOfMonth; //当月的天数
    /**
     * Source of holiday entries, looked up by a date string with a 1-based month.
     */
    private HotelDataManager mHotelDataManager;
    /**
     * Passed to TimeUtils.getTimeZone to choose the zone in which the month's first weekday and
     * length are worked out.
     */
    private int timeZoneOffset;
    public DateMonthNewView(Context context) {
        this(context, null);
    }

    public DateMonthNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateMonthNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMonthView();
    }

    /**
     * initPage must run first, because initDefaultData measures text with mFontPaint.
     */
    private void initMonthView() {
        initPage();
        initDefaultData();
        mHotelDataManager = new HotelDataManager();
    }

    private void initPage() {
        mFontPaint = new Paint();
        mBgPaint = new Paint();
        mPath = new Path();
    }

    private void initDefaultData() {
        mDateTextSize = getResources().getDimension(mDefaultDateTextSize);
        mDescTextSize = getResources().getDimension(mDefaultDescTextSize);
        mNoUseTextColor = getResources().getColor(mDefaultNoUseTextColor);
        mSelectItemColor = getResources().getColor(mDefaultSelectItemColor);
        mNoSelctColor = getResources().getColor(mDefaultNoSelctColor);
        mHolidayColor = getResources().getColor(mDefaultHolidayColor);
        mBgSelectColor = getResources().getColor(mDefaultBgSelectColor);
        mBgSelctRangeColor = getResources().getColor(mDefaultBgSelctRangeColor);
        mFontPaint.setTextSize(mDateTextSize);
        // Date height is measured on "31" at the date size, then the same paint is switched to the
        // description size to measure the description height.
        dateTextHeight = getFontHeight(mFontPaint, "31");
        mFontPaint.setTextSize(mDescTextSize);
        descTextHeight = getFontHeight(mFontPaint, "今天");
        // Row height is based on the screen width, not on the measured width, so cells are square
        // only when the view spans the screen.
        mLineHeight = (UIsUtils.getScreenWidth() - getPaddingStart() - getPaddingEnd()) / mDefaultColumnNum;
        mLineSpec = UIsUtils.dipToPx(mDefaultLineSpecDp);
        // Example: a base height of 154 px, spacing 12, date 40 and description 27 leave 154 - 24
        // - 40 - 54 = 36 px, split 18 above and 18 below.
        mOtherHeight = mLineHeight - mLineSpec * 2 - dateTextHeight - descTextHeight * 2;
        // Example: 154 / 50.0 * 2 = 6.16, truncated to 6, so rows become 160 px tall.
        mOffHeight = (int) (mLineHeight / 50.0 * 2);
        mLineHeight += mOffHeight;
        mLineDivider = UIsUtils.dipToPx(mDefaultLineDividerSp);
        bgCornerRadius = UIsUtils.dipToPx(mDefaultBgAngleDp);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDayAndPre(canvas);
    }

    /**
     * Limits must be settled before the grid counts, and requestLayout then lets onMeasure pick up
     * the new mLineNum.
     */
    private void dealInfo() {
        saveStateValue();
        analysePageData();
        requestLayout();
    }

    private void analysePageData() {
        Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZoneOffset));
        // The month is 0-based, as Calendar expects; the day of month is pinned to 1 so
        // DAY_OF_WEEK gives the first weekday.
        calendar.set(mYear, mMonth, 1);
        mDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
        //获取第一天在星期中的位置
        mFirstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Example: a 31-day month starting on Wednesday gives mFirstIndex 3 and 4 days in row one;
        // 27 remain, the loop takes 7 three times to reach 6, and a fifth row holds those 6.
        mLineNum = 1;
        mFirstLineNum = mDefaultColumnNum - mFirstIndex;
        mLastLineNum = 0;
        int remaining = mDayOfMonth;
        remaining -= mDefaultColumnNum - mFirstIndex;
        // The test is "greater than", so exactly 7 remaining days become a full last row rather
        // than an extra middle row.
        while (remaining > mDefaultColumnNum) {
            mLineNum++;
            remaining -= mDefaultColumnNum;
        }
        if (remaining > 0) {
            mLineNum++;
            mLastLineNum = remaining;
        }
    }


    private void drawDayAndPre(Canvas canvas) {
        // y stays 0 for the first row and grows by one row height plus the divider before each
        // later row.
        for (int i = 0, y = 0; i < mLineNum; ++i) {
            if (i == 0) {
                drawDayAndPre(canvas, y, mFirstLineNum, 0, mFirstIndex);
            } else if (i == mLineNum - 1) {
                y += mLineHeight + mLineDivider;
                // Days before this row are the first row's count plus full rows of seven for each
                // middle row.
                drawDayAndPre(canvas, y, mLastLineNum, mFirstLineNum + (i - 1) * mDefaultColumnNum, 0);
            } else {
                y += mLineHeight + mLineDivider;
                drawDayAndPre(canvas, y, mDefaultColumnNum, mFirstLineNum + (i - 1) * mDefaultColumnNum, 0);
            }
        }
    }

    /**
     * 画一行日期
     *
     * @param canvas
     * @param y      行的顶部位置
     * @param j      本行需要画的天数
     * @param k      本行之前已画的天数
     * @param m      本行起始列
     */
    private void drawDayAndPre(Canvas canvas, int y, int j, int k, int m) {
        // Each cell begins one column width further along, offset by the row's starting column m.
        int x = getPaddingStart();
        for (int i = 0; i < j; ++i) {
            int startX = x + (m + i) * mColumnWidth;
            int day = 1 + i + k;
            // mMonth is 0-based, so it is raised by one for the holiday key.
            mHolidayBean = mHotelDataManager.getHolidays(TimeUtils.getDateStr(mYear, mMonth + 1, day));
            // Days outside the min/max limits are greyed with no background; they skip the
            // selection and weekend logic.
            if (hasMinLimit && day < minDay) {
                drawItemNum(canvas, y, startX, String.valueOf(day), true, mNoUseTextColor, mDateTextSize);
                if (mHolidayBean != null) {
                    drawHolidaysDesc(canvas, y, startX, mHolidayBean.name, false, mNoUseTextColor, mDescTextSize);
                }
            } else if (hasMaxLimit && day > maxDay) {
                drawItemNum(canvas, y, startX, String.valueOf(day), true, mNoUseTextColor, mDateTextSize);
                if (mHolidayBean != null) {
                    drawHolidaysDesc(canvas, y, startX, mHolidayBean.name, false, mNoUseTextColor, mDescTextSize);
                }
            } else {
                // Order matters: only a first date selected, then both dates, then none. With no
                // first date the day is skipped entirely, with no number drawn at all.
                if (selectedDays.getFirst() != null && selectedDays.getLast() == null) {
                    // Only the check-in cell gets the fully rounded background; other days fall
                    // through to plain drawing.
                    if (selectedDays.getFirst().year == mYear && selectedDays.getFirst().month == mMonth && selectedDays.getFirst().day == day) {
                        //画背景，圆
                        drawBgOneSelected(canvas, y, startX);
                        //画放假或调休字段
                        if (mHolidayBean != null) {
                            drawHolidaysDesc(canvas, y, startX, mHolidayBean.name, false, mSelectItemColor, mDescTextSize);
                        }
                        //画数字
                        drawItemNum(canvas, y, startX, String.valueOf(day), true, mSelectItemColor, mDateTextSize);
                        //画入住标识
                        drawItemDesc(canvas, y, startX, "入住", true, mSelectItemColor, mDescTextSize);
                        // Each selected or in-range branch ends with continue so the plain-day
                        // drawing below does not paint over it.
                        continue;
                    }
                } else if (selectedDays.getFirst() != null && selectedDays.getLast() != null) {
                    if (selectedDays.getFirst().year == mYear && selectedDays.getFirst().month == mMonth && selectedDays.getFirst().day == day) {
                        // Path.addRoundRect reads pairs in top-left, top-right, bottom-right,
                        // bottom-left order, so this rounds only the left corners and the block
                        // opens toward the range.
                        float[] rightTopAndBottomDp = new float[8];
                        rightTopAndBottomDp[0] = bgCornerRadius;
                        rightTopAndBottomDp[1] = bgCornerRadius;
                        rightTopAndBottomDp[2] = 0;
                        rightTopAndBottomDp[3] = 0;
                        rightTopAndBottomDp[4] = 0;
                        rightTopAndBottomDp[5] = 0;
                        rightTopAndBottomDp[6] = bgCornerRadius;
                        rightTopAndBottomDp[7] = bgCornerRadius;
                        drawBgTwoSelected(canvas, y, startX, startX + mColumnWidth, y + mLineHeight, rightTopAndBottomDp, mPath, mBgPaint);
                        if (mHolidayBean != null) {
                            drawHolidaysDesc(canvas, y, startX, mHolidayBean.name, false, mSelectItemColor, mDescTextSize);
                        }
                        drawItemNum(canvas, y, startX, String.valueOf(day), true, mSelectItemColor, mDateTextSize);
                        drawItemDesc(canvas, y, startX, "入住", true, mSelectItemColor, mDescTextSize);
                        continue;
                    } else if (selectedDays.getLast().year == mYear && selectedDays.getLast().month == mMonth && selectedDays.getLast().day == day) {
                        // Mirror of the check-in case: only the right corners are rounded.
                        float[] rightTopAndBottomDp = new float[8];
                        rightTopAndBottomDp[0] = 0;
                        rightTopAndBottomDp[1] = 0;
                        rightTopAndBottomDp[2] = bgCornerRadius;
                        rightTopAndBottomDp[3] = bgCornerRadius;
                        rightTopAndBottomDp[4] = bgCornerRadius;
                        rightTopAndBottomDp[5] = bgCornerRadius;
                        rightTopAndBottomDp[6] = 0;
                        rightTopAndBottomDp[7] = 0;
                        drawBgTwoSelected(canvas, y, startX, startX + mColumnWidth, y + mLineHeight, rightTopAndBottomDp, mPath, mBgPaint);
                        if (mHolidayBean != null) {
                            drawHolidaysDesc(canvas, y, startX, mHolidayBean.name, false, mSelectItemColor, mDescTextSize);
                        }
                        drawItemNum(canvas, y, startX, String.valueOf(day), true, mSelectItemColor, mDateTextSize);
                        drawItemDesc(canvas, y, startX, "离店", true, mSelectItemColor, mDescTextSize);
                        continue;
                    } else {
                        // Days strictly between check-in and check-out get the lighter band and no
                        // label.
                        if (isInRangeSelected(day)) {
                            drawBgSelectRange(canvas, y, m, i, startX);
                            if (mHolidayBean != null) {
                                drawHolidaysDesc(canvas, y, startX, mHolidayBean.name, false, mSelectItemColor, mDescTextSize);
                            }
                            drawItemNum(canvas, y, startX, String.valueOf(day), true, mSelectItemColor, mDateTextSize);
                            continue;
                        }
                    }
                } else {
                    // 没有入住日期时不画
                    continue;
                }
                // Plain days: holiday names take the holiday colour unless the name is "班", while
                // undated weekend columns also take it.
                int textColor = mNoSelctColor;
                if (mHolidayBean != null) {
                    if ("班".equals(mHolidayBean.name)) {
                        textColor=mNoSelctColor;
                    }else {
                        textColor=mHolidayColor;
                    }
                    drawHolidaysDesc(canvas, y, startX, mHolidayBean.name, false, textColor, mDescTextSize);
                } else {
                    // With m 0 the row starts at Sunday, so i 0 and i 6 are the weekend columns; a
                    // shifted first row always ends on column 6, so its last cell is Saturday.
                    if (m == 0) {
                        if (i == 0 || i == mDefaultColumnNum - 1) {
                            textColor=mHolidayColor;
                        }
                    } else {
                        if (i == j - 1) {
                            textColor=mHolidayColor;
                        }
                    }
                }
                // Today shows the "今天" text in place of the number, at the date size; a selected
                // today keeps its number because those branches continue earlier.
                if (hasToday && day == todayDay) {
                    drawItemNum(canvas, y, startX, "今天", true, textColor, mDateTextSize);
                    continue;
                }
                drawItemNum(canvas, y, startX, String.valueOf(day), true, textColor, mDateTextSize);
            }
        }
    }


    /**
     * 画选中范围内的背景，行首行尾带圆角
     *
     * @param canvas
     * @param y
     * @param m      本行起始列
     * @param i      本行内的序号
     * @param startX
     */
    private void drawBgSelectRange(Canvas canvas, int y, int m, int i, int startX) {
        // The band covers the whole cell; the corner rounding depends on the column i + m.
        RectF rectF = new RectF(startX, y, startX + mColumnWidth, y + mLineHeight);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(mBgSelctRangeColor);
        if (i + m == 0) {
            float[] leftBgAngle = new float[8];
            leftBgAngle[0] = bgCornerRadius;
            leftBgAngle[1] = bgCornerRadius;
            leftBgAngle[2] = 0;
            leftBgAngle[3] = 0;
            leftBgAngle[4] = 0;
            leftBgAngle[5] = 0;
            leftBgAngle[6] = bgCornerRadius;
            leftBgAngle[7] = bgCornerRadius;
            mPath.addRoundRect(rectF, leftBgAngle, Path.Direction.CW);
        } else if (i + m == mDefaultColumnNum - 1) {
            float[] rightBgAngle = new float[8];
            rightBgAngle[0] = 0;
            rightBgAngle[1] = 0;
            rightBgAngle[2] = bgCornerRadius;
            rightBgAngle[3] = bgCornerRadius;
            rightBgAngle[4] = bgCornerRadius;
            rightBgAngle[5] = bgCornerRadius;
            rightBgAngle[6] = 0;
            rightBgAngle[7] = 0;
            mPath.addRoundRect(rectF, rightBgAngle, Path.Direction.CW);
        } else {
            mPath.addRoundRect(rectF, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, Path.Direction.CW);
        }
        // addRoundRect adds to the path, so the path is reset after drawing, or the next cell
        // would repaint this one; the paint is reset so its colour and style do not carry over.
        canvas.drawPath(mPath, mBgPaint);
        mPath.reset();
        mBgPaint.reset();
    }


    /**
     * 画只选了入住日期时的圆角背景
     *
     * @param canvas
     * @param y
     * @param startX
     */
    private void drawBgOneSelected(Canvas canvas, int y, int startX) {
        // Fills the whole cell as a rounded rectangle with the same radius on all four corners.
        RectF oval = new RectF(startX, y, startX + mColumnWidth, y + mLineHeight);
        mBgPaint.setColor(mBgSelectColor);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);
        canvas.drawRoundRect(oval, bgCornerRadius, bgCornerRadius, mBgPaint);
        mBgPaint.reset();
    }

    /**
     * 画入住或离店日期的背景
     *
     * @param canvas
     * @param y
     * @param startX
     * @param right
     * @param bottom
     * @param rightTopAndBottomDp 各角的圆角半径
     */
    private void drawBgTwoSelected(Canvas canvas, int y, int startX, int right, int bottom, float[] rightTopAndBottomDp, Path path, Paint bgPaint) {
        // Path and paint come in as arguments, but every call passes the shared mPath and
        // mBgPaint, which are reset here for the next cell.
        RectF rectF = new RectF(startX, y, right, bottom);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(mBgSelectColor);
        path.addRoundRect(rectF, rightTopAndBottomDp, Path.Direction.CW);
        canvas.drawPath(path, bgPaint);
        path.reset();
        bgPaint.reset();
    }

    /**
     * 画数字textsize 大
     *
     * @param canvas
     * @param y
     * @param startX
     * @param isCan  是否加粗
     */
    private void drawItemNum(Canvas canvas, int y, int startX, String text, boolean isCan, int color, float textSize) {
        mFontPaint.setAntiAlias(true);
        mFontPaint.setColor(color);
        mFontPaint.setTextSize(textSize);
        if (isCan) {
            mFontPaint.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        } else {
            mFontPaint.setTypeface(Typeface.DEFAULT);
        }
        // Centred by the text's bounds width; vertically it sits below half the slack and one
        // description height plus a spacing, centred within the date height.
        canvas.drawText(text, startX + (mColumnWidth - getFontLength(mFontPaint, text)) / 2, y + mOtherHeight / 2 + descTextHeight + mLineSpec + getBaselineY(mFontPaint, dateTextHeight), mFontPaint);
        mFontPaint.reset();
    }


    /**
     * 画数字下方的描述，如入住、离店
     *
     * @param canvas
     * @param y
     * @param startX
     * @param isCanUse 是否加粗
     */
    private void drawItemDesc(Canvas canvas, int y, int startX, String text, boolean isCanUse, int color, float textSize) {
        mFontPaint.setAntiAlias(true);
        mFontPaint.setTextSize(textSize);
        mFontPaint.setColor(color);
        if (isCanUse) {
            mFontPaint.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        } else {
            mFontPaint.setTypeface(Typeface.DEFAULT);
        }
        // Placed below the date: half the slack, description and date heights, two spacings and
        // half of mOffHeight down from the row top.
        canvas.drawText(text, startX + (mColumnWidth - getFontLength(mFontPaint, text)) / 2, y + mOtherHeight / 2 + descTextHeight + dateTextHeight + 2 * mLineSpec + mOffHeight / 2 + getBaselineY(mFontPaint, descTextHeight), mFontPaint);
        mFontPaint.reset();
    }

    /**
     * 画数字上方的节日描述
     *
     * @param canvas
     * @param y
     * @param startX
     * @param isCanUse 是否加粗
     */
    private void drawHolidaysDesc(Canvas canvas, int y, int startX, String text, boolean isCanUse, int color, float textSize) {
        mFontPaint.setAntiAlias(true);
        mFontPaint.setTextSize(textSize);
        mFontPaint.setColor(color);
        if (isCanUse) {
            mFontPaint.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        } else {
            mFontPaint.setTypeface(Typeface.DEFAULT);
        }
        // Top slot of the cell: half the slack down, centred within one description height.
        canvas.drawText(text, startX + (mColumnWidth - getFontLength(mFontPaint, text)) / 2, y + mOtherHeight / 2 + getBaselineY(mFontPaint, descTextHeight), mFontPaint);
        mFontPaint.reset();
    }

    /**
     * 获取文字高度
     *
     * @param paint
     * @param str
     * @return
     */
    private int getFontHeight(Paint paint, String str) {
        // Uses the tight pixel bounds of the given string, so the result depends on the glyphs as
        // well as on the text size.
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.height();
    }

    /**
     * 获取文字宽度
     *
     * @param paint
     * @param str
     * @return
     */
    private int getFontLength(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    /**
     * Gives the offset from the top of a box to the baseline that centres the glyphs vertically:
     * h/2 + (bottom - top)/2 - bottom; e.g. h 30, top -38, bottom 10 gives 15 + 24 - 10 = 29.
     */
    private float getBaselineY(Paint paint, int backgroundheight) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt(); //获取字体度量
        return (float) (backgroundheight * 1.0 / 2 + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom);
    }

    /**
     * True only for days strictly between check-in and check-out; && binds tighter than ||, so the
     * same-year and cross-year groups are alternatives. In the same year, a whole month lies in
     * range when it falls between the two months; the edge months count only the days after
     * check-in or before check-out. Across years, days after check-in in its year and days before
     * check-out in its year are in range.
     */
    private boolean isInRangeSelected(int day) {
        return (selectedDays.getFirst().year == selectedDays.getLast().year) &&
                ((selectedDays.getFirst().month < mMonth && selectedDays.getLast().month > mMonth) ||
                        (selectedDays.getFirst().month == mMonth && selectedDays.getFirst().month == selectedDays.getLast().month && selectedDays.getFirst().day < day && day < selectedDays.getLast().day) ||
                        (selectedDays.getFirst().month != selectedDays.getLast().month && selectedDays.getFirst().month == mMonth && selectedDays.getFirst().day < day) ||
                        (selectedDays.getFirst().month != selectedDays.getLast().month && selectedDays.getLast().month == mMonth && selectedDays.getLast().day > day)
                ) ||
                (selectedDays.getFirst().year != selectedDays.getLast().year) &&
                        (
                                (selectedDays.getFirst().year == mYear && ((selectedDays.getFirst().month < mMonth) || (selectedDays.getFirst().month == mMonth && selectedDays.getFirst().day < day))) ||
                                        (selectedDays.getLast().year == mYear && ((selectedDays.getLast().month > mMonth) || (selectedDays.getLast().month == mMonth && selectedDays.getLast().day > day))));

    }


     /**
     * 更新数据
     */
    public void updateData(int year, int month, int timeZoneOffset, Calendar minDate, Calendar maxDate, Calendar todayDate, DatePickAdapter.SelectedDays<CalendarBean> selectedDays, DatePickAdapter.OnDayClickListener dayClickListener, boolean isLast) {
        // The listener and selection are kept by reference; the month is 0-based like
        // Calendar.MONTH.
        mYear = year;
        mMonth = month;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.todayDate = todayDate;
        this.selectedDays = selectedDays;
        this.dayClickListener = dayClickListener;
        this.timeZoneOffset = timeZoneOffset;
        this.isLast = isLast;
        dealInfo();
    }


    private void saveStateValue() {
        // Limits apply only to the month that holds the date; whole months before minDate or after
        // maxDate are not greyed by this view.
        if (mYear == minDate.get(Calendar.YEAR) && mMonth == minDate.get(Calendar.MONTH)) {
            hasMinLimit = true;
            minDay = minDate.get(Calendar.DATE);
        } else {
            hasMinLimit = false;
        }
        if (mYear == maxDate.get(Calendar.YEAR) && mMonth == maxDate.get(Calendar.MONTH)) {
            hasMaxLimit = true;
            maxDay = maxDate.get(Calendar.DATE);
        } else {
            hasMaxLimit = false;
        }
        if (mYear == todayDate.get(Calendar.YEAR) && mMonth == todayDate.get(Calendar.MONTH)) {
            hasToday = true;
            todayDay = todayDate.get(Calendar.DATE);
        } else {
            hasToday = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Column width comes from the measured width, while row height was fixed from the screen
        // width at construction.
        mColumnWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart() - getPaddingEnd()) / mDefaultColumnNum;
        // Height ignores heightMeasureSpec; before updateData, mLineNum is 0 and the grid height
        // is 0.
        float height = (mLineHeight + mLineDivider) * mLineNum;
        // The last month gets 108 dp extra and is at least 80% of the screen height minus 106 dp
        // tall.
        if (isLast) {
            height = height + UIsUtils.dipToPx(108);
            float screenHeight = (float) (UIsUtils.getScreenHeight() * 0.8 - UIsUtils.dipToPx(106));
            height = Math.max(screenHeight, height);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the gesture here, so ACTION_UP arrives; only the
        // finger lift counts as a tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int day = getDayFromLocation(event.getX(), event.getY());
                // Negative results mark taps on blanks, padding or disabled days, so no click is
                // reported; the month passed on stays 0-based.
                if (dayClickListener != null && day > 0) {
                    dayClickListener.onDayClick(mYear, mMonth, day);
                }
                break;
            default:
                break;

        }
        return true;
    }

    private int getDayFromLocation(float x, float y) {
        int padding = getPaddingStart();
        // Horizontal bounds use the screen width and the start padding on both sides, not the
        // view's own width.
        if (x < padding || x > UIsUtils.getScreenWidth() - padding) {
            return -1;
        }
        // Example: with mFirstIndex 3, a tap in row 1, first column gives column 1 and day 1 - 3 +
        // 7 = 5, the first day of that row.
        int row = (int) (y / (mLineHeight + mLineDivider));
        int column = (int) ((x - padding) * mDefaultColumnNum / (UIsUtils.getScreenWidth() - padding * 2)) + 1;
        int day = column - mFirstIndex + row * mDefaultColumnNum;
        // Blank leading cells give day below 1 and trailing blanks exceed mDayOfMonth; both return
        // -1.
        if (mMonth > 11 || mMonth < 0 || day < 1 || day > mDayOfMonth) {
            return -1;
        }

        // Days greyed by the limits in drawing are not tappable either.
        if ((hasMinLimit && day < minDay) || hasMaxLimit && day > maxDay) {
            return -1;
        }
        return day;
    }


}
