/*
 * Fills one list row from a HotelStoryTemplate: header texts, an optional "more" link, and a
 * vertical RecyclerView of stories. When hasMore is 1, the header row opens HotelStoryListActivity
 * and the right arrow is shown; otherwise the arrow is hidden and the header does nothing. Tapping
 * a story builds a story URL through H5UrlApi and opens it in WebMessageActivity.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.template.adapter.HotelStoryAdapter;
import com.beldavik.module.explore.template.model.HotelStoryTemplate;
import com.beldavik.module.hotel.activity.HotelStoryListActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.HashMap;

public class HotelStoryBinder {

    public static void binderLayout(final Context mContext, BaseViewHolder viewHolder, final HotelStoryTemplate hotelStoryTemplate, int position) {
        TextView tv_template_name = (TextView) viewHolder.getView(R.id.tv_template_name);
        TextView tv_template_desc = (TextView) viewHolder.getView(R.id.tv_template_desc);
        tv_template_name.setText(hotelStoryTemplate.module.name);
        tv_template_desc.setText(hotelStoryTemplate.module.subName);
        View rlHotelStory = viewHolder.getView(R.id.rl_hotel_story);
        // The holder may be recycled from a row whose hasMore was 1. The old click listener is
        // cleared here, before the flag is checked again, so it cannot fire for this row.
        rlHotelStory.setOnClickListener(null);
        if (hotelStoryTemplate.hasMore == 1) {//更多故事
            viewHolder.setOnClickListener(R.id.rl_hotel_story, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotelStoryListActivity.startActivity(mContext);
                }
            });
            viewHolder.setVisible(R.id.iv_right_more, true);
        } else {
            viewHolder.setVisible(R.id.iv_right_more, false);
        }


        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.rv_recyclerView);
        // A new vertical layout manager and adapter are set on each bind, replacing whatever the
        // recycled view held.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        HotelStoryAdapter hotelStoryAdapter = new HotelStoryAdapter(mContext, hotelStoryTemplate.items);
        recyclerView.setAdapter(hotelStoryAdapter);
        hotelStoryAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The clicked position indexes straight into hotelStoryTemplate.items, the same
                // list the adapter was given. The URL's id parameter carries the story's hotelId,
                // not its own id field.
                HotelStoryTemplate.HotelStory item = hotelStoryTemplate.items.get(position);
                if (item != null) {//跳转到文章详情
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", String.valueOf(item.hotelId));
                    WebMessageActivity.startActivity(mContext, H5UrlApi.buildStoryUrl(map), "文章详情");
                }
            }
        });
    }
}
