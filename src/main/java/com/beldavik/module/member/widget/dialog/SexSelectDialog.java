/*
 * Bottom sheet for choosing a gender, built on the navigation chooser layout with its title
 * replaced. The constructor adds two fixed rows whose labels are also the switch keys. Tapping a
 * row calls the matching callback of the registered listener, if there is one, and then always
 * dismisses. The listener can be set at any time before a tap, because it is read only when a row
 * is clicked.
 */
package com.beldavik.module.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SexSelectDialog extends Dialog {

    private Context mContext;

    private List<String> mMapWayList=new ArrayList<>();
    private LinearLayout mBodyLayout;
    private OnSexSelect mOnSexSelect;

    public SexSelectDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext=context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_map_navi_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);

        findViewById(R.id.close_iv).setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mBodyLayout = findViewById(R.id.body_layout_ll);

        // Replaces the shared layout's title so the sheet reads as a gender picker.
        TextView titleTV = findViewById(R.id.house_pop_title);
        titleTV.setText("设置性别");

        getInstalledAppData();
    }

    private void getInstalledAppData(){
        mMapWayList.add("男");
        addMapWayLayout("男");

        mMapWayList.add("女");
        addMapWayLayout("女");
    }

    private void addMapWayLayout(String mapName) {
        View reservedView = LayoutInflater.from(mContext).inflate(R.layout.view_navi_content, null, false);
        TextView mapNameTV=reservedView.findViewById(R.id.map_name_tv);
        mapNameTV.setText(mapName);

        // The row label is captured here and compared in gotoNavi, so the row text and the case
        // labels must stay identical.
        reservedView.setOnClickListener(view -> {
            gotoNavi(mapName);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mBodyLayout.addView(reservedView);
    }

    /**
     * With no listener set, a tap still dismisses but reports nothing.
     */
    private void gotoNavi(String sex){
        switch (sex){
            case "男":
                if (mOnSexSelect!=null){
                    mOnSexSelect.onMan();
                }
                break;
            case "女":
                if (mOnSexSelect!=null){
                    mOnSexSelect.onWoman();
                }
                break;
        }
        dismiss();
    }

    /**
     * Callback for the two choices; each tap fires exactly one of these methods.
     */
    public interface OnSexSelect{
        void onMan();
        void onWoman();
    }

    public void  setOnSexSelect(OnSexSelect onSexSelect){
        mOnSexSelect=onSexSelect;
    }
}
