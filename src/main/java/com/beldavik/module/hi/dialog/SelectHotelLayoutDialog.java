/*
 * Shows a full-width bottom sheet for choosing one hotel layout from a list. setRoomData sets the
 * window height from the item count, hands the list to the adapter and shows the sheet. The sure
 * button dismisses the sheet and reports the adapter's selected position to the listener. The
 * close button only dismisses.
 */
package com.beldavik.module.hi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.HiHomeBean;
import com.beldavik.module.hi.adapter.HotelLayoutSelectAdapter;
import com.beldavik.view.UIsUtils;

import java.util.List;

public class SelectHotelLayoutDialog extends Dialog {
    private RecyclerView mChangeOrderRv;
    private HotelLayoutSelectAdapter mSelectRoomAdapter;
private TextView mSureTv;
    private OnRoomSureClickListener mOnRoomSureClickListener;
    public SelectHotelLayoutDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_select_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        findViewById(R.id.iv_hi_change_order_close).setOnClickListener(v -> {
            dismiss();
        });
        mChangeOrderRv = findViewById(R.id.rv_change_order);
        mSelectRoomAdapter = new HotelLayoutSelectAdapter();
        mSureTv = findViewById(R.id.tv_sure_room);
        mChangeOrderRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mChangeOrderRv.setAdapter(mSelectRoomAdapter);

        // The dialog is dismissed before the callback runs, so the listener sees it already
        // closing.
        mSureTv.setOnClickListener(v -> {
            dismiss();
            if (mOnRoomSureClickListener != null) {
                mOnRoomSureClickListener.onClickRoom( mSelectRoomAdapter.getSelectPosition());
            }
        });

        findViewById(R.id.iv_hi_change_order_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Estimates the height as 123dp of fixed chrome plus 53dp per row. It then clamps the result
     * to at most 80% of the screen height and at least 378dp. setLayout overrides the WRAP_CONTENT
     * height set in initView.
     */
    private void ajustSizeByData(int size) {
        // 计算动态的高度
        int heightPx = UIsUtils.dipToPx(42 + 66 + 15 + 53 * size);
        // 动态的高度大于上限
        if (heightPx > UIsUtils.getScreenHeight() * 0.8) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (UIsUtils.getScreenHeight() * 0.8));
        } else if (heightPx < UIsUtils.dipToPx(378)) {
            // Example: three rows give 123 + 159 = 282dp, which is under 378dp, so the floor of
            // 378dp is used.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(378));
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, heightPx);
        }
    }

    public void setOnRoomSureClickListener(OnRoomSureClickListener onRoomSureClickListener) {
        this.mOnRoomSureClickListener = onRoomSureClickListener;
    }

    /**
     * Call this instead of show() so the height is fixed before the sheet appears.
     */
    public void setRoomData(List<HiHomeBean.HotelLayoutBean> dataList) {
        ajustSizeByData(dataList.size());
        mSelectRoomAdapter.setDataList(dataList);
        show();
    }

    public interface OnRoomSureClickListener {
        void onClickRoom(int position);
    }
}
