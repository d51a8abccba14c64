/*
 * Shows journey banners as image cards. setViewHolder returns a MyViewHolder inflated from the
 * image card layout for every view type. bindData loads the banner's cover through GlideUtils,
 * with a tall default drawable as fallback.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldavik.R;
import com.beldavik.model.JourneyHomeModel;
import com.beldavik.util.GlideUtils;
import com.beldavik.view.roundedimageview.RoundedImageView;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class JourneyHomeAdapter extends BaseRecyclerAdapter<JourneyHomeModel.JourneyBanner> {

    private int ONE_POSITION = 1001;
    private int TWO_POSITION = 1002;

    private Context mContext;

    public JourneyHomeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so both types from getItemViewType get the same holder and
        // layout.
        return new MyViewHolder(mContext, null, R.layout.item_journey_imagecard);
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 reports its own type and every later position shares the other; both still
        // map to the same holder.
        if (position == 0) {
            return ONE_POSITION;
        }
        return TWO_POSITION;
    }


    class MyViewHolder extends CommonHolder<JourneyHomeModel.JourneyBanner> {



        RoundedImageView imageView;

        MyViewHolder(Context context, ViewGroup parent, int layoutId) {

            super(context, parent, layoutId);
        }

        @Override
        public void findViews(View rootView) {
            // The cast requires journey_card_image in item_journey_imagecard to be a
            // RoundedImageView.
            imageView = (RoundedImageView)rootView.findViewById(R.id.journey_card_image);

        }


        @Override
        public void bindData(JourneyHomeModel.JourneyBanner data) {

            // Loads the cover URL into the card; ic_journey_def_312x417 is passed to
            // GlideUtils.load as the default image.
            GlideUtils.load(data.cover, imageView, R.drawable.ic_journey_def_312x417);
        }
    }
}
