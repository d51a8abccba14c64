/*
 * Shows one ticket price type as a row with its name, price, description and an add/reduce
 * counter, and reports quantity changes to a single listener. setData fills the row and sets the
 * counter's starting value and bounds from the price code. getCount, getMoney and getPriceCode
 * then let the caller total the order. dispatchTouchEvent decides whether the parent may take over
 * a gesture, so small touches stay with the counter while larger drags go to the parent.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.play.TicketPriceModel;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;

public class MealBuyCountChildView extends LinearLayout {
    public AddReduceView mAddReduceView;
    private TextView mTitleView;
    private Context mContext;
    /**
     * Unit price in hundredths of the currency, as the model gives it.
     */
    private long price;
    private String mPriceCode;
    public ITextChangeListener mListener;
    private float xLast;
    private float yLast;
    private TextView mDescTv;


    public MealBuyCountChildView(Context context) {
        this(context, null);
    }

    public MealBuyCountChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MealBuyCountChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_meal_child_count, this, true);
        mTitleView = findViewById(R.id.title_tv);
        mDescTv = findViewById(R.id.desc_tv);
        mAddReduceView = findViewById(R.id.add_reduce_view);
        mAddReduceView.getNumEt().setPadding(0, 0, 0, 0);
        mAddReduceView.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();

                float deltaX = Math.abs(x - xLast);
                float deltaY = Math.abs(y - yLast);
                // A drag of at least 3dp on either axis hands the gesture back to the parent so it
                // can scroll; smaller moves keep the parent from intercepting.
                if (deltaX >= SizeUtils.dp2px(3)
                        || deltaY >= SizeUtils.dp2px(3)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the gesture, so the parent can intercept again on the
                // next one.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setData(TicketPriceModel.TicketPriceTypeInfoModel bean, int adult) {
        price = bean.getPrice();
        mPriceCode = bean.getPriceCode();
        String money = CommonUtils.doubleToString(bean.getPrice() / 100.0, "#.##");
        // Price is in hundredths: 5000 shows as ¥50 and 1250 as ¥12.5.
        mTitleView.setText(String.format("%s: ¥%s", bean.getPriceName(), money));
        mDescTv.setText(bean.getPriceDesc());
        mAddReduceView.setMin(0);
        // Adult and base price types start at the adult count, and the base price type also cannot
        // go below it. Both keep the counter's existing maximum, while every other type starts at
        // 0 with a cap of 999.
        if ("adult".equals(bean.getPriceCode())
                || "price".equals(bean.getPriceCode())) {
            mAddReduceView.setNumEt(adult);
            if ("price".equals(bean.getPriceCode())) {
                mAddReduceView.setMin(adult);
            }
        } else  {
            mAddReduceView.setNumEt(0);
            mAddReduceView.setMax(999);
        }
        // Each setData installs a new counter listener. Only number changes are forwarded; hitting
        // the minimum or maximum is ignored.
        mAddReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
            @Override
            public void onGetMin(int seat) {

            }

            @Override
            public void onGetMax(int seat) {

            }

            @Override
            public void onGetNum(int seat) {
                if (mListener != null)
                    mListener.onTextChange();
            }
        });
    }

    public void setNum(int num) {
        mAddReduceView.setNumEt(num);
    }

    /**
     * Quantity times unit price in hundredths, computed as a long: 3 tickets at 5000 give 15000.
     */
    public long getMoney() {
        return mAddReduceView.getNum() * price;
    }

    public int getCount() {
        return mAddReduceView.getNum();
    }

    public void setTextChangeListener(ITextChangeListener textChangeListener) {
        mListener = textChangeListener;
    }

    public interface ITextChangeListener {
        void onTextChange();
    }

    public String getPriceCode() {
        return mPriceCode;
    }
}
