/*
 * Shows and edits the checklist for one order, loading it through the presenter in doBusiness and
 * uploading it as JSON when the user leaves through the title bar or the back key.
 * mAllGroupMenuItems keeps every group the server returned, while mGroupMenuItems holds only the
 * groups that have children and is what the adapter, the docking header and the totals read. After
 * each change to mGroupMenuItems, chooseDataSource runs. It passes the list and the
 * unfinished-only flag to the adapter, then recounts the totals, and the new counts pick the
 * empty, all-complete or normal layout. Tapping a child toggles its status with an animation, and
 * items picked on the add screen come back through onActivityResult.
 */
package com.beldavik.module.schedule.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.BaseResult;
import com.beldavik.model.schedule.ChildMenuItem;
import com.beldavik.model.schedule.GroupMenuItem;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.schedule.adapter.ScheduleMenuAdapter;
import com.beldavik.module.schedule.presenter.ScheduleMakeListPresenter;
import com.beldavik.module.schedule.view.IScheduleMakeListView;
import com.beldavik.module.schedule.widget.IListViewItemListener;
import com.beldavik.module.schedule.widget.ScheduleMakeListView;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.SwitchButton;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

public class ScheduleMakeListActivity extends MvpBaseActivity<IScheduleMakeListView, ScheduleMakeListPresenter> implements IScheduleMakeListView {


    /**
     * Expandable list whose pinned docking header is filled from the group at the top.
     */
    ScheduleMakeListView mScheduleMakeListView;


    /**
     * Inflated from the group row layout and reused as the docking header, rebound for each group
     * that docks.
     */
    private View mHeaderView;


    /**
     * Groups currently shown; the adapter callbacks pass indexes into this list as groupId, so it
     * must match what the adapter was given.
     */
    ArrayList<GroupMenuItem> mGroupMenuItems = new ArrayList<>();
    ScheduleMenuAdapter mScheduleMakeListAdapter;

    /**
     * Holds the same GroupMenuItem objects as mGroupMenuItems after loading, so children added to
     * a shown group also appear here; it is also handed to the add screen.
     */
    private ArrayList<GroupMenuItem> mAllGroupMenuItems = new ArrayList<>();
    /**
     * Cleared while a completion animation plays, so further child taps are ignored until
     * onAnimationEnd sets it back.
     */
    boolean isCanClick = true;


    public static final int REQUEST_CODE_ADD_RESULT = 1000;
    public static final String BUNDLE_CHILD_MENU = "childMenu";
    public static final String KEY_IS_SHOW_FINISHED = "is_show_finished";
    /**
     * True when only unfinished items are shown; saved under KEY_IS_SHOW_FINISHED and restored in
     * initView.
     */
    boolean isShowUnfinished;
    /**
     * Records whether the last toggle marked an item done; updateTotalFinishedSum uses it to pick
     * the rolling direction.
     */
    boolean isClickCompleted;
    /**
     * Preference key set to true once the top banner is closed; while it is true the banner is not
     * shown again.
     */
    public static final String IS_FIST = "is_first";

    String mOrderNo;
    @Override
    public void initData(Bundle bundle) {
        // The order number is put here by startActivity and is sent with every load, delete and
        // upload request.
        mOrderNo = bundle.getString("ORDER_NO");
        super.initData(bundle);
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        titleBar.setCenterTextView(getResources().getString(R.string.schedule_title));
        // Any title bar action uploads the list before closing the screen.
        titleBar.setListener((view, action, extra) -> {
            uploadData();
            finish();
        });
        mScheduleMakeListView = (ScheduleMakeListView) findViewById(R.id.lv_list_view);
        mScheduleMakeListView.setGroupIndicator(null);
        mScheduleMakeListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScheduleMakeListAdapter = new ScheduleMenuAdapter(this, mScheduleMakeListView);
        mScheduleMakeListView.setAdapter(mScheduleMakeListAdapter);


        // Returning true consumes the click so the list's default handling does not toggle the
        // group a second time; expanding is animated.
        mScheduleMakeListView.setOnGroupClickListener((parent, view, groupPosition, id) -> {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition, true);
            }
            SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, view, groupPosition);
            return true;
        });
        mHeaderView = getLayoutInflater().inflate(R.layout.item_schedule_list_group, mScheduleMakeListView, false);
        // Fills the docking header from the group at groupPosition; for example, 2 finished of 5
        // children shows "2/5", and the icon follows isExpand.
        mScheduleMakeListView.setDockingHeader(mHeaderView, (dockingHeader, groupPosition, isExpand) -> {
            GroupMenuItem groupMenuItem = mGroupMenuItems.get(groupPosition);
            TextView title = (TextView) dockingHeader.findViewById(R.id.group_view_title);
            ImageView iv = (ImageView) dockingHeader.findViewById(R.id.group_view_status_icon);
            TextView sum = (TextView) dockingHeader.findViewById(R.id.group_sum);
            sum.setText(groupMenuItem.getFinishedSum() + "/" + groupMenuItem.getTotalSum());
            title.setText(groupMenuItem.name);
            if (isExpand) {
                iv.setBackgroundResource(R.drawable.ic_schedule_expand);
            } else {
                iv.setBackgroundResource(R.drawable.ic_schedule_collapse);
            }

        });
        mScheduleMakeListAdapter.setItemViewListener(new IListViewItemListener() {

            @Override
            public void onAddChildMenu(int groupId, int chidPosition, String content) {
                GroupMenuItem groupMenuItem = mGroupMenuItems.get(groupId);
                ChildMenuItem childMenuItem = new ChildMenuItem();
                childMenuItem.subName = content;
                childMenuItem.subtype = 0;
                groupMenuItem.subproject.add(childMenuItem);
                chooseDataSource();
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onDeleteChildMenu(int groupId, int chidPosition, boolean isLastChild, ViewGroup parent) {
                // Deletion runs only from the button set through setNoOnclickListener, which
                // carries the delete label; the other button has a null listener.
                ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
                confirmDialog.setMessage(getResources().getString(R.string.schedule_delete_reminder));
                confirmDialog.setNoOnclickListener(getResources().getString(R.string.schedule_delete_submit), () -> {
                    final GroupMenuItem groupMenuItem = mGroupMenuItems.get(groupId);
                    final ChildMenuItem childMenuItem = groupMenuItem.subproject.get(chidPosition);

                    // A group left with no children leaves the shown list but stays in
                    // mAllGroupMenuItems, so mergeData adds it back, empty, before upload.
                    groupMenuItem.subproject.remove(childMenuItem);
                    if (groupMenuItem.subproject.size() == 0) {
                        mGroupMenuItems.remove(groupMenuItem);
                    }
                    chooseDataSource();

                    // The server is told the group type and the child subtype;
                    // deleteScheduleMakeListSuccess does nothing with the result.
                    getPresenter().deleteScheduleMakeList(mOrderNo, groupMenuItem.type, childMenuItem.subtype);

                });
                confirmDialog.setYesOnclickListener(getString(R.string.schedule_delete_cancel), null);
                confirmDialog.show();

            }

            @Override
            public void onChildClickListener(int groupId, int chidPosition, boolean isLastChild, ViewGroup parent, View v) {
                if (isCanClick) {
                    ChildMenuItem childMenuItem = mGroupMenuItems.get(groupId).subproject.get(chidPosition);
                    // Status 0 becomes 1 and any other value becomes 0, so a status of 2 is
                    // treated as done and toggles to 0.
                    int changeState = childMenuItem.status == 0 ? 1 : 0;
                    childMenuItem.status = changeState;
                    isClickCompleted = childMenuItem.status != 0 ? true : false;
                    updateItemView(v, childMenuItem);
                    updateTotalFinishedSum();
                }

            }

            // Resets the check box, then for status 1 plays the check animation and strikes the
            // title only when it ends; for status 0 it clears the strike at once.
            private void updateItemView(View v, ChildMenuItem childMenuItem) {
                LottieAnimationView animationView = (LottieAnimationView) v.findViewById(R.id.checkAnimal);
                CheckBox checkBox = v.findViewById(R.id.isFinished);
                TextView title = (TextView) v.findViewById(R.id.child_view_title);
                checkBox.setChecked(false);
                if (childMenuItem.status == 1) {
                    isCanClick = false;
                    animationView.setVisibility(View.VISIBLE);
                    animationView.setSpeed((float) 1.2);
                    animationView.playAnimation();
                    // The listener removes itself on end, so each play leaves no extra listener on
                    // the reused view.
                    animationView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            animationView.removeAnimatorListener(this);

                            //动画结束后删除线
                            title.setTextColor(getResources().getColor(R.color.black_level_three));
                            // OR adds only the strike-through bit and keeps the other paint flags;
                            // the clearing branch below uses AND-NOT for the same reason.
                            title.getPaint().setFlags(title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            isCanClick = true;
                            // In unfinished-only mode the finished row is hidden right away,
                            // before notifyDataSetChanged redraws the list from the adapter's
                            // data.
                            if (isShowUnfinished) {
                                v.findViewById(R.id.itemLayout).setVisibility(View.GONE);
                            }
                            mScheduleMakeListAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                } else if (childMenuItem.status == 0) {
                    //更换回未完成的字体颜色和去掉删除线
                    title.setTextColor(getResources().getColor(R.color.black_level_one));
                    title.getPaint().setFlags(title.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    animationView.setVisibility(View.GONE);
                    mScheduleMakeListAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onGroupClickListener(int position, boolean isExpand, ViewGroup parent) {
                if (isExpand) {
                    mScheduleMakeListView.collapseGroup(position);
                } else {
                    mScheduleMakeListView.expandGroup(position, true);
                }
            }
        });


        final SwitchButton switchButton = (SwitchButton) findViewById(R.id.sb_see_finished);
        // Each switch change refreshes the adapter with the new filter and saves the choice to
        // preferences.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isShowUnfinished = isChecked;
            chooseDataSource();
            CommSharedPreferencesUtil.getInstance(LyApp.getInstance()).putBoolean(KEY_IS_SHOW_FINISHED, isShowUnfinished);
            if (isShowUnfinished) {
                SensorsUtils.appClick("行程物品清单页", "仅看未完成");
            }
        });


        findViewById(R.id.ll_add).setOnClickListener(this);
        findViewById(R.id.tv_add_make_list).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // The listener is attached above, so restoring the saved state here goes through the same
        // switch as a user change.
        isShowUnfinished = CommSharedPreferencesUtil.getInstance(LyApp.getInstance()).getBoolean(KEY_IS_SHOW_FINISHED, false);
        switchButton.setChecked(isShowUnfinished);

    }


    /**
     * Expects a non-null result intent whose extras hold the picked ChildMenuItem under
     * BUNDLE_CHILD_MENU.
     */
    private void addFromSelectPage(@Nullable Intent data) {
        Bundle bundle = data.getExtras();
        ChildMenuItem childMenuItem = (ChildMenuItem) bundle.get(BUNDLE_CHILD_MENU);
        boolean isAddSuccess = false;
        for (GroupMenuItem item : mGroupMenuItems) {
            // Matches shown groups by type against the child's groupId; for example, groupId 3 is
            // appended to the group whose type is 3, which is then expanded if needed and scrolled
            // to.
            if (item.type == childMenuItem.groupId) {
                item.subproject.add(childMenuItem);
                chooseDataSource();

                if (!mScheduleMakeListView.isGroupExpanded(mGroupMenuItems.indexOf(item))) {
                    mScheduleMakeListView.expandGroup(mGroupMenuItems.indexOf(item));
                }
                mScheduleMakeListView.setSelectedGroup(mGroupMenuItems.indexOf(item));
                isAddSuccess = true;

            }
        }
        // When no shown group matches, a new group is built from the child's groupId and groupName
        // and appended last, so its index is the final position.
        if (!isAddSuccess) {
            GroupMenuItem item = new GroupMenuItem();
            item.type = childMenuItem.groupId;
            item.name = childMenuItem.groupName;
            item.subproject.add(childMenuItem);
            mGroupMenuItems.add(item);
            chooseDataSource();

            mScheduleMakeListView.expandGroup(mGroupMenuItems.indexOf(item));
            mScheduleMakeListView.setSelectedGroup(mGroupMenuItems.indexOf(item));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the add screen adds an item; super still runs for every result.
        if (requestCode == REQUEST_CODE_ADD_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                addFromSelectPage(data);
            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 把清单中缺少的分组补回来。
     */
    private void mergeData() {
        // For each group in the full list, appends it to the shown list if no shown group has the
        // same type, so the upload carries every group.
        for (GroupMenuItem groupMenuItem : mAllGroupMenuItems) {
            int type = groupMenuItem.type;
            boolean isHas = false;
            for (GroupMenuItem item : mGroupMenuItems) {
                if (item.type == type) {
                    isHas = true;
                }
            }
            if (isHas == false)
                mGroupMenuItems.add(groupMenuItem);
        }

    }

    /**
     * Stores the order number under the key that initData reads.
     */
    public static void startActivity(Context context, String orderNo) {
        Intent intent = new Intent(context, ScheduleMakeListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_NO", orderNo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void doBusiness() {
        // The response arrives in getScheduleMakeListSuccess through the view interface.
        getPresenter().getScheduleMakeList(mOrderNo);

    }


    @Override
    public void getScheduleMakeListSuccess(List<GroupMenuItem> items) {

        if (items != null) {
            // The cast assumes the presenter delivers an ArrayList; groups with no children are
            // kept in the full list but not shown.
            mAllGroupMenuItems = (ArrayList<GroupMenuItem>) items;
            for (GroupMenuItem item : items) {
                if (item.subproject.size() != 0)
                    mGroupMenuItems.add(item);
            }
            chooseDataSource();
            // Only the first group starts expanded; with no groups shown, updateLayout has already
            // switched to the empty state.
            if (mGroupMenuItems.size() != 0) {
                mScheduleMakeListView.expandGroup(0);
            }
        }
    }


    @Override
    public void onBackPressed() {

        uploadData();
        finish();
    }

    private void uploadData() {
        mergeData();
        // mergeData changes mGroupMenuItems first, so the JSON holds the shown groups plus any
        // groups absent from it.
        getPresenter().uploadScheduleMakeList(mOrderNo, JsonUtils.toJson(mGroupMenuItems));
    }

    public void chooseDataSource() {
        // Every data change goes through here so the adapter, the filter and the totals stay in
        // step.
        mScheduleMakeListAdapter.setData(mGroupMenuItems, isShowUnfinished);
        updateTotalFinishedSum();
    }

    /**
     * 获取完成事项的总数和底部的提示文案
     */
    final void updateTotalFinishedSum() {
        // Only status 1 counts as finished, but every child counts toward the total; for example,
        // groups of 3 and 2 children with two done show "2" and " / 5".
        int finRet = 0;
        int total = 0;
        for (GroupMenuItem groupMenuItem : mGroupMenuItems) {
            for (ChildMenuItem childMenuItem : groupMenuItem.subproject) {
                if (childMenuItem.status == 1)
                    finRet++;
            }
            total += groupMenuItem.subproject.size();
        }
        RollingTextView rollingTextView = (RollingTextView) findViewById(R.id.tv_total_finished_sum);
        // Declares the digit order the rolling text animates through; the count scrolls up after a
        // completion and down otherwise.
        rollingTextView.addCharOrder("0123456789");
        rollingTextView.setAnimationDuration(300L);
        if (isClickCompleted) {
            rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
        } else {
            rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
        }
        rollingTextView.setText(finRet + "", true);
        ((TextView) findViewById(R.id.tv_total_sum)).setText(" / " + total);
        updateLayout(finRet, total);
    }


    private void updateLayout(int finNum, int totalNum) {
        // A total of 0 shows the empty state; with the filter on and every item done, for example
        // 4 of 4, the all-complete state shows, while the same counts with the filter off give the
        // normal list.
        if (totalNum <= 0) {//清单空态
            mScheduleMakeListView.setVisibility(View.GONE);
            findViewById(R.id.bottom_menu).setVisibility(View.GONE);
            findViewById(R.id.rl_no_data).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_top_banner).setVisibility(View.GONE);
        } else if (totalNum > 0 && finNum == totalNum & isShowUnfinished) {//全部事项完成清单空态
            mScheduleMakeListView.setVisibility(View.GONE);
            findViewById(R.id.bottom_menu).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_all_complete).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_top_banner).setVisibility(View.GONE);
        } else {//正常
            mScheduleMakeListView.setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_menu).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_all_complete).setVisibility(View.GONE);
            findViewById(R.id.rl_no_data).setVisibility(View.GONE);
            //header banner
            if (!CommSharedPreferencesUtil.getInstance(LyApp.getInstance().getApplicationContext()).getBoolean(IS_FIST, false)) {
                findViewById(R.id.rl_top_banner).setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public ScheduleMakeListPresenter createPresenter() {
        return new ScheduleMakeListPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_schedule_make_list;
    }

    @Override
    public void onCompleted(int requestCode) {
        // Request code 2 uses the progress HUD; any other code ends the page loading state.
        if (requestCode == 2) {
            dismissProgressHUD(requestCode);
            return;
        }
        loadComplete();
    }

    @Override
    public void onError(Throwable t, int requestCode) {
        if (requestCode == 2) {
            dismissProgressHUD(requestCode);
            return;
        }

        // Errors are shown only for request code 0; errors for other codes besides 2 are not
        // handled here.
        if (requestCode == 0) {
            loadError(t);
        }

    }

    @Override
    public void showProgress(int requestCode) {
        if (requestCode == 2) {
            showProgressHUD(requestCode);
            return;
        }
        loading();
    }

    @Override
    public void deleteScheduleMakeListSuccess(BaseResult baseResult) {

    }

    @Override
    public void getUploadScheduleMakeList(BaseResult baseResult) {
        // A successful upload also closes the screen.
        finish();

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add:
            case R.id.tv_add_make_list:
                // The add screen gets the full group list and returns its pick with
                // REQUEST_CODE_ADD_RESULT.
                AddMakeListActivity.startActivity(this, REQUEST_CODE_ADD_RESULT, mAllGroupMenuItems);
                SensorsUtils.appClick("行程物品清单页", "添加事项");
                break;
            case R.id.iv_close:
                findViewById(R.id.rl_top_banner).setVisibility(View.GONE);
                CommSharedPreferencesUtil.getInstance(LyApp.getInstance().getApplicationContext()).putBoolean(IS_FIST, true);
                break;

        }
    }
}
