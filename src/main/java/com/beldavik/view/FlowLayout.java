/*
 * onMeasure packs visible children greedily into lines, stores the children of lines within the
 * limit in mLines, counts every line in mLineCount and sizes itself from the shown lines; onLayout
 * then places exactly those lists, so it depends on the last measure. Gaps are the horizontal
 * spacing, or with surplus spacing a per-line gap stretched to fill the width. Children of cut
 * lines are still measured.
 */
package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits.
 * Children on lines past the maximum line count are not shown. With surplus spacing on, the width
 * left over on a full line is shared among its gaps so the line reaches both edges.
 */
public class FlowLayout extends ViewGroup {
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /** -1 or 0: no limit. */
    private int mMaxLine = -1;
    private boolean mSurplusSpacing;
    /** Lines the children need, whatever the limit. */
    private int mLineCount;
    /** Children of each shown line, from the last measure. */
    private final List<List<View>> mLines = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        requestLayout();
    }

    public void setSurplusSpacing(boolean surplusSpacing) {
        mSurplusSpacing = surplusSpacing;
        requestLayout();
    }

    /**
     * Number of lines all children need at the last measured width, even past the maximum.
     */
    public int getLineCount() {
        return mLineCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width never wraps, so everything lands on one line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        mLines.clear();
        mLineCount = 0;
        List<View> line = null;
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int maxLineWidth = 0;
        boolean limited = false;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children get the parent's whole specs with nothing used, so a wide child is not
            // shrunk to the space left on the line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // The first visible child always opens a line, and spacing counts only between
            // children: with 300 available, spacing 8 and widths 120, 120, 60, the sum reaches
            // 248, then 248 + 8 + 60 = 316 wraps the third child.
            if (line == null || lineWidth + mHorizontalSpacing + cw > available) {
                // Start a new line.
                if (line != null && !limited) {
                    // The closing line adds to height and width only if it was shown.
                    totalHeight += lineHeight;
                    maxLineWidth = Math.max(maxLineWidth, lineWidth);
                }
                mLineCount++;
                // The line count only grows, so once a line passes the limit every later line is
                // cut too; a cut line is built but never stored.
                limited = mMaxLine > 0 && mLineCount > mMaxLine;
                line = new ArrayList<>();
                if (!limited) {
                    // Vertical spacing goes only between shown lines, not above the first.
                    if (!mLines.isEmpty()) {
                        totalHeight += mVerticalSpacing;
                    }
                    mLines.add(line);
                }
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += mHorizontalSpacing + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
            line.add(child);
        }
        if (line != null && !limited) {
            totalHeight += lineHeight;
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
        }

        // EXACTLY keeps the given width; otherwise the widest shown line plus padding, capped by
        // the AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxLineWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        if (mSurplusSpacing && widthMode != MeasureSpec.UNSPECIFIED) {
            // Stretched gaps need the full width, so surplus spacing takes the spec size even
            // under AT_MOST.
            width = widthSize;
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        // Holds the last stretched gap; -1 means no line has been stretched yet.
        int justifiedGap = -1;
        // Children on lines past the maximum are laid out with no size so they do not show.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // isInLines scans every stored line for each child, so this pass grows with children
            // times lines.
            if (child.getVisibility() != GONE && !isInLines(child)) {
                child.layout(0, 0, 0, 0);
            }
        }
        for (int n = 0; n < mLines.size(); n++) {
            List<View> line = mLines.get(n);
            int lineHeight = 0;
            int usedWidth = 0;
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                usedWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            int gap = mHorizontalSpacing;
            if (mSurplusSpacing && line.size() > 1) {
                // Only the final line of a layout with no cut lines counts as last; when lines are
                // cut, the last shown line is stretched like the others.
                boolean lastLine = n == mLines.size() - 1 && mLineCount == mLines.size();
                if (!lastLine) {
                    // Leftover width is split among the gaps: 300 available, 280 used and 3
                    // children give (300 - 280) / 2 = 10; any integer remainder stays at the right
                    // edge.
                    gap = (available - usedWidth) / (line.size() - 1);
                    justifiedGap = gap;
                } else if (justifiedGap >= 0) {
                    // The last, shorter line keeps the gaps of the lines above.
                    gap = justifiedGap;
                }
            }
            int left = getPaddingLeft();
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                // Children keep their measured size and align to the top of their line, whatever
                // the line's height.
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + gap;
            }
            // Each line advances by its tallest child plus vertical spacing.
            top += lineHeight + mVerticalSpacing;
        }
    }

    private boolean isInLines(View child) {
        for (List<View> line : mLines) {
            if (line.contains(child)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Margin params are required because measuring and layout cast every child's params to
        // MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Plain params are widened to margin params with zero margins.
        return new MarginLayoutParams(p);
    }
}
