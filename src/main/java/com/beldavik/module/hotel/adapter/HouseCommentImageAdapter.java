/*
 * Feeds a grid of up to three rounded comment thumbnails, one for each URL string. Each cell
 * remembers, in its image tag, the URL it last loaded, so a recycled cell that already shows that
 * URL is not loaded again. A tap on an image goes to the listener set through setClickListener
 * with the cell's position and ImageView. Every tap is also reported to Sensors Data analytics.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HouseCommentImageAdapter extends BaseAdapter {

    private String[] mSplits;
    private Context mContext;
    public HouseCommentImageAdapter(Context mContext, String[] splits) {
        this.mContext = mContext;
        this.mSplits = splits;
    }


    /**
     * Caps the grid at three cells, so five URLs give 3 and two URLs give 2; any URLs after the
     * third are never shown.
     */
    @Override
    public int getCount() {
        if (mSplits.length >= 3){
            return 3;
        }else {
            return mSplits.length;
        }
    }

    @Override
    public String getItem(int position) {
        return mSplits[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell gets its holder from the ViewHolder constructor, which stores itself as the
        // view's tag; the else branch depends on that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_comment_item_image_layout, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image tag holds the URL already shown, so Glide runs only when a recycled cell
        // changes URL. The tag is cleared before loading and set again afterwards.
        if(!mSplits[position].equals(holder.image.getTag())){
            holder.image.setTag(null);
            // Loads each image with 8-pixel corners, sized to one third of the screen width in
            // both directions to match the three-cell cap.
            LyGlideUtils.loadRoundCornerImage(mSplits[position], holder.image, R.drawable.ic_huazhu_default_corner_8, 8,
                    ScreenUtils.getScreenWidth()/3, ScreenUtils.getScreenWidth()/3);
            holder.image.setTag(mSplits[position]);
        }
        // The listener is replaced on every bind, so it always reports the position of the current
        // binding rather than the one the view was first created for.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onClickView(position, holder.image);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView image;

        ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.grid_iv);
            view.setTag(this);
        }
    }

    /**
     * Stays null until setClickListener runs, and taps are ignored while it is null.
     */
    public IOnClickListener mListener;

    public void setClickListener(HouseCommentImageAdapter.IOnClickListener listener){
        this.mListener = listener;
    }

    public interface IOnClickListener {
        void onClickView(int position, View parentView);
    }
}
