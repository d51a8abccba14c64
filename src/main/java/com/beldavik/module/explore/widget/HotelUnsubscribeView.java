/*
 * Positions a row of icons and texts by hand inside an inflated policy layout, on top of the
 * normal RelativeLayout pass. Each constructor runs initView, which inflates the layout, converts
 * the four spacing fields once and caches the child views. onLayout then reads the measured widths
 * and overwrites the horizontal positions of iv1–iv4 and tv1–tv4, all pinned to the top edge. The
 * row is split into a left margin, then middle_1, then four equal gaps that are each followed by a
 * column of middleTextWidth, then the right margin.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.view.UIsUtils;

public class HotelUnsubscribeView extends RelativeLayout {

    /**
     * These are raw values until initView passes them through UIsUtils.dipToPx; after construction
     * they hold the converted sizes that onLayout uses.
     */
    private int totalWith = 783;
    private int leftMargin = 39;
    private int rightMargin = 24;
    private int middleTextWidth = 66;

    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    ImageView iv1;
    ImageView iv2;
    ImageView iv3;
    ImageView iv4;
    ImageView middle_1;
    TextView middle_2;
    TextView middle_3;
    TextView middle_4;
    TextView middle_5;

    public HotelUnsubscribeView(Context context) {
        super(context);
        initView(context);
    }

    public HotelUnsubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotelUnsubscribeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.setWillNotDraw(false);
        // Attaching with true makes the inflated views children of this layout, so findViewById
        // below and the child layout calls in onLayout can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_hotel_unsubscribe_policy, this, true);
        totalWith = UIsUtils.dipToPx(totalWith);
        leftMargin = UIsUtils.dipToPx(leftMargin);
        rightMargin = UIsUtils.dipToPx(rightMargin);
        middleTextWidth = UIsUtils.dipToPx(66);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);
        tv4 = (TextView) findViewById(R.id.tv_4);
        iv1 = (ImageView) findViewById(R.id.iv_1);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        iv3 = (ImageView) findViewById(R.id.iv_3);
        iv4 = (ImageView) findViewById(R.id.iv_4);
        middle_1 = (ImageView) findViewById(R.id.middle_1);
        middle_2 = (TextView) findViewById(R.id.middle_2);
        middle_3 = (TextView) findViewById(R.id.middle_3);
        middle_4 = (TextView) findViewById(R.id.middle_4);
        middle_5 = (TextView) findViewById(R.id.middle_5);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The normal RelativeLayout placement runs first; the calls below replace the bounds of
        // only eight children, and every other child keeps its RelativeLayout position.
        super.onLayout(changed, l, t, r, b);
        int middle1Width = middle_1.getMeasuredWidth();
        // This is the width of each of the four equal gaps, for example (783-39-24-100-264)/4 = 89
        // with totalWith 783, margins 39 and 24, middleTextWidth 66 and middle_1 100 wide. Integer
        // division drops any remainder.
        int margin = (totalWith - leftMargin - rightMargin - middle1Width - middleTextWidth * 4) / 4;
        // Each icon is centred in its gap; with the numbers above and an icon 20 wide, iv1 starts
        // at 39+100+(89-20)/2 = 173, and each later icon starts one gap plus one column further
        // right.
        int iv1Left = leftMargin + middle1Width + (margin - iv1.getMeasuredWidth()) / 2;
        iv1.layout(iv1Left, 0, iv1Left + iv1.getMeasuredWidth(), iv1.getMeasuredHeight());
        int iv2Left = leftMargin + middle1Width + margin + middleTextWidth + (margin - iv2.getMeasuredWidth()) / 2;
        iv2.layout(iv2Left, 0, iv2Left + iv2.getMeasuredWidth(), iv2.getMeasuredHeight());
        int iv3Left = leftMargin + middle1Width + margin * 2 + middleTextWidth * 2 + (margin - iv3.getMeasuredWidth()) / 2;
        iv3.layout(iv3Left, 0, iv3Left + iv3.getMeasuredWidth(), iv3.getMeasuredHeight());
        int iv4Left = leftMargin + middle1Width + margin * 3 + middleTextWidth * 3 + (margin - iv4.getMeasuredWidth()) / 2;
        iv4.layout(iv4Left, 0, iv4Left + iv4.getMeasuredWidth(), iv4.getMeasuredHeight());

        // tv1 is centred over middle_1, and tv2 to tv4 are centred over the first three columns
        // that follow their gaps.
        int tv1left = leftMargin + middle1Width / 2 - tv1.getMeasuredWidth() / 2;
        tv1.layout(tv1left, 0, tv1left + tv1.getMeasuredWidth(), tv1.getMeasuredHeight());
        int tv2left = leftMargin + middle1Width + margin + (middleTextWidth - tv2.getMeasuredWidth()) / 2;
        tv2.layout(tv2left, 0, tv2left + tv2.getMeasuredWidth(), tv2.getMeasuredHeight());
        int tv3left = leftMargin + middle1Width + margin * 2 + middleTextWidth + middleTextWidth / 2 - tv3.getMeasuredWidth() / 2;
        tv3.layout(tv3left, 0, tv3left + tv3.getMeasuredWidth(), tv3.getMeasuredHeight());
        int tv4left = leftMargin + middle1Width + margin * 3 + middleTextWidth * 2 + middleTextWidth / 2 - tv4.getMeasuredWidth() / 2;
        tv4.layout(tv4left, 0, tv4left + tv4.getMeasuredWidth(), tv4.getMeasuredHeight());
    }
}
