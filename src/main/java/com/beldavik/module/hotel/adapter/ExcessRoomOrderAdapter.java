/*
 * Binds horizontally laid-out cards for optional add-on items, each with a price, a struck-through
 * original price and a quantity stepper. Chosen quantities live in the static sExcessIntArray
 * keyed by item id, so every adapter instance shares and keeps them. Each card's maximum comes
 * from the item's limit type and the room and people counts from setNumInfo. Stored quantities
 * above the maximum are clamped and a RoomDataEvent is posted. A detail link opens one shared
 * ExcessDialogView.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.IncrementBean;
import com.beldavik.model.event.RoomDataEvent;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.module.hotel.widget.dialog.ExcessDialogView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import org.greenrobot.eventbus.EventBus;

public class ExcessRoomOrderAdapter extends SuperBaseAdapter<IncrementBean> {

    private ExcessDialogView mExcessDialogView;
    /**
     * Maps item id to chosen quantity; a missing key reads as 0, and a quantity dropping to 0
     * removes the key, so nonzero means selected.
     */
    public static SparseIntArray sExcessIntArray = new SparseIntArray();
    private int mRoomNum;
    private int mPeopleNum;

    public ExcessRoomOrderAdapter(Context context) {
        super(context);
    }

    /**
     * Must be set before rows bind, because convert derives each card's maximum from these; this
     * method does not refresh the list.
     */
    public void setNumInfo(int roomNum, int peopleNum) {
        mRoomNum = roomNum;
        mPeopleNum = peopleNum;
    }

    @Override
    protected int getItemViewLayoutId(int position, IncrementBean value) {
        return R.layout.item_excess_purchase;
    }

    @Override
    protected void convert(BaseViewHolder holder, IncrementBean bean, int position) {
        if (bean == null) return;
        RelativeLayout relativeLayout = holder.getView(R.id.excess_item_view);
        // Two cards fit per screen width after 42dp of spacing (16 + 10 + 16), at a 159:188 aspect
        // capped at 208dp. For example, on a 1080px screen at density 3: (1080 − 126) / 2 = 477
        // wide and 477 × 188 / 159 = 564 high, under the 624 cap.
        int width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px( 42)) / 2;
        int height = (int) ((float) (width * 188) / 159f);
        if (height > SizeUtils.dp2px( 208)) {
            height = SizeUtils.dp2px( 208);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // 16dp outer margin on the first and last card, and 10dp between cards.
        if (position == 0) {
            layoutParams.leftMargin = SizeUtils.dp2px( 16);
        } else {
            layoutParams.leftMargin = SizeUtils.dp2px( 10);
        }
        if (position == getItemCount() - 1) {
            layoutParams.rightMargin = SizeUtils.dp2px( 16);
        } else {
            layoutParams.rightMargin = 0;
        }
        relativeLayout.setLayoutParams(layoutParams);
        // A stored nonzero quantity gives the highlighted card background.
        if (sExcessIntArray.get(bean.getId()) != 0) {
            relativeLayout.setBackgroundResource(R.drawable.shape_ffffff_ffc824_10);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.shape_ffffff_corner_10);
        }
        TextView priceTv = holder.getView(R.id.sell_price_tv);
        // Adds the strike-through flag to the original-price text.
        priceTv.getPaint().setFlags(priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.setText(R.id.title_tv, bean.getName());
        holder.setText(R.id.service_content, bean.getTitle());
        AddReduceView addReduceView = holder.getView(R.id.add_reduce_view);
        addReduceView.setMin(0);
        addReduceView.getNumEt().setPadding(0, 0, 0, 0);
        addReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
            @Override
            public void onGetNum(int num) {
                // Each reported value updates the shared map and the card background; an event is
                // posted only when the stepper's isTouchChange flag is set.
                if (num > 0) {
                    sExcessIntArray.put(bean.getId(), num);
                    relativeLayout.setBackgroundResource(R.drawable.shape_ffffff_ffc824_10);
                } else {
                    sExcessIntArray.delete(bean.getId());
                    relativeLayout.setBackgroundResource(R.drawable.shape_ffffff_corner_10);
                }
                if (addReduceView.isTouchChange) {
                    EventBus.getDefault().post(new RoomDataEvent(true));
                }
                // Cleared after every report, so a later report posts only if the flag has been
                // set again.
                addReduceView.isTouchChange = false;
            }

            @Override
            public void onGetMax(int num) {
                if (addReduceView.isTouchChange) {
                    // Shows the limit in a toast only when isTouchChange is set.
                    ToastUtils.showShort( "最多可订" + num + "份");
                }
            }

            @Override
            public void onGetMin(int num) {

            }
        });
        // Limit type 1 caps at the room count, 2 at rooms × people, 3 at the item's own limit, and
        // any other type at 99; for example, 2 rooms and 3 people with type 2 give 6.
        int max = 99;
        if (bean.getAmountLimitType() == 1) {
            max = mRoomNum;
        } else if (bean.getAmountLimitType() == 2) {
            max = mRoomNum * mPeopleNum;
        } else if (bean.getAmountLimitType() == 3) {
            max = bean.getAmountLimit();
        }
        addReduceView.setMax(max);
        // Clamps a quantity that now exceeds the maximum: a stored 5 with type 1 and 2 rooms
        // becomes 2, and a RoomDataEvent is posted.
        if (sExcessIntArray.get(bean.getId()) > max) {
            sExcessIntArray.put(bean.getId(), max);
            addReduceView.setNumEt(sExcessIntArray.get(bean.getId()));
            EventBus.getDefault().post(new RoomDataEvent(true));
        } else {
            addReduceView.setNumEt(sExcessIntArray.get(bean.getId()));
        }
        // Prices are held in hundredths and shown with up to two decimals, so 12950 becomes
        // "129.5".
        holder.setText(R.id.base_price_tv, CommonUtils.doubleToString(bean.getSellPriceRmb() / 100d, "#.##"));
        // An original price of 0 hides the struck-through price.
        if (bean.getOriginalPriceRmb() == 0) {
            holder.setVisible(R.id.sell_price_tv, false);
        } else {
            holder.setVisible(R.id.sell_price_tv, true);
            holder.setText(R.id.sell_price_tv, "¥" + CommonUtils.doubleToString(bean.getOriginalPriceRmb() / 100d, "#.##"));
        }
        holder.setOnClickListener(R.id.see_detail_tv, new View.OnClickListener(){
            @Override
            @FastClickFilter
            @SensorsDataInstrumented
            public void onClick(View view) {
                // One dialog is created lazily and shared by all rows; a click while it is showing
                // dismisses it instead of reloading it.
                if (mExcessDialogView == null) {
                    mExcessDialogView = new ExcessDialogView(mContext);
                }
                if (mExcessDialogView.isShowing()) {
                    mExcessDialogView.dismiss();
                } else {
                    mExcessDialogView.setData(bean, 1, mRoomNum, mPeopleNum);
                    mExcessDialogView.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }});
    }
}
