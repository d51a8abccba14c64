/*
 * Header for the light-travel editor. It shows the cover, title, body and a travel-info summary,
 * and the title and body are edited through the hosting EditLightTravelActivity's input dialog.
 * Edits are written back into the TextViews, and getTitle and getContent read from those views, so
 * the views hold the state; the chosen cover is stored separately for getCoverImg. Each text has a
 * character counter that switches to the warning color at 15 for the title and 1400 for the body.
 * This happens both when setAllHeadInfo first binds the data and on each dialog update. The
 * activity itself handles taps on the cover and the travel info.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.member.LightTravelBean;
import com.beldavik.model.member.LightTravelCover;
import com.beldavik.model.member.TravelInforBean;
import com.beldavik.module.journey.widget.FlowLabelView;
import com.beldavik.module.member.activity.EditLightTravelActivity;
import com.beldavik.module.member.widget.dialog.InputDialog;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;

public class LightTravelEditHeadView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private ImageView mCoverImg;

    private TextView mTitle;

    private TextView mContent;
    private TextView mTitleLimit;
    private TextView mContentLimit;

    private LinearLayout mTravelInfo;

    private FlowLabelView mSelectedLabelAnl;

    private TextView mStartDate;

    private TextView mTripType;

    private TextView mConsumptionPerPerson;

    private TextView mTripDays;

    private TextView mDestination;

    /**
     * Cover last passed to setCoverImg, returned as-is by getCoverImg. It is null until set.
     */
    private LightTravelCover mCoverImgBean;

    public LightTravelEditHeadView(Context context) {
        super(context);
        initView(context);
    }

    public LightTravelEditHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LightTravelEditHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Clicks on the title and body come back to onClick here. Clicks on the cover and the travel
     * info go straight to the activity.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_light_travel_edit_head, this, true);
        mCoverImg = findViewById(R.id.img_cover);
        mTitle = findViewById(R.id.travel_title);
        mTitle.setOnClickListener(this);
        mContent = findViewById(R.id.travel_content);
        mContent.setOnClickListener(this);
        mTitleLimit = findViewById(R.id.title_limit);
        mContentLimit = findViewById(R.id.content_limit);
        mTravelInfo = findViewById(R.id.travel_info);
        mSelectedLabelAnl = findViewById(R.id.selected_label_anl);
        mSelectedLabelAnl.setTitleVisible(View.GONE);
        mStartDate = findViewById(R.id.startDate);
        mTripType = findViewById(R.id.tripType);
        mConsumptionPerPerson = findViewById(R.id.consumptionPerPerson);
        mTripDays = findViewById(R.id.tripDays);
        mDestination = findViewById(R.id.destination);

        // Because of the instanceof check, taps on the cover and travel info do nothing unless
        // this view was created with an EditLightTravelActivity as its context. A context that
        // only wraps the activity fails the check.
        if (mContext instanceof EditLightTravelActivity) {
            mCoverImg.setOnClickListener(((EditLightTravelActivity) mContext));
            mTravelInfo.setOnClickListener((( EditLightTravelActivity )mContext));
        }
    }

    /**
     * Returns whatever the body view shows now: the last dialog edit or the bound content.
     */
    public String getContent() {
        return mContent.getText().toString();
    }

    public LightTravelCover getCoverImg() {
        return mCoverImgBean;
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.travel_title:
                // Hands the title's hint and current text to the activity's dialog. The listener
                // below receives each change.
                if (mContext instanceof EditLightTravelActivity) {
                    (( EditLightTravelActivity )mContext).showInputDialog(20, 22, mTitle.getHint().toString(), mTitle.getText().toString(), new InputDialog.OnTextChangeListener() {
                        @Override
                        public void onChangeText(String text) {
                            // Null text counts as length 0, so the counter shows 0 instead of
                            // failing.
                            int length = TextUtils.isEmpty(text)? 0: text.length();
                            mTitle.setText(text);
                            mTitleLimit.setText(String.valueOf(length));
                            // At 14 characters the counter stays cFFAAAAAA, and at 15 or more it
                            // switches to cFFFF8080. setAllHeadInfo uses the same rule, so both
                            // places must change together.
                            if (length >= 15){
                                mTitleLimit.setTextColor(getResources().getColor(R.color.cFFFF8080));
                            } else {
                                mTitleLimit.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
                            }
                        }
                    });
                }
                break;
            case R.id.travel_content:
                // Same flow as the title, using the body's hint and text. Here the counter is
                // updated before the text.
                if (mContext instanceof EditLightTravelActivity) {
                    (( EditLightTravelActivity )mContext).showInputDialog(1500, 15, mContent.getHint().toString(), mContent.getText().toString(), new InputDialog.OnTextChangeListener() {
                        @Override
                        public void onChangeText(String text) {
                            int length = TextUtils.isEmpty(text)? 0: text.length();
                            mContentLimit.setText(String.valueOf(length));
                            mContent.setText(text);
                            // The body threshold is 1400: at 1399 characters the counter stays
                            // grey, and at 1400 it turns to the warning color. It matches
                            // setAllHeadInfo.
                            if (length >= 1400){
                                mContentLimit.setTextColor(getResources().getColor(R.color.cFFFF8080));
                            } else {
                                mContentLimit.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
                            }

                        }
                    });
                }
                break;
        }
        // Runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Binds the editor from a saved bean. The bean and its cover must be non-null, because
     * setCoverImg reads the cover's URL. Counters are recomputed from the bound text with the same
     * thresholds the dialog listeners use, so a loaded title of 16 characters starts with a
     * warning-colored 16.
     */
    public void setAllHeadInfo(LightTravelBean lightTravelBean) {
        setCoverImg(lightTravelBean.cover);
        mTitle.setText(lightTravelBean.title);
        int titleLength = TextUtils.isEmpty(lightTravelBean.title)? 0: lightTravelBean.title.length();
        mTitleLimit.setText(String.valueOf(titleLength));
        if (titleLength >= 15){
            mTitleLimit.setTextColor(getResources().getColor(R.color.cFFFF8080));
        } else {
            mTitleLimit.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
        }

        mContent.setText(lightTravelBean.content);
        int contentLength = TextUtils.isEmpty(lightTravelBean.content)? 0: lightTravelBean.content.length();
        mContentLimit.setText(String.valueOf(contentLength));
        if (contentLength >= 1400){
            mContentLimit.setTextColor(getResources().getColor(R.color.cFFFF8080));
        } else {
            mContentLimit.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
        }

    }

    /**
     * Stores the cover for getCoverImg, then loads it at screen width and 270dp high. A null cover
     * throws when imgUrl is read.
     */
    public void setCoverImg(LightTravelCover coverImg) {
        mCoverImgBean = coverImg;
        LyGlideUtils.load(coverImg.imgUrl, mCoverImg, R.drawable.ic_huazhu_default, ScreenUtils.getScreenWidth(), SizeUtils.dp2px(270));
    }

    /**
     * If the bean is missing or isPerfect returns false, the whole info block is hidden and
     * nothing else is touched. Otherwise the block is made visible again, so a later complete bean
     * shows it.
     */
    public void setTravelInfo(TravelInforBean travelInfoBean) {
        if (travelInfoBean == null || !travelInfoBean.isPerfect()) {// 没有完善旅行信息，则不显示
            mTravelInfo.setVisibility(GONE);
            return;
        }
        mTravelInfo.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(travelInfoBean.label)) {
            String labels = travelInfoBean.label;
            // Each comma-separated label becomes one tag.
            String[] labelList = labels.split(",");
            mSelectedLabelAnl.setStrList(Arrays.asList(labelList));
        }

        String startDate = travelInfoBean.startDate;
        // The start date arrives as a ready string and is shown unchanged.
        mStartDate.setText(startDate);
        String tripType = travelInfoBean.tripType;
        mTripType.setText(tripType);

        long consumptionPerPerson = travelInfoBean.consumptionPerPerson;
        if (consumptionPerPerson <= 0) {
            mConsumptionPerPerson.setText("--");
        } else {
            // The amount is shown without scaling: 120 displays as ¥120.
            mConsumptionPerPerson.setText(String.format("¥%d", consumptionPerPerson));
        }

        int tripDays = travelInfoBean.tripDays;
        if (tripDays <= 0) {
            mTripDays.setText("--");
        } else {
            // A positive day count gets the day suffix, so 3 shows 3天.
            mTripDays.setText(String.format("%d天", tripDays));
        }
        mDestination.setText(String.valueOf(travelInfoBean.destination));
    }

}
