/*
 * Binds the second-level list of a location filter as a multi-select list whose choices are keyed
 * by item name in mSelectMap. setData loads one area's items and marks the next tap as the first
 * one after that load. On that first tap, if the loaded area's name differs from the area
 * remembered in mTemAreaBean, the remembered area switches and earlier choices are cleared, so
 * choices from two areas are not mixed. getSelectInfo later builds a result bean from the
 * remembered area, keeping only those of its items whose names are in mSelectMap, in list order.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.AreaInfoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterPosSecondAdapter extends SimpleBaseAdapter {
    //选中的数据集合
    private Map<String, AreaInfoBean.DataBean> mSelectMap = new HashMap<>();

    //在布局中是否首次
    private boolean isFirst;

    private List<AreaInfoBean.DataBean> mList = new ArrayList<>();

    //记录用户第一次点击的行政区
    private AreaInfoBean mTemAreaBean = new AreaInfoBean();

    //记录用户当前点击的行政区  地理位置 区域
    private AreaInfoBean mAreaBean = new AreaInfoBean();

    public FilterPosSecondAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_filter_pos_right_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object itemDataBean, final int position) {
        TextView mTvName = (TextView) holder.getView(R.id.right_name_tv);
        TextView mTvDesc = (TextView) holder.getView(R.id.right_desc_tv);
        ImageView mIvIcon = (ImageView) holder.getView(R.id.right_iv);
        final AreaInfoBean.DataBean dataBean = (AreaInfoBean.DataBean) itemDataBean;
        String name = dataBean.getName();
        String desc = dataBean.getDesc();
        mTvDesc.setText(desc);
        mTvDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        mTvName.setText(name);
        // The selected look is rebuilt from mSelectMap on every bind, so a recycled row shows the
        // current choice rather than the look of its previous item.
        if (mSelectMap.containsKey(name)) {
            //选中
            mTvName.setTextColor(mContext.getResources().getColor(R.color.cFFFF8B00));
            mTvName.getPaint().setFakeBoldText(true);
            mIvIcon.setBackgroundResource(R.drawable.ic_multiple_selected);
        } else {
            //未选中
            mTvName.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
            mTvName.getPaint().setFakeBoldText(false);
            mIvIcon.setBackgroundResource(R.drawable.ic_multiple_unselected);
        }
        // The click updates this row's views directly instead of calling notifyDataSetChanged, so
        // only the tapped row redraws.
        holder.setOnClickListener(R.id.right_rl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Areas are compared by name. For example, loading area A and then area B through
                // setData makes the first tap in B see that B differs from A, so B becomes the
                // remembered area and A's choices are dropped; reloading A while A is remembered
                // keeps them.
                if (isFirst) {
                    //第一次点击
                    if (!mAreaBean.getName().equals(mTemAreaBean.getName())) {
                        //切换行政区 需要刷新一样UI
                        mTemAreaBean = mAreaBean;
                        mSelectMap.clear();
                    }
                }
                isFirst = false;
                // Toggles the row: a name already present is removed, otherwise the tapped bean is
                // stored under its name.
                if (mSelectMap.containsKey(name)) {
                    //选中
                    mSelectMap.remove(name);
                    mTvName.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                    mTvName.getPaint().setFakeBoldText(false);
                    mIvIcon.setBackgroundResource(R.drawable.ic_multiple_unselected);
                } else {
                    //未选中
                    mSelectMap.put(name, (AreaInfoBean.DataBean) itemDataBean);
                    mTvName.setTextColor(mContext.getResources().getColor(R.color.cFFFF8B00));
                    mTvName.getPaint().setFakeBoldText(true);
                    mIvIcon.setBackgroundResource(R.drawable.ic_multiple_selected);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected AreaInfoBean.DataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected int getContentItemCount() {
        // A null list from setData shows as an empty list.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Leaves mSelectMap alone; earlier choices stay until the first click decides whether the area
     * changed.
     */
    public void setData(AreaInfoBean beanInfo) {
        mAreaBean = beanInfo;
        mList = beanInfo.getData();
        isFirst = true;
        notifyDataSetChanged();
    }

    public List<AreaInfoBean.DataBean> getData() {
        return mList;
    }

    //第一次选择行政区时初始化数据
    public void setTempArea(AreaInfoBean bean) {
        // Lets the caller seed the remembered area before any click, so both getSelectInfo and the
        // first-click comparison start from it.
        mTemAreaBean = bean;
    }

    //返回选择数据
    public AreaInfoBean getSelectInfo() {
        // Name and type come from the remembered area, not from the area currently shown.
        AreaInfoBean bean = new AreaInfoBean();
        bean.setName(mTemAreaBean.getName());
        bean.setType(mTemAreaBean.getType());
        List<AreaInfoBean.DataBean> list = new ArrayList<>();
        // Uses the remembered area's items when it has them, otherwise the shown list. For
        // example, source [X, Y, Z] with X and Z selected gives data [X, Z], and any selected name
        // missing from the source is dropped.
        List<AreaInfoBean.DataBean> source = mTemAreaBean.getData() != null ? mTemAreaBean.getData() : getData();
        // If no item list is available this loop throws, because getContentItemCount guards
        // against null but this loop does not.
        for (int i = 0; i < source.size(); i++) {
            String name = source.get(i).getName();
            if (mSelectMap.containsKey(name)) {
                list.add(mSelectMap.get(name));
            }
        }
        bean.setData(list);
        return bean;
    }

    /**
     * A non-null map is used by reference, so later toggles here also change the caller's map;
     * null clears the existing map instead.
     */
    public void setSelect(Map<String, AreaInfoBean.DataBean> select) {
        if (select == null) {
            mSelectMap.clear();
        } else {
            mSelectMap = select;
        }
        notifyDataSetChanged();
    }

}
