/*
 * Binds a list of trip detail entries, one per row and in list order, into route time views.
 * setData swaps in the caller's list and redraws. convert sets the connector line for the row's
 * position, then passes the entry to its view.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.view.View;

import com.beldavik.R;
import com.beldavik.model.play.PlayTripDetailResultsBean;
import com.beldavik.module.destination.widget.NonTicketRouteTimeView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailDouteAdapter  extends SimpleBaseAdapter{

    private List<PlayTripDetailResultsBean> dataList = new ArrayList<>();
    public DetailDouteAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        NonTicketRouteTimeView routeView = holder.getView(R.id.route_view);
        // Hides the upper connector line on the first step. Other positions set it back to
        // visible, so a recycled first-row view shows the line again.
        if(position==0){
            routeView.setUpLineVisible(View.GONE);
        }else{
            routeView.setUpLineVisible(View.VISIBLE);
        }
        routeView.setData(dataList.get(position));
    }

    @Override
    protected int getContentItemCount() {
        return dataList.size();
    }

    @Override
    protected Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.detail_route_layout;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it appear on the next redraw.
     * The list must not be null, since getContentItemCount calls size on it.
     */
    public void setData(List<PlayTripDetailResultsBean> list){
        this.dataList = list;
        notifyDataSetChanged();
    }
}
