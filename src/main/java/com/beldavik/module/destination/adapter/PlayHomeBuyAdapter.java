/*
 * Binds commodity models to a single cell layout that shows a cover image, a name and a click
 * target. Each bind first sizes the cover to one third of the screen width less 48dp. It stores
 * that size in two fields, and the rounded-corner load then reads those fields. A tap opens the
 * commodity page unless it is rejected as a fast click. Under a grid layout manager, every
 * position takes one span.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.module.destination.activity.CommodityActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.view.AlignTextView;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class PlayHomeBuyAdapter extends SuperBaseAdapter<PlayCommodityModel> {
    private int mImageHeight, mImageWidth;

    public PlayHomeBuyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, PlayCommodityModel item) {
        return R.layout.item_play_home_buy;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, PlayCommodityModel item, int layoutPostion) {
        // Must run before the loads below, because it sets mImageWidth and mImageHeight, which the
        // rounded-corner load uses.
        adJustLayout(viewHolder.getView(R.id.riv_image));
        ImageView rivImage = (ImageView) viewHolder.getView(R.id.riv_image);
        AlignTextView alignTextView = (AlignTextView) viewHolder.getView(R.id.tv_name);
        LyGlideUtils.loadUrl(item.getCover(), rivImage, R.drawable.ic_huazhu_default_corner_top_10);
        LyGlideUtils.loadTopRoundCornerImage(item.getCover(), rivImage, 10, mImageWidth, mImageHeight);
        alignTextView.setText(item.getName());

        viewHolder.setOnClickListener(R.id.rl_root, v -> {
            // A rapid repeat tap is still tracked, but it does not open the page.
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            CommodityActivity.startToCommodity(mContext, item.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void adJustLayout(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // For example, a 1080px screen at 3x density loses 144px to the 48dp, which gives (1080 -
        // 144) / 3 = 312px.
        lp.width = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(48)) / 3;
        // Scales by 104/104, so the height equals the width and the cover is square: 312 gives
        // 312.
        lp.height = (int) (lp.width * 1f / 104 * 104);
        view.setLayoutParams(lp);
        // These fields are shared by all rows and hold the most recent size; every row computes
        // the same values.
        mImageHeight = lp.height;
        mImageWidth = lp.width;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid managers are changed: each position occupies exactly one cell.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }
}
