/*
 * Collects a new schedule task. The user picks a category from the group names passed in the
 * launching intent and types a child name, and the activity returns a ChildMenuItem to the caller
 * as the "childMenu" extra with RESULT_OK. initData reads the groups, and initView builds a wheel
 * picker over their names and opens it at once. The text watcher restyles the complete button as
 * the fields change, and onWidgetClick checks the input and packages the result.
 */
package com.beldavik.module.schedule.activity;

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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.schedule.ChildMenuItem;
import com.beldavik.model.schedule.GroupMenuItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class AddMakeListActivity extends MvpBaseActivity implements TextWatcher {


    public static final String GROUP_TAG = "groups";
    private EditText mCategoryEt;
    private EditText mChildrenEt;
    private TextView mCompleteTv;
    /**
     * Filled in initData and read by initView to build the picker options, so initData has to run
     * first.
     */
    private ArrayList<GroupMenuItem> mGroupMenuItems;
    private OptionsPickerView mOptionsPickerView;

    /**
     * Holds the names in the same order as mGroupMenuItems, so one picker index selects both the
     * name and its group.
     */
    private ArrayList<String> mOptions;

    /**
     * A single instance is reused for every completion; generateData overwrites its fields rather
     * than creating a new item.
     */
    private ChildMenuItem mChildMenuItem = new ChildMenuItem();

    @Override
    public int bindLayout() {
        return R.layout.activity_schedule_add_list;
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Finds the first group whose name equals the chosen category and copies its type as groupId.
     * If no group matches, groupId keeps whatever value the item already held. The child name is
     * stored as typed, without trimming, and subtype is always reset to 0.
     */
    private void generateData(String group, String child) {
        for (GroupMenuItem item : mGroupMenuItems) {
            if (group.equals(item.name)) {
                mChildMenuItem.groupId = item.type;

                break;
            }
        }
        mChildMenuItem.groupName = group;
        mChildMenuItem.subName = child;
        mChildMenuItem.subtype = 0;
    }

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mGroupMenuItems = getIntent().getParcelableArrayListExtra(GROUP_TAG);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView(getResources().getString(R.string.schedule_add_task));
        mCategoryEt = findViewById(R.id.et_select_category);
        mChildrenEt = findViewById(R.id.et_child_name);
        mCompleteTv = findViewById(R.id.tv_complete);

        mCategoryEt.addTextChangedListener(this);
        mChildrenEt.addTextChangedListener(this);

        mOptions = new ArrayList<>();
        for (GroupMenuItem item : mGroupMenuItems) {
            mOptions.add(item.name);
        }


        // The selection callback writes the chosen name into the category field, which triggers
        // the text watcher and updates the complete button.
        mOptionsPickerView = new OptionsPickerBuilder(this, (option1, option2, option3, v) -> {
            mCategoryEt.setText(mOptions.get(option1));
        })
                .setLayoutRes(R.layout.view_schedule_select_group, v -> {
                    TextView submitTv = (TextView) v.findViewById(R.id.submit_tv);
                    TextView cancelTv = (TextView) v.findViewById(R.id.cancel_tv);
                    submitTv.setOnClickListener(view -> {
                        // returnData delivers the current wheel position to the selection callback
                        // above before the picker closes; cancel closes it without changing the
                        // category.
                        mOptionsPickerView.returnData();
                        mOptionsPickerView.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    cancelTv.setOnClickListener(view -> {
                        mOptionsPickerView.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                })
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(3)
                .setTextXOffset(0, 0, 0)
                .setDividerColor(0xfff3f3f3)
                .build();
        mOptionsPickerView.setPicker(mOptions);
        mOptionsPickerView.show();
        // The wheel starts on the last group name; with three groups, for example, it opens at
        // index 2.
        mOptionsPickerView.setSelectOptions(mOptions.size() - 1);
        findViewById(R.id.et_select_category).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    /**
     * Passes the group list under GROUP_TAG, the key initData reads back; the result arrives in
     * the caller's onActivityResult with the given request code.
     */
    public static void startActivity(Activity activity, int requestCode, ArrayList<GroupMenuItem> items) {
        Intent intent = new Intent(activity, AddMakeListActivity.class);
        intent.putExtra(GROUP_TAG, items);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so any edit re-checks both fields. The category only has
        // to be non-empty, while the child name must contain a character other than whitespace.
        // This only changes the button's look.
        if (!TextUtils.isEmpty(mCategoryEt.getText().toString()) && mChildrenEt.getText().toString().trim().length() > 0) {
            mCompleteTv.setBackground(getResources().getDrawable(R.drawable.shape_ffffd919_round_100));
            mCompleteTv.setTextColor(getResources().getColor(R.color.black_level_one));
        } else {
            mCompleteTv.setBackground(getResources().getDrawable(R.drawable.shape_button_f4f4f4_100));
            mCompleteTv.setTextColor(getResources().getColor(R.color.black_level_three));

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.et_select_category:
                mOptionsPickerView.show();
                break;
            case R.id.tv_complete:
                String category = mCategoryEt.getText().toString();
                String child = mChildrenEt.getText().toString();
                // The child name is checked after trimming, matching the button's enabled style.
                if (TextUtils.isEmpty(category) || TextUtils.isEmpty(child.trim())) {
                    return;
                }

                generateData(category, child);
                Intent intent = new Intent();
                intent.putExtra("childMenu", mChildMenuItem);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
