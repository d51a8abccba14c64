/*
 * Callback contract for an expandable list: group and child clicks report positions, expansion
 * state and the parent view, while child deletes and adds report positions and, for adds, a group
 * id.
 */
package com.beldavik.module.schedule.widget;

import android.view.View;
import android.view.ViewGroup;

public interface IListViewItemListener {

    //父条目点击事件
    void onGroupClickListener(int groupPosition, boolean isExpand, ViewGroup parent);

    //子条目点击事件
    void onChildClickListener(int groupPosition, int childPosition, boolean isExpand, ViewGroup parent, View holder);

    //删除子条目
    void onDeleteChildMenu(int groupPosition, int childPosition, boolean isExpand, ViewGroup parent);

    //增加子条目点击事件
    void onAddChildMenu(int groupPosition, int childPosition, String groupId);
}
