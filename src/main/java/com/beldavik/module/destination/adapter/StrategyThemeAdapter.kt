/*
 * Shows each PlayStrategyRelationBean as a title tile sized so two fit side by side, and turns a
 * tap into a navigation step chosen by the item's redirectType. convert sets the tile's size and
 * text, then installs a click listener. The listener drops rapid repeat taps, then opens a web
 * page, a guide or hotel search seeded with mKeyworkds, NonTicketActivity or hotel detail, or
 * posts a PlayListEvent on EventBus. Every path, including the dropped tap, reports the click to
 * SensorsData.
 */
package com.beldavik.module.destination.adapter

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.beldavik.R
import com.beldavik.model.PlayDestCategory
import com.beldavik.model.event.PlayListEvent
import com.beldavik.model.play.PlayStrategyBean
import com.beldavik.module.common.activity.WebMessageActivity
import com.beldavik.module.destination.activity.NonTicketActivity
import com.beldavik.module.destination.helper.AType
import com.beldavik.module.explore.activity.HotelDetailActivity
import com.beldavik.util.CommonUtils
import com.beldavik.view.UIsUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter
import org.greenrobot.eventbus.EventBus

class StrategyThemeAdapter(mContext: Context) :
    SuperBaseAdapter<PlayStrategyBean.PlayStrategyRelationBean?>(mContext) {
    /**
     * Search text copied into PlayDestCategory by the redirectType 2 and 7 branches; the listener
     * reads it at tap time, so assigning it after binding still affects tiles already on screen.
     */
    var mKeyworkds: String = ""
    override fun convert(
        holder: BaseViewHolder?,
        item: PlayStrategyBean.PlayStrategyRelationBean?,
        position: Int
    ) {
        if (holder == null) return
        val tvTemp = holder.getView(R.id.themem_title_tv) as TextView
        // The cast requires the title TextView to be the item's root view, because only direct
        // RecyclerView children carry RecyclerView.LayoutParams.
        val params = tvTemp.layoutParams as RecyclerView.LayoutParams
        // Integer arithmetic, e.g. a 1080px screen at density 3 gives (1080 - 120) / 2 = 480px, so
        // two tiles fill the row with 40dp left over.
        params.width = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(40)) / 2
        params.height = UIsUtils.dipToPx(36)
        tvTemp.layoutParams = params
        tvTemp.text = if (item != null) item.materialName else ""
        tvTemp.setOnClickListener { view ->
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            // A null item lands in the else branch, because item?.redirectType is null and matches
            // no case.
            when (item?.redirectType) {
                // Only this branch passes pageNo and the fixed value 14; branch 5 and else pass
                // just url, title and false.
                1 -> WebMessageActivity.startActivity(
                    mContext,
                    item?.url,
                    item?.materialName,
                    false,
                    item?.pageNo,
                    14
                )
                2 -> {
                    val playDestData = PlayDestCategory()
                    playDestData.searchText = mKeyworkds
                    playDestData.searchType = AType.PREDEST_GUIDE
                    // The cast requires the adapter to be built with a FragmentActivity context;
                    // any other Context throws ClassCastException on tap.
                    AType.activityController(
                        mContext as FragmentActivity,
                        AType.PREDEST_GUIDE,
                        playDestData,
                        AType.DEST_CONS
                    )
                }
                3 -> NonTicketActivity.startActivity(
                    mContext,
                    item!!.pageNo.toLong()
                )
                4 -> HotelDetailActivity.startActivity(mContext, item!!.pageNo, "", "")
                5 -> WebMessageActivity.startActivity(
                    mContext,
                    item!!.url,
                    item.materialName,
                    false
                )
                // Navigates nowhere itself; it posts PlayListEvent(0) for whichever EventBus
                // subscriber is registered.
                6 -> EventBus.getDefault().post(PlayListEvent(0))
                7 -> {
                    val playDestData = PlayDestCategory()
                    playDestData.searchText = mKeyworkds
                    val aType = AType.PREDEST_HOTEL
                    playDestData.labelId = aType
                    AType.activityController(
                        mContext as FragmentActivity,
                        aType, playDestData, AType.DEST_CONS
                    )
                }
                else -> {
                    WebMessageActivity.startActivity(
                        mContext,
                        item?.url,
                        item?.materialName,
                        false
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getItemViewLayoutId(
        position: Int,
        item: PlayStrategyBean.PlayStrategyRelationBean?
    ): Int {
        return R.layout.item_strategy_theme
    }

    public override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Intentionally skips the superclass handling
    }
}
