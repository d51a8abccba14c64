package com.beldavik.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Group headers for a vertical list. Each item names its group through getExactHeaderName; a
 * header bar with that name is drawn above the first item of every group, and the header of the
 * group at the top stays pinned, pushed up by the next group's header. Items whose name is null or
 * empty get no header.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {
    private final Paint mHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHeaderHeight = UIsUtils.dipToPx(36);
    private int mTextPaddingLeft = UIsUtils.dipToPx(16);

    public NormalDecoration() {
        mHeaderPaint.setColor(Color.parseColor("#FFF3F3F3"));
        mTextPaint.setColor(Color.parseColor("#FF333333"));
        mTextPaint.setTextSize(UIsUtils.dipToPx(14));
    }

    /**
     * Group name of the item at this adapter position.
     */
    public abstract String getExactHeaderName(int position);

    public void setHeaderContentColor(int color) {
        mHeaderPaint.setColor(color);
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public void setTextSize(int textSizePx) {
        mTextPaint.setTextSize(textSizePx);
    }

    public void setTextPaddingLeft(int paddingLeft) {
        mTextPaddingLeft = paddingLeft;
    }

    public void setHeaderHeight(int headerHeight) {
        mHeaderHeight = headerHeight;
    }

    public void setTextBold() {
        mTextPaint.setFakeBoldText(true);
    }

    private boolean isFirstInGroup(int position) {
        String name = getExactHeaderName(position);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return position == 0 || !name.equals(getExactHeaderName(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = mHeaderHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Headers of groups starting on screen.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !isFirstInGroup(position)) {
                continue;
            }
            int bottom = child.getTop();
            drawHeader(c, left, bottom - mHeaderHeight, right, bottom, getExactHeaderName(position));
        }
        // Pinned header of the group at the top.
        if (childCount == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        String name = getExactHeaderName(firstPosition);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next group's header pushes the pinned one up.
        for (int i = 1; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
                int nextHeaderTop = child.getTop() - mHeaderHeight;
                if (nextHeaderTop < top + mHeaderHeight) {
                    top = nextHeaderTop - mHeaderHeight;
                }
                break;
            }
        }
        drawHeader(c, left, top, right, top + mHeaderHeight, name);
    }

    private void drawHeader(Canvas c, int left, int top, int right, int bottom, String name) {
        c.drawRect(left, top, right, bottom, mHeaderPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = top + (bottom - top - fm.bottom - fm.top) / 2f;
        c.drawText(name, left + mTextPaddingLeft, baseline, mTextPaint);
    }
}
