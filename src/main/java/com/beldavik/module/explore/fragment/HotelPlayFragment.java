/*
 * Shows a hotel's detail data in a vertically scrolling list and hands that list to a scrollable
 * layout container. The bean arrives through a setter and is passed to an ImpressionAdapter when
 * the view is built. The resulting RecyclerView is then returned as the container's scrollable
 * view.
 */
package com.beldavik.module.explore.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.beldavik.R;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.explore.adapter.ImpressionAdapter;

public class HotelPlayFragment extends Fragment implements ScrollableHelper.ScrollableContainer {

    private RecyclerView mRecycleView;
    ImpressionAdapter mFirstSeeAdapter;

    private HotelDetailBean mHotelDetailBean;

    public HotelPlayFragment() {

    }

    /**
     * Must be called before onCreateView, because the adapter receives the bean only once, when
     * the view is created; a later call does not change the list.
     */
    public void setHotelDetailBean(HotelDetailBean mHotelDetailBean) {
        this.mHotelDetailBean = mHotelDetailBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_detail_play, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        mRecycleView = (RecyclerView) view.findViewById(R.id.rlv_first_see);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(manager);
        mFirstSeeAdapter = new ImpressionAdapter(getContext(), mHotelDetailBean);
        mRecycleView.setAdapter(mFirstSeeAdapter);

    }


    /**
     * Returns null until onCreateView has run.
     */
    @Override
    public View getScrollableView() {
        return mRecycleView;
    }
}
