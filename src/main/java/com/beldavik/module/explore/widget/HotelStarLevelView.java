/*
 * Fills a search-result card for a starred hotel from a SearchResultModel: image, score, price,
 * badges, location line, label chips and star icons. initView inflates the layout once and routes
 * three click targets to onClick. setData stores the hotel id and the comma-joined label strings
 * that onClick later reads. A collect tap dereferences mTagType, so setData must run before that
 * tap. setData also clears and rebuilds the dynamic children each time, so one view can be
 * refilled with another hotel.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.util.BrowseRecentlyUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.MessageFormat;
import java.util.List;

/**
 * 类的用途：星级酒店
 */
public class HotelStarLevelView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView mHeadIv, mCollectIv, mSelectIv, mSeeIv, mOrderIv;
    private TextView mStockFlagTv, mTitleTv, mSeeTv,mStarDescTv;
    private LinearLayout mScoreLl, mDisLl, mMoneyLl, mChangeLl, mStarLl;
    private TextView mScoreTv, mCommentTv, mLightSpotTv, mMoneyTv, mOriginPriceTv;
    private TextView mHotTv, mLandTv, mMarkTv, mDistanceTv;
    private TextView mLandLineTv, mMarkLineTv;
    // 标签
    private FlowLayout mLabelFl;
    // 设置监听事件
    private IStarListener mListener;
    /**
     * mHotelId is set in setData and used by both navigation clicks.
     */
    private int mHotelId, mTimeZone;
    /**
     * Comma-terminated label types and names, rebuilt on each setData and passed to collectClick.
     */
    private StringBuilder mTagName, mTagType;

    public HotelStarLevelView(Context context) {
        this(context, null);
    }

    public HotelStarLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelStarLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @NonNull
    private TextView getTextView() {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setPadding(SizeUtils.dp2px(4), SizeUtils.dp2px(2), SizeUtils.dp2px(4), SizeUtils.dp2px(2));
        return tv;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.result_star_info_layout, this, true);
        RelativeLayout hotelLayout = findViewById(R.id.hotel_layout);
        mHeadIv = findViewById(R.id.hotel_head_iv);
        mStockFlagTv = findViewById(R.id.stock_flag_tv);
        mStarLl = findViewById(R.id.star_ll);

        mSeeIv = findViewById(R.id.see_iv);
        mSeeTv = findViewById(R.id.see_tv);
        mTitleTv = findViewById(R.id.title_tv);
        mCollectIv = findViewById(R.id.collect_iv);

        mScoreTv = findViewById(R.id.score_tv);
        mCommentTv = findViewById(R.id.comment_num_tv);
        mScoreLl = findViewById(R.id.score_ll);

        mSelectIv = findViewById(R.id.jingxuan);
        mLightSpotTv = findViewById(R.id.tv_lightSpot);

        mDisLl = findViewById(R.id.distance_ll);
        mDistanceTv = findViewById(R.id.distance_tv);
        mLandLineTv = findViewById(R.id.land_line_tv);
        mLandTv = findViewById(R.id.land_tv);
        mMarkLineTv = findViewById(R.id.mark_line_tv);
        mMarkTv = findViewById(R.id.mark_tv);

        mLabelFl = findViewById(R.id.label_fl);

        mMoneyLl = findViewById(R.id.money_ll);
        mMoneyTv = findViewById(R.id.money_tv);
        mOriginPriceTv = findViewById(R.id.origin_price_tv);
        // setFlags replaces the paint flags with strike-through plus anti-alias, so the original
        // price is drawn crossed out.
        mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

        mHotTv = findViewById(R.id.tv_hot_hotel);
        mChangeLl = findViewById(R.id.change_date_ll);
        mOrderIv = findViewById(R.id.iv_order_full);
        mStarDescTv = findViewById(R.id.star_desc_tv);

        // The whole card, the date-change row and the collect icon all route to onClick.
        hotelLayout.setOnClickListener(this);
        mChangeLl.setOnClickListener(this);
        mCollectIv.setOnClickListener(this);
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The card and the date row both open the detail screen for mHotelId and differ only in
        // the boolean passed (false vs true). The listener is told only after the screen is
        // started. A collect tap only notifies the listener. Any other id just reaches the click
        // tracking.
        switch (view.getId()) {
            case R.id.hotel_layout:
                HotelDetailActivity.startStarHotelActivity(mContext, String.valueOf(mHotelId), false);
                if (mListener != null) {
                    mListener.hotelClick();
                }
                break;
            case R.id.collect_iv:
                if (mListener != null) {
                    mListener.collectClick(mCollectIv, mTagType.toString(), mTagName.toString());
                }
                break;
            case R.id.change_date_ll:
                HotelDetailActivity.startStarHotelActivity(mContext, String.valueOf(mHotelId), true);
                if (mListener != null) {
                    mListener.changeDateClick();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    public void setData(SearchResultModel mModel) {
        // The id string is parsed as a double, formatted with the pattern "#.##", and the result
        // must then parse as an int. A non-numeric id makes Double.parseDouble throw.
        mHotelId = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(mModel.getId()), "#.##"));
        // The int cast truncates toward zero, so "8.5" becomes 8.
        mTimeZone = (int) Double.parseDouble(mModel.getTimeZone());

        // Only featured == 1 shows the badge; any other value hides it.
        mSelectIv.setVisibility(mModel.getFeatured() == 1 ? View.VISIBLE : View.GONE);
        // Store status 1 shows the collected icon; any other value shows the uncollected one.
        if (mModel.getStoreStatus() == 1) {
            mCollectIv.setImageResource(R.drawable.search_result_collection);
        } else {
            mCollectIv.setImageResource(R.drawable.search_result_uncollection);
        }

        // The basic price is divided by 100 and formatted with %d, so the quotient must be an
        // integral type; 45600 gives "¥456".
        mOriginPriceTv.setText(String.format("¥%d", mModel.getBasicPrice() / 100));

        // Loads the first head URL, or null when the list is null or empty, with corner value 8
        // and a 110dp size argument.
        LyGlideUtils.loadRoundCornerImage((mModel.getHeadUrls() != null && !mModel.getHeadUrls().isEmpty()) ? mModel.getHeadUrls().get(0) : null, mHeadIv,
                R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(110), 0);

        // 评分和评价个数
        if (StringUtils.isEmpty(mModel.getScore()) || StringUtils.isEmpty(mModel.getCommentCount()) || Double.parseDouble(mModel.getScore()) < 1 || Double.parseDouble(mModel.getCommentCount()) < 1) {
            // The row is hidden when either string is empty or either value is below 1, so a score
            // of "0.5" or a count of "0" hides it. The emptiness checks come first, so parseDouble
            // only sees non-empty strings.
            mScoreLl.setVisibility(GONE);
        } else {
            mScoreLl.setVisibility(VISIBLE);
            String score = CommonUtils.doubleToStringRoundUp(Double.parseDouble(mModel.getScore()));
            mScoreTv.setText(score);
            String commentCount = mModel.getCommentCount();
            // The count is parsed as a double here, as in the check above.
            if (Double.parseDouble(mModel.getCommentCount()) > 999) {
                // Counts above 999 are capped, so "1200" shows "999+". A count of 999 or less
                // shows the original text unchanged.
                commentCount = "999+";
            }
            mCommentTv.setText(commentCount);
        }

        // 价格
        if (mModel.getStockStatus() == 3) {
            // Stock status 3 shows the full icon, the date-change row and the hot text. The price
            // row and original price become INVISIBLE rather than GONE, so they keep their space.
            mOrderIv.setVisibility(VISIBLE);
            mMoneyLl.setVisibility(INVISIBLE);
            mChangeLl.setVisibility(VISIBLE);
            mOriginPriceTv.setVisibility(INVISIBLE);
            mHotTv.setVisibility(VISIBLE);
        } else {
            mOrderIv.setVisibility(GONE);
            mMoneyLl.setVisibility(VISIBLE);
            mOriginPriceTv.setVisibility(VISIBLE);
            mChangeLl.setVisibility(GONE);
            mHotTv.setVisibility(GONE);
            // The starting price must be a whole-number string. Long division drops the remainder,
            // so "45650" shows "456".
            String price = String.valueOf(Long.parseLong(mModel.getStartingPrice()) / 100);
            mMoneyTv.setText(price);
        }
        String lightSpot = mModel.getLightspot();
        // The highlight is wrapped in curly quotes. MessageFormat renders a null argument as the
        // text "null".
        mLightSpotTv.setText(MessageFormat.format("“{0}”", lightSpot));

        if (BrowseRecentlyUtil.getInstance().isContainHotelId(mModel.getId())) {
            mSeeIv.setVisibility(View.VISIBLE);
            mSeeTv.setVisibility(View.VISIBLE);
            mSeeTv.setText("最近浏览");
            mSeeTv.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        } else {
            mSeeIv.setVisibility(View.GONE);
            mSeeTv.setVisibility(View.GONE);
        }

        // This check runs after the recently-browsed one and overrides it when the value is 2: the
        // icon is hidden and the same text view shows a different message. Swapping the two blocks
        // would change which badge wins.
        if (mModel.getSupportIntegral() == 2) {
            mSeeIv.setVisibility(View.GONE);
            mSeeTv.setVisibility(View.VISIBLE);
            mSeeTv.setText("不支持积分抵房费");
            mSeeTv.setTextColor(getContext().getResources().getColor(R.color.cE6FFFFFF));
        }

        mTitleTv.setText(mModel.getName());

        // Empty values also clear the text, so a name from the previous setData does not remain.
        if (!TextUtils.isEmpty(mModel.getTradingAreaName())) {
            mLandLineTv.setVisibility(View.VISIBLE);
            mLandTv.setText(mModel.getTradingAreaName());
        } else {
            mLandLineTv.setVisibility(View.GONE);
            mLandTv.setText("");
        }

        if (!TextUtils.isEmpty(mModel.getLandmarkName())) {
            mMarkLineTv.setVisibility(View.VISIBLE);
            mMarkTv.setText(mModel.getLandmarkName());
        } else {
            mMarkLineTv.setVisibility(View.GONE);
            mMarkTv.setText("");
        }

        // Flag 1 shows the distance from the user, and a negative distance hides both the distance
        // and the area divider. Any other flag value uses the first nearest POI as "距name
        // distance", and hides the same two views when there is no POI.
        if (mModel.getSameCityFlag() == 1) {
            if (mModel.getDistance() < 0) {
                mLandLineTv.setVisibility(View.GONE);
                mDistanceTv.setVisibility(View.GONE);
            } else {
                mDistanceTv.setVisibility(View.VISIBLE);
                mDistanceTv.setText(MessageFormat.format("距您{0}", CommonUtils.getDistance(mModel.getDistance())));
            }
        } else {
            List<SearchResultModel.NearPoi> nearPoiList = mModel.getNearestPOIList();
            if (nearPoiList != null && !nearPoiList.isEmpty()) {
                SearchResultModel.NearPoi nearPoi = nearPoiList.get(0);
                mDistanceTv.setVisibility(View.VISIBLE);
                mDistanceTv.setText(MessageFormat.format("距{0}{1}", nearPoi.getName(), CommonUtils.getDistance(nearPoi.getDistance())));
            } else {
                mLandLineTv.setVisibility(View.GONE);
                mDistanceTv.setVisibility(View.GONE);
            }

        }

        // With no trading area and no distance, nothing precedes the landmark, so its divider is
        // hidden.
        if (TextUtils.isEmpty(mModel.getTradingAreaName()) && mDistanceTv.getVisibility() == View.GONE) {
            mMarkLineTv.setVisibility(View.GONE);
        }

        // The whole location row is hidden only when distance, landmark and trading area are all
        // absent.
        if (mDistanceTv.getVisibility() == View.GONE &&
                TextUtils.isEmpty(mModel.getLandmarkName()) &&
                TextUtils.isEmpty(mModel.getTradingAreaName())) {
            mDisLl.setVisibility(GONE);
        } else {
            mDisLl.setVisibility(VISIBLE);
        }


        // Only one badge shows, checked in this order: smart flag 1, then brand series "180", then
        // stock status 2. The two image badges clear the text so only the background shows.
        if (mModel.getSmart() == 1) {
            mStockFlagTv.setBackgroundResource(R.drawable.ic_smart_hotel);
            mStockFlagTv.setText("");
            mStockFlagTv.setVisibility(VISIBLE);
        } else if ("180".equals(mModel.getBrandSeries())) {
            mStockFlagTv.setBackgroundResource(R.drawable.ic_alliance_hotel);
            mStockFlagTv.setText("");
            mStockFlagTv.setVisibility(VISIBLE);
        } else if (mModel.getStockStatus() == 2) {
            mStockFlagTv.setBackgroundResource(R.drawable.shape_ff8c4e_ff504a_corner_4);
            mStockFlagTv.setText("\u623f\u91cf\u7d27\u5f20");
            mStockFlagTv.setVisibility(VISIBLE);
        } else {
            mStockFlagTv.setVisibility(GONE);
        }

        //弹出标签
        mLabelFl.removeAllViews();
        // Chips and star icons from the previous call are removed, the flow layout is limited to
        // one line with 2dp spacing, and the tag builders are reset below.
        mLabelFl.setMaxLine(1);
        mLabelFl.setHorizontalSpacing(SizeUtils.dp2px(2));
        mStarLl.removeAllViews();
        mTagType = new StringBuilder();
        mTagName = new StringBuilder();
        List<SearchResultModel.label> labels = mModel.getLabels();
        if (labels != null) {
             for (SearchResultModel.label label : labels) {
                TextView view = getTextView();
                // Types 100 and 101 each get their own typeface, color and background; every other
                // type shares a third style.
                if (label.getType() == 100) {
                    view.setTypeface(Typeface.DEFAULT);
                    view.setTextColor(mContext.getResources().getColor(R.color.cFF257ED4));
                    view.setBackgroundResource(R.drawable.shape_40257ed4_round_4);
                } else if (label.getType() == 101) {
                    view.setTypeface(Typeface.DEFAULT_BOLD);
                    view.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                    view.setBackgroundResource(R.drawable.shape_efdcbd_round_4);
                } else {
                    view.setTypeface(Typeface.DEFAULT);
                    view.setTextColor(mContext.getResources().getColor(R.color.cFFFF5500));
                    view.setBackgroundResource(R.drawable.shape_40ff5704_round_4);
                }
                // Each label adds its type and name with a trailing comma, so types 100 and 7 give
                // "100,7,".
                mTagType.append(label.getType()).append(",");
                mTagName.append(label.getName()).append(",");
                view.setText(label.getName());
                mLabelFl.addView(view);
            }
        }

        // The flow layout is hidden when no label was added, including when labels is null.
        mLabelFl.setVisibility(mLabelFl.getChildCount() > 0 ? VISIBLE : GONE);

        SearchResultModel.DiamondLevel diamondLevel = mModel.getDiamondLevel();
        if (diamondLevel != null && diamondLevel.getLevel() > 0) {
            ImageView icon;
            // One star icon is added per level, so level 3 adds three icons.
            for (int i = 0; i < diamondLevel.getLevel(); i++) {
                icon = new ImageView(mContext);
                icon.setBackgroundResource(R.drawable.ic_search_star);
                mStarLl.addView(icon);
                // The layout params are read after addView because addView assigns default
                // LinearLayout params. Before that call, getLayoutParams returns null.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon.getLayoutParams();
                lp.leftMargin = lp.rightMargin = SizeUtils.dp2px(1);
                icon.setLayoutParams(lp);
            }
            mStarDescTv.setText(diamondLevel.getDesc());
            mStarLl.setVisibility(VISIBLE);
            mStarDescTv.setVisibility(VISIBLE);
        } else {
            // A missing level, or a level of 0 or less, hides both the stars and their
            // description.
            mStarLl.setVisibility(GONE);
            mStarDescTv.setVisibility(GONE);
        }
    }

    /**
     * Holds one listener and replaces any previous one. A null listener is allowed because onClick
     * checks for null before each callback.
     */
    public void setStarListener(IStarListener listener) {
        this.mListener = listener;
    }

    public interface IStarListener {
        // 换日期
        void changeDateClick();

        //点击收藏
        void collectClick(ImageView imageView,String type,String name);

        // 跳转到详情
        void hotelClick();
    }
}
