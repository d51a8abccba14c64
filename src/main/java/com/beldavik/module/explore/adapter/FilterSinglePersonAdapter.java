/*
 * Backs a list of person options where tapping selects at most one; the choice is held in
 * mSelectMap keyed by name, and mSelectBean points at the selected bean. getView sets mSelectBean
 * whenever it binds a selected row, and the click handler uses that reference to swap or cancel
 * the selection before redrawing every row. Callers read the map with getSelectMap, can preload it
 * with setSelectMap, or reset both the map and the reference with setClearMap.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.PersonDataBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.List;

public class FilterSinglePersonAdapter extends BaseAdapter {
    private List<PersonDataBean> mList;
    private Context mContext;
    /**
     * Keeps insertion order. The click handler leaves at most one entry in it, but a map passed to
     * setSelectMap can hold more.
     */
    private LinkedHashMap<String, PersonDataBean> mSelectMap = new LinkedHashMap<>();
    private int mShowType;
    /**
     * Set during binding, so it only refers to a bean once the selected row has been bound at
     * least once.
     */
    private PersonDataBean mSelectBean;


    public FilterSinglePersonAdapter(Context context) {
        mContext = context;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public void setList(List<PersonDataBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LinkedHashMap<String, PersonDataBean> getSelectMap() {
        return mSelectMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonHolder holder;
        View view;
        if (convertView == null) {
            holder = new PersonHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.filter_person_child_item1_layout, null);
            holder.descText = (TextView) view.findViewById(R.id.desc_tv);
            holder.descLayout = (LinearLayout) view.findViewById(R.id.desc_ll);
            // The holder is stored as the tag so that a recycled view reuses the children already
            // looked up.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PersonHolder) view.getTag();
        }
        final PersonDataBean bean = mList.get(position);
        holder.descText.setText(bean.getName());
        // Selection is matched by name, so a bean whose name is in a preloaded map is drawn as
        // selected and becomes mSelectBean.
        if (mSelectMap.containsKey(bean.getName())) {
            //选中
            holder.descLayout.setBackgroundResource(R.drawable.shape_fffffae0_ffffd919_corner_17);
            holder.descText.setTypeface(Typeface.DEFAULT_BOLD);
            mSelectBean = bean;
        } else {
            //未选中
            holder.descLayout.setBackgroundResource(R.drawable.shape_fff3f3f3_corner_17);
            holder.descText.setTypeface(Typeface.DEFAULT);
        }
        holder.descLayout.setOnClickListener(view1 -> {
            // Compared by identity: tapping the selected bean again clears it. For example, with A
            // selected, tapping B removes A's name, stores B and points mSelectBean at B.
            if (mSelectBean != null && mSelectBean == bean) {
                //已选中则取消选中
                mSelectMap.remove(bean.getName());
                mSelectBean = null;
            } else {
                //未选中
                if (mSelectBean != null) {
                    mSelectMap.remove(mSelectBean.getName());
                }
                mSelectBean = bean;
                mSelectMap.put(bean.getName(), bean);
            }
            // Redraws every row so that the previously selected row loses its highlight.
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);

        });
        return view;
    }

    static class PersonHolder {
        TextView descText;
        LinearLayout descLayout;

    }

    /**
     * A non-null map is used by reference, and null clears the current map; mSelectBean is not
     * changed here.
     */
    public void setSelectMap(LinkedHashMap<String, PersonDataBean> selectMap) {
        if (selectMap != null) {
            mSelectMap = selectMap;
        } else {
            mSelectMap.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setSelectMap(null), this also clears mSelectBean, so the next tap starts a fresh
     * selection.
     */
    public void setClearMap() {
        mSelectMap.clear();
        mSelectBean = null;
        notifyDataSetChanged();
    }
}
