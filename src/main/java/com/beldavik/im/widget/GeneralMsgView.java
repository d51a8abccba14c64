/*
 * Renders a text chat message with a send-failure marker. setData shows the message's ht text
 * after ExpressionUtil.parse, and setSendStatus toggles the failure icon. A tap on that icon asks
 * for confirmation and posts a ReSendMessage on EventBus, and a long press on the text offers a
 * single copy action. The stored message supplies the rdc value, which is read when the resend is
 * confirmed.
 */
package com.beldavik.im.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.im.IChatSendFill;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bus.ReSendMessage;
import com.beldavik.im.message.TextMessage;
import com.beldavik.im.utils.ExpressionUtil;
import com.beldavik.im.utils.PopupList;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GeneralMsgView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, IChatSendFill {

    /**
     * Declared as an EditText; its displayed text, not the raw ht, is what the copy action puts on
     * the clipboard.
     */
    private EditText mMainMsgTv;

    private View mRootView;

    private TextMessage mMessage;

    private ImageView mSendFailIv;

    private Context mContext;

    public GeneralMsgView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public GeneralMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GeneralMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        mRootView = LayoutInflater.from(context).inflate(R.layout.view_im_generate_msg, this, true);
        mMainMsgTv = mRootView.findViewById(R.id.tv_main_msg);
        mSendFailIv = mRootView.findViewById(R.id.iv_send_fail);
        setClickListener();
    }

    private void setClickListener() {
        mMainMsgTv.setOnLongClickListener(this);
        mSendFailIv.setOnClickListener(this);
    }

    private void updateView() {
        // ExpressionUtil.parse receives the target view as well as the raw ht text, and its result
        // is what the view shows.
        mMainMsgTv.setText(ExpressionUtil.parse(mContext, mMainMsgTv, mMessage.ht));
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send_fail: {
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
                confirmDialog.setMessage("重发该消息？");
                // The lambda reads mMessage when the button is pressed, not when the dialog is
                // built, so a setData call in between changes which rdc is resent; the other
                // button is given a null listener.
                confirmDialog.setNoOnclickListener(getResources().getString(R.string.schedule_delete_submit),
                        () -> EventBus.getDefault().post(new ReSendMessage(mMessage.rdc))
                );
                confirmDialog.setYesOnclickListener(mContext.getString(R.string.schedule_delete_cancel), null);
                confirmDialog.show();
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        PopupList popupList = new PopupList(mContext);
        List<String> listMenus = new ArrayList<>();
        listMenus.add("复制");
        // showPopupList returns true for every view and position; the menu has one entry, so
        // onPopupListClick ignores position and every choice copies.
        popupList.bind(v, listMenus, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently displayed, converted with toString, under the clip
                // label "Label".
                ClipData clip = ClipData.newPlainText("Label", mMainMsgTv.getText().toString());
                copy.setPrimaryClip(clip);
                popupList.hidePopupListWindow();
            }
        });
        // Returning true marks the long press as consumed by this listener.
        return true;
    }

    @Override
    public void setData(BaseMsgBean bean) {
        if (bean == null) {
            return;
        }
        // Casting requires a TextMessage; other subclasses throw ClassCastException.
        mMessage = (TextMessage) bean;
        updateView();
    }

    @Override
    public void setSendStatus(boolean status) {
        // true means the message was sent and hides the failure icon; false shows it, so the user
        // can tap it to resend.
        if (status) {
            mSendFailIv.setVisibility(GONE);
        } else {
            mSendFailIv.setVisibility(VISIBLE);
        }
    }
}
