/*
 * Shows a summary of one hotel comment: the score, the star rating, the comment count, one comment
 * text with its author and avatar, and optional comment images. setData hides the view when there
 * is no usable data; otherwise it fills every child and stores the hotel id and the count. Taps on
 * the comment block or on the count open the full comment list with those stored values. Until
 * setData has filled them, both values are 0.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.hotel.activity.HouseCommentActivity;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.module.hotel.adapter.HouseCommentImageAdapter;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.NoScrollGridView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

/**
 * 页面：酒店详情页
 * 类型: 酒店评论---自定义View
 *
 */
public class HotelDetailCommentView extends LinearLayout implements View.OnClickListener {

    private ImageView mHeadIv;

    private TextView mUserTv;

    private TextView mScoreTv;

    private TextView mCommentCountTv;

    private TextView mContentTv;

    private MyRatingBar mRatingBar;

    private Context mContext;

    /**
     * Set in setData and read in onClick when the comment list is opened.
     */
    private long mHotelId;

    private int mCommentCount;

    /**
     * These three image-grid views are package-private, unlike the other fields.
     */
    NoScrollGridView verticalGridView;

    RelativeLayout gridLayoutRl;

    TextView photoNumTv;

    public HotelDetailCommentView(Context context) {
        this(context, null);
    }

    public HotelDetailCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelDetailCommentView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_hotel_detail_comment, this, true);
        mScoreTv = findViewById(R.id.tv_score);
        mCommentCountTv = findViewById(R.id.tv_comment_count);
        // Both the comment block and the count text route here, so each opens the same comment
        // list.
        findViewById(R.id.ll_comment).setOnClickListener(this);
        findViewById(R.id.tv_comment_count).setOnClickListener(this);
        mUserTv = findViewById(R.id.tv_comment_user);
        mContentTv = findViewById(R.id.tv_comment_content);
        mHeadIv = findViewById(R.id.civ_head);
        mRatingBar = findViewById(R.id.ratingbar);
        verticalGridView = findViewById(R.id.vertical_grid_view);
        gridLayoutRl = findViewById(R.id.grid_layout);
        photoNumTv = findViewById(R.id.photo_num_tv);
    }

    @FastClickFilter
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the analytics label depends on the view; any other view registered here counts as a
        // comment tap.
        if (view.getId() == R.id.tv_comment_count) {
            String content = "酒店详情_点击更多评论";
            SenCheUtils.appClickCustomize(content);
        } else {
            String content = "酒店详情_点击评论";
            SenCheUtils.appClickCustomize(content);
        }
        // Only these two ids start the comment list; other views stop after tracking.
        if (view.getId() == R.id.tv_comment_count || view.getId() == R.id.ll_comment) {
            MobclickAgent.onEvent(getContext(), "HotelDetail_Comment.Click");
            HouseCommentActivity.startActivityToHouseComment(getContext(), mHotelId, mCommentCount);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setData(HotelDetailBean response) {
        // Hidden when the score is below 1 or there are no comments; for example, a score of 0.5
        // with 10 comments hides the whole view.
        if (response == null || response.hotelVO.score < 1 || response.hotelVO.commentCount < 1) {
            // 无评论不显示
            setVisibility(GONE);
            return;
        }
        mHotelId = response.hotelVO.hotelInfo.id;
        mCommentCount = response.hotelVO.commentCount;
        mScoreTv.setText(CommonUtils.doubleToString(response.hotelVO.score, "0.0"));
        // The star bar takes a float, so the double score is narrowed.
        mRatingBar.setStar((float) response.hotelVO.score);
        // Counts are capped in the text: 1200 shows "999+条评论", while 999 shows "999条评论".
        if (response.hotelVO.commentCount > 999) {
            mCommentCountTv.setText("999+条评论");
        } else {
            mCommentCountTv.setText(String.format("%d条评论", response.hotelVO.commentCount));
        }

        mContentTv.setText(response.hotelOwsComment.commentContent);
        // When the comment has no realName, the name falls back to a string resource.
        String userName = mContext.getResources().getString(R.string.pollen);
        if (!TextUtils.isEmpty(response.hotelOwsComment.realName)) {
            userName = response.hotelOwsComment.realName;
        }
        mUserTv.setText(userName);
        // The avatar is loaded as a circle at 39dp converted to pixels, with the default user
        // drawable as placeholder.
        LyGlideUtils.loadCircleImage(response.hotelOwsComment.avatar, mHeadIv, R.drawable.ic_user_default, SizeUtils.dp2px(39));

        if (TextUtils.isEmpty(response.hotelOwsComment.commentImgUrls)) {
            gridLayoutRl.setVisibility(GONE);
        } else {
            gridLayoutRl.setVisibility(VISIBLE);
            String[] imgs;
            // A comma wins as separator, and only without one is ';' used. So "a,b;c" gives ["a",
            // "b;c"], and a URL with neither separator gives a one-element array.
            if (response.hotelOwsComment.commentImgUrls.contains(",")) {
                imgs = response.hotelOwsComment.commentImgUrls.split(",");
            } else {
                imgs = response.hotelOwsComment.commentImgUrls.split(";");
            }
            // The badge counts the images past the first three; five URLs show "+2".
            if (imgs.length > 3) {
                photoNumTv.setVisibility(VISIBLE);
                photoNumTv.setText("+" + (imgs.length - 3));
            } else {
                photoNumTv.setVisibility(GONE);
            }
            HouseCommentImageAdapter adapter = new HouseCommentImageAdapter(mContext, imgs);
            verticalGridView.setAdapter(adapter);
            adapter.setClickListener((position, view) -> {
                // The gallery gets the same array the adapter shows, wrapped as a fixed-size list.
                List<String> urls = Arrays.asList(imgs);
                ImgGalleryActivity.startActivityGallery(mContext, urls, position + 1, view);
            });
        }
    }

}
