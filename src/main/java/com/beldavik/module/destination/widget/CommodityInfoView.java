/*
 * Builds, entirely in code, a vertical list of info items for a point-of-interest detail page from
 * a PlayCommodityModel. setData stores the model and its POI type, then dealData appends an
 * inflated item through getItemView for each non-empty field. Each item gets an icon, a title, a
 * plain or expandable description and phone rows. Type 1 gets a combined practical-info item
 * filled by bindPracticalInfo plus a phone item, while other types get separate traffic, phone,
 * reminder and time items. Opening hours go into the container that getItemView returns. The view
 * hides itself when no item was added.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.module.hotel.widget.ExpandCloseTextView;
import com.beldavik.util.IntentUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class CommodityInfoView extends LinearLayout{

    private Context mContext;
    private PlayCommodityModel mCommodityBean;
    /**
     * Cached from the model in setData. It selects item titles, the phone-row label and which item
     * set dealData builds.
     */
    private int mPoiType;

    public CommodityInfoView(Context context) {
        this(context, null);
    }

    public CommodityInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommodityInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        int padding = SizeUtils.dp2px(16f);
        setPadding(padding, padding, padding, 0);
    }

    private void dealData(){
        // The introduction uses expandable text. Its title depends on the type and stays empty for
        // types other than 1, 2 and 3.
        if(!TextUtils.isEmpty(mCommodityBean.getPoiIntroduct())){
            String title = "";
            if(mPoiType == 2){
                title = "餐厅简介";
            }else if(mPoiType == 3){
                title = "购物简介";
            }else if(mPoiType == 1){
                title = "景点简介";
            }
            getItemView(R.drawable.commodity_introduce, title , mCommodityBean.getPoiIntroduct(), "", true);
        }

        if(mCommodityBean.getOpenTime() != null && !mCommodityBean.getOpenTime().isEmpty()){
            // getItemView returns the open-time container and hides it by default, so it is shown
            // here. The empty description and phone leave only the icon and title of the item
            // itself.
            LinearLayout timeLl = (LinearLayout) getItemView(R.drawable.commodity_time, "开放时间", "", "");
            timeLl.setVisibility(VISIBLE);
            // The container's first child is taken to be the summary TextView; the time rows are
            // appended after it.
            TextView mTimeDescTv = (TextView) timeLl.getChildAt(0);
            mTimeDescTv.setText(mCommodityBean.getOpenTimesDesc());
            mTimeDescTv.setVisibility(TextUtils.isEmpty(mCommodityBean.getOpenTimesDesc()) ? GONE : VISIBLE);
            for (int i = 0; i < mCommodityBean.getOpenTime().size(); i++) {
                PlayCommodityModel.OpenTimeBean openTimeBean = mCommodityBean.getOpenTime().get(i);
                // Each row shows "start-end", for example "09:00" and "17:00" give "09:00-17:00".
                View view = getTimeView(openTimeBean.getDesc(), openTimeBean.getStartTime() + "-" + openTimeBean.getEndTime());
                timeLl.addView(view);
            }
        }
        // Type 1 folds traffic and time reference into the practical-info item. Other types show
        // them as separate items, along with a reminder.
        if(mPoiType == 1){
            if(isShowPracticalInfo()){
                // This title string is also the key bindPracticalInfo matches on, so the two
                // literals must stay identical.
                getItemView(R.drawable.ic_commodity_practical, "实用信息", "", "");
            }

            if (!TextUtils.isEmpty(mCommodityBean.getPhoneNo())) {
                getItemView(R.drawable.commodity_phone, "电话信息", "", mCommodityBean.getPhoneNo());
            }
        }else{
            if(!TextUtils.isEmpty(mCommodityBean.getTrafficInfo())){
                getItemView(R.drawable.commodity_traffic, "交通信息", mCommodityBean.getTrafficInfo(), "");
            }
            if (!TextUtils.isEmpty(mCommodityBean.getPhoneNo())) {
                getItemView(R.drawable.commodity_phone, "电话信息", "", mCommodityBean.getPhoneNo());
            }
            if(!TextUtils.isEmpty(mCommodityBean.getReminder())){
                getItemView(R.drawable.commodity_tip, "温馨提示", mCommodityBean.getReminder(), "", true);
            }
            if(!TextUtils.isEmpty(mCommodityBean.getTimeReference())){
                getItemView(R.drawable.commodity_think, "用时参考", mCommodityBean.getTimeReference(), "");
            }
        }
        // When no field produced an item, the whole view is hidden.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void dealPhoneInfo(LinearLayout llParentPhone, String phoneNo) {
        llParentPhone.removeAllViews();
        // Each comma-separated number becomes its own tappable row, so "010-1,020-2" gives two
        // rows. split drops trailing empty parts, but an empty middle part still yields a row.
        final String[] phones = phoneNo.split(",");
        for (String phone : phones) {
            View phoneView = getPhoneView(phone);
            llParentPhone.addView(phoneView);
            // Layout params are read only after addView, because the row was inflated without a
            // parent and gets LinearLayout params only once it is added.
            LinearLayout.LayoutParams phoneViewLayoutParams = (LinearLayout.LayoutParams) phoneView.getLayoutParams();
            phoneViewLayoutParams.topMargin = SizeUtils.dp2px(4);
            phoneView.setLayoutParams(phoneViewLayoutParams);
            phoneView.setOnClickListener(v -> {
                callPhone(phone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private View getItemView(int res, String title, String desc, String phone){
        return getItemView(res, title, desc, phone, false);
    }

    // Adds an info item to this view and returns its open-time container
    private View getItemView(int res, String title, String desc, String phone, boolean expand){
        // Inflated without a parent and appended to this view immediately, so items appear in call
        // order.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_commodity_info_item_layout, null);
        addView(view);

        ImageView iconIv = view.findViewById(R.id.icon_iv);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView descTv = view.findViewById(R.id.desc_tv);
        ExpandCloseTextView mExpandTv = view.findViewById(R.id.expand_close_tv);
        mExpandTv.setMaxLines(2);

        // Expanded text is limited to two lines and measured against the screen width less 55dp.
        mExpandTv.initWidth(UIsUtils.getScreenWidth() - SizeUtils.dp2px(55));
        LinearLayout mTimeLl = view.findViewById(R.id.open_time_ll);
        mTimeLl.setVisibility(GONE);

        LinearLayout llParentPhone = view.findViewById(R.id.ll_parent_phone);

        // Runs for every item but acts only when the title is the practical-info title.
        bindPracticalInfo(title, view);

        // The flag picks the expandable or the plain description view. An empty description hides
        // both views.
        if(expand){
            mExpandTv.setCloseText(desc);
            mExpandTv.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
            descTv.setVisibility(GONE);
        }else{
            descTv.setText(desc);
            mExpandTv.setVisibility(GONE);
            descTv.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        }

        iconIv.setBackgroundResource(res);
        titleTv.setText(title);

        // Phone rows are built only when a number string is given.
        if(TextUtils.isEmpty(phone)){
            llParentPhone.setVisibility(GONE);
        }else{
            llParentPhone.setVisibility(VISIBLE);
            dealPhoneInfo(llParentPhone, phone);
        }
        return mTimeLl;
    }


    private View getPhoneView(String phone){
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_phone_layout, null);
        TextView phoneTitleTv = view.findViewById(R.id.phone_title_tv);
        TextView phoneTv = view.findViewById(R.id.phone_tv);
        // The label depends on the POI type; any other type keeps the layout's own text.
        if(mPoiType == 2){
            phoneTitleTv.setText("餐厅电话:");
        } else if (mPoiType == 3) {
            phoneTitleTv.setText("商场电话:");
        }else if(mPoiType == 1){
            phoneTitleTv.setText("景点电话:");
        }
        phoneTv.setText(phone);
        return view;
    }


    private View getTimeView(String desc, String time){
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_open_time_item_layout, null);
        TextView descTv = view.findViewById(R.id.desc_tv);
        TextView timeTv = view.findViewById(R.id.time_tv);
        descTv.setText(desc);
        timeTv.setText(time);
        return view;
    }


    private void setPracticalInfoItem(TextView textView, String title, String content) {
        SpannableString tip = new SpannableString(title);
        // The bold span stops one character short, so the trailing colon stays regular: for a
        // three-character title, only the first two characters are bold.
        tip.setSpan(new StyleSpan(Typeface.BOLD), 0, tip.length() -1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(tip);
        textView.append(content);
    }

    private void callPhone(final String phoneStr) {
        // Dials only after the call permission is granted; a denial shows a toast instead.
        AndPermission.with(mContext)
                .permission("android.permission.CALL_PHONE")
                .onGranted(data -> {
                    // Dashes are removed before building the call intent, so "010-1234" is dialled
                    // as "0101234".
                    String phoneNo = phoneStr.replace("-", "");
                    Intent callIntent = IntentUtils.getCallIntent(phoneNo);
                    mContext.startActivity(callIntent);
                })
                .onDenied(data -> {
                    ToastUtils.showShort("请打开拨打电话权限");
                })
                .start();
    }

    private void bindPracticalInfo(String title, View view) {
        // Each of the four lines is filled only when its field is non-empty and hidden otherwise.
        // The container becomes visible once any one line is filled.
        if (!TextUtils.isEmpty(title) && "实用信息".equals(title)) {
            LinearLayout practicalInfoLl = view.findViewById(R.id.practical_info_ll);
            boolean show = false;
            TextView mTimeReferenceTv = view.findViewById(R.id.play_time_tv);
            TextView mTrafficInfoTv = view.findViewById(R.id.play_traffic_tv);
            TextView mOfficialUrlTv = view.findViewById(R.id.play_web_tv);
            TextView mPoiLevelTv = view.findViewById(R.id.play_level_tv);

            if (!TextUtils.isEmpty(mCommodityBean.getTimeReference())) {
                setPracticalInfoItem(mTimeReferenceTv, "建议游玩时间：", mCommodityBean.getTimeReference());
                show = true;
            } else {
                mTimeReferenceTv.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(mCommodityBean.getTrafficInfo())) {
                setPracticalInfoItem(mTrafficInfoTv, "交通信息：", mCommodityBean.getTrafficInfo());
                show = true;
            } else {
                mTrafficInfoTv.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(mCommodityBean.getOfficialUrl())) {
                setPracticalInfoItem(mOfficialUrlTv, "官网：", mCommodityBean.getOfficialUrl());
                show = true;
            } else {
                mOfficialUrlTv.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(mCommodityBean.getPoiLevel())) {
                setPracticalInfoItem(mPoiLevelTv, "景点等级：", mCommodityBean.getPoiLevel());
                show = true;
            } else {
                mPoiLevelTv.setVisibility(GONE);
            }

            if (show) {
                practicalInfoLl.setVisibility(VISIBLE);
            }
        }
    }

    private boolean isShowPracticalInfo() {
        // Checks the same four fields bindPracticalInfo displays, so the practical-info item is
        // added only when at least one line will have content.
        return !TextUtils.isEmpty(mCommodityBean.getTrafficInfo())
                || !TextUtils.isEmpty(mCommodityBean.getTimeReference())
                || !TextUtils.isEmpty(mCommodityBean.getOfficialUrl())
                || !TextUtils.isEmpty(mCommodityBean.getPoiLevel());
    }


    public void setData(PlayCommodityModel commodityBean){
        if(commodityBean == null){
            return;
        }
        this.mCommodityBean = commodityBean;
        // The type is cached before dealData runs, because dealData and getPhoneView read mPoiType
        // rather than the model.
        mPoiType = mCommodityBean.getPoiType();
        dealData();
    }
}
