/*
 * Builds the room type list for a hotel page from a mixed list of model objects: each object's
 * class picks a view type, and setViewHolder creates the matching holder. Room rows hand their
 * data, price type, room type and the hotel listener to RoomTypeWidget. A "more room types" row
 * reports taps to its own listener, and the two empty rows show placeholder layouts. The
 * listeners, price type and room type are plain fields set through setters and read when a row is
 * bound or tapped, so they should be set before the data is shown.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.beldavik.R;
import com.beldavik.model.DatePromotionBean;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.model.room_type.RoomTypeEmpty;
import com.beldavik.model.room_type.RoomTypeHourRoomEmpty;
import com.beldavik.model.room_type.RoomTypeOptBean;
import com.beldavik.module.explore.holder.RoomTypeDateHolder;
import com.beldavik.module.explore.widget.RoomTypeWidget;
import com.beldavik.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class RoomTypeAdapter extends BaseRecyclerAdapter {
    private static final int TYPE_DATE = 1;//价格
    private static final int TYPE_HOTEL = 2;//房型
    private static final int TYPE_LOOK_OTHER = 3;//更多房型

    /**
     * These ids mark the two placeholder rows. They only need to differ from each other, from the
     * other types and from 0, which getItemViewType returns for unknown items.
     */
    private static final int TYPE_PAGE_EMPTY = 7;//房型空白
    private static final int TYPE_PAGE_HOUR_ROOM_EMPTY = 8;//钟点房酒店页

    private int mPriceType = 1;

    /**
     * Checks the item's class in a fixed order. An item of any other class gets 0, for which
     * setViewHolder makes no holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDataList().get(position) instanceof DatePromotionBean) {
            return TYPE_DATE;
        } else if (getDataList().get(position) instanceof RoomTypeBean) {
            return TYPE_HOTEL;
        } else if (getDataList().get(position) instanceof RoomTypeOptBean) {
            return TYPE_LOOK_OTHER;
        } else if (getDataList().get(position) instanceof RoomTypeEmpty) {
            return TYPE_PAGE_EMPTY;
        } else if (getDataList().get(position) instanceof RoomTypeHourRoomEmpty) {
            return TYPE_PAGE_HOUR_ROOM_EMPTY;
        }
        return 0;
    }

    public interface OnDateClickListener {
        void onDateClick();
    }

    public OnDateClickListener getOnDateClickListener() {
        return mOnDateClickListener;
    }

    /**
     * Stored here and handed out through getOnDateClickListener. The date holder is given the
     * adapter itself, so it can reach this value.
     */
    private OnDateClickListener mOnDateClickListener;

    public interface OnHotelListener {//房型item点击
        void onGoPosition(int position);

        void onGoPlaceOrder(int position, RoomTypeBean.LayoutPrice roomTypePrice, RoomTypeBean roomTypeBean);

        void onShowPriceLevel(int position, RoomTypeBean.LayoutPrice roomTypePrice);

        void onGoRoomTypeDetail(int position, RoomTypeBean roomTypeBean, int type);//跳转房型详情
    }

    public interface OnLookBookedRoomTypeListener {//查更多房型
        void onItemListener(int position);
    }

    public interface OnRecommendHotelListener {
        void onRecommendHotel(int position);
    }

    private OnHotelListener mOnHotelListener;
    private OnLookBookedRoomTypeListener mOnLookBookedRoomTypeListener;

    /**
     * The room type given here, or later through setRoomType, is passed unchanged to each room
     * row's widget at bind time.
     */
    public RoomTypeAdapter(int roomType) {
        this.mRoomType = roomType;
    }

    public int getRoomType() {
        return mRoomType;
    }

    public void setRoomType(int roomType) {
        this.mRoomType = roomType;
    }

    private int mRoomType;

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        CommonHolder commonHolder = null;
        switch (viewType) {
            case TYPE_DATE:
                // Unlike the other holders, the date holder receives this adapter as well as the
                // parent.
                commonHolder = new RoomTypeDateHolder(parent.getContext(), parent, this);
                break;
            case TYPE_HOTEL://与房型有关的
                commonHolder = new RoomTypeHotelHolder(parent.getContext(), parent);
                break;
            case TYPE_LOOK_OTHER://更多房型
                commonHolder = new RoomTypeLookOtherHolder(parent.getContext(), parent);
                break;
            case TYPE_PAGE_EMPTY://房型空白
                commonHolder = new RoomTypeEmptyHolder(parent.getContext(), parent);
                break;
            case TYPE_PAGE_HOUR_ROOM_EMPTY://空白
                commonHolder = new RoomTypeHourRoomEmptyHolder(parent.getContext(), parent);
                break;

        }
        return commonHolder;
    }

    /**
     * 房型空白
     */
    public class RoomTypeEmptyHolder extends CommonHolder {

        LottieAnimationView loadingView;

        RoomTypeEmptyHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.item_room_type_hotel_empty);
        }

        @Override
        public void findViews(View itemView) {
            // The animation starts once, when the holder is created, and not on each bind.
            loadingView = itemView.findViewById(R.id.loading_view);
            loadingView.playAnimation();

        }

        @Override
        public void bindData(Object data) {

        }
    }

    /**
     * 空白
     */
    public class RoomTypeHourRoomEmptyHolder extends CommonHolder {

        RoomTypeHourRoomEmptyHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.item_room_type_hotel_hour_room_empty);
        }

        @Override
        public void findViews(View itemView) {

        }

        @Override
        public void bindData(Object data) {

        }
    }

    /**
     * 与房型有关的
     */
    public class RoomTypeHotelHolder extends CommonHolder {
        private RoomTypeWidget mRoomTypeWidget;

        RoomTypeHotelHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.item_hotel_detail_room_type);
        }

        @Override
        public void bindData(Object data) {
            RoomTypeBean roomTypeBean = (RoomTypeBean) data;
            // The position and the last-row flag come from getAdapterPosition, so they reflect the
            // row's place in getDataList at the moment of binding.
            mRoomTypeWidget.setHotelData(roomTypeBean, getAdapterPosition(), mPriceType, mOnHotelListener, isHasDividerLine(), getAdapterPosition() == getDataList().size() - 1, mRoomType);
            // Tags the row view with the room's layout id as a Long, so the id can be read back
            // from the view later.
            this.itemView.setTag(Long.valueOf(roomTypeBean.layoutBaseInfo.id));
        }

        /**
         * 最后一项或下一个是"更多房型"的时候不显示分割线
         */
        private boolean isHasDividerLine() {
            // Example: in [room, room, more], the first room gets a line and the second does not,
            // because the next item is a RoomTypeOptBean. A room in last place gets none.
            if (getAdapterPosition() == getDataList().size() - 1) {
                return false;
            }
            if (getDataList().get(getAdapterPosition() + 1) instanceof RoomTypeOptBean) {
                return false;
            }
            return true;
        }

        @Override
        public void findViews(View itemView) {
            mRoomTypeWidget = itemView.findViewById(R.id.room_type_widget);
        }

    }

    /**
     * 更多房型
     */
    public class RoomTypeLookOtherHolder extends CommonHolder {

        private TextView mLookOtherTv;
        private LinearLayout mLookOtherLl;

        RoomTypeLookOtherHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.item_room_type_look_other);
        }

        @Override
        public void bindData(Object data) {
            RoomTypeOptBean roomTypeOptBean = (RoomTypeOptBean) data;

            // otherNum is filled into the room_type_hotel_other_type string as its format
            // argument.
            mLookOtherTv.setText(getContext().getString(R.string.room_type_hotel_other_type, roomTypeOptBean.otherNum));
            mLookOtherLl.setOnClickListener(v -> {
                // A tap that CommonUtils treats as too fast is still sent to Sensors but does not
                // reach the listener.
                if (CommonUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mOnLookBookedRoomTypeListener != null) {
                    // Reports the row's current adapter position, read at tap time rather than at
                    // bind time.
                    mOnLookBookedRoomTypeListener.onItemListener(getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public void findViews(View itemView) {
            mLookOtherTv = itemView.findViewById(R.id.room_type_look_other_tv);
            mLookOtherLl = itemView.findViewById(R.id.ll_look_other);
        }
    }

    public void setmOnDateClickListener(OnDateClickListener mOnDateClickListener) {
        this.mOnDateClickListener = mOnDateClickListener;
    }

    public void setmOnHotelListener(OnHotelListener mOnHotelListener) {
        this.mOnHotelListener = mOnHotelListener;
    }

    public void setmOnLookBookedRoomTypeListener(OnLookBookedRoomTypeListener mOnLookBookedRoomTypeListener) {
        this.mOnLookBookedRoomTypeListener = mOnLookBookedRoomTypeListener;
    }

    /**
     * Read at each room row bind. The default of 1 applies until this is called, and rows already
     * bound keep their old value until they are rebound.
     */
    public void setmPriceType(int priceType) {
        this.mPriceType = priceType;
    }
}
