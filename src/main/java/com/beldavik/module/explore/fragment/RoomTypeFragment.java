/*
 * Shows the room types of one hotel as a single RecyclerView list. The rows, in order, are a date
 * header, the rooms, an optional recommended-hotels row and a tail row. Arguments from getInstance
 * are read once by initData, which also moves a past check-in date forward. Every onResume asks
 * the presenter for room types for the current dates. onGetRoomTypes rebuilds mdataList, posts a
 * RoomBookEvent and can scroll to the room set through setLayoutId. Adapter callbacks open the
 * date picker, room detail, the price-level dialog, a recommended hotel or the order screen, and
 * the order screen sits behind a login check.
 */
package com.beldavik.module.explore.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.model.room_type.DateRoomBean;
import com.beldavik.model.room_type.RoomTypeDataBean;
import com.beldavik.model.room_type.RoomTypeOptBean;
import com.beldavik.model.room_type.RoomTypePageTail;
import com.beldavik.model.room_type.RoomTypeRecommendHotelBean;
import com.beldavik.module.common.activity.DatePickActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.adapter.RoomTypeAdapter;
import com.beldavik.module.explore.event.RoomBookEvent;
import com.beldavik.module.explore.presenter.RoomTypePresenter;
import com.beldavik.module.explore.view.IRoomTypeView;
import com.beldavik.module.hotel.activity.HouseTypeActivity;
import com.beldavik.module.hotel.activity.RoomOrderActivity;
import com.beldavik.module.hotel.widget.HouseTypeDialog;
import com.beldavik.module.member.widget.LoginDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ScrollableContainer so an enclosing scrollable layout can coordinate with
 * recyclerView through getScrollableView.
 */
public class RoomTypeFragment extends MvpBaseFragment<IRoomTypeView, RoomTypePresenter> implements IRoomTypeView, ScrollableHelper.ScrollableContainer {
    private RecyclerView recyclerView;
    /**
     * Argument keys written by getInstance and read back by initData.
     */
    public static final String HOTEL_ID = "hotel_id";
    public static final String CURRENCY = "currency";
    public static final String CHECK_IN = "check_in";
    public static final String CHECK_OUT = "check_out";
    public static final String SYMBOL = "symbol";
    public static final String COUNTRY = "country";
    public static final String TIME_ZONE = "time_zone";
    public static final String LAT = "lat";
    public static final String LOT = "lot";


    /**
     * Request code passed to startActivityForResult when the date picker is opened.
     */
    public static final int REQUEST_DATE = 0x01;
    /**
     * checkIn and checkOut hold "yyyy-MM-dd" strings. They are replaced by the date picker result
     * and by resetCheckDate.
     */
    private String hotelId, currency, checkIn, checkOut, symbol;
    private double lat, lot;
    private int timeZone, country;

    private RoomTypeAdapter roomTypeAdapter;
    /**
     * Kept as a field rather than a local so the login-success callback in goPlaceOrder can still
     * reach the order built in onGoPlaceOrder.
     */
    RoomOrderModel roomOrderModel;
    DateRoomBean dateRoomBean;
    /**
     * Holds rows of several unrelated types for the adapter, hence the raw List. It is cleared and
     * rebuilt on every onGetRoomTypes call.
     */
    private List mdataList = new ArrayList<>();
    /**
     * Sold-out rooms held back by addRoomTypeData. They are spliced into the adapter list when the
     * summary row is clicked.
     */
    private List<RoomTypeBean> unAddDataList;
    private HouseTypeDialog priceDialog;
    /**
     * Id of a room to scroll to after the next load. While it is non-empty, addRoomTypeData lists
     * every room, sold out or not. It is cleared after a successful scroll.
     */
    private String layoutId;
    RoomTypeDataBean roomTypeDataBean;
    private int putawayState = 1; //预订上下架状态值
    private int cancelState = 1; //取消预订上下架状态值


    /**
     * Packs every input into the arguments Bundle so the values survive fragment recreation.
     * initData reads them back with the same keys.
     */
    public static RoomTypeFragment getInstance(String hotelId, String currency, String checkIn, String checkOut, String symbol, int country, int timeZone, double lat, double lot) {
        RoomTypeFragment roomTypeFragment = new RoomTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HOTEL_ID, hotelId);
        bundle.putString(CURRENCY, currency);
        bundle.putString(CHECK_IN, checkIn);
        bundle.putString(CHECK_OUT, checkOut);
        bundle.putString(SYMBOL, symbol);
        bundle.putInt(COUNTRY, country);
        bundle.putInt(TIME_ZONE, timeZone);
        bundle.putDouble(LAT, lat);
        bundle.putDouble(LOT, lot);
        roomTypeFragment.setArguments(bundle);
        return roomTypeFragment;
    }

    /**
     * Only takes effect if set before the next onGetRoomTypes call. A value that does not parse as
     * a long is ignored by scrolToHotelLayout.
     */
    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 设置预订上下架状态值
     *
     * @param putawayState 预订上下架状态值
     */
    public void setPutawayState(int putawayState) {
        // Copied onto each room in addRoomTypeData, so a new value only shows after the next load.
        this.putawayState = putawayState;
    }

    /**
     * 设置取消预订上下架状态值
     *
     * @param cancelState 取消预订上下架状态值
     */
    public void setCancelState(int cancelState) {
        // Like putawayState, this is applied to rooms only when the list is next rebuilt.
        this.cancelState = cancelState;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_room_type;
    }

    private void initView() {
        recyclerView = findView(R.id.super_recycle_view);
    }

    /**
     * Builds the adapter and wires its callbacks. It must run after initView, because it attaches
     * the adapter to recyclerView.
     */
    private void setListener() {
        roomTypeAdapter = new RoomTypeAdapter();
        roomTypeAdapter.setOnLookBookedRoomTypeListener(new RoomTypeAdapter.OnLookBookedRoomTypeListener() {
            @Override
            public void onItemListener(int position) {

                // Replaces the clicked summary row with the held-back sold-out rooms, in their
                // original order. Example: three sold-out rooms show as one room plus a summary
                // row with otherNum 2, and this click swaps that row for the other two.
                roomTypeAdapter.getDataList().remove(position);
                roomTypeAdapter.getDataList().addAll(position, unAddDataList);
                roomTypeAdapter.notifyDataSetChanged();
            }
        });
        roomTypeAdapter.setOnHotelListener(new RoomTypeAdapter.onHotelListener() {
            @Override
            public void onGoRoomTypeDetail(int position) {
                // position indexes the adapter list, which includes the date row. The cast assumes
                // the clicked row is a room.
                HouseTypeActivity.startActivityToHouseType(getActivity(), checkIn, checkOut, (RoomTypeBean) roomTypeAdapter.getDataList().get(position));
            }

            @Override
            public void onShowPriceLevel(int position, RoomTypeBean.LayoutPrice bean) {
                showPriceDialog(getActivity(), bean.allMemeberLevelPrice, symbol, recyclerView);
            }

            @Override
            public void onGoPlaceOrder(int position, RoomTypeBean.LayoutPrice layoutPrice, RoomTypeBean bean) {
                // A fresh order is built per click. It uses the fragment's current dates, so a
                // date picked earlier is carried into the order.
                roomOrderModel = new RoomOrderModel();
                roomOrderModel.setCheckIn(checkIn);
                roomOrderModel.setCheckOut(checkOut);
                roomOrderModel.setCountry(country);
                roomOrderModel.setHotelId(bean.layoutBaseInfo.hotelId);
                roomOrderModel.setRoomID(bean.layoutBaseInfo.id);
                roomOrderModel.setPriceCodeID(layoutPrice.priceCodeId);
                goPlaceOrder();
            }
        });
        roomTypeAdapter.setOnDateClickListener(new RoomTypeAdapter.OnDateClickListener() {
            @Override
            public void onDateClick() {
                // Opens the picker with the current dates and time zone. The chosen dates come
                // back through onActivityResult.
                startActivityForResult(DatePickActivity.getIntentForDatePick(getActivity(),
                        checkIn, checkOut, timeZone, country), REQUEST_DATE);
                //overridePendingTransition 界面切换动画
                getActivity().overridePendingTransition(R.anim.pop_enter_anim_350, 0);
            }
        });
        roomTypeAdapter.setOnRecommendHotelListener(new RoomTypeAdapter.OnRecommendHotelListener() {
            @Override
            public void onRecommendHotel(int position) {
                // Here position indexes recommendHotels of the last loaded data, not the adapter
                // list.
                HotelDetailActivity.startActivity(getActivity(), String.valueOf(roomTypeDataBean.recommendHotels.get(position).id), checkIn, checkOut);
            }
        });
        roomTypeAdapter.setFragmentManager(getChildFragmentManager());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(roomTypeAdapter);
    }

    private void goPlaceOrder() {
        // Any non-empty stored user info counts as logged in.
        if (!TextUtils.isEmpty(UserCenter.getInstance(getActivity()).getUserInfo())) {
            RoomOrderActivity.startActivityToRoomOrder(getActivity(), roomOrderModel);
        } else {
            LoginDialog loginDialog = new LoginDialog(mActivity);
            loginDialog.setOnLoginSuccess(new LoginDialog.OnLoginSuccess() {
                @Override
                public void onNext(LoginUserInfo userInfo) {
                    // doBusiness is empty in this class, so this only opens the order screen once
                    // login succeeds.
                    doBusiness();
                    RoomOrderActivity.startActivityToRoomOrder(getActivity(), roomOrderModel);
                }
            });
            loginDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result replaces both dates. The request that uses them is the one made in
        // onResume when the fragment resumes after the picker closes.
        if (data != null) {
            checkIn = data.getStringExtra("start_date");
            checkOut = data.getStringExtra("end_date");
            doBusiness();
        }
    }

    /**
     * Builds one row per member level in a vertical LinearLayout and shows it in a HouseTypeDialog
     * centred on anchorView.
     */
    public static void showPriceDialog(Context context, List<RoomTypeBean.DiscountPriceBean> allMemeberLevelPrice, final String symbol, View anchorView) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (RoomTypeBean.DiscountPriceBean bean : allMemeberLevelPrice) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_room_type_price, null);
            ImageView imageView = view.findViewById(R.id.mark_iv);
            TextView descTv = view.findViewById(R.id.desc_tv);
            TextView priceTv = view.findViewById(R.id.price_tv);
            TextView levelTv = view.findViewById(R.id.level_tv);
            descTv.setText(bean.desc);
            // The stored price is divided by 100 before it is appended to the currency symbol.
            priceTv.setText(symbol + bean.price / 100);
            if (bean.currentLevel) {
                levelTv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so rows without the
                // current-level marker line up with the one that has it.
                levelTv.setVisibility(View.INVISIBLE);
            }
            // Levels outside 1 to 4 leave the inflated image view unchanged.
            switch (bean.level) {
                case 1:
                    imageView.setImageResource(R.drawable.icon_level_one);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.icon_level_two);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.icon_level_three);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.icon_level_four);
                    break;
            }
            linearLayout.addView(view);
        }
        HouseTypeDialog houseTypeDialog = new HouseTypeDialog(context, linearLayout);
        houseTypeDialog.setStyle(R.style.picker_view_scale_anim);
        houseTypeDialog.showPopForm(anchorView, Gravity.CENTER);

    }


    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Order matters here. initData fills the fields, initView finds recyclerView, and
        // setListener then attaches the adapter to it.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // Skips re-reading arguments once checkIn is set. If the view is recreated on the same
        // instance, the user's picked dates are kept instead of reverting to the arguments.
        if (!TextUtils.isEmpty(checkIn)) {
            return;
        }
        Bundle bundle = getArguments();
        hotelId = bundle.getString(HOTEL_ID);
        currency = bundle.getString(CURRENCY);
        checkIn = bundle.getString(CHECK_IN);
        checkOut = bundle.getString(CHECK_OUT);
        symbol = bundle.getString(SYMBOL);
        country = bundle.getInt(COUNTRY);
        timeZone = bundle.getInt(TIME_ZONE);
        lat = bundle.getDouble(LAT);
        lot = bundle.getDouble(LOT);
        resetCheckDate();
    }

    /**
     * 入住日期早于今天时重置为今天；凌晨4点前允许保留昨天的入住日期
     */
    private void resetCheckDate() {
        // "Today" is computed in the hotel's time zone, not the device's.
        final Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        String toDay = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), timeZone);
        // Zero-padded "yyyy-MM-dd" strings sort like dates, so a string comparison tells whether
        // checkIn is today or later.
        if (checkIn.compareTo(toDay) >= 0) {
            return;
        }
        // Before 04:00, a check-in of yesterday is left as it is, and checkOut is kept too. Any
        // older date becomes today, with checkout tomorrow. Example: at 02:30, a check-in two days
        // back is moved to today and checkout to tomorrow.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 4) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            String yesToday = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), timeZone);
            if (!checkIn.equals(yesToday)) {
                // The calendar was moved back a day for the comparison, so it is moved forward
                // again to get today.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                checkIn = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), timeZone);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                checkOut = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), timeZone);
            }
        } else {
            // From 04:00 onward, any past check-in becomes today and checkout becomes tomorrow.
            checkIn = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), timeZone);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            checkOut = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), timeZone);
        }

    }

    /**
     * Left empty. The calls after login and after a date pick therefore trigger no reload here.
     */
    @Override
    public void doBusiness() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void showProgress(int reqType) {

    }

    @NonNull
    @Override
    public RoomTypePresenter createPresenter() {
        return new RoomTypePresenter(getActivity(), this);
    }

    @Override
    public void onCompleted(int reqType) {

    }

    @Override
    public void onError(Throwable e, int reqType) {

    }

    /**
     * Row order is the date header, then rooms, then recommended hotels, then the tail. On null
     * only the date and tail rows are shown, no event is posted, and roomTypeDataBean keeps its
     * previous value.
     */
    @Override
    public void onGetRoomTypes(RoomTypeDataBean roomTypeDataBean) {
        if (roomTypeDataBean != null) {
            // Posted before the list is rebuilt, carrying the start price with the fragment's
            // current dates.
            postEventUpdatePriceDate(roomTypeDataBean.startPrice);
            mdataList.clear();
            this.roomTypeDataBean = roomTypeDataBean;
            addRoomTypeDate();
            addRoomTypeData();
            addRecommendHotel();
            addRoomTypeNail();
            roomTypeAdapter.setDataList(mdataList);
            // Runs after setDataList so the target row already exists in the adapter.
            scrolToHotelLayout(layoutId);
        } else {
            mdataList.clear();
            addRoomTypeDate();
            addRoomTypeNail();
            roomTypeAdapter.setDataList(mdataList);
        }
    }

    private void postEventUpdatePriceDate(int startPrice) {
        RoomBookEvent roomBookEvent = new RoomBookEvent();
        roomBookEvent.checkIn = checkIn;
        roomBookEvent.checkOut = checkOut;
        roomBookEvent.startPrice = startPrice;
        EventBus.getDefault().post(roomBookEvent);
    }

    private void scrolToHotelLayout(String layoutId) {
        if (TextUtils.isEmpty(layoutId)) {
            return;
        }
        // -1 marks "no target". A parse failure leaves it at -1, and a layoutId of "-1" is also
        // treated as no target.
        long layoutIdLong = -1;
        try {
            layoutIdLong = Long.parseLong(layoutId);
        } catch (Exception e) {
        }
        if (layoutIdLong == -1) {
            return;
        }
        int position = -1;
        // The search uses the index in layoutVO. This matches the list because a non-empty
        // layoutId makes addRoomTypeData add every room in layoutVO order right after the date
        // row.
        if (this.roomTypeDataBean.layoutVO != null && this.roomTypeDataBean.layoutVO.size() > 0) {
            for (int i = 0; i < this.roomTypeDataBean.layoutVO.size(); i++) {
                if (this.roomTypeDataBean.layoutVO.get(i).layoutBaseInfo.id == layoutIdLong) {
                    position = i;
                    break;
                }
            }
        }
        if (position != -1) {
            // 列表首项为日期栏
            recyclerView.scrollToPosition(position + 1);
            // Cleared so later reloads neither scroll again nor stop collapsing sold-out rooms.
            this.layoutId = "";
        }

    }

    /**
     * Copies the shared first-order, country, symbol and state values onto each room. Without a
     * layoutId, rooms in stock are listed in order. Of the sold-out rooms, the first is listed and
     * any others are collapsed into a RoomTypeOptBean counting them. Example: two sold-out rooms
     * give one listed room plus a summary with otherNum 1.
     */
    private void addRoomTypeData() {
        unAddDataList = new ArrayList<>();
        if (this.roomTypeDataBean.layoutVO != null && this.roomTypeDataBean.layoutVO.size() > 0) {
            for (int i = 0; i < this.roomTypeDataBean.layoutVO.size(); i++) {
                this.roomTypeDataBean.layoutVO.get(i).firstOrder = this.roomTypeDataBean.firstOrder;
                this.roomTypeDataBean.layoutVO.get(i).country = country;
                this.roomTypeDataBean.layoutVO.get(i).symbol = symbol;
                this.roomTypeDataBean.layoutVO.get(i).firstOrderDiscount = this.roomTypeDataBean.firstOrderDiscount;
                this.roomTypeDataBean.layoutVO.get(i).putawayState = this.putawayState;
                this.roomTypeDataBean.layoutVO.get(i).cancelState = this.cancelState;
                if (!TextUtils.isEmpty(layoutId)) {
                    mdataList.add(this.roomTypeDataBean.layoutVO.get(i));
                } else {
                    if (this.roomTypeDataBean.layoutVO.get(i).stockCount > 0) {
                        mdataList.add(this.roomTypeDataBean.layoutVO.get(i));
                    } else {
                        unAddDataList.add(this.roomTypeDataBean.layoutVO.get(i));
                    }
                }
            }
            if (unAddDataList.size() > 0) {
                if (unAddDataList.size() > 1) {
                    mdataList.add(unAddDataList.get(0));
                    unAddDataList.remove(0);
                    RoomTypeOptBean roomTypeOptBean = new RoomTypeOptBean();
                    roomTypeOptBean.otherNum = unAddDataList.size();
                    mdataList.add(roomTypeOptBean);
                } else {
                    mdataList.add(unAddDataList.get(0));
                }
            }

        }
    }

    /**
     * add 推荐酒店
     */
    private void addRecommendHotel() {
        // Adds nothing when the recommendation list is null or empty.
        if (roomTypeDataBean != null && roomTypeDataBean.recommendHotels != null && roomTypeDataBean.recommendHotels.size() > 0) {
            RoomTypeRecommendHotelBean recommendHotel = new RoomTypeRecommendHotelBean();
            recommendHotel.recommendHotels = roomTypeDataBean.recommendHotels;
            recommendHotel.symbol = symbol;
            recommendHotel.lat = lat;
            recommendHotel.lot = lot;
            mdataList.add(recommendHotel);
        }
    }

    /**
     * Formats the month and day of both dates in the hotel's time zone. The locals checkIn and
     * checkOut shadow the fields, so the night count uses this.checkIn and this.checkOut. The
     * result of daysDistance is truncated to an int.
     */
    private void addRoomTypeDate() {
        Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        calendar.setTimeInMillis(TimeUtils.string2Millis(checkIn, new SimpleDateFormat("yyyy-MM-dd"), timeZone));
        DateRoomBean dateRoomBean = new DateRoomBean();
        String checkIn = getString(R.string.date_pick_month_day_format,
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        dateRoomBean.checkInDate = checkIn;
        calendar.setTimeInMillis(TimeUtils.string2Millis(checkOut, new SimpleDateFormat("yyyy-MM-dd"), timeZone));
        String checkOut = getString(R.string.date_pick_month_day_format,
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        dateRoomBean.leaveDate = checkOut;
        double days = CommonUtils.daysDistance(TimeUtils.string2Millis(this.checkIn, new SimpleDateFormat("yyyy-MM-dd"), timeZone),
                TimeUtils.string2Millis(this.checkOut, new SimpleDateFormat("yyyy-MM-dd"), timeZone));
        dateRoomBean.disDays = (int) days;
        mdataList.add(dateRoomBean);
    }

    /**
     * Tail row, always appended last.
     */
    private void addRoomTypeNail() {
        RoomTypePageTail bean = new RoomTypePageTail();
        mdataList.add(bean);
    }

    @Override
    public View getScrollableView() {
        return this.recyclerView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume with the current dates. This is where a newly picked date range
        // takes effect.
        getPresenter().getRoomTypeOfHotelDetail(hotelId, currency, checkIn, checkOut);
    }
}
