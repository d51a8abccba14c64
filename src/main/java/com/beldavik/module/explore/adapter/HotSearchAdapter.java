/*
 * Drives the hot-search list with four fixed rows: history chips at position 0, the hot-city view
 * at 1, inland and foreign city tabs at 2, and the hot-line layout at 3. HotSearchActivity
 * supplies the lists through setList and the dates through setCheckDate. A history entry is a
 * "##"-joined string of name, type, id and stars. Clicking a history chip or a city records the
 * choice through SearchZoneUtil, then opens either the search result screen (for cities) or the
 * hotel detail screen (for hotels), passing the stored dates along.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;

import com.beldavik.R;
import com.beldavik.model.CitiesModel;
import com.beldavik.model.HotDestinationsModel;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.widget.FlowHistoryView;
import com.beldavik.module.explore.widget.HotCityView;
import com.beldavik.module.explore.widget.InlandAndForeignView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索适配器
 */

public class HotSearchAdapter extends SimpleBaseAdapter {

    /**
     * 热门城市、热门推荐、历史搜索
     */
    private List<HotDestinationsModel> hotModels = new ArrayList<>();
    private List<CitiesModel> inLandModels = new ArrayList<>();
    private List<CitiesModel> foreignModels = new ArrayList<>();
    /**
     * Each entry is "name##type##id##stars", and only the name part is shown on a chip.
     */
    private ArrayList<String> historyDatas = new ArrayList<>();
    private ArrayList<String> mHistoryNameList = new ArrayList<>();
    private Context mContext;
    private String mCheckIn;
    private String mCheckOut;

    public HotSearchAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // 热门城市和热门推荐
        if (position == 1) {
            HotCityView hotCityView = holder.getView(R.id.hotcity_view);
        // 历史搜索
        } else if (position == 0) {
            FlowHistoryView historyView = holder.getView(R.id.history_view);
            // The name list is cleared before refilling, so rebinding the row does not add
            // duplicate chips.
            mHistoryNameList.clear();
            // 需要把name和id分离出来，只需要name。
            for (int i = 0; i < historyDatas.size(); i++) {
                // An entry without "##" splits into itself, so the whole string becomes the chip's
                // name.
                String[] split = historyDatas.get(i).split("##");
                mHistoryNameList.add(split[0]);
            }
            historyView.setList(mHistoryNameList);
            historyView.setClickListener(new FlowHistoryView.IListener() {
                @Override
                public void onPosition(int position) {
                    // Chip positions line up with historyDatas, because mHistoryNameList is built
                    // from it in the same order.
                    String item = historyDatas.get(position);
                    String cityName = "";
                    String type = "";
                    String id = "";
                    String stars ="";
                    String[] split = item.split("##");
                    // Entries without an id, or city entries without stars, are ignored.
                    if (split.length > 2) {
                        // Example: "X##2##12.0##3" gives name X, type "2", id "12.0" and stars
                        // "3"; an entry with only two parts leaves id empty and is skipped below.
                        cityName = split[0];
                        type = split[1];
                        id = split[2];
                        stars = split.length > 3 ? split[3] : "";
                    }
                    if (id.isEmpty() || ("2".equals(type) && stars.isEmpty())) {
                        return;
                    }
                    // 入库
                    String desId = CommonUtils.doubleToString(Double.parseDouble(id), "#.##");
                    if ("2".equals(type)) {
                        // Any open search result screen is finished first, and then a new one is
                        // started for the chosen city.
                        ActivityUtils.finishActivity(SearchResultActivity.class);
                        SearchZoneUtil.putSearchHistory(1, cityName, "-1", 8, Integer.parseInt(desId), Integer.parseInt(stars));
                        // 城市
                        SearchResultActivity.startActivityToSearchResult(mContext, mCheckIn, mCheckOut, Integer.parseInt(stars), desId, cityName);
                    } else {
                        // 酒店
                        SearchZoneUtil.putSearchHistory(2, cityName, desId, 8);
                        // 进详情
                        HotelDetailActivity.startActivity(mContext, desId, mCheckIn, mCheckOut);
                    }
                }
            });
        } else if (position == 2) {
            InlandAndForeignView inlandAndForeignView = holder.getView(R.id.inlandforeign_view);
            // The inland list is shown first, until a tab is clicked.
            inlandAndForeignView.setDatas(inLandModels);
            inlandAndForeignView.setViewClickListener(new InlandAndForeignView.IViewClickListener() {
                @Override
                public void onClick(int position) {
                    // Tab 0 shows the inland list and any other tab shows the foreign list, both
                    // from the lists set by setList.
                    if (position == 0) {
                        inlandAndForeignView.setDatas(inLandModels);
                    } else {
                        inlandAndForeignView.setDatas(foreignModels);
                    }
                }

                @Override
                public void onRecyclerClick(CitiesModel citiesModel) {
                    // The type and id arrive as decimal text and are normalised the same way as
                    // history ids; for example, "3.0" becomes "3" and then 3.
                    int type = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(citiesModel.getType()), "#.##"));
                    String id = CommonUtils.doubleToString(Double.parseDouble(citiesModel.getId()), "#.##");
                    ActivityUtils.finishActivity(SearchResultActivity.class);
                    SearchZoneUtil.putSearchHistory(1, citiesModel.getName(), "-1", 8, Integer.parseInt(id), type);
                    SearchResultActivity.startActivityToSearchResult(mContext, mCheckIn, mCheckOut, type, id, citiesModel.getName());
                }
            });
        }
    }


    @Override
    protected Object getItem(int position) {
        // convert reads the adapter's fields directly and ignores the object returned here.
        if (position == 0) {
            return hotModels;
        } else if (position == 1) {
            return historyDatas;
        }
        return inLandModels;
    }

    public void setList(List<HotDestinationsModel> hotModels, List<CitiesModel> inLandModels
            , List<CitiesModel> forModels, ArrayList<String> StrList){
        // The lists passed in are stored by reference, not copied, so later changes by the caller
        // show up the next time a row is bound.
        this.hotModels = hotModels;
        this.inLandModels = inLandModels;
        this.foreignModels = forModels;
        this.historyDatas = StrList;
        notifyDataSetChanged();
    }

    public void setCheckDate(String checkIn, String checkOut) {
        this.mCheckIn = checkIn;
        this.mCheckOut = checkOut;
    }

    @Override
    protected int getContentItemCount() {
        // Always four rows, even when every list is empty.
        return 4;
    }


    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        if (position == 1) {
            return R.layout.hot_city_linearlayout;
        } else if (position == 0){
            return R.layout.history_linearlayout;
        } else if (position == 2) {
            return R.layout.inlandforeign_linearlayout;
        } else {
            // Position 3, and any position outside 0 to 2, uses the hot-line layout.
            return R.layout.hot_line_linearlayout;
        }

    }
}
