/*
 * Shows the room-type section of a hotel detail screen. It is a tab strip for all-day, hour and
 * party room types, above a RecyclerView whose mixed rows are built here from a RoomTypeDataBean.
 * Callers set the hosting scroll view and call initRoomTypeView before setData or tab changes,
 * because both the date row and the order builder read the hotel, dates and time zone stored
 * there. A tab change resets the list to the date row only, scrolls the tabs to the top, and
 * notifies the registered Consumer. Adapter callbacks lead to login or order filling, room detail,
 * the discount breakdown dialog, or scrolling to a row.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.callback.Consumer;
import com.beldavik.db.UserCenter;
import com.beldavik.model.DatePromotionBean;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.model.HotelPriceDetailBean;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.model.room_type.DateRoomBean;
import com.beldavik.model.room_type.RoomTypeDataBean;
import com.beldavik.model.room_type.RoomTypeEmpty;
import com.beldavik.model.room_type.RoomTypeHourRoomEmpty;
import com.beldavik.model.room_type.RoomTypeOptBean;
import com.beldavik.model.room_type.RoomTypePromotionBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.adapter.RoomTypeAdapter;
import com.beldavik.module.hotel.activity.FillOrderActivity;
import com.beldavik.module.hotel.widget.FillMoneyDetailItemView;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.JudgeScrollView;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.pricecalendar.hotel.HotelCalendarDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RoomTypeView extends LinearLayout implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private Context mContext;
    /**
     * Mixed row list handed to the adapter: a DatePromotionBean always first, then RoomTypeBean
     * rows and possibly a RoomTypeOptBean, RoomTypeEmpty or RoomTypeHourRoomEmpty placeholder.
     */
    private List mDataList = new ArrayList();
    /**
     * Default 1 until setCancelType finds a type-2 policy. Both states are copied into every room
     * bean in addRoomTypeData.
     */
    private int mCancelState = 1;
    private int mPutawayState = 1;
    private String mSymbol;
    private int mCountry;
    private int mTimeZone;
    private RoomTypeAdapter mRoomTypeAdapter;
    private String mCheckIn, mCheckOut;
    private TabLayout mTabLayout;
    private View mViewLine;
    private HotelDetailBean mHotelDetailBean;
    /**
     * Rooms with stockCount of 0 or less that were not shown in the first pass; the look-booked
     * callback later inserts them in place of the summary row.
     */
    private List<RoomTypeBean> mUnAddDataList;
    /**
     * Shown rooms are padded with sold-out ones up to this many rows before the rest are folded
     * into a summary row.
     */
    public static final int SHOW_ROOM_NUM = 3;
    /**
     * Type values double as tab tags and as sType; refreshData reads them back from the tag.
     */
    public static final int TYPE_ALL_ROOM = 1;
    public static final int TYPE_HOUR_ROOM = 2;
    public static final int TYPE_TEAM_ROOM = 4;
    private static final String ALL_ROOM = "全日房";
    private static final String HOUR_ROOM = "钟点房";
    private static final String TEAM_ROOM = "聚会包棚";
    private boolean isSelectHourRoom;
    private int mDisDays = 0;
    /**
     * Reused buffer filled by getLocationOnScreen in scrollToTop, so the posted lambda reads the
     * position taken before posting.
     */
    private final int[] mTabLayoutLocation = new int[2];
    private JudgeScrollView mScrollView;
    /**
     * Currently selected room type. It starts as all-room and is reset to it whenever the tabs are
     * rebuilt.
     */
    private int sType = TYPE_ALL_ROOM;
    private RoomTypeDataBean mRoomTypeDataBean;
    private RecyclerView mRoomTypeRv;
    private Consumer mConsumer;
    private String mLayoutId;


    public RoomTypeView(Context context) {
        this(context, null);
    }

    public RoomTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so inflation and listener wiring happen once whichever
     * constructor the layout system uses.
     */
    public RoomTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();

    }

    private void initView() {
        // Inflates into this view itself (attachToRoot true), so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.view_room_type, this, true);
        mRoomTypeRv = findViewById(R.id.super_recycle_view);
        mTabLayout = findViewById(R.id.tl_room_type);
        mViewLine = findViewById(R.id.view_line);
        setListener();
    }

    private void setCancelState(int policy) {
        mCancelState = policy;
    }

    private void setListener() {

        // The adapter is created with the initial sType (all-room); later type changes reach it
        // through setRoomType in refreshData.
        mRoomTypeAdapter = new RoomTypeAdapter(sType);
        // Replaces the row at position, the summary row, with the held-back sold-out rooms. For
        // example, [date, A, E, B, summary(2)] becomes [date, A, E, B, C, D].
        mRoomTypeAdapter.setmOnLookBookedRoomTypeListener(position -> {
            mRoomTypeAdapter.getDataList().remove(position);
            mRoomTypeAdapter.getDataList().addAll(position, mUnAddDataList);
            mRoomTypeAdapter.notifyDataSetChanged();

        });
        mRoomTypeAdapter.setmOnHotelListener(new RoomTypeAdapter.OnHotelListener() {
            @Override
            public void onGoPlaceOrder(int position, RoomTypeBean.LayoutPrice selLayoutPrice, RoomTypeBean roomTypeBean) {
                // Static labels on LoginActivity are set before the login check, so a redirect to
                // login carries this page and button as its source.
                LoginActivity.loginPage = "酒店详情";
                LoginActivity.loginPage_sub = "预订按钮";

                umGoPlace(selLayoutPrice);
                scGoPlaceOrder(selLayoutPrice, roomTypeBean);
                // An empty stored user info counts as logged out, which opens login instead of the
                // order form.
                if (!TextUtils.isEmpty(UserCenter.getInstance(LyApp.getInstance()
                        .getApplicationContext()).getUserInfo())) {
                    FillOrderActivity.startActivityToRoomOrder(mContext, getRoomOrderModel
                            (selLayoutPrice, roomTypeBean));

                } else {
                    LoginActivity.startActivityToLogin(getContext());
                }

            }

            @Override
            public void onGoPosition(int scrollStatePosition) {
                // getChildAt takes an index among attached children, not an adapter position, so
                // the row must be on screen. Otherwise child is null.
                View child = mRoomTypeRv.getChildAt(scrollStatePosition);
                int[] location = new int[2];
                child.getLocationOnScreen(location);

                // Subtracts fixed dp offsets from the row's on-screen top. For example, a row at
                // y=1000 with dp2px returning 162, 100 and 46 scrolls by 692, or by 586 when the
                // tab strip is visible and another 106 is removed.
                int scrollHeight = location[1] - SizeUtils.dp2px(81) - SizeUtils.dp2px(50) - SizeUtils.dp2px(23);
                if (mTabLayout.getVisibility() == View.VISIBLE){
                    scrollHeight = scrollHeight - SizeUtils.dp2px(53);
                }
                mScrollView.smoothScrollBy(0, scrollHeight);


            }

            @Override
            public void onGoRoomTypeDetail(int position, RoomTypeBean item, int layoutType) {
                MobclickAgent.onEvent(mContext, "HotelDetail_ClickRoomDetail");

                // Guards against a stale position after the list was replaced. It also requires
                // the host context to be a HotelDetailActivity, which the cast relies on.
                if (mRoomTypeAdapter.getDataList() == null || position < 0 || position > mRoomTypeAdapter.getDataList().size() - 1) {
                    return;
                }
                ((HotelDetailActivity) mContext).onRoomClick(item, layoutType, isHourRoom());
            }

            @Override
            public void onShowPriceLevel(int position, RoomTypeBean.LayoutPrice selLayoutPrice) {

                SenCheUtils.appClickCustomize("酒店详情_点击报价优惠明细");
                showDiscountDialog(selLayoutPrice);
            }
        });
        mRoomTypeAdapter.setmOnDateClickListener(() -> {
            SenCheUtils.appClickCustomize("酒店详情_点击入离日期");
            Map<String, String> map = new HashMap<>();
            map.put("Checkin", mCheckIn);
            map.put("Checkout", mCheckOut);
            MobclickAgent.onEvent(mContext, "HotelDetail_Date.Click", map);

            // The hour-room tab gets the dialog's flagged constructor. Both variants receive the
            // current dates, hotel time zone and country.
            if (sType == TYPE_HOUR_ROOM) {
                HotelCalendarDialog calendarDialog = new HotelCalendarDialog(getContext(), true);
                calendarDialog.setData(mCheckIn, mCheckOut, mTimeZone, mCountry);

            } else {
                HotelCalendarDialog calendarDialog = new HotelCalendarDialog(getContext());
                calendarDialog.setData(mCheckIn, mCheckOut, mTimeZone, mCountry);
            }

        });
        // Nested scrolling is off because the list sits inside mScrollView, which onGoPosition and
        // scrollToTop scroll directly.
        mRoomTypeRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRoomTypeRv.setAdapter(mRoomTypeAdapter);
        mRoomTypeRv.setNestedScrollingEnabled(false);
    }

    /**
     * Reports the chosen price code, breakfast type and login state to the statistics event before
     * booking proceeds.
     */
    private void umGoPlace(RoomTypeBean.LayoutPrice selLayoutPrice) {
        Map<String, String> map = new HashMap<>();
        map.put("PriceID", String.valueOf(selLayoutPrice.priceCodeId));
        map.put("BreakfastType", String.valueOf(selLayoutPrice.breakfastType));
        if (TextUtils.isEmpty(UserCenter.getInstance(getContext())
                .getUserInfo())) {
            map.put("isLogin", "未登录");
        } else {
            map.put("isLogin", "登录");
        }
        CommonUtils.onStatisticsEvent(getContext(), "HotelDetail_RoomTypeTab_Booking.Click", map);
    }

    /**
     * Reads mHotelDetailBean, so initRoomTypeView must have run. It only reports when
     * ActivityUtils returns a second activity.
     */
    private void scGoPlaceOrder(RoomTypeBean.LayoutPrice selLayoutPrice, RoomTypeBean roomTypeBean) {
        if (ActivityUtils.getSecondActivity() != null) {
            RoomTypeBean.RoomTypeBaseInfoBean roomTypeBaseInfoBean = roomTypeBean.layoutBaseInfo;
            SensorsUtils.hotelBookClick(roomTypeBaseInfoBean.hotelId, mHotelDetailBean.hotelVO.hotelInfo.name,
                    roomTypeBaseInfoBean.id,roomTypeBaseInfoBean.owsName, mCheckIn, mCheckOut,
                    getPromotionType(roomTypeBean), String.valueOf(selLayoutPrice.priceCodeId),
                    String.valueOf(selLayoutPrice.breakfastType), "酒店详情");
        }
    }

    /**
     * Collects label names, skipping labels of type 100. A null bean or empty label list gives an
     * empty array. Labels typed [1, 100, 3] yield the first and third names.
     */
    public static JSONArray getPromotionType(RoomTypeBean roomTypeBean) {
        JSONArray jsonArray = new JSONArray();

        if (roomTypeBean == null) {
            return jsonArray;
        }
        if (roomTypeBean.labels == null || roomTypeBean.labels.size() == 0) {
            return jsonArray;
        }
        for (int j = 0; j < roomTypeBean.labels.size(); j++) {

            if (roomTypeBean.labels.get(j).getType() != 100) {
                jsonArray.put(roomTypeBean.labels.get(j).getName());
            }

        }
        return jsonArray;

    }

    /**
     * Builds the order request from the stored dates, country and hotel name plus the chosen room
     * and price, and marks it as an hour-room order when the hour tab is active.
     */
    private RoomOrderModel getRoomOrderModel(RoomTypeBean.LayoutPrice selLayoutPrice,
                                             RoomTypeBean roomTypeBean) {
        RoomOrderModel roomOrderModel = new RoomOrderModel();
        roomOrderModel.setCheckIn(mCheckIn);
        roomOrderModel.setCheckOut(mCheckOut);
        roomOrderModel.setCountry(mCountry);
        roomOrderModel.setHotelId(roomTypeBean.layoutBaseInfo.hotelId);
        roomOrderModel.setRoomID(roomTypeBean.layoutBaseInfo.id);
        roomOrderModel.setPromotionId(selLayoutPrice.promotionId);
        roomOrderModel.setPromotionType(selLayoutPrice.promotionType);
        roomOrderModel.setPriceCodeID(selLayoutPrice.priceCodeId);
        roomOrderModel.setHotelName(mHotelDetailBean.hotelVO.hotelInfo.name);
        roomOrderModel.setQuotationNo(selLayoutPrice.quotationNo);
        roomOrderModel.setHourRoom(isHourRoom());
        //判断焕新黑卡
        roomOrderModel.setBlackExperienceCardFlag(selLayoutPrice.blackExperienceCardFlag);

        return roomOrderModel;
    }

    /**
     * For each non-null type-2 policy it takes the cancelType of its first cancel rule, so the
     * last such policy wins. Any exception, for example from an empty rule list, is caught and
     * leaves the previous state.
     */
    private void setCancelType(HotelDetailBean hotelDetailBean) {
        try {
            if (hotelDetailBean.policies != null && hotelDetailBean.policies.size() > 0) {
                for (int i = 0; i < hotelDetailBean.policies.size(); i++) {
                    if (hotelDetailBean.policies.get(i) != null && hotelDetailBean.policies.get(i).type == 2) {
                        setCancelState(hotelDetailBean.policies.get(i).cancelRules.get(0).cancelType);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Must run before setData and any booking. addRoomTypeDate parses mCheckIn and mCheckOut in
     * mTimeZone, and the order and tracking code read mHotelDetailBean.
     */
    public void initRoomTypeView(HotelDetailBean hotelDetailBean, String checkIn, String checkOut) {
        mHotelDetailBean = hotelDetailBean;
        mCheckIn = checkIn;
        mCheckOut = checkOut;
        mSymbol = hotelDetailBean.hotelVO.hotelInfo.symbol;
        mCountry = hotelDetailBean.hotelVO.hotelInfo.country;
        mTimeZone = hotelDetailBean.hotelVO.hotelInfo.timeZone;
        mPutawayState = hotelDetailBean.hotelVO.putawayState;
        setCancelType(hotelDetailBean);
    }

    /**
     * Both branches clear the list and put the date row first. A null bean shows only the date
     * row, plus the hour-room empty row on the hour tab. A bean with no rooms on other tabs shows
     * just the date row.
     */
    public void setData(RoomTypeDataBean roomTypeDataBean) {
        if (roomTypeDataBean != null) {
            mDataList.clear();
            mRoomTypeDataBean = roomTypeDataBean;
            addDatePromotionBean();
            addRoomTypeData();
            // The price type is passed on before setDataList, so the adapter has it when the new
            // rows bind.
            mRoomTypeAdapter.setmPriceType(mRoomTypeDataBean.priceType);
            if (mRoomTypeDataBean.layoutVO == null || mRoomTypeDataBean.layoutVO.size() <= 0) {
                //钟点房
                if (isHourRoom()) {
                    mDataList.add(new RoomTypeHourRoomEmpty());
                }
            }
            mRoomTypeAdapter.setDataList(mDataList);
        } else {
            mDataList.clear();
            addDatePromotionBean();
            if (isHourRoom()) {
                mDataList.add(new RoomTypeHourRoomEmpty());
            }
            mRoomTypeAdapter.setDataList(mDataList);
        }

    }

    /**
     * Stamps shared hotel values onto every room, then splits rooms by stock. Example with stocks
     * [2,0,0,0,5] for A–E: A and E are shown, B pads the list to three rows, and C and D become a
     * summary row with otherNum 2.
     */
    private void addRoomTypeData() {

        mUnAddDataList = new ArrayList<>();
        List<RoomTypeBean> addDataList = new ArrayList<>();
        if (mRoomTypeDataBean.layoutVO != null && mRoomTypeDataBean.layoutVO.size() > 0) {
            for (int i = 0; i < mRoomTypeDataBean.layoutVO.size(); i++) {
                mRoomTypeDataBean.layoutVO.get(i).firstOrder = mRoomTypeDataBean.firstOrder;
                mRoomTypeDataBean.layoutVO.get(i).country = mCountry;
                mRoomTypeDataBean.layoutVO.get(i).symbol = mSymbol;
                mRoomTypeDataBean.layoutVO.get(i).firstOrderDiscount = mRoomTypeDataBean.firstOrderDiscount;
                mRoomTypeDataBean.layoutVO.get(i).putawayState = mPutawayState;
                mRoomTypeDataBean.layoutVO.get(i).cancelState = mCancelState;
                if (mRoomTypeDataBean.layoutVO.get(i).stockCount > 0) {
                    addDataList.add(mRoomTypeDataBean.layoutVO.get(i));
                } else {
                    mUnAddDataList.add(mRoomTypeDataBean.layoutVO.get(i));
                }
            }

            // When nothing is in stock, every room is listed and no summary row is added.
            // mUnAddDataList keeps them all.
            if (addDataList.size() == 0 && mUnAddDataList.size() > 0) {
                mDataList.addAll(mUnAddDataList);
            } else {
                // A single available room is shown expanded.
                if (addDataList.size() == 1) {
                    addDataList.get(0).isExpand = true;
                }
                mDataList.addAll(addDataList);
                // The iterator removes each padded room from mUnAddDataList, so those rooms are
                // not counted or reinserted again.
                if (addDataList.size() < SHOW_ROOM_NUM && mUnAddDataList.size() > 0) {
                    int durationNum = addDataList.size();
                    Iterator it = mUnAddDataList.iterator();
                    while (it.hasNext()) {
                        durationNum = durationNum + 1;
                        RoomTypeBean data = (RoomTypeBean) it.next();
                        mDataList.add(data);
                        it.remove();
                        if (durationNum == SHOW_ROOM_NUM) {
                            break;
                        }
                    }
                }
                // A non-empty mLayoutId lists every remaining sold-out room directly. Otherwise
                // one summary row records how many are hidden.
                if (mUnAddDataList.size() > 0) {
                    if (!TextUtils.isEmpty(mLayoutId)) {
                        mDataList.addAll(mUnAddDataList);
                    } else {
                        RoomTypeOptBean roomTypeOptBean = new RoomTypeOptBean();
                        roomTypeOptBean.otherNum = mUnAddDataList.size();
                        mDataList.add(roomTypeOptBean);
                    }
                }
            }
        }
    }

    /**
     * 是否是钟点房
     */
    public boolean isHourRoom() {
        // Compares against the selected tab type, so it reflects the tab, not the data loaded.
        return sType == TYPE_HOUR_ROOM;
    }

    public boolean isTeamRoom() {
        return sType == TYPE_TEAM_ROOM;
    }


    /**
     * Each list-building path calls this right after clearing, so the date and promotion header is
     * always row zero.
     */
    private void addDatePromotionBean() {
        DatePromotionBean datePromotionBean = new DatePromotionBean();
        datePromotionBean.setMRoomTypeDate(addRoomTypeDate());
        datePromotionBean.setMPromotionBean(addPromotion());
        mDataList.add(datePromotionBean);
    }

    /**
     * Returns null when no bean has been set or its promotion info is empty, leaving the header
     * without a promotion part.
     */
    private RoomTypePromotionBean addPromotion() {
        if (mRoomTypeDataBean != null) {
            if (mRoomTypeDataBean.promotionInfo != null && !mRoomTypeDataBean.promotionInfo.isEmpty()) {
                RoomTypePromotionBean roomTypePromotionBean = new RoomTypePromotionBean();
                roomTypePromotionBean.setPromotionInfo(mRoomTypeDataBean.promotionInfo);
                return roomTypePromotionBean;
            }
        }

        return null;
    }

    /**
     * Works in the hotel's time zone: it formats today, then parses each date in YMR format. MONTH
     * is zero-based, so a March date gives 2 and is shown as 3. The day of the week uses
     * Calendar's values, and each today flag marks a date that matches today.
     */
    private DateRoomBean addRoomTypeDate() {
        Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
        String todayStr =
                TimeUtils.millis2StringYMR(calendar.getTimeInMillis());
        long checkinTime = TimeUtils.string2Millis(mCheckIn, TimeUtils.YMR_FORMAT, mTimeZone);
        calendar.setTimeInMillis(checkinTime);
        DateRoomBean dateRoomBean = new DateRoomBean();
        dateRoomBean.checkInDate = mContext.getString(R.string.date_pick_month_day_format,
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        dateRoomBean.checkInDays = calendar.get(Calendar.DAY_OF_WEEK);
        dateRoomBean.hascheckInCurrentDate =
                todayStr.equals(TimeUtils.millis2StringYMR(calendar.getTimeInMillis()));
        long leaveTime = TimeUtils.string2Millis(mCheckOut, TimeUtils.YMR_FORMAT, mTimeZone);
        calendar.setTimeInMillis(leaveTime);
        dateRoomBean.leaveDate = mContext.getString(R.string.date_pick_month_day_format,
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // The night count comes from the two parsed times and is also stored in mDisDays.
        dateRoomBean.disDays = (int) CommonUtils.daysDistance(TimeUtils.string2Millis(mCheckIn, TimeUtils.YMR_FORMAT, mTimeZone),
                TimeUtils.string2Millis(mCheckOut, TimeUtils.YMR_FORMAT, mTimeZone));
        dateRoomBean.leaveDays = calendar.get(Calendar.DAY_OF_WEEK);
        mDisDays = dateRoomBean.disDays;
        dateRoomBean.hasleaveCurrentDate =
                todayStr.equals(TimeUtils.millis2StringYMR(calendar.getTimeInMillis()));
        return dateRoomBean;

    }


    @FastClickFilter
    private void showDiscountDialog(RoomTypeBean.LayoutPrice selAllRoomPrice) {
        // Nothing is shown unless there is at least one discount entry; the nightly price list is
        // optional.
        if (selAllRoomPrice == null || selAllRoomPrice.discountDetail == null
                || selAllRoomPrice.discountDetail.size() == 0) {
            return;
        }
        TripTypeDialog dialog = new TripTypeDialog(getContext());
        dialog.setTitle("已减金额说明");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        if (null != selAllRoomPrice.priceList && !selAllRoomPrice.priceList.isEmpty()) {
            for (int i = 0; i < selAllRoomPrice.priceList.size(); i++) {
                HotelPriceDetailBean priceDetailBean = selAllRoomPrice.priceList.get(i);
                // The first row gets an 8 top margin and later rows 12. Amounts are divided by 100
                // before formatting, so a stored 12345 shows as 123.45.
                if (i == 0) {
                    layout.addView(getPriceItemView(getPriceText(priceDetailBean), "¥" +
                            CommonUtils.doubleToString(priceDetailBean.getPrice() / 100.0, "#.##"), false, 8, 0));
                } else {
                    layout.addView(getPriceItemView(getPriceText(priceDetailBean), "¥" +
                            CommonUtils.doubleToString(priceDetailBean.getPrice() / 100.0, "#.##"), false, 12, 0));
                }
            }
            layout.addView(getPriceItemDivider());
        }

        // Discount rows reuse the margin pattern and a minus sign. A missing description becomes
        // an empty label.
        for (int i = 0; i < selAllRoomPrice.discountDetail.size(); i++) {
            RoomTypeBean.DiscountPriceBean
                    priceDetailBean = selAllRoomPrice.discountDetail.get(i);
            if (0 == i) {
                layout.addView(getPriceItemView(TextUtils.isEmpty(priceDetailBean.desc) ? "" : priceDetailBean.desc,
                        "-¥" + CommonUtils.doubleToString(priceDetailBean.price / 100.0, "#.##"), false, 8, 0));
            } else {
                layout.addView(getPriceItemView(TextUtils.isEmpty(priceDetailBean.desc) ? "" : priceDetailBean.desc,
                        "-¥" + CommonUtils.doubleToString(priceDetailBean.price / 100.0, "#.##"), false, 12, 0));
            }
        }
        layout.addView(getPriceItemDivider());
        // The summary rows are bold: the average daily discount, then the average nightly price
        // with a smaller top margin.
        layout.addView(getPriceItemView("日均已减:", "-¥" +
                CommonUtils.doubleToString(selAllRoomPrice.avgDiscount / 100.0, "#.##"), true, 12, 0));


        layout.addView(getPriceItemView("每晚均价:", "¥" +
                CommonUtils.doubleToString(selAllRoomPrice.avgPrice / 100.0, "#.##"), true, 4, 0));
        dialog.setShowView(layout);
        dialog.show();

    }

    /**
     * Builds one label and amount row with the given boldness and top and bottom margins.
     */
    private FillMoneyDetailItemView getPriceItemView(String nameStr, String totalStr, boolean isFontBold, int topMargin, int bottomMargin) {
        FillMoneyDetailItemView roomView = new FillMoneyDetailItemView(mContext);
        roomView.setFontBold(isFontBold);
        roomView.setDetailName(nameStr);
        roomView.setTotalMoney(totalStr);
        roomView.setLayoutMargin(topMargin, bottomMargin);
        return roomView;
    }

    /**
     * Label is the stay date from getCheckDate formatted by millis2StringMR, then the breakfast
     * description.
     */
    private String getPriceText(HotelPriceDetailBean priceListBean) {
        return TimeUtils.millis2StringMR(priceListBean.getCheckDate()) + " " + priceListBean.getBreakfastDesc();
    }

    /**
     * A 1dp full-width line. The top margin is set on the same params object already passed to
     * setLayoutParams, so it still applies at layout.
     */
    private View getPriceItemDivider() {
        TextView textView = new TextView(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT
                , UIsUtils.dipToPx(1));
        textView.setLayoutParams(layoutParams);
        layoutParams.topMargin = UIsUtils.dipToPx(12);
        textView.setBackgroundColor(mContext.getResources().getColor(R.color.cF8F8F8));
        return textView;
    }


    /**
     * Leaves only the date and promotion header, used while a newly selected tab's data is
     * loading.
     */
    public void setEmptyData() {
        mDataList.clear();
        addDatePromotionBean();
        mRoomTypeAdapter.setDataList(mDataList);
    }


    /**
     * Header plus a RoomTypeEmpty placeholder, for when there are no rooms to show.
     */
    public void setDefaultData() {
        mDataList.clear();
        addDatePromotionBean();
        mDataList.add(new RoomTypeEmpty());
        mRoomTypeAdapter.setDataList(mDataList);
    }

    /**
     * Only read by setTabLayoutData, so it must be set before that call to preselect the hour tab.
     */
    public void setSelectHourRoom(boolean selectHourRoom) {
        isSelectHourRoom = selectHourRoom;

    }


    /**
     * A flag equal to 1 adds that tab after the all-room tab. With neither flag, the strip and
     * line are hidden and refreshData(null) runs with sType at all-room. That path reaches
     * scrollToTop, so mScrollView must already be set.
     */
    public void setTabLayoutData(int isHourRoom,int isTeamRoom) {
        mTabLayout.removeAllTabs();
        mTabLayout.clearOnTabSelectedListeners();
        sType = TYPE_ALL_ROOM;
        if (isHourRoom == 1 || isTeamRoom == 1) {
            mTabLayout.setVisibility(VISIBLE);
            mViewLine.setVisibility(VISIBLE);
            mTabLayout.addTab(mTabLayout.newTab().setTag(TYPE_ALL_ROOM).setText(ALL_ROOM));
            if (isHourRoom == 1){
                mTabLayout.addTab(mTabLayout.newTab().setTag(TYPE_HOUR_ROOM).setText(HOUR_ROOM));
            }
            if (isTeamRoom == 1){
                mTabLayout.addTab(mTabLayout.newTab().setTag(TYPE_TEAM_ROOM).setText(TEAM_ROOM));
            }

        } else {
            mTabLayout.setVisibility(GONE);
            mViewLine.setVisibility(GONE);
            refreshData(null);
            return;
        }

        // Added after the tabs. TabLayout selects the first added tab on its own, and this silent
        // selection does not trigger a refresh before the custom views exist.
        mTabLayout.addOnTabSelectedListener(this);

        //判断tab大小样式
        int selectIndex = 0;
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                TextView tabTv = new TextView(getContext());
                tabTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF333333));
                tabTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tab.setCustomView(tabTv);
                ((TextView) tab.getCustomView()).getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                ((TextView) tab.getCustomView()).getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                ((TextView) tab.getCustomView()).setText(tab.getText());
                if (isSelectHourRoom && tab.getTag() != null && tab.getTag() instanceof Integer) {
                    int type = (int) tab.getTag();
                    if (type == TYPE_HOUR_ROOM) {
                        selectIndex = i;
                    }
                }
            }
        }
        // The target tab is bolded first. select() on the already-selected first tab goes to
        // onTabReselected, so either path reaches refreshData exactly once.
        if (selectIndex < mTabLayout.getTabCount()) {
            TabLayout.Tab tab = mTabLayout.getTabAt(selectIndex);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(null, Typeface.BOLD);
                }
                tab.select();
            }
        }


    }


    public RecyclerView getRecyclerView() {
        return mRoomTypeRv;
    }

    @FastClickFilter
    @Override
    public void onClick(View view) {
    }

    /**
     * Visible only when setTabLayoutData added tabs.
     */
    public boolean hasTab() {
        return mTabLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        refreshData(tab);
    }


    /**
     * Restores the normal weight, pairing with the bold set in refreshData and setTabLayoutData.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Also refreshes, which the initial select() of an already-selected tab depends on.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        refreshData(tab);
    }

    /**
     * Reads the tab strip's screen position now, and posts the scroll so it runs on a later
     * message-queue pass. It scrolls so the tabs sit 81dp below the top.
     */
    private void scrollToTop() {
        mTabLayout.getLocationOnScreen(mTabLayoutLocation);
        mScrollView.post(() -> mScrollView.smoothScrollBy(0, mTabLayoutLocation[1] - SizeUtils.dp2px(81)));
    }

    /**
     * Called after each refresh so the owner can load data for getRoomType() and pass it back
     * through setData.
     */
    public void setOnTabSelectedListener(Consumer consumer) {
        mConsumer = consumer;
    }

    public void setmScrollView(JudgeScrollView mScrollView) {
        this.mScrollView = mScrollView;
    }

    /**
     * The integer tag wins. The text is only a fallback for untagged tabs, and a null tab keeps
     * the current sType. Afterwards it scrolls, switches the adapter type, shows the header only,
     * and notifies the consumer.
     */
    private void refreshData(TabLayout.Tab tab) {
        if (tab != null) {
            String tabText = tab.getText() == null ? "" : tab.getText().toString();
            if (tab.getTag() != null && tab.getTag() instanceof Integer) {
                sType = (Integer) tab.getTag();
            } else if (tab.getText() != null) {
                switch (tabText) {
                    case HOUR_ROOM:
                        sType = TYPE_HOUR_ROOM;
                        break;
                    case TEAM_ROOM:
                        sType = TYPE_TEAM_ROOM;
                        break;
                    default:
                        sType = TYPE_ALL_ROOM;
                        break;
                }
            }
            View view = tab.getCustomView();
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(null, Typeface.BOLD);
            }
        }
        scrollToTop();
        mRoomTypeAdapter.setRoomType(sType);
        setEmptyData();
        if (mConsumer != null) {
            mConsumer.accept();
        }
    }

    /**
     * Selects the tab whose tag equals roomType. With no match nothing changes, and a match fires
     * the tab listener and so refreshData.
     */
    public void selectRoom(int roomType) {
        int selectTabPos = -1;
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null && tab.getTag() != null && tab.getTag() instanceof Integer) {
                int type = (int) tab.getTag();
                if (type == roomType) {
                    selectTabPos = i;
                    break;
                }
            }
        }
        if (selectTabPos != -1 && selectTabPos < mTabLayout.getTabCount()) {
            TabLayout.Tab tab = mTabLayout.getTabAt(selectTabPos);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @LoginFilter(pageName = "酒店详情房型详情")
    public void startToRoom() {
        ((HotelDetailActivity) mContext).doBusiness();
    }

    /**
     * Searches only the RecyclerView's attached children. An exact string match of the tag with
     * layoutId wins. Otherwise it returns the first child with a non-empty tag, or null when there
     * is none or layoutId is empty.
     */
    public View getLayoutIdViewAt(String layoutId) {
        View target = null;
        if (TextUtils.isEmpty(layoutId)) {
            return null;
        }
        for (int i = 0; i < mRoomTypeRv.getChildCount(); i++) {
            View view = mRoomTypeRv.getChildAt(i);
            if (mRoomTypeRv.getChildAt(i).getTag() == null || TextUtils.isEmpty(mRoomTypeRv.getChildAt(i).getTag() + "")) {
                continue;
            }
            target = view;
            break;
        }
        for (int i = 0; i < mRoomTypeRv.getChildCount(); i++) {
            View view = mRoomTypeRv.getChildAt(i);
            if ((mRoomTypeRv.getChildAt(i).getTag() + "").equals(layoutId)) {
                return view;
            }

        }

        return target;
    }

    /**
     * One of the TYPE_ constants: 1, 2 or 4.
     */
    public int getRoomType() {
        return sType;
    }

}
