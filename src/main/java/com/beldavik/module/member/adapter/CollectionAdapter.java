/*
 * Renders favourited products as cards with name, category tag, city, sales count, price, tags,
 * cover and a date header. A management mode shows a checkbox on each card. mDatas and mBoolList
 * are parallel lists: mBoolList at index i holds the checked state of mDatas at i, so setDatas and
 * addDatas fill both together. setDelVis and stopManage switch modes and rebind everything, and
 * the caller reads the selection through getChange and getmBoolList.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.beldavik.model.PlayHomeModel;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.utils.PlayUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 收藏
 */
public class CollectionAdapter extends SimpleBaseAdapter {

    /**
     * The date-header logic compares each item with the one before it, so items sharing a date
     * must be adjacent to form one group.
     */
    private List<CollectListBean> mDatas = new ArrayList<>();
    private Context mContext;
    private boolean isDelShow = false;//是否展示删除按钮
    /**
     * Must hold an entry for every bound position while management mode is on, because convert and
     * the click handler read it by position.
     */
    private List<Boolean> mBoolList = new ArrayList<>();


    public CollectionAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object mEntity) {
        return R.layout.item_collection;
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    protected Object getItem(int position) {
        // Returns null for out-of-range positions. convert then only adjusts the margin and binds
        // nothing else.
        if (mDatas.size() > 0 && position >= 0 && position <= mDatas.size() - 1) {
            return mDatas.get(position);
        } else return null;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object itemData, int position) {
        // In management mode the right margin drops from 16dp to 0.
        LinearLayout layout = holder.getView(R.id.ll_root);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
        if (isDelShow) {
            params.rightMargin = 0;
        } else {
            params.rightMargin = SizeUtils.dp2px(16);
        }
        layout.setLayoutParams(params);
        if (itemData != null) {
            final CollectListBean t = (CollectListBean) itemData;
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.collection_del);  //选择框
            TextView type = (TextView) holder.getView(R.id.collection_type);
            holder.setText(R.id.collection_title, t.productVO.name);  //title
            holder.setText(R.id.collection_type, t.productVO.subCategoryName);
            holder.setText(R.id.collection_place, t.productVO.cityName);
            TextView startkey = (TextView) holder.getView(R.id.startprcie_start_tv);
            TextView startprice = holder.getView(R.id.collection_money);
            TextView rmb = holder.getView(R.id.rmb_tv);
            // The displayed count is capped: 12000 shows "已售9999+", while 9999 shows "已售9999".
            if (t.productVO.sellNum > 9999) {
                holder.setText(R.id.collection_num, "已售9999+");
            } else {
                holder.setText(R.id.collection_num, "已售" + t.productVO.sellNum);

            }
            PlayUtils.loadCategoryTag(t.productVO.mainCategoryId, type);
            // A startingPrice of -1 hides "起" and the currency label and shows "售罄" at 15sp. Any
            // other value shows the formatted price at 18sp. Both branches reset visibility,
            // colour and size because rows are recycled.
            if (t.productVO.startingPrice == -1) {
                startkey.setVisibility(View.GONE);
                rmb.setVisibility(View.GONE);
                startprice.setTextColor(ContextCompat.getColor(mContext, R.color.cFF8080));
                startprice.setText("售罄");
                startprice.setTextSize(15);
            } else {
                startkey.setVisibility(View.VISIBLE);
                rmb.setVisibility(View.VISIBLE);
                startkey.setText("起");
                startkey.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
                startprice.setText(CommonUtils.doubleTransFix(t.productVO.startingPrice));
                startprice.setTextColor(ContextCompat.getColor(mContext, R.color.cFFBA19));
                startprice.setTextSize(18);

            }

            FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.flow_label_view);
            List<PlayHomeModel.Tag> beanList = t.productVO.tag;
            // Clears the tags left by the row this view last showed. The layout is limited to one
            // line of tags, 5dp apart.
            flowLayout.removeAllViews();
            flowLayout.setMaxLine(1);
            flowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));
            //----------------标签--------------------
            if (beanList != null && beanList.size() > 0) {
                for (PlayHomeModel.Tag labelBean : beanList) {
                    TextView textView = new TextView(mContext);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                    textView.setText(labelBean.name);
                    flowLayout.addView(textView);
                    PlayUtils.loadTypeTag(mContext, labelBean, textView);
                }
            }
            //----------------日期判断------------------------------

            if (position == 0) {
                holder.setText(R.id.collection_date, mDatas.get(position).date);
                holder.setVisible(R.id.collection_date, true);
            } else {

                // A header appears only when the date differs from the previous item's. For dates
                // [d1,d1,d2], headers show at positions 0 and 2, and row 0 always shows its date.
                if (!mDatas.get(position).date.equals(mDatas.get(position - 1).date)) {
                    holder.setText(R.id.collection_date, mDatas.get(position).date);
                    holder.setVisible(R.id.collection_date, true);
                } else {
                    holder.setVisible(R.id.collection_date, false);
                }
            }
            //--------------管理模式-----------
            if (isDelShow) {
                // While checkboxes are shown, the date label is indented by 40dp. Otherwise the
                // indent is reset to 0.
                TextView tv = (TextView) holder.getView(R.id.collection_date);
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tv.getLayoutParams();
                lp1.leftMargin = SizeUtils.dp2px(40);
                tv.setLayoutParams(lp1);
                checkBox.setVisibility(View.VISIBLE);
                // Detaching the listener first keeps the restored check state from firing a
                // listener bound to another position and overwriting its entry.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(mBoolList.get(position));
            } else {
                TextView tv = (TextView) holder.getView(R.id.collection_date);
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tv.getLayoutParams();
                lp1.leftMargin = SizeUtils.dp2px(0);
                tv.setLayoutParams(lp1);
                checkBox.setVisibility(View.GONE);
            }
            // Writes each change into mBoolList at this row's position. It is attached even
            // outside management mode, where the checkbox is hidden.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                    if (isChecked) {
                        mBoolList.set(position, true);
                    } else {
                        mBoolList.set(position, false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(checkBox);
                }

            });
            LyGlideUtils.loadRoundCornerImage(t.productVO.cover, (ImageView) holder.getView(R.id.cover_img),
                    R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(98), SizeUtils.dp2px(100));
            // Any status other than 1 hides the tags and sales figures, shows the collection_fall
            // view and greys the title.
            if (mDatas.get(position).productVO.status != 1) {
                flowLayout.setVisibility(View.GONE);
                holder.getView(R.id.collection_suss).setVisibility(View.GONE);
                holder.getView(R.id.collection_num).setVisibility(View.GONE);
                holder.getView(R.id.collection_fall).setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.collection_title, ContextCompat.getColor(mContext, R.color.c999999));
            } else {
                flowLayout.setVisibility(View.VISIBLE);
                holder.getView(R.id.collection_suss).setVisibility(View.VISIBLE);
                holder.getView(R.id.collection_num).setVisibility(View.VISIBLE);
                holder.getView(R.id.collection_fall).setVisibility(View.GONE);
                holder.setTextColor(R.id.collection_title, ContextCompat.getColor(mContext, R.color.c555555));

            }

            // In normal mode, a tap opens the detail screen only for status 1 and otherwise shows
            // a toast. In management mode it flips the checkbox, whose listener then updates
            // mBoolList.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsUtils.appClick("我的收藏", "查看详情");
                    if (!isDelShow) {
                        if (mDatas.get(position).productVO.status != 1) {
                            ToastUtils.showShort("商品已失效，详情无法查看");
                        } else {
                            NonTicketActivity.startActivity(mContext, mDatas.get(position).productVO.id);
                        }
                    } else {
                        if (mBoolList.get(position) == false) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Appends to both lists. Their lengths must match to keep indexes aligned.
     */
    public void addDatas(List<CollectListBean> list, List<Boolean> mBoolDatas) {
        mBoolList.addAll(mBoolDatas);
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void addDatas(List<LightTravelListBean> data) {

    }

    //---设置数据--
    public void setDatas(List<CollectListBean> list, List mBoolDatas) {
        // Replaces both lists in full before a single rebind.
        mDatas.clear();
        mDatas.addAll(list);
        mBoolList.clear();
        mBoolList.addAll(mBoolDatas);
        this.notifyDataSetChanged();
    }


    //---删除模式开关--
    public boolean setDelVis() {
        // Flips the mode, rebinds all rows and returns the new state.
        isDelShow = !isDelShow;
        notifyDataSetChanged();
        return isDelShow;
    }

    public boolean getChange() {

        // Returns true at the first checked entry, and false for an empty list.
        for (int i = 0; i < mBoolList.size(); i++) {
            if (mBoolList.get(i)) {
                return true;
            }
        }
        return false;
    }

    //---退出收藏管理模式--
    public void stopManage() {
        // Leaves mBoolList as it is, so earlier checks show again if management mode is
        // re-entered.
        isDelShow = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list object, so changes the caller makes affect later binding.
     */
    public List getmBoolList() {
        return mBoolList;
    }

    public List getDateList() {
        return mDatas;

    }


    /**
     * Returns the incId of the last loaded item, or 0 when nothing is loaded.
     */
    public int getLastDataIncId() {
        if (mDatas.size() > 0) {
            return mDatas.get(mDatas.size() - 1).incId;
        } else {
            return 0;
        }

    }
}
