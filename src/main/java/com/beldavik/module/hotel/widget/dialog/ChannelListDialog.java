/*
 * A bottom-sheet dialog that lists payment channels in a RecyclerView backed by
 * ChannelListAdapter. setData passes the list and the currently checked channel to the adapter,
 * and setShow refreshes the adapter and then shows the dialog, so new data appears on the next
 * setShow. When the adapter reports a checked channel, the dialog forwards it to the
 * ICheckListener set with setCheckListener. Choosing a channel does not close the dialog; the
 * close icon does.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.PayChannelBean;
import com.beldavik.module.hotel.adapter.ChannelListAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ChannelListDialog extends Dialog {
    private Context mContext;
    private ChannelListAdapter mChannelAdapter;

    public ChannelListDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_channel_list_layout);
        setCancelable(false);
        // Enabling outside-touch cancel on the platform Dialog also switches cancelable back on,
        // so this call overrides the previous line and the back key closes the dialog as well.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);
        View closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        RecyclerView mChannelRlv = findViewById(R.id.channel_rlv);
        mChannelRlv.setLayoutManager(new LinearLayoutManager(mContext));
        mChannelAdapter = new ChannelListAdapter(mContext);
        mChannelRlv.setAdapter(mChannelAdapter);
        // mListener is read at check time, so the listener can be set after construction. A null
        // listener ignores the check.
        mChannelAdapter.setCheckListener(bean -> {
            if (mListener != null) mListener.onCheck(bean);
        });
    }

    public void setData(List<PayChannelBean> list, PayChannelBean checkBean) {
        mChannelAdapter.setData(list, checkBean);
    }

    /**
     * notifyDataSetChanged runs before show so the list reflects the latest setData call when the
     * dialog appears.
     */
    public void setShow() {
        mChannelAdapter.notifyDataSetChanged();
        show();
    }

    public interface ICheckListener {
        void onCheck(PayChannelBean bean);
    }

    private ICheckListener mListener;

    public void setCheckListener(ICheckListener listener) {
        mListener = listener;
    }

}
