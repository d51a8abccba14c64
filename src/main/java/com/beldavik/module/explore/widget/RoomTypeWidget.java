/*
 * Binds one room type's data into a single list row, choosing between a single-price layout and a
 * multi-price layout with an expandable price list. A caller invokes setHotelData once per bind;
 * that stores the bean, position, price mode, room kind and listener in fields, and setViewData
 * then fills the shared header (name, labels, stock hint, cancel rule, image). It inflates or
 * reuses one of two price widgets from view stubs, hiding the other, and finally wires click
 * handlers. The expanded or collapsed state of the price list lives on the bean's isExpand flag,
 * so it survives rebinding. Clicks go to the OnHotelListener, and most handlers also report to the
 * Umeng and Sensors Data analytics libraries.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.model.PromotionBean;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.module.explore.adapter.RoomTypeAdapter;
import com.beldavik.module.hotel.activity.HotelDetailPhotosActivity;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructors chain to the three-argument form, so the layout is inflated and every child
 * view is looked up once, at construction time.
 */
public class RoomTypeWidget extends FrameLayout {
    /**
     * These stubs are inflated lazily, at most once each; after that the inflated widgets below
     * are only shown or hidden.
     */
    private ViewStub mSinglePriceVb;
    private ViewStub mMultiPriceVb;
    private RoomSinglePriceWidget mRoomSinglePriceWidget;
    private RoomMultiPriceWidget mRoomMultiPriceWidget;

    private View mViewHolder;
    private RoomTypeBean mRoomTypeBean;
    private RoomTypeAdapter.OnHotelListener mOnHotelListener;
    private int mPosition;
    /**
     * Compared with RoomTypeView.TYPE_HOUR_ROOM and TYPE_TEAM_ROOM; any other value takes the
     * ordinary-room branches.
     */
    private int mRoomType;
    /**
     * Placeholder height in dp, not pixels; it is converted when applied in setViewHolderHeight.
     */
    private int mViewHolderHeight;

    /**
     * A value of 2 selects the single-price layout (see isSinglePrice); any other value, including
     * this default of 1, selects the multi-price layout.
     */
    private int mPriceType = 1;

    /**
     * 多价格
     */
    private LinearLayout mPriceItemLl;
    private ImageView mIvHotelPicBig;
    private ImageView mHotelPicIv;
    private RelativeLayout mHotelBaseInfoRl;
    private TextView mRoomNameTv;

    private TextView mRemainRoomTv;
    private TextView mRemainRoomTvBig;
    private LinearLayout mRemainRoomLl;
    private LinearLayout mRemainRoomLlBig;

    private FlowLayout mAutoLabelLl;

    private FlowLayout mSaleFl;

    /**
     * Copied from the setHotelData arguments on every bind; read later by click handlers and by
     * loadHotelPrice.
     */
    private boolean isLastElement;
    private boolean mHasDividerLine;
    /**
     * Snapshot of mRoomTypeBean.isNoPrice() taken at bind time, so later changes to the bean are
     * not seen until the next setHotelData call.
     */
    private boolean isNoPrice = false;

    private TextView mDividerTv;

    private TextView mCancelStateTv;
    private TextView mFinalBlanceTv;

    private TextView mCheckInTime;
    private TextView mCheckInHours;

    public RoomTypeWidget(@NonNull Context context) {
        this(context, null);
    }

    public RoomTypeWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomTypeWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Attaches the inflated layout directly to this FrameLayout (attachToRoot true), which is why
     * findViewById on this works immediately afterward.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_room_type_hotel2, this, true);
        mViewHolder = findViewById(R.id.view_holder);
        mIvHotelPicBig = findViewById(R.id.iv_hotel_pic_big);
        mHotelPicIv = findViewById(R.id.hotel_pic_iv);
        mRoomNameTv = findViewById(R.id.room_name_tv);
        mRemainRoomTv = findViewById(R.id.remain_room_tv);
        mRemainRoomTvBig = findViewById(R.id.remain_room_tv_big);
        mAutoLabelLl = findViewById(R.id.auto_ll);
        mPriceItemLl = findViewById(R.id.item_price_ll);
        mSaleFl = findViewById(R.id.sale_fl);
        mRemainRoomLl = findViewById(R.id.remain_room_ll);
        mRemainRoomLlBig = findViewById(R.id.remain_room_ll_big);
        mCancelStateTv = findViewById(R.id.cancel_state_tv);
        mHotelBaseInfoRl = findViewById(R.id.hotel_base_info_rl);
        // The stub fields become detached once inflate runs; after that only
        // mRoomSinglePriceWidget and mRoomMultiPriceWidget are used.
        mSinglePriceVb = findViewById(R.id.vs_single_price);
        mMultiPriceVb = findViewById(R.id.vs_multi_price);
        mDividerTv = findViewById(R.id.divider_tv);
        mFinalBlanceTv = findViewById(R.id.tv_final_blance);
        mCheckInTime = findViewById(R.id.tv_check_in_time);
        mCheckInHours = findViewById(R.id.tv_check_in_hours);
    }

    /**
     * Entry point for each bind; the fields must be assigned before setViewData because every
     * helper reads state from them rather than from arguments. roomTypeBean must have at least one
     * entry in layoutPrices, since setHotelCancelRule reads index 0 on every bind.
     */
    public void setHotelData(
            RoomTypeBean roomTypeBean,
            int position,
            int priceType,
            RoomTypeAdapter.OnHotelListener listener,
            boolean hasDividerLine,
            boolean isLastElement,
            int roomType
    ) {
        mOnHotelListener = listener;
        mPosition = position;
        mRoomTypeBean = roomTypeBean;
        mPriceType = priceType;
        mHasDividerLine = hasDividerLine;
        this.isLastElement = isLastElement;
        // Dereferences the bean here, so a null roomTypeBean fails at this line.
        isNoPrice = mRoomTypeBean.isNoPrice();

        mRoomType = roomType;
        setViewData();
    }

    /**
     * Fills the parts of the row shared by both price layouts; it runs first in setViewData so the
     * label flow layout is populated before its line count is measured.
     */
    private void setCommonViewData() {
        mRoomNameTv.setText(mRoomTypeBean.layoutBaseInfo.owsName);
        // The trailing arrow is shown only in single-price mode, where tapping the info area opens
        // the room detail instead of toggling the price list.
        if (isSinglePrice()) {
            mRoomNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_gray_12_24, 0);
        } else {
            mRoomNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (isTeamRoom()) {
            mRoomNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            mRoomNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        // Each helper below resets or overwrites its views, so a reused row never keeps text or
        // visibility from a previous bean.
        setRemainRoomNum();
        setRoomLabelData(isSinglePrice());
        setCheckInLabels(isSinglePrice());
        setHotelCancelRule();
        setHotelLabels(isSinglePrice());
    }

    /**
     * Sets the placeholder height in dp. Hour rooms get 100; team rooms get 105 or 95 in
     * single-price mode (two-line versus one-line labels) and 80 otherwise; other rooms get 110 or
     * 100 in single-price mode and 100 otherwise. Example: a team room in single-price mode whose
     * labels wrap to two lines ends at 105 dp.
     */
    private void setViewData() {
        setCommonViewData();
        if (isHourRoom()) {
            mViewHolderHeight = 100;
            setViewHolderHeight(100);
        } else if (isTeamRoom()) {
            if (isSinglePrice()) {
                // The line count is read in a posted callback 100 ms later rather than right away,
                // after the labels just added to mSaleFl in setCommonViewData.
                mViewHolder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSaleFl.getLineCount() > 1) {
                            mViewHolderHeight = 105;
                        } else {
                            mViewHolderHeight = 95;
                        }
                        setViewHolderHeight(mViewHolderHeight);
                    }
                }, 100);
            } else {
                mViewHolderHeight = 80;
                setViewHolderHeight(80);
            }
        } else {
            if (isSinglePrice()) {
                mViewHolder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSaleFl.getLineCount() > 1) {
                            mViewHolderHeight = 110;
                        } else {
                            mViewHolderHeight = 100;
                        }
                        setViewHolderHeight(mViewHolderHeight);
                    }
                }, 100);
            } else {
                setViewHolderHeight(100);
                mViewHolderHeight = 100;
            }

        }

        // Team rooms show a wide cover image, and all other kinds show a small thumbnail; exactly
        // one of the two image views is visible after this block.
        if (isTeamRoom()) {
            mHotelPicIv.setVisibility(GONE);
            mIvHotelPicBig.setVisibility(VISIBLE);
            // The image width is the screen width minus 32 dp of side space, and the height is a
            // fixed 170 dp with 12-unit rounded corners.
            int screenWidth = ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(32);
            LyGlideUtils.loadRoundCornerImage(mRoomTypeBean.layoutBaseInfo.coverImageUrl,
                    mIvHotelPicBig,
                    R.drawable.ic_huazhu_default_corner_12,
                    12,
                    screenWidth,
                    SizeUtils.dp2px(170));
        } else {
            mHotelPicIv.setVisibility(VISIBLE);
            mIvHotelPicBig.setVisibility(GONE);

            LyGlideUtils.loadRoundCornerImage(mRoomTypeBean.layoutBaseInfo.coverImageUrl, mHotelPicIv, R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(84), SizeUtils.dp2px(mViewHolderHeight));
        }

        // Inflates the needed stub on first use, or re-shows the widget hidden by an earlier bind
        // of the other mode, then hides the opposite widget so that only one price widget is
        // visible.
        if (isSinglePrice()) {
            if (mRoomSinglePriceWidget == null)
                mRoomSinglePriceWidget = (RoomSinglePriceWidget) mSinglePriceVb.inflate();
            else {
                mRoomSinglePriceWidget.setVisibility(View.VISIBLE);
            }
            if (mRoomMultiPriceWidget != null) {
                mRoomMultiPriceWidget.setVisibility(View.GONE);
            }
            // The second argument is true when the room can be booked, meaning stock is positive
            // and putawayState is at most 1.
            mRoomSinglePriceWidget.setSinglePriceData(mRoomTypeBean, !isBookEmpty(mRoomTypeBean), isNoPrice, mOnHotelListener);
        } else {
            if (mRoomMultiPriceWidget == null)
                mRoomMultiPriceWidget = (RoomMultiPriceWidget) mMultiPriceVb.inflate();
            else {
                mRoomMultiPriceWidget.setVisibility(View.VISIBLE);
            }
            if (mRoomSinglePriceWidget != null) {
                mRoomSinglePriceWidget.setVisibility(View.GONE);
            }
            mRoomMultiPriceWidget.setMultiPriceData(mRoomTypeBean, !isBookEmpty(mRoomTypeBean), isNoPrice);
        }

        // Initial divider visibility; loadHotelPrice may override it in multi-price mode, hiding
        // it while the list is expanded.
        if (mHasDividerLine)
            mDividerTv.setVisibility(View.VISIBLE);
        else
            mDividerTv.setVisibility(View.GONE);

        // Must run after the widget inflation above, because the handlers are attached only to
        // price widgets that are already non-null.
        setListener();
    }

    /**
     * Handlers read fields rather than captured locals, so a reused row acts on the bean from the
     * latest bind. Each path, including early returns, ends with a trackViewOnClick call on the
     * clicked view.
     */
    private void setListener() {
        mHotelPicIv.setOnClickListener(v -> {
            startHotelDetailPhotosActivity(mHotelPicIv);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mIvHotelPicBig.setOnClickListener(v -> {
            startHotelDetailPhotosActivity(mIvHotelPicBig);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The multi-price widget may exist while hidden during a single-price bind; in that case
        // the isSinglePrice check inside keeps the click from toggling the list.
        if (mRoomMultiPriceWidget != null) {
            mRoomMultiPriceWidget.setOnClickListener(v -> {
                if (isNoPrice) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!isSinglePrice())
                    handleExpandMultiPrice();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // In single-price mode, a tap opens the room detail for price index 0, with fast repeat
        // taps dropped. In multi-price mode, a tap toggles the price list unless the room has no
        // price.
        mHotelBaseInfoRl.setOnClickListener(clickedView -> {
            if (isSinglePrice()) {
                if (CommonUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    return;
                }
                SenCheUtils.appClickCustomize("酒店详情_点击报价信息");
                CommonUtils.onStatisticsEvent(getContext(), "HotelDetail_PriceInfo.Click");
                // Calls the listener without a null check, so a listener must be supplied whenever
                // single-price mode is bound.
                mOnHotelListener.onGoRoomTypeDetail(mPosition, mRoomTypeBean, 0);

            } else {
                if (isNoPrice) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    return;
                }
                handleExpandMultiPrice();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
        });


        // The book button belongs to the single-price widget and always books layoutPrices entry
        // 0.
        if (mRoomSinglePriceWidget != null) {
            mRoomSinglePriceWidget.getBookView().setOnClickListener(v -> {
                if (isBookEmpty(mRoomTypeBean)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //快速点击忽略
                if (CommonUtils.isFastClick(1000L)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SenCheUtils.appClickCustomize("酒店详情_点击预订");
                Map<String, String> map = new HashMap<>();
                // The price is converted by string concatenation, so it is logged in the same raw
                // units stored on the bean.
                map.put("PriceID", "" + mRoomTypeBean.layoutPrices.get(0).price);
                map.put("BreakfastType", "" + mRoomTypeBean.layoutPrices.get(0).breakfastType);
                map.put("HotelId", "" + mRoomTypeBean.layoutBaseInfo.hotelId);

                MobclickAgent.onEvent(getContext(), "HotelDetail_Booking.Click", map);

                mOnHotelListener.onGoPlaceOrder(mPosition, mRoomTypeBean.layoutPrices.get(0), mRoomTypeBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // The expandable price list is never shown in single-price mode or when there is no price;
        // otherwise its current isExpand state is rendered.
        if (isSinglePrice() || isNoPrice) {
            mPriceItemLl.setVisibility(GONE);
            mFinalBlanceTv.setVisibility(GONE);
        } else {
            loadHotelPrice(mRoomTypeBean);
        }
    }

    //点击展开多价格
    private void handleExpandMultiPrice() {
        // The stock status is logged before the toggle, as a true or false string from the same
        // test used for the book buttons.
        Map<String, String> map = new HashMap<>();
        map.put("StockStatus", String.valueOf(!isBookEmpty(mRoomTypeBean)));
        CommonUtils.onStatisticsEvent(getContext(), "HotelDetail_UnfoldPrice.Click", map);
        //点击恢复价格或者展开价格
        mRoomTypeBean.isExpand = !mRoomTypeBean.isExpand;
        // Flipping the flag on the bean rather than on this view keeps the choice if the row is
        // recycled and rebound with the same bean.
        SenCheUtils.appClickCustomize("酒店详情_点击展开报价");
        loadHotelPrice(mRoomTypeBean);
        // Only expanding asks the listener to move to this position; collapsing leaves the scroll
        // position alone.
        if (mOnHotelListener != null && mRoomTypeBean.isExpand == true) {
            mOnHotelListener.onGoPosition(mPosition);
        }
    }

    /**
     * Callers must have inflated mRoomMultiPriceWidget first, since its expand state is updated on
     * the first line. When collapsed, it hides the list and restores the row divider if one was
     * requested. When expanded, it hides the row divider and rebuilds one child row per
     * layoutPrices entry.
     */
    private void loadHotelPrice(RoomTypeBean bean) {

        mRoomMultiPriceWidget.updateExpandState(bean.isExpand);
        if (!bean.isExpand) {
            mPriceItemLl.setVisibility(View.GONE);
            if (mHasDividerLine) {
                mDividerTv.setVisibility(View.VISIBLE);
            }
            mFinalBlanceTv.setVisibility(View.GONE);
            return;
        }
        mPriceItemLl.setVisibility(View.VISIBLE);
        mDividerTv.setVisibility(View.GONE);
        // The final-balance note is shown only under the last element's expanded list.
        mFinalBlanceTv.setVisibility(isLastElement ? View.VISIBLE : View.GONE);
        // Clearing the children first stops repeated expand calls from stacking duplicate rows.
        mPriceItemLl.removeAllViews();
        for (int i = 0; i < bean.layoutPrices.size(); i++) {

            // Inflated without a parent and then added, so each price row is a fresh view with its
            // own listeners.
            View priceView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_room_type_price_item2, null);
            TextView popNameTv = priceView.findViewById(R.id.pop_name);
            TextView priceSymbolTv = priceView.findViewById(R.id.price_symbol_tv);
            TextView moneyTv = priceView.findViewById(R.id.money_tv);
            TextView taxTv = priceView.findViewById(R.id.tax_tv);
            TextView derateTv = priceView.findViewById(R.id.derate_tv);
            TextView destineTv = priceView.findViewById(R.id.destine_tv);
            RelativeLayout layoutPriceRl = priceView.findViewById(R.id.layout_price_rl);
            FlowLayout breakCancelFl = priceView.findViewById(R.id.fl_break_2_cancel);
            FlowLayout promotionFl = priceView.findViewById(R.id.fl_promotion);
            TextView dividerTv = priceView.findViewById(R.id.tv_divider_line);
            LinearLayout priceModuleLl = priceView.findViewById(R.id.ll_price_module);
            mPriceItemLl.addView(priceView);
            // Each row carries its own bottom divider, and only the last row hides it, so n prices
            // give n-1 separators.
            if (i == bean.layoutPrices.size() - 1) {
                dividerTv.setVisibility(GONE);
            }

            // The discount line is shown only to users whose stored user info is non-empty.
            if (!isLoginState()) {
                derateTv.setVisibility(GONE);
            } else {
                derateTv.setVisibility(VISIBLE);
            }

            RoomTypeBean.LayoutPrice chassisPrice = bean.layoutPrices.get(i);
            popNameTv.setText(chassisPrice.discountType.desc);
            breakCancelFl.removeAllViews();
            // Breakfast is not listed for hour rooms; breakfastType 0 uses the darker color and
            // any other type uses the highlight color.
            if (!TextUtils.isEmpty(chassisPrice.breakfastName) && !isHourRoom()) {
                TextView breakView = getBedBaseView(chassisPrice.breakfastName);
                if (chassisPrice.breakfastType == 0) {
                    breakView.setTextColor(getContext().getResources().getColor(R.color.black_level_one));
                } else {
                    breakView.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
                }
                breakCancelFl.addView(breakView);
            }
            if (chassisPrice.labels != null && chassisPrice.labels.size() > 0) {
                promotionFl.setVisibility(VISIBLE);
                for (PromotionBean labels : chassisPrice.labels) {
                    TextView textView = getHotelLabelView(labels.getName());
                    textView.setTextColor(getContext().getResources().getColor(R.color.cFFF25555));
                    textView.setBackgroundResource(R.drawable.shape_fffff0f0_round_4);
                    promotionFl.addView(textView);
                }
            } else {
                promotionFl.setVisibility(View.GONE);
            }
            // A cell is always added here, with empty text when no cancel policy exists, so every
            // row has the same number of children in this flow layout.
            if (!TextUtils.isEmpty(chassisPrice.cancelPolicyDesc)) {
                breakCancelFl.addView(getBedBaseView(chassisPrice.cancelPolicyDesc));
            } else {
                breakCancelFl.addView(getBedBaseView(""));
            }

            // Tax text is hidden only when country equals 1 and shown for every other value.
            if (bean.country == 1) {
                taxTv.setVisibility(View.GONE);
            } else {
                taxTv.setVisibility(View.VISIBLE);
            }

            // Integer division by 100 drops the remainder. For example, a price of 25850 displays
            // as 258.
            moneyTv.setText(String.valueOf(bean.layoutPrices.get(i).discountType.price / 100));
            //折扣

            derateTv.setText(getContext().getString(R.string.room_type_hotel_price_discount, bean.symbol,
                    bean.layoutPrices.get(i).avgDiscount / 100));

            // Large amounts get a smaller font: 1000000 or more (10000 after dividing by 100) uses
            // 16 sp, and anything less uses 18 sp.
            moneyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.layoutPrices.get(i).discountType.price >= 1000000 ? 16 : 18);

            // This condition is the inverse of isBookEmpty. Example: stockCount 3 with
            // putawayState 2 fails it, so the row is greyed and shows the booked text.
            if (bean.stockCount > 0 && bean.putawayState <= 1) {
                moneyTv.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
                derateTv.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
                taxTv.setTextColor(getContext().getResources().getColor(R.color.c808080));
                destineTv.setText(getContext().getString(R.string.room_type_hotel_reverse));
                destineTv.setTextColor(getContext().getResources().getColor(R.color.cFF333333));
                destineTv.setBackgroundResource(R.drawable.shape_ffd919_corner_17);
                priceSymbolTv.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));

                ClickUtils.applyPressedViewAlpha(destineTv);
            } else {
                moneyTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
                derateTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
                taxTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
                destineTv.setText(getContext().getString(R.string.room_type_hotel_booked));
                destineTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
                destineTv.setBackgroundResource(R.drawable.shape_e6e6e6_corner_17);
                priceSymbolTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            }
            // An effectively final copy of the loop index, because the lambdas below cannot
            // capture the changing i.
            final int k = i;
            priceModuleLl.setOnClickListener(v -> {

                // The price-level callback fires only for logged-in users, matching the rule that
                // shows the discount line only to them.
                if (mOnHotelListener != null && isLoginState()) {
                    mOnHotelListener.onShowPriceLevel(mPosition, bean.layoutPrices.get(k));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            layoutPriceRl.setOnClickListener(v -> {
                SenCheUtils.appClickCustomize("酒店详情_点击报价信息");
                CommonUtils.onStatisticsEvent(getContext(), "HotelDetail_PriceInfo.Click");
                // Passes the row index k so the detail screen opens on the tapped price rather
                // than on index 0.
                mOnHotelListener.onGoRoomTypeDetail(mPosition, bean, k);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            destineTv.setOnClickListener(v -> {
                if (isBookEmpty(bean)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //快速点击忽略
                if (CommonUtils.isFastClick(1000L)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Once isBookEmpty has returned false, stockCount is positive, so in practice this
                // gate depends on the listener being set.
                if (bean.stockCount != 0 && mOnHotelListener != null) {
                    SenCheUtils.appClickCustomize("酒店详情_点击预订");
                    Map<String, String> map = new HashMap<>();
                    map.put("PriceID", "" + bean.layoutPrices.get(k).price);
                    map.put("BreakfastType", "" + bean.layoutPrices.get(k).breakfastType);
                    map.put("HotelId", "" + bean.layoutBaseInfo.hotelId);

                    MobclickAgent.onEvent(getContext(), "HotelDetail_Booking.Click", map);
                    mOnHotelListener.onGoPlaceOrder(mPosition, bean.layoutPrices.get(k), bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Builds a plain 12 sp secondary-color cell; callers recolor it when needed, as they do for
     * breakfast.
     */
    private TextView getBedBaseView(String tag) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getContext().getResources().getColor(R.color.black_level_two));
        textView.setText(tag);
        return textView;
    }

    /**
     * Bold comes from both fake-bold paint and a bold typeface; setHotelLabels later replaces the
     * typeface per label type, while the paint flag stays set.
     */
    private TextView getHotelLabelView(String tag) {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
        textView.setText(tag);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        return textView;
    }

    //设置房型标签
    private void setHotelLabels(boolean isSIngle) {
        // Limits the room labels to one line with 4 dp spacing, and clears old children first,
        // because this view is reused across binds.
        mAutoLabelLl.setMaxLine(1);
        mAutoLabelLl.setHorizontalSpacing(SizeUtils.dp2px(4));
        mAutoLabelLl.removeAllViews();
        mAutoLabelLl.setVisibility(View.VISIBLE);
        if (mRoomTypeBean.labels != null && mRoomTypeBean.labels.size() > 0) {
            for (PromotionBean labels : mRoomTypeBean.labels) {
                TextView textView = getHotelLabelView(labels.getName());

                // Types other than 100 and 101 take this branch; type 101 takes the next one and
                // only type 100 reaches the final else.
                if (labels.getType() != 100 && labels.getType() != 101) {
                    textView.setTypeface(Typeface.DEFAULT);
                    textView.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
                    textView.setBackgroundResource(R.drawable.shape_40ff5704_round_4);
                } else if (labels.getType() == 101) {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(getContext().getResources().getColor(R.color.black_level_one));
                    textView.setBackgroundResource(R.drawable.shape_efdcbd_round_4);
                } else {
                    textView.setTypeface(Typeface.DEFAULT);
                    textView.setTextColor(getContext().getResources().getColor(R.color.cFF257ED4));
                    textView.setBackgroundResource(R.drawable.shape_40257ed4_round_4);
                }
                mAutoLabelLl.addView(textView);
            }
        }
        // Labels are built first and then hidden as a whole for hour rooms in single-price mode.
        if (isHourRoom() && isSIngle) {
            mAutoLabelLl.setVisibility(View.GONE);
        }
    }

    //设置早餐、床型、面积、入住人数标签
    private void setRoomLabelData(boolean isSingle) {
        // Adds cells in a fixed order: breakfast (single-price, non-hour only), bed, area, then
        // people count (non-hour only), capped at two lines. In single-price mode the top margin
        // is 4 dp; in multi-price mode it is 4 dp for hour or team rooms and 8 dp otherwise.
        mSaleFl.removeAllViews();
        mSaleFl.setMaxLine(2);
        if (isSingle) {
            // Single-price mode reads only the first price entry for breakfast.
            RoomTypeBean.LayoutPrice chassisPrice = mRoomTypeBean.layoutPrices.get(0);
            if (!isHourRoom() && !TextUtils.isEmpty(chassisPrice.breakfastName)) {
                TextView breakView = getBedBaseView(chassisPrice.breakfastName);
                if (chassisPrice.breakfastType == 0) {
                    breakView.setTextColor(getContext().getResources().getColor(R.color.c808080));
                } else {
                    breakView.setTextColor(getContext().getResources().getColor(R.color.cFF8B00));
                }
                mSaleFl.addView(breakView);
            }
            setViewTopMargin(mSaleFl, 4);
        } else {
            //其他
            if (isHourRoom() || isTeamRoom()) {
                setViewTopMargin(mSaleFl, 4);
            } else {
                setViewTopMargin(mSaleFl, 8);
            }
        }

        if (!TextUtils.isEmpty(mRoomTypeBean.bedDesc)) {

            mSaleFl.addView(getBedBaseView(mRoomTypeBean.bedDesc));
        }
        if (!TextUtils.isEmpty(mRoomTypeBean.areaDesc)) {

            mSaleFl.addView(getBedBaseView(mRoomTypeBean.areaDesc));
        }
        // The people count is always added for non-hour rooms, even when bed and area are empty.
        if (!isHourRoom()) {
            mSaleFl.addView(getBedBaseView(getContext().getString(R.string.room_type_hotel_people_num,
                    mRoomTypeBean.layoutBaseInfo.peopleNum)));
        }
    }

    //设置入住时间 入住几小时
    private void setCheckInLabels(boolean isSingle) {
        // Both views are cleared and hidden up front, so only hour rooms can end up showing
        // check-in text.
        mCheckInTime.setText("");
        mCheckInTime.setVisibility(View.GONE);
        mCheckInHours.setText("");
        mCheckInHours.setVisibility(View.GONE);
        if (isHourRoom()) {
            RoomTypeBean.LayoutPrice chassisPrice = mRoomTypeBean.layoutPrices.get(0);

            if (!TextUtils.isEmpty(chassisPrice.checkTime)) {
                mCheckInTime.setText(getContext().getString(R.string.hotel_check_in_time, chassisPrice.checkTime));
                mCheckInTime.setVisibility(View.VISIBLE);
            } else {
                mCheckInTime.setText("");
                mCheckInTime.setVisibility(View.GONE);
            }
            //单价格时显示入住时长
            if (isSingle) {
                if (chassisPrice.checkHour != 0) {
                    mCheckInHours.setText(getContext().getString(R.string.hotel_check_in_hours, chassisPrice.checkHour));
                    mCheckInHours.setVisibility(View.VISIBLE);
                } else {
                    mCheckInHours.setText("");
                    mCheckInHours.setVisibility(View.GONE);
                }
            }
        }
    }

    //设置取消规则
    private void setHotelCancelRule() {
        // The text is still updated from price entry 0 while the view is hidden in multi-price
        // mode.
        mCancelStateTv.setVisibility(isSinglePrice() ? View.VISIBLE : View.GONE);
        RoomTypeBean.LayoutPrice chassisPrice = mRoomTypeBean.layoutPrices.get(0);
        if (!TextUtils.isEmpty(chassisPrice.cancelPolicyDesc)) {
            mCancelStateTv.setText(chassisPrice.cancelPolicyDesc);
        } else {
            mCancelStateTv.setText("");
        }
    }

    //设置剩余房间数提示
    private void setRemainRoomNum() {
        // The remaining-rooms hint appears only for a stock of 1 or 2, and is then suppressed when
        // putawayState is above 1 or there is no price. Hour rooms hide both variants, team rooms
        // keep only the Big variant, and other rooms keep only the small one. Example: stockCount
        // 2, putawayState 0, ordinary room: the small hint shows and the Big one is hidden.
        if (mRoomTypeBean.stockCount > 0 && mRoomTypeBean.stockCount <= 2) {
            mRemainRoomTv.setVisibility(VISIBLE);
            mRemainRoomTvBig.setVisibility(VISIBLE);
            mRemainRoomLl.setVisibility(VISIBLE);
            mRemainRoomLlBig.setVisibility(VISIBLE);
            mRemainRoomTv.setText(getContext().getString(R.string.room_type_hotel_remain_rooms, mRoomTypeBean.stockCount));
            mRemainRoomTvBig.setText(getContext().getString(R.string.room_type_hotel_remain_rooms, mRoomTypeBean.stockCount));
        } else {
            mRemainRoomTv.setVisibility(GONE);
            mRemainRoomLl.setVisibility(GONE);
            mRemainRoomTvBig.setVisibility(GONE);
            mRemainRoomLlBig.setVisibility(GONE);
        }
        if (mRoomTypeBean.putawayState > 1
                ||
                isNoPrice) {
            mRemainRoomTv.setVisibility(GONE);
            mRemainRoomLl.setVisibility(GONE);
            mRemainRoomTvBig.setVisibility(GONE);
            mRemainRoomLlBig.setVisibility(GONE);
        }
        if (isHourRoom()) {
            mRemainRoomTv.setVisibility(GONE);
            mRemainRoomTvBig.setVisibility(GONE);
            mRemainRoomLl.setVisibility(GONE);
            mRemainRoomLlBig.setVisibility(GONE);
        } else if (isTeamRoom()) {
            mRemainRoomTv.setVisibility(GONE);
            mRemainRoomLl.setVisibility(GONE);
        } else {
            mRemainRoomTvBig.setVisibility(GONE);
            mRemainRoomLlBig.setVisibility(GONE);
        }
    }

    private void setViewTopMargin(View v, int dp) {
        // The cast requires the view's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        lp.topMargin = UIsUtils.dipToPx(dp);
        v.setLayoutParams(lp);
    }

    private void setViewHolderHeight(int dp) {
        // The placeholder must sit directly in a ConstraintLayout for this cast; the height in dp
        // is converted to pixels.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mViewHolder.getLayoutParams();
        lp.height = UIsUtils.dipToPx(dp);
        mViewHolder.setLayoutParams(lp);
    }

    //跳转酒店大图集合
    private void startHotelDetailPhotosActivity(View ivView) {
        // Fast repeat taps return before any analytics are sent.
        if (CommonUtils.isFastClick())
            return;
        SenCheUtils.appClickCustomize("酒店详情_点击房型图片");
        MobclickAgent.onEvent(getContext(), "HotelDetail_RoomPic.Click");
        HouseAlbumsCategoryItem item;
        ArrayList<HouseAlbumsCategoryItem.ImageVOS> hotelPhotos = new ArrayList<>();
        // With no image URLs, the gallery receives one entry built from the cover image; otherwise
        // it receives one entry per URL, in list order.
        if (mRoomTypeBean.layoutBaseInfo.imageUrls == null || mRoomTypeBean.layoutBaseInfo.imageUrls.size() <= 0) {
            item = new HouseAlbumsCategoryItem();
            HouseAlbumsCategoryItem.ImageVOS imageVO = item.new ImageVOS();
            imageVO.setStartPrice(mRoomTypeBean.layoutPrices.get(0).discountType.price);
            imageVO.setInfo(mRoomTypeBean.layoutBaseInfo.owsName);
            imageVO.setUrl(mRoomTypeBean.layoutBaseInfo.coverImageUrl);
            imageVO.setHotelId(mRoomTypeBean.layoutBaseInfo.hotelId);
            imageVO.setLayoutId(mRoomTypeBean.layoutBaseInfo.id);
            hotelPhotos.add(imageVO);
        } else {
            for (String url : mRoomTypeBean.layoutBaseInfo.imageUrls) {
                item = new HouseAlbumsCategoryItem();
                HouseAlbumsCategoryItem.ImageVOS imageVO = item.new ImageVOS();
                // Every entry carries the first price entry's discounted price as its start price.
                imageVO.setStartPrice(mRoomTypeBean.layoutPrices.get(0).discountType.price);
                imageVO.setInfo(mRoomTypeBean.layoutBaseInfo.owsName);
                imageVO.setUrl(url);
                imageVO.setHotelId(mRoomTypeBean.layoutBaseInfo.hotelId);
                imageVO.setLayoutId(mRoomTypeBean.layoutBaseInfo.id);
                hotelPhotos.add(imageVO);
            }
        }
        // Opens the gallery at index 0 and passes the tapped image view along with the list.
        HotelDetailPhotosActivity.startActivityGallery(getContext(), hotelPhotos, 0, ivView);
    }

    private boolean isHourRoom() {
        return mRoomType == RoomTypeView.TYPE_HOUR_ROOM;
    }

    private boolean isTeamRoom() {
        return mRoomType == RoomTypeView.TYPE_TEAM_ROOM;
    }

    private boolean isLoginState() {
        // Logged in means the stored user info string is non-empty; null or empty means logged
        // out.
        return !TextUtils.isEmpty(UserCenter.getInstance(getContext()).getUserInfo());
    }

    private boolean isSinglePrice() {
        return mPriceType == 2;
    }

    private boolean isBookEmpty(RoomTypeBean item) {
        // A room cannot be booked when stock is zero or negative, or when putawayState is above 1.
        // Example: stockCount 5 with putawayState 2 returns true.
        return item.stockCount <= 0 || item.putawayState > 1;
    }
}
