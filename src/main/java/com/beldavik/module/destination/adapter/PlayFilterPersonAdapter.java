/*
 * ListView adapter for the option chips of one personalized filter group. It does not keep its own
 * selection state. Each option counts as selected when the static map
 * PlayFilterRecyclerViewAdapter.sSelectMapQuery holds the key "name-type" built from the option
 * name and the group's type. Because that map is static, the selection is shared by every instance
 * and outlives rebinding. A tap toggles the option's entry in that map, restyles the chip, and
 * then notifies the registered IPersonHolderExClickListener.
 */
package com.beldavik.module.destination.adapter;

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
import com.beldavik.model.PlayFilterBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 玩乐筛选个性化adapter
 */

public class PlayFilterPersonAdapter extends BaseAdapter {

    private List<PersonDataBean> mList;
    private Context mContext;

    public PlayFilterPersonAdapter(Context context) {
        mContext = context;
    }

    /**
     * Must be called before any row is drawn, because getView and updateView read
     * subPersonalizedFilter.type to build keys. The list is kept by reference.
     */
    public void setList(PlayFilterBean.SubPersonalizedFilter subPersonalizedFilter, List<PersonDataBean> list) {
        mList = list;
        this.subPersonalizedFilter = subPersonalizedFilter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so the adapter can be attached before setList.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonHolderEx holder = null;
        // Inflates a row only when none is recycled, and keeps its views in a tag holder. Reused
        // rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new PersonHolderEx();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.play_filter_person_child_item_layout, null);
            holder.descText = convertView.findViewById(R.id.desc_tv);
            holder.descLayout = convertView.findViewById(R.id.desc_ll);
            convertView.setTag(holder);
        } else {
            holder = (PersonHolderEx) convertView.getTag();
        }
        PersonDataBean personDataBean = mList.get(position);

        holder.descText.setText(personDataBean.getName());
        // The styling is chosen fresh on every bind from the shared map, so a recycled row never
        // keeps another option's bold state.
        if (PlayFilterRecyclerViewAdapter.sSelectMapQuery.containsKey(buildKey(personDataBean.getName(),subPersonalizedFilter.type))) {
            holder.descText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.descLayout.setBackgroundResource(R.drawable.shape_fff4bf_corner_18);
        } else {
            holder.descText.setTypeface(Typeface.DEFAULT);
            holder.descLayout.setBackgroundResource(R.drawable.shape_fff3f3f3_round_18);
        }

        final PersonHolderEx finalHolder = holder;
        // The shared map is updated before the listener runs, so the callback already sees the new
        // selection.
        holder.descLayout.setOnClickListener(v -> {

            updateView(personDataBean, finalHolder);

            if (null != iPersonHolderExClickListener) {
                iPersonHolderExClickListener.onExClick(v, personDataBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        return convertView;
    }

    /**
     * Builds the selection key, for example name "A" with type 2 gives "A-2". The same name in
     * different groups stays distinct, while within one group it maps to one entry.
     */
    private String buildKey(String name, int type) {
        return name + "-" + type;
    }

    /**
     * Flips the option's membership in the shared map and restyles only this row, without calling
     * notifyDataSetChanged. A selected option becomes plain and is removed; an unselected one
     * becomes bold and is added.
     */
    private void updateView(PersonDataBean personDataBean, PersonHolderEx holder) {

        if (PlayFilterRecyclerViewAdapter.sSelectMapQuery.containsKey(buildKey(personDataBean.getName(),subPersonalizedFilter.type))) {
            holder.descText.setTypeface(Typeface.DEFAULT);
            PlayFilterRecyclerViewAdapter.sSelectMapQuery.remove(buildKey(personDataBean.getName(),subPersonalizedFilter.type));
            holder.descLayout.setBackgroundResource(R.drawable.shape_fff3f3f3_round_18);
        } else {
            holder.descText.setTypeface(Typeface.DEFAULT_BOLD);
            PlayFilterRecyclerViewAdapter.sSelectMapQuery.put(buildKey(personDataBean.getName(),subPersonalizedFilter.type), personDataBean);
            holder.descLayout.setBackgroundResource(R.drawable.shape_fff4bf_corner_18);

        }
    }

    static class PersonHolderEx {

        TextView descText;
        LinearLayout descLayout;

    }

    /**
     * Returns the shared static map itself, so changes made by the caller affect every group's
     * selection.
     */
    public LinkedHashMap<String, PersonDataBean> getmSelectMap() {
        return PlayFilterRecyclerViewAdapter.sSelectMapQuery;
    }


    /**
     * Empties the shared map for every group type, but redraws only this list.
     */
    public void setClearMap() {

        PlayFilterRecyclerViewAdapter.sSelectMapQuery.clear();
        this.notifyDataSetChanged();

    }

    private PlayFilterBean.SubPersonalizedFilter subPersonalizedFilter;

    private IPersonHolderExClickListener iPersonHolderExClickListener;

    public void setiPersonHolderExClickListener(IPersonHolderExClickListener iPersonHolderExClickListener) {
        this.iPersonHolderExClickListener = iPersonHolderExClickListener;
    }

    public IPersonHolderExClickListener getiPersonHolderExClickListener() {
        return iPersonHolderExClickListener;
    }

    /**
     * Receives a tap on an option after its selection has already been toggled.
     */
    public interface IPersonHolderExClickListener {

        void onExClick(View view, PersonDataBean personDataBean);


    }


}
