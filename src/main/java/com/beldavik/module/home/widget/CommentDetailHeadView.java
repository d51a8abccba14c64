/*
 * Header view for a comment detail that inflates its layout into itself and binds one
 * HotelCommentDetail through setData. The bound data covers the avatar, name, level icon, score,
 * content, a check-in/post-date line, the room layout name and its separator, and an embedded
 * CommentLiveHotelView card for the linked hotel. It also shows an image grid, but only when the
 * caller says it is in hotel detail. setRecommendForYou should run before setData, because setData
 * reads the recommend block's visibility and passes it to the hotel card as its recommended flag.
 */
package com.beldavik.module.home.widget;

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
import com.beldavik.model.HotelCommentDetailBean;
import com.beldavik.module.home.adapter.CommentDetailAdapter;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.module.hotel.widget.ExpandCloseTextView;
import com.beldavik.module.hotel.widget.NineImageGridLayout;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;

import java.util.Arrays;

public class CommentDetailHeadView extends RelativeLayout {

    private ImageView mHeadIv;
    private TextView mNameTv;
    private ImageView mLevelIv;
    private LinearLayout mScoreLl;
    private TextView mScoreTv;
    private TextView mLiveTimeTv;
    private View mLiveSplitView;
    private TextView mLiveBedTv;
    private ExpandCloseTextView mCommentContentEtv;
    private CommentLiveHotelView mCommentLiveHotelView;
    private NineImageGridLayout mNineImageLayout;
    private RelativeLayout mRlGridLayout;
    private LinearLayout mPhotoNumLl;
    private TextView mPhotoNumTv;

    /**
     * Its visibility is the only state setData reads back: it becomes the isRecommended flag that
     * the hotel card reports in its click analytics.
     */
    private RelativeLayout mRecommend;

    public CommentDetailHeadView(Context context) {
        super(context);
        initView(context);
    }

    public CommentDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_comment_detail, this, true);

        mHeadIv = view.findViewById(R.id.iv_head);
        mNameTv = view.findViewById(R.id.tv_name);
        mLevelIv = view.findViewById(R.id.iv_level);
        mScoreLl = view.findViewById(R.id.ll_score);
        mScoreTv = view.findViewById(R.id.tv_score);
        mLiveTimeTv = view.findViewById(R.id.tv_live_time);
        mLiveSplitView = view.findViewById(R.id.view_live_split);
        mLiveBedTv = view.findViewById(R.id.tv_live_bed);
        mCommentContentEtv = view.findViewById(R.id.tv_comment_content);
        // The content is limited to six lines. It is measured against screen width minus 34dp, the
        // same width setNineImageData gives the image grid.
        mCommentContentEtv.setMaxLines(6);
        mCommentContentEtv.initWidth(UIsUtils.getScreenWidth() - SizeUtils.dp2px(34));
        mCommentLiveHotelView = view.findViewById(R.id.view_live_hotel);
        mNineImageLayout = view.findViewById(R.id.nine_layout);
        mRecommend = view.findViewById(R.id.rl_recommend_for_you);
        mRlGridLayout = view.findViewById(R.id.rl_grid_layout);
        mPhotoNumLl = view.findViewById(R.id.photo_num_ll);
        mPhotoNumTv = view.findViewById(R.id.photo_num_tv);
    }

    /**
     * An empty or null commentImgUrls hides both the grid and its container before any splitting
     * happens.
     */
    private void setNineImageData(HotelCommentDetailBean.HotelCommentDetail hotelCommentDetail){
        if (TextUtils.isEmpty(hotelCommentDetail.commentImgUrls)) {
            mRlGridLayout.setVisibility(GONE);
            mNineImageLayout.setVisibility(GONE);
            return;
        }
        String[] urls = CommentDetailAdapter.splitUrls(hotelCommentDetail.commentImgUrls);
        // splitUrls may yield null or an empty array, so both cases hide the grid, the same way
        // empty input does.
        if (urls != null && urls.length > 0) {
            mNineImageLayout.setLayoutWidth(UIsUtils.getScreenWidth() - SizeUtils.dp2px(34));
            mNineImageLayout.setSpacing(SizeUtils.dp2px(4));
            mNineImageLayout.setImageUrls(Arrays.asList(urls));
            // The gallery gets the full URL list and a 1-based index, so tapping the first cell
            // (position 0) opens image 1. The lambda captures urls, which stays unchanged for this
            // bind.
            mNineImageLayout.setClickListener((position, v) -> ImgGalleryActivity.startActivityGallery(getContext(), Arrays.asList(urls), position + 1, v));
            mNineImageLayout.setVisibility(VISIBLE);
            mRlGridLayout.setVisibility(VISIBLE);

            // A count label appears only past nine images. For example, 12 URLs show "共12张", while
            // 9 or fewer hide the label.
            if (urls.length > 9) {
                mPhotoNumLl.setVisibility(VISIBLE);
                mPhotoNumTv.setText("共" + urls.length + "张");
            } else {
                mPhotoNumLl.setVisibility(GONE);
            }

        } else {
            mNineImageLayout.setVisibility(GONE);
            mRlGridLayout.setVisibility(GONE);
        }
    }

    /**
     * Every branch sets visibility explicitly, so rebinding with different data resets the header.
     * The image grid is the exception: when isHotelDetail is false, the grid keeps whatever
     * visibility it had from the layout or an earlier bind. The position is only passed on to the
     * hotel card.
     */
    public void setData(HotelCommentDetailBean.HotelCommentDetail hotelCommentDetail, boolean isHotelDetail, final int position) {
        LyGlideUtils.loadCircleImage(hotelCommentDetail.avatar, mHeadIv, R.drawable.ic_user_default,SizeUtils.dp2px(38));
        mNameTv.setText(hotelCommentDetail.nickName);

        MemberGradeIconUtils.setVipLevelTextRes(hotelCommentDetail.level,mLevelIv);
        // A score of zero or less hides the whole score block, not just its text.
        if (hotelCommentDetail.totalScore > 0) {
            mScoreLl.setVisibility(VISIBLE);
            mScoreTv.setText(CommonUtils.doubleToStringRoundUp(hotelCommentDetail.totalScore));
        } else {
            mScoreLl.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(hotelCommentDetail.commentContent)) {
            mCommentContentEtv.setVisibility(GONE);
        } else {
            mCommentContentEtv.setVisibility(VISIBLE);
            mCommentContentEtv.setCloseText(hotelCommentDetail.commentContent);
        }
        // The time line joins both parts, with a comma only when both exist. For example, check-in
        // A and post date B give "A入住，B发表", only B gives "B发表", and neither hides the view.
        StringBuilder liveTimeText = new StringBuilder();
        if (!TextUtils.isEmpty(hotelCommentDetail.checkIn)) {
            liveTimeText.append(hotelCommentDetail.checkIn).append("入住");
        }
        if (!TextUtils.isEmpty(hotelCommentDetail.commentDate)) {
            if (!TextUtils.isEmpty(liveTimeText.toString())) {
                liveTimeText.append("，");
            }
            liveTimeText.append(hotelCommentDetail.commentDate).append("发表");
        }
        if (TextUtils.isEmpty(liveTimeText.toString())) {
            mLiveTimeTv.setVisibility(GONE);
        } else {
            mLiveTimeTv.setText(liveTimeText.toString());
            mLiveTimeTv.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(hotelCommentDetail.layoutName)) {
            mLiveBedTv.setVisibility(GONE);
        } else {
            mLiveBedTv.setText(hotelCommentDetail.layoutName);
            mLiveBedTv.setVisibility(VISIBLE);
        }

        // The separator depends on the visibilities just set above, so it must come after both of
        // those branches.
        if (mLiveTimeTv.getVisibility() == VISIBLE && mLiveBedTv.getVisibility() == VISIBLE) {
            mLiveSplitView.setVisibility(VISIBLE);
        } else {
            mLiveSplitView.setVisibility(GONE);
        }

        // The hotel card's setData reads hotelResultVO fields without its own null check, so this
        // guard is what keeps a comment without a linked hotel from reaching it.
        if (hotelCommentDetail.hotelResultVO != null) {
            mCommentLiveHotelView.setVisibility(VISIBLE);
            mCommentLiveHotelView.setData(hotelCommentDetail, mRecommend.getVisibility() == VISIBLE ? true : false,position);
        } else {
            mCommentLiveHotelView.setVisibility(GONE);
        }

        if (isHotelDetail) {
            setNineImageData(hotelCommentDetail);
        }
    }

    /**
     * Call this before setData. The value is read at bind time, so changing it later does not
     * update a hotel card that is already bound.
     */
    public void setRecommendForYou(boolean isShow) {
        if (isShow) {
            mRecommend.setVisibility(View.VISIBLE);
        } else {
            mRecommend.setVisibility(View.GONE);
        }
    }
}
