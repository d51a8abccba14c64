/*
 * Builds, in code, a centred footer row with a small progress spinner and a text label, and
 * switches it between three states. Loading shows both, no-more shows only the text or an empty
 * one, and complete hides the row so it takes no height. The current state is kept in mState, so
 * setNoMoreTextEmpty can refresh the text while no-more is already shown. SuperRecyclerView
 * switches these states as load-more starts and ends.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载更多视图
 */
public class LoadingMoreFooter extends LinearLayout {

    /**
     * 正在加载：显示进度圈和“正在加载...”
     */
    public final static int STATE_LOADING = 0;
    /**
     * 加载完成：隐藏，不占高度
     */
    public final static int STATE_COMPLETE = 1;
    /**
     * 没有更多：显示“没有更多了”（或空文字）
     */
    public final static int STATE_NOMORE = 2;

    private static final String LOADING_TEXT = "正在加载...";
    private static final String NO_MORE_TEXT = "没有更多了";

    private final LinearLayout mContent;
    private final ProgressBar mProgressBar;
    private final TextView mText;
    private boolean mNoMoreTextEmpty;
    /**
     * Starts as complete, matching the hidden state the constructor applies.
     */
    private int mState = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Every pixel size goes through dp, so it scales with screen density.
        int padding = dp(context, 12);
        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(0, padding, 0, padding);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        int size = dp(context, 20);
        LayoutParams progressLp = new LayoutParams(size, size);
        progressLp.rightMargin = dp(context, 8);
        mContent.addView(mProgressBar, progressLp);

        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mText.setTextColor(Color.parseColor("#999999"));
        mContent.addView(mText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_COMPLETE);
    }

    private static int dp(Context context, int dip) {
        // Rounds to the nearest pixel: at density 2.75, 12dp gives 12 * 2.75 + 0.5 = 33.5, which
        // the cast makes 33.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 没有更多时是否不显示文字；在下一次setState(STATE_NOMORE)时生效
     */
    void setNoMoreTextEmpty(boolean empty) {
        mNoMoreTextEmpty = empty;
        // When no-more is already showing, the text is reapplied now rather than at the next
        // setState.
        if (mState == STATE_NOMORE) {
            setState(STATE_NOMORE);
        }
    }

    int getState() {
        return mState;
    }

    /**
     * 隐藏底部（不占高度），直到下一次setState显示
     */
    void hide() {
        // The content is hidden too: a RecyclerView still measures a GONE item, and with only a
        // GONE child this layout measures to zero height.
        mContent.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    /**
     * @param state STATE_LOADING、STATE_COMPLETE或STATE_NOMORE
     */
    public void setState(int state) {
        // mState is stored before the switch, so an unknown value is kept as given while the
        // footer is hidden as for complete.
        mState = state;
        switch (state) {
            case STATE_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                mText.setText(LOADING_TEXT);
                mContent.setVisibility(View.VISIBLE);
                // Both the outer layout and mContent are made visible, because hide turned both
                // off.
                setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                mProgressBar.setVisibility(View.GONE);
                mText.setText(mNoMoreTextEmpty ? "" : NO_MORE_TEXT);
                mContent.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
            default:
                hide();
                break;
        }
    }
}
