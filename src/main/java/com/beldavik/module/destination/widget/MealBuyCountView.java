/*
 * Builds one quantity row per price type and keeps the rows consistent with each other. setData
 * creates the rows, and each row's text change calls updateChildView, which re-sums the counts,
 * posts the total money on the EventBus and limits the rows' add buttons. getOrderInput reads the
 * rows back into a new order bean. Adult, senior and single-price rows share one cap, mMaxBuyNum,
 * while child, baby and other rows are not counted toward it. setOrderBean must be called before
 * setData, because setData reads mOrderBean.isFirst to decide whether to prefill row counts.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.event.PlayMoneyEvent;
import com.beldavik.model.play.PlayOrderInputBean;
import com.beldavik.model.play.TicketPriceModel;
import com.beldavik.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 去哪儿玩-内容详情购买数量
 */
public class MealBuyCountView extends LinearLayout {
    private LinearLayout mBodyLayout;
    private PlayOrderInputBean mOrderBean;
    /**
     * Counts only the capped rows (adult, oldman, price) and is recomputed on every
     * updateChildView; it stays 0 until setData adds a row.
     */
    private int mSum = 0;//数量总和
    /**
     * True unless the first price code is "price"; it only chooses the wording of the limit toast.
     */
    private boolean isPersonType;
    private int mMaxBuyNum;
    private int mMinBuyNum;
    private Context mContext;

    public MealBuyCountView(Context context) {
        this(context, null);
    }

    public MealBuyCountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MealBuyCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Maps a price code to the matching count in mOrderBean for prefilling; any code outside the
     * four known ones reads otherNum.
     */
    private int getChildNum(TicketPriceModel.TicketPriceTypeInfoModel ticketPriceType) {
        if ("adult".equals(ticketPriceType.getPriceCode())) {
            return mOrderBean.adultNum;
        } else if ("children".equals(ticketPriceType.getPriceCode())) {
            return mOrderBean.childrenNum;
        } else if ("oldman".equals(ticketPriceType.getPriceCode())) {
            return mOrderBean.oldmanNum;
        } else if ("baby".equals(ticketPriceType.getPriceCode())) {
            return mOrderBean.babyNum;
        } else {
            return mOrderBean.otherNum;
        }
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_meal_count, this, true);
        mBodyLayout = findViewById(R.id.body_layout);
    }

    /**
     * Decides which rows count toward the shared cap: adult, oldman and "price" do, all other
     * codes do not.
     */
    private boolean isNeedBoolean(MealBuyCountChildView child) {
        return "adult".equals(child.getPriceCode()) || "oldman".equals(child.getPriceCode()) || "price".equals(child.getPriceCode());
    }

    /**
     * Recomputes totals from every row; isShow allows the limit toast, so setup passes false and
     * only edits to capped rows can show it.
     */
    private void updateChildView(boolean isShow) {
        mSum = 0;//重置总和
        long mMoney = 0;
        for (int i = 0; i < mBodyLayout.getChildCount(); i++) {
            MealBuyCountChildView child = (MealBuyCountChildView) mBodyLayout.getChildAt(i);
            if (isNeedBoolean(child)) {
                mSum += child.getCount();
            }
            // Money is summed over all rows, capped or not, and the event is posted even when the
            // total is 0.
            mMoney += child.getMoney();
        }
        EventBus.getDefault().post(new PlayMoneyEvent(mMoney));
        // The toast fires only when the sum reaches the cap exactly, not when it is above it.
        if (mSum == mMaxBuyNum && isShow) {
            if (isPersonType) {
                ToastUtils.showShort("成人（老人）总数量不得大于" + mMaxBuyNum);
            } else {
                ToastUtils.showShort("购买数量不得大于" + mMaxBuyNum);
            }
        }
        // Example: with cap 5, adult 3 and oldman 2 give sum 5, so add is disabled and each capped
        // row's max drops to its own count (3 and 2). With a sum of 4, both rows get max 5 again.
        boolean isAddEnable = mSum >= mMaxBuyNum ? false:true;
        for (int i = 0; i < mBodyLayout.getChildCount(); i++) {
            MealBuyCountChildView child = (MealBuyCountChildView) mBodyLayout.getChildAt(i);
            if (isNeedBoolean(child)) {
                child.mAddReduceView.setAddEnable(isAddEnable);
                if (!isAddEnable) {//设置不可加时，不能输入数量超过当前值
                    child.mAddReduceView.setMax(child.mAddReduceView.getNum());
                } else {
                    child.mAddReduceView.setMax(mMaxBuyNum);
                }
            }
        }
    }

    public int getMaxBuyNum() {
        return mMaxBuyNum;
    }

    public int getMinBuyNum() {
        return mMinBuyNum;
    }

    /**
     * Builds a fresh bean from the current rows, and isFirst is set only when at least one row
     * exists. A code seen twice keeps the last row's count, and all unknown codes overwrite the
     * single otherNum.
     */
    public PlayOrderInputBean getOrderInput() {
        PlayOrderInputBean mOrder = new PlayOrderInputBean();
        for (int i = 0; i < mBodyLayout.getChildCount(); i++) {
            mOrder.isFirst = true;
            MealBuyCountChildView child = (MealBuyCountChildView) mBodyLayout.getChildAt(i);
            if ("adult".equals(child.getPriceCode())) {
                mOrder.adultNum = child.getCount();
            } else if ("children".equals(child.getPriceCode())) {
                mOrder.childrenNum = child.getCount();
            } else if ("oldman".equals(child.getPriceCode())) {
                mOrder.oldmanNum = child.getCount();
            } else if ("baby".equals(child.getPriceCode())) {
                mOrder.babyNum = child.getCount();
            } else {
                mOrder.otherNum = child.getCount();
            }
        }
        return mOrder;
    }

    public int getSum() {
        return mSum;
    }

    public boolean isPersonType() {
        return isPersonType;
    }

    /**
     * Rebuilds all rows. A null or empty price list hides the whole view and leaves the previous
     * min, max and person type unchanged.
     */
    public void setData(TicketPriceModel ticketPrice) {
        mBodyLayout.removeAllViews();
        if (ticketPrice == null || ticketPrice.getPrices() == null || ticketPrice.getPrices().isEmpty()) {
            //没有价格项时不显示
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mMinBuyNum = ticketPrice.getMinBuyNum();
        mMaxBuyNum = ticketPrice.getMaxBuyNum();
        for (int i = 0; i < ticketPrice.getPrices().size(); i++) {
            TicketPriceModel.TicketPriceTypeInfoModel ticketPriceType = ticketPrice.getPrices().get(i);
            if (i == 0) {
                isPersonType = !"price".equals(ticketPriceType.getPriceCode());
            }
            // Single-supplement entries get no row, so they never count toward the sum or the
            // money.
            if (!"single_supplement".equals(ticketPriceType.getPriceCode())) {
                MealBuyCountChildView childView = new MealBuyCountChildView(mContext);
                childView.setData(ticketPriceType, mMinBuyNum);
                if (mOrderBean.isFirst) {
                    childView.setNum(getChildNum(ticketPriceType));
                }
                childView.setTextChangeListener(new MealBuyCountChildView.ITextChangeListener() {
                    @Override
                    public void onTextChange() {
                        // Only edits to capped rows may show the limit toast.
                        updateChildView(isNeedBoolean(childView));
                    }
                });
                mBodyLayout.addView(childView);
                // Runs after each added row, so the money event and add limits are current even
                // while the list is still being built.
                updateChildView(false);
            }
        }
    }

    public void setOrderBean(PlayOrderInputBean orderBean) {
        mOrderBean = orderBean;
    }
}
