/*
 * Lays out a grid of facility items, each showing a name with an icon above it that is looked up
 * from the item's code. The list is capped at ten cells until setShowAll(true) asks for
 * everything, and each call to setList starts again in the capped state. Each cell's gravity
 * follows its column within a row of mNum cells: left for the first column, right for the last,
 * and centred for the rest.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.ItemResultsBean;
import com.beldavik.util.CommonUtils;

import java.util.List;

public class HouseTypeComplexAdapter extends BaseAdapter {
    /**
     * Stays null until setList runs, and getCount reads it directly, so setList must be called
     * before the grid asks for its count.
     */
    private List<ItemResultsBean> mComplexItems;
    private Context mContext;
    private boolean isShowAll;
    /**
     * Column count used only for the per-cell gravity; it has no setter, so it is fixed at 5.
     */
    private int mNum = 5;

    public HouseTypeComplexAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The collapsed state shows at most ten items: 14 items give 10 cells and 7 items give 7
        // cells.
        if(isShowAll){
            return mComplexItems.size();
        } else{
            if (mComplexItems.size()>=10){
                return 10;
            }
            return mComplexItems.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return mComplexItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_type_complex_item_layout,null);
            holder.text =  (TextView) convertView.findViewById(R.id.complex_item_tv);
            holder.icon =  (ImageView) convertView.findViewById(R.id.complex_item_iv);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        holder.text.setText(mComplexItems.get(position).getName());
        // Puts the drawable in the top slot, so the icon sits above the name text.
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, CommonUtils.getDrawableByCode(mComplexItems.get(position).getCode()), 0, 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.text.getLayoutParams();
        // Column index is position % mNum. With mNum 5, position 5 gives 0 (left), 9 gives 4
        // (right) and 7 gives 2 (centre), so the outer columns hug the edges of the row.
        if (position%mNum==0){
            ((LinearLayout)holder.text.getParent()).setGravity(Gravity.LEFT);
        }else if ( position%mNum==mNum-1 ){
            ((LinearLayout)holder.text.getParent()).setGravity(Gravity.RIGHT);
        }else {
            ((LinearLayout)holder.text.getParent()).setGravity(Gravity.CENTER);
        }
        holder.text.setLayoutParams(layoutParams);

        return convertView;
    }

    class Holder{
        TextView text;
        ImageView icon;
    }

    /**
     * Replacing the list also collapses the grid back to ten items, so a previous "show all" does
     * not carry over to new data.
     */
    public void setList(List<ItemResultsBean> list) {
        this.mComplexItems = list;
        isShowAll = false;
        notifyDataSetChanged();
    }
    public void setShowAll(boolean showAll){
        isShowAll = showAll;
        notifyDataSetChanged();
    }
}
