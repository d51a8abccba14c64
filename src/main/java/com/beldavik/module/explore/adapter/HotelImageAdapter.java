/*
 * Lists hotel image URLs one row per URL, showing each as a bitmap stretched to the screen width
 * less 48dp, with its height scaled to keep the image's aspect ratio. Rows are recycled through a
 * ViewHolder stored as the view's tag. Each holder remembers its pending Glide target, so a reused
 * row can cancel the old load before starting a new one.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.beldavik.R;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.view.UIsUtils;

import java.util.ArrayList;

public class HotelImageAdapter extends BaseAdapter {
    ArrayList<String> mUrls;
    private Context context;

    public HotelImageAdapter(Context context,  ArrayList<String> urls) {
        this.context = context;
        this.mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotel_detail_image_layout, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clearing the previous target stops a slower earlier request from painting an older URL's
        // image into this recycled row.
        if (holder.target != null) {
            Glide.with(context).clear(holder.target);
        }
        // The load uses Target.SIZE_ORIGINAL so that the callback receives the real pixel size,
        // which the ratio below needs.
        holder.target = Glide.with(context)
                .asBitmap()
                .load(GlideUtils.resetUrl(mUrls.get(position)))
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        int screenWidth = ScreenUtils.getScreenWidth() - UIsUtils.dipToPx(48);
                        // For example, a 600x400 bitmap on a 1080px screen where dipToPx(48) gives
                        // 144 yields width 936 and height 400*936/600=624. Multiplying before
                        // dividing keeps the int math from truncating early.
                        int resetHeight = height * screenWidth / width;
                        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                        params.height = resetHeight;
                        params.width = screenWidth;
                        holder.image.setImageBitmap(resource);
                    }
                });

        return convertView;
    }

    private class ViewHolder {

        ImageView image;
        SimpleTarget<Bitmap> target;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);

            view.setTag(this);

        }
    }
}
