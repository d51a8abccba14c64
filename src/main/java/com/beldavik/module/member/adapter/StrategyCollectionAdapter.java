/*
 * Shows saved guide collection items with a manage mode, in which each row gets a checkbox. The
 * checkbox state is kept in mBoolList at the same index as its item in mList. Callers must keep
 * the two lists the same length and order, supplying them together through setDatas or addDatas.
 * setDelVis toggles manage mode and stopManage ends it, and both rebind every row. In normal mode
 * a tap opens the item unless it is marked deleted: type 1 goes to a guide list, anything else to
 * a web page. In manage mode a tap flips the checkbox, and getChange reports whether any flag is
 * set.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.constant.CollectionTypeCode;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.StrategyCollectBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.destination.activity.StrategyListNewActivity;
import com.beldavik.module.destination.helper.AType;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class StrategyCollectionAdapter extends SimpleBaseAdapter {
    private Context mContext;
    /**
     * Items, matched by index with the flags in mBoolList.
     */
    private List<StrategyCollectBean> mList = new ArrayList();
    private boolean isDelShow = false;
    /**
     * Manage-mode selection flags, where flag i belongs to item i in mList.
     */
    private List<Boolean> mBoolList = new ArrayList<>();

    public StrategyCollectionAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.item_strategy_collection;
    }

    /**
     * Appends to both lists. beans must add as many entries as data, or later binds read a flag
     * belonging to another item or run past the end of the list.
     */
    public void addDatas(List<StrategyCollectBean> data, List<Boolean> beans){
        mBoolList.addAll(beans);
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object item, final int position) {

        LinearLayout llRoot = (LinearLayout) holder.getView(R.id.ll_root);
        // Margins are set before the null check, so even an empty position gets consistent
        // spacing. There is no right margin in manage mode and 16dp otherwise, plus an 8dp top
        // margin only on the first row.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llRoot.getLayoutParams();
        if (isDelShow){
            layoutParams.rightMargin = 0;
        }else {
            layoutParams.rightMargin = SizeUtils.dp2px(16);
        }
        if (position==0){
            layoutParams.topMargin = SizeUtils.dp2px(8);
        }else {
            layoutParams.topMargin = 0;
        }
        llRoot.setLayoutParams(layoutParams);

        // getItem returns null for out-of-range positions; such a row gets only its margins.
        if (item==null){
            return;
        }
        final StrategyCollectBean bean = (StrategyCollectBean)item;
        final CheckBox box = holder.getView(R.id.collection_del);
        holder.setText(R.id.collection_title, bean.name);
        box.setOnCheckedChangeListener(null);
        if (isDelShow){
            box.setVisibility(View.VISIBLE);
            // The flag is looked up by adapter position, so mBoolList must have at least as many
            // entries as mList.
            box.setChecked(mBoolList.get(position));
        }else {
            box.setVisibility(View.GONE);
        }
        // The listener from the previous bind is detached before setChecked runs above, so that
        // call cannot write the flag to the old position. It is replaced here and records the
        // flag at this row's index.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mBoolList.set(position, true);
                }else {
                    mBoolList.set(position, false);
                }

            }
        });

        // Loads the cover with 10 for the corner argument into a 90dp by 90dp target, showing the
        // default drawable until the image arrives.
        LyGlideUtils.loadRoundCornerImage(bean.coverUrl,
                holder.getView(R.id.cover_img),
                R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(90), SizeUtils.dp2px(90));


        holder.setText(R.id.tv_collection_time, bean.storeTimeDesc);
        // deleteState 1 marks removed content: the time is hidden, the collection_fall view is
        // shown and the title is greyed. The else branch restores all three, because a recycled
        // view may still carry the deleted styling.
        if (mList.get(position).deleteState == 1){
            holder.getView(R.id.tv_collection_time).setVisibility(View.GONE);
            holder.getView(R.id.collection_fall).setVisibility(View.VISIBLE);
            holder.setTextColor(R.id.collection_title, ContextCompat.getColor(mContext, R.color.c999999));
        }else {
            holder.getView(R.id.tv_collection_time).setVisibility(View.VISIBLE);
            holder.getView(R.id.collection_fall).setVisibility(View.GONE);
            holder.setTextColor(R.id.collection_title, ContextCompat.getColor(mContext, R.color.c555555));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDelShow){
                    if (mList.get(position).deleteState == 1){
                        ToastUtils.showShort("内容已删除，无法查看详情");
                    }else {
                        if (bean.type == 1){
                            PlayDestCategory betweenDest = new PlayDestCategory();
                            betweenDest.searchType = AType.Companion.getPREDEST_GUIDE();
                            // Type 1 items must carry a numeric id. It is parsed as the city code,
                            // and a non-numeric id throws NumberFormatException on tap.
                            betweenDest.cityCode = Long.parseLong(bean.id);
                            StrategyListNewActivity.Companion.startFromId(mContext, betweenDest);

                        }else {
                            WebMessageActivity.startActivity(mContext, bean.url, bean.name, false, bean.id, CollectionTypeCode.COLLECTION_MATERIAL);
                        }
                    }
                }else {
                    // In manage mode the tap only toggles the checkbox. The checkbox listener set
                    // above then writes the new flag into mBoolList.
                    if (!mBoolList.get(position)){
                        box.setChecked(true);
                    }else {
                        box.setChecked(false);
                    }
                }

            }
        });

    }

    @Override
    protected Object getItem(int position) {
        // Any position outside 0 to size-1 returns null, which convert treats as an empty row.
        if (mList.size()>0&&position>=0&&position<=mList.size()-1){
            return mList.get(position);
        }
        return null;
    }

    @Override
    protected int getContentItemCount() {
        return mList.size();
    }

    /**
     * Returns the incId of the last loaded item, or 0 when the list is empty.
     */
    public long getLastDataIncId(){
        if (mList.size()>0){
            return mList.get(mList.size()-1).incId;
        }
        return 0;
    }


    /**
     * 切换管理状态
     */
    public boolean setDelVis(){
        // Returns the new state after flipping it.
        isDelShow = !isDelShow;
        notifyDataSetChanged();
        return isDelShow;
    }

    public void stopManage(){
        // Flags are left untouched, so entering manage mode again shows the earlier ticks.
        isDelShow = false;
        notifyDataSetChanged();
    }

    /**
     * 获取数据集合
     */
    public List getDateList(){
        // Returns the adapter's own list, so changes made by the caller appear on the next bind.
        return mList;
    }

    public List getmBoolList() {
        // Returns the adapter's own flag list, indexed like getDateList.
        return mBoolList;
    }


    /**
     * 设置adapter数据
     */
    public void setDatas(List<StrategyCollectBean> list, List beans){
        // Replaces items and flags together, so their indexes line up again after a reload.
        mList.clear();
        mList.addAll(list);
        mBoolList.clear();
        mBoolList.addAll(beans);
        notifyDataSetChanged();
    }


    /**
     * 是否有选择
     */
    public boolean getChange(){
        // Stops at the first true flag. An empty flag list yields false.
        boolean isCh = false;
        for (int i=0;i<mBoolList.size();i++) {
            if (mBoolList.get(i)){
                isCh = true;
                break;
            }
        }
        return isCh;
    }

}
