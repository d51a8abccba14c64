/*
 * Backs an AdapterView list of PersonDataBean in one of two row styles and keeps a multi-selection
 * keyed by bean name. mShowType chooses the style: 2 uses the icon-and-oval layout and any other
 * value uses the pill layout. Holders keep the views of the style in force when they were
 * inflated. getView binds each row from mSelectMap and attaches a click that calls updateView,
 * which toggles the map entry and restyles only that row. setClearMap, setSelectMap and
 * getSelectMap let callers reset, replace or read the selection.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.PersonDataBean;
import com.beldavik.util.LyGlideUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.List;

public class FilterPersonAdapter extends BaseAdapter {

    private Context mContext;
    private List<PersonDataBean> mList;
    private int mShowType;

    /**
     * A LinkedHashMap keeps entries in insertion order, so a caller iterating getSelectMap sees
     * names in the order they were selected.
     */
    private LinkedHashMap<String, PersonDataBean> mSelectMap = new LinkedHashMap<>();

    public FilterPersonAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList == null ? 0: mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids move with the data whenever setList changes
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonHolder holder;
        // A new row inflates the layout for the current mShowType and caches its views in a
        // PersonHolder tag. A recycled row reads that tag back instead of looking its views up
        // again.
        if (convertView == null) {
            holder = new PersonHolder();
            if (mShowType == 2) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_person_child_item_layout, null);
                holder.descTv = convertView.findViewById(R.id.desc_tv);
                holder.showIv = convertView.findViewById(R.id.show_iv);
                holder.showRl = convertView.findViewById(R.id.show_rl);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_person_child_item1_layout, null);
                holder.descTv = convertView.findViewById(R.id.desc_tv);
                holder.descLl = convertView.findViewById(R.id.desc_ll);
            }
            convertView.setTag(holder);
        } else {
            holder = (PersonHolder) convertView.getTag();
        }

        // mList is non-null here because getCount returns 0 for a null list, and no rows are asked
        // for then.
        PersonDataBean bean = mList.get(position);
        holder.descTv.setText(bean.getName());
        if (mShowType == 2) {
            if (holder.showIv.getContext() != null) {
                LyGlideUtils.loadUrl(bean.getIcon(), holder.showIv, R.drawable.ic_huazhu_default_corner);
                // Selected icon rows get bold text and the fff4bf oval background. Unselected rows
                // get normal text and the f3f3f3 oval. Text color is the same in both cases.
                if (mSelectMap.containsKey(bean.getName())) {
                    holder.descTv.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                    holder.descTv.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.showRl.setBackgroundResource(R.drawable.shape_fff4bf_oval);
                } else {
                    holder.descTv.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                    holder.descTv.setTypeface(Typeface.DEFAULT);
                    holder.showRl.setBackgroundResource(R.drawable.shape_f3f3f3_oval);
                }
                // The listener is reset on every bind so it captures this row's bean and holder,
                // not those of the row the view showed before.
                holder.showRl.setOnClickListener(v -> {
                    updateView(bean, holder);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } else {
            // While isClear is set by setClearMap, pill rows draw unselected; a later selection
            // resets it.
            if (!isClear && mSelectMap.containsKey(bean.getName())) {
                // Selected pill rows use the fff4bf rounded background and bold text; the else
                // branch uses the f3f3f3 background and normal weight.
                holder.descLl.setBackgroundResource(R.drawable.shape_fff4bf_corner_17);
                holder.descTv.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                holder.descTv.setTypeface(Typeface.DEFAULT_BOLD);
                if (!mSelectMap.containsKey(bean.getName())) {
                    mSelectMap.put(bean.getName(), bean);
                }
            } else {
                holder.descLl.setBackgroundResource(R.drawable.shape_fff3f3f3_corner_17);
                holder.descTv.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                holder.descTv.setTypeface(Typeface.DEFAULT);

            }

            holder.descLl.setOnClickListener(v -> {
                updateView(bean, holder);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        return convertView;
    }

    /**
     * Toggles by name. A selected bean is removed and drawn plain. An unselected bean is added,
     * isClear is reset so that later binds show selections again, and the bean is drawn
     * highlighted. Only the tapped row's views change; notifyDataSetChanged is not called, so
     * other visible rows with the same name keep their look until the next redraw.
     */
    private void updateView(PersonDataBean bean, PersonHolder holder) {
        if (mSelectMap.containsKey(bean.getName())) {
            holder.descTv.setTypeface(Typeface.DEFAULT);
            holder.descTv.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
            mSelectMap.remove(bean.getName());
            if (mShowType == 2) {
                holder.showRl.setBackgroundResource(R.drawable.shape_f3f3f3_oval);
            } else {
                holder.descLl.setBackgroundResource(R.drawable.shape_fff3f3f3_corner_17);
            }
        } else {
            holder.descTv.setTypeface(Typeface.DEFAULT_BOLD);
            holder.descTv.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
            mSelectMap.put(bean.getName(), bean);
            isClear = false;
            if (mShowType == 2) {
                holder.showRl.setBackgroundResource(R.drawable.shape_fff4bf_oval);
            } else {
                holder.descLl.setBackgroundResource(R.drawable.shape_fff4bf_corner_17);
            }
        }
    }

    /**
     * Returns the live map, whose contents change with each click.
     */
    public LinkedHashMap<String, PersonDataBean> getSelectMap() {
        return mSelectMap;
    }

    /**
     * Per-row view cache. showIv and showRl are filled only for style 2, and descLl only for the
     * other style.
     */
    static class PersonHolder {
        ImageView showIv;
        TextView descTv;
        LinearLayout descLl;
        RelativeLayout showRl;
    }

    private boolean isClear;

    /**
     * Empties the map and sets isClear until a later click selection or setSelectMap resets it.
     */
    public void setClearMap() {
        mSelectMap.clear();
        isClear = true;
        notifyDataSetChanged();
    }

    /**
     * A null argument empties the map in place. Otherwise the caller's map becomes the adapter's
     * own and receives later clicks. isClear is reset so pill rows again follow the map.
     */
    public void setSelectMap(LinkedHashMap<String, PersonDataBean> selectedMap_) {
        if (selectedMap_ == null) {
            mSelectMap.clear();
        } else {
            mSelectMap = selectedMap_;
        }
        isClear = false;
        notifyDataSetChanged();
    }

    /**
     * Keeps the list as given; a null list shows no rows.
     */
    public void setList(List<PersonDataBean> list){
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the style only and does not redraw. getView reads the style both when it inflates a
     * row and when it binds one.
     */
    public void setShowType(int showType) {
        mShowType = showType;
    }
}
