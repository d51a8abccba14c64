/*
 * Shows strategy search results in a recycler list, one SearchFeedHolder per row inflated from the
 * search item layout. bindData picks an icon by whether the result is a location. It builds the
 * title from the search key and the result name, shows the city, and forwards taps to the listener
 * set through setOnItemClickListener. The listener is read when the tap happens, so it can be set
 * after rows are bound.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.StrategySearchModel;
import com.beldavik.util.SpanUtils;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class StrategySearchAdapter extends BaseRecyclerAdapter<StrategySearchModel> {

    /**
     * Null until setOnItemClickListener is called; taps are dropped while it is null.
     */
    public OnItemListener mListener;

    @Override
    public CommonHolder<StrategySearchModel> setViewHolder(ViewGroup parent, int viewType) {
        // The holder takes its context from the parent RecyclerView, whatever the view type.
        return new SearchFeedHolder(parent.getContext(), parent);
    }

    public void setOnItemClickListener(OnItemListener listener) {
        mListener = listener;
    }

    class SearchFeedHolder extends CommonHolder<StrategySearchModel> {

        ImageView iv_strategy_image;
        TextView tv_name;
        TextView tv_name_english;
        TextView tv_strategy_title;
        TextView tv_strategy_subtitle;
        TextView tv_position;
        TextView tv_view_count;
        TextView tv_like;

        SearchFeedHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_strategy_search);
        }

    @Override
    public void findViews(View rootView) {
        iv_strategy_image = (ImageView) rootView.findViewById(R.id.iv_strategy_image);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_name_english = (TextView) rootView.findViewById(R.id.tv_name_english);
        tv_strategy_title = (TextView) rootView.findViewById(R.id.tv_strategy_title);
        tv_strategy_subtitle = (TextView) rootView.findViewById(R.id.tv_strategy_subtitle);
        tv_position = (TextView) rootView.findViewById(R.id.tv_position);
        tv_view_count = (TextView) rootView.findViewById(R.id.tv_view_count);
        tv_like = (TextView) rootView.findViewById(R.id.tv_like);
         }

    @Override
    public void bindData(StrategySearchModel searchFeedModel) {

        // Location results get the search-type icon and all others the hotel icon. The icon is set
        // as the background, not as the image source.
        if (searchFeedModel.isLocation()) {
            iv_strategy_image.setBackgroundResource(R.drawable.search_type_icon);
        } else {
            iv_strategy_image.setBackgroundResource(R.drawable.hotel_icon);
        }
        // The highlight color is read from the title view's resources on each bind.
        int color = tv_strategy_title.getContext().getResources().getColor(R.color.cFFBA19);

        // SpanUtils.getHighLight builds the styled title from the color, the search key and the
        // result name.
        SpannableString content = SpanUtils.getHighLight(color, searchFeedModel.getWordKey(), searchFeedModel.getName(), false);
        tv_strategy_title.setText(content);
        tv_position.setText(searchFeedModel.getCityName());


        ((RelativeLayout) tv_position.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(searchFeedModel);
                }
            }
        });
    }
}

    /**
     * Receives the StrategySearchModel of the tapped row.
     */
    public interface OnItemListener {
        void onItemClick(StrategySearchModel model);
    }
}
