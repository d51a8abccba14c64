/*
 * Collects a place name, a country and an optional city, saves them as a recent location, and
 * posts the same LocalPositionEvent on EventBus before closing. The key passed to
 * startLocationCreateActivity is read in initData and, if it is not empty, prefilled into the name
 * field. savePosition keeps a short JSON list of recent places in UserCenter, newest first, and
 * skips any entry whose name and country already appear.
 */
package com.beldavik.module.journey.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.db.UserCenter;
import com.beldavik.model.event.LocalPositionEvent;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationCreateActivity extends MvpBaseActivity {

    private static final String KEY = "key";
    /**
     * 名称搜索
     */
    private EditText mLocationEt;
    /**
     * 国家名称
     */
    private EditText mCountryEt;

    private EditText mCityEt;

    /**
     * Text passed in by the caller; null or empty leaves the name field blank.
     */
    private String mKey;

    @Override
    protected void initTitleBar() {

        titleBar.setCenterTextView(this.getString(R.string.journey_create_location));
        titleBar.setRightTextView(this.getString(R.string.journey_create_complete_state));
        titleBar.setRightTextViewColor(getResources().getColor(R.color.cFFBA19));
        titleBar.getRightTextView().setTypeface(Typeface.DEFAULT_BOLD);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // The left text and the left button go back; every other action, including the
                // right text, triggers a save.
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                    default:
                        //保存地址
                        onSavePosition();
                        break;
                }
            }
        });
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        initView();
        setListener();
    }

    private void initView() {
        mLocationEt = (EditText) findViewById(R.id.location_name_et);
        mCountryEt = (EditText) findViewById(R.id.location_country_et);
        mCityEt = (EditText) findViewById(R.id.location_city_et);
    }

    private void onSavePosition() {

        // Name and country are required and are checked after trimming, so input of only spaces is
        // rejected; the city may stay empty.
        if (TextUtils.isEmpty(mLocationEt.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.journey_create_position_is_null));
            return;
        }
        if (TextUtils.isEmpty(mCountryEt.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.journey_create_country_is_null));
            return;
        }

        LocalPositionEvent event = new LocalPositionEvent();
        event.addressName = mLocationEt.getText().toString().trim();
        event.countryName = mCountryEt.getText().toString().trim();
        event.cityName = mCityEt.getText().toString();
        savePosition(getApplicationContext(), event);

        // The event is posted even when savePosition returns early on a duplicate, so the receiver
        // still gets the entered place.
        EventBus.getDefault().post(event);
        onBackPressed();

    }

    public static void savePosition(Context context, LocalPositionEvent event) {

        String json = UserCenter.getInstance(context).getLocalPosition();

        List<LocalPositionEvent> localList = null;
        // Missing or empty stored JSON starts a fresh list.
        if (TextUtils.isEmpty(json)) {
            localList = new ArrayList<LocalPositionEvent>();
        } else {
            localList = new Gson().fromJson(json, new TypeToken<List<LocalPositionEvent>>() {
            }.getType());
            // Lists longer than three are cut to their first three, the newest, before the new
            // entry goes in front. For example, five stored entries become three, then four after
            // adding. A list of exactly three is not cut, so it also grows to four.
            if (localList.size() > 3) {
                localList = localList.subList(0, 3);
            }
        }
        for (LocalPositionEvent localPositionEvent : localList) {
            // Duplicates are matched on name and country only, and city is ignored; a match
            // returns without saving or reordering anything.
            if (localPositionEvent.addressName.equals(event.addressName) && localPositionEvent.countryName.equals(event.countryName)) {
                return;
            }
        }

        // Puts the newest entry at index 0, then writes the whole list back as JSON.
        localList.add(0, event);
        UserCenter.getInstance(context).setLocalPosition(new Gson().toJson(localList));
    }

    @Override
    public void doBusiness() {

    }

    private void setListener() {
        if (!TextUtils.isEmpty(mKey)) {
            mLocationEt.setText(mKey);
            // Moves the cursor after the prefilled text so typing continues from the end.
            mLocationEt.setSelection(mKey.length());
        }
    }

    public static void startLocationCreateActivity(Context context, String key) {
        Intent intent = new Intent(context, LocationCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_location_create;
    }

    @Override
    public void initData(Bundle mBundle) {
        // setListener reads mKey during initView, so this must run before it.
        mKey=mBundle.getString(KEY);
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable e, int type) {

    }
}
