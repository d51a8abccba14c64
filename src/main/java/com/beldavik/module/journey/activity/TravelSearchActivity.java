/*
 * A search screen for travel content whose hint text, label fetching and stored-history key all
 * depend on the search type from the `TYPE` extra. Typing non-blank text hides the history and
 * label views and runs a live query for each change, with results shown in a list. Clearing the
 * text brings back history and labels. Tapping a result, a label or a history entry opens a label
 * result page, a web strategy page, a light-travel detail or a travel detail, depending on the
 * entry's kind. History is one stored string of comma-separated entries with `##`-separated
 * fields, read here and written by the presenter.
 */
package com.beldavik.module.journey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.NetResponseCode;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.LabelBean;
import com.beldavik.model.TravelSearchRealFeedBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.widget.FlowHistoryView;
import com.beldavik.module.journey.adapter.TravelSearchFeedAdapter;
import com.beldavik.module.journey.presenter.TravelSearchPresenter;
import com.beldavik.module.journey.view.ITravelSearchView;
import com.beldavik.module.journey.widget.FlowLabelView;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.Utils;
import com.beldavik.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 轻游记搜索
 */
public class TravelSearchActivity extends MvpBaseActivity<ITravelSearchView, TravelSearchPresenter> implements ITravelSearchView {
    private EditText mSearchTv;
    private RecyclerView mRlv;
    private ImageView mClearView;
    private FlowHistoryView mHistoryView;
    private FlowLabelView mLabelView;
    private List<LabelBean> mLabelBeanList;
    private TravelSearchFeedAdapter mTravelSearchFeedAdapter;
    /**
     * Replaced in `initData` with the `TYPE` extra, which is 0 when the extra is missing.
     */
    private int mSearchType = 3;

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_search;
    }

    @NonNull
    @Override
    public TravelSearchPresenter createPresenter() {
        return new TravelSearchPresenter(this);
    }

    /**
     * Label types are fetched only for search types above 1: type 2 asks for label type 1, and
     * types 3 and up ask for label type 2. Types 0 and 1 fetch no labels.
     */
    @Override
    public void doBusiness() {
        int type = 0;
        if (mSearchType > 1) {
            if (mSearchType == 2) {
                type = 1;
            } else {
                type = 2;
            }
            getPresenter().getTravelLabels(type);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // This runs before `initView`, which reads the type for hints and adapter setup.
        mSearchType = bundle.getInt("TYPE");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mRlv = findView(R.id.search_rlv);
        mRlv.setLayoutManager(new LinearLayoutManager(this));

        mHistoryView = findView(R.id.flow_history_view);
        View cleanView = mHistoryView.getCleanView();
        cleanView.setVisibility(View.VISIBLE);
        cleanView.setOnClickListener(this);
        mHistoryView.setTitleSize(15);
        // Tapping the body background only hides the keyboard.
        findView(R.id.body_layout).setOnClickListener(this);
        findView(R.id.back).setVisibility(View.VISIBLE);
        findView(R.id.back).setOnClickListener(this);

        mLabelView = findView(R.id.flow_label_view);
        mTravelSearchFeedAdapter = new TravelSearchFeedAdapter(currentActivity);
        mRlv.setAdapter(mTravelSearchFeedAdapter);

        // This text view acts as the search button: it triggers `queryToTravel` with the current
        // text.
        TextView tv = findView(R.id.cancel_tv);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setText(getString(R.string.titlebar_search_hint));
        tv.setOnClickListener(this);

        mTravelSearchFeedAdapter.setSearchType(mSearchType);

        mSearchTv = findView(R.id.search_tv);
        if (mSearchType == 0) {
            mLabelView.setVisibility(View.GONE);
            mSearchTv.setHint(getString(R.string.travel_hint_all_search));
        } else if (mSearchType == 2) {
            mSearchTv.setHint(getString(R.string.light_travel_hint_search));
        } else if (mSearchType == 1) {
            mSearchTv.setHint("搜攻略关键字看看");
        } else {
            mSearchTv.setHint(getString(R.string.travel_hint_search));
        }
        mSearchTv.addTextChangedListener(getWatcher());
        // Applied to the search field to limit the Enter key.
        CommonUtils.LimitsEditEnter(mSearchTv);
        mClearView = findView(R.id.clear_iv);
        mClearView.setOnClickListener(this);
        mClearView.setImageResource(R.drawable.ic_travel_clear);

        mLabelView.setClickListener(position -> {
            // Relies on `mLabelBeanList` being the same list last passed to `mLabelView`, so
            // positions match.
            LabelBean labelBean = mLabelBeanList.get(position);
            TravelLabelResultActivity.startActivityToTravelLabelResult
                    (currentActivity, labelBean.getType(), labelBean.getDesc(), mSearchType);
        });

        mTravelSearchFeedAdapter.setOnItemClickListener(travelSearchRealFeedBean -> {
            // Every tapped result is saved to history first, in the same `##` format that the
            // history listener below parses.
            getPresenter().saveTravelHistory(mSearchType, travelSearchRealFeedBean);
            if (travelSearchRealFeedBean.isLabel()) {
                TravelLabelResultActivity.startActivityToTravelLabelResult
                        (currentActivity, travelSearchRealFeedBean.getType(),
                                travelSearchRealFeedBean.getShowTitle(),
                                mSearchType);
            } else {
                // The es type selects the destination: 1 opens a strategy web page built from the
                // id, 2 opens light-travel detail, 3 opens travel detail, and other values do
                // nothing.
                if (travelSearchRealFeedBean.getEsType() == 1) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", travelSearchRealFeedBean.getId());
                    String url = H5UrlApi.buildStrategyUrl(params);
                    WebMessageActivity.startActivity(currentActivity, url,
                            travelSearchRealFeedBean.getShowTitle(), true);
                } else if (travelSearchRealFeedBean.getEsType() == 2) {
                    LightTravelDetailActivity.start(currentActivity,
                            travelSearchRealFeedBean.getId(), 2);
                } else if (travelSearchRealFeedBean.getEsType() == 3) {
                    TravelDetailActivity.startActivityToTravelDetail(currentActivity,
                            travelSearchRealFeedBean.getId());
                }
            }
        });

        mHistoryView.setClickListener(position -> {
            // Positions index the full stored list. This matches the displayed list because
            // `updateHistoryView` shows the first entries in the same order.
            String historyList = SPUtils.getInstance().getString(TravelSearchPresenter.getSaveKey(mSearchType));
            String[] arrays = historyList.split(",");
            String data = arrays[position];
            // Field 0 marks the kind and field 1 is the shown text. For "1##Beach##5", label type
            // 5 opens with "Beach". For any other first field, such as "0##Title##abc##2", field 2
            // is the item id and field 3 the es type, so this example opens light-travel detail
            // for "abc".
            String[] contents = data.split("##");
            String des = contents[1];
            if ("1".equals(contents[0])) {
                TravelLabelResultActivity.startActivityToTravelLabelResult
                        (currentActivity, Integer.parseInt(contents[2]), des, mSearchType);
            } else {
                String itemid = contents[2];
                String type = contents[3];
                if ("1".equals(type)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", itemid);
                    String url = H5UrlApi.buildStrategyUrl(params);
                    WebMessageActivity.startActivity(currentActivity, url, des, true);
                } else if ("2".equals(type)) {
                    LightTravelDetailActivity.start(currentActivity, itemid, 2);
                } else if ("3".equals(type)) {
                    TravelDetailActivity.startActivityToTravelDetail(currentActivity, itemid);
                }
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
                // Each change with non-blank text fires a new query, whose results arrive in
                // `getSearchData`; blank text restores history and labels and hides the result
                // list.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mHistoryView.setVisibility(View.GONE);
                    mLabelView.setVisibility(View.GONE);
                    mClearView.setVisibility(View.VISIBLE);
                    mRlv.setVisibility(View.VISIBLE);
                    query(s.toString());
                } else {
                    updateHistoryView();
                    mLabelView.setList(mLabelBeanList);
                    mClearView.setVisibility(View.GONE);
                    mRlv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private void query(String query) {
        getPresenter().getTravelSearchFeed(mSearchType, query);
    }


    /**
     * A search type of 0 goes to the combined result screen, and every other type goes to the
     * typed result screen.
     */
    private void queryToTravel(String query) {
        if (TextUtils.isEmpty(query)) {
            ToastUtils.showShort(R.string.pls_fill_search_content);
            return;
        }
        if (mSearchType == 0) {
            TravelMultipleActivity.startActivityToTravelMultiple(this, query);
        } else {
            TravelSearchResultActivity.startActivityToTravelResult(this, mSearchType, query);
        }
    }

    private void showDeleteTravelHistory() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(R.string.confirm_delete_now_history);
        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        confirmDialog.setYesOnclickListener(R.string.delete, () -> {
            // Deletes only the history of the current search type, then empties the view.
            SPUtils.getInstance().remove(TravelSearchPresenter.getSaveKey(mSearchType));
            mHistoryView.setList(null);
        });
        confirmDialog.setNoOnclickListener(R.string.click_wrong, null);
        confirmDialog.show();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                Utils.hideInput(currentActivity);
                finish();
                break;
            case R.id.cancel_tv:
                if (!TextUtils.isEmpty(mSearchTv.getText().toString().trim())) {
                    queryToTravel(mSearchTv.getText().toString());
                } else {
                    ToastUtils.showShort("请输入搜索内容");
                }
                break;
            case R.id.clean_travel_tv:
                showDeleteTravelHistory();
                break;
            case R.id.clear_iv:
                // Clearing the text fires the watcher with empty text, which restores history and
                // labels.
                mSearchTv.setText(null);
                break;
            case R.id.body_layout:
                Utils.hideInput(currentActivity);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress(int progress) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {
        ToastUtils.showShort(e.getMessage());
        // A failed query shows the same no-data placeholder as an empty result: one blank bean
        // with the no-data type.
        mTravelSearchFeedAdapter.setType(NetResponseCode.TYPE_NO_DATA);
        List<TravelSearchRealFeedBean> dataList = new ArrayList<>();
        dataList.add(new TravelSearchRealFeedBean());
        mTravelSearchFeedAdapter.setDatas(dataList);
    }

    @Override
    public void onCompleted(int requestCode) {

    }

    /**
     * Refreshes history on every return to this screen, since detail screens may have added
     * entries. Labels and the keyboard apply only when the type is not 0, and results stay hidden
     * until new text is typed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateHistoryView();
        if (mSearchType != 0) {
            mLabelView.setList(mLabelBeanList);
            Utils.showSoftInput(mSearchTv);
        }
        mRlv.setVisibility(View.GONE);
    }

    private void updateHistoryView() {
        ArrayList<String> historyList = null;
        String result = SPUtils.getInstance().getString(TravelSearchPresenter.getSaveKey(mSearchType));
        if (!TextUtils.isEmpty(result)) {
            historyList = new ArrayList<>();
            String[] list = result.split(",");
            int length = list.length;
            // Only the first 10 entries are shown; with 12 stored, indices 0 through 9 appear.
            if (list.length > 10) {
                length = 10;
            }
            for (int i = 0; i < length; i++) {
                String[] contents = list[i].split("##");
                // Shows field 1 of each entry, the description text.
                historyList.add(contents[1]);
            }
        }
        mHistoryView.setList(historyList);
    }

    public static void startActivityToTravelSearch(Context activity, int type) {
        Intent intent = new Intent(activity, TravelSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void getLabelData(List<LabelBean> list) {
        // Kept for label click lookups and for restoring labels when the search text is cleared.
        mLabelBeanList = list;
        mLabelView.setList(list);
    }

    @Override
    public void getSearchData(List<TravelSearchRealFeedBean> list) {
        // An empty result still puts one blank bean in the adapter, so it has a row to draw its
        // no-data state.
        if (list.isEmpty()) {
            mTravelSearchFeedAdapter.setType(NetResponseCode.TYPE_NO_DATA);
            List<TravelSearchRealFeedBean> dataList = new ArrayList<>();
            dataList.add(new TravelSearchRealFeedBean());
            mTravelSearchFeedAdapter.setDatas(dataList);
        } else {
            mTravelSearchFeedAdapter.setType(NetResponseCode.TYPE_SUCCESS_DATA);
            mTravelSearchFeedAdapter.setDatas(list);
        }

    }
}
