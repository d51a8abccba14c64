/*
 * Feeds a RecyclerView grid of photo thumbnails that ends in one "add" cell, and shows at most
 * nine cells. The last element of the data list fills the add cell, and its bean is never read
 * there. getItemCount trims the list to nine. getItemViewType makes the last visible position
 * TYPE_OPT, except when the list holds exactly ten elements, in which case all nine visible cells
 * are photos. Both holders size themselves to the same square. Taps go to two listeners set from
 * outside and are also reported to Sensors Data analytics.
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
public class EditCommentsPicAdapter extends BaseRecyclerAdapter<CommentsPicBean> {
    /**
     * View-type codes produced by getItemViewType and switched on in setViewHolder; the trailing
     * add cell is TYPE_OPT.
     */
    public static final int TYPE_OPT = 1;
    public static final int TYPE_PIC = 2;

    /**
     * Both are read when a tap happens, not when a row is bound, so a listener set after binding
     * still gets clicks; if one is null, the tap is only tracked.
     */
    private OnLookDetailListener mLookDetailListener;
    private OnOptClickListener mOptClickListener;

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType here only returns these two codes.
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
        //只展示9个
        if (getDataList().size() > 9) {
            // Ten or more elements show only the first nine; with eleven, the last two are never
            // bound.
            return 9;
        }
        return getDataList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly ten elements means nine photos plus the add placeholder, and the cap drops the
        // placeholder, so every visible cell is a photo. Any other size, e.g. four, makes
        // positions 0 to 2 photos and position 3 the add cell.
        if (getDataList().size() == 10) {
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
                        // Sends the holder's current adapter position, which RecyclerView reports
                        // as NO_POSITION (-1) if the item is being removed when tapped.
                        mLookDetailListener.onImgClick(getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public void bindData(CommentsPicBean data) {
            // The square side is a quarter of the screen width after a density-scaled 72 dp
            // margin; e.g. 1080 px wide at density 3 gives (1080 - 216) / 4 = 216 px.
            int width = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.getScreenDensity() * 72) / 4);
            // This cast requires the image view's parent in item_comments_pic to be a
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
            // Uses the same square as the photo cells so the add cell lines up with them in the
            // grid.
            int width = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.getScreenDensity() * 72) / 4);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) optLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            optLayout.setLayoutParams(layoutParams);
            // The click listener is replaced on every bind rather than set once in findViews.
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
            // The counter shows the number of photos already added, which is every visible cell
            // except this one. With four elements it reads 3/9; with only the placeholder it reads
            // 0/9.
            if (getItemCount() == 1) {
                contentDesTv.setText("0/9");
            } else {
                contentDesTv.setText(getItemCount() - 1 + "/9");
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
