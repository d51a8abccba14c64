/*
 * Renders search-result rows for one template kind at a time: mType picks both the layout in
 * getItemViewLayoutId and the binder in convert. Each binder casts the item to its own model
 * (DestinationModuleProductBean, SearchResultModel, PlayCommodityModel or PlaySearchProductBean),
 * so every item in the list must match the current mType. mKeyword is highlighted in names and
 * copied into search navigation. Each binder wires a click that ignores rapid repeat taps and
 * opens the matching detail or search screen. Changing mType and rebinding existing holders would
 * run a binder against views inflated from the old layout.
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
import androidx.fragment.app.FragmentActivity
import com.beldavik.R
import com.beldavik.model.DestinationResultBean
import com.beldavik.model.PlayCommodityModel
import com.beldavik.model.PlayDestCategory
import com.beldavik.model.SearchResultModel
import com.beldavik.model.play.PlaySearchProductBean
import com.beldavik.module.destination.activity.NonTicketActivity
import com.beldavik.module.destination.activity.ScenicSpotActivity
import com.beldavik.module.destination.helper.AType
import com.beldavik.module.destination.widget.PlayItemView
import com.beldavik.module.destination.widget.TemplateDestinationModuleView.TemplateType
import com.beldavik.module.explore.activity.HotelDetailActivity
import com.beldavik.util.CommonUtils
import com.beldavik.util.LyGlideUtils
import com.beldavik.util.SizeUtils
import com.beldavik.util.SpanUtils
import com.beldavik.util.StringUtils
import com.beldavik.view.FlowLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter

class TemplateDestinationModuleAdapter(mContext: Context) :
    SuperBaseAdapter<Any>(mContext) {

    /**
     * Applies to every row; the default shows destination city rows.
     */
    var mType: TemplateType = TemplateType.TypeDestination
    /**
     * Term highlighted in cFFBA19 in names and used as searchText when a destination city is
     * tapped; empty means nothing is highlighted by this adapter.
     */
    var mKeyword = ""

    /**
     * 设置目的地item
     *
     */
    private fun bindDestinationModule(holder: BaseViewHolder?, item: Any?, position: Int) {
        // The cast runs before the holder check, so an item of the wrong type throws even when the
        // holder is null.
        val bindingItem = item as DestinationResultBean.DestinationModuleProductBean
        if (holder == null) return
        val ivPic: ImageView = holder.getView(R.id.des_pic_riv)
        LyGlideUtils.loadRoundCornerImage(
            bindingItem.coverUrl, ivPic,
            R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(72f), SizeUtils.dp2px(72f)
        )
        holder.setText(
            R.id.des_city_tv,
            SpanUtils.getHighLight(mContext.resources.getColor(R.color.cFFBA19), mKeyword, bindingItem.cityName, false)
        )
        holder.setOnClickListener(R.id.container_ll, View.OnClickListener { v: View ->
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@OnClickListener
            }
            val categoryBean = PlayDestCategory()
            categoryBean.searchText = mKeyword
            val labelId = AType.PREDEST_DEST_CITY
            categoryBean.labelId = labelId
            categoryBean.cityCode = bindingItem.cityId
            categoryBean.cityName = bindingItem.cityName
           // The city code and name set above are what identify the tapped city to the search
           // screen opened for PREDEST_DEST_CITY.
           AType.activityController(mContext as FragmentActivity, labelId, categoryBean, AType.DEST_CONS)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
    }

    /**
     * Binds a hotel row: poster, featured badge, score block, sold-out notice or price, area,
     * landmark and distance line, and one line of label tags; every holder access uses ?. so a
     * null holder skips the view work.
     */
    private fun bindHotelModule(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bindingItem = item as SearchResultModel
        val hotelLayout = holder?.getView(R.id.hotel_layout) as RelativeLayout?
        val ivPoster = holder?.getView(R.id.hotel_bg_iv) as ImageView?
        hotelLayout?.setOnClickListener(View.OnClickListener { v ->
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@OnClickListener
            }
            HotelDetailActivity.startHomeActivity(mContext, bindingItem.id, bindingItem.timeZone.toInt())
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        // Passes null as the image URL when headUrls is null or empty.
        LyGlideUtils.loadRoundCornerImage(
            if (bindingItem.headUrls != null && bindingItem.headUrls.isNotEmpty()) bindingItem.headUrls[0] else null,
            ivPoster,
            R.drawable.ic_huazhu_default_corner,
            8, SizeUtils.dp2px(90f), SizeUtils.dp2px(119f)
        )
        holder?.setVisible(R.id.jingxuan, if (bindingItem.featured == 1) true else false)
        holder?.setVisible(R.id.change_date_tv, false)
        // score_ll is hidden here and again below regardless of data; only score_top_ll1 shows a
        // score.
        holder?.setVisible(R.id.score_ll, false)
        // Score, comment count and price are parsed from strings, and a parse failure is only
        // logged. A failed score hides the score block; the stock views are set in their own try
        // block, so they still run.
        try {
            if (StringUtils.isEmpty(bindingItem.score) || StringUtils.isEmpty(bindingItem.commentCount)
                || bindingItem.score.toDouble() < 1.0 || bindingItem.commentCount.toDouble() < 1.0
            ) {
                holder?.setVisible(R.id.score_top_ll1, false)
            } else {
                holder?.setVisible(R.id.score_top_ll1, true)
                holder?.setText(R.id.score_top_tv, bindingItem.score.toString())
                var commentCount: String? = bindingItem.commentCount
                if (bindingItem.commentCount.toInt() > 999) {
                    commentCount = "999+"
                }
                holder?.setText(R.id.comment_top_num_tv, commentCount)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            holder?.setVisible(R.id.score_top_ll1, false)
        }
        try {
            // Status 3 replaces the price and tag area with the cannot-order text; status 2 only
            // adds stock_flag_tv further down.
            if (bindingItem.stockStatus == 3) {
                holder?.setVisible(R.id.can_not_order_tv, true)
                holder?.setVisible(R.id.result_fl, false)
            } else {
                holder?.setVisible(R.id.can_not_order_tv, false)
                holder?.setVisible(R.id.result_fl, true)
                val price = bindingItem.startingPrice
                // Integer division truncates, e.g. "25950" shows as "259"; a non-numeric price
                // throws into the catch before money_tv is set.
                val regularsellingpriceinyuan = (price.toLong() / 100).toString()
                holder?.setText(R.id.money_tv, regularsellingpriceinyuan)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        holder?.setVisible(R.id.score_ll, false)
        val tvTitle = holder?.getView(R.id.hotel_title_tv) as TextView?
        val highLightName = SpanUtils.getHighLight(
            mContext.resources.getColor(R.color.cFFBA19), mKeyword, bindingItem.name, false
        )
        holder?.setText(R.id.hotel_title_tv, bindingItem.name)
        tvTitle?.setText(highLightName)
        if (!TextUtils.isEmpty(bindingItem.tradingAreaName)) {
            holder?.setVisible(R.id.land_line_tv, true)
            holder?.setText(R.id.land_tv, bindingItem.tradingAreaName)
        } else {
            holder?.setVisible(R.id.land_line_tv, false)
            holder?.setText(R.id.land_tv, "")
        }
        //地标信息
        if (!TextUtils.isEmpty(bindingItem.landmarkName)) {
            holder?.setVisible(R.id.mark_line_tv, true)
            holder?.setText(R.id.mark_tv, bindingItem.landmarkName)
        } else {
            holder?.setVisible(R.id.mark_line_tv, false)
            holder?.setText(R.id.mark_tv, "")
        }

        val distanceTv = holder?.getView(R.id.distance_tv) as TextView?
        if (bindingItem.sameCityFlag == 1) {
            // Same-city rows show distance from the user; a negative distance hides both the
            // divider and the distance text.
            if (bindingItem.distance < 0) { // 负数
                holder?.setVisible(R.id.land_line_tv, false)
                distanceTv?.setVisibility(View.GONE)
            } else {
                distanceTv?.setVisibility(View.VISIBLE)
                distanceTv?.setText("距您" + CommonUtils.getDistance(bindingItem.distance))
            }
        } else {
            // Other-city rows show the distance to the first POI in nearestPOIList, or hide the
            // divider and distance when the list is null or empty.
            val nearPois = bindingItem.nearestPOIList
            if(nearPois != null && nearPois.isNotEmpty()){

                val nearestPOIBean = nearPois[0]
                distanceTv?.setVisibility(View.VISIBLE)
                distanceTv?.setText("距" + nearestPOIBean.name + CommonUtils.getDistance(nearestPOIBean.distance))
            }else{
                holder?.setVisible(R.id.land_line_tv, false)
                distanceTv?.setVisibility(View.GONE)
            }
        }
        // Must stay after the distance branches because it reads distanceTv's visibility; a null
        // distanceTv compares unequal to GONE, so the line stays visible.
        if (distanceTv?.getVisibility() == View.GONE && TextUtils.isEmpty(bindingItem.landmarkName)
            && TextUtils.isEmpty(bindingItem.tradingAreaName)
        ) {
            holder?.setVisible(R.id.distance_ll, false)
        } else {
            holder?.setVisible(R.id.distance_ll, true)
        }
        holder?.setVisible(R.id.stock_flag_tv, bindingItem.stockStatus == 2)

        // Holders are recycled, so old tags are removed first or they would pile up across binds;
        // the layout is limited to one line.
        val layout = holder?.getView(R.id.result_fl) as FlowLayout?
        layout?.removeAllViews()
        layout?.setMaxLine(1)
        layout?.setHorizontalSpacing(SizeUtils.dp2px(4f))

        if (bindingItem.getLabels() != null) {
            for (bean in bindingItem.getLabels()) {
                val view = TextView(mContext)
                // Type 100 gets grey non-bold text on a grey shape; every other type gets bold red
                // text on a pale red shape.
                if (bean.getType() != 100) {
                    view.getPaint().setFakeBoldText(true)
                    view.setTextColor(mContext.resources.getColor(R.color.cFFF25555))
                    view.setBackgroundResource(R.drawable.shape_fffff0f0_round_4)
                } else {
                    view.getPaint().setFakeBoldText(false)
                    view.setTextColor(mContext.resources.getColor(R.color.cAAAAAA))
                    view.setBackgroundResource(R.drawable.shape_dddddd_corner_4)
                }
                view.setText(bean.name)
                view.setGravity(Gravity.CENTER)
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                view.setPadding(SizeUtils.dp2px(5f), SizeUtils.dp2px(2f), SizeUtils.dp2px(5f), SizeUtils.dp2px(2f))
                layout?.addView(view)
            }
        }
    }

    /**
     * 设置位置item
     *
     */
    private fun bindPositionModule(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bindingItem = item as PlayCommodityModel
        if (holder == null) return
        val ivPic: ImageView = holder.getView(R.id.position_pic_riv)
        LyGlideUtils.loadRoundCornerImage(
            bindingItem.cover, ivPic,
            R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(96f), SizeUtils.dp2px(96f)
        )
        holder.setText(
            R.id.position_name_tv,
            SpanUtils.getHighLight(mContext.resources.getColor(R.color.cFFBA19), mKeyword, bindingItem.name, false)
        )
        holder.setText(R.id.position_desc_tv, bindingItem.recommendReason)
        holder.setText(R.id.position_city_tv, bindingItem.cityName)


        // Opens the scenic spot page, converting the model's id to Long.
        holder.setOnClickListener(R.id.container_csl, View.OnClickListener { v: View ->
           if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@OnClickListener
            }
            ScenicSpotActivity.startActivity(mContext, bindingItem.id.toLong())
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
    }

    /**
     * 设置自由行item
     *
     */
    private fun bindTicketModule(holder: BaseViewHolder?, item: Any?, position: Int) {
        // PlayItemView does its own display; a new listener is set on each bind, and fast taps are
        // dropped without tracking.
        val playItemView = holder?.getView(R.id.plat_item_view) as PlayItemView?
        playItemView?.setSearchContent(mKeyword)
        playItemView?.setData(item as PlaySearchProductBean?)
        playItemView?.setPlayListener(object : PlayItemView.IPlayItemListener {
            override fun onPlayClick(bean: PlaySearchProductBean) {
                if (CommonUtils.isFastClick()) {
                    return
                }
                NonTicketActivity.startActivity(mContext, bean.id)
            }
        })
    }

    /**
     * Day-tour and ticket rows share one binder and one layout, so both need PlaySearchProductBean
     * items.
     */
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        when (mType) {
            TemplateType.TypeDestination -> bindDestinationModule(holder, item, position)
            TemplateType.TypePosition -> bindPositionModule(holder, item, position)
            TemplateType.TypeHotel -> bindHotelModule(holder, item, position)
            TemplateType.TypeDayTour -> bindTicketModule(holder, item, position)
            TemplateType.TypeTicket -> bindTicketModule(holder, item, position)
        }
    }

    /**
     * The else branch serves TypePosition and any other value not listed.
     */
    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return when (mType) {
            TemplateType.TypeDestination -> R.layout.item_destination_city
            TemplateType.TypeHotel -> R.layout.item_destination_template_hotel
            TemplateType.TypeDayTour -> R.layout.item_destination_template_play
            TemplateType.TypeTicket -> R.layout.item_destination_template_play
            else -> R.layout.item_destination_template_position
        }
    }
}
