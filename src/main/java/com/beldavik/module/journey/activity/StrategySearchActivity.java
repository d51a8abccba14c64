/*
 * A keyword search screen for strategies. A TextWatcher on the search field reacts to every text
 * change. Non-empty text shows the clear icon and result list and asks the presenter for matches
 * dated today to tomorrow; empty text hides both. The presenter returns results through
 * getSearchDatas into the adapter and reports progress and errors through the base loading
 * helpers. Tapping the clear icon empties the field, while the cancel button and any result tap
 * close the screen.
 */
package com.beldavik.module.journey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.StrategySearchModel;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.journey.adapter.StrategySearchAdapter;
import com.beldavik.module.journey.presenter.StrategySearchPresenter;
import com.beldavik.module.journey.view.IStrategySearchView;

import java.util.List;

/**
 * 游记后搜索
 */
public class StrategySearchActivity extends MvpBaseActivity<IStrategySearchView, StrategySearchPresenter> implements IStrategySearchView {
    //当前所在城市
    public static String SEARCH_CITY="SEARCH_CITY";
    private EditText mSearchEditText;
    private ImageView mClearIv;

    private RecyclerView mRlv;

    private StrategySearchAdapter strategySearchAdapter;
    /**
     * The intent carries no extras.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, StrategySearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_strategy_search;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mSearchEditText = (EditText) findViewById(R.id.search_tv);
        mClearIv = (ImageView) findViewById(R.id.clear_iv);
        TextView cancelTv = (TextView) findViewById(R.id.cancel_tv);
        mRlv = (RecyclerView) findViewById(R.id.search_rlv);
        strategySearchAdapter = new StrategySearchAdapter();
        mRlv.setLayoutManager(new LinearLayoutManager(this));
        mRlv.setAdapter(strategySearchAdapter);
        // The watcher is attached after the adapter is set, so results from the first query have a
        // list to fill.
        mSearchEditText.addTextChangedListener(getWatcher());
        mClearIv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        // Selecting any result closes the screen.
        strategySearchAdapter.setOnItemClickListener(new StrategySearchAdapter.OnItemListener() {

            @Override
            public void onItemClick(StrategySearchModel item) {
                StrategySearchActivity.this.finish();
            }
        });

    }

    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty is true only for null or zero length, so whitespace still
                // triggers a query. Typing "ab" fires twice, querying "a" and then "ab".
                if (!TextUtils.isEmpty(s)){
                    mClearIv.setVisibility(View.VISIBLE);
                    mRlv.setVisibility(View.VISIBLE);
                    query(s.toString());
                } else {
                    mClearIv.setVisibility(View.GONE);
                    mRlv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    private void query(String text) {
        //关键字搜索攻略
        String strDate= SearchZoneUtil.getInstance().getCurrentDay();
        String endDate=SearchZoneUtil.getInstance().getTomorrowDay();
        // The keyword and dates vary per call, while the literals 1 and 50 are sent unchanged
        // every time.
        getPresenter().getSearchData(text,strDate,endDate,1,50);
    }





    @NonNull
    @Override
    public StrategySearchPresenter createPresenter() {
        return new StrategySearchPresenter(this);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()){
            case R.id.cancel_tv:
                // The keyboard is hidden using the clicked view's window token before the activity
                // finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
                break;
            case R.id.clear_iv:
                // setText(null) leaves the field empty, and the watcher then hides the clear icon
                // and list without issuing a query.
                mSearchEditText.setText(null);
                break;
        }
    }

    @Override
    public void showProgress(int what) {
        // Progress, completion and error are forwarded directly to the base activity's loading,
        // loadComplete and loadError helpers.
        loading();
    }

    @Override
    public void onCompleted(int what) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int what) {
        loadError(e);
    }

    @Override
    public void getSearchDatas(List<StrategySearchModel> mList) {
        // Each response replaces the adapter's list rather than appending to it.
        strategySearchAdapter.setDataList(mList);
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void initData(Bundle bundle) {
    }
}
