/*
 * Shows tour-experience options as text chips in an AdapterView, highlighting each entry whose
 * isSelect flag is set. getTravelFeels gathers the type of every selected entry into one
 * comma-separated string. The adapter owns its list, which setDataList replaces wholesale.
 * Selection state lives in the entries themselves and nothing shown here toggles it, so code that
 * flips isSelect must call notifyDataSetChanged for the highlight to change.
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
import com.beldavik.model.CommentDataBean;

import java.util.ArrayList;
import java.util.List;

public class TravelFeelSelectedAdatper extends BaseAdapter {
    private Context mContext;
    /**
     * Created here and only cleared or refilled by setDataList, never reassigned.
     */
    private List<CommentDataBean.TourExperience> mDataList = new ArrayList<>();
    private int mResource;

    public TravelFeelSelectedAdatper(Context context, int resource) {
        mContext = context;
        mResource = resource;
    }

    @Override
    public int getCount() {
        if (mDataList == null) {
            return 0;
        }

        return mDataList.size();
    }

    /**
     * Copies references to the entries, so isSelect changes made on the caller's objects are seen
     * by getView and getTravelFeels.
     */
    public void setDataList(List<CommentDataBean.TourExperience> dataList){
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(mResource, null);
            // The row layout must contain a TextView with id tv_single_content.
            holder.textView = convertView.findViewById(R.id.tv_single_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CommentDataBean.TourExperience tour = mDataList.get(position);
        // The else branch resets background and typeface, because a recycled view may have been a
        // selected chip.
        if (tour.isSelect) {
            holder.textView.setBackgroundResource(R.drawable.shape_fff4bf_corner_16);
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.textView.setBackgroundResource(R.drawable.shape_edging_e6e6e6_corner_16);
            holder.textView.setTypeface(Typeface.DEFAULT);

        }

        holder.textView.setText(String.valueOf(tour.desc));
        return convertView;
    }

    /**
     * With types 2 and 5 selected, the loop builds "2,5,", and the trailing comma is then removed
     * to give "2,5". With nothing selected the result is an empty string.
     */
    public String getTravelFeels(){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0;i<mDataList.size();i++) {
            CommentDataBean.TourExperience tour = mDataList.get(i);
            if (tour.isSelect){
                stringBuilder.append(tour.type).append(",");
            }
        }
        // The trailing comma is removed only when something was appended, which avoids deleting at
        // index -1 on an empty builder.
        if (stringBuilder.length()>0){
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }

        return stringBuilder.toString();
    }

    static class Holder {
        TextView textView;
    }
}
