/*
 * Shows a vertical list of product description images, each as wide as the screen minus 32dp, with
 * a height scaled by that image's own aspect ratio. setData fills two parallel lists from one
 * source: convert reads the info list for sizing and loading, and a tap on any image opens the
 * gallery over the whole URL list. When a row is recycled, its Glide request is cleared so the
 * reused view does not keep the old image.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.beldavik.R;
import com.beldavik.model.play.PlayProductDescBean;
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

public class ChildImageAdapter extends SimpleBaseAdapter {

    /**
     * Image URLs in the same order as imgInfoList, passed whole to the gallery.
     */
    private List<String> imgList = new ArrayList<>();
    private List<PlayProductDescBean.UrlInfo> imgInfoList = new ArrayList<>();

    public ChildImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        ImageView ticketImageIv = holder.getView(R.id.ticket_only_iv);
        PlayProductDescBean.UrlInfo urlInfo = imgInfoList.get(position);

        // Divisor for the height formula. With a positive height and width, the real width is
        // used; with a positive height and no width, 624. With no height, 328 by 246.
        double width = 624;
        double height = 246;

        if (urlInfo.getHeight() > 0) {
            height = urlInfo.getHeight();
            if (urlInfo.getWidth() > 0) {
                width = urlInfo.getWidth();
            }
        } else {
            width = 328;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ticketImageIv.getLayoutParams();

        // Worked example: on a 1080px screen at density 3 the content width is 1080 - 96 = 984. A
        // 750 by 500 image gives 984 * 500 / 750 = 656px, and an entry with no height gives 984 *
        // 246 / 328 = 738px.
        lp.height = (int) (((UIsUtils.getScreenWidth() - SizeUtils.dp2px(32)) * height) / width);
        lp.width = ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(32);
        // Every row but the first gets a 16dp gap above it. The first row is set back to 0 because
        // views are recycled.
        if (position != 0) {
            lp.topMargin = SizeUtils.dp2px(16);
        } else {
            lp.topMargin = SizeUtils.dp2px(0);
        }
        ticketImageIv.setLayoutParams(lp);


        ticketImageIv.setOnClickListener(view -> {
            // The gallery index is position + 1, so it counts from 1.
            ImgGalleryActivity.startActivityGallery(mContext, imgList, position + 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        LyGlideUtils.loadRoundCornerImage(urlInfo.getData(), ticketImageIv, R.drawable.ic_huazhu_default_corner_10, 10, lp.width, lp.height);
    }

    @Override
    protected int getContentItemCount() {
        return imgInfoList.size();
    }

    @Override
    protected Object getItem(int position) {
        return imgInfoList.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.ticket_image_layout;
    }


    /**
     * Keeps the passed list itself as imgInfoList and rebuilds imgList from it, so both lists have
     * the same length and order.
     */
    public void setData(List<PlayProductDescBean.UrlInfo> list){
        imgList.clear();
        this.imgInfoList = list;
        for (PlayProductDescBean.UrlInfo urlInfo : list) {
            imgList.add(urlInfo.getData());
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView typeIv = holder.getView(R.id.ticket_only_iv);
        if(typeIv!=null){
            Glide.with(mContext).clear(typeIv);
        }
    }
}
