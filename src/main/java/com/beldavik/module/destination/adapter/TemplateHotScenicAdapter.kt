/*
 * Fills a ViewPager with narrow cards, each built from one entry of mDatas, which holds either
 * hotel search results or play commodities depending on mType. The caller sets mType, mDatas and
 * mKeyword before the pager builds pages. instantiateItem casts each entry to the class that mType
 * implies, loads its image into a rounded 96dp view and highlights mKeyword in its name. Tapping a
 * card opens the hotel detail or scenic spot screen for that entry.
 */
package com.beldavik.module.destination.adapter

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.beldavik.R
import com.beldavik.model.PlayCommodityModel
import com.beldavik.model.SearchResultModel
import com.beldavik.module.destination.activity.ScenicSpotActivity
import com.beldavik.module.destination.widget.TemplateDestinationModuleView.TemplateType
import com.beldavik.module.explore.activity.HotelDetailActivity
import com.beldavik.util.CommonUtils
import com.beldavik.util.LyGlideUtils
import com.beldavik.util.SizeUtils
import com.beldavik.util.SpanUtils
import com.beldavik.view.UIsUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TemplateHotScenicAdapter(mContext: Context) : PagerAdapter() {
    var mType: TemplateType = TemplateType.TypeHotel
    /**
     * Entries must be SearchResultModel when mType is TypeHotel and PlayCommodityModel otherwise,
     * or the casts below throw. A null list gives zero pages.
     */
    var mDatas: List<Any>? = null
    var mContext: Context? = mContext
    var mKeyword: String = ""

    override fun getCount(): Int {
        return if (mDatas == null) 0 else mDatas!!.size
    }

    /**
     * instantiateItem returns the inflated view itself as the page key, so a plain comparison
     * matches a page to its view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Each page takes 96dp out of the screen width minus 32dp. At density 1 on a 360px screen this
     * gives 96 / 328 ≈ 0.29, so about three and a half cards show at once.
     */
    override fun getPageWidth(position: Int): Float {
        // 为每个页面定义宽度，参数 position 代表每个页面当前的位置。
        val screenWidth: Float = (UIsUtils.dipToPx(16 + 80)).toFloat()
        return screenWidth / (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(16 * 2))
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_template_hot_scnic_view, container, false)
        val pic_riv: ImageView = view.findViewById(R.id.non_des_pic_riv)!!
        val name_tv: TextView = view.findViewById(R.id.non_des_name_tv)!!
        // Any type other than TypeHotel is read as a commodity.
        if (mType === TemplateType.TypeHotel) {
            val model = mDatas!![position] as SearchResultModel
            var url: String? = null
            if (model.headUrls != null && !model.headUrls.isEmpty()) {
                url = model.headUrls[0] as String
            }
            LyGlideUtils.loadRoundCornerImage(url, pic_riv, R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(96f), SizeUtils.dp2px(96f))
            val highLight: SpannableString = SpanUtils.getHighLight(mContext!!.getResources().getColor(R.color.cFFBA19), mKeyword, model.name, false)
            if (name_tv != null) {
                name_tv.setText(highLight)
            }
        } else {
            val model = mDatas!![position] as PlayCommodityModel
            LyGlideUtils.loadRoundCornerImage(model.getCover(), pic_riv, R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(96f), SizeUtils.dp2px(96f))
            val highLight: SpannableString = SpanUtils.getHighLight(mContext!!.getResources().getColor(R.color.cFFBA19), mKeyword, model.getName(), false)
            if (name_tv != null) {
                name_tv.setText(highLight)
            }
        }
        view.setOnClickListener { view ->
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            if (mType === TemplateType.TypeHotel) {
                val model = mDatas!![position] as SearchResultModel
                HotelDetailActivity.startHomeActivity(mContext, model.id, model.timeZone.toInt())
            } else if (mType === TemplateType.TypePosition) {
                val model = mDatas!![position] as PlayCommodityModel
                ScenicSpotActivity.startActivity(mContext, model.id.toLong())
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // PagerAdapter expects instantiateItem to attach the page itself, and destroyItem later
        // removes that same view.
        container.addView(view)
        return view
    }
}
