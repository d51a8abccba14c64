/*
 * Shows a grid of picked journey images with an add cell, capped at nine visible cells. The data
 * list is expected to end with an entry for the add cell. getItemViewType makes the last visible
 * cell the add cell, except when the list holds exactly ten entries. Both holders size their cells
 * as squares, a quarter of the screen width after 72dp of spacing. Clicks on the add cell and on
 * pictures go to one OnOptClickListener.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.JourneyImageBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

/**
 * feedback图片
 */
public class JourneyEditImageAdapter extends BaseRecyclerAdapter<JourneyImageBean> {
    private static final int TYPE_OPT = 1;
    private static final int TYPE_PIC = 2;

    private OnOptClickListener mOnOptClickListener;

    @Override
    public int getItemCount() {
        // Caps the grid at nine cells; with ten entries, the tenth is never shown.
        if (getDataList().size() > 9){
            return 9;
        }
        return getDataList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // With ten entries all nine visible cells are pictures, so no add cell appears; otherwise
        // the last visible cell is the add cell, so nine entries give eight pictures plus the add
        // cell.
        if (getDataList().size() == 10) {
            return TYPE_PIC;
        }
        if (position != getItemCount() - 1) {
            return TYPE_PIC;
        }
        return TYPE_OPT;
    }


    public interface OnOptClickListener {
        void onClick();

        void onImgClick(int pos);
    }

    public void setOnOptClickListener(OnOptClickListener listener) {
        mOnOptClickListener = listener;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_OPT:
                return new FeedbackOptHolder(parent.getContext(), parent, R.layout.item_journey_pic_opt);

            case TYPE_PIC:
                return new FeedbackPicHolder(parent.getContext(), parent, R.layout.item_journey_pic);
        }

        // Only TYPE_OPT and TYPE_PIC are ever returned by getItemViewType, so any other type gets
        // no holder.
        return null;
    }

    class FeedbackOptHolder extends CommonHolder<JourneyImageBean> {
        LinearLayout optLayout;
        TextView descTv;

        FeedbackOptHolder(Context context, ViewGroup root, int layoutRes) {
            super(context, root, layoutRes);
        }

        @Override
        public void findViews(View view) {
            optLayout = view.findViewById(R.id.item_feedback_opt_ll);
            descTv = view.findViewById(R.id.item_feedback_content_des_iv);
        }

        @Override
        public void bindData(JourneyImageBean data) {
            // On a 1080px-wide screen at density 3 this gives (1080 - 216) / 4 = 216px per side.
            int optWidth = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.getScreenDensity() * (72))/4);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) optLayout.getLayoutParams();
            layoutParams.width = optWidth;//此处设置宽度
            layoutParams.height = optWidth;//此处设置高度
            optLayout.setLayoutParams(layoutParams);

            optLayout.setOnClickListener((v)->{
                    if (null != mOnOptClickListener) {
                        mOnOptClickListener.onClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // The counter leaves out the add cell: with four cells it reads "3 / 9", and with only
            // the add cell it reads "0/9".
            if (getItemCount() == 1) {
                descTv.setText("0/9");
            } else {
                descTv.setText((getItemCount()-1) + " / 9");
            }
        }
    }

    class FeedbackPicHolder extends CommonHolder<JourneyImageBean> {
        private ImageView mPicIv;
        private TextView mCoverIv;

        FeedbackPicHolder(Context context, ViewGroup root, int layoutRes) {
            super(context, root, layoutRes);
        }

        @Override
        public void findViews(View view) {
            mPicIv = view.findViewById(R.id.item_feedback_content_iv);
            mCoverIv = view.findViewById(R.id.cover_tv);
            // The listener is attached once per holder, so getAdapterPosition is read at click
            // time to report the current index rather than the one bound first.
            view.setOnClickListener((v)->{
                    if (null != mOnOptClickListener) {
                        mOnOptClickListener.onImgClick(getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public void bindData(JourneyImageBean data) {
            int optWidth = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.getScreenDensity() * (72))/4);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPicIv.getLayoutParams();
            layoutParams.width = optWidth;//此处设置宽度
            layoutParams.height = optWidth;//此处设置高度
            mPicIv.setLayoutParams(layoutParams);

            LyGlideUtils.loadRoundCornerImage(data.imgUrl,mPicIv,R.drawable.ic_huazhu_default_corner_10,10,layoutParams.width, layoutParams.height);
            // A firstFlag of 1 shows the cover label on this picture; every other value hides it,
            // which also resets recycled cells.
            if (data.firstFlag == 1){
                mCoverIv.setVisibility(View.VISIBLE);
            }else {
                mCoverIv.setVisibility(View.GONE);
            }
        }
    }
}
