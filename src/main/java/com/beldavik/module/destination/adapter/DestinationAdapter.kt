/*
 * Binds destination search results into one recycler list whose row layout and binding both depend
 * on mType, so mType must be set before binding, and every item must be the bean type that mode
 * casts to or the cast throws. getItemViewLayoutId picks the layout, and convert sends each row to
 * a binder that fills that layout. The hotel, ticket, souvenir and strategy binders each cast the
 * untyped item to their own model and use mKeyWord to highlight matching text. Row taps pass
 * through CommonUtils.isFastClick and then open a detail activity with the item's id.
 */
package com.beldavik.module.destination.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.beldavik.R
import com.beldavik.model.SearchResultModel
import com.beldavik.model.play.PlaySearchProductBean
import com.beldavik.model.play.PlaySouvenirBean
import com.beldavik.model.play.PlayStrategyBean
import com.beldavik.module.destination.activity.NonTicketActivity
import com.beldavik.module.destination.activity.PlayGiftDetailActivity
import com.beldavik.module.destination.widget.PlayItemView
import com.beldavik.module.destination.widget.PlayStrategyView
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

/**
 * Items are held as Any? so one adapter can carry unrelated bean types; the item itself does not
 * set its type, mType does.
 */
class DestinationAdapter(context: Context?) : SuperBaseAdapter<Any?>(context) {
    // 0: 综合, 1: 酒店, 2/3: 门票, 4: 伴手礼, 5: 攻略
    var mType = 0
    /**
     * Search text that is highlighted in hotel titles and handed to the ticket, souvenir and
     * strategy item views.
     */
    var mKeyWord: String? = null
    /**
     * Outside mode 0, every row in a mode shares one layout, so changing mType changes all rows at
     * once.
     */
    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        when (mType) {
            1 -> return R.layout.play_search_hotel_info_layout
            2 -> return R.layout.item_play_rlv
            3 -> return R.layout.item_play_rlv
            4 -> return R.layout.item_play_rlv
            5 -> return R.layout.item_destination_strategy
            0 -> return getMultipleModoleLayout(position, item)
            else -> {
            }
        }
        // Reached for any mType outside 0..5, which gets the hotel layout while convert binds
        // nothing for it.
        return R.layout.play_search_hotel_info_layout
    }

    /**
     * Modes 2 and 3 bind the same way, and mode 4 reuses the same item_play_rlv layout and
     * PlayItemView but fills it with souvenir data.
     */
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        when (mType) {
            1 -> bindHotelData(holder, item, position)
            2 -> bindTicketData(holder, item, position)
            3 -> bindTicketData(holder, item, position)
            4 -> bindSouvenirData(holder, item, position)
            5 -> bindStrategyData(holder, item, position)
            0 -> bindMultipleData(holder, item, position)
            else -> {
            }
        }
    }

    /**
     * 绑定攻略数据
     */
    private fun bindStrategyData(holder: BaseViewHolder?, item: Any?, position: Int) {
        // The last row drops its bottom divider and gets a background with rounded bottom corners,
        // so the list ends as one closed card; with 4 items, only position 3 changes.
        holder?.setVisible(
            R.id.divider_botton_line,
            if (position == mData.size - 1) false else true
        )
        if (position == mData.size - 1) {
            holder?.setBackgroundResource(
                R.id.play_strategy_ll,
                R.drawable.shape_ffffff_bottom_corner_10
            )
        } else {
            holder?.setBackgroundResource(
                R.id.play_strategy_ll,
                R.drawable.shape_ffffff
            )
        }
        val play_strategy_view = holder?.getView<PlayStrategyView>(R.id.strategy_psv)
        if (play_strategy_view != null) {
            play_strategy_view.setSearchContent(mKeyWord)
            // A null item passes this nullable cast, but an item of another bean type throws here.
            play_strategy_view.setData(item as PlayStrategyBean.PlayStrategyMaterialBean?)
        }
    }

    /**
     * 绑定门票数据
     */
    private fun bindTicketData(holder: BaseViewHolder?, item: Any?, position: Int) {
        val playItemView = holder?.getView<PlayItemView>(R.id.plat_item_view)
        if (playItemView != null) {
            playItemView.setSearchContent(mKeyWord)
            playItemView.setData(item as PlaySearchProductBean?)
            // Each bind sets a new listener, so a recycled view opens the product of its current
            // row.
            playItemView.setPlayListener(object :
                PlayItemView.IPlayItemListener {
                override fun onPlayClick(playSearchProductBean: PlaySearchProductBean) {
                    if (CommonUtils.isFastClick()) return
                    NonTicketActivity.startActivity(
                        mContext,
                        playSearchProductBean.id
                    )
                }
            })
        }
    }

    /**
     * 绑定伴手礼
     */
    private fun bindSouvenirData(holder: BaseViewHolder?, item: Any?, position: Int) {
        val playItemView = holder?.getView<PlayItemView>(R.id.plat_item_view)
        if (playItemView != null) {
            playItemView.setSearchContent(mKeyWord)
            val bean = item as PlaySouvenirBean?
            playItemView.setSouvenirData(bean)
            // Fast clicks are still reported to the analytics helper before returning, so each
            // path records the click once.
            playItemView.setOnClickListener { view ->
                if (CommonUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@setOnClickListener
                }
                if (bean != null) {
                    PlayGiftDetailActivity.startActivity(
                        mContext,
                        bean.id
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    /**
     * 绑定酒店数据
     */
    private fun bindHotelData(holder: BaseViewHolder?, item: Any?, position: Int) {
        // Unlike the other binders, this cast is non-null, so a null item throws here.
        val model = item as SearchResultModel
        val hotel_layout = holder?.getView<RelativeLayout?>(R.id.hotel_layout)
        val hotel_bg_iv = holder?.getView<ImageView?>(R.id.hotel_bg_iv)
        hotel_layout?.setOnClickListener { view ->
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            // timeZone is converted to Int when the row is tapped, not when it is bound.
            HotelDetailActivity.startHomeActivity(
                mContext,
                model.id,
                model.timeZone.toInt()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        holder?.setVisible(R.id.collect_iv, false)
        // Uses the first head image, or passes null with the default corner drawable when headUrls
        // is null or empty.
        LyGlideUtils.loadRoundCornerImage(
            if (model.headUrls != null && model.headUrls.isNotEmpty()) model.headUrls[0] else null,
            hotel_bg_iv,
            R.drawable.ic_huazhu_default_corner,
            8,
            SizeUtils.dp2px(90f),
            0
        )
        holder?.setVisible(R.id.jingxuan, model.featured == 1)
        // score, commentCount and startingPrice are string-like values parsed here. A malformed
        // value throws and is caught below, which hides the score or clears the price.
        try {
            // The score area shows only when both values are present and each is at least 1; a
            // score of "4.6" with commentCount "0" hides it.
            if (StringUtils.isEmpty(model.score) || StringUtils.isEmpty(model.commentCount)
                || model.score.toDouble() < 1 || model.commentCount.toDouble() < 1
            ) {
                holder?.setVisible(R.id.score_top_ll1, false)
            } else {
                holder?.setVisible(R.id.score_top_ll1, true)
                holder?.setText(R.id.score_top_tv, model.score.toString())
                var commmentStr = model.commentCount
                if (model.commentCount.toInt() > 999) {
                    commmentStr = "999+"
                }
                holder?.setText(R.id.comment_top_num_tv, commmentStr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            holder?.setVisible(R.id.score_top_ll1, false)
        }
        try {
            var score_ll = holder?.getView<RelativeLayout>(R.id.score_ll)
            // With stockStatus 3, the price, labels and score are swapped for the cannot-order and
            // change-date views; score_ll is set INVISIBLE rather than GONE, so it keeps its
            // space.
            if (model.stockStatus == 3) {
                holder?.setVisible(R.id.can_not_order_tv, true)
                holder?.setVisible(R.id.change_date_tv, true)
                holder?.setVisible(R.id.result_fl, false)
                score_ll?.setVisibility(View.INVISIBLE)
            } else {
                holder?.setVisible(R.id.can_not_order_tv, false)
                holder?.setVisible(R.id.change_date_tv, false)
                holder?.setVisible(R.id.result_fl, true)
                score_ll?.setVisibility(View.VISIBLE)
                val price = model.startingPrice
                // Integer division truncates, so a startingPrice of "12345" shows as 123.
                holder?.setText(R.id.money_tv, (price.toLong() / 100).toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            holder?.setText(R.id.money_tv, "")
        }
        var change_date = holder?.getView<TextView?>(R.id.change_date_tv)
        // Opens the same hotel detail as a row tap, with an extra true argument.
        change_date?.setOnClickListener { view ->
            HotelDetailActivity.startHomeActivity(
                mContext,
                model.id,
                model.timeZone.toInt(),
                true
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        var hotelTitleTV = holder?.getView<TextView>(R.id.hotel_title_tv)
        // The spanned title replaces the plain text set on the next line, so the title always ends
        // up highlighted by mKeyWord.
        val highLight = SpanUtils.getHighLight(
            mContext.resources.getColor(R.color.cFFBA19),
            mKeyWord,
            model.name,
            false
        )
        holder?.setText(R.id.hotel_title_tv, model.name)
        hotelTitleTV?.text = highLight
        // An empty name hides its separator and clears its text, so a recycled row does not keep
        // the previous hotel's area or landmark.
        if (!TextUtils.isEmpty(model.tradingAreaName)) {
            holder?.setVisible(R.id.land_line_tv, true)
            holder?.setText(R.id.land_tv, model.tradingAreaName)
        } else {
            holder?.setVisible(R.id.land_line_tv, false)
            holder?.setText(R.id.land_tv, "")
        }
        if (!TextUtils.isEmpty(model.landmarkName)) {
            holder?.setVisible(R.id.mark_line_tv, true)
            holder?.setText(R.id.mark_tv, model.landmarkName)
        } else {
            holder?.setVisible(R.id.mark_line_tv, false)
            holder?.setText(R.id.mark_tv, "")
        }
        val distance_tv = holder?.getView<TextView>(R.id.distance_tv)
        // With sameCityFlag 1, the hotel's own distance is shown as distance from the user and a
        // negative value hides it. Otherwise the first nearestPOIList entry is used, giving "距" +
        // its name + its formatted distance.
        if (model.sameCityFlag == 1) {
            if (model.distance < 0.0) {
                holder?.setVisible(R.id.land_line_tv, false)
                distance_tv?.visibility = View.GONE
            } else {
                distance_tv?.visibility = View.VISIBLE
                distance_tv?.text = "距您" + CommonUtils.getDistance(model.distance)
            }
        } else {
            var lists = model.nearestPOIList
            if (lists != null && !lists.isEmpty()) {
                val poiBean = lists[0]
                distance_tv?.visibility = View.VISIBLE
                distance_tv?.text =
                    "距" + poiBean.name + CommonUtils.getDistance(
                        poiBean.distance
                    )
            } else {
                holder?.setVisible(R.id.land_line_tv, false)
                distance_tv?.visibility = View.GONE
            }
        }
        // The whole distance row is hidden only when the distance text is gone and both the area
        // and landmark names are empty.
        if (distance_tv?.visibility == View.GONE
            && TextUtils.isEmpty(model.landmarkName)
            && TextUtils.isEmpty(
                model.tradingAreaName
            )
        ) {
            holder?.setVisible(R.id.distance_ll, false)
        } else {
            holder?.setVisible(R.id.distance_ll, true)
        }
        // The stock flag shows only for stockStatus 2.
        holder?.setVisible(R.id.stock_flag_tv, model.stockStatus == 2)
        var result_fl = holder?.getView<FlowLayout?>(R.id.result_fl)
        // Label views are rebuilt on every bind, so removeAllViews must come first or recycled
        // rows would pile up tags; setMaxLine(1) keeps them to one line.
        result_fl?.removeAllViews()
        result_fl?.setMaxLine(1)
        result_fl?.setHorizontalSpacing(SizeUtils.dp2px(4f))
        if (model.labels != null) {
            for (labels in model.labels) {
                var tag = TextView(mContext)
                tag.setTypeface(Typeface.DEFAULT_BOLD)
                // Labels of type 100 get the blue text and background, and every other type gets
                // the red pair.
                if (labels.type != 100) {
                    tag.setTextColor(mContext.getResources().getColor(R.color.cFFF25555))
                    tag.setBackgroundResource(R.drawable.shape_fffff0f0_round_4)
                } else {
                    tag.setTextColor(mContext.getResources().getColor(R.color.cFF5986B3))
                    tag.setBackgroundResource(R.drawable.shape_fff0f7ff_round_4)
                }
                tag.setText(labels.name)
                tag.setGravity(Gravity.CENTER)
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                tag.setPadding(
                    SizeUtils.dp2px(5f),
                    SizeUtils.dp2px(2f),
                    SizeUtils.dp2px(5f),
                    SizeUtils.dp2px(2f)
                )
                result_fl?.addView(tag)
            }
        }
    }

    /**
     * 绑定该类型数据
     */
    private fun bindMultipleData(holder: BaseViewHolder?, item: Any?, position: Int) {}

    /**
     * In mode 0, the layout depends only on position and not on the item: positions 1 and 2 use
     * the hot scenic layout, 7 uses the strategy template, and all others use the generic module
     * layout.
     */
    private fun getMultipleModoleLayout(position: Int, item: Any?): Int {
        when (position) {
            1 -> return R.layout.view_destination_hot_scenic
            2 -> return R.layout.view_destination_hot_scenic
            7 -> return R.layout.view_template_destination_strategy
        }
        return R.layout.item_destination_search_module
    }
}
