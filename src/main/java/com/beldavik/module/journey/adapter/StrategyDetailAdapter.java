/*
 * Lays out a strategy detail page on SimpleBaseAdapter. Position 0 is a cover container stretched
 * to the full screen size. Position 1 holds a TravelStrategyAllView filled with ten locally built
 * TravelStrategyModel entries, and clicking one opens a web page for that entry's id. Rows carry
 * no item object, so convert chooses its work by position alone, and getItemViewLayoutId pairs
 * each position with its layout.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.TravelStrategyModel;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.journey.widget.TravelStrategyAllView;
import com.beldavik.util.ScreenUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StrategyDetailAdapter extends SimpleBaseAdapter {
    public StrategyDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {

        // The cover's layout params take the screen's width and height, so the first row fills the
        // whole screen.
        if (position == 0) {
            RelativeLayout view = (RelativeLayout) helper.getView(R.id.rl_cover_container);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = ScreenUtils.getScreenHeight();
            view.setLayoutParams(layoutParams);
        } else if (position == 1) {
            // This cast needs position 1 to be inflated from travel_strategy_all_layout, which
            // getItemViewLayoutId guarantees.
            TravelStrategyAllView view = (TravelStrategyAllView) helper.getView(R.id.view_travel_strategy_all);
            List<TravelStrategyModel> datas = new ArrayList<>();
            // Ten entries with fixed text are built on every bind and passed to the view.
            for (int i = 0; i < 10; i++) {
                TravelStrategyModel model = new TravelStrategyModel();
                model.countryName = "countryName";
                model.countryName = "province";
                model.provinceName = "provinceName";
                model.coverUrl = "img";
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
        // Every position yields a null item; convert works from the position only.
        if (position == 0) {

            return null;
        }
        return null;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        // Row 0 uses the cover layout. Every other position uses the strategy list layout, which
        // convert fills at position 1.
        if (position == 0) {
            return R.layout.strategy_cover_layout;
        }
        return R.layout.travel_strategy_all_layout;
    }

    @Override
    protected int getContentItemCount() {
        // A single content row is reported.
        return 1;
    }
}
