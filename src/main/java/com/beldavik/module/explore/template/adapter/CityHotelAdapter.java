/*
 * Binds each HotelResult to a grid card. It tags the card root for analytics and gives the first
 * two cards a 10dp top margin and every later card -10dp. It shows score, price, name and badges,
 * sizes the image frame and loads the first head image. Clicks go to the IOperateListener with the
 * hotel id, time zone and position. onAttachedToRecyclerView makes every item take one span when
 * the RecyclerView uses a GridLayoutManager.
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
import com.beldavik.module.explore.template.model.CityHotelTemplate;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 当地酒店
 */
public class CityHotelAdapter extends SuperBaseAdapter<CityHotelTemplate.HotelResult> {

    /**
     * Half of the screen width minus 58dp. Example: a 1080px screen with 58dp = 174px gives 453px
     * wide and 453 / 151 * 116 = 348px high.
     */
    private int mImageWidth = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(58)) / 2;//图片宽高比 151:116
    private int mImageHeight = (int) ((mImageWidth * 1f / 151) * 116);
    /**
     * Set through setOperateListener; while null, clicks are only tracked for analytics.
     */
    public IOperateListener mListener;

    public CityHotelAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, CityHotelTemplate.HotelResult object) {
        return R.layout.item_city_hotel;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final CityHotelTemplate.HotelResult item, final int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("model_name","推荐目的地");
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(viewHolder.getView(R.id.hotel_root),jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Margins change only when the card sits in a GridLayoutManager. The negative margin pulls
        // each later card up by 10dp.
        if (viewHolder.getView(R.id.hotel_root).getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.getView(R.id.hotel_root).getLayoutParams();
            if (position == 0 || position == 1) {/*第一二个默认设置10 */
                layoutParams.topMargin = SizeUtils.dp2px(10);
            } else {
                layoutParams.topMargin = -SizeUtils.dp2px(10);
            }
            viewHolder.getView(R.id.hotel_root).setLayoutParams(layoutParams);
        }

        ImageView imageTop1 = viewHolder.getView(R.id.riv_top_image1);
        TextView priceTop1 = viewHolder.getView(R.id.tv_top_price1);
        TextView nameTop1 = viewHolder.getView(R.id.tv_top_name1);
        TextView scoreTv = viewHolder.getView(R.id.tv_score);
        ImageView scoreCircle = viewHolder.getView(R.id.iv_circle);
        // A score of 0 hides the score text and circle with INVISIBLE, so the card keeps its
        // layout space.
        if (item.score == 0) {
            scoreTv.setVisibility(View.INVISIBLE);
            scoreCircle.setVisibility(View.INVISIBLE);
        } else {
            scoreTv.setVisibility(View.VISIBLE);
            scoreCircle.setVisibility(View.VISIBLE);
            UiUtils.showText(scoreTv, String.format(mContext.getResources().getString(R.string.follow_score),
                    CommonUtils.doubleToStringRoundUp(item.score)));
        }
        // startingPrice is an integer string in hundredths, shown with the remainder dropped:
        // "12850" shows 128. A value of -1 shows 订满, and any value of 0 or below except -1 shows
        // 0. Long.parseLong throws on a non-numeric string.
        if (!TextUtils.isEmpty(item.startingPrice)) {//转成整数形式
            long startPrice = Long.parseLong(item.startingPrice);
            // Labels and color are reset first because a recycled view may still carry the
            // sold-out state.
            viewHolder.setVisible(R.id.tv_rmb, true);
            viewHolder.setVisible(R.id.tv_price_start, true);
            viewHolder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFF8B00));
            if (startPrice == -1) {
                viewHolder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFF8080));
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


        // Only the first head image is loaded; with none, the view is cleared.
        List<String> topImageUrls = item.headUrls;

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

        // The listener is read at click time. It receives item.timeZone as its second argument.
        viewHolder.getView(R.id.hotel_root).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOperatePos(item.id,item.timeZone,position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The image frame is sized before loading, so the image is requested at the frame's size.
        adJustLayout(viewHolder.getView(R.id.riv_top_image_p));
        if (topImageUrls != null && topImageUrls.size() > 0) {
            LyGlideUtils.loadTopRoundCornerImage(topImageUrls.get(0), imageTop1, 10, mImageWidth, mImageHeight);
        } else {
            // Clearing the drawable keeps a recycled view from showing the previous hotel's image.
            imageTop1.setImageDrawable(null);
        }
    }

    /**
     * Forces the frame to the fixed image size computed in the fields, whatever the layout file
     * says.
     */
    private void adJustLayout(View imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = mImageWidth;
        params.height = mImageHeight;
        imageView.setLayoutParams(params);

    }

    public void setOperateListener(IOperateListener onOperatePos) {
        this.mListener = onOperatePos;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Each item takes exactly one span, whatever the grid's span count.
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }

    public interface IOperateListener {
        /**
         * Callback for a card tap, given the hotel id, the item's time zone and the adapter
         * position.
         */
        void onOperatePos(String hotelId,int id,int position);
    }

}
