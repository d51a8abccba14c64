/*
 * RecyclerView adapter for the filter panel, working in one of two modes fixed at construction. In
 * COMMON mode, each row is a text option, and the choice is kept in a map keyed "code-type". That
 * map is fetched from PlaySearchHelper for the category and written back after every tap. In
 * PERSIONAL mode, each row embeds a PersonFilterItemViewEx whose chips record their choices in the
 * static sSelectMapQuery. Those holders are kept in mHolderlist, so addPersonalMap can read the
 * selection and setClearPersonalMap can reset it. Taps in either mode are passed to one
 * ItemViewClickListener along with the layout type.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.PlayFilterBean;
import com.beldavik.module.destination.helper.PlaySearchHelper;
import com.beldavik.view.PersonFilterItemViewEx;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩乐筛选adapter
 */

public class PlayFilterRecyclerViewAdapter extends BaseRecyclerAdapter<PlayFilterBean.SubPersonalizedFilter> {
    private Context mContext;
    public static LinkedHashMap<String, PersonDataBean> sSelectMap = new LinkedHashMap<>();

    /**
     * Shared with PlayFilterPersonAdapter, which puts and removes keys of the form "name-type"
     * here.
     */
    public static LinkedHashMap<String, PersonDataBean> sSelectMapQuery = new LinkedHashMap<>();

    /**
     * Every PERSIONAL holder created, in creation order. Entries are added but never removed here.
     */
    private List<CommonHolder> mHolderlist = new ArrayList<>();
    private boolean mIsClear = false;

    public boolean isClear() {
        return mIsClear;
    }

    public void setClear(boolean clear) {
        mIsClear = clear;
    }

    /**
     * Selected COMMON options, keyed "code-type". It is obtained from PlaySearchHelper in the
     * constructor and saved back there on each tap.
     */
    private LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> mSelectedSubPersonalizedFilters;
    private PlayDestCategory mPlayLabelBean;
    private PlayFilterLayoutType mLayoutType;

    private ItemViewClickListener mItemViewClickListener;
    private PlayFilterBean mPlayFilterBean;

    public PlayFilterRecyclerViewAdapter(Context context, PlayFilterLayoutType layoutType, PlayDestCategory playDestCategory, PlayFilterBean playFilterBean) {
        mContext = context;
        mLayoutType = layoutType;
        mPlayLabelBean = playDestCategory;
        mPlayFilterBean = playFilterBean;

        mSelectedSubPersonalizedFilters = PlaySearchHelper.getInstance().getLabelfilterCndLinkedMap(mPlayLabelBean);
    }

    @Override
    public CommonHolder<PlayFilterBean.SubPersonalizedFilter> setViewHolder(ViewGroup parent, int viewType) {
        CommonHolder<PlayFilterBean.SubPersonalizedFilter> holder = null;
        // The holder kind depends only on the adapter's layout type, not on the viewType argument.
        switch (mLayoutType) {
            case COMMON:
                holder = new CommonFilterHolder(parent.getContext(), parent, R.layout.item_filter_recommend_layout);
                break;
            case PERSIONAL:
                PersonFilterItemViewEx personFilterItemViewEx = new PersonFilterItemViewEx(parent.getContext(),mPlayLabelBean);
                holder = new PersionalFilterHolder(personFilterItemViewEx);
                // The holder is recorded so that the later personal-map calls can reach its view.
                mHolderlist.add(holder);
                break;
        }
        return holder;
    }

    private class PersionalFilterHolder extends CommonHolder<PlayFilterBean.SubPersonalizedFilter> {

        PersonFilterItemViewEx personFilterView;

        PersionalFilterHolder(View itemView) {
            super(itemView);
            personFilterView = (PersonFilterItemViewEx) itemView;
        }

        /**
         * Left empty because the view is built in code and passed in, and personFilterView is set
         * in the constructor.
         */
        @Override
        public void findViews(View parent) {

        }

        /**
         * Sets the group title, refreshes the view, and hands the group's options to the inner
         * chip adapter.
         */
        @Override
        public void bindData(PlayFilterBean.SubPersonalizedFilter subPersonalizedFilterData) {
            personFilterView.setTypeTv(subPersonalizedFilterData.name);
            personFilterView.updateView();
            personFilterView.setList(subPersonalizedFilterData, subPersonalizedFilterData.data);

            // The callback is replaced on each bind. It forwards any chip tap as a click on the
            // whole group, not on the single option.
            personFilterView.getmFilterPersonAdapter().setiPersonHolderExClickListener((view, personDataBean) -> {
                if (mItemViewClickListener != null) {
                    mItemViewClickListener.onItemClick(view, subPersonalizedFilterData, mLayoutType);
                }
            });
        }


    }

    /**
     * For COMMON rows the id is the option code, for example code 12 with type 3 gives "12-3".
     */
    private String buildKey(String id, int type) {
        return id + "-" + type;
    }

    /**
     * 清除同类型老数据
     */
    private void clearOldData(String strType) {
        //当老数据已经存在时，要先删除
        Iterator<Map.Entry<String, PlayFilterBean.SubPersonalizedFilter>> it = mSelectedSubPersonalizedFilters.entrySet()
                .iterator();
        // Removes every entry whose key's part after the first "-" equals strType. For "12-3" the
        // split gives ["12","3"], so the entry goes when strType is "3". Keys with no "-" are
        // kept.
        while (it.hasNext()) {
            Map.Entry<String, PlayFilterBean.SubPersonalizedFilter> entry = it
                    .next();
            String keyValue = entry.getKey();
            PlayFilterBean.SubPersonalizedFilter temp = entry.getValue();
            String[] sTypes = keyValue.split("-");
            if (sTypes.length > 1 && strType.equals(sTypes[1])) {
                // Removing through the iterator keeps the loop valid while it is still iterating
                // over the map.
                it.remove();
            }
        }

    }

    class CommonFilterHolder extends CommonHolder<PlayFilterBean.SubPersonalizedFilter> {

        private TextView mRecommendTv;
        private TextView mLineTv;

        CommonFilterHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
        }

        @Override
        public void findViews(View parent) {
            mRecommendTv = parent.findViewById(R.id.recommend_tv);
            mLineTv = parent.findViewById(R.id.line_tv);
        }

        @Override
        public void bindData(PlayFilterBean.SubPersonalizedFilter subPersonalizedFilterData) {
            // Every row uses the same mPlayFilterBean.type, so all of this adapter's keys share
            // one type.
            String key = buildKey(String.valueOf(subPersonalizedFilterData.code), mPlayFilterBean.type);
            // Hides the divider under the last row only.
            mLineTv.setVisibility(getAdapterPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            String strType = String.valueOf(mPlayFilterBean.type);
            itemView.setOnClickListener(v -> {
                // An option that is already selected changes nothing, but it is still saved and
                // reported. Otherwise, any previous same-type entries are cleared first, so only
                // one option stays selected. The tapped row is restyled on the spot only when the
                // map was empty before.
                if (!outerAdapter().mSelectedSubPersonalizedFilters.containsKey(key)) {
                    if (!outerAdapter().mSelectedSubPersonalizedFilters.isEmpty()) {
                        outerAdapter().clearOldData(strType);
                        outerAdapter().mSelectedSubPersonalizedFilters.put(key, subPersonalizedFilterData);
                    } else {
                        outerAdapter().mSelectedSubPersonalizedFilters.put(key, subPersonalizedFilterData);
                        mRecommendTv.setTextColor(getContext().getResources().getColor(R.color.cFF8B00));
                        mRecommendTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
                // Saves the map back for this category after every tap, including a repeat tap.
                PlaySearchHelper.getInstance().putLabelfilterCndLinkedMap(outerAdapter().mPlayLabelBean, outerAdapter().mSelectedSubPersonalizedFilters);

                if (outerAdapter().mItemViewClickListener != null) {
                    outerAdapter().mItemViewClickListener.onItemClick(v, subPersonalizedFilterData, outerAdapter().mLayoutType);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mRecommendTv.setText(subPersonalizedFilterData.name);
            // Styling is re-derived from the map on every bind, because holders are recycled
            // between options.
            if (mSelectedSubPersonalizedFilters.containsKey(key)) {
                mRecommendTv.setTextColor(getContext().getResources().getColor(R.color.cFF8B00));
                mRecommendTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                mRecommendTv.setTextColor(getContext().getResources().getColor(R.color.c555555));
                mRecommendTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        private PlayFilterRecyclerViewAdapter outerAdapter() {
            return PlayFilterRecyclerViewAdapter.this;
        }
    }

    public void setItemViewClickListener(ItemViewClickListener itemViewClickListener) {
        mItemViewClickListener = itemViewClickListener;
    }

    public enum PlayFilterLayoutType {
        /**
         * 常规
         */
        COMMON,
        /**
         * 个性化
         */
        PERSIONAL
    }

    public interface ItemViewClickListener {
        void onItemClick(View itemView, PlayFilterBean.SubPersonalizedFilter subPersonalizedFilterData, PlayFilterLayoutType layoutType);
    }

    /**
     * 获取个性化条件
     *
     * @return 个性化筛选条件
     */
    public String addPersonalMap() {
        // Returns the person_filter string unless the first recorded holder has a selection. In
        // that case it returns the first key in insertion order, such as "A-2".
        String strCond = mContext.getString(R.string.person_filter);
        if (!mHolderlist.isEmpty()) {
            CommonHolder commonFilterHolder = mHolderlist.get(0);
            // Only mHolderlist.get(0) is looked at, and only when it is a personal holder.
            if (commonFilterHolder instanceof PersionalFilterHolder) {
                PersonFilterItemViewEx mPersonFilterItemView = ((PersionalFilterHolder) commonFilterHolder).personFilterView;
                LinkedHashMap<String, PersonDataBean> mSelectMap = mPersonFilterItemView.getSelectedMapData();
                for (Map.Entry<String, PersonDataBean> entry : mSelectMap.entrySet()) {
                    strCond = entry.getKey();
                    break;
                }
                // Stores the whole selected map for the category, even when it is empty.
                PlaySearchHelper.getInstance().putLabelCndLinkedMap(mPlayLabelBean, mSelectMap);
            }
        }
        return strCond;
    }

    public void setClearPersonalMap() {


        // Clears the shared static selection first, then clears each recorded personal view's own
        // selection and redraws it.
        sSelectMapQuery.clear();
        LinkedHashMap<String, PersonDataBean> mSapperSelectMap = new LinkedHashMap<>();

        for (CommonHolder commonFilterHolder : mHolderlist) {
            if (commonFilterHolder instanceof PersionalFilterHolder) {
                PersonFilterItemViewEx mPersonFilterItemView = ((PersionalFilterHolder) commonFilterHolder).personFilterView;
                LinkedHashMap<String, PersonDataBean> mSelectMap = mPersonFilterItemView.getSelectedMapData();
                if (mSelectMap.size() > 0) {
                    mSapperSelectMap.putAll(mSelectMap);
                }
                mPersonFilterItemView.setClearMap();
            }
        }
    }

}
