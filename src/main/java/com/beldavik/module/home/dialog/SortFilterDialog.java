/*
 * Bottom sheet dialog listing sort options. Picking one reports its name and code to
 * OnClickListener, logs an analytics event and closes the dialog. setData marks the selected
 * option from a sort code before handing the list to SortDialogAdapter, and keeps the same list so
 * a click position can be mapped back to its bean. setPageSource supplies the page label used in
 * the analytics event.
 */
package com.beldavik.module.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.FilterSortBean;
import com.beldavik.module.home.adapter.SortDialogAdapter;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SortFilterDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private SortFilterDialog.OnClickListener mOnClickListener;
    private SortDialogAdapter mFilterRecommendAdapter;
    private List<FilterSortBean> mFilterSortList;
    private String mPageSource = "";

    public SortFilterDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mContext = context;
        initConfig();
    }

    private void initConfig() {
        setContentView(R.layout.dialog_filter_sort);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Sizing is skipped when no window is returned; otherwise the sheet spans the screen width
        // at the bottom.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        RecyclerView mRecommendRlv = findViewById(R.id.recommend_rlv);
        mFilterRecommendAdapter = new SortDialogAdapter(mContext);
        mRecommendRlv.setLayoutManager(new LinearLayoutManager(mContext));
        mRecommendRlv.setAdapter(mFilterRecommendAdapter);
        // position indexes mFilterSortList, which lines up with the adapter rows because the
        // adapter copies that same list in the same order.
        mFilterRecommendAdapter.setOnItemClickListener((view, position) -> {
            // The report and the analytics event run only when a listener is set; the dialog is
            // dismissed either way.
            if (null != mOnClickListener) {
                mOnClickListener.updata(mFilterSortList.get(position).getName(), mFilterSortList.get(position).getCode());
                //埋点
                SensorsUtils.hotelConditionScreen(mPageSource, "排序", mFilterSortList.get(position).getName(), mFilterSortList.get(position).getName());
            }
            dismiss();
        });
        findViewById(R.id.close_iv)
                .setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close icon registers this listener, so no other view reaches this method.
        if (v.getId() == R.id.close_iv) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(List<FilterSortBean> data, int sort) {
        if (data != null) {
            // A sort of 0 selects the first entry and clears the others' flags.
            if (sort == 0 && !data.isEmpty() && data.get(0) != null) {
                for (FilterSortBean filterSortBean : data) {
                    filterSortBean.setSelected(false);
                }
                data.get(0).setSelected(true);
            } else {
                // Any other sort marks each bean whose code equals it; for example, sort 3 with
                // codes 1, 3, 5 selects only the second, and if no code matches, none is selected.
                for (FilterSortBean filterSortBean : data) {
                    if (sort == filterSortBean.getCode()) {
                        filterSortBean.setSelected(true);
                    } else {
                        filterSortBean.setSelected(false);
                    }
                }
            }
        }
        // Stored even when null, in which case the adapter clears its rows.
        mFilterSortList = data;
        mFilterRecommendAdapter.setData(data);
    }

    public void setOnClickListener(SortFilterDialog.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setPageSource(String pageSource) {
        mPageSource = pageSource;
    }

    public interface OnClickListener {
        void updata(String title, int code);
    }
}
