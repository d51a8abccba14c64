/*
 * Backs the preview pages: each photo of the given list gets a full-size zoomable PhotoView, with
 * its image loaded through Setting.imageEngine. Taps and zoom changes on any page go to one
 * OnClickListener supplied by the screen, which decides what they do.
 */
package com.huantansheng.easyphotos.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.huantansheng.easyphotos.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.util.ArrayList;

/**
 * One full-screen zoomable page per photo of the preview screen.
 */
public class PreviewPhotosAdapter extends RecyclerView.Adapter<PreviewPhotosAdapter.PreviewPhotosViewHolder> {
    /**
     * Held by reference, so changes to the caller's list show up after a notify.
     */
    private final ArrayList<Photo> photos;
    /**
     * Called on every tap and zoom change, so it must not be null.
     */
    private final OnClickListener listener;
    private final LayoutInflater inflater;

    public PreviewPhotosAdapter(Context context, ArrayList<Photo> photos, OnClickListener listener) {
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public PreviewPhotosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviewPhotosViewHolder(inflater.inflate(R.layout.item_preview_photo_easy_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewPhotosViewHolder holder, int position) {
        Photo photo = photos.get(position);
        // With no engine set the page stays empty.
        if (Setting.imageEngine != null) {
            Setting.imageEngine.loadPhoto(holder.ivPhoto.getContext(), photo.path, holder.ivPhoto);
        }
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClick();
            }
        });
        // The scale factor and focus point are dropped; the listener only learns that the zoom
        // changed.
        holder.ivPhoto.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                listener.onPhotoScaleChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class PreviewPhotosViewHolder extends RecyclerView.ViewHolder {
        public PhotoView ivPhoto;

        PreviewPhotosViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
        }
    }

    /**
     * Callbacks of the hosting screen, one for taps and one for zoom changes.
     */
    public interface OnClickListener {
        void onPhotoClick();

        void onPhotoScaleChanged();
    }
}
