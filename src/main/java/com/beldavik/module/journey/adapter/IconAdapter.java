/*
 * Shows a row of small circular avatars, loaded from URL strings, for the users who praised a
 * travel entry. Every icon opens the praise detail screen for the same travel id. When the flag
 * passed as isout is set, the last slot shows a "more" icon in place of its avatar.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.module.journey.activity.TravelPraiseDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {
    private List<String> mIconList;
    /**
     * When true, the last entry's URL is never loaded; that slot shows the "more" drawable.
     */
    private boolean isOut;
    private String mTravelId;
    private Context mContext;

    public IconAdapter(Context context, List<String> links, boolean isout, String travelId) {
        mIconList = links;
        isOut = isout;
        mTravelId = travelId;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mIconList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the final position is special; for example, with 5 links and isOut true, positions
        // 0 to 3 load avatars and position 4 shows the "more" icon.
        if (position == mIconList.size() -1){
            if (isOut){
                holder.icon.setImageResource(R.drawable.ic_label_more);
            }else {
                // Avatars are clipped to circles of 24dp, with the default user drawable used as
                // placeholder.
                LyGlideUtils.loadCircleImage(mIconList.get(position), holder.icon,R.drawable.ic_user_default,SizeUtils.dp2px(24));
            }
        }else 
            LyGlideUtils.loadCircleImage(mIconList.get(position), holder.icon,R.drawable.ic_user_default,SizeUtils.dp2px(24));

        // The click target doesn't depend on position: every icon opens the detail screen for
        // mTravelId, and each click is reported to SensorsData.
        holder.icon.setOnClickListener((v)->{
                TravelPraiseDetailActivity.startActivity(mContext,mTravelId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_praise_icon, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.praise_head);
        }
    }

}
