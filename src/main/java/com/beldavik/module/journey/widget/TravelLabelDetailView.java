/*
 * Renders one travel-picture card in a label-themed grid. setTravelDetailInfo copies a
 * TravelDetailBean into the inflated child views, remembers the bean and its id, and rebuilds the
 * label chips and cover size on every call. Both click paths use that remembered id. Tapping the
 * card opens the detail screen for it. A like from the heart view goes to the listener, marks the
 * stored bean as liked and raises the shown count by one. setLikeVisible takes effect only on the
 * next setTravelDetailInfo call, because that is where the visibility is applied.
 */
package com.beldavik.module.journey.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.event.LabelClickLogin;
import com.beldavik.module.journey.activity.TravelDetailActivity;
import com.beldavik.module.journey.listener.ILikeClickListener;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.ImageLiveView;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 标签主题下旅图布局
 */
public class TravelLabelDetailView extends RelativeLayout {

    /**
     * Optional receiver for like taps, null until setLikeClickListener is called; while it is null
     * a like only updates this card.
     */
    ILikeClickListener likeClickListener;
    private Context mContext;
    private ImageView mPicIv;
    private TextView mLikeNumTv;
    private TextView mLocTv;
    private TextView mTitleTv;
    private TextView mNameTv;
    private TextView mDateTv;
    private ImageLiveView mLikeIv;
    private ImageView mHeadIv;
    private RelativeLayout mTopLayout;
    private String mTravelId;
    private TravelDetailBean mBean;
    private FlowLayout mFlowLayout;
    /**
     * Visibility given to the like heart on the next setTravelDetailInfo call; it defaults to
     * visible.
     */
    private int mLikeVisible = View.VISIBLE;

    public TravelLabelDetailView(Context context) {
        this(context, null);
    }

    public void setLikeClickListener(ILikeClickListener listener) {
        this.likeClickListener = listener;
    }


    public TravelLabelDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelLabelDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, so the findViewById calls below search them.
        LayoutInflater.from(mContext).inflate(R.layout.travel_label_item_layout, this, true);
        mPicIv = findViewById(R.id.label_pic_iv);
        mLikeNumTv = findViewById(R.id.like_num_tv);
        mLocTv = findViewById(R.id.location_tv);
        mTitleTv = findViewById(R.id.title_tv);
        mNameTv = findViewById(R.id.name_tv);
        mDateTv = findViewById(R.id.date_tv);
        mLikeIv = findViewById(R.id.like_detail_iv);
        mHeadIv = findViewById(R.id.civ_head);
        mTopLayout = findViewById(R.id.top_layout);
        mFlowLayout = findViewById(R.id.flow_layout);

        RelativeLayout mItemView = findViewById(R.id.label_item_view);
        mItemView.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                MobclickAgent.onEvent(mContext, "TravelPicture_Recommended_SelectImages_TravelPicture.Click");

                MobclickAgent.onEvent(mContext, "TravelPictureDetail.Brow", "旅途首页主题筛选");

                SenCheUtils.appClickCustomize("旅图频道页_推荐_精选美图_点击旅图");

                // Opens the detail screen for whatever id the last setTravelDetailInfo stored;
                // before any bind that id is null.
                TravelDetailActivity.startActivityToTravelDetail(mContext, mTravelId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLikeIv.setOnLiveClickListener(new ImageLiveView.OnLiveClickListener() {
            @Override
            public void onLiveClick() {
                if (likeClickListener != null) {
                    likeClickListener.clickLike(mTravelId, 3, mTravelId);
                }
                // Marks the stored bean as liked, so a later rebind with the same bean takes the
                // getLikeStatus() == 1 branch and shows the filled heart.
                mBean.setLikeStatus(1);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts up from the text on screen rather than from the bean, so "12"
                        // becomes "13"; the bean's like count itself is left unchanged.
                        int num = Integer.parseInt(mLikeNumTv.getText().toString());
                        mLikeNumTv.setText(String.valueOf(num + 1));
                    }
                });
            }

            @Override
            public void onLoginNext() {
                // When the heart view asks for a login step, the request is posted on the default
                // EventBus as a LabelClickLogin event.
                EventBus.getDefault().post(new LabelClickLogin());
            }
        });

    }


    public void setLikeVisible(int visible) {
        this.mLikeVisible = visible;
    }

    public void setTravelDetailInfo(TravelDetailBean bean) {
        // A null bean leaves every view unchanged, including content from an earlier bind.
        if (bean != null) {
            this.mBean = bean;
            mTravelId = bean.getId();
            mLikeNumTv.setText(String.valueOf(bean.getLikeNum()));
            mLocTv.setText(bean.getLocation());
            mTitleTv.setText(bean.getTitle());
            // Falls back to a fixed placeholder name when the nickname is null or empty.
            String userNickName = TextUtils.isEmpty(bean.getUserNickName())
                    ? "花粉" : bean.getUserNickName();
            mNameTv.setText(userNickName);
            mDateTv.setText(bean.getCreateTimeStr());
            LyGlideUtils.loadCircleImage(bean.getUserAvatar(), mHeadIv, R.drawable.ic_user_default,
                    SizeUtils.dp2px(22));
            String label = bean.getLabel();
            if (!TextUtils.isEmpty(label)){
                mFlowLayout.setVisibility(VISIBLE);
                // Clears the chips from the previous bind, since each call appends a fresh set.
                mFlowLayout.removeAllViews();
                mFlowLayout.setVerticalSpacing(SizeUtils.dp2px(1));
                // Labels are comma-separated with no trimming, so "sea,food" gives the chips #sea
                // and #food, and "sea, food" gives "# food" for the second one.
                String[] lables = label.split(",");
                for (String lable : lables) {
                    TextView textView = new TextView(mContext);
                    textView.setText(String.format("#%s", lable));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    textView.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
                    mFlowLayout.addView(textView);
                }
            }else {
                mFlowLayout.setVisibility(GONE);
            }

            if (bean.getLikeStatus() == 1) {
                mLikeIv.setLiveStateInitSize(true, 16);
            } else {
                mLikeIv.setLiveStateInitSize(false, 16);
            }
            mLikeIv.setVisibility(mLikeVisible);
            TravelDetailBean.cover cover = bean.getCover();
            if (cover != null) {
                // Card width is half of the screen width minus 58dp, and the height keeps the
                // cover's aspect ratio. For example, a 1080px screen at density 3 gives (1080 -
                // 174) / 2 = 453px wide, and a 600x800 cover then gives 453 * 800 / 600 = 604px
                // tall.
                int maxWidth = (ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(58)) / 2;
                int maxHeight = (int) (maxWidth * cover.getHeight() / cover.getWidth());
                LayoutParams topLp = (LayoutParams) mTopLayout.getLayoutParams();
                topLp.height = maxHeight;
                topLp.width = maxWidth;
                mTopLayout.setLayoutParams(topLp);

                // The image is requested at exactly the size just given to the container, with 8
                // as the corner argument for the rounded top.
                LyGlideUtils.loadTopRoundCornerImage(cover.getImgUrl(), mPicIv, 8, topLp.width, topLp.height);
            }
        }
    }
}
