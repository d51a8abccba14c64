/*
 * Backs an AdapterView list of strings, highlighting every entry that matches selectedValue while
 * ignoring case. setSelect changes that value and redraws the rows. Rows are inflated from the
 * layout resource given to the constructor, which must contain a TextView with id
 * tv_single_content. Rows are reused through a Holder kept in the view's tag.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldavik.R;

import java.util.List;

public class SingleSelectedAdatper extends BaseAdapter {
    private Context mContext;
    private List<String> mDataList;
    private int mResource;

    public final static int TYPE_MEMBER_INFO = 1;
    public final static int TYPE_OTHER = 2;

    String selectedValue = "";

    boolean enabled = true;

    int type = TYPE_OTHER;

    public SingleSelectedAdatper(Context context, List<String> datas, int resource) {
        mContext = context;
        mDataList = datas;
        mResource = resource;
    }

    @Override
    public int getCount() {
        // A null list is reported as having no rows.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflating with a null parent means layout parameters declared on the row's root are
            // not applied from the list.
            convertView = LayoutInflater.from(mContext).inflate(mResource, null);
            holder.textView = convertView.findViewById(R.id.tv_single_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String value = mDataList.get(position);
        // Every entry that equals selectedValue ignoring case is highlighted, so duplicate entries
        // are all marked. The else branch resets recycled views that were highlighted at an
        // earlier position.
        if (selectedValue.equalsIgnoreCase(value)) {
            holder.textView.setBackgroundResource(R.drawable.shape_fff4bf_corner_16);
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.textView.setBackgroundResource(R.drawable.shape_edging_e6e6e6_corner_16);
            holder.textView.setTypeface(Typeface.DEFAULT);

        }

        holder.textView.setText(String.valueOf(value));
        return convertView;
    }



    /**
     * select must not be null, because getView calls equalsIgnoreCase on it. notifyDataSetChanged
     * rebinds every row so the old highlight is cleared.
     */
    public void setSelect(String select){
        selectedValue = select;
        notifyDataSetChanged();
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * Caches the row's text view so recycled rows skip findViewById.
     */
    static class Holder {
        TextView textView;
    }
}
