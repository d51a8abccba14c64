/*
 * Lays out filter chips in a flow layout with one chip selected at a time. When the chips need
 * more than two lines, a toggle row lets the user expand or collapse them. setData builds the
 * chips, selects the entry of type 99 and reports its count through onTotal. A chip click moves
 * the selection and reports the clicked entry's type through onGetPos. After the first layout
 * pass, the view decides once, guarded by isFirstDraw, whether the fold and toggle are needed.
 * After that the toggle flips isOpen and switches the flow's line limit between unlimited and two.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.play.PlayTourExperienceBean;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PlayOpenCloseView extends LinearLayout {

    private Context mContext;
    private FlowLayout mFlowLayout;
    private RelativeLayout mOpenRl;
    private TextView mOpenTv;
    private ImageView mOpenIv;
    /**
     * Starts false, which matches the two-line state the first layout applies; each tap on the
     * toggle row flips it.
     */
    private boolean isOpen;
    private LinearLayout mOpenCloseLl;
    /**
     * Set to false after the first layout check and never set back in this class, so later setData
     * calls keep the first fold decision.
     */
    private boolean isFirstDraw = true;
    /**
     * Child index of the selected chip in mFlowLayout, or -1 when no chip is selected.
     */
    private int mSelect;
    /**
     * onGetPos receives the clicked entry's type value, not its position; onTotal receives the
     * count of the type 99 entry.
     */
    public IClickListener mListener;

    public void setClickListener(IClickListener listener) {
        this.mListener = listener;
    }

    public interface IClickListener {
        void onGetPos(int pos);
        void onTotal(int total);
    }

    public PlayOpenCloseView(Context context) {
        this(context, null);
    }

    public PlayOpenCloseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayOpenCloseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_play_open_close, this, true);
        mFlowLayout = findViewById(R.id.comment_fl);
        mOpenCloseLl = findViewById(R.id.open_close_ll);
        mFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(10));
        mFlowLayout.setVerticalSpacing(SizeUtils.dp2px(10));
        mOpenRl = findViewById(R.id.open_rl);
        mOpenTv = findViewById(R.id.desc_tv);
        mOpenIv = findViewById(R.id.desc_iv);
        // Each tap flips isOpen and applies the matching arrow, text and line limit.
        mOpenRl.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                isOpen = !isOpen;
                if (isOpen) {
                    openLayout();
                }else {
                    closeLayout();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void openLayout() {
        mOpenIv.setBackgroundResource(R.drawable.ic_order_arrow_down);
        mOpenTv.setText("点击收起");
        // -1 is passed as the line limit when expanded; the collapsed state below uses 2, the same
        // limit the first layout applies.
        mFlowLayout.setMaxLine(-1);
        mFlowLayout.requestLayout();
    }

    private void closeLayout() {
        mOpenIv.setBackgroundResource(R.drawable.ic_arrow_down_black);
        mOpenTv.setText("点击展开");
        mFlowLayout.setMaxLine(2);
        mFlowLayout.requestLayout();
    }

    public void setData(List<PlayTourExperienceBean> tours) {
        // A null or empty list hides the whole view and leaves the old chips in place.
        if (tours == null || tours.isEmpty()) {
            setVisibility(GONE);
            return;
        }else {
            setVisibility(VISIBLE);
        }

        mFlowLayout.removeAllViews();
        // Reset before rebuilding, because the old index may point at a chip that no longer
        // exists.
        mSelect = -1;

        int paddingLR = SizeUtils.dp2px(15);
        int paddingTB = SizeUtils.dp2px(5);

        for (int i = 0; i < tours.size(); ++i) {
            PlayTourExperienceBean t = tours.get(i);
            TextView textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);

            // type 99 is the total entry, shown without a count and selected by default
            if (t.getType() == 99) {
                textView.setText(t.getDesc());
                if (mListener != null) {
                    // This is called while setData runs, so the listener must be set before
                    // setData to receive the total.
                    mListener.onTotal(t.getCount());
                }
                updateSelect(textView, true);
                // If no entry has type 99, mSelect stays -1 and no chip starts selected.
                mSelect = i;
            }else {
                // Other entries show their description and count, for example "Hiking" with count
                // 12 shows "Hiking 12".
                textView.setText(String.format("%s %d", t.getDesc(), t.getCount()));
                updateSelect(textView, false);
            }

            mFlowLayout.addView(textView);

            final int j = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if ( mSelect == j ) {
                        // already selected, nothing to do
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // When mSelect is -1, getChildAt returns null, so only the new chip is
                    // restyled.
                    TextView oldSelect = (TextView)mFlowLayout.getChildAt(mSelect);
                    // The index is updated before restyling, so a fast second tap on the same chip
                    // hits the early return.
                    mSelect = j;
                    if (oldSelect != null) {
                        updateSelect(oldSelect, false);
                    }
                    updateSelect((TextView) v, true);
                    if (mListener != null) {
                        // The type of the entry is reported, and the type 99 total chip is
                        // reported the same way.
                        mListener.onGetPos(t.getType());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The line count is only known after layout, so the fold is decided in the first global
        // layout pass; the listener removes itself after its first call.
        ViewTreeObserver viewTreeObserver = mFlowLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                mFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isFirstDraw) {
                    // With three lines of chips, the toggle shows, the flow is clamped to two
                    // lines and the bottom padding is dropped. With two or fewer lines, the toggle
                    // hides and 16 dp of bottom padding takes its place.
                    if (mFlowLayout.getLineCount() > 2) {
                        mOpenRl.setVisibility(VISIBLE);
                        mFlowLayout.setMaxLine(2);
                        mFlowLayout.requestLayout();
                        mOpenCloseLl.setPadding(SizeUtils.dp2px(24), 0, SizeUtils.dp2px(24), 0);
                    }else {
                        mOpenRl.setVisibility(GONE);
                        mOpenCloseLl.setPadding(SizeUtils.dp2px(24), 0, SizeUtils.dp2px(24), SizeUtils.dp2px(16));
                    }
                    isFirstDraw = false;
                }
            }
        });
    }

    /**
     * A selected chip gets the filled background, white text and fake bold; an unselected chip
     * gets the grey background, dark grey text and normal weight.
     */
    private void updateSelect(TextView textView, boolean isSelect) {
        if (isSelect) {
            textView.setBackgroundResource(R.drawable.shape_fffffc824_round_14);
            textView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            textView.getPaint().setFakeBoldText(true);
        }else {
            textView.setBackgroundResource(R.drawable.shape_fff4f4f4_round_14);
            textView.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
            textView.getPaint().setFakeBoldText(false);
        }
    }

}
