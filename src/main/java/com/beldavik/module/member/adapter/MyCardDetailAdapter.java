/*
 * Binds each order made with a membership card: hotel, room layout, time and amount text, plus a
 * status label. The label's text, colors and bold weight come from the numeric status code.
 * Tapping the row opens that order's detail screen.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.member.MyCardDetailBean;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class MyCardDetailAdapter extends SuperBaseAdapter<MyCardDetailBean.CardOrderBean> {


    public MyCardDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyCardDetailBean.CardOrderBean item, int position) {

        baseViewHolder.setText(R.id.hotel_name_tv, item.hotelName);
        baseViewHolder.setText(R.id.layout_name_tv, item.layoutName);
        baseViewHolder.setText(R.id.time_tv, item.getTimeDesc());
        baseViewHolder.setText(R.id.money_tv, item.getOrderMoney());
        // Kept so the paint's fake bold can be toggled; every branch sets bold explicitly because
        // row views are reused.
        TextView statusTxt = baseViewHolder.getView(R.id.status_tv);
        // Order detail opens with this order number and a fixed second argument of 1, then the
        // click is reported to the analytics tracker.
        baseViewHolder.setOnClickListener(R.id.card_detail_rl,view -> {
            OrderDetailActivity.startActivity(mContext,item.orderNo,1);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Status codes fall into three groups, each with its own label and color scheme; any other
        // code clears the label.
        switch (item.status) {
            //已取消
            case 3:
            case 4:
            case 5:
            case 6:
                baseViewHolder.setText(R.id.status_tv,"已取消");
                updateColor(baseViewHolder,R.color.black_level_three);
                statusTxt.getPaint().setFakeBoldText(false);
                break;
            //已完成
            case 8:
            case 9:
                baseViewHolder.setText(R.id.status_tv,"已完成");
                updateColor(baseViewHolder,R.color.black_level_three);
                statusTxt.getPaint().setFakeBoldText(false);

                break;
            //待出行
            case 2:
            case 7:
                // updateColor must run before the money, status and symbol overrides; reversing
                // the order would paint those three back to the base color.
                baseViewHolder.setText(R.id.status_tv,"待出行");
                updateColor(baseViewHolder,R.color.black_level_one);
                baseViewHolder.setTextColor(R.id.money_tv,ContextCompat.getColor(mContext, R.color.cFFFF6600));
                baseViewHolder.setTextColor(R.id.status_tv,ContextCompat.getColor(mContext, R.color.cFF0969ED));
                baseViewHolder.setTextColor(R.id.symbol_tv,ContextCompat.getColor(mContext, R.color.cFFFF6600));
                statusTxt.getPaint().setFakeBoldText(true);
                break;
            // Unknown codes clear text, colors and bold left over from the recycled row.
            default:
                baseViewHolder.setText(R.id.status_tv,"");
                updateColor(baseViewHolder,R.color.black_level_one);
                statusTxt.getPaint().setFakeBoldText(false);
                break;
        }

    }

    /**
     * Sets one color on all six text views of the row, so every branch starts from a uniform color
     * before any overrides.
     */
    private void updateColor(BaseViewHolder baseViewHolder, int resId) {
        baseViewHolder.setTextColor(R.id.hotel_name_tv, ContextCompat.getColor(mContext, resId));
        baseViewHolder.setTextColor(R.id.layout_name_tv, ContextCompat.getColor(mContext, resId));
        baseViewHolder.setTextColor(R.id.time_tv, ContextCompat.getColor(mContext, resId));
        baseViewHolder.setTextColor(R.id.money_tv, ContextCompat.getColor(mContext, resId));
        baseViewHolder.setTextColor(R.id.status_tv, ContextCompat.getColor(mContext, resId));
        baseViewHolder.setTextColor(R.id.symbol_tv, ContextCompat.getColor(mContext, resId));
    }

    @Override
    protected int getItemViewLayoutId(int position, MyCardDetailBean.CardOrderBean item) {
        return R.layout.item_card_detail_layout;
    }


}
