/*
 * Parcelable group of ChildMenuItem entries with a type, a name and stored totals. getTotalSum and
 * getFinishedSum recompute the totals from the child list and overwrite the stored fields, so
 * writeToParcel sends whatever values were last computed or set. Parcelling uses one fixed field
 * order, with the children written as a typed list.
 */
package com.beldavik.model.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupMenuItem implements Parcelable {
    public int type;
    public String name;
    public int totalSum;
    public int finishedSum;
    /**
     * Starts as an empty list, so the sum getters work on a freshly built group; setting it to
     * null would make both throw.
     */
    public List<ChildMenuItem> subproject = new ArrayList<>();
    public GroupMenuItem(){}
    public GroupMenuItem(Parcel in) {
        type = in.readInt();
        name = in.readString();
        totalSum = in.readInt();
        finishedSum = in.readInt();
        // Replaces the default empty list with children rebuilt through ChildMenuItem.CREATOR,
        // matching writeTypedList in writeToParcel.
        subproject = in.createTypedArrayList(ChildMenuItem.CREATOR);

    }

    public static final Creator<GroupMenuItem> CREATOR = new Creator<GroupMenuItem>() {
        @Override
        public GroupMenuItem createFromParcel(Parcel in) {
            return new GroupMenuItem(in);
        }

        @Override
        public GroupMenuItem[] newArray(int size) {
            return new GroupMenuItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeInt(totalSum);
        dest.writeInt(finishedSum);
        dest.writeTypedList(subproject);

    }

    /**
     * Recounts the children whose status equals STATUS_FINISHED and stores that count; for
     * example, statuses 1, 0, 1 give 2.
     */
    public int getFinishedSum(){
        finishedSum = 0;
        for (ChildMenuItem childMenuItem : subproject) {
            if (childMenuItem.status == ChildMenuItem.STATUS_FINISHED) {
                finishedSum++;
            }
        }
        return finishedSum;
    }

    /**
     * Stores and returns the current child count, discarding any earlier value of totalSum.
     */
    public int getTotalSum(){
        totalSum = subproject.size();
        return totalSum;
    }


}
