/*
 * Contact-name entry row for one room that checks its text and marks a failure with an error block
 * and a red underline. The check runs when the field loses focus, when text is set while the field
 * is unfocused, or when updateErrorView is called directly; gaining focus clears the error. Every
 * text change posts the attached LinkMeBean on the default EventBus. Nothing is posted until
 * setLinkMeBean has supplied one.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;

public class RoomContactView extends LinearLayout{

    private Context mContext;
    private TextView mRoomNumTv;
    private EditText mRoomContactEt;
    private LinearLayout mErrorLl;
    private TextView mLineTv;
    private LinkMeBean mLinkMeBean;

    public RoomContactView(Context context) {
        this(context,null);
    }

    public RoomContactView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoomContactView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.room_contact_layout, this, true);
        mRoomNumTv = (TextView) root.findViewById(R.id.room_num_tv);
        mLineTv = (TextView) root.findViewById(R.id.line_tv);
        mErrorLl = (LinearLayout) root.findViewById(R.id.error_ll);
        mRoomContactEt = (EditText) root.findViewById(R.id.room_contact_tv);
        mRoomContactEt.addTextChangedListener(new TextWatcher() {
            private String	previousText	= "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires for every edit, including text set through setRoomContactTv, and each
                // time it posts the same bean instance.
                if (mLinkMeBean != null) {
                    EventBus.getDefault().post(mLinkMeBean);
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        // While the user is typing, any earlier error stays hidden; the check runs again once the
        // field loses focus.
        mRoomContactEt.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                mErrorLl.setVisibility(GONE);
                mLineTv.setBackground(getResources().getDrawable(R.color.line_color));
            } else {
                updateErrorView();
            }
        });
    }

    public LinkMeBean getLinkMeBean() {
        return mLinkMeBean;
    }

    /**
     * Leading and trailing spaces are trimmed, so "  Li  " comes back as "Li".
     */
    public String getRoomContactTv() {
        return mRoomContactEt.getText().toString().trim();
    }

    public void setLinkMeBean(LinkMeBean mLinkMeBean) {
        this.mLinkMeBean = mLinkMeBean;
    }

    /**
     * setText triggers the text watcher, so the bean is posted here too. The error state is then
     * reset if the field has focus, or checked if it does not.
     */
    public void setRoomContactTv(String text) {
        mRoomContactEt.setText(text);
        if (mRoomContactEt.hasFocus()) {
            mErrorLl.setVisibility(GONE);
            mLineTv.setBackground(getResources().getDrawable(R.color.line_color));
        } else {
            updateErrorView();
        }
    }

    public void setRoomNumTv(String mRoomNumTv) {
        this.mRoomNumTv.setText(mRoomNumTv);
    }

    /**
     * Adds an 8dp top margin, converted to pixels. This needs the room-number view's parent to be
     * a LinearLayout for the cast to succeed.
     */
    public void setRoomTvLayoutParam() {
        LayoutParams layoutParams = (LayoutParams)mRoomNumTv.getLayoutParams();
        layoutParams.topMargin = SizeUtils.dp2px(8);
        mRoomNumTv.setLayoutParams(layoutParams);
    }

    /**
     * If the field held focus, clearFocus fires the focus listener, which calls this method once
     * more. That nested call finds no focus and stops. The error is hidden when
     * CommonUtils.isfilterChinese accepts the text, and shown with a red line otherwise.
     */
    public void updateErrorView() {
        mRoomContactEt.clearFocus();
        if (CommonUtils.isfilterChinese(mRoomContactEt.getText().toString())) {
            mErrorLl.setVisibility(GONE);
            mLineTv.setBackground(getResources().getDrawable(R.color.line_color));
        } else {
            mErrorLl.setVisibility(VISIBLE);
            mLineTv.setBackground(getResources().getDrawable(R.color.cFFFF1919));
        }
    }
}
