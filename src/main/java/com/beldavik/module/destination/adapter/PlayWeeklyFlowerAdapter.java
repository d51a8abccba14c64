/*
 * Binds a grid of weekly picture cards and gives the first two positions their own layout. When it
 * is attached to a RecyclerView that uses a GridLayoutManager, it installs a span lookup that
 * widens positions 0 and 1. Each holder's bindData then sizes the cover image, padding and label
 * text by the same positions. Items are read from the adapter's data list by adapter position and
 * must be JourneyHomeModel.TravelPicturedetail objects. Taps on a cover go to the listener set
 * through setClickListener, with the position read at tap time.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.JourneyHomeModel;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class PlayWeeklyFlowerAdapter extends BaseRecyclerAdapter {
    /**
     * Context used only to inflate holders in setViewHolder.
     */
    private Context mContext;

    public PlayWeeklyFlowerAdapter(Context context) {
        mContext = context;
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any other layout manager is left as it is, so the first two cards then get no wider
        // span, although bindData still sizes their images specially.
        if(layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // These span sizes must match the position checks in bindData: position 0
                    // takes three spans, position 1 takes two, and every later item takes one.
                    if(position == 0){
                        return 3;
                    }else if(position == 1){
                        return 2;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext,parent,R.layout.item_play_weekly_flower);
    }

    class ViewHolder extends CommonHolder{
        TextView labelView;
        ImageView coverImage;
        TextView locationView;
        RelativeLayout flowerLayout;
        
        /**
         * Holds 8 dp converted to pixels, computed once per holder and used for the card padding
         * below.
         */
        int paddingPx = SizeUtils.dp2px(8);

        ViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }


        @Override
        public void findViews(View view) {
            labelView = view.findViewById(R.id.tv_label);
            coverImage = view.findViewById(R.id.grid_iv);
            locationView = view.findViewById(R.id.tv_locate);
            flowerLayout = view.findViewById(R.id.rl_flower);
        }

        @Override
        public void bindData(Object item) {
            // The item argument is ignored; the model is read from the data list at this holder's
            // adapter position, so the list must hold TravelPicturedetail objects or the cast
            // throws.
            JourneyHomeModel.TravelPicturedetail travelPicturedetail = (JourneyHomeModel.TravelPicturedetail) getDataList().get(getAdapterPosition());
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            //标签
            labelView.setText(travelPicturedetail.label);
            //显示年、月、第几周
            //1.拿到时间，为毫秒数
            long weekTime = TimeUtils.getLyWeekTime(travelPicturedetail.createTime);
            //2.获得年
            String year = TimeUtils.millis2StringYM(weekTime).split("-")[0];
            //3.获得英文时间转的月份
            String month = TimeUtils.getEngMonth(TimeUtils.millis2StringYM(weekTime).split("-")[1]);
            //4.获得第几个星期
            int weekNum = TimeUtils.getWeekOfMonth(weekTime);
            // Whether the label shows depends on yearWeak, but the text shown is built from
            // createTime: the year, the English month name and the week of the month, in the
            // format below.
            if(TextUtils.isEmpty(travelPicturedetail.yearWeak)){
                // Hidden here; the other branch sets it VISIBLE again for recycled holders.
                labelView.setVisibility(View.GONE);
            }else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(String.format("%s %s.第%d周", year, month, weekNum));
            }
            //地点
            if (TextUtils.isEmpty(travelPicturedetail.location)) {
                locationView.setText("未知");
            } else {
                locationView.setText(travelPicturedetail.location);
            }

            // Only the first card gets top padding; later cards have only left and bottom padding,
            // so stacked cards are separated by the bottom padding alone.
            if(getAdapterPosition() == 0){//首条件
                flowerLayout.setPadding(paddingPx,paddingPx,0,paddingPx);
            }else{//其余条件
                flowerLayout.setPadding(paddingPx,0,0,paddingPx);
            }
            //设置图片
            if (getAdapterPosition() == 0) {
                // The hero image is the screen width less 32 dp; both width and height are set so
                // the image fills the three-span cell.
                int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
                imageLayoutParams.width = width;
                // Multiplying before dividing keeps the 328:185 ratio: a width of 1048 px gives
                // about 591 px.
                imageLayoutParams.height = width * 185 / 328;
                coverImage.setLayoutParams(imageLayoutParams);
                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LyGlideUtils.loadRoundCornerImage(travelPicturedetail.cover.imgUrl,coverImage, R.drawable.ic_huazhu_default_corner_12,12,imageLayoutParams.width, imageLayoutParams.height);
            } else if (getAdapterPosition() == 1) {
                // Multiplying before dividing keeps the 328:124 ratio: 1048*124/328 = 396 px. Only
                // the height is changed; the width comes from the layout.
                int width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32)) * 124 / 328;
                // Despite its name, the variable holds a height: the 328:124 strip height, which
                // every later position also uses.
                imageLayoutParams.height = width;
                coverImage.setLayoutParams(imageLayoutParams);
                coverImage.setScaleType(ImageView.ScaleType.CENTER);
                LyGlideUtils.loadRoundCornerImage(travelPicturedetail.cover.imgUrl,coverImage, R.drawable.ic_huazhu_default_corner_12,12, imageLayoutParams.width, imageLayoutParams.height);
            } else {
                // Later positions get the same height and scale type as position 1, and the layout
                // supplies their width.
                int width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32)) * 124 / 328;
                imageLayoutParams.height = width;
                coverImage.setLayoutParams(imageLayoutParams);
                coverImage.setScaleType(ImageView.ScaleType.CENTER);
                LyGlideUtils.loadRoundCornerImage(travelPicturedetail.cover.imgUrl,coverImage, R.drawable.ic_huazhu_default_corner_12,12, imageLayoutParams.width, imageLayoutParams.height);
            }
            // Label text is 12 dp on the hero card and 10 dp elsewhere; both branches set it so a
            // recycled holder never keeps the wrong size.
            if(getAdapterPosition() == 0){
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            }else{
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            }
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the view is tapped, not when it is bound, so
                    // the index reflects later inserts or moves. With no listener the tap is only
                    // tracked.
                    if (mListener != null) {
                        mListener.onClickView(getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setClickListener(IOnClickListener listener) {
        mListener = listener;
    }

    public IOnClickListener mListener;

    /**
     * Callback that receives the adapter position of the tapped cover.
     */
    public interface IOnClickListener {
        void onClickView(int position);
    }

}
