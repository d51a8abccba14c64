/*
 * Renders one recommended hotel card for a brand page. setData copies the hotel id, time zone and
 * brand code into fields, then fills the image, name, location, score, price and label chips. The
 * click listener built in initView reads those same fields, so setData must run before the card is
 * tapped. A tap reports analytics events and posts a SearchResultEvent on the default EventBus
 * carrying the numeric hotel id, the time zone parsed as an int, and the brand code.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.HotelBrandBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.event.SearchResultEvent;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HotelBrandStarItemView extends LinearLayout {

    private Context mContext;

    private ImageView mHotelBgIv;
    private TextView mNameTv;
    private TextView mAddressTv;
    private FlowLayout mFlowLayout;
    private TextView mPriceTv;
    private TextView mScoreTv;
    private TextView mLineTv;
    private TextView mStartTv;
    private TextView mOrderFullTv;
    private String mHotelID;
    private TextView mPriceMember;

    private String mTimeZone;
    private int mBrandCode;

    public HotelBrandStarItemView(Context context) {
        this(context, null);
    }

    public HotelBrandStarItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelBrandStarItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_brand_star_item_layout, this, true);
        mHotelBgIv = findViewById(R.id.hotel_bg_iv);
        mNameTv = findViewById(R.id.hotel_name_tv);
        mAddressTv = findViewById(R.id.address_tv);
        mFlowLayout = findViewById(R.id.hotel_fl);
        findViewById(R.id.hotel_star_rl).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("HotelID", mHotelID);
                MobclickAgent.onEvent(mContext, "Brand_Recommend_Hotel.Click", params);
                // The id text is read as a double and formatted with the "#.##" pattern before
                // parseInt, so the formatted text must have no fractional part; for example
                // "1234.0" must format as "1234".
                int hotelId = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(mHotelID), "#.##"));
                EventBus.getDefault().post(new SearchResultEvent(hotelId, Integer.parseInt(mTimeZone), mBrandCode));
                SenCheUtils.appClickCustomize("品牌页面_推荐模块_点击酒店");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Label chips are limited to one row and spaced 5dp apart.
        mFlowLayout.setMaxLine(1);
        mFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));

        mPriceTv = findViewById(R.id.price_tv);
        mScoreTv = findViewById(R.id.score_tv);
        mLineTv = findViewById(R.id.line_tv);
        mStartTv = findViewById(R.id.price_start_tv);
        mPriceMember = findViewById(R.id.price_member);
        mOrderFullTv = findViewById(R.id.order_full_tv);
    }

    public void setData(HotelBrandBean brandStar) {
        // A null bean or missing star hotel returns early, leaving the previous content and fields
        // untouched.
        if (null == brandStar || null == brandStar.getStarHotel())
            return;
        SearchResultModel starHotel = brandStar.getStarHotel();
        mHotelID = starHotel.getId();
        mTimeZone = starHotel.getTimeZone();
        mBrandCode = brandStar.getBrandCode();
        List<String> headUrls = starHotel.getHeadUrls();
        String url = "";
        // Only the first head image is used; a null or empty list falls back to the empty url.
        if (null != headUrls && !starHotel.getHeadUrls().isEmpty())
            url = starHotel.getHeadUrls().get(0);
        LyGlideUtils.loadTopRoundCornerImage(url, mHotelBgIv, 10, 0, 0);
        mNameTv.setText(starHotel.getName());
        // The landmark name wins; the city name is shown only when the landmark is null or empty.
        if (!TextUtils.isEmpty(starHotel.getLandmarkName()))
            mAddressTv.setText(starHotel.getLandmarkName());
        else mAddressTv.setText(starHotel.getCityName());
        // Score and comment count are both parsed as numbers; if either is below 1, for example
        // score "4.7" with count "0", the score and its divider are hidden.
        if (Double.parseDouble(starHotel.getScore()) < 1 || Double.parseDouble(starHotel.getCommentCount()) < 1) {
            mLineTv.setVisibility(GONE);
            mScoreTv.setVisibility(GONE);
        } else {
            mLineTv.setVisibility(VISIBLE);
            mScoreTv.setVisibility(VISIBLE);
            mScoreTv.setText(String.format("%s分", starHotel.getScore()));
        }
        // Stock status 3 shows mOrderFullTv and hides the price, score and divider, overriding the
        // score check above; the else branch leaves the visibility from that check as it is.
        if (starHotel.getStockStatus() == 3) {
            mOrderFullTv.setVisibility(VISIBLE);
            mStartTv.setVisibility(GONE);
            mPriceMember.setVisibility(GONE);
            mPriceTv.setVisibility(GONE);
            mLineTv.setVisibility(GONE);
            mScoreTv.setVisibility(GONE);
        } else {
            mOrderFullTv.setVisibility(GONE);
            // The starting price is parsed as a long and divided by 100 with integer division, so
            // "12950" is shown as "129".
            mPriceTv.setText(String.format("%s", String.valueOf(Long.parseLong(starHotel.getStartingPrice()) / 100)));
            mStartTv.setVisibility(VISIBLE);
            mPriceMember.setVisibility(VISIBLE);
            mPriceTv.setVisibility(VISIBLE);
        }
        String labelItems = starHotel.getLabelItems();
        // Old chips are cleared first so a reused card does not keep labels from a previous hotel.
        mFlowLayout.removeAllViews();
        if (!TextUtils.isEmpty(labelItems)) {
            // Labels are comma-separated; each piece, including an empty one between consecutive
            // commas, becomes a 10sp centred chip with 5dp side padding.
            String[] split = labelItems.split(",");
            for (String lable : split) {
                TextView view = new TextView(mContext);
                view.setTextColor(mContext.getResources().getColor(R.color.cFF869EBF));
                view.setBackgroundResource(R.drawable.shape_f2f6fa_corner_4);
                view.setText(lable);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                view.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(3));
                mFlowLayout.addView(view);
            }
        }
    }
}
