/*
 * Works like a photo picker grid with a trailing "add" cell, but the cap is the maximum passed to
 * the constructor, not a fixed nine. The last element of the data list occupies the add cell, and
 * its bean is ignored. getItemCount trims the list to mMax. getItemViewType marks the last visible
 * position as TYPE_OPT unless the list holds exactly mMax + 1 elements, in which case every
 * visible cell is a photo. The add cell's label counts photos against mMax, and taps go to two
 * listeners set from outside.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.CommentsPicBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

/**
 * 拍照图片Adapter
 */
public class EditFeedBackPicAdapter extends BaseRecyclerAdapter<CommentsPicBean> {
    public static final int TYPE_OPT = 1;
    public static final int TYPE_PIC = 2;

    private OnLookDetailListener mLookDetailListener;
    private OnOptClickListener mOptClickListener;
    /**
     * Maximum number of photos; it caps the visible cells and is the denominator of the counter
     * label. A value of zero shows no cells at all.
     */
    private int mMax;

    public EditFeedBackPicAdapter(int max) {
        this.mMax = max;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PIC:
                return new FeedbackPicHolder(parent.getContext(), parent, R.layout.item_comments_pic);
            case TYPE_OPT:
                return new FeedbackOptHolder(parent.getContext(), parent, R.layout.item_comments_pic_opt);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        //最多展示mMax个
        if (getDataList().size() > mMax) {
            // With mMax 6 and eight elements, only the first six cells are bound.
            return mMax;
        }
        return getDataList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // mMax photos plus the placeholder: the cap cuts off the placeholder, so the grid is all
        // photos and no add cell is offered. For any other size, the last visible position becomes
        // the add cell.
        if (getDataList().size() == mMax + 1) {
            return TYPE_PIC;
        }
        if (position != getItemCount() - 1) {
            return TYPE_PIC;
        }
        return TYPE_OPT;
    }

    class FeedbackPicHolder extends CommonHolder<CommentsPicBean> {
        private ImageView mPicIv;

        FeedbackPicHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void findViews(View view) {
            mPicIv = view.findViewById(R.id.item_feedback_content_iv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mLookDetailListener != null) {
                        // This is the adapter position at tap time, or NO_POSITION (-1) if the
                        // item is leaving the list.
                        mLookDetailListener.onImgClick(getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public void bindData(CommentsPicBean data) {
            // Quarter of the screen width after a 72 dp margin scaled by density; e.g. 720 px at
            // density 2 gives (720 - 144) / 4 = 144 px for each side.
            int width = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.getScreenDensity() * 72) / 4);
            // The cast fails unless the image view's parent in item_comments_pic is a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPicIv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            mPicIv.setLayoutParams(layoutParams);
            LyGlideUtils.loadRoundCornerImage(data.serveUrl, mPicIv, R.drawable.ic_huazhu_default_corner_10,
                    10, layoutParams.width, layoutParams.height);
        }
    }

    class FeedbackOptHolder extends CommonHolder<CommentsPicBean> {
        LinearLayout optLayout;
        TextView contentDesTv;

        FeedbackOptHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void findViews(View view) {
            optLayout = view.findViewById(R.id.item_feedback_opt_ll);
            contentDesTv = view.findViewById(R.id.item_feedback_content_des_iv);
        }

        @Override
        public void bindData(CommentsPicBean data) {
            // Matches the photo cell size so the add cell sits flush in the same grid.
            int width = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.getScreenDensity() * 72) / 4);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) optLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            optLayout.setLayoutParams(layoutParams);
            // A new listener is attached on each bind; the field lookup inside means the current
            // listener is used.
            optLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mOptClickListener != null) {
                        mOptClickListener.onClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Counts every visible cell except this one. With mMax 6 and three elements the label
            // reads 2/6; with only the placeholder it reads 0/6.
            if (getItemCount() == 1) {
                contentDesTv.setText("0/" + mMax);
            } else {
                contentDesTv.setText((getItemCount() - 1) + "/" + mMax);
            }
        }
    }

    //详情点击
    public interface OnLookDetailListener {
        void onImgClick(int position);
    }

    public void setLookDetailListener(OnLookDetailListener listener) {
        this.mLookDetailListener = listener;
    }

    //操作点击
    public interface OnOptClickListener {
        void onClick();
    }

    public void setOptClickListener(OnOptClickListener listener) {
        this.mOptClickListener = listener;
    }
}
