/*
 * Shows a list of collected products grouped under date headings, with a manage mode that gives
 * each row a deletion checkbox. mDatas holds the records and mBoolList holds one checked flag per
 * record at the same index, so setDatas and addDatas must receive lists of equal length. setDelVis
 * and stopManage change the mode and rebind every row, which shifts margins and shows or hides the
 * checkboxes. Callers read the checked flags through getBoolList or getChange.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.CollectListBean;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.destination.activity.PlayGiftDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayGiftCollectionAdapter extends SimpleBaseAdapter {

    private List<CollectListBean> mDatas = new ArrayList<>();
    private Context mContext;
    private boolean isDelShow = false;//控制删除显示
    /**
     * Runs parallel to mDatas: index i holds the checked state of record i. It is read when a row
     * is bound and written by that row's checkbox listener.
     */
    private List<Boolean> mBoolList = new ArrayList<>();//选中的list


    public PlayGiftCollectionAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_play_gift_collect;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, final int position) {
        final LinearLayout itemRoot = (LinearLayout) holder.getView(R.id.ll_root);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemRoot.getLayoutParams();
        // In manage mode the right margin drops from 16dp to 0. The params object is changed and
        // set back so the new margin takes effect on recycled rows too.
        if (isDelShow) {
            params.rightMargin = 0;
        } else {
            params.rightMargin = SizeUtils.dp2px(16);
        }
        itemRoot.setLayoutParams(params);

        if (item != null) {
            CollectListBean record = (CollectListBean) item;
            final CheckBox deleteCb = holder.getView(R.id.collection_del);
            holder.setText(R.id.collection_title, record.productVO.name);
            TextView startTv = holder.getView(R.id.startprcie_start_tv);
            TextView moneyTv = holder.getView(R.id.collection_money);
            TextView unitTv = holder.getView(R.id.rmb_tv);
            // The sales count is hidden when it is zero or negative and capped in the text above
            // 9999. For example, 12000 shows as 已售9999+ while 250 shows as 已售250.
            if (record.productVO.sellNum <= 0) {
                holder.setVisible(R.id.collection_num, false);
            } else {
                holder.setVisible(R.id.collection_num, true);
                if (record.productVO.sellNum > 9999) {
                    holder.setText(R.id.collection_num, "已售9999+");
                } else {
                    holder.setText(R.id.collection_num, "已售" + record.productVO.sellNum);
                }
            }

            //当售价为-1，显示为售罄
            if (record.productVO.startingPrice == -1) {
                startTv.setVisibility(View.GONE);
                unitTv.setVisibility(View.GONE);
                moneyTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF8080));
                moneyTv.setText("售罄");
                moneyTv.setTextSize(15);
            } else {
                startTv.setVisibility(View.VISIBLE);
                unitTv.setVisibility(View.VISIBLE);
                startTv.setText("起");
                startTv.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
                moneyTv.setText(CommonUtils.doubleTransFix(record.productVO.startingPrice));
                moneyTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFFBA19));
                moneyTv.setTextSize(18);
            }
            // A date heading is shown only on the first row of each run of equal dates. With dates
            // A, A, B the heading appears at positions 0 and 2 and is hidden at 1.
            if (position == 0) {
                holder.setText(R.id.collection_date, mDatas.get(position).date);
                holder.setVisible(R.id.collection_date, true);
            } else {
                if (!mDatas.get(position).date.equals(mDatas.get(position - 1).date)) {
                    holder.setText(R.id.collection_date, mDatas.get(position).date);
                    holder.setVisible(R.id.collection_date, true);
                } else {
                    holder.setVisible(R.id.collection_date, false);
                }
            }

            // Manage mode indents the heading by 40dp and binds the checkbox from mBoolList.
            // Otherwise the indent returns to 0 and the checkbox is gone.
            if (isDelShow) {
                TextView dateTv = holder.getView(R.id.collection_date);
                LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) dateTv.getLayoutParams();
                dateParams.leftMargin = SizeUtils.dp2px(40);
                dateTv.setLayoutParams(dateParams);
                deleteCb.setVisibility(View.VISIBLE);
                // Detach any old listener before setting the checked state, so a recycled row's old
                // listener does not write this state into another position.
                deleteCb.setOnCheckedChangeListener(null);
                deleteCb.setChecked(mBoolList.get(position));
            } else {
                TextView dateTv = holder.getView(R.id.collection_date);
                LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) dateTv.getLayoutParams();
                dateParams.leftMargin = SizeUtils.dp2px(0);
                dateTv.setLayoutParams(dateParams);
                deleteCb.setVisibility(View.GONE);
            }
            // The listener is set in both modes and captures this row's position. It writes the
            // checked state straight into mBoolList.
            deleteCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    if (isCheck) {
                        mBoolList.set(position, true);
                    } else {
                        mBoolList.set(position, false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });

            ImageView imageView = holder.getView(R.id.cover_img);
            LyGlideUtils.loadRoundCornerImage(record.productVO.cover, imageView,
                    R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(98), SizeUtils.dp2px(100));
            // A status other than 1 greys the title, hides the sold count and shows
            // collection_fall instead of collection_suss. Status 1 restores these and works out
            // the sold-count visibility again from sellNum.
            if (mDatas.get(position).productVO.status != 1) {
                holder.getView(R.id.collection_suss).setVisibility(View.GONE);
                holder.getView(R.id.collection_num).setVisibility(View.GONE);
                holder.getView(R.id.collection_fall).setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.collection_title, ContextCompat.getColor(mContext, R.color.c999999));
            } else {
                holder.getView(R.id.collection_suss).setVisibility(View.VISIBLE);
                holder.setVisible(R.id.collection_num, record.productVO.sellNum > 0);
                holder.getView(R.id.collection_fall).setVisibility(View.GONE);
                holder.setTextColor(R.id.collection_title, ContextCompat.getColor(mContext, R.color.c555555));
            }
            //进入详情
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsUtils.appClick("我的收藏", "查看详情");
                    // Outside manage mode, a tap opens the detail screen only for status 1. In
                    // manage mode it toggles the checkbox instead, and the checkbox listener then
                    // updates mBoolList.
                    if (!isDelShow) {
                        if (mDatas.get(position).productVO.status != 1) {
                            ToastUtils.showShort("商品已失效，详情无法查看");
                        } else {
                            PlayGiftDetailActivity.startActivity(mContext, mDatas.get(position).productVO.id);
                        }
                    } else {
                        if (!mBoolList.get(position)) {
                            deleteCb.setChecked(true);

                        } else {
                            deleteCb.setChecked(false);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public List getDateList() {
        return mDatas;
    }

    public List getBoolList() {
        return mBoolList;
    }

    /**
     * Returns incId of the last record, or 0 when the list is empty.
     */
    public int getLastDataIncId() {
        if (mDatas.size() > 0) {
            return mDatas.get(mDatas.size() - 1).incId;
        } else {
            return 0;
        }
    }

    /**
     * Replaces both lists together and then rebinds. boolList needs the same size as datas, since
     * binding reads mBoolList at each record's position.
     */
    public void setDatas(List<CollectListBean> datas, List boolList) {
        this.mDatas.clear();
        this.mDatas.addAll(datas);
        mBoolList.clear();
        mBoolList.addAll(boolList);
        notifyDataSetChanged();
    }

    public void addDatas(List<LightTravelListBean> beans) {

    }

    @Override
    protected Object getItem(int position) {
        // Out-of-range positions yield null, as does any position when the list is empty. convert
        // checks for null before binding.
        if (mDatas.size() > 0 && position >= 0 && position <= mDatas.size() - 1) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    /**
     * Flips manage mode, rebinds every row and returns the new value.
     */
    public boolean setDelVis() {
        isDelShow = !isDelShow;
        notifyDataSetChanged();
        return isDelShow;
    }

    public void stopManage() {
        isDelShow = false;
        notifyDataSetChanged();
    }

    /**
     * Returns true as soon as any record is checked, and false for an empty list.
     */
    public boolean getChange() {
        for (int i = 0; i < mBoolList.size(); i++) {
            if (mBoolList.get(i)) {
                return true;
            }
        }
        return false;
    }

    //加载更多
    public void addDatas(List<CollectListBean> bean, List<Boolean> booleans) {
        mBoolList.addAll(booleans);
        mDatas.addAll(bean);
        notifyDataSetChanged();
    }
}
