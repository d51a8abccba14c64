/*
 * Lists a member's growth history in a SuperBaseAdapter, mixing year header rows with growth entry
 * rows. MemberGrowYearBean items use the header layout and show their year text. Every other item
 * gets the content layout, and a MemberGrowBean's binding is chosen by its type field.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;

import com.beldavik.R;
import com.beldavik.model.member.MemberGrowBean;
import com.beldavik.model.member.MemberGrowYearBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class MemberProcDetailAdapter extends SuperBaseAdapter {

    public MemberProcDetailAdapter(Context context){
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        if(item instanceof MemberGrowYearBean){
            holder.setText(R.id.member_grow_year_tv,((MemberGrowYearBean)item).year);
        }else if(item instanceof  MemberGrowBean){
            switch (((MemberGrowBean)item).type){

            }
        }
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        // Only year beans get the header layout; everything else, MemberGrowBean included, falls
        // through to the content layout.
        if(item instanceof MemberGrowYearBean){
            return R.layout.item_member_grow_year;
        }else {
            return R.layout.item_member_grow_content;
        }
    }
}
