/*
 * Binds each value-added-service order line into a list row showing an 80dp rounded cover, a name,
 * a price, a quantity and an optional product-type tip. Pay status codes 4 and 6 switch the row to
 * a greyed style with a marker image. Tapping the content text opens an ExcessDialogView for that
 * same item.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.module.hotel.widget.dialog.ExcessDialogView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class OrderVasAdapter extends SuperBaseAdapter<OrderDetailModel.HotelVasOrder> {

    public OrderVasAdapter(Context context, List<OrderDetailModel.HotelVasOrder> data) {
        super(context, data);
    }

    @Override
    protected int getItemViewLayoutId(int position, OrderDetailModel.HotelVasOrder item) {
        // Every row uses the single item_order_vas layout, whatever its position or item.
        return R.layout.item_order_vas;
    }

    @Override
    protected void convert(BaseViewHolder holder, final OrderDetailModel.HotelVasOrder item, int position) {
        ImageView imageView = holder.getView(R.id.cover_img);
        LyGlideUtils.loadRoundCornerImage(item.thumbnailUrl, imageView,
                R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(80), SizeUtils.dp2px(80));
        TextView descTv = holder.getView(R.id.desc_tv);
        descTv.setText(item.vasName);
        // Status 4 or 6 greys the name and shows mark_used_iv. Any other value restores the darker
        // colour and hides the mark. Both branches are needed because recycled rows keep whatever
        // state they were last given.
        if (item.payStatus == 4 || item.payStatus == 6) {
            descTv.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
            holder.setVisible(R.id.mark_used_iv, true);
        } else {
            descTv.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
            holder.setVisible(R.id.mark_used_iv, false);
        }
        // sellPriceRmb is divided by 100 before it is formatted with #.##, so a stored value of
        // 12345 displays as 123.45.
        holder.setText(R.id.base_price_tv, CommonUtils.doubleToString(item.sellPriceRmb / 100d, "#.##"));
        holder.setText(R.id.base_price_unit_tv, "" + item.num);
        holder.setOnClickListener(R.id.content_tv, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A new dialog is built on each tap from the item captured as final in convert, so
                // it always shows this row's data.
                ExcessDialogView excessDialogView = new ExcessDialogView(mContext);
                excessDialogView.setData(item, 2, item.num, 1);
                excessDialogView.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView romanticTip = holder.getView(R.id.romantic_tip);
        // setShowTextView runs first, but the block below always sets the final visibility. The
        // tip is shown with productTypeResult.desc when that result exists and is gone otherwise.
        CommonUtils.setShowTextView(romanticTip, item.productType);

        OrderDetailModel.ProductTypeResult productTypeResult = item.productTypeResult;
        if (productTypeResult != null) {
            romanticTip.setText(productTypeResult.desc);
            romanticTip.setVisibility(View.VISIBLE);
        } else {
            romanticTip.setVisibility(View.GONE);
        }
    }
}
