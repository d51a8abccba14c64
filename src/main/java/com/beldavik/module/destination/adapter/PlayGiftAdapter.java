/*
 * Shows a list of gift images behind one extra leading row whenever the list is non-empty, so list
 * index i appears at adapter position i + 1. mLists holds the image beans and mImgList holds their
 * URLs in the same order; both setters keep the two in step, and the click handler hands mImgList
 * to the gallery. Each image row is sized to the screen width less 32dp, and its height follows
 * the bean's aspect ratio. Glide loads are cleared when a row is recycled.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.beldavik.R;
import com.beldavik.model.play.PlayGiftDetailBean;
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

public class PlayGiftAdapter extends SimpleBaseAdapter {
    private Context mContext;
    private List<PlayGiftDetailBean.ImgInfo> mLists = new ArrayList<>();

    public PlayGiftAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {

        // The top layout is used only for view type 0 while images exist; every other case,
        // including an empty list, gets the image row layout.
        if (mLists.size() > 0 && viewType == 0) {
            return R.layout.item_play_gift_top;
        }

        return R.layout.item_play_gift;
    }

    @Override
    protected Object getItem(int position) {
        // Position 0 is the leading row, which gets a null item; position p maps to mLists[p - 1],
        // so position 1 is the first image.
        if (position > 0) {
            return mLists.get(position - 1);
        }
        return null;
    }

    @Override
    protected int getContentItemCount() {
        // Adds one slot for the leading row; an empty list yields zero rows, so no lone header is
        // shown.
        if (mLists.size() > 0)
            return mLists.size() + 1;

        return mLists.size();
    }

    /**
     * Appends to mLists and mImgList in the same order, so each URL index still equals its adapter
     * position minus one.
     */
    public void addDatas(List<PlayGiftDetailBean.ImgInfo> datas) {
        mLists.addAll(datas);
        for (PlayGiftDetailBean.ImgInfo imgInfo : datas) {
            mImgList.add(imgInfo.getUrl());
        }
        notifyDataSetChanged();
    }

    /**
     * URLs parallel to mLists, passed whole to the gallery on a click.
     */
    private List<String> mImgList = new ArrayList<>();

    /**
     * Clears the old list only when it is a different object, then keeps the caller's list itself,
     * so later addDatas calls append into it. mImgList is rebuilt from scratch. datas must not be
     * null, because the loop iterates it.
     */
    public void setData(List<PlayGiftDetailBean.ImgInfo> datas) {
        if (mLists != datas) {
            mLists.clear();
        }
        mLists = datas;
        mImgList.clear();
        mLists = datas;
        for (PlayGiftDetailBean.ImgInfo imgInfo : mLists) {
            mImgList.add(imgInfo.getUrl());
        }

        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item, int layoutPostion) {

        // The leading row at position 0 carries no bean and gets no binding.
        if (layoutPostion > 0) {
            PlayGiftDetailBean.ImgInfo data = (PlayGiftDetailBean.ImgInfo) item;
            ImageView mImageView = (ImageView) viewHolder.getView(R.id.riv_gift_image);
            // With no height, the ratio 328:190 is used; with a height but no positive width, the
            // width falls back to 624. For example, an available width of 1000px and no height
            // gives a row height of 1000 * 190 / 328 = 579.
            double imgWidth = 328;
            double imgHeight = 190;
            if (data.getHeight() > 0) {
                imgWidth = data.getWidth() > 0 ? data.getWidth() : 624;
                imgHeight = data.getHeight();
            }
            LyGlideUtils.load(data.getUrl(), mImageView, R.drawable.ic_huazhu_default, (int) imgWidth, (int) imgHeight);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
            // The displayed width is the screen width less 32dp, with 16dp margins on each side;
            // the height scales that width by imgHeight / imgWidth.
            layoutParams.height = (int) ((UIsUtils.getScreenWidth() - SizeUtils.dp2px(32)) * imgHeight / imgWidth);
            layoutParams.width = ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(32);
            layoutParams.leftMargin = SizeUtils.dp2px(16);
            layoutParams.rightMargin = SizeUtils.dp2px(16);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setOnClickListener(v -> {
                // layoutPostion counts the header, so it is the image's index in mImgList plus
                // one: the 1-based position the gallery takes.
                ImgGalleryActivity.startActivityGallery(mContext, mImgList, layoutPostion);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });


        }
    }

    /**
     * item被回收时清除其图片加载
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // The null check skips rows whose lookup finds no image view.
        ImageView imageView = (ImageView) holder.getView(R.id.riv_gift_image);
        if (imageView != null) {
            Glide.with(mContext).clear(imageView);
        }
    }

}
