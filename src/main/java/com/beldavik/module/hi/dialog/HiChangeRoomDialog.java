/*
 * Bottom sheet for picking a room that reuses the change-order layout with its own title. It lists
 * rooms in a ChangeRoomAdapter, which is also given the currently selected room, and reports the
 * tapped room to a listener. setRoomData does the sizing, filling and showing in one call. It
 * relies on the views that the constructor has already set up.
 */
package com.beldavik.module.hi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.HiHomeBean;
import com.beldavik.module.hi.adapter.ChangeRoomAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HiChangeRoomDialog extends Dialog {

    private Context mContext;
    private ChangeRoomAdapter mChangeOrderAdapter;
    private OnHiChangeRoomClickListener mOnHiChangeRoomClickListener;
    private RecyclerView mChangeOrderRv;


    public HiChangeRoomDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
        initView();
    }

    /**
     * Uses the same clamp as the order sheet but with 53 dp rows. The fixed 57 dp part plus all
     * rows is kept between 29% and 76% of screen height, and the list gets that bound minus 57 dp.
     * On a 2000 px screen at 3 px per dp, five rooms give 171 + 795 = 966 px and wrap content.
     * Twenty rooms give 3351 px and are cut to 1349 px. One room gives 330 px and is raised to 409
     * px.
     */
    private void ajustSizeByData(int listSize) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChangeOrderRv.getLayoutParams();
        layoutParams.width = UIsUtils.getScreenWidth();
        double layoutHeight = SizeUtils.dp2px(57) + (SizeUtils.dp2px(53) * listSize);
        if(layoutHeight > UIsUtils.getScreenHeight() * 0.76){
            layoutParams.height = (int) (UIsUtils.getScreenHeight() * 0.76 - SizeUtils.dp2px(57));
        }else if(layoutHeight < UIsUtils.getScreenHeight() * 0.29){
            layoutParams.height = (int) (UIsUtils.getScreenHeight() * 0.29 - SizeUtils.dp2px(57));
        }else{
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        mChangeOrderRv.setLayoutParams(layoutParams);
    }

    private void initView() {
        setContentView(R.layout.dialog_hi_change_order);
        TextView mChangeRoomTitle = findViewById(R.id.tv_change_title);
        mChangeRoomTitle.setText("选择房间");
        setCancelable(false);
        // setCanceledOnTouchOutside(true) re-enables cancelling on the Android Dialog, so tapping
        // outside the sheet dismisses it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        findViewById(R.id.iv_hi_change_order_close).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mChangeOrderRv = findViewById(R.id.rv_change_order);
        mChangeOrderAdapter = new ChangeRoomAdapter(mContext);
        mChangeOrderRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mChangeOrderRv.setAdapter(mChangeOrderAdapter);
    }

    public void setRoomData(List<HiHomeBean.OrderInfosBean.RoomCustomerListBean> data,HiHomeBean.OrderInfosBean.RoomCustomerListBean currentItem) {
        ajustSizeByData(data.size());
        mChangeOrderAdapter.setDatas(data);
        // currentItem is passed unchanged to the adapter alongside the list.
        mChangeOrderAdapter.setCurrentData(currentItem);
        // The tapped position indexes the list passed in here, and the dialog is dismissed only
        // when a listener is set.
        mChangeOrderAdapter.setOnRoomItemClickListener(position -> {
            if(mOnHiChangeRoomClickListener != null){
                mOnHiChangeRoomClickListener.onConfirm(data.get(position));
                dismiss();
            }
        });
        show();
    }

    public void setmOnHiChangeRoomClickListener(OnHiChangeRoomClickListener onHiChangeRoomClickListener){
        mOnHiChangeRoomClickListener = onHiChangeRoomClickListener;
    }

    public interface OnHiChangeRoomClickListener{
        void onConfirm(HiHomeBean.OrderInfosBean.RoomCustomerListBean item);

    }
}
