/*
 * Renders search suggestion rows. When mType is the success code, each row gets an icon, a
 * highlighted title and an optional type label. For any other mType the empty layout is used and
 * convert binds nothing. The title is highlighted with the item's own highlight string. A click
 * anywhere on the row sends the item to the registered listener and is reported to analytics.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.constant.NetResponseCode;
import com.beldavik.model.TravelSearchRealFeedBean;
import com.beldavik.util.SpanUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class TravelSearchFeedAdapter extends SuperBaseAdapter<TravelSearchRealFeedBean> {
    public OnItemListener mListener;
    /**
     * Read by both getItemViewLayoutId and convert, so the layout and the binding always agree on
     * whether rows carry data.
     */
    private int mType = NetResponseCode.TYPE_SUCCESS_DATA;
    /**
     * Only the value 0 makes non-label rows show their type text. The default of 3 hides it.
     */
    private int mSearchType = 3;

    public TravelSearchFeedAdapter(Context context) {
        super(context);
        // Stored in the inherited mContext, which convert uses for resources and strings.
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TravelSearchRealFeedBean item, int position) {
        if (mType == NetResponseCode.TYPE_SUCCESS_DATA) {
            ImageView mIv = helper.getView(R.id.search_feedback_iv);
            TextView mTv = helper.getView(R.id.search_feedback_tv);
            TextView mTypeTv = helper.getView(R.id.search_feedback_loc_tv);
            // Size and colour are reset on every bind because the view may be recycled.
            mTypeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            mTypeTv.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
            String realTitle = item.getShowTitle();
            // Label rows get the food icon and a "#" prefix, so "Paris" is shown as "#Paris".
            // Their type text is hidden whatever mSearchType is.
            if (item.isLabel()) {
                mIv.setBackgroundResource(R.drawable.ic_travel_food);
                realTitle = "#"+realTitle;
                mTypeTv.setVisibility(View.GONE);
            } else {
                String title;
                int iconRes;
                // An esType of 1 or 2 picks a string resource and icon. Any other value falls
                // through to a fixed literal title and the book icon.
                if (item.getEsType() == 1) {
                    title = mContext.getResources().getString(R.string.strategy);
                    iconRes = R.drawable.ic_search_type_gonglv;
                } else if (item.getEsType() == 2) {
                    title = mContext.getString(R.string.light_travels);
                    iconRes = R.drawable.ic_search_type_qingyou;
                } else {
                    title = "旅图";
                    iconRes = R.drawable.ic_travel_book;
                }
                mIv.setBackgroundResource(iconRes);
                if (mSearchType == 0) {
                    mTypeTv.setText(title);
                    mTypeTv.setVisibility(View.VISIBLE);
                } else {
                    mTypeTv.setVisibility(View.GONE);
                }
            }
            // Marks the item's highlight string inside the shown title. For label rows that title
            // includes the added "#".
            mTv.setText(SpanUtils.getHighLight(mTv.getContext().getResources().getColor(R.color.cFFBA19), item.getHighStr(), realTitle, false));
            ((RelativeLayout) mTypeTv.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
                                                                                       @Override
                                                                                       public void onClick(View view) {
                                                                                           // With no listener the click is still passed to
                                                                                           // analytics tracking.
                                                                                           if (mListener != null) {
                                                                                               mListener.onItemClick(item);
                                                                                           }
                                                                                           SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                                                                       }
                                                                                   }
            );
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, TravelSearchRealFeedBean item) {
        if (mType == NetResponseCode.TYPE_SUCCESS_DATA) {
            return R.layout.search_feedback_item;
        } else {
            return R.layout.search_feedback_item_empty;
        }
    }

    public void setOnItemClickListener(OnItemListener listener) {
        mListener = listener;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setSearchType(int value) {
        this.mSearchType = value;
    }

    public interface OnItemListener {
        void onItemClick(TravelSearchRealFeedBean item);
    }
}
