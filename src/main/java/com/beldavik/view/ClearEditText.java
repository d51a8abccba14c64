/*
 * Shows a clear icon in the right compound-drawable slot only while the field is focused, holds
 * text and the icon is not switched off, and empties the text when a finger lifts inside that
 * slot. Focus changes, text changes and setNoClearIconVisible each recompute visibility through
 * setClearIconVisible, which swaps only the right slot; the listener hears both text and focus
 * changes.
 */
package com.beldavik.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.beldavik.R;

/**
 * Edit text with a clear icon at its right end. The icon shows while the field has focus and
 * holds text; tapping it empties the field. Text and focus changes are reported to one
 * OnTextChangedListener.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;
    private boolean mHasFocus;
    private boolean mNoClearIcon;
    private OnTextChangedListener mOnTextChangedListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Slot 2 is the right drawable, so one given in XML wins over the default icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_close_15_15);
        }
        if (mClearDrawable != null) {
            // Drawables passed to setCompoundDrawables need their bounds already set; a drawable
            // that reports no intrinsic size (zero or less) falls back to 15 dp.
            int w = mClearDrawable.getIntrinsicWidth() > 0 ? mClearDrawable.getIntrinsicWidth() : UIsUtils.dipToPx(15);
            int h = mClearDrawable.getIntrinsicHeight() > 0 ? mClearDrawable.getIntrinsicHeight() : UIsUtils.dipToPx(15);
            mClearDrawable.setBounds(0, 0, w, h);
        }
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap zone runs from where the right padding area begins to the inner edge of the
            // plain padding: width 300, paddingRight 10 and a 30 px icon with no drawable padding
            // give x between 260 and 290.
            int right = getWidth() - getTotalPaddingRight();
            boolean touchIcon = event.getX() > right && event.getX() < getWidth() - getPaddingRight();
            if (touchIcon) {
                setText("");
                // The up event is consumed, so the base class never sees it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mHasFocus = focused;
        // Gaining focus on an empty field leaves the icon hidden.
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onFocusChange(focused);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs from the super constructor, before this class's fields are ready.
        if (mClearDrawable == null && mOnTextChangedListener == null) {
            return;
        }
        // Unfocused changes, such as text set from code, never bring the icon up.
        if (mHasFocus) {
            setClearIconVisible(text != null && text.length() > 0);
        }
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onTextChanged(text == null ? "" : text.toString());
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible && !mNoClearIcon ? mClearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        // The other three slots are kept as they are.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    /**
     * true: the clear icon is never shown; false: it shows while focused with text.
     */
    public void setNoClearIconVisible(boolean noClearIcon) {
        mNoClearIcon = noClearIcon;
        // Reapplied at once, so switching the flag updates the icon that is showing now.
        setClearIconVisible(mHasFocus && getText() != null && getText().length() > 0);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    public void removeOnTextChangedListener() {
        mOnTextChangedListener = null;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);

        void onFocusChange(boolean hasFocus);
    }
}
