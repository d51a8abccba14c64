/*
 * Hi page section that shows a steward chat entry and a four-column grid of room services. After
 * inflation, initView binds the children, sets a default latest-message line with a bold prefix
 * and wires the clicks. Grid item clicks go to the HiRoomServiceViewListener. The chat row opens
 * ChatActivity using the hotel data from setIMOrderBean and the avatar from setChatData.
 * setChatData replaces the latest-message line, setRoomServiceData refreshes the grid, and
 * setHiState shows the steward block only for logged-in users who have orders.
 */
package com.beldavik.module.hi.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.R;
import com.beldavik.im.activity.ChatActivity;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bean.IMBean;
import com.beldavik.im.bean.IMOrderBean;
import com.beldavik.im.manager.IMBeanManager;
import com.beldavik.model.HiChatBean;
import com.beldavik.model.HiDetailBean;
import com.beldavik.model.HiStateBean;
import com.beldavik.module.hi.adapter.RoomServiceAdapter;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HiRoomServiceView extends LinearLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RoomServiceAdapter mRoomServiceAdapter;
    private ImageView mImHead;
    private TextView mImName, mImContent;
    /**
     * Must be set before any grid item is tapped, because the item handler calls it directly.
     */
    private HiRoomServiceViewListener mHiRoomServiceViewListener;
    /**
     * Until setIMOrderBean supplies this bean, tapping the chat row opens no chat.
     */
    private IMOrderBean mImOrderBean;
    private long mHotelId;
    private String mHotelName,mContact;
    /**
     * Only updated by setChatData, and only when the chat bean carries a non-empty avatar.
     */
    private String mAvatar;
    private int mTimeZone;
    private LinearLayout mHiStewardLl;
    private String mCountryName;

    /**
     * Receives the tapped position plus that item's service type, order number and hotel id.
     */
    public interface HiRoomServiceViewListener {
        void onClickService(int position, int serviceType, String orderNo, long hotelId);
    }

    public HiRoomServiceView(Context context) {
        super(context);
        mContext = context;
    }

    public HiRoomServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HiRoomServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void initView() {
        mImHead = findViewById(R.id.iv_steward_head);
        mImName = findViewById(R.id.tv_steward_name);
        mImContent = findViewById(R.id.tv_steward_content);
        mHiStewardLl = findViewById(R.id.ll_hi_steward);
        mRecyclerView = findViewById(R.id.rv_room_service);
        // The grid has four vertical columns; nested scrolling is turned off so the grid scrolls
        // with its parent.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        // The first five characters, "最新消息：" (latest message:), are bolded; the rest is the
        // default steward greeting.
        SpannableString spannableString = new SpannableString("最新消息：Hi，管家在线为您服务，有问题可随时咨询");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mImContent.setText(spannableString);
        mRoomServiceAdapter = new RoomServiceAdapter(mContext);
        mRecyclerView.setAdapter(mRoomServiceAdapter);
        mRoomServiceAdapter.setOnItemClickListener((v, position) -> {
           // Looks up the item in the adapter's backing data by the clicked position.
           HiDetailBean.BasicRoomServicesBean bean =  mRoomServiceAdapter.mData.get(position);
            mHiRoomServiceViewListener.onClickService(position,bean.serviceType,bean.orderNo,bean.hotelId);
        });
        LinearLayout linearLayout = findViewById(R.id.ll_im);
        ClickUtils.applyPressedViewAlpha(linearLayout);
        // Without an order bean, a tap only triggers analytics tracking; a missing avatar is
        // passed on as an empty string.
        linearLayout.setOnClickListener(v -> {
            if (null != mImOrderBean) {
                SenCheUtils.appClickCustomize("管家","-","Hi页面","点击IM对话框");
                ChatActivity.startActivity(getContext(), mHotelId, mTimeZone, mHotelName, mContact,mCountryName, TextUtils.isEmpty(mAvatar) ? "":mAvatar, mImOrderBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    /**
     * Stores the hotel and order data used when the chat row is tapped; call it before the row is
     * tapped, or the tap opens nothing.
     */
    public void setIMOrderBean(long hotelId,String name,String contact,int timeZone,String countryName, IMOrderBean bean){
        this.mImOrderBean = bean;
        this.mHotelId = hotelId;
        this.mHotelName = name;
        this.mTimeZone = timeZone;
        this.mCountryName = countryName;
        this.mContact = contact;
    }

    @Override
    protected void onFinishInflate() {
        // Children are bound before the superclass finishes inflation.
        initView();
        super.onFinishInflate();
    }

    public void setChatData(HiChatBean bean) {
        // A non-empty avatar is remembered for the chat launch and loaded as a 32dp circle;
        // otherwise the default steward icon is shown, but any previously stored avatar is kept.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            mAvatar = bean.getAvatar();
            LyGlideUtils.loadCircleImage(bean.getAvatar(), mImHead, R.drawable.ic_guanjia, SizeUtils.dp2px(32));
        } else {
            mImHead.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_guanjia));
        }
        // Only the first chat entry is shown; if it cannot be translated into a message, the
        // previous text stays.
        if (bean.getChatList() != null && bean.getChatList().size() > 0) {
            IMBean iMBean = bean.getChatList().get(0);
            BaseMsgBean baseMsgBean = IMBeanManager.translateMessage(iMBean);
            if (baseMsgBean != null) {
                SpannableString spannableString = new SpannableString("最新消息：" + baseMsgBean.getMsg());
                // The bold span again covers only the five-character prefix, so for "最新消息：hello"
                // only "最新消息：" is bold.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mImContent.setText(spannableString);
            }

        }else {
            // An empty or missing chat list restores the default greeting text.
            SpannableString spannableString = new SpannableString("最新消息：Hi，管家在线为您服务，有问题可随时咨询");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mImContent.setText(spannableString);
        }
    }

    public void setRoomServiceData(List<HiDetailBean.BasicRoomServicesBean> list) {
        // Replaces the adapter data and then redraws the whole grid.
        mRoomServiceAdapter.setDatas(list);
        mRoomServiceAdapter.notifyDataSetChanged();
    }

    public void setHiRoomServiceViewListener(HiRoomServiceViewListener mHiRoomServiceViewListener) {
        this.mHiRoomServiceViewListener = mHiRoomServiceViewListener;
    }

    public void setHiState(HiStateBean bean){
        // The steward block needs both a login and at least one order, so an orderNum of 0 hides
        // it.
        if (bean.isLogin==true&&bean.orderNum>0){
            mHiStewardLl.setVisibility(VISIBLE);
        }else {
            mHiStewardLl.setVisibility(GONE);
        }
    }
}
