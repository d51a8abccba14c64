/*
 * Binds card usage rules, each a title and a content text, to one fixed row layout. The item list
 * is held by the generic SuperBaseAdapter base, since this class keeps no list of its own.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;

import com.beldavik.R;
import com.beldavik.model.member.MyCardBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class UseRuleAdapter extends SuperBaseAdapter<MyCardBean.UseRuleBean> {


    public UseRuleAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyCardBean.UseRuleBean data, int position) {
        holder.setText(R.id.title_tv, data.title);
        holder.setText(R.id.content_tv, data.content);
    }

    @Override
    protected int getItemViewLayoutId(int position, MyCardBean.UseRuleBean data) {
        return R.layout.item_use_rule_layout;
    }
}
