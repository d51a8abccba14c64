/*
 * Shows ticket types as a horizontal row of narrow ViewPager pages and highlights the selected
 * one. mPositionSelected starts at 0, and instantiateItem uses it to give one page the bold,
 * highlighted style. A tap updates it, tells the listener and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, every page is then rebuilt with the new styling.
 */
package com.beldavik.module.destination.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.R;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ScenicTicketTypeAdapter extends PagerAdapter {

    private List<PlayCommodityModel.TicketGroupVOS> mDatas;
    private int mPositionSelected;
    private OnTicketTypeClickListener mOnTicketTypeClickListener;


    public ScenicTicketTypeAdapter(List<PlayCommodityModel.TicketGroupVOS> datas) {
        mDatas = datas;
        mPositionSelected = 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so instantiateItem is never asked for a page.
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent and then added to the container; destroyItem removes the same
        // view, and isViewFromObject matches pages by that identity.
        View vv = LayoutInflater.from(container.getContext()).inflate(R.layout.item_scenic_ticket_type, null);
        TextView textView = vv.findViewById(R.id.ticket_name_tv);
        if (mPositionSelected == position) {
            textView.setBackgroundResource(R.drawable.shape_fff2bb_corner_6);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setBackgroundResource(R.drawable.shape_f8f8f8_corner_4);
            textView.setTypeface(Typeface.DEFAULT);
        }
        textView.setText(mDatas.get(position).getTicketTypeName());
        container.addView(vv);
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTicketTypeClickListener != null) {
                    // The selection changes only when a listener is set; without one the tap is
                    // only tracked.
                    mPositionSelected = position;
                    mOnTicketTypeClickListener.onChangeTicketType(position);
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return vv;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // item width / vp width = 76dp / (screen width - 24dp)
        return (float) (UIsUtils.dipToPx(76) * 1.0 / (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(24)));
    }

    public interface OnTicketTypeClickListener {
        void onChangeTicketType(int position);
    }

    public void setmOnTicketTypeClickListener(OnTicketTypeClickListener mOnTicketTypeClickListener) {
        this.mOnTicketTypeClickListener = mOnTicketTypeClickListener;
    }
}
