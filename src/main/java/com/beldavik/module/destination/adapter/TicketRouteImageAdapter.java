/*
 * Shows route images in a vertical list, each stretched to the screen width minus 32dp with its
 * height taken from the image's aspect ratio, and opens the image gallery at the tapped image.
 * setData keeps the given list as the row source and builds a parallel list of URLs for the
 * gallery. It does not notify, so the caller must refresh the adapter after it. Recycled rows have
 * their Glide request cleared.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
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
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TicketRouteImageAdapter extends SimpleBaseAdapter {

    private List<PlayRouteBean.ImgInfo> imgInfoList = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();

    public TicketRouteImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected Object getItem(int position) {
        return imgInfoList.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.ticket_image_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        ImageView ticketImageTv = (ImageView) holder.getView(R.id.ticket_only_iv);

        PlayRouteBean.ImgInfo imgInfo = imgInfoList.get(position);

        // 按图片宽高比计算显示高度，宽度铺满屏幕
        double baseWidth = 328;
        // These are fallback proportions used when the image reports no height; if a height is
        // known but no width, 624 is used as the width.
        double baseHeight = 246;
        if (imgInfo.getHeight() > 0) {
            baseWidth = imgInfo.getWidth() > 0 ? imgInfo.getWidth() : 624;
            baseHeight = imgInfo.getHeight();

        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ticketImageTv.getLayoutParams();
        // For example, a 1080×720 image on a 1080px-wide screen at 3x density gives (1080 − 96) ×
        // 720 / 1080 = 656px.
        layoutParams.height = (int) ((UIsUtils.getScreenWidth() - SizeUtils.dp2px(32)) * baseHeight / baseWidth);
        layoutParams.width = ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(32);
        // The first row gets a 2dp top margin and the others 8dp; together with the 8dp bottom
        // margin, this leaves a 16dp gap between images.
        if (position == 0) {
            layoutParams.topMargin = SizeUtils.dp2px(2);
        } else {
            layoutParams.topMargin = SizeUtils.dp2px(8);
        }
        layoutParams.bottomMargin = SizeUtils.dp2px(8);
        ticketImageTv.setLayoutParams(layoutParams);
        ticketImageTv.setOnClickListener(v -> {
            // 启动图片预览浏览
            ImgGalleryActivity.startActivityGallery(mContext, imgList, position + 1);
        });

        // The computed row size is passed as the target size, so the image is loaded at the size
        // it is displayed.
        LyGlideUtils.load(imgInfo.getUrl(), ticketImageTv, R.drawable.ic_huazhu_default, layoutParams.width, layoutParams.height);

    }

    @Override
    protected int getContentItemCount() {
        return imgInfoList.size();
    }

    public void setData(List<PlayRouteBean.ImgInfo> imgList) {
        this.imgList.clear();
        // The caller's list is kept by reference rather than copied, so changing it afterwards
        // alters the rows but not the gallery URLs.
        this.imgInfoList = imgList;
        for (PlayRouteBean.ImgInfo imgInfo : imgList) {
            this.imgList.add(imgInfo.getUrl());
        }

    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageView = (ImageView) holder.getView(R.id.ticket_only_iv);
        if (imageView != null) {
            // Clearing the request stops an image load still running for the old row from landing
            // in the reused view.
            Glide.with(mContext).clear(imageView);
        }
    }
}
