package com.huantansheng.easyphotos.result;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * The current selection, shared by the album and preview screens. Adding and removing keep each
 * photo's selected flag in step with the list.
 */
public class Result {
    public static ArrayList<Photo> photos = new ArrayList<>();

    public static void addPhoto(Photo photo) {
        photo.selected = true;
        photos.add(photo);
    }

    public static void removePhoto(Photo photo) {
        photo.selected = false;
        photos.remove(photo);
    }

    public static void removePhoto(int index) {
        removePhoto(photos.get(index));
    }

    public static int count() {
        return photos.size();
    }

    public static boolean isEmpty() {
        return photos.isEmpty();
    }

    public static String getPhotoPath(int index) {
        return photos.get(index).path;
    }

    /**
     * The 1-based position of the photo in the selection, shown on its selector; "0" when the
     * photo is not selected.
     */
    public static String getSelectorNumber(Photo photo) {
        return String.valueOf(photos.indexOf(photo) + 1);
    }

    public static void clear() {
        for (Photo photo : photos) {
            photo.selected = false;
        }
        photos.clear();
    }
}
