/*
 * Renders a horizontal row of text chips and toggles each chip's selection on tap. The selection
 * is kept in two places. One is the static sSelectDataList, shared by every instance. The other is
 * a map of PersonDataBean entries stored in SearchResultActivity.sPersonFilterMap under key 1,
 * filled only for chips that are also in SearchResultActivity.sTypeOneList. setDatas stores the
 * list and fetches the current map through updatePersonMap, and each tap reports the whole
 * selection list to the ICheckListener.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.PersonDataBean;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HorizonAdapter extends SuperBaseAdapter<String> {
    /**
     * Static, so the selection outlives the adapter and is shared by all instances; convert reads
     * it on every bind to choose the highlight.
     */
    public static ArrayList<String> sSelectDataList = new ArrayList<>();
    public static ArrayList<String> sOriginDataList = new ArrayList<>();
    public ICheckListener mListener;
    /**
     * After updatePersonMap this is the same object as sPersonFilterMap.get(1), so edits here
     * change the shared filter directly; it is null when key 1 is absent.
     */
    private LinkedHashMap<String, PersonDataBean> mPersonSelectMap;

    public HorizonAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, String item) {
        return R.layout.item_horizon_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        LinearLayout descLl = holder.getView(R.id.desc_ll);
        TextView descTv = holder.getView(R.id.desc_tv);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) descLl.getLayoutParams();
        // Only the first chip gets an 18dp left margin; the else branch resets it to 0 because a
        // recycled view keeps its earlier params.
        if (position == 0) {
            params.leftMargin = SizeUtils.dp2px(18);
        } else {
            params.leftMargin = SizeUtils.dp2px(0);
        }
        descLl.setLayoutParams(params);
        // A chip is highlighted (bold text, fff4bf background) if it is in sSelectDataList or is a
        // key of the person map; either one is enough.
        if (!sSelectDataList.contains(item)) {
            if (mPersonSelectMap != null && mPersonSelectMap.containsKey(item)) {
                descTv.getPaint().setFakeBoldText(true);
                descLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fff4bf_corner_4));
            } else {
                descTv.getPaint().setFakeBoldText(false);
                descLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f3f3f3_corner_4));
            }

        } else {
            descTv.getPaint().setFakeBoldText(true);
            descLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fff4bf_corner_4));
        }
        descTv.setText(item);
        descLl.setOnClickListener(v -> {
            // Selects only when the item is in neither store; otherwise the tap deselects and
            // removes it from both. So a chip lit only through the person map is turned off by a
            // tap.
            if (!sSelectDataList.contains(item) && (mPersonSelectMap == null || !mPersonSelectMap.containsKey(item))) {
                sSelectDataList.add(item);
                if (SearchResultActivity.sTypeOneList.contains(item)) {
                    // A null or empty map is replaced by a fresh one that is registered under key
                    // 1, so the shared entry and this field stay the same object.
                    if (mPersonSelectMap == null || mPersonSelectMap.isEmpty()) {
                        mPersonSelectMap = new LinkedHashMap<>();
                        SearchResultActivity.sPersonFilterMap.put(1, mPersonSelectMap);
                    }

                    PersonDataBean personDataBean = new PersonDataBean();
                    personDataBean.setName(item);
                    mPersonSelectMap.put(item, personDataBean);
                }
                descTv.getPaint().setFakeBoldText(true);
                descLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fff4bf_corner_4));
            } else {
                sSelectDataList.remove(item);

                if (mPersonSelectMap != null) {
                    mPersonSelectMap.remove(item);
                    // Once the last entry is gone, key 1 is dropped from the shared map while this
                    // field still holds the empty map; the next selection takes the isEmpty branch
                    // above and registers a new one.
                    if (mPersonSelectMap.values().isEmpty()) {
                        SearchResultActivity.sPersonFilterMap.remove(1);
                    }
                }

                descTv.getPaint().setFakeBoldText(false);
                descLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f3f3f3_corner_4));
            }
            // Rebinds the row through convert, which derives the same highlight from the stores
            // just updated.
            notifyItemChanged(position);
            if (mListener != null) {
                mListener.onCheckChange(sSelectDataList);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public void setDatas(List<String> datas) {
        super.setDatas(datas);
        // The cast requires datas to be an ArrayList, or a ClassCastException is thrown; the
        // reference is kept, not copied.
        sOriginDataList = (ArrayList<String>) datas;

        updatePersonMap();

    }

    public void setListener(ICheckListener listener) {
        this.mListener = listener;
    }

    /**
     * Call after sPersonFilterMap changes elsewhere so the highlights follow it; it redraws every
     * row.
     */
    public void updatePersonMap() {
        mPersonSelectMap = SearchResultActivity.sPersonFilterMap.get(1);
        notifyDataSetChanged();
    }

    public interface ICheckListener {
        void onCheckChange(ArrayList<String> selectLists);
    }
}
