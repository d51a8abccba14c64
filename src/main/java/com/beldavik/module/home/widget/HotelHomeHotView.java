/*
 * Renders one hotel from a SearchResultModel as a card and routes taps on it. The constructors
 * inflate the card layout and cache its child views once. setData then fills the card from the
 * model on each bind, rebuilding the label chips and star icons from scratch. setData also stores
 * the hotel id, the time zone and the comma-joined label types and names. onClick later passes
 * these to the detail screens and to the IStarListener callbacks, so a bind must come before any
 * tap is handled.
 */
package com.beldavik.module.home.widget;

import android.content.Context;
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
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.util.BrowseRecentlyUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.MessageFormat;
import java.util.List;

/**
 * Handles its own clicks: the whole card, the change-date row and the collect icon all share
 * onClick, which dispatches on view id.
 */
public class HotelHomeHotView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView mHeadIv;
    private TextView mStockFlagTv;
    private LinearLayout mStarLl;
    private TextView mStarDescTv;
    private ImageView mSeeIv;
    private TextView mSeeTv;
    private TextView mTitleTv;
    private ImageView mCollectIv;
    private TextView mScoreTv;
    private TextView mCommentTv;
    private LinearLayout mScoreLl;
    private ImageView mSelectIv;
    private TextView mLightSpotTv;
    private TextView mDistanceTv;
    private TextView mLandLineTv;
    private TextView mLandTv;
    private TextView mMarkLineTv;
    private TextView mMarkTv;
    private FlowLayout mLabelFl;
    private TextView mMoneyTv;
    private LinearLayout mMoneyLl;
    private TextView mHotTv;
    private LinearLayout mChangeLl;
    private ImageView mOrderIv;
    private LinearLayout mDisLl;
    /**
     * Optional receiver for card, change-date and collect taps; each callback is skipped while
     * this is null.
     */
    private IStarListener mListener;
    /**
     * 酒店id
     */
    private int mHotelId;
    /**
     * 时区
     */
    private int mTimeZone;
    /**
     * Comma-terminated lists of the current labels' types and names, recreated by every setData
     * and handed to collectClick; labels of types 100 and 102 give mTagType the text "100,102,".
     */
    private StringBuilder mTagType;
    private StringBuilder mTagName;

    public HotelHomeHotView(Context context) {
        this(context, null);
    }

    public HotelHomeHotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated and the views are looked up
     * exactly once per instance.
     */
    public HotelHomeHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @NonNull
    private TextView getTextView() {
        TextView textView = new TextView(mContext);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
        return textView;
    }

    private void initView() {
        // With attachToRoot set to true this FrameLayout becomes the parent of the inflated
        // layout, so the findViewById calls below search inside it.
        LayoutInflater.from(mContext).inflate(R.layout.result_hotel_hot_info_layout, this, true);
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
        mHotTv = findViewById(R.id.tv_hot_hotel);
        mChangeLl = findViewById(R.id.change_date_ll);
        mOrderIv = findViewById(R.id.iv_order_full);
        mStarDescTv = findViewById(R.id.star_desc_tv);
        // Only these three views are wired to onClick; taps on other children never reach it.
        hotelLayout.setOnClickListener(this);
        mChangeLl.setOnClickListener(this);
        mCollectIv.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // In each case the navigation call runs before the listener callback, so the new screen is
        // already requested when the listener hears of the tap.
        switch (v.getId()){
            case R.id.hotel_layout :
                HotelDetailActivity.startActivity(mContext, String.valueOf(mHotelId),"");
                if (mListener != null) {
                    mListener.hotelClick();
                }
                break;
            case R.id.collect_iv :
                if (mListener != null) {
                    mListener.collectClick(mCollectIv, mTagType.toString(), mTagName.toString());
                }
                break;
            case R.id.change_date_ll :
                // Uses the time zone saved by setData, with a constant true as the last argument.
                HotelDetailActivity.startHomeActivity(mContext, String.valueOf(mHotelId),mTimeZone, true);
                if (mListener != null) {
                    mListener.changeDateClick();
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids that match no case, so each tap is reported to the
        // Sensors analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(SearchResultModel searchResultModel) {
        // The id string is parsed as a double and reformatted with the "#.##" pattern before
        // Integer.parseInt, so the reformatted text must be a whole number or parseInt throws and
        // the rest of the bind is skipped.
        double numericId = Double.parseDouble(searchResultModel.getId());
        String formatId = CommonUtils.doubleToString(numericId, "#.##");
        mHotelId = Integer.parseInt(formatId);
        // The time zone must be integer text, otherwise NumberFormatException aborts the bind
        // here.
        mTimeZone = Integer.parseInt(searchResultModel.getTimeZone());
        mSelectIv.setVisibility(searchResultModel.getFeatured() == 1 ? View.VISIBLE : View.GONE);
        if (searchResultModel.getStoreStatus() == 1) {
            mCollectIv.setImageResource(R.drawable.search_result_collection);
        } else {
            mCollectIv.setImageResource(R.drawable.search_result_uncollection);
        }

        // Only the first head URL is shown; with a null or empty list, a null URL is handed to the
        // image loader.
        String imageUrl = null;
        List<String> headUrls = searchResultModel.getHeadUrls();
        if (headUrls != null && !headUrls.isEmpty()) {
            imageUrl = headUrls.get(0);
        }
        // Target size is the screen width minus 34dp by 170dp, and 12 is passed as the top corner
        // radius.
        LyGlideUtils.loadTopRoundCornerImage(imageUrl, mHeadIv, 12,
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(34), SizeUtils.dp2px(170));
        // The emptiness checks run first, so the parse calls see only non-empty text; a score of
        // "0.5" or a comment count of "0" hides the whole score row.
        if (StringUtils.isEmpty(searchResultModel.getScore())
                || StringUtils.isEmpty(searchResultModel.getCommentCount())
                || Double.parseDouble(searchResultModel.getScore()) < 1.0
                || Double.parseDouble(searchResultModel.getCommentCount()) < 1.0) {
            mScoreLl.setVisibility(View.GONE);
        } else {
            mScoreLl.setVisibility(View.VISIBLE);
            mScoreTv.setText(String.valueOf(searchResultModel.getScore()));
            String countNum = searchResultModel.getCommentCount();
            // Counts above 999 are capped for display, e.g. "1500" shows as "999+". The count is
            // parsed as a double here, as in the check above.
            if (Double.parseDouble(searchResultModel.getCommentCount()) > 999) {
                countNum = "999+";
            }
            mCommentTv.setText(countNum);
        }

        // Stock status 3 swaps the price block for the full-order image, the change-date row and
        // the hot tag; the price row uses INVISIBLE so it keeps its space in the layout.
        if (searchResultModel.getStockStatus() == 3) {
            mOrderIv.setVisibility(View.VISIBLE);
            mMoneyLl.setVisibility(View.INVISIBLE);
            mChangeLl.setVisibility(View.VISIBLE);
            mHotTv.setVisibility(View.VISIBLE);
        } else {
            mOrderIv.setVisibility(View.GONE);
            mMoneyLl.setVisibility(View.VISIBLE);
            mChangeLl.setVisibility(View.GONE);
            mHotTv.setVisibility(View.GONE);
            // Integer division truncates, so a starting price of "12999" shows as 129; the text
            // must parse as a long or the bind throws.
            long startPrice = Long.parseLong(searchResultModel.getStartingPrice()) / 100;
            String price = String.valueOf(startPrice);
            mMoneyTv.setText(price);
        }

        // Wraps the highlight in curly quotes; MessageFormat prints a null highlight as the text
        // null.
        mLightSpotTv.setText(MessageFormat.format("“{0}”", searchResultModel.getLightspot()));

        // The recently-viewed badge is looked up by the raw id string, not by the parsed mHotelId.
        if (BrowseRecentlyUtil.getInstance().isContainHotelId(searchResultModel.getId())) {
            mSeeIv.setVisibility(View.VISIBLE);
            mSeeTv.setVisibility(View.VISIBLE);
        } else {
            mSeeIv.setVisibility(View.GONE);
            mSeeTv.setVisibility(View.GONE);
        }
        mTitleTv.setText(searchResultModel.getName());

        // The separators before the trading area and the landmark first follow whether each name
        // is present; the distance branch and the checks further down may hide them again.
        if (!TextUtils.isEmpty(searchResultModel.getTradingAreaName())) {
            mLandLineTv.setVisibility(View.VISIBLE);
            mLandTv.setText(searchResultModel.getTradingAreaName());
        } else {
            mLandLineTv.setVisibility(View.GONE);
            mLandTv.setText("");
        }
        if (!TextUtils.isEmpty(searchResultModel.getLandmarkName())) {
            mMarkLineTv.setVisibility(View.VISIBLE);
            mMarkTv.setText(searchResultModel.getLandmarkName());
        } else {
            mMarkLineTv.setVisibility(View.GONE);
            mMarkTv.setText("");
        }

        // A same-city hotel shows the distance to the user; a negative distance counts as unknown
        // and also hides the trading-area separator.
        if (searchResultModel.getSameCityFlag() == 1) {
            if (searchResultModel.getDistance() < 0) {
                mLandLineTv.setVisibility(View.GONE);
                mDistanceTv.setVisibility(View.GONE);
            } else {
                mDistanceTv.setVisibility(View.VISIBLE);
                mDistanceTv.setText(MessageFormat.format("距您{0}", CommonUtils.getDistance(searchResultModel.getDistance())));
            }
        } else {//非用户所在城市
            // Outside the user's city, only the first nearest POI is used, with the text built
            // from its name and distance; with no POI the distance text and the trading-area
            // separator are hidden.
            List<SearchResultModel.NearPoi> poiList = searchResultModel.getNearestPOIList();
            if (poiList != null && !poiList.isEmpty()) {
                SearchResultModel.NearPoi nearPoi = poiList.get(0);
                mDistanceTv.setVisibility(View.VISIBLE);
                //距POI的距离
                mDistanceTv.setText(MessageFormat.format("距{0}{1}", nearPoi.getName(), CommonUtils.getDistance(nearPoi.getDistance())));
            } else {
                mLandLineTv.setVisibility(View.GONE);
                mDistanceTv.setVisibility(View.GONE);
            }
        }

        // The landmark separator is dropped when nothing would stand before it, that is, when
        // there is no trading area and no distance text.
        if (TextUtils.isEmpty(searchResultModel.getTradingAreaName()) &&
                mDistanceTv.getVisibility() == View.GONE) {
            mMarkLineTv.setVisibility(View.GONE);
        }

        // The whole location row is hidden only when the distance, landmark and trading area are
        // all absent.
        if (mDistanceTv.getVisibility() == View.GONE
                && TextUtils.isEmpty(searchResultModel.getLandmarkName())
                && TextUtils.isEmpty(searchResultModel.getTradingAreaName())) {
            mDisLl.setVisibility(View.GONE);
        } else {
            mDisLl.setVisibility(View.VISIBLE);
        }

        // The flag has a fixed precedence: a smart hotel first, then brand series "180", then
        // stock status 2. The first two show only a drawable, so their text is cleared.
        if (searchResultModel.getSmart() == 1) {
            mStockFlagTv.setBackgroundResource(R.drawable.ic_smart_hotel);
            mStockFlagTv.setText("");
            mStockFlagTv.setVisibility(View.VISIBLE);
        } else if ("180".equals(searchResultModel.getBrandSeries())){
            mStockFlagTv.setBackgroundResource(R.drawable.ic_alliance_hotel);
            mStockFlagTv.setText("");
            mStockFlagTv.setVisibility(View.VISIBLE);
        } else {
            if (searchResultModel.getStockStatus() == 2) {
                mStockFlagTv.setBackgroundResource(R.drawable.shape_ff8c4e_ff504a_corner_4);
                mStockFlagTv.setText("房量紧张");
                mStockFlagTv.setVisibility(View.VISIBLE);
            } else {
                mStockFlagTv.setVisibility(View.GONE);
            }
        }

        // Cleared before refilling, so a reused card keeps no chips or stars from the previous
        // bind.
        mLabelFl.removeAllViews();
        mLabelFl.setMaxLine(1);
        mLabelFl.setHorizontalSpacing(SizeUtils.dp2px(4));
        mStarLl.removeAllViews();
        // New builders each bind, so collectClick receives only the labels of the current hotel.
        mTagType = new StringBuilder();
        mTagName = new StringBuilder();
        List<SearchResultModel.label> labelList = searchResultModel.getLabels();
        if (labelList != null) {
            for (SearchResultModel.label label : labelList) {
                TextView textView = getTextView();
                // Types 100 and 101 get their own text and background colors; every other type
                // falls back to the third style.
                if (label.getType() == 100) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.cFF5986B3));
                    textView.setBackgroundResource(R.drawable.shape_fff0f7ff_round_4);
                } else if (label.getType() == 101) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                    textView.setBackgroundResource(R.drawable.shape_efdcbd_round_4);
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.cFFF25555));
                    textView.setBackgroundResource(R.drawable.shape_fffff0f0_round_4);
                }
                mTagType.append(label.getType()).append(",");
                mTagName.append(label.getName()).append(",");
                textView.setText(label.getName());
                mLabelFl.addView(textView);
            }
        }
        // Hidden when the label list is null or empty, because no chip was added.
        mLabelFl.setVisibility(mLabelFl.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        SearchResultModel.DiamondLevel diamondLevel = searchResultModel.getDiamondLevel();
        if (diamondLevel != null && diamondLevel.getLevel() > 0) {
            // One star icon per level, so level 3 adds three icons. addView on the LinearLayout
            // gives each icon LinearLayout.LayoutParams, which makes the cast safe before the 1dp
            // side margins are set.
            for (int i = 0; i < diamondLevel.getLevel(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setBackgroundResource(R.drawable.ic_search_star);
                mStarLl.addView(imageView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.leftMargin = layoutParams.rightMargin = SizeUtils.dp2px(1);
                imageView.setLayoutParams(layoutParams);
            }
            mStarDescTv.setText(diamondLevel.getDesc());
            mStarLl.setVisibility(View.VISIBLE);
            mStarDescTv.setVisibility(View.VISIBLE);
        } else {
            mStarLl.setVisibility(View.GONE);
            mStarDescTv.setVisibility(View.GONE);
        }
    }

    /**
     * Passing null turns all three callbacks off.
     */
    public void setStarListener(IStarListener mListener) {
        this.mListener = mListener;
    }

    /**
     * hotelClick and changeDateClick fire after the card starts its own detail screen.
     * collectClick is the only action for the collect icon and receives that icon with the label
     * lists from the last setData.
     */
    public interface IStarListener {
        /**
         * 跳转到酒店主页时的监听
         */
        void hotelClick();

        /**
         * 改日期点击
         */
        void changeDateClick();

        /**
         * 收藏点击
         * @param imageView
         * @param tagType
         * @param tagName
         */
        void collectClick(ImageView imageView, String tagType, String tagName);
    }

}
