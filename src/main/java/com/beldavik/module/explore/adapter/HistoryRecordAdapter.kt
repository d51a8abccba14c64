/*
 * Binds hotel history records into list rows, backed by its own mList, which supplies the count,
 * getItem and the row passed to convert. addDatas replaces the rows, appendData extends them and
 * clearDataList empties them, each followed by notifyDataSetChanged. setLayoutData fills a row
 * with its image, badges, stay dates, score, price, location line and stock flag. A row tap goes
 * to the registered listener. A change-date tap posts a SearchResultEvent on EventBus with
 * isOpenCalendar set.
 */
package com.beldavik.module.explore.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.beldavik.R
import com.beldavik.model.HistoryRecordBodyBean
import com.beldavik.model.event.SearchResultEvent
import com.beldavik.util.CommonUtils
import com.beldavik.util.LyGlideUtils
import com.beldavik.util.SenCheUtils
import com.beldavik.util.SizeUtils
import com.beldavik.util.StringUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import org.greenrobot.eventbus.EventBus

class HistoryRecordAdapter(context: Context) : SimpleBaseAdapter(context) {

    /**
     * While null, row taps only report to analytics.
     */
    var onItemClickListener: OnHistoryItemClickListener? = null

    interface OnHistoryItemClickListener {
        fun onItemClick(resultModel: HistoryRecordBodyBean)
    }

    fun setOnHistoryItemClickListener(itemListener: OnHistoryItemClickListener) {
        onItemClickListener = itemListener
    }

    private val mList = mutableListOf<HistoryRecordBodyBean>()

    /**
     * Replaces the whole list, unlike appendData.
     */
    fun addDatas(data: List<HistoryRecordBodyBean>) {
        mList.clear()
        mList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Adds to the end without filtering duplicates.
     */
    fun appendData(data: List<HistoryRecordBodyBean>) {
        mList.addAll(data)
        notifyDataSetChanged()
    }

    fun clearDataList() {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any): Int = R.layout.item_history_record

    public override fun getContentItemCount(): Int = mList.size

    override fun convert(holder: BaseViewHolder, item: Any, position: Int) {
        // Reads the row from mList by position and ignores the item argument.
        setLayoutData(holder, mList[position])
    }

    /**
     * Positions at or beyond the last index fall back to the last row, so with 5 rows pos 7 reads
     * index 4; a null headerName throws through !!.
     */
    fun getHeaderName(pos: Int): String {
        return if (pos < mList.size - 1) {
            mList[pos].headerName!!
        } else
            mList[mList.size - 1].headerName!!
    }


    override fun getItem(position: Int): Any = mList[position]

    @SuppressLint("SetTextI18n")
    fun setLayoutData(holder: BaseViewHolder, resultModel: HistoryRecordBodyBean) {
        val hotelLayout: RelativeLayout = holder.getView(R.id.hotel_layout)
        val hotelBgIv: ImageView = holder.getView(R.id.hotel_bg_iv)
        // The listener captures this bind's record, so a recycled row reports the record it was
        // last bound to.
        hotelLayout.setOnClickListener {
            onItemClickListener?.let { listener ->
                listener.onItemClick(resultModel)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Passes the first head URL, or null when the list is null or empty.
        LyGlideUtils.loadRoundCornerImage(
            if (resultModel.headUrls.isNullOrEmpty()) null else resultModel.headUrls[0],
            hotelBgIv, R.drawable.ic_huazhu_default_corner,
            8, SizeUtils.dp2px(90.0f), 0
        )

        val jingxuan: TextView = holder.getView(R.id.jingxuan)

        // The badge shows only when featured equals exactly 1.
        if (resultModel.featured == 1) {
            jingxuan.visibility = View.VISIBLE
        } else {
            jingxuan.visibility = View.GONE
        }

        val changeDateTv: TextView = holder.getView(R.id.change_date_tv)
        changeDateTv.setOnClickListener {
            // The id goes through Double parsing, "#.##" formatting and Integer parsing, so
            // "1234.0" becomes 1234.
            val id = CommonUtils.doubleToString(java.lang.Double.parseDouble(resultModel.id), "#.##")
            val hotelId = Integer.parseInt(id)
            val searchResult = SearchResultEvent(hotelId, resultModel.timeZone.toInt())
            searchResult.isOpenCalendar = true
            EventBus.getDefault().post(searchResult)
            SenCheUtils.appClickCustomize("酒店搜索列表_点击换个日期")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val scoreTopLl: LinearLayout = holder.getView(R.id.score_top_ll)
        val scoreTopTv: TextView = holder.getView(R.id.score_top_tv)
        val commentTopNumTv: TextView = holder.getView(R.id.comment_top_num_tv)
        val moneyTv: TextView = holder.getView(R.id.money_tv)
        val hotelTitleTv: TextView = holder.getView(R.id.hotel_title_tv)
        val landTv: TextView = holder.getView(R.id.land_tv)
        val landLineTv: TextView = holder.getView(R.id.land_line_tv)
        val markLineTv: TextView = holder.getView(R.id.mark_line_tv)
        val markTv: TextView = holder.getView(R.id.mark_tv)
        val distanceTv: TextView = holder.getView(R.id.distance_tv)
        val distanceLl: LinearLayout = holder.getView(R.id.distance_ll)
        val stockFlagTv: TextView = holder.getView(R.id.stock_flag_tv)
        val stayInOutTv: TextView = holder.getView(R.id.stayInOut_tv)

        // Both dates must be non-empty; each dash becomes a dot, otherwise the text is cleared.
        if (!TextUtils.isEmpty(resultModel.checkInDate) && !TextUtils.isEmpty(resultModel.checkOutDate)) {
            val inDate: String = resultModel.checkInDate.replace("-", ".")
            val outDate: String = resultModel.checkOutDate.replace("-", ".")
            stayInOutTv.text = "入离时间  $inDate 至 $outDate"
        } else {
            stayInOutTv.text = ""
        }
        // Both values must be non-empty and each must parse to at least 1.0, so score "4.6" with
        // count "0" hides the block.
        if (!StringUtils.isEmpty(resultModel.score) && !StringUtils.isEmpty(resultModel.commentCount) && !(java.lang.Double.parseDouble(resultModel.score) < 1.0) && !(java.lang.Double.parseDouble(resultModel.commentCount) < 1.0)) {
            scoreTopLl.visibility = View.VISIBLE
            scoreTopTv.text = resultModel.score
            val num: String = resultModel.commentCount
            // Counts above 999 show as "999+", so "1200" displays "999+".
            commentTopNumTv.text = if (java.lang.Double.parseDouble(num) > 999) "999+" else num
        } else {
            scoreTopLl.visibility = View.GONE
        }
        // Integer division by 100 drops the remainder, so "12950" shows "129".
        moneyTv.text = (Integer.parseInt(resultModel.startingPrice) / 100).toString()
        hotelTitleTv.text = resultModel.name
        if (!TextUtils.isEmpty(resultModel.tradingAreaName)) {
            landTv.text = resultModel.tradingAreaName
            landLineTv.visibility = View.VISIBLE
        } else {
            landLineTv.visibility = View.GONE
            landTv.text = ""
        }

        if (!TextUtils.isEmpty(resultModel.landmarkName)) {
            markLineTv.visibility = View.VISIBLE
            markTv.text = resultModel.landmarkName
        } else {
            markLineTv.visibility = View.GONE
            markTv.text = ""
        }

        // Same-city records show the distance to the user; a negative distance hides both the
        // distance and the land separator.
        if (resultModel.sameCityFlag == 1) {
            if (resultModel.distance < 0) {
                landLineTv.visibility = View.GONE
                distanceTv.visibility = View.GONE
            } else {
                distanceTv.visibility = View.VISIBLE
                distanceTv.text = "距您${CommonUtils.getDistance(resultModel.distance)}"
            }
        } else {
            // Other records use only the first nearest POI's name and distance.
            if (!(resultModel.nearestPOIList.isNullOrEmpty())) {
                val hotelDistance = resultModel.nearestPOIList[0]
                distanceTv.visibility = View.VISIBLE
                distanceTv.text = "距${hotelDistance.name}${CommonUtils.getDistance(hotelDistance.distance)}"
            } else {
                landLineTv.visibility = View.GONE
                distanceTv.visibility = View.GONE
            }
        }
        // The whole location row hides only when no distance is shown and both landmark and
        // trading area are empty.
        if (distanceTv.visibility == View.GONE && TextUtils.isEmpty(resultModel.landmarkName) && TextUtils.isEmpty(resultModel.tradingAreaName)) {
            distanceLl.visibility = View.GONE
        } else {
            distanceLl.visibility = View.VISIBLE
        }
        // The stock flag shows only for stockStatus 2.
        if (resultModel.stockStatus == 2) {
            stockFlagTv.visibility = View.VISIBLE
        } else {
            stockFlagTv.visibility = View.GONE
        }
    }
}
