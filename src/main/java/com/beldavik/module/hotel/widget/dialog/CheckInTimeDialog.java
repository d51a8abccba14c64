/*
 * Bottom sheet dialog that lists check-in time strings in a RecyclerView and reports the one the
 * user picks. The caller registers a listener with setCheckListener, may preselect an entry
 * through setSelectDate, then calls setDataShow, which fills the adapter and shows the dialog only
 * for a non-empty list. The order button passes the adapter's current selection to the listener
 * and dismisses, while the close icon only dismisses. Both clicks are also reported to the
 * analytics click tracker.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.module.hotel.adapter.CheckInTimeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CheckInTimeDialog extends Dialog implements View.OnClickListener {

    private ImageView mCloseIv;
    private Context mContext;
    private CheckInTimeAdapter mCheckInTimeAdapter;
    private ICheckListener mListener;

    public CheckInTimeDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        super.setContentView(R.layout.dialog_check_in_time_layout);
        // 返回键不可取消
        setCancelable(false);
        //点击外部可消失
        setCanceledOnTouchOutside(true);

        //获取窗口对象及参数对象
        Window dialogWindow = this.getWindow();
        // Bottom gravity with full width and wrap-content height places the window as a sheet
        // along the screen bottom; the edited attributes take effect only once written back with
        // setAttributes.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口宽高
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.pop_bottom_anim);
        mCloseIv = findViewById(R.id.close_iv);

        RecyclerView checkInRlv = findViewById(R.id.check_in_rlv);
        checkInRlv.setLayoutManager(new LinearLayoutManager(getContext()));
        findViewById(R.id.order_tv).setOnClickListener(this);
        mCheckInTimeAdapter = new CheckInTimeAdapter(getContext());
        checkInRlv.setAdapter(mCheckInTimeAdapter);
        mCloseIv.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.order_tv) {
            // The listener is called without a null check, so setCheckListener must be called
            // before the user can tap the order button.
            mListener.onCheck(mCheckInTimeAdapter.getSelectCheckInTime());
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCheckListener(ICheckListener listener) {
        this.mListener = listener;
    }

    /**
     * A null or empty list leaves the adapter untouched and the dialog hidden.
     */
    public void setDataShow(List<String> dates) {
        if (dates != null && !dates.isEmpty()) {
            mCheckInTimeAdapter.setData(dates);
            show();
        }
    }

    public void setSelectDate(String date) {
        mCheckInTimeAdapter.setSelectDate(date);
    }

    public interface ICheckListener {
        void onCheck(String checkText);
    }
}
