/*
 * Draws an extra view, the docking header, over an ExpandableListView without adding it as a
 * child. onMeasure and onLayout size and place it, and dispatchDraw paints it after the rows.
 * onScroll finds the group at the first visible row and asks the adapter how to show it. The
 * header is drawn only while mDockingHeaderVisible is true, and mDockingGroup records the group it
 * stands for so a tap can toggle that group. A touch that starts on the header is taken in
 * onInterceptTouchEvent and then handled in onTouchEvent until the finger lifts or the gesture is
 * cancelled.
 */
package com.beldavik.module.schedule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Packing list of the trip: an ExpandableListView whose current group header stays docked at the
 * top while its items scroll under it, and is pushed up by the next group. The adapter tells the
 * state of each row through IDockingController; the host fills the docked header through
 * IDockingHeaderUpdateListener. Tapping the docked header opens or closes its group.
 */
public class ScheduleMakeListView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * Not a child of the list, so this class measures, lays out and draws it itself.
     */
    private View mDockingHeader;
    private IDockingHeaderUpdateListener mListener;
    private int mDockingHeaderWidth;
    private int mDockingHeaderHeight;
    private boolean mDockingHeaderVisible;
    /**
     * Group the header stands for, or -1 while the header is hidden.
     */
    private int mDockingGroup = -1;
    /**
     * True from a DOWN on the header until the matching UP or CANCEL.
     */
    private boolean mTouchOnHeader;

    public ScheduleMakeListView(Context context) {
        this(context, null);
    }

    public ScheduleMakeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleMakeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list listens to its own scrolling; a later setOnScrollListener call from outside
        // would replace this listener.
        setOnScrollListener(this);
    }

    public void setDockingHeader(View header, IDockingHeaderUpdateListener listener) {
        mDockingHeader = header;
        mListener = listener;
        // Requests a layout so the new header is measured and placed on the next pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mDockingHeader != null) {
            // Measured with the list's own specs so its size is known before the first scroll.
            measureChild(mDockingHeader, widthMeasureSpec, heightMeasureSpec);
            mDockingHeaderWidth = mDockingHeader.getMeasuredWidth();
            mDockingHeaderHeight = mDockingHeader.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mDockingHeader != null) {
            mDockingHeader.layout(0, 0, mDockingHeaderWidth, mDockingHeaderHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDockingHeader != null && mDockingHeaderVisible) {
            drawChild(canvas, mDockingHeader, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mDockingHeader == null || visibleItemCount == 0) {
            return;
        }
        // The first visible flat position is split into group and child; the child is -1 when that
        // row is a group row.
        long packed = getExpandableListPosition(firstVisibleItem);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        updateDockingHeader(group, child);
    }

    private void updateDockingHeader(int groupPosition, int childPosition) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // Without an IDockingController adapter, or when the first row belongs to no group, the
        // header is hidden.
        if (!(adapter instanceof IDockingController) || groupPosition < 0) {
            mDockingHeaderVisible = false;
            return;
        }
        int state = ((IDockingController) adapter).getDockingState(groupPosition, childPosition);
        switch (state) {
            case IDockingController.DOCKING_HEADER_DOCKING: {
                updateHeaderContent(groupPosition);
                View first = getChildAt(0);
                int y = 0;
                // Push-up: while the first row's bottom is above the header's height, the header
                // moves up by the difference. E.g. with a 120px header and a row bottom at 80, y =
                // -40, so the header spans -40 to 80 and its lower edge meets that bottom.
                if (first != null && first.getBottom() < mDockingHeaderHeight) {
                    y = first.getBottom() - mDockingHeaderHeight;
                }
                mDockingHeader.layout(0, y, mDockingHeaderWidth, mDockingHeaderHeight + y);
                mDockingHeaderVisible = true;
                break;
            }
            case IDockingController.DOCKING_HEADER_DOCKED:
                updateHeaderContent(groupPosition);
                // Docked state: pinned at the very top.
                mDockingHeader.layout(0, 0, mDockingHeaderWidth, mDockingHeaderHeight);
                mDockingHeaderVisible = true;
                break;
            case IDockingController.DOCKING_HEADER_HIDDEN:
            default:
                mDockingHeaderVisible = false;
                break;
        }
        // The group is remembered only while the header is visible, so a tap never toggles a
        // hidden group.
        mDockingGroup = mDockingHeaderVisible ? groupPosition : -1;
        // Repaints so dispatchDraw shows or hides the header in its new place.
        invalidate();
    }

    private void updateHeaderContent(int groupPosition) {
        if (mListener != null) {
            // The host fills the header for this group before it is measured, so its height
            // follows the new content.
            mListener.onUpdate(mDockingHeader, groupPosition, isGroupExpanded(groupPosition));
        }
        // Width exactly the list's; height unspecified, so the header takes its natural height.
        measureChild(mDockingHeader, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mDockingHeaderWidth = mDockingHeader.getMeasuredWidth();
        mDockingHeaderHeight = mDockingHeader.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a DOWN on the visible header is intercepted. Returning true sends the rest of the
        // gesture to onTouchEvent instead of the rows under the header.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isOnDockingHeader(ev)) {
            mTouchOnHeader = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchOnHeader) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                mTouchOnHeader = false;
                // The group is toggled only when the finger lifts still inside the header's
                // bounds.
                if (isOnDockingHeader(ev) && mDockingGroup >= 0) {
                    int group = mDockingGroup;
                    if (isGroupExpanded(group)) {
                        collapseGroup(group);
                        // After a collapse, the group is selected so the list moves its row into
                        // view.
                        setSelectedGroup(group);
                    } else {
                        expandGroup(group);
                    }
                }
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mTouchOnHeader = false;
            }
            // Every event of a header gesture is consumed, so the list neither scrolls nor clicks
            // rows during it.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnDockingHeader(MotionEvent ev) {
        // The hit test uses the header's current layout bounds, including any push-up offset, in
        // the list's coordinates.
        return mDockingHeader != null && mDockingHeaderVisible
                && ev.getX() >= mDockingHeader.getLeft() && ev.getX() <= mDockingHeader.getRight()
                && ev.getY() >= mDockingHeader.getTop() && ev.getY() <= mDockingHeader.getBottom();
    }
}
