/*
 * Shows member services as rows, each with a name and a small icon, and opens a service's detail
 * when its row is tapped. The rows come from the adapter's own list. setDatas fills that list, the
 * item count and getItem read from it, and convert binds one entry per row.
 */
package com.beldavik.module.member.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.beldavik.R
import com.beldavik.model.message.MemberServiceBean
import com.beldavik.util.LyGlideUtils
import com.beldavik.util.SizeUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import java.util.ArrayList

/**
 *
 * 会员更多服务Adapter
 *
 *
 **/

class MemberMoreServiceAdapter(val context:Context):SimpleBaseAdapter(context){

    /**
     * This is a private copy of the caller's list, so changes the caller later makes to its own
     * list do not show up here.
     */
    private val mDatas = ArrayList<MemberServiceBean>()//服务数据
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        // The cast throws ClassCastException if an item is not a MemberServiceBean.
        val memberSeriveBean = item as MemberServiceBean
        holder?.setText(R.id.name,memberSeriveBean.name)
        // The icon is loaded at 24 dp by 24 dp, converted to pixels, and the default corner
        // drawable is passed along with it.
        LyGlideUtils.load(memberSeriveBean.icon, holder?.getView(R.id.icon) as ImageView?,R.drawable.ic_huazhu_default_corner, SizeUtils.dp2px(24f), SizeUtils.dp2px(24f))
        holder?.setOnClickListener(R.id.root,View.OnClickListener {
            memberSeriveBean.gotoServiceDetail(context)
            // The click is reported to Sensors tracking after the navigation call.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
    }

    override fun getContentItemCount(): Int {
        return mDatas.size
    }

    override fun getItem(position: Int): Any {
        // A position outside 0 until the list size throws IndexOutOfBoundsException.
        return mDatas.get(position)
    }

    fun setDatas(list:List<MemberServiceBean>){

        mDatas.clear()
        mDatas.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_member_more_service
    }
}
