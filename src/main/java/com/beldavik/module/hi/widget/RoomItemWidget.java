/*
 * Shows one room's name with a multi-select icon and keeps the check state in the bound
 * RoomContinueModel itself. Tapping the icon flips model.isCheck, restyles the name and icon, and
 * then tells the listener, so outside code reads the selection from the models. setData must run
 * before the icon can be tapped, because the click handler uses the stored model.
 */
package com.beldavik.module.hi.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.RoomContinueModel;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * desc : 房型+房态widget
 */
public class RoomItemWidget extends FrameLayout {
    private TextView mRoomNameTv;
    private ImageView mRoomSelectedIv;
    /**
     * Optional; when it is null, a toggle still updates the model and the view.
     */
    private OnRoomCickListener mOnRoomCickListener;
    private RoomContinueModel mRoomContinueModel;
    private RelativeLayout mRoomContainerRl;

    public RoomItemWidget(@NonNull Context context) {
        this(context, null);
    }

    public RoomItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomItemWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.widget_room_item, this, true);
        mRoomContainerRl = findViewById(R.id.rl_room_container);
        mRoomNameTv = findViewById(R.id.tv_room_name);
        mRoomSelectedIv = findViewById(R.id.iv_selected);
        mRoomSelectedIv.setOnClickListener(v -> {
            // Changes the shared model directly, so the listener can read the new state from the
            // model.
            mRoomContinueModel.isCheck = !mRoomContinueModel.isCheck;
            isChecked(mRoomContinueModel.isCheck);
            if(mOnRoomCickListener != null) mOnRoomCickListener.onStateChange();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
    }

    /**
     * A checked room shows the selected icon and a bold name; an unchecked room shows the plain
     * icon and the default typeface.
     */
    private void isChecked(boolean isChecked){
        mRoomSelectedIv.setImageResource(isChecked? R.drawable.ic_multiple_selected:R.drawable.ic_multiple_unselected);
        mRoomNameTv.setTypeface(isChecked? Typeface.DEFAULT_BOLD: Typeface.DEFAULT);
    }

    public void setData(RoomContinueModel model, boolean isHide){
        mRoomContinueModel = model;
        mRoomNameTv.setText(model.mRoomName);
        isChecked(model.isCheck);
        // When isHide is true the icon is gone, so that room cannot be toggled from this widget.
        mRoomSelectedIv.setVisibility(isHide? GONE:VISIBLE);
    }

    public void setOnRoomCickListener(OnRoomCickListener listener){
        mOnRoomCickListener = listener;
    }


    public interface OnRoomCickListener{
        void onStateChange();
    }

    /**
     * The arguments are dp values, and each one is converted to pixels before it is applied to the
     * inner container.
     */
    public void setPaddingSize(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom){
        mRoomContainerRl.setPadding(UIsUtils.dipToPx(paddingLeft), UIsUtils.dipToPx(paddingTop), UIsUtils.dipToPx(paddingRight), UIsUtils.dipToPx(paddingBottom));
    }

}
