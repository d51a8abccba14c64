/*
 * Binds travel detail beans into a list where each row is a TravelLabelDetailView from one shared
 * layout. convert hands each row its bean and the like listener given at construction, so every
 * row reports likes to the same listener.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;

import com.beldavik.R;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.module.journey.listener.ILikeClickListener;
import com.beldavik.module.journey.widget.TravelLabelDetailView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class TravelGroomResultAdapter extends SuperBaseAdapter<TravelDetailBean> {
    ILikeClickListener likeClickListener;

    public TravelGroomResultAdapter(Context context, ILikeClickListener clickListener) {
        super(context);
        likeClickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, TravelDetailBean item, int position) {
        TravelLabelDetailView labelDetailView = (TravelLabelDetailView) holder.getView(R.id.label_detail_view);
        labelDetailView.setTravelDetailInfo(item);
        labelDetailView.setLikeClickListener(likeClickListener);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, TravelDetailBean data) {
        return R.layout.label_item_layout;
    }
}
