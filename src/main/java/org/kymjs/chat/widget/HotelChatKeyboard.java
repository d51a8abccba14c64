package org.kymjs.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.kymjs.chat.OnHotelOperationListener;
import org.kymjs.chat.R;
import org.kymjs.chat.SoftKeyboardStateHelper;
import org.kymjs.chat.ToastUtils;

/**
 * Input bar of the hotel chat: a text box with a send button, and a "more" panel with the
 * contact-hotel and send-position actions. The panel takes the soft keyboard's place, so it is
 * sized to the keyboard height (reported to the listener, and restored through
 * setKeyBoardHeight).
 */
public class HotelChatKeyboard extends RelativeLayout implements SoftKeyboardStateHelper.SoftKeyboardStateListener, View.OnClickListener {
    private EditText mEtMsg;
    private LinearLayout mMorePanel;
    private OnHotelOperationListener listener;
    private int keyBoardHeight;

    public HotelChatKeyboard(Context context) {
        super(context);
        init(context);
    }

    public HotelChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelChatKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.chat_hotel_tool_box, null);
        addView(view);
        mEtMsg = view.findViewById(R.id.hotel_chat_et_message);
        mMorePanel = view.findViewById(R.id.hotel_chat_layout_more);
        view.findViewById(R.id.hotel_chat_btn_send).setOnClickListener(this);
        view.findViewById(R.id.hotel_chat_btn_more).setOnClickListener(this);
        view.findViewById(R.id.hotel_chat_contact_hotel).setOnClickListener(this);
        view.findViewById(R.id.hotel_chat_send_position).setOnClickListener(this);
        // Tapping the box brings the keyboard back in place of the panel.
        mEtMsg.setOnClickListener(this);
        keyBoardHeight = PagerSlidingTabStrip.dpToPx(context, 260);
        // The context must be the Activity, whose decor view shows the keyboard's effect.
        SoftKeyboardStateHelper keyboardHelper = new SoftKeyboardStateHelper(((Activity) context).getWindow().getDecorView());
        keyboardHelper.addSoftKeyboardStateListener(this);
    }

    public EditText getEditTextBox() {
        return mEtMsg;
    }

    public void setOnOperationListener(OnHotelOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Sizes the "more" panel to a keyboard height saved earlier.
     */
    public void setKeyBoardHeight(int height) {
        keyBoardHeight = height;
        mMorePanel.getLayoutParams().height = height;
        mMorePanel.requestLayout();
    }

    /**
     * Hides both the keyboard and the panel, leaving only the input row.
     */
    public void hideInputView() {
        hideKeyboard();
        mMorePanel.setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtMsg.getWindowToken(), 0);
    }

    private void showKeyboard() {
        mEtMsg.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtMsg, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hotel_chat_btn_send) {
            String content = mEtMsg.getText().toString();
            if (content.trim().isEmpty()) {
                ToastUtils.showShort(getContext(), "输入内容不可为空");
                return;
            }
            if (listener != null) {
                listener.send(content);
            }
            mEtMsg.setText(null);
        } else if (id == R.id.hotel_chat_btn_more) {
            if (mMorePanel.getVisibility() == View.VISIBLE) {
                mMorePanel.setVisibility(View.GONE);
                showKeyboard();
            } else {
                hideKeyboard();
                // Shown once the keyboard has gone, so the two do not stack for a moment.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMorePanel.getLayoutParams().height = keyBoardHeight;
                        mMorePanel.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        } else if (id == R.id.hotel_chat_contact_hotel) {
            if (listener != null) {
                listener.contactHotel();
            }
        } else if (id == R.id.hotel_chat_send_position) {
            if (listener != null) {
                listener.sendPosition();
            }
        } else if (id == R.id.hotel_chat_et_message) {
            mMorePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        mMorePanel.setVisibility(View.GONE);
        if (keyboardHeightInPx != keyBoardHeight) {
            setKeyBoardHeight(keyboardHeightInPx);
            if (listener != null) {
                listener.saveKeyBoardHeight(keyboardHeightInPx);
            }
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
    }
}
