/*
 * Shows a bottom sheet where the user ticks one or more rooms, with a select-all toggle. Selection
 * state lives in each RoomContinueModel's isCheck flag. Row taps and the select-all button both
 * end in setAllSelectState, which syncs the toggle label and the sure button with the current
 * checked count. The sure callback carries no data.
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
import com.beldavik.model.RoomContinueModel;
import com.beldavik.module.hi.adapter.SelectRoomAdapter;
import com.beldavik.util.CommonUtils;
import com.beldavik.view.UIsUtils;

import java.util.List;

public class SelectRoomDialog extends Dialog {
    private RecyclerView mChangeOrderRv;
    private SelectRoomAdapter mSelectRoomAdapter;
    private TextView mSureTv;
    private TextView mSelectAllTv;

    private OnRoomSureClickListener mOnRoomSureClickListener;
    /**
     * Mirrors whether every row is checked. setAllSelectState keeps it in step with the rows.
     */
    private boolean isAllSelected = false;


    public SelectRoomDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_select_room);
        TextView tvTitle = findViewById(R.id.tv_change_title);
        tvTitle.setText("选择房间");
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
        mSelectRoomAdapter = new SelectRoomAdapter();
        mSelectAllTv = findViewById(R.id.tv_select_all);
        mSureTv = findViewById(R.id.tv_sure_room);
        mChangeOrderRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mChangeOrderRv.setAdapter(mSelectRoomAdapter);

        mSureTv.setOnClickListener(v -> {
            dismiss();
            if (mOnRoomSureClickListener != null) {
                mOnRoomSureClickListener.onClickRoom();
            }
        });

        findViewById(R.id.iv_hi_change_order_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSelectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the toggle cannot flip twice in quick succession.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Flips the flag, writes it into every row, then refreshes the labels.
                // notifyDataSetChanged is needed because the row models were changed directly.
                isAllSelected = !isAllSelected;
                setDataSelectState(isAllSelected);
                setAllSelectState(isAllSelected);
                mSelectRoomAdapter.notifyDataSetChanged();
            }
        });

        // After any single row tap, select-all is on only when the checked count equals the row
        // count. An empty list compares 0 == 0, so it reads as all selected.
        mSelectRoomAdapter.setmOnRoomCheckClickListener(() -> {
            setAllSelectState(mSelectRoomAdapter.getDataList().size() == getCheckedSize(mSelectRoomAdapter.getDataList()));
        });
    }

    private void setDataSelectState(boolean selectState) {
        for (RoomContinueModel roomContinueModel : mSelectRoomAdapter.getDataList()) {
            roomContinueModel.isCheck = selectState;
        }
    }

    /**
     * The sure button is enabled and highlighted only when at least one row is checked. Example:
     * two checked rows put the count 2 in its text. With none checked, setClickable(false)
     * disables it.
     */
    private void setAllSelectState(boolean selected) {
        isAllSelected = selected;
        mSelectAllTv.setText(selected ? "取消全选" : "全选");
        int selectSize = getCheckedSize(mSelectRoomAdapter.getDataList());
        if (selectSize > 0) {
            mSureTv.setText(String.format("确定（共%d间）", selectSize));
            mSureTv.setClickable(true);
            mSureTv.setBackgroundResource(R.drawable.shape_ffd919_corner_17);
            mSureTv.setTextColor(getContext().getResources().getColor(R.color.cFF333333));
        } else {
            mSureTv.setText("确定");
            mSureTv.setClickable(false);
            mSureTv.setBackgroundResource(R.drawable.shape_fff3f3f3_corner_17);
            mSureTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
        }
    }

    /**
     * Uses the same 123dp + 53dp-per-row estimate, but clamps it to between 29% and 76% of the
     * screen height. In between it uses WRAP_CONTENT rather than the estimate. Example: on a
     * 2000px screen at 3x density, five rows give 388dp = 1164px, between 580px and 1520px, so the
     * content decides the height.
     */
    private void ajustSizeByData(int size) {
        // 计算动态的高度
        int heightPx = UIsUtils.dipToPx(42 + 66 + 15 + 53 * size);
        // 动态的高度大于上限
        if (heightPx > UIsUtils.getScreenHeight() * 0.76) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (UIsUtils.getScreenHeight() * 0.76));
        } else if(heightPx < UIsUtils.getScreenHeight() * 0.29) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (UIsUtils.getScreenHeight() * 0.29));
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setmOnRoomSureClickListener(OnRoomSureClickListener onRoomSureClickListener) {
        this.mOnRoomSureClickListener = onRoomSureClickListener;
    }

    /**
     * The checked state already present in dataList sets the initial select-all label and button
     * state before the sheet is shown.
     */
    public void setRoomData(List<RoomContinueModel> dataList, int totalRoomNumber) {
        ajustSizeByData(dataList.size());
        mSelectRoomAdapter.setDataList(dataList);
        setAllSelectState( getCheckedSize(dataList) == dataList.size());
        show();
    }

    private int getCheckedSize(List<RoomContinueModel> dataList){
        int selectCount = 0;
        for(RoomContinueModel roomContinueModel : dataList){
            if(roomContinueModel.isCheck){
                selectCount ++;
            }
        }
        return selectCount;
    }

    public interface OnRoomSureClickListener {
        void onClickRoom();
    }
}
