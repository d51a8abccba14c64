/*
 * Lays out the travel strategy page on SimpleBaseAdapter as two content rows. Position 0 holds a
 * TravelRecommendView with five locally built TravelStrategyModel entries. Position 1 holds a
 * TravelStrategyAllView with ten entries, and clicking one opens a web page for that entry's id.
 * Rows take no item object; convert picks what to show by position alone, and getItemViewLayoutId
 * must keep giving each position the layout whose view convert casts.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;

import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.TravelStrategyModel;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.journey.widget.TravelRecommendView;
import com.beldavik.module.journey.widget.TravelStrategyAllView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TravelStrategyAdapter extends SimpleBaseAdapter {
    public TravelStrategyAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {

        if (position == 0) {
            // Position 0 must be inflated from travel_recommend_layout, so that
            // view_travel_recommend exists and is a TravelRecommendView.
            TravelRecommendView view = (TravelRecommendView) helper.getView(R.id.view_travel_recommend);
            List<TravelStrategyModel> datas = new ArrayList<>();
            // Five entries are rebuilt on every bind. Of the repeated countryName assignments,
            // only the last one is kept.
            for (int i = 0; i < 5; i++) {
                TravelStrategyModel model = new TravelStrategyModel();
                model.countryName = "destination";
                model.countryName = "country";
                model.countryName = "countryName";
                model.countryName = "province";
                model.provinceName = "provinceName";
                model.countryName = "img";
                datas.add(model);
            }
            view.setDatas(datas);
        } else if (position == 1) {
            // Position 1 is inflated from travel_strategy_all_layout, which holds this
            // TravelStrategyAllView.
            TravelStrategyAllView view = (TravelStrategyAllView) helper.getView(R.id.view_travel_strategy_all);
            List<TravelStrategyModel> datas = new ArrayList<>();
            // Ten entries for the full list, filled the same way as the recommend entries and
            // rebuilt on every bind.
            for (int i = 0; i < 10; i++) {
                TravelStrategyModel model = new TravelStrategyModel();
                model.countryName = "destination";
                model.countryName = "country";
                model.countryName = "countryName";
                model.countryName = "province";
                model.provinceName = "provinceName";
                model.countryName = "img";
                datas.add(model);
            }
            view.setDatas(datas);
            // A click puts the entry's id into a map. H5UrlApi.buildStrategyUrl turns the map into
            // a URL, and WebMessageActivity opens it with the entry's title. A null entry is
            // ignored.
            view.setViewClickListener(new TravelStrategyAllView.IViewClickListener() {
                @Override
                public void onRecyclerClick(TravelStrategyModel data) {
                    if (data != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", data.id);
                        WebMessageActivity.startActivity(mContext, H5UrlApi.buildStrategyUrl(map), data.title);
                    }
                }
            });
        }
    }

    @Override
    protected Object getItem(int position) {
        // Both branches return null, so convert always gets a null item and must not read it.
        if (position == 0) {

            return null;
        }
        return null;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        // Position 0 maps to the recommend layout; every other position maps to the strategy list
        // layout.
        if (position == 0) {
            return R.layout.travel_recommend_layout;
        }
        return R.layout.travel_strategy_all_layout;
    }

    @Override
    protected int getContentItemCount() {
        // Two content rows, matching the two positions convert handles.
        return 2;
    }
}
