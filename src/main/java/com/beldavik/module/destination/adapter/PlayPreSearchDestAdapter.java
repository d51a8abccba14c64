/*
 * Lists destination search suggestions for three bean types and chooses what each row shows from
 * the item's class at bind time. The row layout comes from mType, which setType sets for all rows.
 * Text matching the query is tinted through highlightText, and a click on any row passes the bound
 * item to the OnItemListener if one is set. mSearchType, fixed in the constructor, decides how
 * PlayDestinationResult rows fill their icon and two text lines.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.play.PlayDestinationResult;
import com.beldavik.model.play.PlayPreviewSearchBean;
import com.beldavik.model.play.PlaySeachKeyWordsBean;
import com.beldavik.module.destination.helper.AType;
import com.beldavik.util.SpanUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

/**
 * <p>description:游玩目的地搜索列表适配器</p>
 */
public class PlayPreSearchDestAdapter<T> extends SuperBaseAdapter<T> {
    private Context mContext;
    /**
     * Starts at UNDEST_TYPE, so the undest layout is used until setType is called.
     */
    private int mType = 1;
    private int mSearchType;
    private String keywords;
    private PlayPreSearchDestAdapter.OnItemListener mListener;

    /**
     * desc:常量
     */
    public interface IDestSConstants {

        int UNDEST_TYPE = 1;

        int UNDEST_LAYOUT = R.layout.play_presearch_undest_item;

        int DEST_TYPE = 2;

        /**
         * val:目的地布局
         */
        int DEST_LAYOUT = R.layout.play_presearch_dest_item;

        /**
         * val:搜索联想词
         */
        int CITY_LAYOUT = R.layout.search_feedback_item;

        /**
         * val:没有数据
         */
        int NODATA = 3;

        int NODATA_LAYOUT = R.layout.search_feedback_item_empty;


    }

    public PlayPreSearchDestAdapter(Context context, int searchType) {
        super(context);
        mContext = context;
        mSearchType = searchType;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        // The layout depends only on mType, not on viewType or item, so all rows share one layout
        // at a time. A code of 3 (NODATA) falls through to the final else and gives the
        // empty-result layout.
        if (mType == PlayPreSearchDestAdapter.IDestSConstants.UNDEST_TYPE) {
            return PlayPreSearchDestAdapter.IDestSConstants.UNDEST_LAYOUT;
        } else if (mType == PlayPreSearchDestAdapter.IDestSConstants.DEST_TYPE) {
            return PlayPreSearchDestAdapter.IDestSConstants.DEST_LAYOUT;
        } else if (mType == PlayPreSearchDestAdapter.IDestSConstants.CITY_LAYOUT) {
            return PlayPreSearchDestAdapter.IDestSConstants.CITY_LAYOUT;
        } else {
            return PlayPreSearchDestAdapter.IDestSConstants.NODATA_LAYOUT;
        }

    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        if (item instanceof PlayDestinationResult) {
            PlayDestinationResult d= (PlayDestinationResult)item;
            ImageView poiSearchIv = ((ImageView) holder.getView(R.id.search_feedback_iv));
            TextView poiSearchTv = ((TextView) holder.getView(R.id.search_feedback_tv));
            TextView poiSearchLocTv = ((TextView) holder.getView(R.id.search_feedback_loc_tv));
            // With search type 1 the city name is highlighted on the main line, the place name
            // goes on the second line, and the icon is fixed. Otherwise AType sets the icon and
            // the second line, and the place name itself is highlighted.
            if(mSearchType==1){
                poiSearchIv.setBackgroundResource(R.drawable.ic_search_type_icon);
                poiSearchTv.setText(highlightText(keywords, d.getCityName()));
                poiSearchLocTv.setText(d.getName());
            }else {
                AType.Companion.searchTypeState(poiSearchIv, poiSearchLocTv, d);
                poiSearchTv.setText(highlightText(keywords, d.getName()));
            }
        } else if (item instanceof PlayPreviewSearchBean.ScenicSpotPoi) {
            PlayPreviewSearchBean.ScenicSpotPoi d = (PlayPreviewSearchBean.ScenicSpotPoi) item;
            if (!TextUtils.isEmpty(d.getName())) {
                // City and name are joined with no separator before highlighting. Rows whose name
                // is empty hide the whole presearch_dest_rl container.
                holder.setText(R.id.search_feedback_tv, highlightText(keywords, d.getCityName() + d.getName()));
                holder.setVisible(R.id.presearch_dest_rl, true);
            } else {
                holder.setVisible(R.id.presearch_dest_rl, false);
            }

        } else if (item instanceof PlaySeachKeyWordsBean.PlaySeachKeyWordsPois) {
            PlaySeachKeyWordsBean.PlaySeachKeyWordsPois searchFeedbackPois = (PlaySeachKeyWordsBean.PlaySeachKeyWordsPois) item;
            ImageView iv = ((ImageView) holder.getView(R.id.search_feedback_iv));
            TextView tv = ((TextView) holder.getView(R.id.search_feedback_tv));
            TextView locTv = ((TextView) holder.getView(R.id.search_feedback_loc_tv));
            iv.setBackgroundResource(R.drawable.ic_search_type_icon);
            // These rows highlight with the item's own keyWord rather than the adapter's keywords
            // field.
            tv.setText(highlightText(searchFeedbackPois.keyWord, searchFeedbackPois.cityName));
            locTv.setText(searchFeedbackPois.poiName);
        }


        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * The first argument is the keyword to find and the second is the displayed text. SpanUtils
     * tints the matches in the cFFFF8B00 colour.
     */
    SpannableString highlightText(String resource, String target) {
        return SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFFFF8B00), resource, target, false);
    }

    /**
     * Only changes which layout later binds use; this setter does not notify the adapter itself.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setmListener(PlayPreSearchDestAdapter.OnItemListener listener) {
        mListener = listener;
    }

    public PlayPreSearchDestAdapter.OnItemListener getmListener() {
        return mListener;
    }

    /**
     * Receives the object bound to the clicked row, which can be any of the three bean types.
     */
    public interface OnItemListener<T> {
        void onItemClick(T item);
    }

}
