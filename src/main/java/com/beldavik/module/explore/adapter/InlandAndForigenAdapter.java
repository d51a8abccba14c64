/*
 * Shows a grid of destination entries, where group entries act as full-width titles and the other
 * entries as tappable city cells. getItemViewType splits entries by isGroup, setViewHolder turns
 * that type into a gravity for the holder, and bindData styles the cell from that gravity. The
 * span lookup installed on attach gives titles three spans and cities one each. Taps on city cells
 * go to an optional OnRecyclerItemCallback.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.SearchDestBean;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

/***
 * 城市列表 adapter，标题占满一行，城市每行三个
 */
public class InlandAndForigenAdapter extends BaseRecyclerAdapter<SearchDestBean.CitiesBean.CityInfosBean> {

    private OnRecyclerItemCallback onRecyclerItemCallback;


    @Override
    public CommonHolder<SearchDestBean.CitiesBean.CityInfosBean> setViewHolder(ViewGroup parent, int viewType) {

        // From here on, gravity stands in for the view type: START marks a title holder and CENTER
        // a city holder. Each holder keeps its gravity for life, because RecyclerView reuses
        // holders only within the same view type.
        return new InlandViewHolder(parent.getContext(), parent, viewType == InlandAndForeign.ITEM_TITLE ? Gravity.START : Gravity.CENTER);
    }

    @Override
    public int getItemViewType(int position) {
        SearchDestBean.CitiesBean.CityInfosBean cityInfosBean = getDataList().get(position);
        return cityInfosBean.isGroup() ? InlandAndForeign.ITEM_TITLE : InlandAndForeign.ITEM_CONTENT;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set when the adapter is
        // attached. With any other manager, titles get no full-row span.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // A title takes three spans and a city one, so in a three-column grid a title
                    // fills its own row and cities sit three to a row.
                    return type == InlandAndForeign.ITEM_TITLE ? 3 : 1;
                }
            });

        }

    }

    public void setOnRecyclerItemCallback(OnRecyclerItemCallback onRecyclerItemCallback) {
        this.onRecyclerItemCallback = onRecyclerItemCallback;
    }


    class InlandViewHolder extends CommonHolder<SearchDestBean.CitiesBean.CityInfosBean> {
        TextView item_tv;
        int gravity;

        InlandViewHolder(Context context, ViewGroup parent, int gravity) {
            super(context, parent, R.layout.inland_forigen_item);
            this.gravity = gravity;
        }

        @Override
        public void findViews(View view) {
            item_tv = (TextView) view.findViewById(R.id.inland_forigen_item_tv);
        }

        @Override
        public void bindData(final SearchDestBean.CitiesBean.CityInfosBean citiesModel) {
            item_tv.setText(citiesModel.getName());
            item_tv.setGravity(gravity);

            // City cells get 5dp side margins, 10dp top and bottom margins, normal weight and the
            // bg_ffffff_shape_corner_14 background.
            if (gravity == Gravity.CENTER) {
                item_tv.setTextColor(itemView.getContext().getResources().getColor(R.color.c555555));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item_tv.getLayoutParams();
                lp.leftMargin = SizeUtils.dp2px(5);
                lp.rightMargin = SizeUtils.dp2px(5);
                lp.topMargin = SizeUtils.dp2px(10);
                lp.bottomMargin = SizeUtils.dp2px(10);
                item_tv.setLayoutParams(lp);
                item_tv.getPaint().setFakeBoldText(false);
                item_tv.setGravity(Gravity.CENTER);
                item_tv.setBackgroundResource(R.drawable.bg_ffffff_shape_corner_14);
            } else {
                // Title cells have their background cleared, their padding dropped, their size set
                // to wrap content and their text made bold. Each bind sets all of these values, so
                // a recycled holder keeps nothing from its previous entry.
                item_tv.setBackgroundResource(0);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item_tv.getLayoutParams();
                lp.leftMargin = SizeUtils.dp2px(5);
                lp.rightMargin = SizeUtils.dp2px(5);
                lp.topMargin = SizeUtils.dp2px(15);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                item_tv.setLayoutParams(lp);
                item_tv.getPaint().setFakeBoldText(true);
                item_tv.setPadding(0, 0, 0, 0);
                item_tv.setTextColor(itemView.getContext().getResources().getColor(R.color.c555555));

            }

            // The listener is attached only if the callback is non-null at bind time, so a
            // callback set later reaches only rows bound after that. Title cells never receive a
            // click listener.
            if (gravity == Gravity.CENTER && onRecyclerItemCallback != null) {
                item_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerItemCallback.onItemClick(citiesModel);
                    }
                });
            }


        }
    }


    interface InlandAndForeign {

        int ITEM_TITLE = 0;   //标题
        int ITEM_CONTENT = 1;  //目的地内容

    }

    public interface OnRecyclerItemCallback {
        void onItemClick(SearchDestBean.CitiesBean.CityInfosBean cityInfo);
    }

}
