/*
 * A compound view that offers two mutually exclusive trip choices and records which one the user
 * last tapped. It inflates its layout into itself and finds two rows, each paired with a CheckBox.
 * Tapping a row checks its own box, unchecks the other, and stores 1 or 2 in tripType, which
 * callers read through getTripType. A separate "more" view opens an OrderRoomPopView of
 * instruction strings, anchored at the dot image.
 */
package com.beldavik.module.hotel.widget;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavik.R;

/**
 * @explain:公务出行、私人出行选择组件
 */
public class RoomOrderView7 extends LinearLayout {

    /**
     * The context is kept for inflation, string lookup and the popup; the popup casts it to
     * Activity, so this view must be created with an Activity context.
     */
    private Context mContext;

    //1:公务出行2:私人出行
    private int tripType=2;
    /**
     * Returns 2 until a row has been tapped, and afterwards reflects only the most recent tap.
     */
    public int getTripType() {
        return tripType;
    }
    public RoomOrderView7(Context context) {
        this(context, null);
    }

    public RoomOrderView7(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so initView runs exactly once per instance, after the
     * LinearLayout is set up.
     */
    public RoomOrderView7(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children become children of this view and the
        // returned view is this view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.room_order_item_view7, this, true);
        LinearLayout rl_man = (LinearLayout) view.findViewById(R.id.rl_man);
        LinearLayout rl_woman = (LinearLayout) view.findViewById(R.id.rl_woman);
        //差旅说明弹窗的锚点
        ImageView beizhu_label = (ImageView) view.findViewById(R.id.image_dot);
        View travel_more = (View) view.findViewById(R.id.room_more_view);
        travel_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast fails with ClassCastException unless mContext is an Activity.
                OrderRoomPopView pop = new OrderRoomPopView((Activity) mContext);
                pop.setTitle(mContext.getString(R.string.Emp_travel_instructions));
                pop.setTv1(mContext.getString(R.string.reimbursement_rules));
                pop.setTv2(mContext.getString(R.string.detail_rules));
                pop.showPop(beizhu_label);
            }
        });
        CheckBox check_woman = (CheckBox)view.findViewById(R.id.check_woman);
        CheckBox check_man = (CheckBox)view.findViewById(R.id.check_man);
        // The first row selects option 1. The unchecked and checked pair is set explicitly, so the
        // two boxes never end up both on after a tap.
        rl_man.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                check_woman.setChecked(false);
                check_man.setChecked(true);
                tripType=1;
            }
        });
        // This is the mirror of the first row: it checks the second box and restores the default
        // value 2.
        rl_woman.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                check_woman.setChecked(true);
                check_man.setChecked(false);
                tripType=2;
            }
        });
    }



}
