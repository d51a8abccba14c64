/*
 * Drives a search screen that runs in one of three modes: the play home page, destination (city)
 * picking, or scenic spot search. Typing into the search box calls query(), which asks the
 * presenter for mode-specific results. The presenter answers through the view callbacks, which
 * fill a single preview adapter and append a "search more" footer. Clearing the box reloads the
 * stored history for the mode instead. Picking a result, history entry or footer either saves
 * history and opens another screen, or, in city mode, posts a CommonCityListTypeEvent and closes.
 * initData must run before initView because every branch reads searchType, and destOrNot is shared
 * state that each preview callback updates and that later clicks read.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.play.PlayDestinationResult;
import com.beldavik.model.play.PlayHotKeywrodsBean;
import com.beldavik.model.play.PlayPreviewSearchBean;
import com.beldavik.model.play.PlaySeachKeyWordsBean;
import com.beldavik.module.app.event.CommonCityListTypeEvent;
import com.beldavik.module.destination.adapter.PlayHotSearchAdapter;
import com.beldavik.module.destination.adapter.PlayPreSearchDestAdapter;
import com.beldavik.module.destination.helper.AType;
import com.beldavik.module.destination.presenter.PlaySearchCityListPresenter;
import com.beldavik.module.destination.presenter.PlaySearchKeyWordsPresenter;
import com.beldavik.module.destination.view.IPlaySearchKeyWordsView;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.widget.FlowHistoryView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.Utils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own IPlaySearchKeyWordsView, so the presenter from createPresenter reports results,
 * history, hot keywords and errors straight back into the methods below.
 */
public class PlaySearchActivity extends MvpBaseActivity<IPlaySearchKeyWordsView, PlaySearchKeyWordsPresenter> implements IPlaySearchKeyWordsView {

    /**
     * Its text is read again at click time by several handlers, so every action uses whatever the
     * box holds at that moment.
     */
    private EditText mSearchEditText;

    /**
     * Shown only while the trimmed input is non-empty; the text watcher toggles it.
     */
    private ImageView mClearIv;

    private TextView mCancelTv;

    /**
     * Preview result list backed by mPlaySearchKeywordsAdapter; the watcher hides it while the
     * input is empty.
     */
    private RecyclerView mRlv;

    /**
     * 删除历史记录
     */
    private TextView mCleanViewTv;

    /**
     * Shows only the names from mHistoryList, in the same order, so a tapped position maps back to
     * the full "##" record at that index.
     */
    private FlowHistoryView mFlowHistoryLayout;
    private RecyclerView mHotSearchRlv;

    private PlayPreSearchDestAdapter mPlaySearchKeywordsAdapter;
    /**
     * 搜索类型
     */
    private int searchType = 1;

    /**
     * Wraps the hot keyword grid; it is hidden in city mode and whenever the server returns no
     * keywords.
     */
    private LinearLayout hot_keywords_ll;
    /**
     * Created only by initHotSearch, so it exists only outside city mode.
     */
    private PlayHotSearchAdapter playHotSearchAdapter;
    private TextView mCityNameTv;

    /**
     * 启动搜索页
     */
    public static void startActivityToSearch(Context context, int searchType) {
        Intent realIntent = new Intent(context, PlaySearchActivity.class);

        Bundle bundle = new Bundle();
        // The key must match the one read in initData, or the new screen falls back to the default
        // mode.
        bundle.putInt("KEY_Play_searchType", searchType);
        realIntent.putExtras(bundle);
        context.startActivity(realIntent);
    }

    @Override
    public void initData(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is missing, which selects playHomeIn.
        searchType = bundle.getInt("KEY_Play_searchType");

    }

    @Override
    public void initView(Bundle bundle, View rootView) {
        // Views and the preview adapter have to exist before setListener, which registers
        // listeners on both.
        initViews();
        initPreSearchList();

        // Hot keywords are requested and their grid built only outside city mode; city mode hides
        // the whole block, so the grid adapter is never created there.
        if(searchType != IPlaySearchType.cityIn){
            getPresenter().getHotKeywordData();
            initHotSearch();
        }else {
            hot_keywords_ll.setVisibility(View.GONE);
        }


        // Runs last because it attaches listeners to the views, adapter and history layout created
        // above.
        setListener();

    }


    /**
     * 初始化搜索界面
     */
    void initViews(){
        mSearchEditText = findViewById(R.id.search_tv);
        mClearIv = findViewById(R.id.clear_iv);
        mCancelTv = findViewById(R.id.cancel_tv);
        mRlv  = findViewById(R.id.search_rlv);
        mFlowHistoryLayout = findViewById(R.id.flow_history_view);
        mFlowHistoryLayout.setTitleSize(15);

        mFlowHistoryLayout.setTvBg(R.drawable.shape_ffffffff_corner_14);
        // The delete-history control comes from the flow history view itself; setListener wires
        // its click to the delete confirmation.
        mCleanViewTv = mFlowHistoryLayout.getCleanView();
        mCleanViewTv.setVisibility(View.VISIBLE);

        mHotSearchRlv = findViewById(R.id.hot_search_rlv);

        hot_keywords_ll = findViewById(R.id.hot_keywords_ll);
        mCityNameTv = findViewById(R.id.tv_city_name);


        mFlowHistoryLayout.setTvBg(R.drawable.shape_f4f4f4_corner_100);
        mFlowHistoryLayout.resetMargin(16);

    }

    void initHotSearch(){
        // The stored city name is shown only when one has been saved; otherwise the label keeps
        // its layout text.
        if(!TextUtils.isEmpty(SPUtils.getInstance().getString("PLAY_HOME_CITY")))
            mCityNameTv.setText(SPUtils.getInstance().getString("PLAY_HOME_CITY"));
        playHotSearchAdapter = new PlayHotSearchAdapter(this);
        // Two columns, filled row by row, so hot keywords appear in pairs.
        GridLayoutManager manager = new GridLayoutManager(currentActivity, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mHotSearchRlv.setLayoutManager(manager);
        mHotSearchRlv.setAdapter(playHotSearchAdapter);
        playHotSearchAdapter.setHotSearchItemClickListener(new PlayHotSearchAdapter.HotSearchItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // The cast expects the hot search adapter to pass TopHotKeywords items; the tapped
                // keyword opens the result page directly, without touching history.
                PlayHotKeywrodsBean.TopHotKeywords datas = (PlayHotKeywrodsBean.TopHotKeywords) data;

                String keyword = datas.getKeyword();
                DestinationSearchResultActivity.Companion.startDestinationSearchResultActivity(PlaySearchActivity.this,keyword);
            }
        });
    }


    /**
     * 初始化搜索列表
     */
    void initPreSearchList() {
        // The adapter receives the mode, so it can render items differently per entry point.
        mPlaySearchKeywordsAdapter = new PlayPreSearchDestAdapter(currentActivity,searchType);
        mRlv.setLayoutManager(new LinearLayoutManager(currentActivity));
        mRlv.setAdapter(mPlaySearchKeywordsAdapter);
    }

    /**
     * Called at the start of each query so results from the previous keyword do not stay visible
     * while the new request runs; the footer is removed as well because it embeds the old keyword.
     */
    void clearSearchResults(){
        mPlaySearchKeywordsAdapter.mData.clear();
        mPlaySearchKeywordsAdapter.notifyDataSetChanged();
        mPlaySearchKeywordsAdapter.removeAllFooterView();
    }
    @Override
    public void doBusiness() {
        // Home and scenic modes share one history key and city mode has its own; a searchType
        // outside the three constants loads nothing.
        switch (searchType) {
            case IPlaySearchType.playHomeIn:
                //玩首页
                getPresenter().getPlayHistory("PLAY_SEARCH_TOGETHER_HISTORY");
                break;
            case IPlaySearchType.cityIn:
                //搜索目的地
                getPresenter().getPlayHistory("PLAY_SEARCH_CITY_HISTORY");
                break;
            case IPlaySearchType.scenicIn:
                //搜索景点
                getPresenter().getPlayHistory("PLAY_SEARCH_TOGETHER_HISTORY");
                break;
        }
    }
    /**
     * Starts as the destination constant and is replaced by each preview callback; the footer, the
     * keyboard search action, toNoDestActivity and both nested listeners read it when a click
     * happens.
     */
    int destOrNot = AType.Companion.getDEST_CONS();

    /**
     * Each text change reaches here through the watcher, so every keystroke with non-blank text
     * triggers a fresh request for the current mode.
     */
    private void query(String keyword){
        clearSearchResults();
        switch (searchType) {
            case IPlaySearchType.playHomeIn:
                //玩首页
                getPresenter().getPlaySearchDatas(keyword);
                break;
            case IPlaySearchType.cityIn:
                //搜索目的地
                getPresenter().getPlaySearchCity(keyword);
                break;
            case IPlaySearchType.scenicIn:
                //搜索景点
                getPresenter().getPlaySenicSearchDatas(keyword);
                break;
        }
    }

    @Override
    public void onGetDestinationList(PlayPreviewSearchBean resultType, int destOrNot) {
        // Stored before the footer is rebuilt so that a later footer click passes the flag from
        // this response.
        this.destOrNot = destOrNot;
        // Refreshing the adapter keyword here lets the new rows highlight the text that produced
        // them.
        removeHeaderAndRefresh();
        showDestinationList(resultType.getPois());
    }

    @Override
    public void onGetUnDestinationList(List<PlayDestinationResult> list, int destOrNot) {
        this.destOrNot = destOrNot;
        removeHeaderAndRefresh();
        showUnDestinationList(list);
    }

    @Override
    public void onGetCityList(ArrayList<PlaySeachKeyWordsBean.PlaySeachKeyWordsPois> result) {
        // City results reuse a layout resource id as the adapter type and never get the "search
        // more" footer.
        mPlaySearchKeywordsAdapter.setType(R.layout.search_feedback_item);
        mPlaySearchKeywordsAdapter.setDatas(result);
    }

    void removeFooterAndRefresh(){
        mPlaySearchKeywordsAdapter.removeAllFooterView();
        updateKeywords();
    }
    void removeHeaderAndRefresh(){
        mPlaySearchKeywordsAdapter.removeAllHeaderView();
        updateKeywords();
    }

    /**
     * 展示无出发地预览信息
     */
    void showUnDestinationList(List<PlayDestinationResult> list) {

        // An empty response keeps the cleared list and shows only the footer, so the user can
        // still search for the typed text.
        if (list.isEmpty()){
            //无数据
            showMoreFooter();
            return;
        }
        // Type 1 marks this list of destination results, type 2 marks scenic spot lists and type 3
        // is set on error; the adapter is given the code before the data.
        mPlaySearchKeywordsAdapter.setType(1);
        mPlaySearchKeywordsAdapter.setDatas(list);
        addMoreFooterView();
    }

    void showDestinationList(List<PlayPreviewSearchBean.ScenicSpotPoi> list) {
        if (list == null || list.isEmpty()) {
            //无数据
            showMoreFooter();
            return;
        }
        // Unlike showUnDestinationList, a null list is handled here and treated like an empty one.
        mPlaySearchKeywordsAdapter.setType(2);
        mPlaySearchKeywordsAdapter.setDatas(list);
        addMoreFooterView();
    }


    /**
     * An empty box leaves the adapter's previous keyword in place rather than clearing it.
     */
    void updateKeywords(){
        String keywords = mSearchEditText.getText().toString();
        if (!TextUtils.isEmpty(keywords)){
            mPlaySearchKeywordsAdapter.setKeywords(keywords);
        }
    }

    /**
     * 添加搜索更多按钮
     */
    void addMoreFooterView() {
        // Existing footers are removed first, so repeated calls leave exactly one footer.
        mPlaySearchKeywordsAdapter.removeAllFooterView();
        // The parent is used only for layout parameters; passing false leaves attaching the view
        // to the adapter.
        View footer = getLayoutInflater().inflate(R.layout.play_presearch_item_more, (ViewGroup) mHotSearchRlv.getParent(), false);

        // The keyword is captured when the footer is built, so a click uses that snapshot even if
        // the box has changed since.
        final String keyword = mSearchEditText.getText().toString();
        TextView moreText = footer.findViewById(R.id.tv_hot_search_more);
        // Whitespace-only input, such as "  ", hides the label, but the footer is still added and
        // stays clickable.
        if (!TextUtils.isEmpty(keyword) && keyword.trim().length() > 0) {
            moreText.setText("搜索更多关于“" + keyword + "”的结果“");
            moreText.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
        }
        mPlaySearchKeywordsAdapter.addFooterView(footer);
        footer.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                PlayDestCategory destCategory = new PlayDestCategory();
                destCategory.searchText = keyword;
                // The footer search is always sent with city type 2 and the PREDEST_MORE result
                // type.
                destCategory.cityType = 2;
                PlayDestinationResult result = new PlayDestinationResult();
                result.setName(keyword);
                result.setSearchType(AType.Companion.getPREDEST_MORE());
                // History is written before navigating, so the typed keyword is recorded even
                // though it matched no specific item.
                saveDestinationHistory(result);
                AType.Companion.activityController(currentActivity, AType.Companion.getPREDEST_MORE(),destCategory,destOrNot);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Kept as a separate entry point for the empty and no-data cases; it currently just rebuilds
     * the footer.
     */
    void showMoreFooter() {
        addMoreFooterView();
    }

    /**
     * 初始化View点击事件
     */
    void setListener(){
        //点击空白部分收起软键盘
        findView(R.id.body_layout).setOnClickListener(this);
        mClearIv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mCleanViewTv.setOnClickListener(this);
        // The watcher drives both querying and the switch between the result list and the history
        // view.
        mSearchEditText.addTextChangedListener(getWatcher());
        CommonUtils.LimitsEditEnter(mSearchEditText);

        mPlaySearchKeywordsAdapter.setmListener(new PlayPreSearchDestAdapter.OnItemListener() {
            @Override
            public void onItemClick(Object object) {
                Utils.hideInput(currentActivity);
                String keyword = mSearchEditText.getText().toString();
                HashMap<String,String> map = new HashMap<>();
                if(!StringUtils.isEmpty(keyword)){
                    map.put("Keyword",keyword);
                }

                // The adapter hands back raw items, so the runtime type picks the handler:
                // destination results, scenic spots, or city keyword records.
                if (object instanceof PlayDestinationResult) {
                    PlayDestinationResult result = (PlayDestinationResult) object;
                    toNoDestActivity(result);
                }
                else if(object instanceof PlayPreviewSearchBean.ScenicSpotPoi){
                    PlayPreviewSearchBean.ScenicSpotPoi resutl = (PlayPreviewSearchBean.ScenicSpotPoi) object;
                    toDestActivity(resutl);
                }
                else if (object instanceof PlaySeachKeyWordsBean.PlaySeachKeyWordsPois){
                    PlaySeachKeyWordsBean.PlaySeachKeyWordsPois pois = (PlaySeachKeyWordsBean.PlaySeachKeyWordsPois) object;
                    dealKeyWordsPois(pois);
                }

            }
        });

        mFlowHistoryLayout.setClickListener(new FlowHistoryView.IListener() {
            // A history entry is a "##"-joined record read as name, type, city code, POI name and
            // id. Fields are read only when at least five parts exist; otherwise the defaults
            // below apply, giving an empty name and "0" codes.
            @Override
            public void onPosition(int position) {
                // The position indexes mHistoryList, the raw records, not the names shown in the
                // flow view.
                String str = mHistoryList.get(position);

                String[] arr = str.split("##");
                String cityName = "";
                String cityType = "0";
                String cityCode = "0";
                String poiRealName = "";
                String id = "0";
                if (arr.length >= 5){
                    cityName = arr[0];
                    cityType = arr[1];
                    cityCode = arr[2];
                    poiRealName = arr[3];
                    id = arr[4];
                }
                String name  = "";

                // For type "3" the POI name is used for navigation and for the event label; every
                // other type uses the city name.
                if("3".equals(cityType)){
                    name = poiRealName;
                }else {
                    name = cityName;
                }

                switch (searchType){
                    case IPlaySearchType.playHomeIn:
                        DestinationSearchResultActivity.Companion.startDestinationSearchResultActivity(currentActivity,name);
                        break;
                    case IPlaySearchType.cityIn:

                        // The city list screen is closed first, then the pick is saved and
                        // broadcast, and this screen closes last.
                        ActivityUtils.finishActivity(GuangSearchCityListActivity.class);
                        // These parses rely on numeric fields; for records with fewer than five
                        // parts the "0" defaults keep them parseable.
                        SearchZoneUtil.putPlaySearchCityHistory(Integer.valueOf(cityType),cityName,Long.valueOf(cityCode),cityName,Long.valueOf(id));
                        savePoiHistory(cityName,poiRealName,cityCode,Integer.valueOf(cityType),Long.valueOf(id));
                        // The city code fills both id arguments of the event.
                        EventBus.getDefault().post(new CommonCityListTypeEvent(cityType, Long.valueOf(cityCode), name, Long.valueOf(cityCode)));
                        onBackPressed();
                        break;
                    case IPlaySearchType.scenicIn:
                        PlayDestCategory de = new PlayDestCategory();
                        de.searchText = cityName;
                        de.cityCode = Long.valueOf(cityCode);
                        de.cityName = name;
                        de.commonId = Long.valueOf(id);

                        // Both branches write the same together history; type "1" opens the filter
                        // screen with the category, any other type opens the scenic spot by id.
                        if("1".equals(cityType)){
                            SearchZoneUtil.putPlaySearchTogetherHistory(Integer.valueOf(cityType),cityName,Long.valueOf(cityCode),cityName,Long.valueOf(id));
                            PlayCommFilterNewActivity.Companion.start(currentActivity,de);
                        }else {
                            SearchZoneUtil.putPlaySearchTogetherHistory(Integer.valueOf(cityType),cityName,Long.valueOf(cityCode),cityName,Long.valueOf(id));
                            ScenicSpotActivity.startActivity(currentActivity,Long.valueOf(id));
                        }

                        break;
                }


            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed and returns true; other editor actions return
                // false and keep their default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        Utils.hideInput(currentActivity);
                        String keywords = mSearchEditText.getText().toString();
                        // Only home mode navigates on the keyboard search key, and only for
                        // non-blank text; other modes just hide the keyboard.
                        if (searchType == IPlaySearchType.playHomeIn) {
                            if (!TextUtils.isEmpty(keywords) && keywords.trim().length() > 0) {
                                PlayDestCategory destCategory = new PlayDestCategory();
                                destCategory.searchText = keywords;
                                destCategory.cityType = 2;
                                AType.Companion.activityController(currentActivity, AType.Companion.getPREDEST_MORE(),destCategory,destOrNot);
                            }
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * 处理无出发地预览结果的点击
     */
    private void toNoDestActivity(PlayDestinationResult result)  {

        // Scenic mode takes no action for these items, so a tap there only hides the keyboard.
        switch (searchType){
            case IPlaySearchType.playHomeIn:
                PlayDestCategory category = new PlayDestCategory();

                category.cityCode = result.getCityId();
                category.cityName = result.getCityName();
                category.commonId = result.getId();
                category.destName = result.getName();

                // The record is tagged with the destOrNot flag from the latest response before it
                // is saved, so reopening it from history can use the same flag.
                result.setHisDestOrNot(destOrNot);
                result.setDestName(category.destName);

                saveDestinationHistory(result);
                AType.Companion.activityController(currentActivity,result.getSearchType(),category,destOrNot);
                break;
            case IPlaySearchType.cityIn:

                // City mode saves the pick to city history, closes the city list screen, records
                // it for the zone helper, broadcasts it and then closes this screen.
                PlaySearchKeyWordsPresenter.savePlayHistory(result,"PLAY_SEARCH_CITY_HISTORY");
                ActivityUtils.finishActivity(GuangSearchCityListActivity.class);
                SearchZoneUtil.putPlaySearchCityHistory(result.getSearchType(),result.getCityName(),result.getCityId(),result.getCityName(),result.getId());

                EventBus.getDefault().post(new CommonCityListTypeEvent(String.valueOf(result.getSearchType()), result.getCityId(), result.getCityName(), result.getCityId()));

                onBackPressed();

                break;
            case IPlaySearchType.scenicIn:
                break;
        }

    }
    private void toDestActivity(PlayPreviewSearchBean.ScenicSpotPoi result)  {
        // The keyword comes from the adapter, which updateKeywords sets, not from the edit box.
        String data = mPlaySearchKeywordsAdapter.getKeywords();//关键字
        switch (searchType){
            case IPlaySearchType.playHomeIn:
                PlayDestCategory category = new PlayDestCategory();
                category.cityCode = result.getCityId();
                category.cityName = result.getCityName();
                category.commonId = result.getId();
                category.searchText = data;
                // Scenic spot picks are always tagged and routed with the UNDEST constant,
                // whatever destOrNot holds.
                result.setHisDestOrNot(AType.Companion.getUNDEST_CONS());
                saveScenicHistory(result);
                int type = result.getSearchType();
                AType.Companion.activityController(currentActivity,type,category,AType.Companion.getUNDEST_CONS());
                break;
            case IPlaySearchType.cityIn:

                PlaySearchKeyWordsPresenter.savePlayHistory(result,"PLAY_SEARCH_CITY_HISTORY");
                ActivityUtils.finishActivity(GuangSearchCityListActivity.class);
                SearchZoneUtil.putPlaySearchCityHistory(result.getSearchType(),result.getCityName(),result.getCityId(),result.getCityName(),result.getId());

                EventBus.getDefault().post(new CommonCityListTypeEvent(String.valueOf(result.getSearchType()), result.getCityId(), result.getCityName(), result.getCityId()));

                onBackPressed();

                break;
            case IPlaySearchType.scenicIn:
                break;
        }

    }

    /**
     * Reached only for city keyword records, so it always takes the city path: save, close the
     * city list, broadcast, and close this screen.
     */
    private void dealKeyWordsPois(PlaySeachKeyWordsBean.PlaySeachKeyWordsPois result){
        PlaySearchKeyWordsPresenter.savePlayHistory(result,"PLAY_SEARCH_CITY_HISTORY");

        ActivityUtils.finishActivity(GuangSearchCityListActivity.class);
        SearchZoneUtil.putPlaySearchCityHistory(result.type,result.cityName,result.city,result.cityName,result.id);

        String uCityName = result.cityName;
        // Type 3 records broadcast the POI name instead of the city name; for example, type 3 with
        // poiName P sends P as the label.
        if(result.type== 3){
            uCityName = result.poiName;
        }
        EventBus.getDefault().post(new CommonCityListTypeEvent(String.valueOf(result.type), result.city, uCityName, result.city));

        onBackPressed();
    }
    /**
     * 更新搜索框提示文字
     */
    private void updateSearchView(){

        // Runs from onResume, so the hint, and in city mode the prefilled text, are refreshed
        // every time the screen comes back.
        List<String> togetherHistory = new ArrayList<>();
        String searchHint = getString(R.string.destination_play_keyword) ;

        // Home and scenic modes only change the hint; city mode handles its own hint or text and
        // returns early.
        if(searchType == IPlaySearchType.playHomeIn){
            togetherHistory = SearchZoneUtil.getPlaySearchTogetherHistory();
            searchHint = "搜索当地景点/酒店/美食/攻略";

        }else if(searchType == IPlaySearchType.cityIn){
            mCancelTv.setText("取消");
            ArrayList<String> togetherHistoryNew = PlaySearchCityListPresenter.getPlayHistory();
            String desKeyword  = getString(R.string.destination_keyword) ;
            if(togetherHistoryNew == null || togetherHistoryNew.size() <= 0){
                mSearchEditText.setHint(desKeyword);
                return;
            }
            // With two or more city history entries, the first entry's name is placed in the box;
            // setting text fires the watcher, which starts a query. A single entry only gets the
            // hint.
            if(togetherHistoryNew.size() > 1 ){
                String[] arr = togetherHistoryNew.get(0).split("##");
                if(arr != null && arr.length > 0){
                    mSearchEditText.setText(arr[0]);
                    //将光标移至文字末尾
                    mSearchEditText.setSelection(mSearchEditText.getText().length());
                }else {
                    mSearchEditText.setHint(desKeyword);
                }
            }else {
                mSearchEditText.setHint(desKeyword);
            }
            return;
        }else if(searchType == IPlaySearchType.scenicIn){
            togetherHistory = SearchZoneUtil.getPlaySearchTogetherHistory();
            searchHint = getString(R.string.search_destination_or_scenic) ;
        }


        mSearchEditText.setHint(searchHint);

    }

    @Override
    public void onWidgetClick(View view){
        switch (view.getId()){
            case R.id.clear_iv:
                // Setting null empties the box, and the watcher then hides the list and clear
                // icon; history is then requested for the mode.
                mSearchEditText.setText(null);
                doBusiness();
                break;
            case R.id.cancel_tv:
                // In city mode the cancel control just closes the screen; in other modes it opens
                // the result page for non-empty text and keeps this screen open.
                if(searchType == IPlaySearchType.cityIn){
                    this.finish();
                    return;
                }
                Utils.hideInput(currentActivity);
                String searchText = mSearchEditText.getText().toString();
                if(!TextUtils.isEmpty(searchText)){
                    //跳转目的地搜索结果页
                    DestinationSearchResultActivity.Companion.startDestinationSearchResultActivity(currentActivity,mSearchEditText.getText().toString());
                }

                break;
            case R.id.body_layout:
                Utils.hideInput(currentActivity);
                break;
            // This is the delete-history control from the flow history view; deleting goes through
            // a confirmation dialog.
            case R.id.clean_travel_tv:
                showDeleteTravelHistory();
                break;
        }
    }

    @NonNull
    private TextWatcher getWatcher(){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text decides the branch, but query receives the untrimmed text;
                // whitespace-only input counts as empty.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    SenCheUtils.appClickCustomize("搜索详情页_输入关键词");
                    Map<String, String> map = new HashMap<>();
                    map.put("Keyword", s.toString().trim());
                    MobclickAgent.onEvent(currentActivity, "Tour_InputKeywords.Brow", map);
                    // History is hidden in both branches; after the empty branch it returns only
                    // when onGetHistoryList finds at least one entry.
                    mFlowHistoryLayout.setVisibility(View.GONE);
                    mClearIv.setVisibility(View.VISIBLE);
                    mRlv.setVisibility(View.VISIBLE);
                    // Analytics events are sent above on every non-blank change, before the query.
                    query(s.toString());
                }else{
                    mFlowHistoryLayout.setVisibility(View.GONE);
                    mClearIv.setVisibility(View.GONE);
                    mRlv.setVisibility(View.GONE);
                    doBusiness();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

    }

    @Override
    public void onCompleted(int type) {
        // Marks loading finished in the base activity after each presenter request, whatever its
        // type.
        loadComplete();
    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onError(Throwable throwable, int type) {
        ToastUtils.showShort(throwable.getMessage());
        // Type 3 switches the adapter into its error code; the data already shown is not cleared
        // here.
        mPlaySearchKeywordsAdapter.setType(3);
    }
    /**
     * 删除历史搜索
     */
    private void showDeleteTravelHistory() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(R.string.confirm_delete_now_history);
        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        confirmDialog.setYesOnclickListener(R.string.delete, new ConfirmDialog.OnYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The key cleared matches the one doBusiness reads for the mode, so home and
                // scenic modes clear the same shared history.
                switch (searchType){
                    case IPlaySearchType.playHomeIn:
                        getPresenter().clearPlayHistory("PLAY_SEARCH_TOGETHER_HISTORY");
                        break;
                    case IPlaySearchType.cityIn:
                        getPresenter().clearPlayHistory("PLAY_SEARCH_CITY_HISTORY");
                        break;
                    case IPlaySearchType.scenicIn:
                        getPresenter().clearPlayHistory("PLAY_SEARCH_TOGETHER_HISTORY");
                        break;
                }
                // The view is emptied right away rather than waiting for a reload.
                mFlowHistoryLayout.setList(null);
            }
        });
        // Passing a null listener for the negative button just closes the dialog without action.
        confirmDialog.setNoOnclickListener(R.string.click_wrong, null);
        confirmDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSearchView();
        // The keyboard is shown on each resume so the user can type at once.
        Utils.showSoftInput(mSearchEditText);
    }

    @Override
    public void onGetNoDATA() {
        // Header and footer are removed first; the rebuilt footer still offers a search for the
        // typed text.
        removeHeaderAndRefresh();
        removeFooterAndRefresh();
        showMoreFooter();
    }

    /**
     * Mode constants stored in searchType and passed through the launch Intent; every mode switch
     * in this class compares against them.
     */
    public interface IPlaySearchType{

        /**
         * 从玩首页进入
         */
        int playHomeIn = 0;
        /**
         * 搜索目的地
         */
        int cityIn = 1;
        /**
         * 搜索玩的景点
         */
        int scenicIn = 2;
    }


    /**
     * Raw history records joined with "##"; the history click handler splits them by position.
     */
    private ArrayList<String> mHistoryList = new ArrayList<>();
    /**
     * Parallel to mHistoryList, holding only the first field of each record for display.
     */
    private ArrayList<String> mHistoryNameList = new ArrayList<>();
    @Override
    public void onGetHistoryList(ArrayList<String> result) {
        mHistoryNameList.clear();
        mHistoryList.clear();
        // The field is replaced by the presenter's list, so later clicks index this new list.
        mHistoryList = result;
        for (int i = 0; i < mHistoryList.size(); i++) {
            String[] arr = mHistoryList.get(i).split("##");
            // split always returns at least one element, so arr[0] exists even without "##"; for
            // example "A##2##10##B##5" shows "A".
            mHistoryNameList.add(arr[0]);
        }
        mFlowHistoryLayout.setList(mHistoryNameList);
        if (mHistoryNameList.isEmpty()) {
            mFlowHistoryLayout.setVisibility(View.GONE);
        } else {
            mFlowHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetHotKeywords(PlayHotKeywrodsBean bean) {
        // A null response is ignored and leaves the block as it was; an empty keyword list hides
        // it.
        if (bean!=null){
            List<PlayHotKeywrodsBean.TopHotKeywords> datas = bean.getTop();
            if (datas==null || datas.isEmpty()){
                hot_keywords_ll.setVisibility(View.GONE);
            }else {
                hot_keywords_ll.setVisibility(View.VISIBLE);
                playHotSearchAdapter.setData(datas);
            }
        }
    }

    @NonNull
    @Override
    public PlaySearchKeyWordsPresenter createPresenter() {
        return new PlaySearchKeyWordsPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_play_search;
    }

    /**
     * 保存到城市搜索历史
     */
    void savePoiHistory(String name, String poiRealName,String cityCode,int type,long id){
        PlaySeachKeyWordsBean.PlaySeachKeyWordsPois newHistoryBean = new PlaySeachKeyWordsBean.PlaySeachKeyWordsPois();
        newHistoryBean.cityName = name;
        newHistoryBean.poiName = poiRealName;
        newHistoryBean.keyWord = name;
        newHistoryBean.city = Long.valueOf(cityCode);
        newHistoryBean.type = type;
        newHistoryBean.id = id;

        PlaySearchKeyWordsPresenter.savePlayHistory(newHistoryBean,"PLAY_SEARCH_CITY_HISTORY");
    }
    void saveDestinationHistory(PlayDestinationResult result){
        // A destination pick is written to both the city history and the together history, and the
        // city name is passed as both name and POI name.
        savePoiHistory(result.getCityName(),result.getCityName(),String.valueOf(result.getCityId()),result.getSearchType(),result.getId());
        PlaySearchKeyWordsPresenter.savePlayHistory(result,"PLAY_SEARCH_TOGETHER_HISTORY");

        // Recording also closes the city list screen, whichever mode this screen runs in.
        ActivityUtils.finishActivity(GuangSearchCityListActivity.class);
        SearchZoneUtil.putPlaySearchCityHistoryNew(result.getSearchType(),result.getCityName(),result.getCityId(),result.getCityName(),
                result.getId(),result.getHisDestOrNot(),result.getLableId(),result.getDestName());
    }
    void saveScenicHistory(PlayPreviewSearchBean.ScenicSpotPoi result){
        // Scenic picks go only to the together history and the zone helper, not to the city
        // history.
        PlaySearchKeyWordsPresenter.savePlayHistory(result,"PLAY_SEARCH_TOGETHER_HISTORY");

        ActivityUtils.finishActivity(GuangSearchCityListActivity.class);
        SearchZoneUtil.putPlaySearchCityHistoryNew(result.getSearchType(),result.getCityName(),result.getCityId(),result.getCityName(),
                result.getId(),result.getHisDestOrNot(),result.getLableId(),result.getDestName());

    }

    /**
     * All three fields must be set before the click; destOrNot is read from the outer activity at
     * click time.
     */
    static class DestinationClickListener implements View.OnClickListener {
        PlayDestinationResult result;
        String keyword;
        PlaySearchActivity outerActivity;

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            result.setHisDestOrNot(outerActivity.destOrNot);
            outerActivity.saveDestinationHistory(result);

            PlayDestCategory category = new PlayDestCategory();
            category.cityCode = result.getCityId();
            category.cityName = result.getCityName();
            category.commonId = result.getId();
            category.searchText = keyword;
            // The result's search type is reused as the label id and as the type passed to the
            // controller.
            category.labelId = result.getSearchType();
            AType.Companion.activityController(outerActivity.currentActivity, category.labelId, category, outerActivity.destOrNot);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Turns a tapped label into a new destination result that keeps the source result's city and
     * takes its name and type from the label.
     */
    static class DestinationLabelClickListener implements View.OnClickListener {
        PlayDestinationResult sourceResult;
        PlayDestCategory labelCategory;
        String searchText;
        PlaySearchActivity outerActivity;

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            PlayDestinationResult result = new PlayDestinationResult();
            result.setCityId(sourceResult.getCityId());
            result.setCityName(sourceResult.getCityName());
            result.setName(labelCategory.labelName);
            result.setSearchType(labelCategory.labelId);

            PlayDestCategory category = new PlayDestCategory();
            category.cityCode = result.getCityId();
            category.cityName = result.getCityName();
            category.searchText = searchText;
            category.labelName = result.getName();
            // The label's id becomes the category's search type and its code becomes the label id;
            // the controller is routed by the label id.
            category.searchType = labelCategory.labelId;
            category.labelId = labelCategory.code;

            result.setHisDestOrNot(outerActivity.destOrNot);
            // The label code is stored on the result so saveDestinationHistory records it with the
            // history entry.
            result.setLableId(labelCategory.code);
            outerActivity.saveDestinationHistory(result);

            AType.Companion.activityController(outerActivity.currentActivity, labelCategory.labelId, category, outerActivity.destOrNot);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
