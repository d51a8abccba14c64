/*
 * Shows one nearby-search category as a list page. getInstance packs the position, the category
 * bean and the POI name and location into arguments, and initData unpacks them under the same
 * keys. initView builds a list that never scrolls vertically and an adapter configured with the
 * bean's code and the POI values, then fills it with the bean's dataList. If setmCustomViewPager
 * was called beforehand, it also registers the page's container with that pager at its position.
 * The fragment has no presenter and its request callbacks are empty.
 */
package com.beldavik.module.destination.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.play.PlaySearchNearbyBean;
import com.beldavik.module.destination.adapter.PlaySearchNearbyCategoryAdapter;
import com.beldavik.module.destination.widget.MaxHeightViewPager;

public class SearchNearbyFragment extends MvpBaseFragment {

    private MaxHeightViewPager mCustomViewPager;
    private PlaySearchNearbyBean mPlaySearchNearbyBean;
    private int mPosition;
    private String mPoiName;
    private String mPoiLocation;
    private LinearLayout mContainerLl;

    /**
     * The argument keys written here must match those read in initData.
     */
    public static SearchNearbyFragment getInstance(int position, PlaySearchNearbyBean bean, String PoiName, String PoiLocation) {
        SearchNearbyFragment pagerFragment = new SearchNearbyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", position);
        bundle.putSerializable("scenic_data", bean);
        bundle.putString("TAG_NAME", PoiName);
        bundle.putString("TAG_LOCATION", PoiLocation);
        pagerFragment.setArguments(bundle);
        return pagerFragment;

    }

    @Override
    public void initData(Bundle bundle) {
        // The bean must be present, because initView reads its code and dataList without a null
        // check.
        mPlaySearchNearbyBean = (PlaySearchNearbyBean) bundle.getSerializable("scenic_data");
        mPosition = bundle.getInt("POSITION");
        mPoiName = bundle.getString("TAG_NAME");
        mPoiLocation = bundle.getString("TAG_LOCATION");
    }

    @Override
    public int bindLayout() {
        return R.layout.item_play_search_nearby;
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mContainerLl = (LinearLayout) findView(R.id.main_container_ll);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.search_nearby_rv);
        PlaySearchNearbyCategoryAdapter adapter = new PlaySearchNearbyCategoryAdapter(getContext());
        adapter.setmType(mPlaySearchNearbyBean.code);
        adapter.setmPoiName(mPoiName);
        adapter.setmPoiLocation(mPoiLocation);
        // canScrollVertically returns false, so the RecyclerView never scrolls vertically on its
        // own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setDatas(mPlaySearchNearbyBean.dataList);
        // Registration happens only if the pager was injected before initView runs. A later
        // setmCustomViewPager call does not register the container.
        if (null != mCustomViewPager) {
            mCustomViewPager.setObjectForPosition(mContainerLl, mPosition);
        }
    }

    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public void onWidgetClick(View view) {

    }


    /**
     * Must be called before the view is created for the container to be registered with the pager.
     */
    public void setmCustomViewPager(MaxHeightViewPager mCustomViewPager) {
        this.mCustomViewPager = mCustomViewPager;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Returns no presenter, since this fragment makes no requests.
        return null;
    }


    @Override
    public void onError(Throwable throwable, int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }
}
