/*
 * Bottom sheet dialog for picking one or more diamond levels in a three-column grid.
 * setDiamondData turns DiamondLevelBean entries into DiamondLevelFilterBean items, preselects
 * those whose codes appear in the previous request string, and hands them to StarFilterAdapter.
 * The dialog registers itself as the adapter's selection listener, so each chip tap calls
 * updataUi, which reruns updataSubmit to enable or disable the confirm button. Confirm sends the
 * first selected name and the comma-joined codes to OnClickListener, logs the selected names and
 * closes the dialog.
 */
package com.beldavik.module.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.R;
import com.beldavik.model.DiamondLevelBean;
import com.beldavik.model.DiamondLevelFilterBean;
import com.beldavik.module.home.adapter.StarFilterAdapter;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class StarFilterDialog extends Dialog implements StarFilterAdapter.OnItemSelectedClickListener, View.OnClickListener {
    private Context mContext;
    private StarFilterAdapter mAdapter;
    private RecyclerView mRecycler;
    private TextView mConfirmTv;
    private StarFilterDialog.OnClickListener mOnClickListener;

    public StarFilterDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mContext = context;
        initConfig();
    }

    private void initConfig() {
        setContentView(R.layout.dialog_filter_star);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        mRecycler = findViewById(R.id.recyclerview);
        mAdapter = new StarFilterAdapter(mContext);
        mRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setFocusable(false);
        mRecycler.setAdapter(mAdapter);
        mConfirmTv = findViewById(R.id.confirm);
        mConfirmTv.setOnClickListener(this);
        // Clear, close and confirm all route to the same onClick, which switches on the view id.
        findViewById(R.id.clear_select_tv).setOnClickListener(this::onClick);
        // Lets each chip tap call back into updataUi.
        mAdapter.setOnItemSelectedClickListener(this);
        findViewById(R.id.close_iv)
                .setOnClickListener(this);
    }

    private void updataSubmit() {
        // Both branches set the enabled flag, text, typeface, colour and background, so the button
        // never keeps part of an earlier state's look.
        if (mAdapter.isSubmit()) {
            mConfirmTv.setEnabled(true);
            mConfirmTv.setText("确定");
            mConfirmTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mConfirmTv.setTextColor(ContextCompat.getColor(mContext, R.color.c333333));
            mConfirmTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffd919_corner_100));
        } else {
            mConfirmTv.setEnabled(false);
            mConfirmTv.setText("暂无相关酒店");
            mConfirmTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mConfirmTv.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
            mConfirmTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f3f3f3_corner_100));
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (null != mOnClickListener) {
                    // The title is the first selected name and the level is a string such as
                    // "3,5"; both are "" when nothing is selected.
                    mOnClickListener.updata(mAdapter.getTitle(), mAdapter.getRequstDiamondLevel());
                    // The analytics event is logged only when at least one level is selected.
                    if (!TextUtils.isEmpty(mAdapter.getRequstNames())) {
                        SensorsUtils.hotelConditionScreen("酒店-必住tab", "酒店星级", "钻级", mAdapter.getRequstNames());
                    }
                }
                dismiss();
                break;
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.clear_select_tv:
                // Clears every level's flag and redraws the chips; the dialog stays open.
                mAdapter.clearSelected();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setDiamondData(List<DiamondLevelBean> data, String requstDiamondLevel) {
        // A fresh list is built on each call, but the adapter appends it to any items it already
        // holds.
        List<DiamondLevelFilterBean> datas = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (DiamondLevelBean diamondLevelBean : data) {
                DiamondLevelFilterBean diamondLevelFilterBean = new DiamondLevelFilterBean();
                // Preselection is a substring test on the previous request string; for example,
                // "3,5" marks the levels whose codes are 3 and 5.
                if (!TextUtils.isEmpty(requstDiamondLevel) && requstDiamondLevel.contains(String.valueOf(diamondLevelBean.getCode()))) {
                    diamondLevelFilterBean.isSelect = true;
                } else {
                    diamondLevelFilterBean.isSelect = false;
                }
                diamondLevelFilterBean.setName(diamondLevelBean.getName());
                diamondLevelFilterBean.setDesc(diamondLevelBean.getDesc());
                diamondLevelFilterBean.setCode(diamondLevelBean.getCode());
                // Every level converted here is flagged as having data, so isSubmit accepts any
                // selection made from these items.
                diamondLevelFilterBean.isHaseData = true;
                datas.add(diamondLevelFilterBean);
            }
        }
        mAdapter.setDatas(datas);
        // Styles the confirm button to match the preselected levels.
        updataSubmit();
    }

    public void setOnClickListener(StarFilterDialog.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Called by the adapter after each chip toggle, just before it redraws the list.
     */
    @Override
    public void updataUi() {
        //这里要添加点击后的实时刷新
        updataSubmit();
    }


    public interface OnClickListener {
        void updata(String title, String requstDiamondLevel);
    }


}
