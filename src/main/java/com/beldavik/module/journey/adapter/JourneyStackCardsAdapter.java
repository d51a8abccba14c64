/*
 * Supplies cards to a StackCardsView from an in-memory list of JourneyBaseCardItem. Each item
 * builds its own view and carries its swipe direction, fast-dismiss flag and maximum rotation,
 * which the adapter returns by position. Items can be appended in bulk or one at a time and
 * removed by position, and each of these calls notifies the view.
 */
package com.beldavik.module.journey.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.beyondsw.lib.widget.StackCardsView;
import com.beldavik.model.journey.JourneyBaseCardItem;

import java.util.ArrayList;
import java.util.List;

public class JourneyStackCardsAdapter extends StackCardsView.Adapter {
    private List<JourneyBaseCardItem> mItems = new ArrayList<>();

    public void appendItems(List<JourneyBaseCardItem> items) {
        // A null or empty list returns early without a notify call.
        int count = items == null ? 0 : items.size();
        if (count == 0) return;
        if (mItems == null) {
            mItems = new ArrayList<>(count);
        }
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItem(JourneyBaseCardItem item) {
            // A null item is ignored and triggers no refresh.
            if(item != null)   {
                mItems.add(item);
                notifyDataSetChanged();
            }
    }





    /**
     * Returns the card at index 0, or null when there are no cards.
     */
    public JourneyBaseCardItem getFirstItem()   {
        if(mItems == null || mItems.isEmpty())  {
            return null;
        }
        return mItems.get(0);
    }


    /**
     * The position must be inside the list, or ArrayList.remove throws. notifyItemRemoved then
     * tells the view which index left.
     */
    public void remove(int position)    {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAll() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view comes from the item, which may reuse convertView.
        return mItems.get(position).getView(convertView,parent);
    }

    @Override
    public int getSwipeDirection(int adapterPosition) {
        return mItems.get(adapterPosition).swipeDir;
    }

    @Override
    public boolean isFastDismissAllowed(int adapterPosition) {
        return mItems.get(adapterPosition).fastDismissAllowed;
    }

    @Override
    public int getDismissDirection(int adapterPosition) {
        // Every card reports the same fixed dismiss direction, whatever its position.
        return 3;
    }

    @Override
    public int getMaxRotation(int adapterPosition) {
        return mItems.get(adapterPosition).maxRotation;
    }


}
