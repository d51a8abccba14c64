/*
 * Lists day-tour products as rows, each with a name, a formatted starting price and a buy area
 * that opens NonTicketActivity with the product id. At first at most SHOW_NUM rows are shown. If
 * there are more, a "more" row with the hidden count is appended, and tapping it rebuilds the list
 * with every product and no more row. The list passed to setData is kept and read again at that
 * tap.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.view.UIsUtils;

import java.util.List;

public class ScenicSpotDayTourView extends LinearLayout {

    private Context mContext;
    private LinearLayout mTicketContentLl;

    /**
     * The list is held by reference from setData and read again when the more row is tapped.
     */
    private List<PlayCommodityModel.DayTourProduct> mProductInfoBeans;

    public static final int SHOW_NUM = 3;//默认展示的一日游个数

    public ScenicSpotDayTourView(Context context) {
        this(context, null);
    }

    public ScenicSpotDayTourView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenicSpotDayTourView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.view_scenic_day_tour, this, true);
        mTicketContentLl = (LinearLayout) findViewById(R.id.ticket_content_ll);
    }

    public void setData(List<PlayCommodityModel.DayTourProduct> productInfoBeans){
        if(productInfoBeans == null || productInfoBeans.size() == 0){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mProductInfoBeans = productInfoBeans;
        // With 5 products, 3 rows show plus a more row for 2; with exactly 3, all rows show with
        // no more row.
        if(productInfoBeans.size() > SHOW_NUM){
            setTicketData(SHOW_NUM, true);
        }else{
            setTicketData(productInfoBeans.size(), false);
        }
    }

    private void setTicketData(int size, boolean hasMore){
        // Clearing first makes the expand tap replace the collapsed rows instead of appending
        // after them.
        mTicketContentLl.removeAllViews();
        for(int i = 0; i < size; i++){
            View ticketView = getTicketView(mProductInfoBeans.get(i));
            mTicketContentLl.addView(ticketView);
            // A divider goes between rows, and after the last row only when the more row follows;
            // with size 3 that is 3 dividers when hasMore is true and 2 when it is false.
            if(i != size - 1 || hasMore){
                mTicketContentLl.addView(addDividerView());
            }
        }
        if(hasMore){
            addShowMoreView();
        }
    }

    private View addDividerView(){
        // The divider is a plain TextView used as a full-width 1dp line filled with the cfafafa
        // colour.
        View divider = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(1));
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(getResources().getColor(R.color.cfafafa));
        return divider;
    }

    private void addShowMoreView(){
        // It is inflated without a parent, so the layout_ attributes on the XML root are dropped
        // and addView applies the container's default params.
        View showMoreView = LayoutInflater.from(mContext).inflate(R.layout.item_ticket_more, null);
        TextView moreTicketTv = (TextView) showMoreView.findViewById(R.id.more_ticket_tv);

        moreTicketTv.setText(mContext.getResources().getString(
                R.string.str_daytrip_more_des, mProductInfoBeans.size() - SHOW_NUM));

        showMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is rebuilt at full size with hasMore false, which removes this row, so
                // it cannot be tapped twice and the list cannot collapse back.
                setTicketData(mProductInfoBeans.size(), false);
            }
        });
        mTicketContentLl.addView(showMoreView);
    }

    private View getTicketView(final PlayCommodityModel.DayTourProduct productBean){
        View ticketView = LayoutInflater.from(mContext).inflate(R.layout.item_scenic_ticket_module, null);
        TextView ticketNameTv = (TextView) ticketView.findViewById(R.id.ticket_name_tv);
        TextView ticketPriceTv = (TextView) ticketView.findViewById(R.id.ticket_price_tv);
        LinearLayout buyRl = (LinearLayout) ticketView.findViewById(R.id.buy_rl);


        ticketNameTv.setText(productBean.getName());
        ticketPriceTv.setText(CommonUtils.doubleTransFix(productBean.getStartingPrice()));

        // Only the buy area opens the product page; taps elsewhere on the row do nothing.
        buyRl.setOnClickListener(new OnClickListener() {
            @FastClickFilter
            @Override
            public void onClick(View v) {
                NonTicketActivity.startActivity(getContext(), productBean.getId());
            }
        });
        return ticketView;
    }
}
