/*
 * Shows the VR scenes of one category page in a two-column grid. The host must pass the category
 * list through setVrData before the view is created. initView then clears vrDataList and refills
 * it through initData1 for the page index held in the arguments. It builds the adapter over that
 * same list, and a click opens the chosen scene's title in WebMessageActivity. Page 0 gathers
 * scenes from every category, while other pages use only their own category. Refresh and load-more
 * load no data: they just finish after a 2000 ms delay, and load-more also marks the list as
 * having no more items.
 */
package com.beldavik.module.hotel.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.model.HouseVrCategoryItem;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.hotel.adapter.HouseVrAdapter;
import com.beldavik.module.hotel.presenter.HousePicListPresenter;
import com.beldavik.module.hotel.view.IHousePicListView;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.LogUtils;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HouseVrFragment extends MvpBaseFragment<IHousePicListView, HousePicListPresenter> implements SuperRecyclerView.LoadingListener, IHousePicListView {

    private static final String TAG = "HouseAlbumsFragment";
    private static final String ARG_PARAM1 = "param1";
    private String hotelPicType = "hotel";
    /**
     * Read only by initData1 during initView, so a list set after the view exists has no effect
     * until the view is created again.
     */
    private List<HouseVrCategoryItem> mList;
    private HouseVrCategoryItem houseAlbumsCategoryItem;
    /**
     * The adapter holds this exact instance, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<HouseVrCategoryItem.VrData> vrDataList = new ArrayList<>();

    private SuperRecyclerView superRecyclerView;
    private HouseVrAdapter houseAlbumsAdapter;

    private View headerView;
    private View footerView;
    private ILoadRefreshCallback iLoadRefreshCallback;



    public HouseVrFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param hotelId hotel id.
     * @return A new instance of fragment HouseVrFragment.
     */
    public static Fragment newInstance(int param1,long hotelId) {
        HouseVrFragment fragment = new HouseVrFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        // Stored under the same key that HouseVrTitleBarFragment.initData reads.
        args.putLong("T_HOTEL_ID", hotelId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setVrData(List<HouseVrCategoryItem> list) {
        // Keeps the caller's list itself, so later changes the caller makes to it are seen by
        // initData1.
        mList = list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d( "onActivityCreated");

    }

    public void initData1(Bundle arguments) {
        LogUtils.d( "initData");
        int index = arguments.getInt(ARG_PARAM1);
        LogUtils.d( "initData index: " + index);
        // If there is no list or the index is out of range, the method returns and leaves
        // vrDataList as it was. For example, with 3 categories an index of 3 adds nothing.
        if (mList == null || mList.size() <= index) return;
        houseAlbumsCategoryItem = mList.get(index);
        // Index 0 acts as an aggregate page that includes category 0 itself. For example, 3
        // categories with 2 VR entries each, all holding non-empty data, give up to 6 scenes.
        if (index == 0) {
            for (HouseVrCategoryItem albumCategoryItem : mList) {
                List<HouseVrCategoryItem.Vrs> vrs = albumCategoryItem.getVrs();
                if (vrs != null)
                    for (HouseVrCategoryItem.Vrs s : vrs) {
                        String vrData = s.getVrData();
                        if (!TextUtils.isEmpty(vrData)) {
                            // Each entry's VR data is a JSON array string. The TypeToken supplies
                            // the generic List type that Gson needs for the parse.
                            List<HouseVrCategoryItem.VRItemBean> vrItemBeans = GsonUtil.parseJsonWithGson(vrData, new TypeToken<List<HouseVrCategoryItem.VRItemBean>>() {
                            }.getType());

                            // Only the first parsed VR item's scene is kept per Vrs entry; a JSON
                            // array that parses to empty adds nothing.
                            if (!vrItemBeans.isEmpty())
                                vrDataList.add(vrItemBeans.get(0).scene);
                        }
                    }
            }
        }else {
            // Like the index-0 branch, a category whose getVrs returns null adds nothing.
            if (houseAlbumsCategoryItem.getVrs() != null)
            for (HouseVrCategoryItem.Vrs s : houseAlbumsCategoryItem.getVrs()) {
                String vrData = s.getVrData();
                if (!TextUtils.isEmpty(vrData)) {
                    List<HouseVrCategoryItem.VRItemBean> vrItemBeans = GsonUtil.parseJsonWithGson(vrData, new TypeToken<List<HouseVrCategoryItem.VRItemBean>>() {
                    }.getType());

                    if (!vrItemBeans.isEmpty())
                        vrDataList.add(vrItemBeans.get(0).scene);
                }
            }
        }

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // The fragment instance and this list can outlive its view, so clearing first stops a
        // recreated view from appending the same scenes twice.
        vrDataList.clear();
        initData1(getArguments());
        LogUtils.d( "initView");
        houseAlbumsAdapter = new HouseVrAdapter(getActivity(), vrDataList);
        // The click position indexes vrDataList directly, which lines up because the adapter was
        // built on this same list.
        houseAlbumsAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WebMessageActivity.startActivity(getActivity(), "",  vrDataList.get(position).title);
            }
        });
        superRecyclerView = findView(R.id.huazhu_superrecycleview);
        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(layoutManager);
        superRecyclerView.setAdapter(houseAlbumsAdapter);
    }


    @Override
    public void doBusiness() {
        LogUtils.d( "doBusiness");
    }

    private List<String> generatePreData() {
        List<String> data = new ArrayList<>();
        return data;
    }

    @NonNull
    @Override
    public HousePicListPresenter createPresenter() {

        return new HousePicListPresenter(getActivity());
    }

    @Override
    public void onRefresh() {
        // No data is reloaded. The refresh indicator is dismissed after 2000 ms on the thread
        // whose Looper the Handler binds to.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //需要在主线程中执行
                superRecyclerView.completeRefresh();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                superRecyclerView.completeLoadMore();
                // Marks the list as having no more items.
                superRecyclerView.setNoMore(true);
            }
        }, 2000);
    }

    /**
     * Only changes which category the next initData1 run reads, which happens the next time the
     * view is created. Nothing happens if no arguments bundle was set.
     */
    public void updateArguments(int currentPage) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putInt(ARG_PARAM1, currentPage);
        }
    }

    public interface ILoadRefreshCallback {
        void onRefresh();

    }

    public ILoadRefreshCallback getiLoadRefreshCallback() {
        return iLoadRefreshCallback;
    }

    public void setiLoadRefreshCallback(ILoadRefreshCallback iLoadRefreshCallback) {
        this.iLoadRefreshCallback = iLoadRefreshCallback;
    }

    @Override
    public void onGetPicList(List<HouseAlbumsCategoryItem> list) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_house_albums;
    }

    @Override
    public void initData(Bundle data) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onError(Throwable e, int tag) {

    }

    @Override
    public void onCompleted(int tag) {

    }

    @Override
    public void showProgress(int tag) {

    }
}
