/*
 * A bottom sheet that lists booking notes from a booking-information list. The constructor
 * inflates the layout, sets up the window and attaches the adapter, so setDatas can be called
 * right after construction. setDatas then filters the caller's list in place and hands that same
 * list to PlayOrderNoticeAdapter. Both the close icon and the empty strip above the content
 * dismiss the sheet.
 */
package com.beldavik.module.destination.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.module.destination.adapter.PlayOrderNoticeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

/**
 * app预定须知弹窗
 */
public class PlayOrderNoticeDialog extends Dialog {
    private Context mContext;

    private RecyclerView mRecyclerView;
    private PlayOrderNoticeAdapter mAdapter;
    private RelativeLayout head;
    private TextView title,sale_number,price;
    private LinearLayout ll_price;

    /**
     * initView runs here, before any caller can reach mAdapter, so setDatas never sees a null
     * adapter.
     */
    public PlayOrderNoticeDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_play_order_notice);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        // Pins the window to the bottom edge at full screen width and only as tall as its content,
        // with a slide animation style, giving a bottom-sheet look.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);
        ImageView close = findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //顶部占空部分
        View dismiss = findViewById(R.id.dismis);
        // The spacer view above the sheet acts as a tap-to-close area, in addition to the close
        // icon and touches outside the window.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mRecyclerView = findViewById(R.id.play_order_notice);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PlayOrderNoticeAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setHead(String price,String sale_number,int status){
    }

    /**
     * The filter changes the caller's list itself, so that list must support Iterator.remove and
     * must not be null. Example: [title "A" with desc, title "B" with no desc and null data, no
     * title with desc] becomes just [A]. An entry with no title is always dropped.
     */
    public void setDatas(List<PlayOrderInputResultBean.BookingInformation> mList) {
        Iterator<PlayOrderInputResultBean.BookingInformation> iterator = mList.iterator();
        // Keep only entries with a title and either a description or sub-items
        while (iterator.hasNext()) {
            PlayOrderInputResultBean.BookingInformation information = iterator.next();
            if (!TextUtils.isEmpty(information.title)) {
                if (!TextUtils.isEmpty(information.desc)) {
                    continue;
                }
                if (information.data != null && !information.data.isEmpty()) {
                    continue;
                }
            }
            iterator.remove();
        }
        // The adapter gets the same filtered list object, not a copy.
        mAdapter.setDatas(mList);
    }
}
