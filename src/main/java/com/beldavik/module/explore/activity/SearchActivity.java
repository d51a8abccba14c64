/*
 * Runs a search page with two modes, hotel and "guang", chosen by the int extra that
 * startActivityToSearch puts into the Intent. Typing non-blank text asks the presenter for
 * suggestions, and getSearchData or onError turns the reply into adapter rows. Tapping a
 * suggestion or a history chip records click history and analytics, then either opens a result or
 * hotel-detail screen (hotel mode) or posts a CommonCityListTypeEvent and finishes (guang mode).
 * doBusiness fills mHistoryList and mHistoryNameList with matching indices, so a chip position
 * maps straight back to its SearchHistoryBean. initView reads mSearchType for the hint, so it
 * needs initData to have run first.
 */
package com.beldavik.module.explore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.NetResponseCode;
import com.beldavik.model.FilterAreBean;
import com.beldavik.model.SearchFeedModel;
import com.beldavik.model.SearchHistoryBean;
import com.beldavik.module.app.event.CommonCityListTypeEvent;
import com.beldavik.module.explore.adapter.SearchFeedAdapter;
import com.beldavik.module.explore.presenter.SearchPresenter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.view.ISearchView;
import com.beldavik.module.explore.widget.FlowHistoryView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.UMengUtil;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.Utils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc : 搜索页面
 */
public class SearchActivity extends MvpBaseActivity<ISearchView, SearchPresenter> implements ISearchView {
    /**
     * 酒店
     */
    public static final int HOME_HOTEL = 1;
    /**
     * 逛
     */
    public static final int HOME_GUANG = 2;
    private EditText mSearchEditText;
    private ImageView mClearIv;
    private FlowHistoryView mFlowHistoryLayout;
    /**
     * Check-in and check-out strings taken from the extras, passed unchanged to every query and
     * every screen opened from here.
     */
    private String mCheckIn;
    private String mCheckOut;
    private RecyclerView mRlv;

    private SearchFeedAdapter mSearchFeedAdapter;
    /**
     * Replaced wholesale by the stored history in doBusiness; index i here backs chip i in
     * mHistoryNameList.
     */
    private ArrayList<SearchHistoryBean> mHistoryList = new ArrayList<>();
    /**
     * Labels of at most the first 10 history entries; whether it is empty decides if the history
     * view is shown.
     */
    private ArrayList<String> mHistoryNameList = new ArrayList<>();
    /**
     * Overwritten in initData; Bundle.getInt returns 0 when the key is absent, which matches
     * neither constant and so takes every non-hotel branch.
     */
    private int mSearchType = HOME_HOTEL;

    @NonNull
    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(currentActivity);
    }


    /**
     * The "CHECK_IN", "CHECK_OUT" and "SEARCH_TYPE" keys must match the ones initData reads back.
     */
    public static void startActivityToSearch(Context context, String checkIn, String checkOut, int searchType) {
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", checkIn);
        bundle.putString("CHECK_OUT", checkOut);
        bundle.putInt("SEARCH_TYPE", searchType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void showProgress(int requestType) {
    }

    @Override
    public void onCompleted(int requestType) {
        loadComplete();
    }

    /**
     * If the adapter already shows a successful, non-empty list, it is kept and only a toast
     * appears. Otherwise the error is stored and one empty SearchFeedModel is set, so the adapter
     * has a single row to render under TYPE_ERROR_DATA.
     */
    @Override
    public void onError(Throwable t, int requestType) {
        if (mSearchFeedAdapter.getType() == NetResponseCode.TYPE_SUCCESS_DATA
                && null != mSearchFeedAdapter.mData && !mSearchFeedAdapter.mData.isEmpty()) {
            ToastUtils.showShort(getRealMsg(t));
        } else {
            mSearchFeedAdapter.setError(t);
            mSearchFeedAdapter.setType(NetResponseCode.TYPE_ERROR_DATA);
            ArrayList<SearchFeedModel> list = new ArrayList<>();
            list.add(new SearchFeedModel());
            mSearchFeedAdapter.setDatas(list);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle bundle) {
        // Reads the three extras written by startActivityToSearch.
        mCheckIn = bundle.getString("CHECK_IN");
        mCheckOut = bundle.getString("CHECK_OUT");
        mSearchType = bundle.getInt("SEARCH_TYPE");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mSearchEditText = findViewById(R.id.search_tv);
        mClearIv = findViewById(R.id.clear_iv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        mRlv = findViewById(R.id.search_rlv);

        // A tap on the page body only hides the soft keyboard (see onWidgetClick).
        findView(R.id.body_layout).setOnClickListener(this);

        mSearchFeedAdapter = new SearchFeedAdapter(currentActivity);
        mRlv.setLayoutManager(new LinearLayoutManager(currentActivity));
        mRlv.setAdapter(mSearchFeedAdapter);

        mFlowHistoryLayout = findViewById(R.id.flow_history_view);
        mFlowHistoryLayout.setTitleSize(15);
        mFlowHistoryLayout.setTvBg(R.drawable.shape_ffffffff_corner_14);
        // The clear-history control is made visible here, and its click is routed to
        // onWidgetClick.
        View cleanView = mFlowHistoryLayout.getCleanView();
        cleanView.setVisibility(View.VISIBLE);
        cleanView.setOnClickListener(this);

        //搜索框监听
        mSearchEditText.addTextChangedListener(getWatcher());
        //EditText 禁止回车键换行
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        if (mSearchType == HOME_HOTEL) {
            mSearchEditText.setHint("搜索目的地/景点/酒店");
        } else {
            mSearchEditText.setHint("搜索目的地/关键词");
        }

        mClearIv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        mSearchFeedAdapter.setOnItemClickListener(new SearchFeedAdapter.OnItemListener() {
            @Override
            public void onItemClick(SearchFeedModel bean, int position) {
                saveMobClickAgent(bean);
                operateJump(bean, position);
            }

            @Override
            public void onReload() {
                // Retry re-runs the query with whatever text is currently in the box.
                query(mSearchEditText.getText().toString());
            }
        });

        // The chip position is used as an index into mHistoryList by dealHistory.
        mFlowHistoryLayout.setClickListener(position -> dealHistory(position));
        // This later call replaces the IME_ACTION_DONE set above, so NONE is the option in effect.
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        // Only hardware-style events whose key code is ENTER are consumed, after the keyboard is
        // closed; a null event (a soft-keyboard action) returns false so default handling
        // continues.
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mSearchEditText);
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * 点击flow_Layout
     */
    private void dealHistory(int position) {
        // Valid because chips are built from the first up-to-10 entries of the same list in
        // doBusiness.
        SearchHistoryBean bean = mHistoryList.get(position);
        if (mSearchType == HOME_HOTEL) {
            //新历史记录
            SearchZoneUtil.putClickHistory(bean);
            // A location entry without an area code opens results by its id; with one, the code
            // and type also go in a FilterAreBean.
            if (bean.isLocation) {
                if (TextUtils.isEmpty(bean.areaCode)) {
                    SearchResultActivity.startActivityToSearchResult(currentActivity, mCheckIn, mCheckOut, bean.searchType, bean.id
                            , bean.showName, bean.timeZone);
                } else {
                    FilterAreBean fileterAreaBean = new FilterAreBean();
                    fileterAreaBean.setAreaCode(bean.areaCode);
                    fileterAreaBean.setAreaType(bean.areaType);
                    SearchResultActivity.startActivityToSearchResult(currentActivity, mCheckIn, mCheckOut, bean.searchType, bean.id
                            , bean.showName, bean.timeZone, fileterAreaBean);
                }
            } else {
                // Non-location history entries open hotel detail by id.
                SensorsUtils.getInstance().updateOrderSourceName("关键词搜索-酒店结果");
                HotelDetailActivity.startActivity(currentActivity, bean.id, mCheckIn, mCheckOut);
            }
            // Saves the search history and sends analytics after the next screen has been started.
            saveSenChe(bean);
        } else {
            //逛
            SearchZoneUtil.putClickGuangHistory(bean);
            // Long.parseLong throws NumberFormatException if the stored id is not a whole number.
            EventBus.getDefault().post(new CommonCityListTypeEvent(bean.timeZone, Long.parseLong(bean.id), bean.showName));
        }
        // Both modes close the page after a history tap.
        finish();
    }

    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptiness is judged on the trimmed text, so "  " counts as empty. The query
                // itself still sends the untrimmed text.
                boolean isEmpty = TextUtils.isEmpty(s.toString().trim());

                if (!isEmpty) {
                    MobclickAgent.onEvent(currentActivity, "SearchDetail_PredictiveSearch_Keyword.Input",
                            s.toString().trim());

                    mFlowHistoryLayout.setVisibility(View.GONE);
                    mClearIv.setVisibility(View.VISIBLE);
                    mRlv.setVisibility(View.VISIBLE);

                    // Each change to non-blank text sends a new request; nothing here throttles
                    // them.
                    query(s.toString());
                } else {
                    // Blank text drops the suggestions and falls back to the history view, if any
                    // history exists.
                    mSearchFeedAdapter.setDatas(null);
                    mFlowHistoryLayout.setVisibility(mHistoryNameList.isEmpty() ? View.GONE : View.VISIBLE);
                    mClearIv.setVisibility(View.GONE);
                    mRlv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public void getSearchData(List<SearchFeedModel> list, String query) {
        // An empty reply becomes one placeholder row typed TYPE_NO_DATA. A non-empty one is typed
        // TYPE_SUCCESS_DATA, which onError later checks to decide between a toast and an error
        // row.
        if (list.isEmpty()) {
            mSearchFeedAdapter.setType(NetResponseCode.TYPE_NO_DATA);
            ArrayList<SearchFeedModel> searchFeedList = new ArrayList<>();
            searchFeedList.add(new SearchFeedModel());
            mSearchFeedAdapter.setDatas(searchFeedList);
        } else {
            mSearchFeedAdapter.setType(NetResponseCode.TYPE_SUCCESS_DATA);
            mSearchFeedAdapter.setDatas(list);

            // The search is reported with the query and the number of results.
            SensorsUtils.searchRequest(ActivityUtils.getActivityName(SearchActivity.this.getClass()),
                    query, list.size());
        }
    }

    /**
     * 跳转
     */
    private void operateJump(SearchFeedModel bean, int position) {
        // Hotel mode records the click and navigates but does not finish, unlike the guang branch
        // and dealHistory.
        if (mSearchType == HOME_HOTEL) {
            //新历史记录
            SearchZoneUtil.putClickHistory(SearchHistoryBean.changeBean(bean));
            if (bean.isLocation()) {
                String cityId = bean.getCityId();
                // Locations are saved as history type 1 with "-1" as id; cityId and type must
                // parse as ints, or NumberFormatException is thrown.
                SearchZoneUtil.putSearchHistory(1, bean.getName(),
                        "-1", bean.getTimeZone(), Integer.parseInt(cityId), Integer.parseInt(bean.getType()));
                // Type "2" searches by city id alone; any other location type also passes its area
                // code and area type as a filter.
                if ("2".equals(bean.getType())) {
                    SearchResultActivity.startActivityToSearchResult(currentActivity, mCheckIn, mCheckOut, bean.getSearchType(), cityId
                            , bean.getCityName(), bean.getTimeZone());
                } else {
                    FilterAreBean fileterAreaBean = new FilterAreBean();
                    fileterAreaBean.setAreaCode(bean.getAreaCode());
                    fileterAreaBean.setAreaType(Integer.parseInt(bean.getAreaType()));
                    SearchResultActivity.startActivityToSearchResult(currentActivity, mCheckIn, mCheckOut, bean.getSearchType(), cityId
                            , bean.getCityName(), bean.getTimeZone(), fileterAreaBean);
                }
                // The reported target id is the city id for type "2" and the area code otherwise;
                // position is made 1-based, so row 0 is sent as "1".
                SensorsUtils.searchSuggestClick(mSearchEditText.getText().toString(), bean.getName(),
                        "2".equals(bean.getType()) ? cityId : bean.getAreaCode(),
                        bean.getType(), cityId, bean.getCityName(), String.valueOf(position + 1));
            } else {
                SensorsUtils.getInstance().updateOrderSourceName("关键词搜索-酒店结果");

                // The city id and hotel id are parsed as doubles and reformatted with the "#.##"
                // pattern, so a non-numeric id throws NumberFormatException here.
                String cityId = CommonUtils.doubleToString(Double.parseDouble(bean.getCityId()), "#.##");

                String id = CommonUtils.doubleToString(Double.parseDouble(bean.getId()), "#.##");
                // Hotels are saved as history type 2, the same way saveSenChe does for hotel
                // history entries.
                SearchZoneUtil.putSearchHistory(2, bean.getName(), id, 8);
                HotelDetailActivity.startActivity(currentActivity, id, mCheckIn, mCheckOut);

                Map<String, String> map = new HashMap<>();
                map.put("HotelID", id);
                map.put("HotelDetailFrom", "搜索详情联想结果");
                map.put("CheckinCheckout", mCheckIn + " " + mCheckOut);
                MobclickAgent.onEvent(currentActivity, "HotelDetail.Brow", map);
                SensorsUtils.searchSuggestClick(mSearchEditText.getText().toString(), bean.getName(),
                        id, "1", cityId,
                        bean.getCityName(), String.valueOf(position + 1));
            }
            // Sent for every hotel-mode suggestion click, location or hotel.
            SenCheUtils.appClickCustomize("目的地选择页_搜索联想_点击结果");
        } else {
            //逛
            SearchZoneUtil.putClickGuangHistory(SearchHistoryBean.changeBean(bean));
            EventBus.getDefault().post(new CommonCityListTypeEvent(bean.getTimeZone(), Long.parseLong(bean.getCityId()),
                    bean.getCityName()));
            finish();
        }
    }

    /**
     * 全局搜索
     */
    private void query(String word) {
        // Always asks for page 1 with up to 100 items, for the current mode.
        getPresenter().getSearchData(word, mCheckIn, mCheckOut, 1, 100, mSearchType);
    }

    private void saveMobClickAgent(SearchFeedModel bean) {
        // Only hotel mode reports. Location type "3", "12" and "11" map to their own labels, any
        // other location gets the city label, and non-locations get the hotel label.
        if (mSearchType == HOME_HOTEL) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("PredictiveResult", bean.getName());
            hashMap.put("Type", bean.isLocation()
                    ? ("3".equals(bean.getType()) ? "景点地标" :
                    ("12".equals(bean.getType()) ? "行政区" :
                            ("11".equals(bean.getType()) ? "商圈" : "城市")))
                    : "酒店");
            MobclickAgent.onEvent(currentActivity, "SearchDetail_PredictiveSearch_Result.Click", hashMap);
        }
    }

    private void saveSenChe(SearchHistoryBean bean) {
        if (mSearchType == HOME_HOTEL) {
            // Mirrors operateJump's history writes, but uses the history bean's fields; bean.id
            // must parse as an int for locations.
            if (bean.isLocation) {
                Map<String, String> maps = new HashMap<>();
                maps.put("CityName", bean.showName);
                maps.put("UserID", UMengUtil.getUserId(currentActivity));
                MobclickAgent.onEvent(currentActivity, "Search_Predictive_History.Click", maps);
                SearchZoneUtil.putSearchHistory(1, bean.showName,
                        "-1", bean.timeZone, Integer.parseInt(bean.id), bean.searchType);
            } else {
                SearchZoneUtil.putSearchHistory(2, bean.showName, bean.id
                        , 8);
                Map<String, String> map = new HashMap<>();
                map.put("HotelID", bean.id);
                map.put("HotelDetailFrom", "搜索详情联想结果");
                map.put("CheckinCheckout", mCheckIn + " " + mCheckOut);
                MobclickAgent.onEvent(currentActivity, "HotelDetail.Brow", map);
            }
            // Sent for every hotel-mode history click.
            SenCheUtils.appClickCustomize("目的地选择页_搜索联想_点击搜索历史");
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.clear_iv:
                // Setting null text fires the watcher's blank branch, which hides the suggestions.
                mSearchEditText.setText(null);
                // Visibility is set again from the current history names, the same rule the
                // watcher uses.
                mFlowHistoryLayout.setVisibility(mHistoryNameList.isEmpty() ? View.GONE : View.VISIBLE);
                break;
            case R.id.cancel_tv:
                // Hides the keyboard before leaving, so it does not stay open over the previous
                // screen.
                Utils.hideInput(currentActivity);
                finish();
                break;
            case R.id.body_layout:
                Utils.hideInput(currentActivity);
                break;
            case R.id.clean_travel_tv:
                showDeleteTravelHistory();
                break;
            default:
                break;
        }
    }


    @Override
    public void doBusiness() {
        // Caps the chip count at 10.
        int maxSize = 10;
        if (mSearchType == HOME_HOTEL) {
            ArrayList<SearchHistoryBean> clickHistory = SearchZoneUtil.getClickHistory();
            mHistoryNameList.clear();
            mHistoryList.clear();
            // The working list is the store's list; only the names are truncated.
            mHistoryList = clickHistory;
            // For example, 14 stored entries give 10 chips, and 3 give 3.
            maxSize = mHistoryList.size() < 10 ? mHistoryList.size() : 10;
            for (int i = 0; i < maxSize; i++) {
                // Hotel mode labels chips with historyShowName, while guang mode below uses
                // showName.
                mHistoryNameList.add(mHistoryList.get(i).historyShowName);
            }
        } else {
            ArrayList<SearchHistoryBean> clickGuangHistory = SearchZoneUtil.getClickGuangHistory();
            mHistoryNameList.clear();
            mHistoryList.clear();
            mHistoryList = clickGuangHistory;
            maxSize = mHistoryList.size() < 10 ? mHistoryList.size() : 10;

            for (int i = 0; i < maxSize; i++) {
                mHistoryNameList.add(mHistoryList.get(i).showName);
            }
        }
        // Pushes the truncated names to the flow view; chip order follows mHistoryList order.
        mFlowHistoryLayout.setList(mHistoryNameList);
    }

    /**
     * 显示删除搜索历史
     */
    private void showDeleteTravelHistory() {
        // The button set through setNoOnclickListener has the submit label and does the deletion;
        // the one set through setYesOnclickListener has the cancel label and does nothing.
        ConfirmDialog mConfirmDialog = new ConfirmDialog(currentActivity);
        mConfirmDialog.setMessage(R.string.confirm_delete_now_history);
        mConfirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        mConfirmDialog.setYesOnclickListener(R.string.common_dialog_cancel, () -> {});
        mConfirmDialog.setNoOnclickListener(R.string.common_dialog_submit, () -> {
                    //删除搜索历史
                    if (mSearchType == HOME_HOTEL) {
                        // Each mode removes only its own preference key, so the other mode's
                        // history stays.
                        SPUtils.getInstance().remove("SEARCH_HISTORY_NEW");
                    } else {
                        SPUtils.getInstance().remove("SEARCH_HISTORY_GUANG");
                    }
                    // The in-memory lists are cleared too, so the chips and a later dealHistory
                    // call cannot reach deleted entries.
                    mHistoryList.clear();
                    mHistoryNameList.clear();
                    mFlowHistoryLayout.setList(null);
                }
        );
        mConfirmDialog.show();
    }

}
