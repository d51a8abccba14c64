/*
 * Lets the user pick a search filter for a destination category and sends the choice back as a
 * FilterEvent on the default EventBus, not as an activity result.
 * startPlaySearchFilterForResultActivity packs a PlayFilterBean and a PlayDestCategory into a
 * bundle, and initData reads them back under the same keys. initView builds the title bar, views
 * and list adapter, and doBusiness copies the stored selections into the adapter and asks the
 * presenter for a match count. The presenter reports back through showProgress, onError and
 * onGetSearchNum, which set the text, colour and clickability of the confirm button. A plain item
 * closes the screen at once, while a personalized item re-queries the count until the user
 * confirms.
 */
package com.beldavik.module.destination.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.BaseResultExp;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.PlayFilterBean;
import com.beldavik.model.event.FilterEvent;
import com.beldavik.module.destination.adapter.PlayFilterRecyclerViewAdapter;
import com.beldavik.module.destination.helper.PlaySearchHelper;
import com.beldavik.module.destination.presenter.PlaySearchFilterPresenter;
import com.beldavik.module.destination.view.IPlaySearchFilterView;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索，定制的筛选的Activity
 */
public class PlaySearchFilterActivity extends MvpBaseActivity<IPlaySearchFilterView,PlaySearchFilterPresenter> implements IPlaySearchFilterView {
    
    /**
     * Filter definition from the caller. It supplies the title, the plain and personalized item
     * lists, and the type used in stored keys and in onGetSearchNum.
     */
    private PlayFilterBean mPlayFilterBean;
    /**
     * Category used by PlaySearchHelper as the key for stored selections, and passed to every
     * count query.
     */
    private PlayDestCategory mPlayLabelBean;
    private RecyclerView mFilterRecyclerView;
    private PlayFilterRecyclerViewAdapter mPlayFilterRecyclerViewAdapter;
    private TextView mTvSelectOk;
    /**
     * Original text of the confirm button, captured before showProgress replaces it so that
     * onError can put it back.
     */
    private CharSequence mSelectOkText;
    private TextView mTvClearSelect;
    private LinearLayout mLlBottomLayout;
    
    /**
     * Personalized items. When this list is non-empty, the adapter built over it is the one
     * attached to the list.
     */
    private ArrayList<PlayFilterBean.SubPersonalizedFilter> mPersonalizedData;//个性化筛选数据
    
    /**
     * Hides the inherited title bar and its bottom line, then uses the layout's own titlebar2; the
     * local variable shadows the inherited field from here on. The back listener reads the adapter
     * only when tapped, and initAdapter has assigned it by then. The title prefers the filter name
     * and falls back to the category label.
     */
    protected void initTitleBar2(){
        titleBar.getButtomLine().setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        CommonTitleBar  titleBar = (CommonTitleBar)findViewById(R.id.titlebar2);
        //设置左侧按钮的点击监听
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                mPlayFilterRecyclerViewAdapter.setClearPersonalMap();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        
        if(mPlayFilterBean != null && mPlayFilterBean.name != null){
            titleBar.setCenterTextView(mPlayFilterBean.name);
        }else if(mPlayLabelBean != null){
            titleBar.setCenterTextView(mPlayLabelBean.labelName);
        }
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // These keys match those written by startPlaySearchFilterForResultActivity.
        // mPlayFilterBean must be present, because initAdapter reads its lists without a null
        // check.
        mPlayFilterBean = savedInstanceState.getParcelable("PLAY_search_filters");
        mPlayLabelBean = (PlayDestCategory)savedInstanceState.getSerializable("PLAY_search_labelBean");
    }
    
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Order matters: initAdapter sets the visibility of mLlBottomLayout, so initUIViews must
        // run first to find that view.
        initTitleBar2();
        initUIViews();
        initAdapter();
    }
    
    /**
     * 初始化UI
     */
    private void initUIViews(){
        mFilterRecyclerView = (RecyclerView)findViewById(R.id.filter_recycler_view);
        mTvSelectOk = (TextView)findViewById(R.id.select_ok_tv);
        mSelectOkText = mTvSelectOk.getText();
        mTvClearSelect = (TextView)findViewById(R.id.clear_select_tv);
        mLlBottomLayout = (LinearLayout)findViewById(R.id.ll_bottom_layout_p);
        
        // Both buttons route their taps to onWidgetClick.
        mTvSelectOk.setOnClickListener(this);
        mTvClearSelect.setOnClickListener(this);
    }
    
    @Override
    public void doBusiness() {
        // Gives the adapter a shallow clone of this category's stored selection map, so adding or
        // removing entries in the adapter leaves the helper's map unchanged. This relies on
        // initAdapter having created the adapter already.
        mPlayFilterRecyclerViewAdapter.sSelectMapQuery = (LinkedHashMap<String, com.beldavik.model.PersonDataBean>)PlaySearchHelper.getInstance().getLabelCndLinkedMap(mPlayLabelBean).clone();
        getPresenter().playSearchProductNum(mPlayLabelBean);
    }
    
    @Override
    public void finish() {
        super.finish();
        // This exit animation pairs with the enter animation set in
        // startPlaySearchFilterForResultActivity.
        this.overridePendingTransition(0, R.anim.pop_exit_anim_350);
    }
    
    /**
     * 初始化RecyclerVIew的Adapter
     */
    void initAdapter(){
        // Up to three adapters are built, and only the last one is attached: an empty COMMON one,
        // then a COMMON one over data if data has items, then a PERSIONAL one over
        // personalizedData if that has items. With both lists non-empty, the personalized list
        // shows with the bottom buttons. With both empty, an empty list shows and the bottom bar
        // stays hidden.
        final PlayFilterRecyclerViewAdapter.PlayFilterLayoutType typeCommon = PlayFilterRecyclerViewAdapter.PlayFilterLayoutType.COMMON;
        ArrayList<PlayFilterBean.SubPersonalizedFilter> datas = mPlayFilterBean.data;
        
        mPlayFilterRecyclerViewAdapter = new PlayFilterRecyclerViewAdapter(this,typeCommon,mPlayLabelBean,mPlayFilterBean);
        mPlayFilterRecyclerViewAdapter.setDataList(new ArrayList<PlayFilterBean.SubPersonalizedFilter>());
        
        mLlBottomLayout.setVisibility(View.GONE);
        
        // Stores the first plain item as the default for this filter type before the list is
        // built.
        if(datas != null && datas.size() >0){
            dealDefault(datas);
            mPlayFilterRecyclerViewAdapter = new PlayFilterRecyclerViewAdapter(this,typeCommon,mPlayLabelBean,mPlayFilterBean);
            mPlayFilterRecyclerViewAdapter.setDataList(datas);
        }
    
    
        mPersonalizedData = mPlayFilterBean.personalizedData;
        if(mPersonalizedData != null && mPersonalizedData.size() > 0){
            PlayFilterRecyclerViewAdapter.PlayFilterLayoutType typePersonl = PlayFilterRecyclerViewAdapter.PlayFilterLayoutType.PERSIONAL;
            mPlayFilterRecyclerViewAdapter = new PlayFilterRecyclerViewAdapter(this,typePersonl,mPlayLabelBean,mPlayFilterBean);
            mPlayFilterRecyclerViewAdapter.setDataList(mPersonalizedData);
            // Here the confirm and clear buttons appear only for personalized choices;
            // onGetSearchNum can also show them for type 4.
            mLlBottomLayout.setVisibility(View.VISIBLE);
        }
        
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFilterRecyclerView.setAdapter(mPlayFilterRecyclerViewAdapter);
        
        //监听点击事件
        mPlayFilterRecyclerViewAdapter.setItemViewClickListener(new PlayFilterRecyclerViewAdapter.ItemViewClickListener() {
            @Override
            public void onItemClick(View pView, PlayFilterBean.SubPersonalizedFilter pData, PlayFilterRecyclerViewAdapter.PlayFilterLayoutType playFilterLayoutType) {
                // A plain item is a final choice, so its name and code go out in a FilterEvent and
                // the screen closes. A personalized tap only re-queries the count, and the choice
                // is sent later from select_ok_tv.
                if(PlayFilterRecyclerViewAdapter.PlayFilterLayoutType.COMMON.equals(playFilterLayoutType)){
                    EventBus.getDefault().post(new FilterEvent(pData.name,pData.code));
                    finish();
                }else{
                    getPresenter().playSearchProductNum(mPlayLabelBean);
                }
            }
        });
    }
    
    /**
     * 处理默认筛选项：当前类型还没有已保存的筛选项时，保存第一项
     */
    private void dealDefault(ArrayList<PlayFilterBean.SubPersonalizedFilter> pData){
        // Stored keys have the form "code-type", so keyArray[1] is the type. If any stored key's
        // type matches this filter's type, a selection already exists and nothing is added. For
        // example, a stored "15-2" with type 2 returns early, while with type 3 the first item is
        // stored. An empty map always gets the first item.
        LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> tempMap =  PlaySearchHelper.getInstance().getLabelfilterCndLinkedMap(mPlayLabelBean);
        
        if(tempMap.isEmpty()){
           storeInfo(pData,tempMap);
           return;
        }
        for(String key  : tempMap.keySet()){
            String[] keyArray = key.split("-");
            if(String.valueOf(mPlayFilterBean.type).equals(keyArray[1])){
                return;
            }
        }
    
        storeInfo(pData,tempMap);
    }
    
    private void storeInfo(ArrayList<PlayFilterBean.SubPersonalizedFilter> pData, LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> tempMap) {
        //以"编码-类型"为键保存第一个筛选项
        PlayFilterBean.SubPersonalizedFilter data = pData.get(0);
        // initAdapter calls this only with a non-empty list, so get(0) has an element. Code 15 and
        // type 2 give the key "15-2", and the whole map is written back to the helper under the
        // same category.
        String key = data.code+"-"+mPlayFilterBean.type;
        tempMap.put(key, data);
        
        PlaySearchHelper.getInstance().putLabelfilterCndLinkedMap(mPlayLabelBean,tempMap);
    }
    
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()){
            case R.id.clear_select_tv:
                // Clearing re-enables and restyles the confirm button, clears the personalized
                // selections in the adapter, and fetches a fresh count.
                mTvSelectOk.setClickable(true);
                mTvSelectOk.setTextColor(getResources().getColor(R.color.cFFFFFF));
                mTvSelectOk.setBackgroundResource(R.drawable.shape_search_button_pre);
                mPlayFilterRecyclerViewAdapter.setClearPersonalMap();
                getPresenter().playSearchProductNum(mPlayLabelBean);
                break;
            case R.id.select_ok_tv:
                // The returned string is split on "-": keys[0] is the name, and keys[1], if
                // present and numeric, is the code. "Pool-7" posts ("Pool", 7), while "Pool" or
                // "Pool-x" posts ("Pool", 0).
                String[] keys = mPlayFilterRecyclerViewAdapter.addPersonalMap().split("-");
                String filterName = keys[0];
                int filteCode = 0;
                if(keys.length > 1){
                    try{
                        filteCode = Integer.valueOf(keys[1]);
                    }catch(NumberFormatException e){
                    }
                }
                EventBus.getDefault().post(new FilterEvent(filterName,filteCode));
                finish();
                break;
        }
    }
    
    /**
     * Starts the screen with plain startActivity, not for a result; the chosen filter comes back
     * as a FilterEvent on the default EventBus.
     */
    public static void startPlaySearchFilterForResultActivity(Activity pActivity, PlayDestCategory pPlayDestCategory, PlayFilterBean pPlayFilterBean){
        Intent intent = new Intent(pActivity,PlaySearchFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PLAY_search_filters",  pPlayFilterBean);
        bundle.putSerializable("PLAY_search_labelBean",pPlayDestCategory);
        intent.putExtras(bundle);
        pActivity.startActivity(intent);
        pActivity.overridePendingTransition(R.anim.pop_enter_anim_350,0);
    }
    
    @Override
    public int bindLayout() {
        return R.layout.activity_play_search_filter;
    }
    
    @Override
    public void showProgress(int loadType) {
        // While a count is loading, the button shows the searching text and ignores taps, in the
        // enabled colours.
        mTvSelectOk.setText(getString(R.string.searching_for));
        mTvSelectOk.setClickable(false);
        mTvSelectOk.setTextColor(getResources().getColor(R.color.cFFFFFF));
        mTvSelectOk.setBackgroundResource(R.drawable.shape_search_button_pre);
    }
    
    @Override
    public void onCompleted(int loadType) {
        
    }
    
    @Override
    public void onError(Throwable e, int loadType) {
        // Restores the text captured in initUIViews and re-enables taps; the colours stay as
        // showProgress set them.
        mTvSelectOk.setText(mSelectOkText);
        mTvSelectOk.setClickable(true);
    }
    
    @Override
    public void onGetSearchNum(BaseResultExp pBaseResultExp) {
        int total = pBaseResultExp.getTotal();
        // A positive total is formatted into play_search_filter_result (12 fills the string with
        // "12") and enables confirm. Zero or less shows the no-result text in grey and disables
        // confirm, so an empty search cannot be confirmed.
        if(total >0){
            String pre  = String.valueOf(total);
            String last = getString(R.string.play_search_filter_result,pre);
            mTvSelectOk.setText(last);
            mTvSelectOk.setClickable(true);
            mTvSelectOk.setTextColor(getResources().getColor(R.color.cFFFFFF));
            mTvSelectOk.setBackgroundResource(R.drawable.shape_search_button_pre);
        }else{
            mTvSelectOk.setText(getString(R.string.play_search_filter_noresult));
            mTvSelectOk.setTextColor(getResources().getColor(R.color.cAAAAAA));
            mTvSelectOk.setBackgroundResource(R.drawable.shape_f4f4f4_all_corner_100);
            mTvSelectOk.setClickable(false);
        }
        
        // Type 4 shows the bottom bar once a count arrives, even when initAdapter hid it because
        // personalizedData was empty.
        if(mPlayFilterBean != null && mPlayFilterBean.type == 4){
            mLlBottomLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @NonNull
    @Override
    public PlaySearchFilterPresenter createPresenter() {
        return new PlaySearchFilterPresenter(this);
    }
    
}
