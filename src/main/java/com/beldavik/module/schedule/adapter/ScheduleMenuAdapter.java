/*
 * Feeds an ExpandableListView with a checklist menu: each group header shows its name, a
 * finished/total count and an expand icon, and each group holds its sub-items plus one extra last
 * row that carries an input box for adding a new item. Row taps, deletes, long presses and
 * additions are not handled here but forwarded, with their positions, to the IListViewItemListener
 * set through setItemViewListener. setData swaps in the group list and the flag that hides
 * finished items, then refreshes. getDockingState answers the IDockingController query for each
 * position.
 */
package com.beldavik.module.schedule.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.schedule.ChildMenuItem;
import com.beldavik.model.schedule.GroupMenuItem;
import com.beldavik.module.schedule.widget.IDockingController;
import com.beldavik.module.schedule.widget.IListViewItemListener;
import com.beldavik.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程计划表-目录
 */
public class ScheduleMenuAdapter extends BaseExpandableListAdapter implements IDockingController {

    /**
     * Holds the list handed to setData itself, not a copy, so getDatas returns the same object and
     * a caller's edits appear after the next refresh.
     */
    private List<GroupMenuItem> mGroups = new ArrayList<>();
    private Context mContext;
    private IListViewItemListener mListViewListener;
    private ExpandableListView mListView;
    /**
     * When true, getChildView hides child rows whose status is 1.
     */
    private boolean isShowUnfinished;

    public ScheduleMenuAdapter(Context context, ExpandableListView listView) {
        this.mContext = context;
        mListView = listView;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        GroupMenuItem groupMenuItem = (GroupMenuItem) getGroup(groupPosition);
        if(groupMenuItem != null){
            // One row more than the group's total sum, the extra last row being the add-item
            // input; e.g. a total of 3 gives 4 rows, and a null group still gives the single input
            // row.
            return groupMenuItem.getTotalSum() + 1;
        }
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null only for a null entry; the index itself must lie within the list.
        if ( mGroups.get(groupPosition) != null) {
            return mGroups.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a null group or for a position outside its subproject list.
        if (mGroups.get(groupPosition) != null){
            List<ChildMenuItem> childItems = mGroups.get(groupPosition).subproject;
            if (childPosition >= 0 && childPosition < childItems.size()) {
                return childItems.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are the positions themselves, so they stay stable only while the order of groups and
     * children does not change.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_list_group, parent, false);
        }
        GroupMenuItem groupMenuItem = mGroups.get(groupPosition);
        TextView groupTitleView = (TextView) convertView.findViewById(R.id.group_view_title);
        TextView groupViewSum = (TextView) convertView.findViewById(R.id.group_sum);
        ImageView groupStatusView = (ImageView) convertView.findViewById(R.id.group_view_status_icon);
        // Shows finished over total, e.g. "2/5".
        groupViewSum.setText(groupMenuItem.getFinishedSum()+"/"+groupMenuItem.getTotalSum());
        groupTitleView.setText(groupMenuItem.name);
        if (isExpanded) {
            groupStatusView.setBackgroundResource(R.drawable.ic_schedule_expand);
        } else {
            groupStatusView.setBackgroundResource(R.drawable.ic_schedule_collapse);
        }
        // isExpanded is the state at bind time; the listener receives it and decides whether to
        // expand or collapse, as this adapter never calls expandGroup or collapseGroup.
        convertView.findViewById(R.id.rl_group_item).setOnClickListener(v -> {
            // Taps flagged by CommonUtils.isFastClick are dropped, but the analytics call below
            // still runs for them.
            if (!CommonUtils.isFastClick()) {
                if (mListViewListener != null) {
                    mListViewListener.onGroupClickListener(groupPosition, isExpanded, parent);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {

        // The input row is inflated fresh on each call instead of reusing convertView.
        if (isLastChild) {
            //最后一项中包含了添加的输入框
            View bottomView = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_child_bottom, parent, false);
            EditText etContent = bottomView.findViewById(R.id.et_child_name);
            Button btComplete = bottomView.findViewById(R.id.bt_complete);
            // Shows the Complete button only while the box holds at least one character.
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() > 0) {
                        btComplete.setVisibility(View.VISIBLE);
                    } else {
                        btComplete.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            bottomView.findViewById(R.id.bt_complete).setOnClickListener(v -> {
                if (mListViewListener != null) {
                    // Passes the raw, untrimmed text together with the input row's own
                    // childPosition.
                    mListViewListener.onAddChildMenu(groupPosition, childPosition, etContent.getText().toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            bottomView.findViewById(R.id.iv_add).setOnClickListener(v -> {
                showKeyboard(etContent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Each binding of an input row replaces the list's touch listener; every finger lift
            // then refreshes the whole adapter, and returning false lets the list still handle the
            // touch as usual.
            mListView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    notifyDataSetChanged();
                }
                return false;
            });
            return bottomView;
        }

        // Regular rows index subproject directly, so every position below the last row must exist
        // in that list.
        ChildMenuItem childMenuItem = mGroups.get(groupPosition).subproject.get(childPosition);
        // Regular rows are also inflated fresh, so paint flags, check state and visibility start
        // from the layout's values on each bind.
        final View childView = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_list_child, parent, false);
        TextView childTitleView = (TextView) childView.findViewById(R.id.child_view_title);
        CheckBox isFinished = childView.findViewById(R.id.isFinished);
        childTitleView.setText(childMenuItem.subName);
        // Status 1 adds the strike-through flag and a lighter color, and status 0 clears the flag;
        // any other status keeps the inflated style and check state.
        if (childMenuItem.status == 1){//判断是否完成
            childTitleView.getPaint().setFlags(childTitleView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
            childTitleView.setTextColor(mContext.getResources().getColor(R.color.black_level_three));

            isFinished.setChecked(true);
        }else if (childMenuItem.status == 0){//判断未完成
            childTitleView.getPaint().setFlags(childTitleView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            childTitleView.setTextColor(mContext.getResources().getColor(R.color.black_level_one));

            isFinished.setChecked(false);
        }
        // The row view is still returned with only its inner layout hidden, so the list keeps an
        // entry at this position.
        if(isShowUnfinished && childMenuItem.status == 1){//选中显示未完成则隐藏已经完成 的条目
            childView.findViewById(R.id.itemLayout).setVisibility(View.GONE);
        }else {
            childView.findViewById(R.id.itemLayout).setVisibility(View.VISIBLE);
        }

        childView.findViewById(R.id.ll_mainItem).setOnClickListener((View v) -> {
            if (!CommonUtils.isFastClick()) {
                if (mListViewListener != null) {
                    mListViewListener.onChildClickListener(groupPosition, childPosition, isLastChild, parent, childView);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The delete button and a long press on the row both report onDeleteChildMenu with the
        // same arguments.
        childView.findViewById(R.id.delete).setOnClickListener((View v) -> {
            if (!CommonUtils.isFastClick()) {
                if (mListViewListener != null) {
                    mListViewListener.onDeleteChildMenu(groupPosition, childPosition, isLastChild, parent);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        childView.findViewById(R.id.ll_mainItem).setOnLongClickListener((View v) -> {
            if (!CommonUtils.isFastClick()) {
                if (mListViewListener != null) {
                    mListViewListener.onDeleteChildMenu(groupPosition, childPosition, isLastChild, parent);
                }
            }
            // Returning false marks the long press as not consumed.
            return false;
        });
        return childView;
    }

    @Override
    public int getDockingState(int groupPosition, int childPosition) {
        // childPosition -1 stands for a group header: a collapsed group's header gives 1, the
        // input row at count - 1 gives 2, and other positions give 3; e.g. with a total of 3,
        // child 3 returns 2.
        if (childPosition == -1 && !mListView.isGroupExpanded(groupPosition)) {
            return 1;
        } else if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else {
            return 3;
        }
    }

    public void setItemViewListener(IListViewItemListener listViewListener) {
        this.mListViewListener = listViewListener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The flag is stored before the refresh so rebound rows already see it.
     */
    public void setData(List<GroupMenuItem> groups,boolean  isShowUnfinished) {
        this.isShowUnfinished = isShowUnfinished;
        this.mGroups = groups;
        notifyDataSetChanged();
    }

    public List<GroupMenuItem> getDatas() {

        return mGroups;
    }

    public void showKeyboard(EditText etContent) {
        // Does nothing for null; otherwise makes the box focusable, takes focus and asks the input
        // method to show with no flags.
        if (etContent != null) {
            etContent.setFocusable(true);
            etContent.setFocusableInTouchMode(true);
            etContent.requestFocus();
            InputMethodManager imm = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etContent, 0);
        }
    }

}
