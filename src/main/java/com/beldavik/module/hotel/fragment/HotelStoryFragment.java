/*
 * Inflates one hotel-story page and sets its hotel name from a HotelStory object passed in the
 * arguments. The arguments bundle must be set before the view is created.
 */
package com.beldavik.module.hotel.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.explore.template.model.HotelStoryTemplate;
import com.beldavik.util.StringUtils;

import java.util.ArrayList;

/**
 * 酒店故事fragment
 */
public class HotelStoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int position = getArguments().getInt("position");
        final View mView = inflater.inflate(R.layout.item_viewpager_hotel_story, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        // The "item" argument must hold a HotelStoryTemplate.HotelStory, or the cast fails. If the
        // entry is absent, item is null and setText throws.
        HotelStoryTemplate.HotelStory item = (HotelStoryTemplate.HotelStory) getArguments().get("item");

        TextView hotel_name = view.findViewById(R.id.hotel_name);
        hotel_name.setText(item.hotelName);
    }

    /**
     * Splits a comma-separated string into its non-empty parts, keeping their order. For example,
     * "a,,b" gives [a, b]. Input that StringUtils.isEmpty treats as empty gives an empty list.
     */
    private ArrayList<String> getHotelLabels(String labels) {
        ArrayList<String> timeLabels = new ArrayList<>();
        if (!StringUtils.isEmpty(labels)) {
            String[] labelarray = labels.split(",");
            for (int i = 0; i < labelarray.length; i++) {
                if (!StringUtils.isEmpty(labelarray[i])) {
                    timeLabels.add(labelarray[i]);
                }
            }
        }
        return timeLabels;
    }
}
