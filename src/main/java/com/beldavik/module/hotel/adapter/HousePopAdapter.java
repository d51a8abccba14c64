/*
 * Lists the price plans of one room type, one row per entry in the bean's layoutPrices. Each row
 * shows the plan's discount description, breakfast option, tax note and prices. setList must
 * supply the bean before the adapter counts rows, since getContentItemCount reads it directly. Two
 * taps are passed out through IOnItemListener: the booking button sends a RoomOrderModel built
 * from the stored dates and the row's plan, and the name area asks for a popup of that plan.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

/**
 *  房型弹框
 */
public class HousePopAdapter extends SimpleBaseAdapter {

    private RoomTypeBean mRoomTypeBean;
    private String mCheckIn;
    private String mCheckOut;

    /**
     * Also set by setOnItemClick; with no listener set, both taps do nothing.
     */
    public IOnItemListener mListener;

    public interface IOnItemListener {
        void onItemClick(RoomOrderModel model);

        void onShowPop(RoomTypeBean.LayoutPrice layoutPrice, String currencySymbol);
    }

    /**
     * The check-in and check-out strings are copied into every order this adapter builds.
     */
    public HousePopAdapter(Context mContext, String checkIn, String checkOut) {
        super(mContext);
        this.mContext = mContext;
        this.mCheckIn = checkIn;
        this.mCheckOut = checkOut;
    }


    @Override
    protected int getItemViewLayoutId(int position, Object data) {
        return R.layout.house_type_pop_item;
    }


    @Override
    protected void convert(BaseViewHolder holder, Object data, final int position) {

        // Captured as final so the popup listener hands out this row's plan.
        final RoomTypeBean.LayoutPrice layoutPrice=mRoomTypeBean.layoutPrices.get(position);
        holder.setText(R.id.pop_name, mRoomTypeBean.layoutPrices.get(position).discountType.desc);
        TextView moringTv= (TextView) holder.getView(R.id.moring_tv);
        // Breakfast types 0, 1 and 2 map to none, single and double; any other value leaves the
        // text unchanged.
        switch (this.mRoomTypeBean.layoutPrices.get(position).breakfastType) {
            case 0:
                moringTv.setText(mContext.getString(R.string.room_type_hotel_breakfast_none));
                break;
            case 1:
                moringTv.setText(mContext.getString(R.string.room_type_hotel_breakfast_single));
                break;
            case 2:
                moringTv.setText(mContext.getString(R.string.room_type_hotel_breakfast_double));
                break;
            default:
                break;
        }
        // The tax note is hidden only when country equals 1.
        holder.setVisible(R.id.tax_tv, mRoomTypeBean.country != 1);
        TextView firstOrderTv= (TextView) holder.getView(R.id.first_order_tv);//首单折扣
        TextView moneyTv= (TextView) holder.getView(R.id.money_tv);//价格
        TextView derateTv= (TextView) holder.getView(R.id.derate_tv);//原价优惠
        // Prices are stored in hundredths and divided by 100 for display, so a price of 50000 with
        // a discounted price of 42000 shows 420 and a saving of 80. Both branches show the same
        // price and saving; only the first-order tip differs.
        if (this.mRoomTypeBean.firstOrder == 1) {

            firstOrderTv.setVisibility(View.VISIBLE);
            firstOrderTv.setText(mContext.getString(R.string.room_type_hotel_first_order_discount_tip,mRoomTypeBean.firstOrderDiscount / 100));//首單享XX折

            moneyTv.setText( mRoomTypeBean.symbol + String.valueOf(mRoomTypeBean.layoutPrices.get(position).discountType.price / 100));

            derateTv.setText(mContext.getString(R.string.room_type_hotel_price_discount, mRoomTypeBean.symbol,mRoomTypeBean.layoutPrices.get(position).price / 100 -
                        mRoomTypeBean.layoutPrices.get(position).discountType.price / 100));

        } else {
            firstOrderTv.setVisibility(View.GONE);
            moneyTv.setText(mRoomTypeBean.symbol + mRoomTypeBean.layoutPrices.get(position).discountType.price / 100);
            derateTv.setText( mContext.getString(R.string.room_type_hotel_price_discount,mRoomTypeBean.symbol, mRoomTypeBean.layoutPrices.get(position).price / 100 -  mRoomTypeBean.layoutPrices.get(position).discountType.price / 100));
        }
        LinearLayout popNameLayout= (LinearLayout) holder.getView(R.id.popname_layout);
        View destineTv=holder.getView(R.id.destine_tv);//订房
        destineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The order carries this row's price code along with the room type's hotel id,
                    // room id and country.
                    RoomOrderModel roomOrderModel = new RoomOrderModel();
                    roomOrderModel.setCheckIn(mCheckIn);
                    roomOrderModel.setCheckOut(mCheckOut);
                    roomOrderModel.setCountry(mRoomTypeBean.country);
                    roomOrderModel.setHotelId(mRoomTypeBean.layoutBaseInfo.hotelId);
                    roomOrderModel.setRoomID(mRoomTypeBean.layoutBaseInfo.id);
                    roomOrderModel.setPriceCodeID(mRoomTypeBean.layoutPrices.get(position).priceCodeId);
                    mListener.onItemClick(roomOrderModel);
                }
            }
        });
        popNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShowPop(layoutPrice, mRoomTypeBean.symbol);
                }
            }
        });
    }

    @Override
    protected Object getItem(int position) {
        // Returns the whole bean for every position; convert reads the row from layoutPrices by
        // index.
        return mRoomTypeBean;
    }

    @Override
    protected int getContentItemCount() {
        return mRoomTypeBean.layoutPrices.size();
    }

    /**
     * Only stores the bean; the rows change when the list is next refreshed.
     */
    public void setList(RoomTypeBean bean) {
        this.mRoomTypeBean = bean;

    }
    public void setOnItemClick(IOnItemListener l) {
        this.mListener = l;

    }

}
