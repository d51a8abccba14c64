/*
 * Bottom sheet dialog that shows theme strings in a four-column staggered grid and lets the user
 * pick several. The constructor copies the preselected themes and builds the whole view at once,
 * handing both lists to GuangFilterThemeAdapter, which keeps the working selection. The confirm
 * button passes the adapter's selection to GuangThemeDialogClickListener and closes the dialog,
 * and the clear button resets the adapter. setFilterSize switches the confirm button between
 * showing a hotel count and a disabled "not found" state.
 */
package com.beldavik.module.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.R;
import com.beldavik.module.home.adapter.GuangFilterThemeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GuangThemeDialog extends Dialog {

    private Context mContext;
    private List<String> mList;
    private GuangFilterThemeAdapter mFilterAdapter;
    private RecyclerView mRecyclerView;
    private GuangThemeDialogClickListener mGuangThemeDialogClickListener;
    private TextView mTvSelectOk;
    /**
     * Filled with a copy of the caller's selected entries, so the adapter is given this list
     * rather than the caller's own.
     */
    private List<String> mSelectList = new ArrayList<>();


    public GuangThemeDialog(@NonNull Context context, List<String> list, List<String> selectList) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mContext = context;
        this.mList = list;
        // selectList must not be null, since the for-each loop dereferences it; entries are copied
        // in order.
        for (String s : selectList) {
            mSelectList.add(s);
        }
        // initView runs inside the constructor, so the views and listeners exist as soon as the
        // dialog is created.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_guang_theme);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Anchors the window to the bottom edge, spanning the full width at content height.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        findViewById(R.id.iv_hi_change_order_close).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mRecyclerView = findViewById(R.id.filter_recycler_view);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        mFilterAdapter = new GuangFilterThemeAdapter(mContext,mSelectList);
        mRecyclerView.setAdapter(mFilterAdapter);
        // The adapter is attached to the RecyclerView before its data is set, so setDatas
        // refreshes rows that are already on screen.
        mFilterAdapter.setDatas(mList);
        mTvSelectOk = findViewById(R.id.select_ok_tv);
        findViewById(R.id.clear_select_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mFilterAdapter.setClearMap();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvSelectOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hands back the adapter's current selection; a listener must be set before this
                // button is pressed.
                mGuangThemeDialogClickListener.onThemeClick(mFilterAdapter.getSelectList());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mFilterAdapter.setOnFilterItemClickListener(new GuangFilterThemeAdapter.OnFilterItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }


        });
    }

    public void setFilterSize(int size) {
        // A positive count fills in the format string; for example, size 12 shows 查看12家酒店 with the
        // yellow enabled style.
        if (size > 0){
            mTvSelectOk.setText(String.format("查看%d家酒店", size));
            mTvSelectOk.setClickable(true);
            mTvSelectOk.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
            mTvSelectOk.setBackgroundResource(R.drawable.shape_ffffd919_round_100);
        }else {
            mTvSelectOk.setText("未找到相关主题");
            mTvSelectOk.setTextColor(mContext.getResources().getColor(R.color.black_level_three));
            mTvSelectOk.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
            // Clickable is turned off along with the grey style; a later positive count turns it
            // back on.
            mTvSelectOk.setClickable(false);
        }
    }

    public void setGuangThemeDialogClickListener(GuangThemeDialogClickListener guangThemeDialogClickListener) {
        mGuangThemeDialogClickListener = guangThemeDialogClickListener;
    }

    public interface GuangThemeDialogClickListener {
        void onGetSizeClick( List<String> list);
        void onThemeClick( List<String> list);
    }





}
