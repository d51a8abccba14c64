/*
 * Shows hot destination images in a RecyclerView and forwards a tap on an image to the listener
 * set through setmOnRecyclerItemCallback. On each bind, a holder tags its image view with an
 * analytics property and chooses an image load based on the adapter position within groups of
 * three.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldavik.R;
import com.beldavik.model.SearchDestBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.ScaleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import org.json.JSONObject;

public class HotCityAdapter extends BaseRecyclerAdapter<SearchDestBean.HotDestinationsBean> {
    /**
     * Null until set; until then taps are only reported to analytics.
     */
    private OnRecyclerItemCallback mOnRecyclerItemCallback;


    @Override
    public CommonHolder<SearchDestBean.HotDestinationsBean> setViewHolder(ViewGroup parent, int viewType) {
        return new HotCityHolder(parent.getContext(), parent);
    }

    class HotCityHolder extends CommonHolder<SearchDestBean.HotDestinationsBean> {
        ScaleImageView imageView;
        Context context;

        HotCityHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.hotcity_item);
            this.context = context;
        }

        @Override
        public void findViews(View itemView) {
            imageView = (ScaleImageView) itemView.findViewById(R.id.hotcity_item_iv);
        }

        @Override
        public void bindData(final SearchDestBean.HotDestinationsBean bean) {
            try {
                // Any failure while building or attaching the property is printed and ignored, so
                // binding continues.
                JSONObject properties = new JSONObject();
                properties.put("model_name", "热门城市");
                SensorsDataAPI.sharedInstance().setViewProperties(imageView, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Positions are split in threes: 0, 3 and 6 use the first corner flag pattern, 2, 5
            // and 8 the opposite pattern, and 1, 4 and 7 a plain load. All three use the same
            // placeholder and a size of 102 by 56 dp.
            if (getAdapterPosition() % 3 == 0) {
                LyGlideUtils.loadPositionRoundCornerImage(bean.getImg(), imageView, R.drawable.ic_huazhu_small_corner_8, 8, true, false, true, false, SizeUtils.dp2px(102), SizeUtils.dp2px(56));
            } else if (getAdapterPosition() % 3 == 2) {
                LyGlideUtils.loadPositionRoundCornerImage(bean.getImg(), imageView, R.drawable.ic_huazhu_small_corner_8, 8, false, true, false, true, SizeUtils.dp2px(102), SizeUtils.dp2px(56));
            } else {
                LyGlideUtils.load(bean.getImg(), imageView, R.drawable.ic_huazhu_small_corner_8, SizeUtils.dp2px(102), SizeUtils.dp2px(56));
            }
            imageView.setOnClickListener(view -> {
                // The field is read at click time, so a callback set after binding is still used.
                if (getOuterAdapter().mOnRecyclerItemCallback != null) {
                    getOuterAdapter().mOnRecyclerItemCallback.onItemClick(bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        private HotCityAdapter getOuterAdapter() {
            return HotCityAdapter.this;
        }
    }

    public void setmOnRecyclerItemCallback(OnRecyclerItemCallback mOnRecyclerItemCallback) {
        this.mOnRecyclerItemCallback = mOnRecyclerItemCallback;
    }

    public interface OnRecyclerItemCallback {
        void onItemClick(SearchDestBean.HotDestinationsBean bean);
    }

}
