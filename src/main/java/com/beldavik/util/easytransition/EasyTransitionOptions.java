/*
 * Captures the on-screen position and size of a set of views from an activity, so they can be
 * passed to another screen as parcelable records. The factory and the constructor only store the
 * activity and the views. update must then be called to measure them, after which getAttrs returns
 * one ViewAttrs per view, in the views' order. ViewAttrs writes its five fields to a Parcel, and
 * CREATOR rebuilds them in the same order.
 */
package com.beldavik.util.easytransition;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class EasyTransitionOptions {
    /**
     * Null until update runs with a non-null views array. Each update replaces the list rather
     * than appending to it.
     */
    private ArrayList<ViewAttrs> attrs;

    public ArrayList<ViewAttrs> getAttrs() {
        return attrs;
    }

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    private View[] views;

    /**
     * Reads each view's position and size at the moment of the call, so call it after layout. For
     * example, a view at screen x=40, y=120 sized 200x100 becomes ViewAttrs(id, 40, 120, 200,
     * 100).
     */
    public void update() {
        if(views != null) {
            attrs = new ArrayList<>();
            for (View view : views) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                attrs.add(new ViewAttrs(view.getId(), location[0], location[1], view.getWidth(), view.getHeight()));
            }
        }
    }

    public EasyTransitionOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public static EasyTransitionOptions makeTransitionOptions(Activity activity, View... views) {
        return new EasyTransitionOptions(activity, views);
    }

    public static class ViewAttrs implements Parcelable {
        public int id;
        public float startX, startY;
        public float width, height;

        public ViewAttrs(int id, float startX, float startY, float width, float height) {
            this.id = id;
            this.startX = startX;
            this.startY = startY;
            this.width = width;
            this.height = height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeFloat(this.startX);
            dest.writeFloat(this.startY);
            dest.writeFloat(this.width);
            dest.writeFloat(this.height);
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Changing one order
         * without the other would swap values.
         */
        protected ViewAttrs(Parcel in) {
            this.id = in.readInt();
            this.startX = in.readFloat();
            this.startY = in.readFloat();
            this.width = in.readFloat();
            this.height = in.readFloat();
        }

        public static final Parcelable.Creator<ViewAttrs> CREATOR = new Parcelable.Creator<ViewAttrs>() {
            @Override
            public ViewAttrs createFromParcel(Parcel source) {
                return new ViewAttrs(source);
            }

            @Override
            public ViewAttrs[] newArray(int size) {
                return new ViewAttrs[size];
            }
        };
    }

}
