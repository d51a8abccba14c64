/*
 * Card for the hotel linked to a comment. setData stores the comment, its position and the
 * recommended flag, keeps the hotel id, and binds the image, name, score, a highlight quote and a
 * distance line. A click on the hotel info area records a click event, then a comment analytics
 * event built from the stored comment, and opens hotel detail for the stored hotel id. The dates
 * for that screen come from SearchZoneUtil. setData must run before any click, since onClick reads
 * the stored comment fields directly.
 */
package com.beldavik.module.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.HotelCommentDetailBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommentLiveHotelView extends RelativeLayout implements View.OnClickListener {

    private ImageView mHeadIv;
    private TextView mNameTv;
    private TextView mDistanceTv;
    private TextView mScoreTv;
    private TextView mScoreUnitTv;
    private TextView mHighLightTv;
    /**
     * Copied from hotelResultVO.id in setData and used only to open hotel detail. The analytics
     * hotel number comes from the comment's hotelId instead.
     */
    private long mHotelId;
    private int mCurrentPosition; //当前点评位置
    private HotelCommentDetailBean.HotelCommentDetail mHotelCommentDetailBean;
    /**
     * Passed through unchanged as the last argument of the comment analytics event.
     */
    private boolean isRecommended;
    private View mRootView;

    public CommentLiveHotelView(Context context) {
        super(context);
        initView(context);
    }

    public CommentLiveHotelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentLiveHotelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_comment_live_hotel, this, true);

        mHeadIv = mRootView.findViewById(R.id.iv_head);
        mNameTv = mRootView.findViewById(R.id.tv_name);
        mDistanceTv = mRootView.findViewById(R.id.tv_distance);
        mScoreTv = mRootView.findViewById(R.id.tv_score);
        mScoreUnitTv = mRootView.findViewById(R.id.tv_score_unit);
        mHighLightTv = mRootView.findViewById(R.id.tv_high_light);
        mRootView.findViewById(R.id.rl_hotel_info).setOnClickListener(this);
    }

    /**
     * hotelResultVO must be non-null; its fields are read straight away.
     */
    public void setData(HotelCommentDetailBean.HotelCommentDetail hotelCommentDetailBean, boolean isRecommended,int currentPosition) {
        this.mCurrentPosition = currentPosition;
        this.mHotelCommentDetailBean = hotelCommentDetailBean;
        this.isRecommended = isRecommended;
        HotelCommentDetailBean.CommentHotelResult hotelResultVO = hotelCommentDetailBean.hotelResultVO;
        mHotelId = hotelResultVO.id;
        mNameTv.setText(hotelResultVO.name);
        // Only the first head URL is loaded. With no URLs no load is issued, so the image view
        // keeps whatever it last showed.
        if (hotelResultVO.headUrls != null && hotelResultVO.headUrls.length > 0) {
            LyGlideUtils.loadRoundCornerImage(hotelResultVO.headUrls[0], mHeadIv,
                    R.drawable.ic_huazhu_default_corner_8, 8, SizeUtils.dp2px(66), SizeUtils.dp2px(66));
        }

        // The score and its unit label are shown or hidden together. Zero or less hides both.
        if (hotelResultVO.score > 0) {
            mScoreTv.setVisibility(VISIBLE);
            mScoreUnitTv.setVisibility(VISIBLE);
            mScoreTv.setText(CommonUtils.doubleToStringRoundUp(hotelResultVO.score));
        } else {
            mScoreTv.setVisibility(GONE);
            mScoreUnitTv.setVisibility(GONE);
        }

        // An empty highlight falls back to a fixed default phrase. Either way the text is wrapped
        // in Chinese quotation marks.
        if (TextUtils.isEmpty(hotelResultVO.lightspot)) {
            mHighLightTv.setText("“干净卫生”");
        } else {
            mHighLightTv.setText("“" + hotelResultVO.lightspot + "”");
        }


        // The distance line has three cases, checked in order. With sameCityFlag 1 and a non-zero
        // distance it shows the distance from the user. Otherwise, if any nearest POI exists, it
        // uses only the first one, showing its name and its distance. Failing both, the line is
        // hidden.
        if (hotelResultVO.sameCityFlag == 1 && hotelResultVO.distance != 0) {
            mDistanceTv.setVisibility(View.VISIBLE);
            mDistanceTv.setText("距您" + CommonUtils.getDistance(hotelResultVO.distance));
        } else if ((hotelResultVO.nearestPOIList != null && hotelResultVO.nearestPOIList.size() > 0)) {
            mDistanceTv.setVisibility(View.VISIBLE);
            mDistanceTv.setText("距" + hotelResultVO.nearestPOIList.get(0).name +
                    CommonUtils.getDistance(hotelResultVO.nearestPOIList.get(0).distance));
        } else {
            mDistanceTv.setVisibility(GONE);
        }
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // This branch reads the comment stored by setData. It counts images by splitting
        // commentImgUrls on commas, so "a,b,c" counts 3 and empty or null counts 0. It then sends
        // the event with the position from setData as the order type.
        if (v.getId() == R.id.rl_hotel_info) {
            SensorsUtils.appClick("晒单详情", "点击关联酒店");
            String levelString = CommonUtils.getLevelString(mHotelCommentDetailBean.level);
            String commentDate = mHotelCommentDetailBean.commentDate;
            // The text length read assumes commentContent is non-null.
            int commentImgQuantity = TextUtils.isEmpty(mHotelCommentDetailBean.commentImgUrls)
                    ? 0 : mHotelCommentDetailBean.commentImgUrls.split(",").length;
            int commentTextQuantity = mHotelCommentDetailBean.commentContent.length();
            int orderType = mCurrentPosition;
            // The hotel id is turned into text and parsed as an int. If that text is not an int in
            // range, parseInt throws NumberFormatException and neither the analytics event nor the
            // navigation runs.
            int hotelNo = Integer.parseInt(String.valueOf(mHotelCommentDetailBean.hotelId));
            String hotelName = mHotelCommentDetailBean.hotelName;
            String countryName = mHotelCommentDetailBean.countryName;
            String cityName = mHotelCommentDetailBean.cityName;
            SensorsUtils.commentBrow("点评关联酒店点击",
                    levelString,
                    commentDate,
                    commentImgQuantity,
                    commentTextQuantity,
                    orderType,
                    hotelNo,
                    hotelName,
                    countryName,
                    cityName,
                    isRecommended);
            // Hotel detail opens for mHotelId and uses the shared SearchZoneUtil head-view arrive
            // and leave dates, not dates from the comment.
            HotelDetailActivity.startActivity(getContext(), String.valueOf(mHotelId),
                    SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                    SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        }
        // This runs for every click, after any handling above, whichever view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
