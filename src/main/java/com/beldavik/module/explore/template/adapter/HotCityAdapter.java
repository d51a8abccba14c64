/*
 * Grid adapter for a city template that shows at most six entries, each as a cover image. When an
 * entry is tapped, the adapter builds a JumpToHotelSearch event from the entry's destination and
 * its landmark or city id. If the destination is not empty, it records the search in
 * SearchZoneUtil history and opens SearchResultActivity with the header's arrival and departure
 * dates. It posts the event on the default EventBus in every case. View holders are kept as view
 * tags.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.event.JumpToHotelSearch;
import com.beldavik.module.explore.template.model.CityStoryTemplate;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class HotCityAdapter extends BaseAdapter {

    private Context context;
    CityStoryTemplate mTemplate;

    public HotCityAdapter(Context context, CityStoryTemplate mTemplate) {
        this.context = context;
        this.mTemplate = mTemplate;
    }

    @Override
    public int getCount() {
        int count = mTemplate.items.size();
        // Caps the row count at six. For example, 10 items give 6 rows and 3 items give 3 rows.
        return count > 6 ? 6 : count;
    }

    @Override
    public Object getItem(int i) {
        return mTemplate.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_home_hot_city, null);
            // The ViewHolder constructor stores itself as the view's tag, which is what the else
            // branch reads back.
            viewHolder = new ViewHolder(view);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        bindUIData(viewHolder, i);
        return view;
    }

    private void bindUIData(ViewHolder viewHolder, int i){
        final CityStoryTemplate.CityExplore cityExplore = (CityStoryTemplate.CityExplore) getItem(i);

        GlideUtils.loadNotCenterCrop(cityExplore.img, viewHolder.mCityImage, R.drawable.ic_huazhu_def_151x120);
        viewHolder.mHotCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpToHotelSearch event = new JumpToHotelSearch();
                event.searchKey = cityExplore.destination;
                // A landmark of 0 selects a city search with type 2 and the city id. Any other
                // value selects type 3 with the landmark id. For example, landmark 57 gives type 3
                // and id 57.
                if (cityExplore.landmark == 0) {
                    event.type = 2;//非地标
                    event.id = cityExplore.city;
                } else {
                    event.type = 3;
                    event.id = cityExplore.landmark;
                }
                String keywords = event.searchKey;
                // An empty destination skips the history entry and the activity start, but the
                // event below is still posted.
                if (!StringUtils.isEmpty(keywords)) {
                    SearchZoneUtil.getInstance().putSearchHistory(1, keywords, "-1", 8, event.id, event.type);
                    // The search dates come from SearchZoneUtil's header state, and the id is
                    // converted to a String with + "".
                    SearchResultActivity.startActivityToSearchResult(context
                            , SearchZoneUtil.getInstance().getHeadViewArriveDate()
                            , SearchZoneUtil.getInstance().getHeadViewLeaveDate()
                            , event.type, event.id + "", event.searchKey);
                }
                EventBus.getDefault().post(event);
            }
        });
    }


    private class ViewHolder{
        RelativeLayout mHotCityLayout;
        ImageView mCityImage;
        TextView mCityName;
        TextView mProvinceName;

        public ViewHolder(View view) {
            mHotCityLayout = (RelativeLayout) view.findViewById(R.id.rl_hot_city);
            mCityImage = (ImageView) view.findViewById(R.id.iv_city_image);
            mCityName = (TextView) view.findViewById(R.id.tv_city_name);
            mProvinceName = (TextView) view.findViewById(R.id.tv_city_province);
            view.setTag(this);
        }
    }
}
