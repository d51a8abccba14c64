/*
 * Lays out destination cities in a grid where group entries act as full-width headings and the
 * others as tappable city cells. getItemViewType picks the kind from isGroup, and both the span
 * lookup and setViewHolder branch on it. The holder then turns the chosen gravity back into a
 * style: START means heading and CENTER means cell. A cell tap passes its data to the callback set
 * through setOnRecyclerItemCallback and reports the click to Sensors analytics.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.SearchDestBean;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import org.json.JSONObject;

public class InlandAndForeignAdapter extends BaseRecyclerAdapter<SearchDestBean.CitiesBean.CityInfosBean> {
    /**
     * View type ids that getSpanSize and setViewHolder both compare against, so the two values
     * must stay distinct.
     */
    interface InlandAndForeign {
        int ITEM_TITLE = 0;
        int ITEM_CONTENT = 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).isGroup() ? InlandAndForeign.ITEM_TITLE : InlandAndForeign.ITEM_CONTENT;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Span sizes are set only when the list uses a GridLayoutManager. With any other layout
        // manager every item keeps its default size.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A heading takes 3 spans and a city takes 1, so in a 3-column grid each
                    // heading fills a row and cities sit three to a row.
                    return getItemViewType(position) == InlandAndForeign.ITEM_TITLE ? 3 : 1;
                }
            });
        }
    }

    private OnRecyclerItemCallback mOnRecyclerItemCallback;

    public interface OnRecyclerItemCallback {
        void onItemClick(SearchDestBean.CitiesBean.CityInfosBean cityInfosBean);
    }

    public void setOnRecyclerItemCallback(OnRecyclerItemCallback callback) {
        mOnRecyclerItemCallback = callback;
    }

    @Override
    public CommonHolder<SearchDestBean.CitiesBean.CityInfosBean> setViewHolder(ViewGroup parent, int viewType) {
        // The view type reaches the holder only as a gravity value, which bindData uses to tell
        // headings from cells.
        return new InlandViewHolder(parent.getContext(), parent, viewType == InlandAndForeign.ITEM_TITLE ? Gravity.START : Gravity.CENTER);
    }

    class InlandViewHolder extends CommonHolder<SearchDestBean.CitiesBean.CityInfosBean> {
        TextView textView;
        int gravity;

        InlandViewHolder(Context context, ViewGroup root, int gravity) {
            super(context, root, R.layout.inland_forigen_item);
            this.gravity = gravity;
        }

        @Override
        public void findViews(View itemView) {
            textView = itemView.findViewById(R.id.inland_forigen_item_tv);
        }

        @Override
        public void bindData(SearchDestBean.CitiesBean.CityInfosBean data) {
            textView.setText(data.getName());
            // Tags the text view with a model_name property for Sensors. A failure here is printed
            // and binding goes on.
            try {
                JSONObject properties = new JSONObject();
                properties.put("model_name", "城市列表");
                SensorsDataAPI.sharedInstance().setViewProperties(textView,properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView.setGravity(gravity);
            // Gravity.CENTER already includes CENTER_VERTICAL, so this test is false for cells,
            // which are built with CENTER, and true for headings, which are built with START.
            if (gravity != (Gravity.CENTER | Gravity.CENTER_VERTICAL)) {
                textView.setBackgroundResource(0);
                textView.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(8));
                // Relies on the text view sitting in a RelativeLayout; the cast throws if the item
                // layout gives it another parent type.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.leftMargin = layoutParams.rightMargin = SizeUtils.dp2px(4);
                layoutParams.topMargin = SizeUtils.dp2px(18);
                layoutParams.bottomMargin = SizeUtils.dp2px(2);
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(layoutParams);
                textView.getPaint().setFakeBoldText(true);
                textView.setPadding(0, 0, 0, 0);
                textView.setTextColor(itemView.getContext().getResources().getColor(R.color.black_level_one));
            } else {
                textView.setTextColor(itemView.getContext().getResources().getColor(R.color.black_level_one));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                textView.setPadding(SizeUtils.dp2px(8), SizeUtils.dp2px(8), SizeUtils.dp2px(8), SizeUtils.dp2px(8));
                layoutParams.leftMargin = layoutParams.rightMargin = SizeUtils.dp2px(4);
                layoutParams.topMargin = SizeUtils.dp2px(6);
                layoutParams.bottomMargin = SizeUtils.dp2px(6);
                textView.setLayoutParams(layoutParams);
                textView.getPaint().setFakeBoldText(false);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_ffffffff_corner_16);
            }

            // The listener is attached only to cells, and only if a callback was set before the
            // bind. Setting the callback later affects only rows bound after that.
            if (gravity == (Gravity.CENTER | Gravity.CENTER_VERTICAL) && mOnRecyclerItemCallback != null) {
                textView.setOnClickListener(v -> {
                    mOnRecyclerItemCallback.onItemClick(data);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }
}
