/*
 * Binds scenic-spot description sections, each with an optional subtitle, an optional body text
 * and an optional row of thumbnails. bindData spaces the cards by adapter position and hides
 * whichever text is empty. It also rebuilds the thumbnail row from a comma-separated image string.
 * Tapping a thumbnail opens the image gallery over all of that section's images, starting at the
 * one tapped.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import java.util.Arrays;

public class ScenicIntroModuleAdapter
        extends BaseRecyclerAdapter<PlayCommodityModel.PoiDescriptionsBean>
{

    @Override
    public BookContentHolder setViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates from the parent's context, so the adapter needs no Context of its own.
        return new BookContentHolder(parent.getContext(), parent, R.layout.item_scenic_spot_intro);
    }


    public final class BookContentHolder
            extends CommonHolder<PlayCommodityModel.PoiDescriptionsBean>
    {
        private TextView mDescTv;
        private LinearLayout mImgLl;
        private TextView mSubTitle;
        private LinearLayout mItemContainerLl;

        private BookContentHolder(Context context, ViewGroup parent, int layoutId)
        {
            super(context, parent, layoutId);
        }

        @Override
        public void findViews(View view)
        {
            mDescTv = view.findViewById(R.id.desc_tv);
            mImgLl = view.findViewById(R.id.child_img_body_layout);
            mSubTitle = view.findViewById(R.id.tv_sub_title);
            mItemContainerLl = view.findViewById(R.id.ll_item_container);

        }

        @Override
        public void bindData(PlayCommodityModel.PoiDescriptionsBean item)
        {
            // The container is the item's root view, so its params are RecyclerView.LayoutParams;
            // the first section has no top margin and later ones have 8 dp.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mItemContainerLl.getLayoutParams();
            if (getAdapterPosition() == 0) {
                lp.topMargin = 0;
            } else {
                lp.topMargin = UIsUtils.dipToPx(8);
            }
            mItemContainerLl.setLayoutParams(lp);
            // Each text view is hidden when its text is empty and made visible otherwise, so a
            // recycled holder does not keep an earlier section's state.
            if (TextUtils.isEmpty(item.getTitle())) {
                mSubTitle.setVisibility(View.GONE);
            } else {
                mSubTitle.setText(item.getTitle());
                mSubTitle.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(item.getDescription())) {
                mDescTv.setVisibility(View.GONE);
            } else {
                mDescTv.setText(item.getDescription());
                mDescTv.setVisibility(View.VISIBLE);
            }
            // Clears the thumbnails left from the previous binding before adding new ones; without
            // this a recycled holder would show both sets.
            mImgLl.removeAllViews();
            if (!TextUtils.isEmpty(item.getImages())) {
                mImgLl.setVisibility(View.VISIBLE);
                // Splits on commas: "a,b" gives two thumbnails, and tapping the second opens the
                // gallery at 2, because the start index passed is one-based.
                String imgs[] = item.getImages().split(",");
                for (int i = 0; i < imgs.length; i++) {
                    // Copied into a local so that each listener captures its own index.
                    int pos = i;
                    String imgUrl = imgs[i];
                    View chooseImg = View.inflate(getContext(), R.layout.item_scenic_intro_pic, null);
                    mImgLl.addView(chooseImg);
                    ImageView iv = chooseImg.findViewById(R.id.ticket_only_iv);
                    float height = 32;
                    LyGlideUtils.loadRealCornerImage(imgUrl, iv, R.drawable.ic_huazhu_default_corner, 8, (int) height);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Arrays.asList wraps the same split array, so every thumbnail in the
                            // section opens the same list.
                            ImgGalleryActivity.startActivityGallery(getContext(), Arrays.asList(imgs), pos + 1);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                }

            } else {
                mImgLl.setVisibility(View.GONE);
            }
        }
    }

}
