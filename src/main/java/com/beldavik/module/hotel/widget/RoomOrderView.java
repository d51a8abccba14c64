/*
 * A LinearLayout widget that inflates a row layout with two selectable options, keeps the chosen
 * trip type, and posts a StaffVOEvent on the default EventBus each time an option row is clicked.
 * setData writes a prompt with the group name and stores a description string. When the "more"
 * view is clicked, that string is parsed into titled groups and shown in a TripTypeDialog. The
 * description must be set first: while it is null or empty the click builds nothing and shows no
 * dialog.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.GroupStaffVOBean;
import com.beldavik.model.event.StaffVOEvent;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class RoomOrderView extends LinearLayout {
    private Context mContext;
    private TextView mGroupNameTv;

    /**
     * Starts at 2, the value the second option row sets, so getTripType returns 2 until a row is
     * clicked.
     */
    private int mTripType = 2;
    /**
     * Raw text from setData, parsed only when the dialog opens; null until setData gets a non-null
     * bean.
     */
    private String mDesc;

    public RoomOrderView(Context context) {
        this(context, null);
    }

    public RoomOrderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can reach them.
        LayoutInflater.from(mContext).inflate(R.layout.room_order_item_view7, this, true);
        LinearLayout mManLayout = findViewById(R.id.rl_man);
        LinearLayout mWomanLayout = findViewById(R.id.rl_woman);
        mGroupNameTv = findViewById(R.id.group_name_tv);
        findViewById(R.id.room_more_view).setOnClickListener(v -> {
            showDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        CheckBox mWomanCheckBox = findViewById(R.id.check_woman);
        CheckBox mManCheckBox = findViewById(R.id.check_man);

        // The first row sets type 1 and the second sets type 2; both go through setStatus, which
        // keeps the two checkboxes exclusive.
        mManLayout.setOnClickListener(v -> {
            setStatus(mWomanCheckBox, mManCheckBox, 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mWomanLayout.setOnClickListener(v -> {
            setStatus(mWomanCheckBox, mManCheckBox, 2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Type 2 checks the woman box and any other value checks the man box, but the raw type is
     * stored and posted unchanged. An event is posted on every click, including a repeat click on
     * the row that is already checked.
     */
    private void setStatus(CheckBox mWomanCheckBox, CheckBox mManCheckBox, int type) {
        if (type == 2) {
            mWomanCheckBox.setChecked(true);
            mManCheckBox.setChecked(false);
        } else {
            mWomanCheckBox.setChecked(false);
            mManCheckBox.setChecked(true);
        }
        mTripType = type;
        StaffVOEvent event = new StaffVOEvent(mTripType);
        EventBus.getDefault().post(event);
    }


    @FastClickFilter
    private void showDialog() {
        TripTypeDialog mDialog = new TripTypeDialog(mContext);
        LinearLayout mShowView = new LinearLayout(mContext);
        mShowView.setOrientation(LinearLayout.VERTICAL);
        // The dialog and container are created before this check, so an empty description discards
        // them and no dialog is shown.
        if (TextUtils.isEmpty(mDesc)) return;
        //按#分组，组内按&分隔，每组首项为标题
        String[] groups = mDesc.split("#");
        // For example, "A&x&y#B&z" yields title "A", policy rows "x" and "y", then title "B" and
        // row "z". Empty groups, such as the one between "##", are skipped.
        for (String group : groups) {
            if (!TextUtils.isEmpty(group)) {
                String[] details = group.split("&");
                for (int i = 0; i < details.length; i++) {
                    if (i == 0)
                        getTitleView(mShowView).setText(details[0]);
                    else {
                        PolicyView mPolicyV = new PolicyView(mContext);
                        mPolicyV.setContent(details[i]);
                        mShowView.addView(mPolicyV);
                    }
                }
            }
        }
        mDialog.setShowView(mShowView);
        mDialog.show();
    }

    /**
     * The title is added to the container before its layout params are read. addView gives it the
     * container's default LinearLayout params, so the cast and the 10 dp top margin work; a
     * TextView that was never added has null layout params.
     */
    public TextView getTitleView(LinearLayout mShowView) {
        TextView titleView = new TextView(mContext);
        mShowView.addView(titleView);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
        LayoutParams mParams = (LayoutParams) titleView.getLayoutParams();
        mParams.topMargin = SizeUtils.dp2px(10);
        titleView.setLayoutParams(mParams);
        return titleView;
    }

    public int getTripType() {
        return mTripType;
    }

    /**
     * A null bean is ignored and the previous text and description are kept. A bean with no
     * description sets mDesc to null or empty, which makes the dialog open nothing.
     */
    public void setData(GroupStaffVOBean mGroupStaffVO) {
        if (mGroupStaffVO == null) return;
        mGroupNameTv.setText(String.format("您是%s员工，请选择出行类型", mGroupStaffVO.getGroupName()));
        mDesc = mGroupStaffVO.getDesc();
    }

}
