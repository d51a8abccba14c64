/*
 * Lists country and region dialing codes grouped by the presenter, and returns the chosen code
 * both as an EventBus event and as an activity result before closing. setListener flattens the
 * presenter's nested lists into mList. It labels the first group with a common-use header string
 * and every later entry with the first character of its flag, then hands the list and the click
 * listener to the adapter.
 */
package com.beldavik.module.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.CountryCodeBean;
import com.beldavik.module.common.adapter.CountryCodeAdapter;
import com.beldavik.module.common.presenter.CountryCodePresenter;
import com.beldavik.module.common.view.ICountryCodeView;
import com.beldavik.module.member.event.CountryCodeSuccessEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe: 国家地区代码选择界面
 */
public class CountryCodeActivity extends MvpBaseActivity<ICountryCodeView, CountryCodePresenter> implements ICountryCodeView {

    public static final String COUNTRY_CODE = "country_code";
    /**
     * Flat list backing the adapter; setListener appends to it and does not clear it first.
     */
    private List<CountryCodeBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Notifies EventBus subscribers and also returns the number under COUNTRY_CODE, so callers
     * using either mechanism get the choice.
     */
    private CountryCodeItemListener mCountryCodeItemListener =new CountryCodeItemListener(){

        @Override
        public void onItemClick(CountryCodeBean countryCodeBean) {
            EventBus.getDefault().post(new CountryCodeSuccessEvent(countryCodeBean.number));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(COUNTRY_CODE, countryCodeBean.number);
            intent.putExtras(bundle);
            // Result code 1 is not RESULT_OK (-1), so callers must compare against 1.
            setResult(1, intent);
            finish();
        }
    };
    public interface CountryCodeItemListener{
        void onItemClick(CountryCodeBean countryCodeBean);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_country_code;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mRecyclerView = findViewById(R.id.recyclerview);
        findView(R.id.fragment_login_close_iv).setOnClickListener(this);
        titleBar.setVisibility(View.GONE);
        setListener();
    }

    private void setListener() {
        // Each inner list is one section, and outer index 0 is treated as the common-use group.
        List<List<CountryCodeBean>>  list = getPresenter().parseJsonDataForCountryCode();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final CountryCodeAdapter adapter = new CountryCodeAdapter(this);
        adapter.setCountryCodeItemListener(mCountryCodeItemListener);
        for (int i = 0; i<list.size(); i++) {
            for (CountryCodeBean countryCodeBean : list.get(i)) {
                if (i==0) {
                    countryCodeBean.firstLetter = getResources().getString(R.string.str_comstomed_use);
                }else {
                    // Groups entries by the first character of flag, so a flag beginning with 'C'
                    // is indexed under 'C'; this needs a non-empty flag.
                    countryCodeBean.firstLetter = countryCodeBean.flag.substring(0,1);
                }
                mList.add(countryCodeBean);
            }
        }
        adapter.addAll(mList);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        getPresenter().parseJsonDataForCountryCode();
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_login_close_iv:
                onBackPressed();
                break;
            default:
        }
    }

    @NonNull
    @Override
    public CountryCodePresenter createPresenter() {
        // The presenter receives this activity as its view.
        return new CountryCodePresenter(this);
    }

    @Override
    public void onCompleted(int actionId) {

    }

    @Override
    public void onError(Throwable e, int actionId) {

    }

    @Override
    public void showProgress(int actionId) {

    }
}
