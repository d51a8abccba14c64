package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Unread count bubble: hidden at zero, "99+" above 99.
 */
public class UnReadTextView extends AppCompatTextView {

    public UnReadTextView(Context context) {
        super(context);
    }

    public UnReadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnReadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Total unread count of the user.
     */
    public void setNum(int num) {
        show(num);
    }

    /**
     * Unread count of one conversation.
     */
    public void setMsgNum(int num) {
        show(num);
    }

    private void show(int num) {
        if (num <= 0) {
            setText("");
            setVisibility(GONE);
            return;
        }
        setText(num > 99 ? "99+" : String.valueOf(num));
        setVisibility(VISIBLE);
    }
}
