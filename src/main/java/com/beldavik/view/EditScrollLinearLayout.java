/*
 * On each touch down it decides whether the parent ScrollView may take the gesture: only when the
 * touch is over the EditText and that text can scroll either way is the parent blocked, and the
 * block is lifted when the gesture ends. Both views must be set first; until then it behaves as a
 * plain LinearLayout.
 */
package com.beldavik.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Layout inside a ScrollView that holds a multi-line EditText. While a touch starts on the text
 * and the text can scroll itself, the parent ScrollView is kept from taking the gesture.
 */
public class EditScrollLinearLayout extends LinearLayout {
    private ScrollView mParentScrollView;
    private EditText mEditText;
    private final Rect mRect = new Rect();

    public EditScrollLinearLayout(Context context) {
        super(context);
    }

    public EditScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollview(ScrollView scrollView) {
        mParentScrollView = scrollView;
    }

    public void setEditeText(EditText editText) {
        mEditText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mParentScrollView != null && mEditText != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                boolean onText = mEditText.getGlobalVisibleRect(mRect)
                        && mRect.contains((int) ev.getRawX(), (int) ev.getRawY());
                boolean canScroll = mEditText.canScrollVertically(1) || mEditText.canScrollVertically(-1);
                // Passing false here also clears a block left from an earlier gesture.
                mParentScrollView.requestDisallowInterceptTouchEvent(onText && canScroll);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mParentScrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        // The layout's own interception is left to the base class.
        return super.onInterceptTouchEvent(ev);
    }
}
