/*
 * Hosts one label's result list in a titled screen whose body fragment depends on the search type.
 * The static starter packs the label id, title and search type into intent extras, and initData
 * copies them into fields. initView reads those fields, so it needs initData to have run first.
 * The remaining presenter and request callbacks are empty, so the screen does no loading of its
 * own.
 */
package com.beldavik.module.journey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.module.journey.fragment.LabelResultFragment;
import com.beldavik.module.member.fragment.LightTravelListFragment;

public class TravelLabelResultActivity extends MvpBaseActivity {

    private int mLabelType;
    private String mTitleName;
    private int mSearchType;

    /**
     * The keys written here must match the ones initData reads; a missing key falls back to -1 for
     * both ints and to null for the title.
     */
    public static void startActivityToTravelLabelResult(Context context, int labelTypeId, String titleName,
                                                        int searchType) {
        Intent intent = new Intent(context, TravelLabelResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("labelType", labelTypeId);
        bundle.putString("titleName", titleName);
        bundle.putInt("searchType", searchType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_travel_label_result;
    }


    @Override
    public void initView(Bundle bundle, View view) {
        titleBar.setCenterTextView(mTitleName);
        // Type 3 places the label result fragment and type 2 the light-travel list, both given the
        // label id under the tag "label". Any other value, such as the -1 default, leaves the
        // container empty.
        if (mSearchType == 3) {
            showFragment(R.id.label_fragment, LabelResultFragment.newInstance(mLabelType), "label");
        } else if (mSearchType == 2) {
            showFragment(R.id.label_fragment, LightTravelListFragment.newInstanceFromLabel(mLabelType), "label");
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mLabelType = bundle.getInt("labelType", -1);
        mTitleName = bundle.getString("titleName");
        mSearchType = bundle.getInt("searchType", -1);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    @Override
    public void showProgress(int requestCode) {

    }
}
