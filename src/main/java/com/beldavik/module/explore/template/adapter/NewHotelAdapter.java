/*
 * Binds a grid of newly opened hotel cards (`ZanHotel` items) in a RecyclerView through
 * `SuperBaseAdapter`. The constructor computes a single cover-image size from the screen width,
 * and `convert` applies it on every bind. `convert` fills one recycled holder with analytics
 * tagging, a position-based top margin, area, price, name, cover, badges and score. It resets
 * visibility and colour where a reused holder could keep old state. Card taps do not navigate
 * here: they pass the position to an `IOperateListener` registered through `setOperateListener`.
 * When attached to a `GridLayoutManager`, each item occupies exactly one span.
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
import com.beldavik.module.explore.template.model.NewHotelTemplate;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import org.json.JSONObject;

/**
 *@Describe 超赞
 */
public class NewHotelAdapter extends SuperBaseAdapter<NewHotelTemplate.ZanHotel> {

    /**
     * Null until `setOperateListener` is called. While null, card taps only reach the analytics
     * hook.
     */
    public IOperateListener mListener;
    /**
     * Computed once in the constructor and shared by the Glide load size and `adJustLayout`, so
     * the image request and the view size match.
     */
    private int mImageWidth;
    private int mImageHeight;

    public NewHotelAdapter(Context context) {
        super(context);
        // Two cards share the screen width minus 58 dp. For example, on a 1080 px screen where
        // `dipToPx(58)` returns 174, this gives (1080 − 174) / 2 = 453 px.
        mImageWidth = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(58))/2;
        // Keeps a 151:140 width-to-height ratio. Continuing the example, 453 / 151 × 140 = 420 px.
        mImageHeight = (int) (mImageWidth * 1.0F / 151.0F * 140.0F);
    }

    @Override
    protected int getItemViewLayoutId(int position, NewHotelTemplate.ZanHotel item) {
        // Every item uses the same card layout, whatever its position.
        return R.layout.item_zan_hotel;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewHotelTemplate.ZanHotel item, int position) {
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.hotel_root).getLayoutParams();


        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", "超赞新店");
            // Tags the card root with the `model_name` property for Sensors analytics. Failures
            // are printed and do not stop binding.
            SensorsDataAPI.sharedInstance(mContext).setViewProperties((holder.getView(R.id.hotel_root)),properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Margins are changed only under a `GridLayoutManager`. Positions 0 and 1 get no top
        // margin, and every later card gets −10 dp, which pulls it up over the gap above.
        if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.getView(R.id.hotel_root).getLayoutParams();
            if(position==0 || position==1){
                params.topMargin = SizeUtils.dp2px(0);
            }else {
                params.topMargin = -SizeUtils.dp2px(10);
            }
            holder.getView(R.id.hotel_root).setLayoutParams(params);
        }

        ImageView ivLeftTop = holder.getView(R.id.riv_top_image1);
        TextView hotelAreaTv = holder.getView(R.id.hotel_preference_location_tv);
        TextView leftPrice = holder.getView(R.id.tv_top_price1);
        TextView leftHotelName = holder.getView(R.id.tv_top_name1);

        // If neither a landmark nor a city is present, the area view is hidden. It is made
        // visible first, so a recycled holder does not keep it GONE.
        hotelAreaTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.landmarkName)) {
            hotelAreaTv.setText(item.landmarkName);

        } else if (!TextUtils.isEmpty(item.cityName)) {
            hotelAreaTv.setText(item.cityName);
        }else {
            hotelAreaTv.setVisibility(View.GONE);
        }


        // A non-empty `startingPrice` must be a whole decimal number, because `Long.parseLong`
        // throws `NumberFormatException` otherwise.
        if (!TextUtils.isEmpty(item.startingPrice)) {

            long price = Long.parseLong(item.startingPrice);
            // Restores the ¥ sign, the "起" suffix and the normal price colour first, so a recycled
            // holder that last showed "订满" loses that look.
            holder.setVisible(R.id.tv_rmb, true);
            holder.setVisible(R.id.tv_price_start, true);
            holder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFF8B00));

                // A price of -1 means fully booked. The price view shows "订满" in `cFF8080`, and
                // the currency sign and suffix are hidden.
                if (price == -1) {
                    holder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFF8080));
                    holder.setText(R.id.tv_top_price1, "订满");
                    holder.setVisible(R.id.tv_rmb, false);
                    holder.setVisible(R.id.tv_price_start, false);
                }else {
                    // Positive prices are divided by 100 with long division, so 45800 and 45899
                    // both display "458". Zero and negatives other than -1 show "0".
                    if (price>0){
                        String priceText = String.valueOf(price/100);
                        leftPrice.setText(priceText);
                    }else {
                        leftPrice.setText("0");
                    }
                }

        }else {
            // An empty price string shows "0".
            leftPrice.setText("0");
        }

        leftHotelName.setText(item.hotelName);

        // With no cover image, no load is issued and the image view is cleared.
        if (!StringUtils.isEmpty(item.coverImg)) {
            LyGlideUtils.loadTopRoundCornerImage(item.coverImg, ivLeftTop, 10, mImageWidth, mImageHeight);
        } else {
            ivLeftTop.setImageDrawable(null);
        }

        // Here `featured` is numeric and compared with 1, unlike the string comparison in
        // `MeetHotelAdapter`.
        if (item.featured == 1) {
            holder.getView(R.id.tv_top_type_recommend).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_top_type_recommend).setVisibility(View.GONE);
        }

        if (item.vas == 1) {
            holder.getView(R.id.tv_top_type1).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_top_type1).setVisibility(View.GONE);
        }

        // A zero score hides both the score text and its circle icon. Otherwise both are shown
        // again, which matters for recycled holders.
        if (item.score == 0.0) {
            holder.setVisible(R.id.score,false);
            holder.setVisible(R.id.iv_circle,false);
        }else {
            holder.setVisible(R.id.score,true);
            holder.setVisible(R.id.iv_circle,true);

            UiUtils.showText(holder.getView(R.id.score),String.format(mContext.getResources().getString(R.string.follow_score), CommonUtils.doubleToStringRoundUp(item.score)));
        }


        // A new listener is installed on every bind, so the `position` it reports is the one from
        // the latest bind of this holder.
        holder.getView(R.id.hotel_root).setOnClickListener(new View.OnClickListener() {
            @Override
            @FastClickFilter
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != mListener) {
                    // Only the adapter position is passed on. The receiver is responsible for
                    // mapping it back to an item.
                    mListener.onOperatePos(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Resizes the image container to the size precomputed in the constructor.
        adJustLayout(holder.getView(R.id.riv_top_image_p));
    }

    private void adJustLayout(View view) {
        //调整高度
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mImageWidth;
        params.height = mImageHeight;
        view.setLayoutParams(params);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only takes effect if the RecyclerView already has a `GridLayoutManager` when the adapter
        // is attached. Each item then takes a single span, whatever its position.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }

    /**
     * Callback for card taps, receiving the bound position.
     */
    public interface IOperateListener {
        void onOperatePos(int pos);
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding taps.
     */
    public void setOperateListener(IOperateListener listener) {
        mListener = listener;

    }
}
