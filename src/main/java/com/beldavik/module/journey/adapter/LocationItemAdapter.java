/*
 * Lists location search results in three row kinds, picked by each bean's type field. Type 1 rows
 * are section titles and type 2 rows are places with a highlighted keyword and an optional
 * address. Type 3 is a row that shows the keyword in a formatted string. Content and keyword rows
 * hand their bean to one OnItemClickListener; title rows are not clickable.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.LocationItemBean;
import com.beldavik.util.SpanUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class LocationItemAdapter extends BaseRecyclerAdapter<LocationItemBean> {
    private OnItemClickListener mOnItemClickListener;

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, so it must be 1, 2 or 3 to match a
        // holder below.
        return getDataList().get(position).type;
    }

    public interface OnItemClickListener {
        void onItemClick(LocationItemBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public CommonHolder<LocationItemBean> setViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new LocationTitleHolder(parent.getContext(), parent);
            case 2:
                return new LocationContentHolder(parent.getContext(), parent);
            case 3:
                return new LocationOtherHolder(parent.getContext(), parent);
        }

        // Any other type gets no holder.
        return null;
    }

    public class LocationTitleHolder extends CommonHolder<LocationItemBean> {
        // 历史记录/点位
        public TextView mTitleTv;

        public LocationTitleHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.location_item_title);
        }

        @Override
        public void findViews(View view) {
            mTitleTv = view.findViewById(R.id.content_tv);
        }

        @Override
        public void bindData(LocationItemBean data) {
            mTitleTv.setText(data.title);
        }
    }

    public class LocationContentHolder extends CommonHolder<LocationItemBean> {
        // 标题
        public TextView mContentTv;

        // 地址
        public TextView mAddressTv;

        public LocationContentHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.location_item_content);
        }

        @Override
        public void findViews(View view) {
            mContentTv = view.findViewById(R.id.content_tv);
            mAddressTv = view.findViewById(R.id.address_tv);
        }

        @Override
        public void bindData(LocationItemBean data) {
            // A non-empty keyword is highlighted inside the title in the cFFBA19 color via
            // SpanUtils; otherwise the plain title is shown.
            if (TextUtils.isEmpty(data.keyword)) {
                mContentTv.setText(data.title);
            } else {
                mContentTv.setText(SpanUtils.getHighLight(getContext().getResources().getColor(R.color.cFFBA19), data.keyword, data.title, true));
            }

            // The address view is set back to VISIBLE in the other branch, since a recycled row
            // may have hidden it.
            if (TextUtils.isEmpty(data.address)) {
                mAddressTv.setVisibility(View.GONE);
            } else {
                mAddressTv.setText(data.address);
                mAddressTv.setVisibility(View.VISIBLE);
            }

            // The listener is re-attached on each bind so that the click delivers the bean
            // currently bound, not one from an earlier use of this row.
            itemView.setOnClickListener((v)->{
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(data);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public class LocationOtherHolder extends CommonHolder<LocationItemBean> {
        TextView locationTv;

        public LocationOtherHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.location_item_other);
        }

        @Override
        public void findViews(View view) {
            locationTv = view.findViewById(R.id.location_tv);
        }

        @Override
        public void bindData(LocationItemBean data) {
            // The keyword is inserted into the journey_location_create_position format string, and
            // tapping the row passes the bean to the same listener as content rows.
            locationTv.setText(getContext().getString(R.string.journey_location_create_position, data.keyword));
            itemView.setOnClickListener((v)->{
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(data);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
