package com.huantansheng.easyphotos.models.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * The device images read from MediaStore, newest first. instance is the album currently shown;
 * the preview screen reads its photos from here.
 */
public class AlbumModel {
    public static AlbumModel instance;

    /** Album items; this album has one item, index 0, holding every image. */
    private final ArrayList<ArrayList<Photo>> albumItems = new ArrayList<>();

    private AlbumModel() {
        albumItems.add(new ArrayList<Photo>());
    }

    /**
     * Queries MediaStore and makes the result the current instance. It reads the content
     * provider, so call it off the main thread.
     */
    public static AlbumModel query(Context context) {
        AlbumModel model = new AlbumModel();
        ArrayList<Photo> all = model.albumItems.get(0);
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED,
        };
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                int takenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int addedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathIndex);
                    // Rows whose file is gone (deleted outside MediaStore) are skipped.
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    // DATE_TAKEN is in milliseconds; DATE_ADDED, the fallback, is in seconds.
                    long time = cursor.getLong(takenIndex);
                    if (time <= 0) {
                        time = cursor.getLong(addedIndex);
                    }
                    all.add(new Photo(cursor.getString(nameIndex), path, time));
                }
            } finally {
                cursor.close();
            }
        }
        instance = model;
        return model;
    }

    public ArrayList<Photo> getCurrAlbumItemPhotos(int currAlbumItemIndex) {
        return albumItems.get(currAlbumItemIndex);
    }
}
