/*
 * Binds scene-recommendation add-on items into a list row by row: a quantity stepper, a cover
 * image, an optional tag, name, title and current and struck-through original price. Chosen
 * quantities live in the static sRomanticIntArray keyed by item id, so they outlive rebinding and
 * can be read outside the adapter. Stepper changes flagged by isTouchChange post a
 * RoomDataEvent(true) on the default EventBus. setNumInfo supplies the room and people counts that
 * cap each quantity, so it needs to run before rows bind. setShowAll switches between the first
 * two items and the full list.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.IncrementBean;
import com.beldavik.model.event.RoomDataEvent;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.module.hotel.widget.dialog.ExcessDialogView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 场景推荐adapter
 */

public class RomanticRecomOrderAdapter extends SuperBaseAdapter<IncrementBean> {

    private ExcessDialogView mExcessDialogView;
    /**
     * Static, so every adapter instance shares it and it survives adapter recreation; an id that
     * is absent reads as 0 through SparseIntArray.get.
     */
    public static SparseIntArray sRomanticIntArray = new SparseIntArray();

    private int mRoomNum;
    private int mPeopleNum;

    private boolean isShowAll;//是否显示全部，默认只显示两组

    public RomanticRecomOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, final IncrementBean item, int position) {
        // Null items are skipped without binding anything.
        if (item == null) {
            return;
        }

        AddReduceView addReduceView = (AddReduceView) holder.getView(R.id.add_reduce_view);
        addReduceView.getReduce().setPadding(0, 0, SizeUtils.dp2px(5), 0);
        addReduceView.getAdd().setPadding(SizeUtils.dp2px(5), 0, 0, 0);
        addReduceView.getNumEt().setPadding(0, 0, 0, 0);
        // A minimum of 0 lets the user drop the item entirely; onGetNum then deletes its id from
        // the map.
        addReduceView.setMin(0);
        TextView sellPriceTv = (TextView) holder.getView(R.id.sell_price_tv);
        // A new listener is set on each bind and captures this bind's item, so a recycled stepper
        // writes to the id of the item it currently shows.
        addReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
            @Override
            public void onGetMin(int minNum) {

            }

            @Override
            public void onGetNum(int num) {
                // Only positive counts are stored, so the map holds just the items actually
                // selected.
                if (num > 0) {
                    sRomanticIntArray.put(item.getId(), num);
                } else {
                    sRomanticIntArray.delete(item.getId());
                }
                // The event is posted only while isTouchChange is set; clearing it after every
                // count means a later change must set it again to post.
                if (addReduceView.isTouchChange) {
                    EventBus.getDefault().post(new RoomDataEvent(true));
                }
                addReduceView.isTouchChange = false;
            }

            @Override
            public void onGetMax(int maxNum) {
                if (addReduceView.isTouchChange) {
                    ToastUtils.showShort("最多可订" + maxNum + "份");
                }
            }
        });

        // Cap by amountLimitType: 1 gives one per room, 2 gives rooms times people (2 rooms, 3
        // people = 6), 3 uses the item's own amountLimit, any other value gives 99.
        int maxNum;
        if (item.getAmountLimitType() == 1) {
            maxNum = mRoomNum;
        } else if (item.getAmountLimitType() == 2) {
            maxNum = mRoomNum * mPeopleNum;
        } else if (item.getAmountLimitType() == 3) {
            maxNum = item.getAmountLimit();
        } else {
            maxNum = 99;
        }
        addReduceView.setMax(maxNum);
        // A stored count above the new cap is clamped and the change is announced; e.g. type 1
        // with 3 stored and rooms cut to 1 stores and shows 1, then posts a RoomDataEvent.
        if (sRomanticIntArray.get(item.getId()) > maxNum) {
            sRomanticIntArray.put(item.getId(), maxNum);
            addReduceView.setNumEt(sRomanticIntArray.get(item.getId()));
            EventBus.getDefault().post(new RoomDataEvent(true));
        } else {
            addReduceView.setNumEt(sRomanticIntArray.get(item.getId()));
        }

        // OR-ing the flag keeps the paint's other flags intact.
        sellPriceTv.getPaint().setFlags(sellPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        ImageView coverImg = (ImageView) holder.getView(R.id.cover_img);
        LyGlideUtils.loadRoundCornerImage(item.getThumbnailUrl(), coverImg, R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(90), SizeUtils.dp2px(88));
        TextView romanticTipTv = (TextView) holder.getView(R.id.romantic_tip);
        if (item.getProductType() != null) {
            CommonUtils.setShowTextView(romanticTipTv, item.getProductType().getType());
            romanticTipTv.setText(item.getProductType().getDesc());
            romanticTipTv.setVisibility(View.VISIBLE);
        } else {
            romanticTipTv.setVisibility(View.GONE);
        }
        holder.setText(R.id.desc_tv, item.getName());
        holder.setText(R.id.content_tv, item.getTitle());
        // Prices are divided by 100 and formatted with #.##, so 12990 shows as 129.9.
        holder.setText(R.id.base_price_tv, CommonUtils.doubleToString(item.getSellPriceRmb() / 100.0, "#.##")); // 基本价格
        // An original price of 0 hides the field instead of showing ¥0.
        if (item.getOriginalPriceRmb() == 0){
            holder.setVisible(R.id.sell_price_tv, false);
        } else {
            holder.setVisible(R.id.sell_price_tv, true);
            holder.setText(R.id.sell_price_tv, "¥" + CommonUtils.doubleToString(item.getOriginalPriceRmb() / 100.0, "#.##")); // 原价
        }
        ((RelativeLayout) holder.getView(R.id.pic_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            @FastClickFilter
            @SensorsDataInstrumented
            public void onClick(View view) {
                // One dialog is created lazily and shared by all rows; tapping any picture while
                // it is open only dismisses it.
                if (mExcessDialogView == null) {
                    mExcessDialogView = new ExcessDialogView(mContext);
                }

                if (mExcessDialogView.isShowing()) {
                    mExcessDialogView.dismiss();
                } else {
                    // The dialog receives the room and people counts current at click time.
                    mExcessDialogView.setData(item, 2, mRoomNum, mPeopleNum);
                    mExcessDialogView.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int viewType, IncrementBean item) {
        return R.layout.romantic_item_layout;
    }

    @Override
    public int getItemCount() {
        // Unless isShowAll is set, at most two rows: 5 items give 2, 1 item gives 1.
        if (isShowAll) {
            return mData.size();
        } else {
            return mData.size() > 2 ? 2 : mData.size();
        }
    }

    public void setNumInfo(int roomNum, int peopleNum) {
        mRoomNum = roomNum;
        mPeopleNum = peopleNum;
    }

    public void setShowAll(boolean isAll) {
        isShowAll = isAll;
        // A full refresh is needed because the item count itself changes.
        notifyDataSetChanged();
    }
}
