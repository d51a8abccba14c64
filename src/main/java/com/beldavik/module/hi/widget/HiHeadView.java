/*
 * Header view of the Hi page that switches among three panels according to a HiStateBean: a
 * not-logged-in panel, a greeting panel with the user's member level and name, or the current
 * order's hotel, room and stay dates. Child views are bound once in onFinishInflate, so setHiState
 * may only be called after inflation. The hotel image loads the state's background URL in all
 * three states, and its clicks are only reported to analytics.
 */
package com.beldavik.module.hi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.db.UserCenter;
import com.beldavik.model.HiDetailBean;
import com.beldavik.model.HiStateBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HiHeadView extends ConstraintLayout implements View.OnClickListener {
    private ConstraintLayout mHotelInfo;

    private LinearLayout mNoLoginLl,mNoOrderLl;
    private TextView mHotelName, mHotelRoomType, mHotelDate, mChangeOrderTv,mNoOrderName;
    /**
     * Kept from the constructor for reading stored user data in setHiState.
     */
    private Context mContext;
    private ImageView mHotelIv;

    public HiHeadView(Context context) {
        super(context);
        mContext = context;
    }

    public HiHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HiHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Binds the children by id and attaches this view as the click listener, only on the hotel
     * image.
     */
    private void initView() {
        mNoOrderName = findViewById(R.id.tv_no_order_name);
        mHotelIv = findViewById(R.id.iv_hotel);
        mChangeOrderTv = findViewById(R.id.change_order_tv);
        mHotelIv.setOnClickListener(this);
        mNoLoginLl = findViewById(R.id.ll_hi_head_no_login);
        mNoOrderLl = findViewById(R.id.ll_hi_head_no_order);
        mHotelInfo = findViewById(R.id.cl_hi_head);
        mHotelName = findViewById(R.id.ll_hi_head_hotel);
        mHotelRoomType = findViewById(R.id.ll_hi_head_room);
        mHotelDate = findViewById(R.id.ll_hi_head_date);
    }


    /**
     * Exposes the change-order text so the owner can attach its own click handling; this class
     * sets no listener on it.
     */
    public TextView getChangeOrderView() {
        return mChangeOrderTv;
    }

    @Override
    protected void onFinishInflate() {
        // Binding runs before super.onFinishInflate, so the fields are already set when inflation
        // completes.
        initView();
        super.onFinishInflate();
    }

    /**
     * Besides analytics tracking of the click, this handler does nothing.
     */
    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Logged out shows the no-login panel; logged in with orderNum above zero shows the current
     * order; logged in with zero or fewer orders shows the greeting panel.
     */
    public void setHiState(HiStateBean bean) {
        if (bean.isLogin) {
            mNoLoginLl.setVisibility(GONE);
            if (bean.orderNum > 0) {
                HiDetailBean.RoomOrderBean roomOrderBean = bean.currentOrderInfo;
                LyGlideUtils.load(bean.bgUrl, mHotelIv, R.drawable.bg_hi_head_place,ScreenUtils.getScreenWidth(), 0);
                mNoOrderLl.setVisibility(GONE);
                mHotelInfo.setVisibility(VISIBLE);
                // Builds the check-in text, then "周" and its weekday, then " — ", then the
                // check-out text, then "周" and its weekday, all formatted by TimeUtils from the
                // order's checkIn and checkOut values.
                String date = (TimeUtils.millis2StringCMR(roomOrderBean.checkIn) + "周" + TimeUtils.getWeek(roomOrderBean.checkIn) + " — " + TimeUtils.millis2StringCMR(roomOrderBean.checkOut)) + "周" + TimeUtils.getWeek(roomOrderBean.checkOut);
                mHotelDate.setText(date);
                mHotelName.setText(roomOrderBean.hotelName);
                // The room name and the layout name are joined with a single space.
                mHotelRoomType.setText(roomOrderBean.roomName+" "+roomOrderBean.layoutName);
            } else {
                mNoOrderLl.setVisibility(VISIBLE);
                mHotelInfo.setVisibility(GONE);
                // Parses the stored user info JSON to choose a display name: the real name when it
                // is non-empty, otherwise the nickname.
                LoginUserInfo loginUserInfo = JsonUtils.fromJson(UserCenter.getInstance(mContext).getUserInfo(), LoginUserInfo.class);
               String  userName = "";
                if (!TextUtils.isEmpty(loginUserInfo.getRealName())){
                    userName = loginUserInfo.getRealName();
                }else {
                    userName = loginUserInfo.getNickName();
                }
                // The greeting puts the member level string on the first line and the user name on
                // the second.
                mNoOrderName.setText("Hi，尊敬的"+CommonUtils.getLevelString(UserCenter.getInstance(mContext).getUserInfoLevel())+"会员\n"+userName);
                LyGlideUtils.load(bean.bgUrl, mHotelIv, R.drawable.bg_hi_head_place,ScreenUtils.getScreenWidth(), 0);

            }
        } else {
            mNoLoginLl.setVisibility(VISIBLE);
            mNoOrderLl.setVisibility(GONE);
            mHotelInfo.setVisibility(GONE);
            LyGlideUtils.load(bean.bgUrl, mHotelIv, R.drawable.bg_hi_head_place,ScreenUtils.getScreenWidth(), 0);
        }
    }
}
