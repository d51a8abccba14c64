/*
 * Lays out route image URLs as a grid in which some images are shown large and the rest as square
 * thumbnails. The isOne test decides which positions are large, and it drives both the span lookup
 * and the sizing in bindData, so the two agree. Glide decodes each image at the size of its cell
 * with center crop and rounded corners, and the load is cleared when a holder is recycled. Taps go
 * by position to the listener set through setClickListener.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.beldavik.R;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.ScaleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class RouteImageAdapter extends BaseRecyclerAdapter {
    private Context mContext;

    public RouteImageAdapter(Context context) {
        mContext = context;
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //七张图，返回第七个大图
                    //四章图，返回第四个大图
                    if(isOne(position)){
                        return 3;
                    }else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * True for the only image of a one-image list, the fourth of four and the seventh of seven;
     * every other position, and every list of any other size, gets a thumbnail. With four images,
     * positions 0 to 2 take one span each and position 3 takes three.
     */
    private boolean isOne(int position) {
        return (getDataList().size() == 1) || (getDataList().size() == 4 && position == 3) || (getDataList().size() == 7 && position == 6);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending load on the recycled view so that a slow request cannot draw an old
        // image into a holder rebound to another URL.
        ImageView imageView = holder.itemView.findViewById(R.id.grid_iv);
        if(imageView!=null){
            Glide.with(mContext).clear(imageView);
        }
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext,parent,R.layout.route_item_image_layout);
    }

    class ViewHolder extends CommonHolder{
        ScaleImageView routeImageView;

        public ViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }


        @Override
        public void findViews(View view) {
            routeImageView = view.findViewById(R.id.grid_iv);
        }

        @Override
        public void bindData(Object item) {
            // The data list holds plain URL strings; the item argument is not used.
            String url = (String) getDataList().get(getAdapterPosition());
            int width;
            if(isOne(getAdapterPosition())) {
                int imgWidth = 306;
                int imgHeight = 165;
                routeImageView.setScaleHeight(imgHeight);
                routeImageView.setScaleWidth(imgWidth);
                width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(68);
                // Large images use a 306:165 ratio over the screen width less 68 dp; for example,
                // a 1000 px width gives 1000*165/306 = 539 px of height.
                int height = width * imgHeight / imgWidth;

                // override makes Glide decode at the cell size rather than the source size, and
                // DiskCacheStrategy.ALL caches both the source and the resized result.
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(width, height);

                LyGlideUtils.loadOptions(url,routeImageView,0, requestOptions.transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(10))));
            }else{
                int imgWidth = 96;
                int imgHeight = 96;
                routeImageView.setScaleHeight(imgHeight);
                routeImageView.setScaleWidth(imgWidth);
                // Thumbnails are square, three per row, from the screen width less 84 dp; at 1080
                // px wide with 84 dp = 252 px, each one is (1080-252)/3 = 276 px.
                width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(84))/3;
                int height = width;

                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(width, height);

                LyGlideUtils.loadOptions(url,routeImageView,0, requestOptions.transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(10))));
            }
            // Applies to both branches; the request above has already center-cropped the bitmap to
            // the cell size.
            routeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            routeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // The position is read at tap time; with no listener the tap is only
                        // tracked.
                        mListener.onClickView(getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setClickListener(IOnClickListener listener) {
        mListener = listener;
    }
    public IOnClickListener mListener;

    public  interface IOnClickListener {
        void onClickView(int position);
    }

}
