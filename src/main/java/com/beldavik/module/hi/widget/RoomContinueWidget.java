/*
 * Renders one room type of the online stay-extension screen: a cover image, name, low-stock
 * notice, bed/area/occupancy tags, room labels, and one row for each rate plan. setRoomData fills
 * every part from a RoomTypeBean, and the index of the chosen plan is kept in mCurrentPrice. A
 * row's checkbox moves the selection and asks the hosting HotelNewContinuedActivity to make a
 * request. The row body reports the tap to that activity, and the price area opens a dialog that
 * itemises the discount. The click handlers cast the widget's context to
 * HotelNewContinuedActivity, so the widget must be placed in that activity.
 */
package com.beldavik.module.hi.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.PromotionBean;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.module.hi.activity.HotelNewContinuedActivity;
import com.beldavik.module.hotel.widget.FillMoneyDetailItemView;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 在线续住 --- 房型下各个房价计划
 */
public class RoomContinueWidget extends FrameLayout {

    private ImageView mHotelPicIv;
    private TextView mRoomNameTv;
    private TextView mRemainRoomTv;
    private FlowLayout mAutoLabelLl;
    private FlowLayout mSaleFl;
    private LinearLayout mPriceItemLl;
    private LinearLayout mRemainRoomLl;

    /**
     * Copied from the bean in setRoomData; when true, setRemainRoomNum hides the low-stock notice.
     */
    private boolean isNoPrice;
    /**
     * Number of nights; the discount dialog uses it in the total's label and to work out the daily
     * average.
     */
    private int mRoomNights = 1;
    /**
     * Holds the index of the selected rate plan in roomType.layoutPrices, not an amount; 0 selects
     * the first plan.
     */
    private int mCurrentPrice = 0;
    /**
     * The bean last passed to setRoomData. Every fill helper reads it, so it must be set before
     * they run.
     */
    RoomTypeBean roomType;

    public RoomContinueWidget(@NonNull Context context) {
        this(context, null);
    }

    public RoomContinueWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomContinueWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_room_continue, this, true);
        mHotelPicIv = findViewById(R.id.hotel_pic_iv);
        mRoomNameTv = findViewById(R.id.room_name_tv);
        mRemainRoomTv = findViewById(R.id.remain_room_tv);
        mAutoLabelLl = findViewById(R.id.auto_ll);
        mPriceItemLl = findViewById(R.id.item_price_ll);
        mSaleFl = findViewById(R.id.sale_fl);
        mRemainRoomLl = findViewById(R.id.remain_room_ll);
    }

    /**
     * Returns the selected plan's index (for example 2 for the third row), not its price.
     */
    public int getSelectPrice(){
        return mCurrentPrice;
    }

    /**
     * A null bean leaves the widget unchanged. Otherwise it rebuilds every part of the view, so
     * calling it again replaces the old rows and labels instead of adding to them.
     */
    public void setRoomData(RoomTypeBean roomType, int roomNights) {
        if (roomType == null) return;
        isNoPrice = roomType.isNoPrice();
        // Each new bind selects the first plan again, even if another plan was chosen for the
        // previous bean.
        mCurrentPrice = 0;
        mRoomNights = roomNights;
        this.roomType = roomType;
        mRoomNameTv.setText(roomType.layoutBaseInfo.owsName);
        LyGlideUtils.loadRoundCornerImage(this.roomType.layoutBaseInfo.coverImageUrl, mHotelPicIv, R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(84), SizeUtils.dp2px(100));
        setRemainRoomNum();
        setRoomLabelData();
        setHotelLabels();
        addLayoutPrices(this.roomType);
    }


    /**
     * 计算剩余房量
     */
    private void setRemainRoomNum() {
        // The notice is shown only for a stock of 1 or 2; a stock of 0, a negative stock or 3 and
        // more hide it.
        if (roomType.stockCount > 0 && roomType.stockCount <= 2) {
            mRemainRoomTv.setVisibility(VISIBLE);
            mRemainRoomLl.setVisibility(VISIBLE);
            mRemainRoomTv.setText(getContext().getString(R.string.room_type_hotel_remain_rooms, roomType.stockCount));
        } else {
            mRemainRoomTv.setVisibility(GONE);
            mRemainRoomLl.setVisibility(GONE);
        }
        // Runs after the stock check and overrides it: when putawayState is above 1 or there is no
        // price, the notice is hidden whatever the stock is.
        if (roomType.putawayState > 1||isNoPrice) {
            mRemainRoomTv.setVisibility(GONE);
            mRemainRoomLl.setVisibility(GONE);
        }
    }

    /**
     * 等设置特色标签和标签数据
     */
    private void setRoomLabelData() {
        mSaleFl.removeAllViews();
        // Tags past the second line are not shown.
        mSaleFl.setMaxLine(2);
        if (!TextUtils.isEmpty(roomType.bedDesc))
            mSaleFl.addView(getBedBaseView(roomType.bedDesc));
        if (!TextUtils.isEmpty(roomType.areaDesc))
            mSaleFl.addView(getBedBaseView(roomType.areaDesc));
        // The occupancy tag is always added, while the bed and area tags are added only when their
        // text is non-empty.
        mSaleFl.addView(getBedBaseView(getContext().getString(R.string.room_type_hotel_people_num, roomType.layoutBaseInfo.peopleNum)));
    }

    /**
     * Builds the plain 12sp black text view used for the room tags and also for the breakfast and
     * cancel-policy lines of each rate row.
     */
    private TextView getBedBaseView(String text) {
        TextView bedTv = new TextView(getContext());
        bedTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bedTv.setTextColor(getContext().getResources().getColor(R.color.black_level_one));
        bedTv.setText(text);
        return bedTv;
    }

    /**
     * 设置酒店产品标签
     */
    private void setHotelLabels() {
        // Limits room labels to one line with 4dp between them; the container is cleared and shown
        // again even when there are no labels.
        mAutoLabelLl.setMaxLine(1);
        mAutoLabelLl.setHorizontalSpacing(SizeUtils.dp2px(4));
        mAutoLabelLl.removeAllViews();
        mAutoLabelLl.setVisibility(VISIBLE);
        if (roomType.labels != null && roomType.labels.size() > 0) {
            for (PromotionBean promotionBean : roomType.labels) {
                TextView hotelLabel = getHotelLabelView(promotionBean.getName());
                if (promotionBean.getType() != 100) { //类型100的标签使用蓝色样式
                    hotelLabel.setTextColor(getContext().getResources().getColor(R.color.cFFF25555));
                    hotelLabel.setBackgroundResource(R.drawable.shape_fffff0f0_round_4);
                } else {
                    hotelLabel.setTextColor(getContext().getResources().getColor(R.color.cFF5986B3));
                    hotelLabel.setBackgroundResource(R.drawable.shape_fff0f7ff_round_4);
                }
                mAutoLabelLl.addView(hotelLabel);
            }
        }
    }

    /**
     * Builds the bold, centred 10sp chip with 5dp by 2dp padding; callers set its colours and
     * background.
     */
    private TextView getHotelLabelView(String labels) {
        TextView lableGift = new TextView(getContext());
        lableGift.getPaint().setFakeBoldText(true);
        lableGift.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        lableGift.setGravity(Gravity.CENTER);
        lableGift.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
        lableGift.setText(labels);
        lableGift.setTypeface(Typeface.DEFAULT_BOLD);
        return lableGift;
    }

    /**
     * 为不同的房价计划添加不同的视图
     *
     */
    private void addLayoutPrices(final RoomTypeBean bean) {
        // Removing the old rows first keeps the rows matched one-to-one with layoutPrices, which
        // resetLayoutPrice depends on.
        mPriceItemLl.removeAllViews();
        for (int i = 0; i < bean.layoutPrices.size(); i++) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_room_continue_price, null);
            TextView popNameTv = view.findViewById(R.id.pop_name);
            TextView moneyTv = view.findViewById(R.id.money_tv);
            TextView taxTv = view.findViewById(R.id.tax_tv);
            TextView derateTv = view.findViewById(R.id.derate_tv);
            ImageView chooseIv = view.findViewById(R.id.destine_tv);
            RelativeLayout wholeRv = view.findViewById(R.id.layout_price_rl);
            FlowLayout flBreakfast = view.findViewById(R.id.fl_break_2_cancel);
            FlowLayout flPromotion = view.findViewById(R.id.fl_promotion);
            TextView tvDivider = view.findViewById(R.id.tv_divider_line);
            LinearLayout llPriceModule = view.findViewById(R.id.ll_price_module);

            // The click listeners capture this copy of the loop index to know which plan they
            // belong to.
            final int pos = i;
            mPriceItemLl.addView(view);
            if (i == bean.layoutPrices.size() - 1) {
                tvDivider.setVisibility(GONE);//最后一个不显示横线
            }

            derateTv.setVisibility(VISIBLE);

            RoomTypeBean.LayoutPrice layoutPrice = bean.layoutPrices.get(i);

            popNameTv.setText(layoutPrice.discountType.desc);

            flBreakfast.removeAllViews();
            if (!TextUtils.isEmpty(layoutPrice.breakfastName)) {
                TextView tvBreakfast = getBedBaseView(layoutPrice.breakfastName);
                // A breakfastType of 0 shows in the normal black; any other value shows in the
                // orange colour.
                if (layoutPrice.breakfastType == 0) {
                    tvBreakfast.setTextColor(getContext().getResources().getColor(R.color.black_level_one));
                } else {
                    tvBreakfast.setTextColor(getContext().getResources().getColor(R.color.cFF8B00));
                }
                flBreakfast.addView(tvBreakfast);
            }

            //房价促销标签
            List<PromotionBean> promotionList = layoutPrice.labels;
            // A rate with no labels hides its promotion row entirely instead of leaving it empty.
            if (promotionList != null && promotionList.size() > 0) {
                flPromotion.setVisibility(VISIBLE);
                for (PromotionBean promotion : layoutPrice.labels) {
                    TextView tvPromotion = getHotelLabelView(promotion.getName());
                    tvPromotion.setTextColor(getContext().getResources().getColor(R.color.cFFF25555));
                    tvPromotion.setBackgroundResource(R.drawable.shape_fffff0f0_round_4);
                    flPromotion.addView(tvPromotion);
                }

            } else {
                flPromotion.setVisibility(GONE);
            }

            //取消政策
            if (!TextUtils.isEmpty(layoutPrice.cancelPolicyDesc)) {
                TextView tvCancelPolicy = getBedBaseView(layoutPrice.cancelPolicyDesc);
                flBreakfast.addView(tvCancelPolicy);
            } else {
                // When there is no cancel policy, an empty text view is still added.
                TextView tvCancelPolicy = getBedBaseView("");
                flBreakfast.addView(tvCancelPolicy);
            }
            // The tax note is hidden when country is 1 and shown for any other value.
            if (bean.country == 1) {
                taxTv.setVisibility(GONE);
            } else {
                taxTv.setVisibility(VISIBLE);
            }

            if (pos == mCurrentPrice) {
                chooseIv.setImageResource(R.drawable.ic_check_selected);
            } else {
                chooseIv.setImageResource(R.drawable.ic_check_unselect);
            }
            // Integer division drops the last two digits, so a price of 12950 is shown as 129.
            moneyTv.setText(String.valueOf(bean.layoutPrices.get(pos).discountType.price / 100L));
            derateTv.setText(getContext().getString(R.string.room_type_hotel_price_discount, "¥", bean.layoutPrices.get(pos).avgDiscount / 100L));

            // Once the price reaches 1000000, which is 10000 after dividing by 100, the amount
            // drops from 18sp to 16sp.
            moneyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.layoutPrices.get(pos).discountType.price >= 1000000L ?
                    16 : 18);
            chooseIv.setImageResource(pos == mCurrentPrice ? R.drawable.ic_check_selected : R.drawable.ic_check_unselect);

            // Tapping the price area opens the discount breakdown for this plan.
            llPriceModule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiscountDialog(bean.layoutPrices.get(pos));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Tapping the row body only reports the bean and index to the activity; it does not
            // change the selection here.
            wholeRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HotelNewContinuedActivity) getContext()).onRoomClick(bean, pos);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            chooseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsUtils.appClick("在线续住", "房价计划选择");
                    // The checkbox images are redrawn before the index is stored, and the activity
                    // request then gets this plan's price code, promotion id and promotion type as
                    // strings.
                    resetLayoutPrice(pos);
                    mCurrentPrice = pos;
                    ((HotelNewContinuedActivity) getContext()).doRequest(String.valueOf(bean.layoutPrices.get(pos).priceCodeId), String.valueOf(bean.layoutPrices.get(pos).promotionId), String.valueOf(bean.layoutPrices.get(pos).promotionType));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Assumes each child of mPriceItemLl is an inflated rate row that has the destine_tv image;
     * only index pos gets the selected icon.
     */
    private void resetLayoutPrice(int pos) {
        int childCount = mPriceItemLl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mPriceItemLl.getChildAt(i);
            ImageView chooseIv = view.findViewById(R.id.destine_tv);
            chooseIv.setImageResource(i == pos ? R.drawable.ic_check_selected : R.drawable.ic_check_unselect);
        }
    }

    @FastClickFilter
    private void showDiscountDialog(RoomTypeBean.LayoutPrice layoutPrice) {
        // Returns without a dialog when the plan or its discount list is missing or empty.
        if (layoutPrice == null || layoutPrice.discountDetail == null || layoutPrice.discountDetail.size() == 0)
            return;
        TripTypeDialog triptypeDialog = new TripTypeDialog(getContext());
        triptypeDialog.setTitle("已减金额说明");
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Summed in an int from each entry's price, then shown with cents kept.
        int totalDiscount = 0;
        for (int i = 0; i < layoutPrice.discountDetail.size(); i++) {
            RoomTypeBean.DiscountPriceBean discount = layoutPrice.discountDetail.get(i);
            totalDiscount += discount.price;
            // The first line gets an 8dp left margin and later lines get 12dp.
            if (i == 0) {
                linearLayout.addView(getPriceItemView(!TextUtils.isEmpty(discount.desc) ? discount.desc : "",
                        "-¥" + CommonUtils.doubleToString(discount.price / 100.0, "#.##"), false, 8, 0));
            } else {
                linearLayout.addView(getPriceItemView(!TextUtils.isEmpty(discount.desc) ? discount.desc : "",
                        "-¥" + CommonUtils.doubleToString(discount.price / 100.0, "#.##"), false, 12, 0));
            }
        }
        linearLayout.addView(getPriceItemDivider());
        // The total and the daily average keep their cents and are shown with up to two
        // decimals, like the per-item lines. For example, 1250 shows as ¥12.5.
        linearLayout.addView(getPriceItemView(mRoomNights + "晚共减:", "¥" + CommonUtils.doubleToString(totalDiscount / 100.0, "#.##"), true, 12, 0));
        // The daily average appears only for stays of more than one night, so it never divides by
        // a night count of 0.
        if (mRoomNights > 1) {
            linearLayout.addView(getPriceItemView("日均已减:", "¥" + CommonUtils.doubleToString(totalDiscount / 100.0 / mRoomNights, "#.##"), true, 4, 0));
        }
        triptypeDialog.setShowView(linearLayout);
        triptypeDialog.show();
    }


    private View getPriceItemDivider() {
        View divider = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(1));
        divider.setLayoutParams(layoutParams);
        // The margin is set on the params object after it has been attached, and the divider uses
        // that same object.
        layoutParams.topMargin = UIsUtils.dipToPx(12);
        divider.setBackgroundColor(getContext().getResources().getColor(R.color.cF8F8F8));
        return divider;
    }

    /**
     * Builds one label–amount row of the dialog, using the given boldness and left and right
     * margins.
     */
    private FillMoneyDetailItemView getPriceItemView(String name, String price, boolean setTextBold, int leftMargin, int rightMargin) {
        FillMoneyDetailItemView fillMoneyDetailItemView = new FillMoneyDetailItemView(getContext());
        fillMoneyDetailItemView.setFontBold(setTextBold);
        fillMoneyDetailItemView.setDetailName(name);
        fillMoneyDetailItemView.setTotalMoney(price);
        fillMoneyDetailItemView.setLayoutMargin(leftMargin, rightMargin);
        return fillMoneyDetailItemView;
    }
}
