/*
 * Binds scenic-spot cards for a route, each showing a title, the first image as a rounded 70dp
 * thumbnail and up to two activity tags on one FlowLayout line. Tapping a card opens a
 * NonTicketDetailDialogView filled with that spot. setList swaps in a new list and refreshes, and
 * convert reads mList by position.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.play.PlayScenicSpotsBean;
import com.beldavik.module.destination.widget.dialog.NonTicketDetailDialogView;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayRouteTimeAdapter extends SimpleBaseAdapter {
    private List<PlayScenicSpotsBean> mList = new ArrayList<>();
    private Context mContext;

    public PlayRouteTimeAdapter(Context context) {
        super(context);
        mContext = context;
    }

    // 数据操作
    @Override
    protected int getContentItemCount() {
        return mList.size();
    }

    // 数据操作
    @Override
    protected Object getItem(int position) {
        if (mList == null) {
            return 0;
        } else {
            return mList.get(position);
        }
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_non_ticket_route;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.know_detail_rl);
        PlayScenicSpotsBean scenicSpot = mList.get(position);
        // A new dialog is built on each click, filled with the spot captured at bind time.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @FastClickFilter
            @SensorsDataInstrumented
            public void onClick(View v) {
                NonTicketDetailDialogView nonTicketDetailDialogView = new NonTicketDetailDialogView(mContext);
                nonTicketDetailDialogView.setData(scenicSpot);
                nonTicketDetailDialogView.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.setText(R.id.title_tv, scenicSpot.getScenicSpotName());


        ImageView iv = (ImageView) holder.getView(R.id.route_bg_riv);
        String images = mList.get(position).getImages();
        // images holds comma-separated URLs and only the first is loaded, so "a.jpg,b.jpg" loads
        // "a.jpg". A null or empty string gives an empty URL, with the default corner drawable
        // passed alongside.
        String imageUrl = TextUtils.isEmpty(images) ? "" : images.split(",")[0];
        LyGlideUtils.loadRoundCornerImage(imageUrl, iv, R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(70), SizeUtils.dp2px(70));

        FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.scenic_fl);

        // The FlowLayout is cleared before the early return, so a recycled card does not keep
        // another spot's tags when this spot has no actName.
        flowLayout.removeAllViews();
        String actName = scenicSpot.getActName();

        if (TextUtils.isEmpty(actName)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flowLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The tag row is sized to screen width minus 180dp and limited to one line on each bind.
        layoutParams.width = UIsUtils.getScreenWidth() - SizeUtils.dp2px(180);
        flowLayout.setLayoutParams(layoutParams);
        flowLayout.setMaxLine(1);
        flowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));

        // actName is comma-separated, and the loop stops once two tags have been added, so "a,b,c"
        // shows only "a" and "b".
        String[] splitName = actName.split(",");
        for (String s : splitName) {
            int childCount = flowLayout.getChildCount();
            if (childCount == 2) {
                return;
            }

            TextView textView = new TextView(mContext);
            textView.setBackgroundResource(R.drawable.shape_ff8c4e_ff4d49_4);
            textView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setText(s);
            int px = SizeUtils.dp2px(5);
            int pxh = SizeUtils.dp2px(2);
            textView.setPadding(px, pxh, px, pxh);
            flowLayout.addView(textView);
        }
    }


    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setList(List<PlayScenicSpotsBean> list) {
        mList = list;
        notifyDataSetChanged();
    }
}
