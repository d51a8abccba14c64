/*
 * Keeps a list of CountryCodeBean items for a RecyclerView adapter and declares stable ids. Every
 * add, clear or remove call notifies a full data change, and subclasses read rows through getItem.
 */
package com.beldavik.module.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.model.CountryCodeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class CountryCodeListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<CountryCodeBean> mItemList;

    public CountryCodeListAdapter() {
        // Stable ids are declared in the constructor because RecyclerView rejects this call once
        // an observer is registered.
        setHasStableIds(true);
        mItemList = new ArrayList<>();
    }

    public void add(CountryCodeBean object) {
        mItemList.add(object);
        notifyDataSetChanged();
    }

    public void add(int index, CountryCodeBean object) {
        mItemList.add(index, object);
        notifyDataSetChanged();
    }

    public void addAll(CountryCodeBean... items) {
        addAll(Arrays.asList(items));
    }

    public void addAll(Collection<? extends CountryCodeBean> collection) {
        // A null collection is ignored and triggers no change notification.
        if (collection != null) {
            mItemList.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mItemList.clear();
        notifyDataSetChanged();
    }

    public CountryCodeBean getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the bean's hashCode, so two items with equal hashes share an id under the
        // stable-id setting.
        return getItem(position).hashCode();
    }

    public void remove(String object) {
        mItemList.remove(object);
        notifyDataSetChanged();
    }
}
