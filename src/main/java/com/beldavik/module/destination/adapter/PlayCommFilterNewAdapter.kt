/*
 * Adapts a single list of search results to row views whose layout and binding are chosen by one
 * category for the whole list, not per row. The constructor looks up that category once from the
 * search type, and both getItemViewLayoutId and convert branch on it. Most categories pass the
 * row's item to a custom widget. Hotel rows are filled field by field with score, stock, price,
 * distance and label tags. Row clicks go to commonFilterItemListener, while hotel and souvenir
 * rows also open their own detail screens directly.
 */
package com.beldavik.module.destination.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldavik.R
import com.beldavik.model.SearchResultModel
import com.beldavik.model.play.PlaySearchProductBean
import com.beldavik.model.play.PlaySouvenirBean
import com.beldavik.module.destination.activity.PlayGiftDetailActivity
import com.beldavik.module.destination.helper.AType
import com.beldavik.module.destination.widget.PlayItemView
import com.beldavik.module.destination.widget.PlaySearchNearbyBuyView
import com.beldavik.module.destination.widget.PlaySearchNearbyFoodWidget
import com.beldavik.module.destination.widget.PlaySearchNearbyScenicWidget
import com.beldavik.module.explore.activity.HotelDetailActivity
import com.beldavik.util.CommonUtils
import com.beldavik.util.LyGlideUtils
import com.beldavik.util.SizeUtils
import com.beldavik.util.SpanUtils
import com.beldavik.util.StringUtils
import com.beldavik.view.FlowLayout
import com.beldavik.view.UIsUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter

/**
 * 新版搜索二级频道中通用全托管adapter
 */
class PlayCommFilterNewAdapter(mContext: Context?, mSearchType: Int? = 0) : SuperBaseAdapter<Any>(mContext) {

    /**
     * Keyword read at bind time, used to highlight hotel names and passed to souvenir rows, so set
     * it before the list is refreshed.
     */
    var mKeyWord: String? = null
    /**
     * The initializer is replaced by init with the value mapped from the search type, which is
     * null when the map has no entry; every branch below then falls back to the hotel layout and
     * binder.
     */
    var mAType: Int? = AType.HOTEL_LAYOUT_TYPE


    /**
     * Declared above init, so its null initializer runs first and init's assignment wins; changing
     * it later does not recompute mAType.
     */
    var mSearchType: Int? = null


    /**
     * When null, row clicks are only tracked and nothing else happens.
     */
    var commonFilterItemListener: CommonFilterItemListener? = null

    /**
     * Receives the raw row item, so the receiver must cast it to the type its category binds.
     */
    interface CommonFilterItemListener {
        fun onItemClick(item: Any?)
    }


    /**
     * Ignores position and item, so every row in one adapter has the same layout; ticket, day
     * trip, souvenir, traffic and newexper all resolve to the same layout resource.
     */
    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        if (mAType != null && mAType == AType.FOOD_LAYOUT_TYPE) {
            return FOOD_LAYOUT
        } else if (mAType != null && mAType == AType.TICKET_LAYOUT_TYPE) {
            return TICKET_LAYOUT
        } else if (mAType != null && mAType == AType.SCENIC_LAYOUT_TYPE) {
            return SCENI_LAYOUT
        } else if (mAType != null && mAType == AType.DAYTRIPS_LAYOUT_TYPE) {
            return DAYTRIPS_LAYOUT
        } else if (mAType != null && mAType == AType.SHOPPING_LAYOUT_TYPE) {
            return SHOPPING_LAYOUT
        } else if (mAType != null && mAType == AType.HOTEL_LAYOUT_TYPE) {
            return HOTEL_LAYOUT
        } else if (mAType != null && mAType == AType.SOUVENIR_LAYOUT_TYPE) {
            return SOUVENIR_LAYOUT
        } else if (mAType != null && mAType == AType.TRAFFIC_LAYOUT_TYPE) {
            return TRAFFIC_LAYOUT
        } else if (mAType != null && mAType == AType.NEWEXPER_LAYOUT_TYPE) {
            return NEWEXPER_LAYOUT
        }
        return HOTEL_LAYOUT
    }

    /**
     * A search type of 0 or null is looked up like any other key; an unmapped key leaves mAType
     * null and selects hotel rows.
     */
    init {
        this.mSearchType = mSearchType
        mAType = AType.layoutTypeMap[this.mSearchType]
    }

    /**
     * The itemView listener is set after the per-type binder on every bind, replacing any earlier
     * listener on that view for the recycled holder.
     */
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        if (mAType != null && mAType == AType.FOOD_LAYOUT_TYPE) {
            convertFoodView(holder, item,position)
        } else if (mAType != null && mAType == AType.TICKET_LAYOUT_TYPE) {
            convertTicketView(holder, item,position)
        } else if (mAType != null && mAType == AType.DAYTRIPS_LAYOUT_TYPE) {
            convertDayTripsView(holder, item,position)
        } else if (mAType != null && mAType == AType.SCENIC_LAYOUT_TYPE) {
            convertScenicView(holder, item,position)
        } else if (mAType != null && mAType == AType.SHOPPING_LAYOUT_TYPE) {
            convertShoppingView(holder, item,position)
        } else if (mAType != null && mAType == AType.HOTEL_LAYOUT_TYPE) {
            convertHotelView(holder, item,position)
        } else if (mAType != null && mAType == AType.SOUVENIR_LAYOUT_TYPE) {
            convertSouvenirView(holder, item,position)
        } else if (mAType != null && mAType == AType.TRAFFIC_LAYOUT_TYPE) {
            convertTrafficView(holder, item,position)
        } else if (mAType != null && mAType == AType.NEWEXPER_LAYOUT_TYPE) {
            // Newexper rows share the traffic binder, which matches their shared layout.
            convertTrafficView(holder, item,position)
        } else {
            convertHotelView(holder, item,position)
        }
        holder?.itemView?.setOnClickListener { v ->
            commonFilterItemListener?.onItemClick(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * The non-null cast throws if the item is null or not a product bean.
     */
    fun convertFoodView(holder: BaseViewHolder?, item: Any?,position: Int) {
        val mBean =  item as PlaySearchProductBean
        val playSearchNearbyFoodWidget = holder?.getView<PlaySearchNearbyFoodWidget>(R.id.play_search_nearby_food_view)
        playSearchNearbyFoodWidget?.setFoodData(mBean,false)
    }

     /**
      * Reads the bean from mData by position rather than from item, so position must index the
      * adapter's data list; the widget's own play listener forwards the same item as the row
      * click.
      */
     fun convertTicketView(holder: BaseViewHolder?, item: Any?,position: Int) {
         val bean = mData[position] as PlaySearchProductBean
         val playItemView = holder?.getView<PlayItemView>(R.id.plat_item_view)
         playItemView?.setData(bean)
         playItemView?.setPlayListener {
             commonFilterItemListener?.onItemClick(item)
         }
    }

    /**
     * Like the food binder, it casts item without a null check and passes false as the widget's
     * second argument.
     */
    fun convertScenicView(holder: BaseViewHolder?, item: Any?,position: Int) {
        val baseBean = item as PlaySearchProductBean
        val playSearchNearbyScenicWidget = holder?.getView<PlaySearchNearbyScenicWidget>(R.id.play_search_nearby_scenic_view)
        playSearchNearbyScenicWidget?.setScenicData(baseBean, false)
    }

    /**
     * Same binding as tickets: bean taken from mData[position], with clicks on the widget
     * forwarded to the listener.
     */
    fun convertDayTripsView(holder: BaseViewHolder?, item: Any?,position: Int) {
        val bean = mData[position] as PlaySearchProductBean
        val playItemView = holder?.getView<PlayItemView>(R.id.plat_item_view)
        playItemView?.setData(bean)
        playItemView?.setPlayListener {
            commonFilterItemListener?.onItemClick(item)
        }
    }

    fun convertShoppingView(holder: BaseViewHolder?, item: Any?,position: Int) {
        val baseBean = item as PlaySearchProductBean
        val playSearchNearbyBuyView = holder?.getView<PlaySearchNearbyBuyView>(R.id.play_search_nearby_buy_view)
        playSearchNearbyBuyView?.setBuyData(baseBean)
    }

    /**
     * The nullable cast lets a null item reach setSouvenirData; the click handler then skips
     * opening the gift detail and only tracks the click.
     */
    private fun convertSouvenirView(holder: BaseViewHolder?, item: Any?,position: Int) {
        val playItemView = holder?.getView<PlayItemView>(R.id.plat_item_view)
        if (playItemView != null) {
            playItemView.setSearchContent(mKeyWord)
            val mBean = item as PlaySouvenirBean?
            playItemView.setSouvenirData(mBean)
            playItemView.setOnClickListener { v ->
                if (mBean != null) {
                    PlayGiftDetailActivity.startActivity(mContext, mBean.id)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    fun convertTrafficView(holder: BaseViewHolder?, item: Any?,position: Int) {
        val bean = mData[position] as PlaySearchProductBean
        val playItemView = holder?.getView<PlayItemView>(R.id.plat_item_view)
        playItemView?.setData(bean)
        playItemView?.setPlayListener {
            commonFilterItemListener?.onItemClick(item)
        }
    }


    /**
     * Assumes the item is a SearchResultModel; the non-null cast throws otherwise.
     */
    fun convertHotelView(holder: BaseViewHolder?, item: Any?,position: Int) {
        if (holder != null) {
            val hotelLayout = holder.getView<RelativeLayout>(R.id.hotel_layout)
            if (hotelLayout != null) {
                // This cast holds only when hotel_layout is the view the RecyclerView lays out
                // directly; the 4dp margins are reapplied on each bind.
                val layoutParams = hotelLayout.layoutParams as RecyclerView.LayoutParams
                layoutParams.topMargin = UIsUtils.dipToPx(4)
                layoutParams.bottomMargin = UIsUtils.dipToPx(4)
                hotelLayout.layoutParams = layoutParams
            }
        }
        val searchHotel = item as SearchResultModel
        val hotelLayout = holder?.getView<RelativeLayout>(R.id.hotel_layout)
        val hotelIv = holder?.getView<ImageView>(R.id.hotel_bg_iv)
        hotelLayout?.setOnClickListener {
            // timeZone is converted with toInt, so the hotel id and zone go to the detail screen
            // as they are stored on the model.
            HotelDetailActivity.startHomeActivity(mContext, searchHotel.id, searchHotel.timeZone.toInt())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        holder?.setVisible(R.id.collect_iv, false)
        // Stays null when there are no head URLs, and the loader is then given the default corner
        // drawable for a 90x119dp rounded image.
        var headUrlStr: String? = null
        if (searchHotel.headUrls != null && !searchHotel.headUrls.isEmpty()) {
            headUrlStr = searchHotel.headUrls[0]
        }
        LyGlideUtils.loadRoundCornerImage(headUrlStr, hotelIv, com.beldavik.R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(90f), SizeUtils.dp2px(119f))
        holder?.setVisible(R.id.jingxuan, searchHotel.featured == 1)
        val scoreLl = holder?.getView<RelativeLayout>(R.id.score_ll)  //  不可预定 价格的布局
        val changeDateTv = holder?.getView<TextView>(R.id.change_date_tv)
        // Same target as the row click, with an extra true flag that this button adds.
        changeDateTv?.setOnClickListener { v ->
            HotelDetailActivity.startHomeActivity(mContext,
                    searchHotel.id,
                    searchHotel.timeZone.toInt(),
                    true)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        try {
            // The score block shows only when both score and comment count are present and each is
            // at least 1. A non-numeric value throws and is caught below, which hides the score
            // block. The stock and price views are set in their own try block, so they still run.
            if (StringUtils.isEmpty(searchHotel.score) || StringUtils.isEmpty(searchHotel.commentCount)
                    || searchHotel.score.toDouble() < 1 || searchHotel.commentCount.toDouble() < 1) {
                holder?.setVisible(R.id.score_top_ll1, false)
            } else {
                holder?.setVisible(R.id.score_top_ll1, true)
                holder?.setText(R.id.score_top_tv, searchHotel.score.toString())
                var commentCount: String? = searchHotel.commentCount
                if (searchHotel.commentCount.toInt() > 999) {
                    commentCount = "999+"
                }
                holder?.setText(R.id.comment_top_num_tv, commentCount)
            }
        } catch (e: Exception) {
            holder?.setVisible(R.id.score_top_ll1, false)
            e.printStackTrace()
        }
        try {
            // Status 3 means not orderable: the tag flow is hidden, and score_ll becomes INVISIBLE
            // so it keeps its space while the change-date button shows.
            if (searchHotel.stockStatus == 3) {
                holder?.setVisible(R.id.can_not_order_tv, true)
                holder?.setVisible(R.id.result_fl, false)
                scoreLl?.visibility = View.INVISIBLE
                changeDateTv?.visibility = View.VISIBLE
            } else {
                holder?.setVisible(R.id.can_not_order_tv, false)
                holder?.setVisible(R.id.result_fl, true)
                val price = searchHotel.startingPrice
                // startingPrice is treated as an amount in hundredths and truncated by integer
                // division; 12345 gives "123" and 199 gives "1".
                val yuan = (price.toLong() / 100).toString()
                holder?.setText(R.id.money_tv, yuan)
                scoreLl?.visibility = View.VISIBLE
                changeDateTv?.visibility = View.GONE
            }
        } catch (e: Exception) {
            // If the price conversion throws, the visibilities already set before it stay as they
            // are.
            e.printStackTrace()
        }
        val resultHotelName = holder?.getView<TextView>(R.id.hotel_title_tv)
        // Plain text is set first, then replaced by the span that highlights the keyword in the
        // given color.
        val ssHotelName = SpanUtils.getHighLight(mContext.resources.getColor(R.color.cFFBA19), mKeyWord, searchHotel.name, false)
        holder?.setText(R.id.hotel_title_tv, searchHotel.name)
        resultHotelName?.text = ssHotelName
        // Each name's separator line is shown only with its text; empty fields also clear the text
        // so recycled rows do not show old values.
        if (!TextUtils.isEmpty(searchHotel.tradingAreaName)) {
            holder?.setVisible(R.id.land_line_tv, true)
            holder?.setText(R.id.land_tv, searchHotel.tradingAreaName)
        } else {
            holder?.setVisible(R.id.land_line_tv, false)
            holder?.setText(R.id.land_tv, "")
        }
        if (!TextUtils.isEmpty(searchHotel.landmarkName)) {
            holder?.setVisible(R.id.mark_line_tv, true)
            holder?.setText(R.id.mark_tv, searchHotel.landmarkName)
        } else {
            holder?.setVisible(R.id.mark_line_tv, false)
            holder?.setText(R.id.mark_tv, "")
        }

        val distanceTv = holder?.getView<TextView>(R.id.distance_tv)
        // A flag of 1 means distance from the user's position, and a negative distance hides the
        // distance text and the trading-area separator; otherwise the first nearest POI is used,
        // for example "距" + its name + its formatted distance.
        if (searchHotel.sameCityFlag == 1) {  //距离当前位置
            if (searchHotel.distance < 0) {
                holder?.setVisible(R.id.land_line_tv, false)
                distanceTv?.visibility = View.GONE
            } else {
                distanceTv?.visibility = View.VISIBLE
                distanceTv?.text = "距您" + CommonUtils.getDistance(searchHotel.distance)
            }
        } else {   //距离poi
            val poiList = searchHotel.nearestPOIList
            if (poiList != null && !poiList.isEmpty()) {
                val singlePoi = poiList[0]
                distanceTv?.visibility = View.VISIBLE
                distanceTv?.text = "距" + singlePoi.name +
                        CommonUtils.getDistance(singlePoi.distance)
            } else {
                holder?.setVisible(R.id.land_line_tv, false)
                distanceTv?.visibility = View.GONE
            }
        }
        // The whole distance row hides only when the distance text is gone and both the landmark
        // and trading-area names are empty.
        if (distanceTv != null && distanceTv.visibility == View.GONE && TextUtils.isEmpty(searchHotel.landmarkName)
                && TextUtils.isEmpty(searchHotel.tradingAreaName)) {
            holder?.setVisible(R.id.distance_ll, false)
        } else {
            holder?.setVisible(R.id.distance_ll, true)
        }

        //满房
        holder?.setVisible(R.id.stock_flag_tv, searchHotel.stockStatus == 2)

        // Tags are rebuilt on each bind: removeAllViews clears views left by a recycled holder,
        // and the flow is limited to one line with 4dp spacing.
        val hotelTagFl = holder?.getView<FlowLayout>(R.id.result_fl)
        hotelTagFl?.removeAllViews()
        hotelTagFl?.setMaxLine(1)
        hotelTagFl?.setHorizontalSpacing(SizeUtils.dp2px(4f))

        if (null != searchHotel.labels) {
            for (info in searchHotel.labels) {
                val tag = TextView(mContext)
                // Label type 100 is drawn as a plain gray tag, and every other type as a bold red
                // tag on a light red background.
                if (info.type != 100) {
                    tag.paint.isFakeBoldText = true
                    tag.setTextColor(mContext.resources.getColor(R.color.cFFF25555))
                    tag.setBackgroundResource(R.drawable.shape_fffff0f0_round_4)
                } else {
                    tag.paint.isFakeBoldText = false
                    tag.setTextColor(mContext.resources.getColor(R.color.cAAAAAA))
                    tag.setBackgroundResource(R.drawable.shape_dddddd_corner_4)
                }
                tag.text = info.name
                tag.gravity = Gravity.CENTER
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                tag.setPadding(SizeUtils.dp2px(5f), SizeUtils.dp2px(2f),
                        SizeUtils.dp2px(5f), SizeUtils.dp2px(2f))
                hotelTagFl?.addView(tag)
            }
        }
    }


    /**
     * Returns a detached 10sp centered TextView with 5dp by 4dp padding; the caller sets its text
     * and style and adds it to a parent.
     */
    private fun createScenicLabel(): TextView {
        val label = TextView(mContext)
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        label.gravity = Gravity.CENTER
        label.setPadding(SizeUtils.dp2px(5f), SizeUtils.dp2px(4f),
                SizeUtils.dp2px(5f), SizeUtils.dp2px(4f))
        return label
    }

    /**
     * Layout resources for each category. Ticket, day trip, souvenir, traffic and newexper all
     * share item_play_rlv, so their binders all look up plat_item_view.
     */
    companion object {
        val FOOD_LAYOUT = R.layout.item_play_search_nearby_food_list
        val TICKET_LAYOUT = R.layout.item_play_rlv
        val HOTEL_LAYOUT = R.layout.play_hotel_info_item_layout_list
        val SCENI_LAYOUT = R.layout.item_search_scenic
        val DAYTRIPS_LAYOUT = R.layout.item_play_rlv
        val SHOPPING_LAYOUT = R.layout.item_play_search_nearby_buy_list
        val SOUVENIR_LAYOUT = R.layout.item_play_rlv
        val TRAFFIC_LAYOUT = R.layout.item_play_rlv
        val NEWEXPER_LAYOUT = R.layout.item_play_rlv
    }
}
