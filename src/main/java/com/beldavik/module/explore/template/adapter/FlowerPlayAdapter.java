/*
 * List adapter that shows every wild-life entry except the first one. Adapter positions are
 * shifted by one: getCount is the list size minus one, and getItem(i) reads list element i + 1.
 * Each row loads the entry's playCover image through GlideUtils with a default drawable and shows
 * its title through UiUtils. Tapping the row container forwards the adapter position and the item
 * to the optional ItemClickListener.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.explore.template.model.WildLifeTemplate;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.util.GlideUtils;

import java.util.List;

public class FlowerPlayAdapter extends BaseAdapter {

    private Context context;
    ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    List<WildLifeTemplate.WildLife> mWildLifes;

    public FlowerPlayAdapter(Context context, List<WildLifeTemplate.WildLife> mWildLifes) {
        this.context = context;
        this.mWildLifes = mWildLifes;
    }

    @Override
    public int getCount() {
        // The list must hold at least one entry. For example, 4 entries give 3 rows that show
        // elements 1 to 3.
        return mWildLifes.size() - 1;
    }

    @Override
    public Object getItem(int i) {
        // The offset skips element 0, so adapter position 0 shows list element 1.
        return mWildLifes.get(i + 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flower_play, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_item);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.rl_item_container = (RelativeLayout) convertView.findViewById(R.id.rl_item_container);
            // The holder is stored as the tag, so recycled rows reuse the looked-up views instead
            // of calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.rl_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mItemClickListener != null){
                    // The position given to the listener is the adapter position. The item is list
                    // element position + 1.
                    mItemClickListener.onItemClick(position, (WildLifeTemplate.WildLife) getItem(position));
                }
            }
        });
        WildLifeTemplate.WildLife wildLife = (WildLifeTemplate.WildLife) getItem(position);
        GlideUtils.load(wildLife.playCover, holder.iv, R.drawable.ic_huazhu_def_98x104);
        UiUtils.showText(holder.tv, wildLife.title);
        return convertView;
    }


    class Holder {
        TextView tv;
        ImageView iv;
        RelativeLayout rl_item_container;
    }

    public interface ItemClickListener {
        void onItemClick(int position, WildLifeTemplate.WildLife wildLife);
    }

}
