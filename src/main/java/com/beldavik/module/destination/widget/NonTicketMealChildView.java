/*
 * One cell of a price calendar, showing a date with its weekday and a price. setData builds the
 * date label from the bean's date and weekday, then picks the adult price when the goods unit is
 * "人" and the first price otherwise. dispatchTouchEvent records where a touch began and, while a
 * move stays under 3dp on both axes, asks the parent not to intercept; it releases that request on
 * a larger move, on up or on cancel.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.PriceCalendarListBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;

public class NonTicketMealChildView extends LinearLayout {

    private TextView mMoneyTv;
    private TextView mDateTv;


    private Context mContext;

    public NonTicketMealChildView(Context context) {
        this(context, null);
    }

    public NonTicketMealChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketMealChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_choose_meal_child, this, true);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        mDateTv = (TextView) findViewById(R.id.choose_date_tv);
    }

    /**
     * 周  1 周一 2 周二 。。。
     *
     * @param dayOfWeek 1 周一 ... 7 周日
     */
    private String getWeek(int dayOfWeek) {
        // Values outside 1 to 7 return an empty string, which leaves a trailing space after the
        // date in setData.
        String week = "";
        switch (dayOfWeek) {
            case 1:
                week += "周一";
                break;
            case 2:
                week += "周二";
                break;
            case 3:
                week += "周三";
                break;
            case 4:
                week += "周四";
                break;
            case 5:
                week += "周五";
                break;
            case 6:
                week += "周六";
                break;
            case 7:
                week += "周日";
                break;
            default:
                break;
        }
        return week;
    }

    /**
     * Position of the last ACTION_DOWN, in this view's coordinates; every move is measured from
     * here, not from the previous move.
     */
    private float xLast;
    private float yLast;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x, dx;
        float y, dy;
        // The action is compared without masking, so secondary-pointer events match no case and
        // only pass through.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xLast = event.getX();
                yLast = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                dx = Math.abs(x - xLast);
                dy = Math.abs(y - yLast);
                // 移动距离很小时，禁止父控件拦截事件
                if (dx < SizeUtils.dp2px(3) && dy < SizeUtils.dp2px(3)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Once the finger has moved 3dp or more on either axis, the parent may
                    // intercept again, for example to scroll.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the request on up or cancel means the next gesture starts with normal
                // parent interception.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every event still goes to the normal dispatch, so this view's own handling is unchanged.
        return super.dispatchTouchEvent(event);
    }


    public void setData(PriceCalendarListBean bean) {
        //=1 周一 2 周二 。。。
        String weekDate = getWeek(bean.getPriceWeek());

        // substring(5) drops the first five characters, so a date shaped "YYYY-MM-DD" becomes
        // "MM-DD"; a null or empty date gives "".
        String priceDate = TextUtils.isEmpty(bean.getPriceDate()) ? "" : bean.getPriceDate().substring(5);
        mDateTv.setText(String.format("%s %s", priceDate, weekDate));
        // For a per-person unit, only the entry with price code "adult" is used; if none exists,
        // the price text keeps its previous value.
        if ("人".equals(bean.getPricePublicInfo().getGoodUnit())) {
            for (int i = 0; i < bean.getPrices().size(); i++) {
                PriceCalendarListBean.PricesBean priceBean = bean.getPrices().get(i);
                if ("adult".equals(priceBean.getPriceCode())) {
                    // Prices are divided by 100 and formatted with "#.##", so 19900 shows as
                    // "199".
                    mMoneyTv.setText(CommonUtils.doubleToString(priceBean.getPrice() / 100d, "#.##"));
                    break;
                }
            }
        } else {
            // Other units always show the first price entry.
            mMoneyTv.setText(CommonUtils.doubleToString(bean.getPrices().get(0).getPrice() / 100d, "#.##"));
        }
    }
}
