/*
 * Lists a hotel's facilities in up to two sections, one for complex items ("综合设施") and one for
 * service items ("服务项目"). Each section shows an icon, a title and a grid filled by
 * HotelDetailGridAdapter. A thin divider line goes between the sections only when both are
 * present. hideTitleView removes the outer title and padding for hosts that show their own.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.explore.adapter.HotelDetailGridAdapter;
import com.beldavik.util.SizeUtils;

import java.util.List;

public class IntroduceServiceView extends LinearLayout {

    private Context mContext;
    private TextView mTitleView;
    private LinearLayout mBodyLayout;
    private LinearLayout mServiceLayout;

    public IntroduceServiceView(Context context) {
        this(context, null);
    }

    public IntroduceServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IntroduceServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.introduce_service_layout, this, true);
        mBodyLayout = (LinearLayout) view.findViewById(R.id.body_layout);
        mServiceLayout = (LinearLayout) view.findViewById(R.id.ll_service_layout);

        mTitleView = (TextView) view.findViewById(R.id.title_tv);
    }

    /**
     * Hides the title and zeroes the service layout's padding so the sections sit flush.
     */
    public void hideTitleView() {
        mTitleView.setVisibility(GONE);
        mServiceLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Rebuilds from scratch each time. hotelDetail.hotelVO.hotelInfo must be non-null, and a null
     * or empty list simply skips its section.
     */
    public void setData(HotelDetailBean hotelDetail) {
        mBodyLayout.removeAllViews();
        List<HotelDetailBean.ServiceItem> items = hotelDetail.hotelVO.hotelInfo.complexItems;
        if (items != null && !items.isEmpty()) {
            addChildView(R.drawable.introduce_project, "综合设施", hotelDetail.hotelVO.hotelInfo.complexItems);
        }
        items = hotelDetail.hotelVO.hotelInfo.serviceItems;
        if (items != null && !items.isEmpty()) {
            // A child count above zero here means the first section was added, so the divider is
            // placed only between two sections.
            if (mBodyLayout.getChildCount() > 0) {
                addLine();
            }
            addChildView(R.drawable.introduce_manager, "服务项目", hotelDetail.hotelVO.hotelInfo.serviceItems);
        }
    }

    private void addChildView(int iconRes, String title, List<HotelDetailBean.ServiceItem> serviceItems) {
        // Inflated without a parent, so the root layout attributes of the item XML are dropped
        // when it is added.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.introduce_service_item_layout, null);
        mBodyLayout.addView(itemView);
        ImageView icon = itemView.findViewById(R.id.item_iv);
        TextView titleTv = itemView.findViewById(R.id.item_tv);
        icon.setBackgroundResource(iconRes);
        titleTv.setText(title);
        MyGridView gridView = itemView.findViewById(R.id.grid_view);
        // A transparent selector removes the press highlight from grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridView.setAdapter(new HotelDetailGridAdapter(mContext, serviceItems));
    }

    /**
     * Uses an empty TextView as a 1dp divider with 20dp side margins and 15dp vertical margins. It
     * is added before its params are read because getLayoutParams returns the defaults that
     * addView generates.
     */
    private void addLine() {
        TextView tv = new TextView(mContext);
        mBodyLayout.addView(tv);
        LayoutParams params = (LayoutParams) tv.getLayoutParams();
        params.height = SizeUtils.dp2px(1);
        params.leftMargin = params.rightMargin = SizeUtils.dp2px(20);
        params.topMargin = params.bottomMargin = SizeUtils.dp2px(15);
        tv.setBackgroundColor(mContext.getResources().getColor(R.color.cFFF4F4F4));
    }
}
