/*
 * Builds a photo album grid from a flat list of ImageVOS in which title entries head room-type
 * sections and the images that follow belong to them. Titles become view type 1, a RoomTypeHolder
 * showing the room name, start price and a price button. All other entries become type 2, an
 * ImageViewHolder showing a fixed-size rounded image. Tapping the price button posts a
 * ScrollLayoutEvent and calls finishToActivity for HotelDetailActivity. Tapping an image opens
 * HotelDetailPhotosActivity, with either the tapped section's images or the whole list;
 * getClickPosition finds the section bounds from the nearest title entries.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.model.event.ScrollLayoutEvent;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.hotel.activity.HotelDetailPhotosActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HouseAlbumsAdapter extends BaseRecyclerAdapter<HouseAlbumsCategoryItem.ImageVOS> {

    @Override
    public int getItemViewType(int position) {
        // Types 1 and 2 must match the checks in setViewHolder.
        if (getDataList().get(position).isTitle()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public CommonHolder<HouseAlbumsCategoryItem.ImageVOS> setViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RoomTypeHolder(parent.getContext(), parent, R.layout.view_room_type_pic);
        } else {
            return new ImageViewHolder(parent.getContext(), parent, R.layout.house_albums_item);
        }
    }

    class RoomTypeHolder extends CommonHolder<HouseAlbumsCategoryItem.ImageVOS> {

        TextView roomNameTv, moneyTv, priceTv;
        Context context;

        RoomTypeHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            this.context = context;
        }


        @Override
        public void findViews(View view) {
            moneyTv = view.findViewById(R.id.money_tv);
            roomNameTv = view.findViewById(R.id.photo_room_name_tv);
            priceTv = view.findViewById(R.id.photo_view_price_tv);
        }

        @Override
        public void bindData(HouseAlbumsCategoryItem.ImageVOS bean) {
            roomNameTv.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            priceTv.setTextColor(ContextCompat.getColor(context, R.color.cFF8B00));
            priceTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_ffd675_16));
            // The price shows only when positive; a blank formatted value falls back to "0", and
            // otherwise the text is cleared so a recycled holder shows no stale price.
            if (bean.getStartPrice() > 0) {
                String startPrice = CommonUtils.doubleTransFix(bean.getStartPrice());
                moneyTv.setText(SpanUtils.getPrice("￥" + (TextUtils.isEmpty(startPrice) ? "0" : startPrice) + "起",
                        getContext().getResources().getColor(R.color.cFFFF8B00),
                        getContext().getResources().getColor(R.color.cFFAAAAAA),
                        10, 18, true, true));
            } else {
                moneyTv.setText("");
            }

            // Deferred with post so that moneyTv and priceTv have measured widths. The name's max
            // width is the screen width minus 63dp, minus both widths, minus 1px.
            moneyTv.post(() -> {
                roomNameTv.setMaxWidth(UIsUtils.getScreenWidth() - UIsUtils.dipToPx(63) - moneyTv.getWidth() - priceTv.getWidth() - 1);
                if (!TextUtils.isEmpty(bean.getInfo())) {
                    roomNameTv.setText(bean.getInfo());
                    roomNameTv.setVisibility(View.VISIBLE);
                } else {
                    roomNameTv.setVisibility(View.GONE);
                }
            });

            priceTv.setOnClickListener(v -> {
                // The event and navigation are skipped when isFastClick reports a repeated tap;
                // the tracking call below still runs.
                if (!CommonUtils.isFastClick()) {
                    SenCheUtils.appClickCustomize("酒店图片列表_点击查看价格");
                    Map<String, String> map = new HashMap<>();
                    map.put("RoomType", bean.getInfo());
                    CommonUtils.onStatisticsEvent(getContext(), "HotelPicList_Booking.Click", map);
                    // The event carries the tapped title bean, and is posted before
                    // finishToActivity is called with HotelDetailActivity.
                    EventBus.getDefault().post(new ScrollLayoutEvent(bean));
                    ActivityUtils.finishToActivity(HotelDetailActivity.class, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }
    }

    class ImageViewHolder extends CommonHolder<HouseAlbumsCategoryItem.ImageVOS> {
        ImageView imageView;
        private int mImageHeight;
        private int mImageWidth;

        ImageViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void findViews(View view) {
            imageView = view.findViewById(R.id.house_albums_img);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // two columns, width to height is 3:2
            layoutParams.width = (int) ((ScreenUtils.getScreenWidth() - 48) / 2.0);
            layoutParams.height = (int) (layoutParams.width / 3.0 * 2);
            imageView.setLayoutParams(layoutParams);
            // The size is kept so every bind loads the image at exactly the view's dimensions.
            mImageHeight = layoutParams.height;
            mImageWidth = layoutParams.width;
        }

        private boolean isRoomType() {
            // Section mode is decided only by whether the first entry is a title.
            return getDataList().get(0).isTitle();
        }

        @Override
        public void bindData(HouseAlbumsCategoryItem.ImageVOS bean) {
            LyGlideUtils.loadRoundCornerImage(bean.getUrl(), imageView, R.drawable.ic_huazhu_default_corner, 8, mImageWidth, mImageHeight);
            imageView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    CommonUtils.onStatisticsEvent(getContext(), "HotelPicList_Pic.Click");
                    SenCheUtils.appClickCustomize("酒店图片列表_点击图片");
                    if (isRoomType()) {
                        // For example, with titles at 0 and 5 and a tap at 3, the bounds are [0,
                        // 5], the images are entries 1 to 4, and the start index is 3 - 0 - 1 = 2.
                        int[] clickPositions = getClickPosition(getAdapterPosition());
                        ArrayList<HouseAlbumsCategoryItem.ImageVOS> list = new ArrayList<>();
                        list.addAll(getDataList().subList(clickPositions[0] + 1, clickPositions[1]));
                        HotelDetailPhotosActivity.startActivityGallery(getContext(),
                                list,
                                getAdapterPosition() - clickPositions[0] - 1,
                                imageView);
                    } else {
                        // Without sections, the whole list opens at the tapped adapter position.
                        HotelDetailPhotosActivity.startActivityGallery(getContext(),
                                getDataList(),
                                getAdapterPosition(),
                                imageView);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        /**
         * Returns the index of the last title before clickPoint and of the first title after it.
         * leftIndex stays -1 if no title precedes, but in section mode entry 0 is a title.
         */
        private int[] getClickPosition(int clickPoint) {
            int leftIndex = -1, rightIndex = -1;
            int loopPosition = 0;
            for (HouseAlbumsCategoryItem.ImageVOS image : getDataList()) {
                if (image.isTitle() && loopPosition < clickPoint) {
                    leftIndex = loopPosition;
                }
                if (image.isTitle() && loopPosition > clickPoint) {
                    rightIndex = loopPosition;
                    break;
                }
                loopPosition++;
            }
            // When no title follows, the section runs to the end, so the size is the exclusive
            // upper bound for subList.
            if (rightIndex < 0) {
                rightIndex = getDataList().size();
            }
            return new int[]{leftIndex, rightIndex};
        }


    }
}
