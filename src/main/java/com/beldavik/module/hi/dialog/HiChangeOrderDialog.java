/*
 * Bottom sheet that lists room orders in a ChangeOrderAdapter and hands the tapped order back to a
 * listener. The constructor inflates the layout and wires up the list. setOrderData then sizes the
 * list for the item count, fills the adapter, hooks up the item click and shows the dialog. The
 * listener must be set before the user taps for the tap to be reported.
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
import com.beldavik.model.HiDetailBean;
import com.beldavik.module.hi.adapter.ChangeOrderAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HiChangeOrderDialog extends Dialog {

    private Context mContext;
    private ChangeOrderAdapter mChangeOrderAdapter;
    private OnHiChangeOrderClickListener mOnHiChangeOrderClickListener;
    private RecyclerView mChangeOrderRv;

    public HiChangeOrderDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        mContext = context;
        initView();
    }

    /**
     * The cast requires the RecyclerView to sit directly inside a LinearLayout. The list is sized
     * for a fixed 57 dp part plus 74 dp per order, then clamped so that the total falls between
     * 29% and 76% of screen height. Example with a 2000 px screen at 3 px per dp: three orders
     * give 171 + 666 = 837 px, inside 580 to 1520, so WRAP_CONTENT is used. Ten orders give 2391
     * px, so the height becomes 1520 - 171 = 1349. One order gives 393 px, so the height becomes
     * 580 - 171 = 409.
     */
    private void ajustSizeByData(int listSize) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChangeOrderRv.getLayoutParams();
        layoutParams.width = UIsUtils.getScreenWidth();
        double layoutHeight = SizeUtils.dp2px(57) + (SizeUtils.dp2px(74) * listSize);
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
        mChangeRoomTitle.setText("切换订单");
        setCancelable(false);
        // Android's setCanceledOnTouchOutside(true) also makes the dialog cancelable again, so an
        // outside tap still closes it even after setCancelable(false).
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
        mChangeOrderAdapter = new ChangeOrderAdapter(mContext);
        mChangeOrderRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mChangeOrderRv.setAdapter(mChangeOrderAdapter);
    }

    public void setOrderData(List<HiDetailBean.RoomOrderBean> data) {
        ajustSizeByData(data.size());
        mChangeOrderAdapter.setDatas(data);
        // The callback indexes the same list that was given to the adapter. The dialog closes only
        // when a listener is set, so with no listener a tap leaves it open.
        mChangeOrderAdapter.setOnOrderItemClickListener(position -> {
            if(mOnHiChangeOrderClickListener != null){
                mOnHiChangeOrderClickListener.onConfirm(data.get(position));
                dismiss();
            }
        });
        show();
    }

    public void setmOnHiChangeOrderClickListener(OnHiChangeOrderClickListener onHiChangeOrderClickListener){
        mOnHiChangeOrderClickListener = onHiChangeOrderClickListener;
    }

    public interface OnHiChangeOrderClickListener{
        void onConfirm(HiDetailBean.RoomOrderBean item);

    }
}
