/*
 * A screen where a user reports either a travel note or a comment by picking one reason from a
 * grid and typing a description. `initData` reads the target id, the report module and an optional
 * nickname from the extras and chooses the reason list. `initView` builds the grid and the input
 * listeners over that list. The submit button is enabled only while a reason is selected and the
 * text is non-empty. Submitting hands everything to the presenter, whose success callback returns
 * `RESULT_OK` to the caller and closes the screen.
 */
package com.beldavik.module.journey.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.module.journey.adapter.GridViewSingleAdapter;
import com.beldavik.module.journey.presenter.TravelReportPresenter;
import com.beldavik.module.journey.view.ITravelReportView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ExtGridView;
import com.beldavik.view.Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 轻旅游记-举报
 */
public class TravelReportActivity extends MvpBaseActivity<ITravelReportView, TravelReportPresenter> implements ITravelReportView {

    private EditText mContentEt;
    private TextView mRemainNumTv;
    private TextView mReportTv;
    private TextView mReporDescTv;
    private ExtGridView mGridView;
    private String mTravelId;
    private ArrayList<String> mList;
    /**
     * Holds the report type code of the chosen reason, not its grid index; -1 means nothing is
     * chosen yet, which keeps the submit button disabled.
     */
    private int mSelectorPosition = -1;
    private int mReportModule;
    private String mNickName;

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_report;
    }

    @NonNull
    @Override
    public TravelReportPresenter createPresenter() {
        return new TravelReportPresenter(currentActivity);
    }

    /**
     * Module 1 gets the travel-note question, while modules 3 and 4 get the comment question built
     * with `mNickName`; any other module keeps the layout's own text.
     */
    @Override
    public void doBusiness() {
        switch (mReportModule) {
            case 1:
                mReporDescTv.setText("这篇轻游记存在什么问题？");
                break;
            case 3:
            case 4:
                mReporDescTv.setText("用户" + mNickName + "的评论存在什么问题？");
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // Missing extras give a null id and module 0, and module 0 falls into the general reason
        // list below.
        mTravelId = bundle.getString("travelId");
        mReportModule = bundle.getInt("reportModule");
        // Comment reports (modules 3 and 4) use their own reason list and need the nickname for
        // the question text.
        if (mReportModule == 3
                || mReportModule == 4) {
            mNickName = bundle.getString("nickName");
            mList = CommonUtils.getCommentReportList();
        } else {
            mList = CommonUtils.getReportList();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView(getString(R.string.my_report));
        titleBar.getLeftImageButton().setImageResource(R.drawable.ic_close);
        mReporDescTv = findViewById(R.id.report_desc_tv);
        mContentEt = findViewById(R.id.content_et);
        mRemainNumTv = findViewById(R.id.remain_num_tv);
        mReportTv = findViewById(R.id.jubao_tv);
        mReportTv.setOnClickListener(this);
        mGridView = findView(R.id.report_gridview);
        // `mList` must already be filled by `initData`, since the adapter is built over it here.
        GridViewSingleAdapter adapter = new GridViewSingleAdapter(currentActivity, mList);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.changeState(position);
            if (mReportModule == 3
                    || mReportModule == 4) {
                // Each reason list has a parallel list of type codes, so position 2 stores the
                // code at index 2 of the matching code list.
                mSelectorPosition = CommonUtils.getReportCommentTypeList().get(position);
            } else {
                mSelectorPosition = CommonUtils.getReportTypeList().get(position);
            }
            // Selecting a reason may complete the conditions for submitting, so the button state
            // is rechecked.
            initBottomView();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });

        mContentEt.addTextChangedListener(getWatcher());
        // Runs once at setup so the button starts disabled, because no reason is selected and the
        // text is empty.
        initBottomView();
    }

    /**
     * 输入内容变化监听
     */
    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input shows a count of 0; otherwise the count is the untrimmed
                // length.
                if (TextUtils.isEmpty(mContentEt.getText().toString().trim())) {
                    mRemainNumTv.setText("0");
                    mRemainNumTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
                } else {
                    int length = mContentEt.getText().toString().length();
                    mRemainNumTv.setText(String.valueOf(length));
                    // From 136 characters upward the counter switches to the other color resource;
                    // below that it stays grey.
                    if (length >= 136) {
                        mRemainNumTv.setTextColor(getResources().getColor(R.color.cFFFF8080));
                    } else {
                        mRemainNumTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
                    }
                }
                initBottomView();
            }
        };
    }

    /**
     * 初始化底部控件
     */
    private void initBottomView() {
        // Both a selected reason and non-empty raw text are required, and the text is checked
        // untrimmed.
        if (mSelectorPosition != -1 && !TextUtils.isEmpty(mContentEt.getText().toString())) {
            mReportTv.setEnabled(true);
            mReportTv.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            mReportTv.setEnabled(false);
            mReportTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.jubao_tv:
                // Sends the target id, module, reason code and untrimmed text; the outcome comes
                // back through `onReportSuccess` or `onError`.
                getPresenter().getTravelSearchResult(mTravelId, mReportModule, mSelectorPosition, mContentEt.getText().toString());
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
        if (e != null) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the soft keyboard after the back handling.
        Utils.hideInput(currentActivity);
    }

    /**
     * Variant without a nickname, used for module 1; the screen starts for a result, so the caller
     * sees `RESULT_OK` after a successful report.
     */
    public static void startActivityToTravelReport(Activity activity, String travelId, int requestCode,
                                                   int reportModule) {
        Intent intent = new Intent(activity, TravelReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("travelId", travelId);
        bundle.putInt("reportModule", reportModule);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Variant for comment reports, which carries the nickname shown in the question text.
     */
    public static void startActivityToTravelReport(Activity activity, String travelId, int requestCode,
                                                   int reportModule, String nickName) {
        Intent intent = new Intent(activity, TravelReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("travelId", travelId);
        bundle.putString("nickName", nickName);
        bundle.putInt("reportModule", reportModule);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onReportSuccess() {
        // Tells the caller the report went through before the screen closes.
        setResult(RESULT_OK);
        finish();
    }
}
