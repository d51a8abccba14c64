/*
 * Shows a vertical list of route images, each as wide as the screen less 32 dp and as tall as its
 * own aspect ratio requires. setData stores the image list and a parallel list of URLs. convert
 * sizes and loads each image from the first list and, when an image is tapped, opens the gallery
 * over the second. Loads are cleared when a view is recycled.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.beldavik.R;
import com.beldavik.model.play.PlayRouteBean;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextImageAdapter extends SimpleBaseAdapter {
    /**
     * URLs in the same order as imgInfoList; setData rebuilds this list, and the whole list is
     * passed to the gallery.
     */
    private List<String> imgList = new ArrayList<>();
    private List<PlayRouteBean.ImgInfo> imgInfoList= new ArrayList<>();
    public TextImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        ImageView img = (ImageView) holder.getView(R.id.ticket_only_iv);

        // Data is read from imgInfoList rather than from the item argument, so setData must be
        // called for the item count and the binding to match.
        PlayRouteBean.ImgInfo imgInfo = imgInfoList.get(position);
        double rWidth;
        double rHeight = 246;
        if(imgInfo.getHeight()>0){
            // A missing width falls back to 624 when a height is known.
            rWidth = imgInfo.getWidth() > 0 ? imgInfo.getWidth() : 624;
            rHeight = imgInfo.getHeight();
        } else {
            // With no height, the image is shown at 328 by 246.
            rWidth = 328;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
        // The height keeps the image's ratio: on a 984 px content width, a 600 by 400 image gets
        // 984*400/600 = 656 px, and the 328 by 246 default gets 738 px.
        lp.height = (int) ((UIsUtils.getScreenWidth() - SizeUtils.dp2px(32)) * rHeight / rWidth);
        lp.width = ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(32);
        // Only the first image sits 2 dp from the top and the others 8 dp; every image has an 8 dp
        // bottom margin.
        if (position ==0){
            lp.topMargin = SizeUtils.dp2px(2);
        }else {
            lp.topMargin = SizeUtils.dp2px(8);
        }
        lp.bottomMargin = SizeUtils.dp2px(8);
        img.setLayoutParams(lp);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery index is one-based, so the position is passed as position + 1.
                ImgGalleryActivity.startActivityGallery(mContext, imgList, position+1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LyGlideUtils.loadRealImage(imgInfo.getUrl(), img, R.drawable.ic_huazhu_default, 32);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.ticket_image_layout;
    }

    @Override
    protected int getContentItemCount() {
        return imgInfoList.size();
    }

    @Override
    protected Object getItem(int position) {
        return imgInfoList.get(position);
    }

    public void setData(List<PlayRouteBean.ImgInfo> list) {
        imgList.clear();
        // Keeps the caller's list itself rather than a copy; the list must not be null, since the
        // loop below reads it.
        imgInfoList = list;

        for(PlayRouteBean.ImgInfo imgInfo : list){
            imgList.add(imgInfo.getUrl());
        }

    }
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the pending Glide request so that a late load does not appear in a reused view.
        ImageView imageView = (ImageView) holder.getView(R.id.ticket_only_iv);
        if(imageView!=null){
            Glide.with(mContext).clear(imageView);
        }
    }
}
