/*
 * Shows strategy directories, each as a title above a wrapping set of pill buttons built from its
 * relationResults. The adapter keeps its rows in mData, which the count, getItem and convert read;
 * setData replaces it, addItemData appends to it, and each then refreshes the whole list. Tapping
 * a pill takes redirect fields from its result and city fields from the hosting
 * StrategyListNewActivity and passes them to AType.strategyActivityController. Navigation
 * therefore happens only when the adapter's context is that activity.
 */
package com.beldavik.module.destination.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.beldavik.R
import com.beldavik.model.play.StrategyNewListBean
import com.beldavik.module.destination.activity.StrategyListNewActivity
import com.beldavik.module.destination.helper.AType
import com.beldavik.util.CommonUtils
import com.beldavik.util.SizeUtils
import com.beldavik.view.FlowLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class StrageNewListAdatper(context: Context) : SimpleBaseAdapter(context) {

    /**
     * convert reads rows from this list by position rather than from its item argument.
     */
    var mData: ArrayList<StrategyNewListBean.DirectoryList> = ArrayList()
    /**
     * Kept so tap listeners can check whether the host is StrategyListNewActivity and read its
     * city fields.
     */
    var context: Context =
        context


    override fun getContentItemCount(): Int {
        return mData.size
    }

    override fun getItemViewLayoutId(position: Int, item: Any): Int {
        return R.layout.item_strategy_newlist
    }

    override fun getItem(position: Int): Any {
        return mData.get(position)
    }

    override fun convert(holder: BaseViewHolder?, item: Any, position: Int) {
        val listBean = (mData[position]) as StrategyNewListBean.DirectoryList
        holder?.setText(R.id.strategy_hot_tv, listBean.title)
        val strategy_fl = holder?.getView<FlowLayout>(R.id.strategy_fl);
        // Tags are rebuilt on each bind, so a recycled row never keeps another row's buttons.
        strategy_fl?.removeAllViews()
        // When relationResults is non-null this 4dp spacing is overwritten with 16dp below, and
        // when it is null the layout is hidden.
        strategy_fl?.setHorizontalSpacing(SizeUtils.dp2px(4f))
        if (listBean.relationResults != null) {
            strategy_fl?.visibility = View.VISIBLE
            strategy_fl?.setHorizontalSpacing(SizeUtils.dp2px(16f))
            strategy_fl?.setVerticalSpacing(SizeUtils.dp2px(12f))
            // An empty list leaves the layout visible with no buttons.
            for (i in 0 until listBean.relationResults!!.size) {
                val resultsBean = listBean.relationResults!!.get(i)
                var tag = TextView(mContext)
                tag.getPaint().setFakeBoldText(false);
                tag.setTextColor(mContext.getResources().getColor(R.color.c555555))
                tag.setBackgroundResource(R.drawable.shape_f4f4f4_all_corner_100)
                tag.setText(resultsBean.materialName)
                tag.setGravity(Gravity.CENTER)
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                tag.setPadding(
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(10f)
                )
                // Each pill stays on one line, and a long material name ends with an ellipsis.
                tag.setSingleLine()
                tag.setEllipsize(TextUtils.TruncateAt.END)
                strategy_fl?.addView(tag)
                // Each listener captures its own resultsBean, so a tap always uses the result the
                // pill was built from.
                tag.setOnClickListener { view ->
                    if (CommonUtils.isFastClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return@setOnClickListener
                    }
                    if (context is StrategyListNewActivity) {
                        val redirectType = resultsBean.redirectType
                        val url = resultsBean.url
                        val pageNo = resultsBean.pageNo
                        val materialName = resultsBean.materialName
                        // City fields are read from the host activity's strategyNewListBean when
                        // the pill is tapped, not when the row is bound.
                        val cityId = (context as StrategyListNewActivity).strategyNewListBean.cityId
                        val cityName =
                            (context as StrategyListNewActivity).strategyNewListBean.cityName
                        val guideName =
                            (context as StrategyListNewActivity).strategyNewListBean.guideName

                        AType.strategyActivityController(
                            context,
                            redirectType,
                            url,
                            pageNo,
                            materialName,
                            cityId,
                            cityName,
                            guideName
                        )
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            }
        } else {
            strategy_fl?.visibility = View.GONE
        }
    }

    /**
     * 设置数据
     */
    fun setData(list: ArrayList<StrategyNewListBean.DirectoryList>) {
        // clear empties the old list before the reference is swapped, unless it is the same list.
        // The caller's list becomes the adapter's list, so later calls to addItemData mutate the caller's list.
        if (mData !== list) mData.clear()
        mData = list
        notifyDataSetChanged()
    }

    /**
     * Appends to the current list, which after setData is the caller's own list; the full refresh
     * redraws every row.
     */
    fun addItemData(list: ArrayList<StrategyNewListBean.DirectoryList>) {
        mData.addAll(list)
        notifyDataSetChanged()
    }
}
