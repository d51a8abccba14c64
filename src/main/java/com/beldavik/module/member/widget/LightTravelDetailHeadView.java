/*
 * Shows the read-only header of a light-travel detail screen. It inflates a layout, caches its
 * child views once, and fills them from a LightTravelDetailBean each time setTravelInfo is called.
 * The bean is kept so that a tap on the author avatar can open that user's profile; before any
 * bean is bound, the tap only shows a short error toast. Counts and amounts of zero or less are
 * shown as "--", and the read count is capped at "9999+".
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.member.LightTravelDetailBean;
import com.beldavik.module.journey.widget.FlowLabelView;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.AlignTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;

public class LightTravelDetailHeadView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private ImageView mCoverImg;

    private TextView mTitle;

    private AlignTextView mContent;

    private TextView mReleaseTime;

    private TextView mSeeNum;

    private FlowLabelView mSelectedLabelAnl;

    private TextView mStartDate;

    private TextView mTripType;

    private TextView mConsumptionPerPerson;

    private TextView mTripDays;

    private ImageView mUserIcon;

    private TextView mUserNickname;

    private ImageView mUserGradeIv;

    private TextView mDestination;

    /**
     * Last bean passed to setTravelInfo. It stays null until then, and onClick checks for that
     * before opening the profile.
     */
    private LightTravelDetailBean mInfo;

    public LightTravelDetailHeadView(Context context) {
        super(context);
        initView(context);
    }

    public LightTravelDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LightTravelDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. The layout is inflated with attachToRoot true, so its
     * views become children of this view and findViewById on this finds them right away. Only the
     * avatar gets a click listener.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_light_travel_detail_head, this, true);
        mCoverImg = findViewById(R.id.img_cover);
        mTitle = findViewById(R.id.travel_title);
        mContent = findViewById(R.id.travel_content);
        mReleaseTime = findViewById(R.id.release_time);
        mSeeNum = findViewById(R.id.see_num);
        mSelectedLabelAnl = findViewById(R.id.selected_label_anl);
        // The label view's own title is hidden once here, so later rebinding never shows it.
        mSelectedLabelAnl.setTitleVisible(View.GONE);
        mStartDate = findViewById(R.id.startDate);
        mTripType = findViewById(R.id.tripType);
        mConsumptionPerPerson = findViewById(R.id.consumptionPerPerson);
        mTripDays = findViewById(R.id.tripDays);

        mUserIcon = findViewById(R.id.user_icon);
        mUserNickname =  findViewById(R.id.user_nickname);
        mUserGradeIv = findViewById(R.id.user_grade_iv);
        mDestination =  findViewById(R.id.destination);
        mUserIcon.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the avatar is registered, but the id check still keeps other views from opening a
        // profile. The analytics call below runs for every click.
        if (v.getId() == R.id.user_icon) {
            if (mInfo != null) {
                UserInfoDetailActivity.start(getContext(), mInfo.userId);
            } else {
                ToastUtils.showShort("数据错误");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Expects a non-null bean with a non-null cover, because both are dereferenced without checks.
     * It can be called again to rebind, and each field is overwritten.
     */
    public void setTravelInfo(LightTravelDetailBean travelListBean) {
        mInfo = travelListBean;
        // The cover is requested at full screen width and 280dp high, with the grey rounded shape
        // as placeholder.
        LyGlideUtils.load(travelListBean.cover.imgUrl, mCoverImg,R.drawable.shape_e1e1e1_corner_5, ScreenUtils.getScreenWidth(), SizeUtils.dp2px(280));
        mTitle.setText(travelListBean.title);
        mReleaseTime.setText("发表于 " + TimeUtils.millis2StringYMR(travelListBean.publishTime));
        long readNum = travelListBean.readNum;
        // Counts above 9999 are capped: 10000 shows "9999+" and 9999 shows "9999".
        if (readNum > 9999) {
            mSeeNum.setText("9999+");
        } else {
            mSeeNum.setText(String.valueOf(readNum));
        }
        // The label view shows the bean's labels. Rebinding with an empty label clears the
        // previous bean's labels.
        if (!TextUtils.isEmpty(travelListBean.label)) {
            String labels = travelListBean.label;
            // "a,b" becomes two tags. String.split drops trailing empty pieces, so "a,b," also
            // gives two.
            String[] labelList = labels.split(",");
            mSelectedLabelAnl.setStrList(Arrays.asList(labelList));
        } else {
            mSelectedLabelAnl.setList(null);
        }

        long startDate = travelListBean.startDate;
        // A start date of 0 is treated as unset and shown as "--" instead of being formatted as a
        // date.
        if (startDate == 0) {
            mStartDate.setText("--");
        } else {
            mStartDate.setText(TimeUtils.millis2StringYMR(startDate));
        }
        String tripType = travelListBean.tripType;
        mTripType.setText(tripType);

        long consumptionPerPerson = travelListBean.consumptionPerPerson;
        // The long is widened and compared with 0.0, so zero or a negative value shows "--".
        if (consumptionPerPerson <= 0.0d) {
            mConsumptionPerPerson.setText("--");
        } else {
            // Integer division drops the remainder before formatting: 12345 shows as ¥123, and 1
            // to 99 show as ¥0.
            mConsumptionPerPerson.setText(String.format("¥%d", consumptionPerPerson / 100));
        }

        int tripDays = travelListBean.tripDays;
        if (tripDays <= 0) {
            mTripDays.setText("--");
        } else {
            mTripDays.setText(String.format("%d天", tripDays));
        }
        mContent.setText(travelListBean.content);

        LyGlideUtils.loadCircleImage(travelListBean.userAvatar, mUserIcon, R.drawable.ic_user_default, SizeUtils.dp2px(40));
        // A null or empty nickname falls back to the fixed default name.
        mUserNickname.setText(TextUtils.isEmpty(travelListBean.userNickName) ? "花粉" : travelListBean.userNickName);
        mDestination.setText(travelListBean.destination);

        // The shared helper picks the grade icon from the user's VIP code.
        MemberGradeIconUtils.setVipLevelText(mContext, travelListBean.userVipCode, mUserGradeIv);
    }

}
