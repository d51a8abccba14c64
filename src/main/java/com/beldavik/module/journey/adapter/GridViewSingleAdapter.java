/*
 * Backs a grid of text options with a checkbox each, where at most one option is checked. The
 * selected index lives in the adapter, and changeState sets it and redraws every cell. getView
 * checks only the cell whose index matches and clears every other checkbox.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beldavik.R;

import java.util.List;

public class GridViewSingleAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    /**
     * A value of -1 means nothing is selected; any index outside the list also leaves every box
     * unchecked.
     */
    private int mSelectorPosition = -1;

    public GridViewSingleAdapter(Context context,List<String> list){
        mContext = context;
        mList = list;
    }

    /**
     * notifyDataSetChanged rebinds all visible cells, so the cell checked before is cleared in the
     * same pass.
     */
    public void changeState(int i){
        mSelectorPosition = i;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (mList != null){
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (mList != null){
            return mList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        if (mList != null){
            return i;
        }
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // Reused cells keep their Holder in the view tag, so findViewById runs only when a cell is
        // inflated.
        if (view == null) {
           holder = new Holder();
           view = LayoutInflater.from(mContext).inflate(R.layout.travel_report_item_layout, null);
           holder.contentTv = (TextView) view.findViewById(R.id.content_tv);
           holder.checkBox = (CheckBox) view.findViewById(R.id.check);
           view.setTag(holder);
       } else {
           holder = (Holder) view.getTag();
       }

        // Both branches set the checkbox explicitly, because a recycled cell may still show the
        // state of another index.
        if (mSelectorPosition == i){
            //选中状态
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        holder.contentTv.setText(mList.get(i));
        return view;
    }

    static class Holder {

        TextView contentTv;
        CheckBox checkBox;
    }
}
