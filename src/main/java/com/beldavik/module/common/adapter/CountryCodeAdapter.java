/*
 * Shows a country-code list grouped under sticky letter headers, on top of the list storage of
 * CountryCodeListAdapter. Header ids come from each item's firstLetter, so the sticky-header
 * library draws one header over each run of adjacent items that share an initial. Content rows
 * show three text fields of the bean and pass a tapped item to a listener set through
 * setCountryCodeItemListener. The header layout and the content layout are created by separate
 * inflate methods.
 */
package com.beldavik.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class CountryCodeAdapter extends CountryCodeListAdapter<CountryCodeAdapter.CountryCodeContentHolder>
        implements StickyRecyclerHeadersAdapter<CountryCodeAdapter.CountryCodeHeaderHolder> {
    private Context mContext;
    private CountryCodeActivity.CountryCodeItemListener mCountryCodeItemListener;

    public CountryCodeAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * The id is the char code of the first character of firstLetter, so "A" gives 65. Adjacent
     * items with equal ids share one header, which means the list must already be sorted by
     * initial for each letter to get a single section. An empty firstLetter makes charAt(0) throw.
     */
    @Override
    public long getHeaderId(int position) {
        return getItem(position).firstLetter.charAt(0);
    }

    public void setCountryCodeItemListener(CountryCodeActivity.CountryCodeItemListener listener) {
        mCountryCodeItemListener = listener;
    }

    @Override
    public void onBindHeaderViewHolder(CountryCodeHeaderHolder holder, int position) {
        // The header text is the whole firstLetter string of the first item in the section, not
        // only its first character.
        holder.mHeaderTv.setText(getItem(position).firstLetter);
    }

    @Override
    public void onBindViewHolder(CountryCodeContentHolder holder, int position) {
        // mNationTv takes chinaName and mFlagTv takes englishName, so the field names do not match
        // the values they display.
        holder.mNationTv.setText(getItem(position).chinaName);
        holder.mFlagTv.setText(getItem(position).englishName);
        holder.mCodeTv.setText(getItem(position).number);
        // The listener field is read when the row is clicked, not when it is bound, so a listener
        // set after binding still receives clicks.
        holder.itemView.setOnClickListener(view -> {
            if (null != mCountryCodeItemListener) {
                mCountryCodeItemListener.onItemClick(getItem(position));
            }
            // The click is reported to SensorsDataAutoTrackHelper after the listener runs, whether
            // or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public CountryCodeHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code_header, parent, false);
        return new CountryCodeHeaderHolder(headerView);
    }

    @Override
    public CountryCodeContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code_content, parent, false);
        return new CountryCodeContentHolder(contentView);
    }

    class CountryCodeHeaderHolder extends RecyclerView.ViewHolder {
        public TextView mHeaderTv;

        CountryCodeHeaderHolder(View itemView) {
            super(itemView);
            mHeaderTv = itemView.findViewById(R.id.header_tv);
        }
    }

    class CountryCodeContentHolder extends RecyclerView.ViewHolder {
        public TextView mFlagTv;

        /**
         * 国家名称
         **/
        public TextView mNationTv;

        /**
         * 国家码
         **/
        public TextView mCodeTv;

        CountryCodeContentHolder(View itemView) {
            super(itemView);
            // The background is set once when the holder is created, so recycled rows keep the
            // click-effect drawable.
            itemView.setBackgroundResource(R.drawable.shape_recycler_item_click_effect);
            mFlagTv = itemView.findViewById(R.id.flag_tv);
            mNationTv = itemView.findViewById(R.id.nation_tv);
            mCodeTv = itemView.findViewById(R.id.code_tv);
        }
    }
}
