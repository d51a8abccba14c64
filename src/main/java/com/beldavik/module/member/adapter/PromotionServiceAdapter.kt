/*
 * Lists daily promotion items as rows with a title and a description. Tapping a row that has a
 * non-empty url logs a click under the member channel and opens that url in WebMessageActivity.
 * Rows are read from the adapter's own list, which setDatas replaces. Every row except the first
 * shows a divider line.
 */
package com.beldavik.module.member.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.beldavik.R
import com.beldavik.model.PromotionServiceBean
import com.beldavik.module.common.activity.WebMessageActivity
import com.beldavik.util.sensors.SensorsUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import java.util.ArrayList

/**
 *
 * 每日好物Adapter
 *
 *
 **/

class PromotionServiceAdapter(val context:Context):SimpleBaseAdapter(context){
    private val mDatas = ArrayList<PromotionServiceBean>()//好物数据
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val data = item as PromotionServiceBean

        // A null name or description is shown as empty text rather than passed on as null.
        holder?.setText(R.id.tv_title,data.name?:"")
        holder?.setText(R.id.tv_desc,data.desc?:"")

        holder?.setOnClickListener(R.id.root,View.OnClickListener {
            // TextUtils.isEmpty is true for both null and "", so in either case the tap only
            // reaches the tracking call below.
            if (!TextUtils.isEmpty(data.url)){
                SensorsUtils.appClick("会员频道",data.name?:"")
                // The page title falls back to "示例应用" when the name is null.
                WebMessageActivity.startActivity(context,data.url,data.name?:"示例应用",false,true)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        // The divider is hidden only at position 0, so it appears between rows. With 3 rows, rows
        // 1 and 2 show it.
        holder?.setVisible(R.id.view_line,position!=0)
    }

    override fun getContentItemCount(): Int {
        return mDatas.size
    }

    override fun getItem(position: Int): Any {
        return mDatas.get(position)
    }

    /**
     * The old entries are dropped, not merged. Passing an empty list leaves the adapter with no
     * rows.
     */
    fun setDatas(list:List<PromotionServiceBean>){

        mDatas.clear()
        mDatas.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_promotion_service
    }
}
