/*
 * Shows one page of a destination picker: a hot-city view above a three-column grid of cities
 * grouped under header rows, with domestic data on position 0 and foreign data on any other
 * position. newInstance packs the arguments; onCreateView inflates the layout and initView
 * registers with EventBus and builds the grid; onViewCreated then runs initData, which fills the
 * list and installs both click handlers. Each click handler branches on the city-list type: three
 * types save history, post a selection event and finish the host activity, while any other type
 * records search history and opens the search result screen. onEventReceiveTouch answers index-bar
 * touches for this page by posting the screen y of the matching section, and the EventBus
 * registration ends in onDestroyView.
 */
package com.beldavik.module.explore.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.constant.ECommCityListType;
import com.beldavik.model.FilterAreBean;
import com.beldavik.model.SearchDestBean;
import com.beldavik.model.SearchHistoryBean;
import com.beldavik.model.event.ScrollEvent;
import com.beldavik.model.event.TouchStrEvent;
import com.beldavik.model.play.PlaySeachKeyWordsBean;
import com.beldavik.module.app.event.CommonCityListTypeEvent;
import com.beldavik.module.app.event.LiveCityListTypeEvent;
import com.beldavik.module.destination.presenter.PlaySearchKeyWordsPresenter;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.adapter.InlandAndForeignAdapter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.widget.HotCityView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.viewpager.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotSearchFragment extends Fragment {

    private View mView;
    private CustomViewPager mVp;
    private InlandAndForeignAdapter mCityRlvAdapter;
    /**
     * Flattened grid data: each group contributes one header entry with the group flag set and
     * only a name, followed by that group's cities. An index here is the same as the adapter
     * position, which onEventReceiveTouch relies on.
     */
    private List<SearchDestBean.CitiesBean.CityInfosBean> mCityList = new ArrayList<>();
    /**
     * Position 0 selects the inland data and any other value selects foreign data; it is also
     * matched against TouchStrEvent.pos so that only this page reacts.
     */
    private int mPos;
    private TextView mHotLineTv;
    private HotCityView mHotCityView;
    /**
     * Kept as a field so onEventReceiveTouch can fetch the laid-out child view for a list index.
     */
    private GridLayoutManager mGridLayoutManager;
    /**
     * Chooses which branch both click handlers take; any value other than the three checked types,
     * null included, falls through to the search-result path.
     */
    private ECommCityListType mCommCityListType;

    /**
     * Expects the bundle built by newInstance; the SEARCH_TEXT parcelable is dereferenced without
     * a null check, so it must be present. Must run after initView, because it uses the hot-city
     * view, the label and the adapter.
     */
    private void initData(Bundle bundle) {

        mPos = bundle.getInt("POSITION");
        // The page's root view is handed to the pager only if setViewPager was called before
        // onViewCreated.
        if (mVp != null) {
            mVp.setObjectForPosition(mView, mPos);
        }

        final SearchDestBean searchDest = bundle.getParcelable("SEARCH_TEXT");

        String checkinDate = bundle.getString("CHECK_IN");
        String checkOutDate = bundle.getString("CHECK_OUT");
        // This key matches ECommCityListType.class.getSimpleName(), the key newInstance uses when
        // storing the type.
        mCommCityListType = (ECommCityListType) bundle.getSerializable("ECommCityListType");
        // The fragment instance, and so this list, can outlive its view. Clearing stops a second
        // initData call on a recreated view from appending duplicate rows.
        mCityList.clear();
        // Starts empty, so the visibility check and the loop below still work when the chosen
        // region or its city list is missing.
        List<SearchDestBean.CitiesBean> cityInfosBeans = new ArrayList<>();

        if (mPos == 0) {
            SearchDestBean.InlandBean inland = searchDest.getInland();
            if (inland != null) {
                mHotCityView.setDatas(inland.getHotDestinations());
                // The default empty list is replaced only by a non-null, non-empty city list.
                if (inland.getCities() != null && !inland.getCities().isEmpty()) {
                    cityInfosBeans = inland.getCities();
                }
            }
        } else {
            SearchDestBean.ForeignBean foreign = searchDest.getForeign();
            if (foreign != null) {
                mHotCityView.setDatas(foreign.getHotDestinations());
                if (foreign.getCities() != null && !foreign.getCities().isEmpty()) {
                    cityInfosBeans = foreign.getCities();
                }
            }
        }
        // Visibility is read after setDatas has run. The label is hidden only when the hot-city
        // view is GONE and there are no cities; otherwise it is shown.
        int visibility = mHotCityView.getVisibility();
        if (visibility == View.GONE && cityInfosBeans.isEmpty()) {
            mHotLineTv.setVisibility(View.GONE);
        }else {
            mHotLineTv.setVisibility(View.VISIBLE);
        }
        // Example: groups A with cities a1, a2 and B with b1, b2, b3 give [A, a1, a2, B, b1, b2,
        // b3], seven entries with headers at indices 0 and 3.
        for (int i = 0; i < cityInfosBeans.size(); i++) {
            SearchDestBean.CitiesBean.CityInfosBean cityInfosBean = new SearchDestBean.CitiesBean.CityInfosBean();
            cityInfosBean.setGroup(true);
            cityInfosBean.setName(cityInfosBeans.get(i).getName());
            mCityList.add(cityInfosBean);
            mCityList.addAll(cityInfosBeans.get(i).getCityInfos());
        }
        mCityRlvAdapter.setDataList(mCityList);
        // Each click first logs an analytics event with the city name and module, then follows the
        // branch for mCommCityListType.
        mCityRlvAdapter.setOnRecyclerItemCallback(data -> {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("CityName", data.getName());
            eventMap.put("Module", "普通城市");
            MobclickAgent.onEvent(getContext(), "SearchDetail_CityList_City.Click", eventMap);
            int type = data.getType();
            String cityId = String.valueOf(data.getId());
            // The history entry names the parent when a parent name exists, otherwise the clicked
            // item. Its id is parsed back to a long for the event, so the id must be numeric.
            if (mCommCityListType == ECommCityListType.GUANG_CITY) {
                SearchHistoryBean bean = new SearchHistoryBean();
                bean.searchType = 2;
                bean.timeZone = data.getTimeZone();
                if(TextUtils.isEmpty(data.getParentName())){
                    bean.showName = (data.getName());
                    bean.id = (String.valueOf(data.getId()));
                }else{
                    bean.showName = (data.getParentName());
                    bean.id = (String.valueOf(data.getParentId()));
                }
                SearchZoneUtil.putClickGuangHistory(bean);
                EventBus.getDefault().post(new CommonCityListTypeEvent(bean.timeZone, Long.valueOf(bean.id), bean.showName));
                SensorsUtils.hotelConditionScreen("酒店-逛逛tab-打卡人气主题", "目的地", "城市", data.getName());
                requireActivity().finish();
            } else if (mCommCityListType == ECommCityListType.PlAY_CITY) {
                savePlayCityHistory(data.getName(), cityId, type, data.getId(), false,data.getTimeZone());
                EventBus.getDefault().post(new CommonCityListTypeEvent(String.valueOf(type), Long.valueOf(cityId), data.getName(), data.getParentId()));
                requireActivity().finish();
            } else if (mCommCityListType == ECommCityListType.LIVE_CITY) {
                savePlayCityHistory(data.getName(), cityId, type, data.getId(), true,data.getTimeZone());
                EventBus.getDefault().post(new LiveCityListTypeEvent(String.valueOf(type), Long.valueOf(cityId), data.getName(), data.getParentId(),data.getTimeZone()));
                SensorsUtils.hotelConditionScreen("酒店-必住tab", "目的地", "城市", data.getName());
                requireActivity().finish();
            } else {
                MobclickAgent.onEvent(getContext(), "SearchDetail_CityList_City.Click", data.getName());
                SearchZoneUtil.putSearchHistory(1, data.getName(), "-1", data.getTimeZone(), data.getId(), type);
                SearchZoneUtil.putClickHistory(SearchHistoryBean.changeBean(data));
                // Type 2 searches the clicked city directly. Any other type searches its parent
                // city as type 2 and narrows it by an area filter. Example: an item with id 15 and
                // parent 3 opens a search for city "3" with area code "15".
                if (2 == type) {
                    SearchResultActivity.startActivityToSearchResult(getContext(), SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                            SearchZoneUtil.getInstance().getHeadViewLeaveDate(), type, cityId, data.getName(), data.getTimeZone());
                } else {
                    FilterAreBean area = new FilterAreBean();
                    area.setAreaCode(String.valueOf(data.getId()));
                    area.setAreaType(data.getAreaType());
                    SearchResultActivity.startActivityToSearchResult(getContext(), SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                            SearchZoneUtil.getInstance().getHeadViewLeaveDate(), 2, String.valueOf(data.getParentId()),
                            data.getParentName(), data.getTimeZone(), area);
                }
            }
            // finish() in the earlier branches does not stop this lambda, so the click is logged
            // on every path.
            SenCheUtils.appClickCustomize("目的地选择页_城市列表_点击城市");
        });

        mHotCityView.setOnItemClickListener(data -> {
            HashMap<String, String> eventMap= new HashMap<>();
            eventMap.put("CityName",data.getCityName());
            eventMap.put("Module","热门城市");
            MobclickAgent.onEvent(getContext(),"SearchDetail_CityList_City.Click",eventMap);
            int type = data.getType();
            // Type 2 resolves to the city id, and every other type resolves to the landmark id.
            // Only the default branch uses destId; the other branches use getCity() directly.
            int destId = type==2?data.getCity():data.getLandmark();
            String destName = data.getCityName();
            // Unlike the grid handler, there is no parent fallback here: the entry always uses
            // getCity() as its id and the city name as its name.
            if (mCommCityListType == ECommCityListType.GUANG_CITY) {
                SearchHistoryBean bean = new SearchHistoryBean();
                bean.searchType = 2;
                bean.showName = (destName);
                bean.id = (String.valueOf(data.getCity()));
                bean.timeZone = data.getTimeZone();
                SearchZoneUtil.putClickGuangHistory(bean);
                EventBus.getDefault().post(new CommonCityListTypeEvent(bean.timeZone, data.getCity(), destName));
                SensorsUtils.hotelConditionScreen("酒店-逛逛tab-打卡人气主题", "目的地", "城市", data.getCityName());
                requireActivity().finish();
            } else if (mCommCityListType == ECommCityListType.PlAY_CITY) {
                savePlayCityHistory(destName, String.valueOf(data.getCity()), type, data.getId(), false,data.getTimeZone());
                EventBus.getDefault().post(new CommonCityListTypeEvent(String.valueOf(type), data.getCity(), destName,data.getLandmark()));
                requireActivity().finish();
            } else if (mCommCityListType == ECommCityListType.LIVE_CITY) {
                savePlayCityHistory(destName, String.valueOf(data.getCity()), type, data.getId(), true,data.getTimeZone());
                EventBus.getDefault().post(new LiveCityListTypeEvent(String.valueOf(type), data.getCity(), destName,data.getLandmark(),data.getTimeZone()));
                SensorsUtils.hotelConditionScreen("酒店-必住tab", "目的地", "城市", data.getCityName());
                requireActivity().finish();
            } else {
                MobclickAgent.onEvent(getContext(),"SearchDetail_CityList_City.Click",data.getCityName());
                // The history and the result screen use getDestination() as the name, while the
                // analytics calls above use getCityName().
                SearchZoneUtil.putSearchHistory(1, data.getDestination(), "-1", data.getTimeZone(), destId, type);
                SearchZoneUtil.putClickHistory(SearchHistoryBean.changeBean(data));
                SearchResultActivity.startActivityToSearchResult(getContext(), SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                        SearchZoneUtil.getInstance().getHeadViewLeaveDate(), type,
                        String.valueOf(destId), data.getDestination(), data.getTimeZone());
            }

            SenCheUtils.appClickCustomize("目的地选择页_热门城市_点击城市");
        });

    }

    /**
     * Registration happens per view creation and is paired with the unregister in onDestroyView,
     * so events arrive only while a view exists.
     */
    private void initView(View view) {
        EventBusUtils.register(this);
        mHotCityView = (HotCityView) view.findViewById(R.id.hotcity_view);
        mHotLineTv = (TextView) view.findViewById(R.id.hot_line_tv);
        RecyclerView mCityRlv = (RecyclerView) view.findViewById(R.id.city_rlv);
        mCityRlvAdapter = new InlandAndForeignAdapter();
        // Three columns, and canScrollVertically returns false, so the grid never scrolls itself;
        // onEventReceiveTouch reports screen positions instead of scrolling the grid.
        mCityRlv.setLayoutManager(mGridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mCityRlv.setAdapter(mCityRlvAdapter);
        mCityRlvAdapter.onAttachedToRecyclerView(mCityRlv);
        mCityRlv.setFocusableInTouchMode(false);
        mCityRlv.requestFocus();
    }


    /**
     * Every argument goes into the bundle under the keys initData reads back. The type is keyed by
     * the enum's simple class name.
     */
    public static Fragment newInstance(int position, SearchDestBean searchDestBean, String checkinDate, String checkOutDate, ECommCityListType eCommCityListType) {
        Fragment fragment = new HotSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", position);
        bundle.putString("CHECK_IN", checkinDate);
        bundle.putString("CHECK_OUT", checkOutDate);
        bundle.putParcelable("SEARCH_TEXT", searchDestBean);
        bundle.putSerializable(ECommCityListType.class.getSimpleName(), eCommCityListType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * destId is parsed with Long.valueOf, so it must be a decimal number string. destName fills
     * the city name, keyword and POI name. isLive picks the live-city history key; otherwise the
     * play-city key is used.
     */
    void savePlayCityHistory(String destName,String destId,int destType,long destId2,boolean isLive,int timeZone) {
        PlaySeachKeyWordsBean.PlaySeachKeyWordsPois searchKeyWordsPois = new PlaySeachKeyWordsBean.PlaySeachKeyWordsPois();
        searchKeyWordsPois.cityName = destName;
        searchKeyWordsPois.keyWord = destName;
        searchKeyWordsPois.city = Long.valueOf(destId);
        searchKeyWordsPois.poiName = destName;
        searchKeyWordsPois.type = destType;
        searchKeyWordsPois.id = destId2;
        searchKeyWordsPois.timeZone = timeZone;
        if (isLive){
            PlaySearchKeyWordsPresenter.savePlayHistory(searchKeyWordsPois, "PLAY_SEARCH_LIVE_CITY_HISTORY");
        }else {
            PlaySearchKeyWordsPresenter.savePlayHistory(searchKeyWordsPois, "PLAY_SEARCH_CITY_HISTORY");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mView = inflater.inflate(R.layout.fragment_hotsearch_view, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread because it reads on-screen view positions. A touch on the hot marker
     * reports the hot-city view; any other text reports the first list entry with an equal name,
     * header or city. location[1] is the screen y coordinate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveTouch(TouchStrEvent touchStrEvent) {
        if (touchStrEvent != null && mPos == touchStrEvent.pos) {
            int[] location = new int[2];
            if (touchStrEvent.text.equals("热门")) {
                mHotCityView.getLocationOnScreen(location);
                EventBus.getDefault().post(new ScrollEvent(location[1]));
            } else {
                for (int i = 0; i < mCityList.size(); i++) {
                    // The scan stops at the first match, so a name repeated in several entries
                    // resolves to its earliest index.
                    if (touchStrEvent.text.equals(mCityList.get(i).getName())) {
                        mGridLayoutManager.findViewByPosition(i).getLocationOnScreen(location);
                        EventBus.getDefault().post(new ScrollEvent(location[1]));
                        break;
                    }
                }
            }
        }
    }

    /**
     * initData runs here rather than in onCreateView, so initView has already found the views and
     * built the adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getArguments());
    }

    /**
     * The pager must be set before onViewCreated; initData reads it only once, on view creation.
     */
    public void setViewPager(CustomViewPager mViewPager) {
        this.mVp = mViewPager;
    }
}
