/*
 * Shows a hotel's detail data as a vertical list inside a scrollable container. setHotelDetailBean
 * has to be called before the view is created, because initView hands the bean to FirstSeeAdapter
 * once and later calls only replace the field. getScrollableView exposes the list to
 * ScrollableHelper, and scrollToHotelLabel jumps to the adapter's complex device position.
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
import com.beldavik.module.explore.adapter.FirstSeeAdapter;

public class FirstSeeFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
    private HotelDetailBean mHotelDetailBean;
    private RecyclerView mRecycleView;
    FirstSeeAdapter mFirstSeeAdapter;


    /**
     * Only stores the bean; the adapter reads it when initView runs.
     */
    public void setHotelDetailBean(HotelDetailBean hotelDetailBean) {
        mHotelDetailBean = hotelDetailBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_view, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecycleView = (RecyclerView) view.findViewById(R.id.rlv_first_see);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(layoutManager);
        mFirstSeeAdapter = new FirstSeeAdapter(getContext(), mHotelDetailBean);
        mRecycleView.setAdapter(mFirstSeeAdapter);
    }

    @Override
    public View getScrollableView() {
        return mRecycleView;
    }

    /**
     * Valid only after onCreateView; before that the list and adapter are still null.
     */
    public void scrollToHotelLabel() {
        mRecycleView.scrollToPosition(mFirstSeeAdapter.getComplexDevicePosition());
    }
}
