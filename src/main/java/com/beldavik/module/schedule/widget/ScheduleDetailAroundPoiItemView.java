/*
 * A card showing a nearby point of interest with a square thumbnail, name, optional reason and
 * distance from the hotel, inflated from its own layout at construction. setData stores the item
 * id as a tag on the name view and a kind code. A click on the root then sends a tracking event
 * and opens a scenic-spot page for code 1 or a commodity page for code 2, reading the id back from
 * that tag. setData must run before any click, because the click handler casts the tag to Long.
 */
package com.beldavik.module.schedule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.destination.activity.CommodityActivity;
import com.beldavik.module.destination.activity.ScenicSpotActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;

public class ScheduleDetailAroundPoiItemView extends LinearLayout implements View.OnClickListener {
    private ImageView mIconIv;
    private TextView mNameTv;
    private Context mContext;
    private TextView mDescTv;
    private TextView mDistanceTv;
    private int mImageW;
    private int mImageH;
    private int mCode;

    public ScheduleDetailAroundPoiItemView(Context context) {
        this(context, null);
    }


    public ScheduleDetailAroundPoiItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleDetailAroundPoiItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Side is a third of screen width minus 56dp, e.g. 1080px wide at density 3: (1080 - 168)
        // / 3 = 304px, so three cards fit in a row.
        mImageW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(56.0f)) / 3;
        mImageH = mImageW;
        initView();

    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_schedule_detail_hotel_around_poi_item, this, true);
        mIconIv = findViewById(R.id.iv_poi_icon);
        // Overrides the XML size so the icon is always square at the computed side.
        LinearLayout.LayoutParams params = (LayoutParams) mIconIv.getLayoutParams();
        params.width = mImageW;
        params.height = mImageH;
        mIconIv.setLayoutParams(params);
        mNameTv = findViewById(R.id.tv_poi_name);
        mDescTv = findViewById(R.id.tv_poi_des);
        mDistanceTv = findViewById(R.id.tv_poi_destance);
        findViewById(R.id.ll_root).setOnClickListener(this);

    }

    @FastClickFilter
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_root) {
            // Any code other than 1 or 2 makes the click do nothing.
            if (1 == mCode) {
                SensorsUtils.appClick("行程助手页", "景点");
                ScenicSpotActivity.startActivity(mContext, (Long) mNameTv.getTag());
            } else if (2 == mCode) {
                SensorsUtils.appClick("行程助手页","餐厅");
                CommodityActivity.startToCommodity(mContext, (Long) mNameTv.getTag());
            }
        }

    }

    /**
     * @param code 1景点 2餐厅
     */
    public void setData(PlaySearchProductBean bean, int code) {
        mCode = code;
        // Tag holds the id that onClick later passes to the detail screen.
        mNameTv.setTag(bean.id);
        LyGlideUtils.loadRoundCornerImage(bean.cover, mIconIv, R.drawable.ic_huazhu_default_corner_10, 10, mImageW, mImageH);
        mNameTv.setText(bean.productName);
        // Null or empty reason hides the description entirely so it takes no space.
        if (!TextUtils.isEmpty(bean.recommendReason)) {
            mDescTv.setVisibility(VISIBLE);
            mDescTv.setText(bean.recommendReason);
        } else {
            mDescTv.setVisibility(GONE);
        }
        // Distance text comes from CommonUtils.getDistance and is placed after a fixed
        // hotel-relative prefix.
        mDistanceTv.setText(String.format("距酒店%s", CommonUtils.getDistance(bean.distance)));

    }

    /**
     * Keeps the name on a single line; nothing here switches it back.
     */
    public void setTitleSingle(){
        mNameTv.setSingleLine(true);
    }

}
