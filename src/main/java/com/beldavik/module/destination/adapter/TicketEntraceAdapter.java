/*
 * Binds a list of ticket goods into rows, each showing the booking time, the good's name, a
 * current price with a "起" suffix and a struck-through market price. setData copies the given list
 * into the adapter's own list and refreshes. While isShowPort is true, which is the default, only
 * the first three rows are shown; setShowPort(false) lifts that cap. Taps on the buy button or the
 * booking-notice area go to the registered IClickListener with the row position, and are dropped
 * while no listener is set.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.play.PlayTypePriceBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SpanUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TicketEntraceAdapter extends SimpleBaseAdapter {
    private List<PlayTypePriceBean.GoodsBean> mList = new ArrayList<>();
    private boolean isShowPort = true;
    public IClickListener mListener;

    public TicketEntraceAdapter(Context context) {
        super(context);
    }

    @Override
    protected Object getItem(int position) {
        // Rows are read from mList by position in convert, so no item object is handed out here.
        return null;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.item_scenic_ticket;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        PlayTypePriceBean.GoodsBean detailsBean = mList.get(position);

        TextView ticketNameTv = (TextView) holder.getView(R.id.ticket_name_tv);
        TextView bookNoticeTv = (TextView) holder.getView(R.id.book_notice_tv);
        TextView ticketPriceTv = (TextView) holder.getView(R.id.ticket_price_tv);
        TextView ticketPriceOldTv = (TextView) holder.getView(R.id.ticket_price_old_tv);
        LinearLayout bookNoticeLl = (LinearLayout) holder.getView(R.id.book_notice_ll);
        TextView ticketBuyTv = (TextView) holder.getView(R.id.ticket_buy_tv);

        bookNoticeTv.setText(detailsBean.getBookingTime());
        // The flags are set on every bind, and setFlags replaces the paint's whole flag set, so
        // anti-aliasing is listed along with the strike-through.
        ticketPriceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        PlayTypePriceBean.GoodsBean.GoodBean goodBean = detailsBean.getGood();
        // With no good, the name, prices and buy click listener are cleared, so a recycled row
        // shows no values from an earlier item.
        if (goodBean != null) {
            // Prices are stored in hundredths: a start price of 12900 becomes 129.0, is formatted
            // with the "#.##" pattern and is wrapped as ￥…起.
            ticketPriceTv.setText(SpanUtils.getPrice("￥" + CommonUtils.doubleToString(goodBean.getStartPrice() / 100d, "#.##") + "起",
                    mContext.getResources().getColor(R.color.cFFFF8B00)
                    , mContext.getResources().getColor(R.color.cFFAAAAAA),
                    12,
                    18, true, true));

            ticketPriceOldTv.setText(String.format("￥%s", CommonUtils.doubleToString(goodBean.getMarketPrice() / 100d, "#.##")));
            ticketNameTv.setText(goodBean.getGoodName());

            // The position is captured at bind time. mListener is read only when the tap happens,
            // so a listener registered after binding still receives it.
            ticketBuyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTicketBuy(position);
                    }
                }
            });
        } else {
            ticketPriceTv.setText("");
            ticketPriceOldTv.setText("");
            ticketNameTv.setText("");
            ticketBuyTv.setOnClickListener(null);
        }

        // The booking-notice row is shown only when the goods entry carries a ticket, but its
        // click listener below is attached in both cases.
        if (detailsBean.getTicket() != null) {
            bookNoticeLl.setVisibility(View.VISIBLE);
        } else {
            bookNoticeLl.setVisibility(View.GONE);
        }

        bookNoticeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBookNotice(position);
                }
            }
        });

    }

    @Override
    protected int getContentItemCount() {
        // With five goods there are three rows while isShowPort is true, and five after
        // setShowPort(false).
        if (isShowPort) {
            if (mList.size() > 3) {
                return 3;
            } else {
                return mList.size();
            }
        } else {
            return mList.size();
        }

    }

    public void setClickListener(IClickListener mListener) {
        this.mListener = mListener;
    }

    public void setData(List<PlayTypePriceBean.GoodsBean> list) {
        // The entries are copied into mList, so later changes to the caller's list reach the rows
        // only through another setData call.
        mList.clear();
        mList.addAll(list);

        notifyDataSetChanged();
    }

    public void setShowPort(boolean isShowPort) {
        this.isShowPort = isShowPort;
        notifyDataSetChanged();
    }

    /**
     * Both callbacks receive the adapter position of the tapped row, which indexes the list last
     * passed to setData.
     */
    public interface IClickListener {
        void onTicketBuy(int position);

        void onBookNotice(int position);
    }

}
