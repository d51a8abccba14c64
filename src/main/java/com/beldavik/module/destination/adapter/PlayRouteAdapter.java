/*
 * Shows route descriptions as selectable cards labelled 线路A, 线路B and so on, with the card at the
 * selected position drawn highlighted. setList replaces the data, computes one title height from
 * the widest text so every card's description area is equally tall, and refreshes. Tapping a card
 * moves the selection, redraws every row and reports the new position to ISelectListener.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;

public class PlayRouteAdapter extends SimpleBaseAdapter {
    private ArrayList<String> mList = new ArrayList<>();
    private Context mContext;
    private int mMaxHeight;
    /**
     * Selected index. It starts at 0, so the first route is highlighted before any tap, and
     * setList does not reset it.
     */
    private int mSelectPos;
    public ISelectListener mListener;


    public PlayRouteAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getContentItemCount() {
        return mList.size();
    }

    @Override
    protected Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.view_non_ticket_route_child;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        TextView tvTitle = (TextView) holder.getView(R.id.route_desc_tv);
        TextView tvRoute = (TextView) holder.getView(R.id.route_tv);
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.route_child_rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        // Every title gets the same height from getMaxHeight, so cards line up whatever the length
        // of their own text.
        layoutParams.height = mMaxHeight;
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setText(mList.get(position));
        String routeName = getRouteName(position);
        tvRoute.setText(routeName);
        if(mSelectPos == position) {
            // 选中
            rl.setBackgroundResource(R.drawable.shape_ffba19_corner_4);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            tvTitle.getPaint().setFakeBoldText(true);
            tvRoute.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            tvRoute.setBackgroundResource(R.drawable.shape_ff8c4e_ff4d49_corner_12);
        }else {
            tvTitle.getPaint().setFakeBoldText(false);
            rl.setBackgroundResource(R.drawable.shape_fff4f4f4_corner_4);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
            tvRoute.setTextColor(mContext.getResources().getColor(R.color.cFF6B400D));
            tvRoute.setBackgroundResource(R.drawable.shape_ffffc824_corner_12);
        }

        // position is captured at bind time. notifyDataSetChanged rebinds every row, so the
        // previous selection loses its highlight.
        holder.setOnClickListener(R.id.route_rl, v -> {
            mSelectPos = position;
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onSelect(mSelectPos);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Estimates the line count of the widest text as its pixel width at 12dp divided by the column
     * width w, rounded up. Example: if the widest text measures 250px and w is 100px, ceil(2.5)
     * gives 3 lines, so the height is 3 × dp2px(15). An empty list leaves maxW at 0 and gives a
     * height of 0.
     */
    private int getMaxHeight() {
        // 最长文本在(半屏宽度-49dp)内折行后的行数 × 每行15dp
        int w = (UIsUtils.getScreenWidth() / 2 - SizeUtils.dp2px(49));
        Paint pFont = new android.graphics.Paint();
        pFont.setTextSize(SizeUtils.dp2px(12));
        float maxW = 0;
        for (int i=0; i<mList.size(); i++) {
            String text = mList.get(i);
            float ifFont = pFont.measureText(text);
            if(maxW < ifFont) {
                maxW = ifFont;
            }
        }
        int i = (int) Math.ceil(maxW/w);
        return i * SizeUtils.dp2px(15);
    }

    private String getRouteName(int position) {
        // The suffix letter is offset from 'A' by position: 0 gives 线路A and 2 gives 线路C.
        char routeEnd = (char) ('A' + position);
        return "线路" + routeEnd;
    }

    // ================= update UI =================//
    public void setList(ArrayList<String> list) {
        // mMaxHeight is recomputed before the refresh because convert applies it to every row.
        mList = list;
        mMaxHeight = getMaxHeight();
        notifyDataSetChanged();
    }

    public void setSelectListener(ISelectListener listener) {
        mListener = listener;
    }

    public interface ISelectListener {
        void onSelect(int position);
    }
}
