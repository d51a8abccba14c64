/*
 * Parcelable sub-item of a grouped menu, carrying a subtype, a name, a completion status and its
 * parent group's id and name. Android rebuilds it through CREATOR, which calls the Parcel
 * constructor, and that constructor must read fields in exactly the order writeToParcel writes
 * them.
 */
package com.beldavik.model.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildMenuItem implements Parcelable {

    public int subtype;
    public String subName;
    /**
     * GroupMenuItem compares this with STATUS_FINISHED when it counts finished children, so any
     * value other than 1 counts as unfinished.
     */
    public int status;
    public static final int STATUS_UN_FINISHED = 0;
    public static final int STATUS_FINISHED = 1;
    public int groupId;
    public String groupName;

    public ChildMenuItem() {}

    /**
     * Reads int, string, int, int, string, the same sequence writeToParcel writes; reordering
     * either side would shift every later field into the wrong member.
     */
    public ChildMenuItem(Parcel in) {
        subtype = in.readInt();
        subName = in.readString();
        status = in.readInt();
        groupId = in.readInt();
        groupName = in.readString();

    }


    public static final Creator<ChildMenuItem> CREATOR = new Creator<ChildMenuItem>() {
        @Override
        public ChildMenuItem createFromParcel(Parcel in) {
            return new ChildMenuItem(in);
        }

        @Override
        public ChildMenuItem[] newArray(int size) {
            return new ChildMenuItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor depends on; any new field
        // must be added at the same position on both sides.
        dest.writeInt(subtype);
        dest.writeString(subName);
        dest.writeInt(status);
        dest.writeInt(groupId);
        dest.writeString(groupName);
    }
}
