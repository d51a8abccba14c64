/*
 * Binds each discounted HotelResult to a grid card. It tags the card root for analytics and gives
 * the first two cards a positive top margin and later cards a negative one. It shows a location
 * line, price, name, cover image, badges, score and one promotion label. Taps go to the
 * IOperateListener with the hotel id, time zone and position. A null item gets only the analytics
 * tag and margin. onAttachedToRecyclerView gives every item one span in a GridLayoutManager.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.module.explore.template.model.DiscountTemplate;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.explore.widget.FlowHotelLabelView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 其他优惠
 */
public class DiscountAdapter extends SuperBaseAdapter<DiscountTemplate.HotelResult> {

    /**
     * 10dp in pixels, used as +10dp for the first two cards and -10dp for the rest.
     */
    private int mTopMargin = SizeUtils.dp2px(10);
    /**
     * Example: a 1080px screen with 58dp = 174px gives 453px wide and 453 / 151 * 140 = 420px
     * high.
     */
    private int mImageWidth = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(58)) / 2;//图片宽高比 151:140
    private int mImageHeight = (int) ((mImageWidth * 1f / 151) * 140);
    public IOperateListener mListener;
    public DiscountAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, DiscountTemplate.HotelResult object) {
        return R.layout.item_discount_hotel;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DiscountTemplate.HotelResult item, final int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("model_name","优惠促销");
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(viewHolder.getView(R.id.hotel_root),jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Margins apply only inside a GridLayoutManager. The negative value pulls later cards up
        // by 10dp.
        if (viewHolder.getView(R.id.hotel_root).getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.getView(R.id.hotel_root).getLayoutParams();
            if (position == 0 || position == 1) {/*第一二个默认设置上边距*/
                layoutParams.topMargin = mTopMargin;
            } else {
                layoutParams.topMargin = -mTopMargin;
            }
            viewHolder.getView(R.id.hotel_root).setLayoutParams(layoutParams);
        }

        // For a null item, the content views are left as they were.
        if (item != null) {
            ImageView imageTop1 = viewHolder.getView(R.id.riv_top_image1);
            TextView landMarkName = viewHolder.getView(R.id.hotel_preference_location_tv);
            TextView priceTop1 = viewHolder.getView(R.id.tv_top_price1);
            TextView nameTop1 = viewHolder.getView(R.id.tv_top_name1);
            // Made visible first so a recycled view that hid it can show text again. The landmark
            // name wins, then the city name; with neither, the line is hidden.
            landMarkName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.landmarkName)) {
                landMarkName.setText(item.landmarkName);
            } else if (!TextUtils.isEmpty(item.cityName)) {
                landMarkName.setText(item.cityName);
            } else
                landMarkName.setVisibility(View.GONE);

            // Price is in hundredths with the remainder dropped: "9900" shows 99. A value of -1
            // shows 订满 with the currency and start labels hidden. Long.parseLong throws on a
            // non-numeric string.
            if (!TextUtils.isEmpty(item.startingPrice)) {//转成整数形式
                long startPrice = Long.parseLong(item.startingPrice);
                viewHolder.setVisible(R.id.tv_rmb, true);
                viewHolder.setVisible(R.id.tv_price_start, true);
                // Color and labels are reset before the sold-out check, since recycled views may
                // still hold that state.
                viewHolder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext,R.color.cFF8B00));
                if (startPrice == -1) {
                    viewHolder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext,R.color.cFF8080));
                    viewHolder.setText(R.id.tv_top_price1, "订满");
                    viewHolder.setVisible(R.id.tv_rmb, false);
                    viewHolder.setVisible(R.id.tv_price_start, false);
                } else if (startPrice > 0)
                    priceTop1.setText(String.valueOf(startPrice / 100));
                else
                    priceTop1.setText("0");
            } else
                priceTop1.setText("0");
            nameTop1.setText(item.name);
            List<String> topImageUrls = item.headUrls;
            // The frame is sized before loading. With no head URLs, the image is cleared so a
            // recycled card shows no old picture.
            adJustLayout(viewHolder.getView(R.id.riv_top_image_p));
            if (topImageUrls != null && topImageUrls.size() > 0) {
                LyGlideUtils.loadTopRoundCornerImage(topImageUrls.get(0), imageTop1, 10, mImageWidth, mImageHeight);
            } else {
                imageTop1.setImageDrawable(null);
            }

            // featured == 1 shows the recommend badge; vas == 1 shows the tv_top_type1 badge.
            if (item.featured == 1) {
                viewHolder.getView(R.id.tv_top_type_recommend).setVisibility(View.VISIBLE);//推荐
            } else {
                viewHolder.getView(R.id.tv_top_type_recommend).setVisibility(View.GONE);
            }

            if (item.vas == 1) {
                viewHolder.getView(R.id.tv_top_type1).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.tv_top_type1).setVisibility(View.GONE);
            }

            // A score of 0 hides the score and its circle. Otherwise the score is rounded up
            // through CommonUtils and placed into the follow_score format string.
            if (item.score == 0) {
                viewHolder.setVisible(R.id.score, false);
                viewHolder.setVisible(R.id.iv_circle, false);
            } else {
                viewHolder.setVisible(R.id.score, true);
                viewHolder.setVisible(R.id.iv_circle, true);
                UiUtils.showText(viewHolder.getView(R.id.score), String.format(mContext.getResources().getString(R.string.follow_score),
                        CommonUtils.doubleToStringRoundUp(item.score)));
            }
            // An anonymous class is used so the handler can carry the FastClickFilter and
            // SensorsDataInstrumented annotations. The listener is read at tap time and may be
            // null.
            viewHolder.getView(R.id.hotel_root).setOnClickListener(new View.OnClickListener() {
                @FastClickFilter
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.onOperatePos(item.id,item.timeZone,position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Hidden first so a recycled card drops an old label. It is shown again only with a
            // non-empty promotionDesc, as one label on a rounded background with text color
            // 0xffff8080.
            FlowHotelLabelView flowHotelLabelView = viewHolder.getView(R.id.fsv_hotel_bottom);
            flowHotelLabelView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(item.promotionDesc)){
                ArrayList<String> list = new ArrayList<>();
                list.add(item.promotionDesc);
                flowHotelLabelView.setList(list, R.drawable.shape_fffff0f0_round_4, 0xffff8080);
                flowHotelLabelView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Every item takes one span, whatever the grid's span count.
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }

    /**
     * Forces the image frame to the fixed size computed in the fields.
     */
    private void adJustLayout(View imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = mImageWidth;
        params.height = mImageHeight;
        imageView.setLayoutParams(params);

    }

    /**
     * Replaces any earlier listener. Pass null to stop forwarding taps.
     */
    public void setOperateListener(IOperateListener onOperatePos) {
        this.mListener = onOperatePos;
    }

    /**
     * Callback for a card tap, given the hotel id, the item's time zone and the adapter position.
     */
    public interface IOperateListener {
        void onOperatePos(String hotelId,int id,int position);
    }
}
