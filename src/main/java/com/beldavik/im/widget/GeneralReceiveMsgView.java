/*
 * Shows a received text message and lets the user copy it. setData casts the bean to TextMessage
 * and calls updateView, which renders its ht field through ExpressionUtil.parse into the main
 * TextView. A long press on that text opens a PopupList with a single "复制" entry. Choosing it puts
 * the displayed text on the system clipboard and closes the popup.
 */
package com.beldavik.im.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.im.IChatFill;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.message.TextMessage;
import com.beldavik.im.utils.ExpressionUtil;
import com.beldavik.im.utils.PopupList;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息
 */

public class GeneralReceiveMsgView extends LinearLayout implements View.OnLongClickListener, IChatFill {

    /**
     * 主要消息内容
     */
    private TextView mMainMsgTv;

    private Context mContext;
    private View mRootView;
    private TextMessage mMessage;


    public GeneralReceiveMsgView(Context context) {
        super(context);
        mContext = context;

        initView(context);
    }

    public GeneralReceiveMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public GeneralReceiveMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }


    /*****************************************************************************
     * View
     */

    /**
     * 获取View实例
     */
    private void initView(Context context) {
        mContext = context;
        // With attachToRoot true, inflate adds the layout under this LinearLayout and returns this
        // view itself, so mRootView is this and findViewById searches the inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_im_generate_receive_msg, this, true);
        mMainMsgTv = (TextView) mRootView.findViewById(R.id.tv_main_msg);

        setClickListener();
    }

    /**
     * 监听
     */
    private void setClickListener() {
        mMainMsgTv.setOnLongClickListener(this);
    }

    /**
     * 视图绑定数据
     */
    private void updateView() {
        // Needs mMessage to be non-null. Only setData calls this, and it does so after its null
        // check and the assignment.
        mMainMsgTv.setText(ExpressionUtil.parse(mContext, mMainMsgTv, mMessage.ht));
    }

    @Override
    public boolean onLongClick(View v) {
        // A new popup is built on each long press and bound to the pressed view, so no popup state
        // carries over between presses.
        final PopupList popupList = new PopupList(mContext);
        List<String> mPopList = new ArrayList<>();
        mPopList.add("复制");
        popupList.bind(v, mPopList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the TextView's current text, which is the parsed result rather than the
                // raw mMessage.ht. toString keeps the characters and drops any spans.
                ClipData clip = ClipData.newPlainText("Label", mMainMsgTv.getText().toString());
                cmb.setPrimaryClip(clip);

                popupList.hidePopupListWindow();

                mMainMsgTv.clearFocus();
            }
        });
        // Returning true consumes the long press, so no ordinary click is also delivered to the
        // view.
        return true;
    }


    /*****************************************************************************
     * IChatFill
     */
    @Override
    public void setData(BaseMsgBean message) {
        if (message == null) {
            return;
        }

        // A bean that is not a TextMessage fails this cast with ClassCastException. A null bean
        // returned above and left the previous text shown.
        this.mMessage = (TextMessage) message;
        updateView();
    }
}
