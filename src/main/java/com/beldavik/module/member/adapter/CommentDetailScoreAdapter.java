/*
 * A ListView adapter that draws one score row per TourScore: the description, the score with a "分"
 * suffix and a proportional progress bar. Row views are recycled through a Holder stored as the
 * view's tag.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.CommentDataBean;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailScoreAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentDataBean.TourScore> mList = new ArrayList<>();

    public CommentDetailScoreAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflating with a null parent means root layout attributes in the XML get no parent
            // params to apply to.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comments_detail_score, null);
            holder.leftText = convertView.findViewById(R.id.left);
            holder.rightText = convertView.findViewById(R.id.right);
            holder.progressBar = convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CommentDataBean.TourScore bean = mList.get(position);
        holder.leftText.setText(bean.desc);
        holder.rightText.setText(String.format("%s分", bean.score));
        // Progress is the score times 20, so 5 gives 100 and 3 gives 60, which fills a bar with
        // the default maximum of 100 on a 0–5 scale.
        holder.progressBar.setProgress(bean.score * 20);

        return convertView;
    }

    /**
     * Replaces the contents in place, so the list object never changes and never becomes null.
     */
    public void setDatas(List<CommentDataBean.TourScore> list) {
        this.mList.clear();
        this.mList.addAll(list);
        this.notifyDataSetChanged();
    }


    /**
     * Caches the three child views so recycled rows skip the findViewById lookups.
     */
    static class Holder {
        TextView leftText, rightText;
        ProgressBar progressBar;
    }
}
