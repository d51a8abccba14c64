/*
 * Shows a titled, horizontally paged strip of hot items for a destination. The layout is inflated
 * once at construction, and each updateContent call re-derives the state. That state is the module
 * type, the keyword, whether "more" navigation is enabled, and, in hotel mode, the city. Each call
 * also resizes the pager from the widest item name, rebuilds the highlighted title and installs a
 * new TemplateHotScenicAdapter. The title click listener reads that same state to decide whether
 * and where to navigate. Before the first updateContent it sees the default hotel type and empty
 * city strings.
 */
package com.beldavik.module.destination.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.beldavik.R
import com.beldavik.model.PlayCommodityModel
import com.beldavik.model.PlayDestCategory
import com.beldavik.model.SearchResultModel
import com.beldavik.module.destination.adapter.TemplateHotScenicAdapter
import com.beldavik.module.destination.helper.AType
import com.beldavik.module.explore.activity.SearchResultActivity
import com.beldavik.module.explore.util.SearchZoneUtil
import com.beldavik.util.CommonUtils
import com.beldavik.util.SpanUtils
import com.beldavik.view.UIsUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlin.math.max

class TemplateHotScenicView : FrameLayout {
    private var mModuleTitleTv : TextView? = null
    private var mViewPager: ViewPager? = null
    private var mHotScenicAdapter : TemplateHotScenicAdapter? = null
    /**
     * Defaults to the hotel type until updateContent overwrites it; the click listener branches on
     * this value.
     */
    private var mType: TemplateDestinationModuleView.TemplateType? = TemplateDestinationModuleView.TemplateType.TypeHotel
    private var mKeyword : String = ""
    /**
     * Starts true, so a title click before any updateContent is not blocked by this flag.
     */
    private var isShowMore : Boolean = true
    /**
     * Both city fields are written only when updateContent runs in hotel mode with at least three
     * items; otherwise they keep their earlier values.
     */
    private var mCityName : String? = ""
    private var mCityId : String? = ""

    constructor(context: Context?) :this(context,null)

    constructor(context: Context?, attrs: AttributeSet?):this(context, attrs,0)

    /**
     * The other two constructors delegate here, so initView runs once per instance whichever
     * constructor is used.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context!!, attrs, defStyleAttr){
        initView()
    }

    /**
     * Takes the widest measured name among PlayCommodityModel and SearchResultModel items and
     * skips any other type; an empty list yields 0.
     */
    private fun getMaxWidth(datas : List<Any>):Int{
        var max = 0
        for (obj in datas){
            when(obj){
                is PlayCommodityModel ->{
                    max = max(max,getTextWidth(obj.name))
                }
                is SearchResultModel ->{
                    max = max(max, getTextWidth(obj.name))
                }
            }
        }
        return max
    }

    /**
     * A new Paint at the size UIsUtils.dipToPx(13) returns measures the name's tight bounding box;
     * only its width is returned.
     */
    private fun getTextWidth(name: String):Int{
        val textPaint: Paint = Paint()
        textPaint.textSize = UIsUtils.dipToPx(13).toFloat()
        val rect = Rect()
        textPaint.getTextBounds(name, 0, name.length, rect)
        return rect.width()
    }

    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.view_destination_hot_scenic,this,true)
        mViewPager = findViewById(R.id.hot_scenic_vp)
        mModuleTitleTv = findViewById(R.id.module_title_tv)
        // Each early return still reports the click to analytics: first when navigation is
        // disabled, then when CommonUtils.isFastClick flags a repeat tap.
        mModuleTitleTv?.setOnClickListener {
            if (!isShowMore){
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (CommonUtils.isFastClick()){
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (mType == TemplateDestinationModuleView.TemplateType.TypeHotel){
                // Uses the arrive and leave dates held by the SearchZoneUtil singleton plus the
                // city id and name captured by updateContent.
                SearchResultActivity.startActivityToSearchResult(context,SearchZoneUtil.getInstance().headViewArriveDate,SearchZoneUtil.getInstance().headViewLeaveDate,2,mCityId,mCityName)
            }else if (mType == TemplateDestinationModuleView.TemplateType.TypePosition){
                val category = PlayDestCategory()
                category.searchText = mKeyword
                category.labelId = AType.SCENIC
                category.searchType = AType.PREDEST_PLACE
                category.labelName = "景点"
                // The cast throws ClassCastException unless this view's context is a
                // FragmentActivity.
                AType.activityController((context as FragmentActivity), AType.PREDEST_PLACE, category,AType.DEST_CONS)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun setLayoutParams(datas: List<Any>){
        val params = mViewPager?.layoutParams
        // If the widest name is 200 px and dipToPx(91) returns 182, the pager gets dipToPx(138);
        // otherwise it gets dipToPx(121).
        val height = if (getMaxWidth(datas) > UIsUtils.dipToPx(91)) 138 else 121
        params?.height = UIsUtils.dipToPx(height)
        mViewPager?.layoutParams = params
    }

    private fun setModuleTitle(keyword: String){
        // The keyword is followed by one of two fixed suffixes, chosen by whether the type is
        // hotel.
        val rName = if (mType == TemplateDestinationModuleView.TemplateType.TypeHotel) "${keyword}住哪里" else "${keyword}热门景点"
        // The trailing arrow icon appears only when navigation is enabled, matching the click
        // listener's first check.
        if (isShowMore) {
            mModuleTitleTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.drawable.ic_arrow_black_18_36), null)
        }else{
            mModuleTitleTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // The keyword occurrence inside the full title is colored by SpanUtils.getHighLight.
        val highLight: SpannableString = SpanUtils.getHighLight(context.resources.getColor(R.color.cFFBA19), keyword, rName, false)
        mModuleTitleTv?.setText(highLight)
    }

    /**
     * The mKeyword parameter shadows the field of the same name, so the field is assigned through
     * this.
     */
    fun updateContent(fm: FragmentManager, type: TemplateDestinationModuleView.TemplateType, datas: List<Any>, mKeyword: String){
        mType = type
        this.mKeyword = mKeyword
        // Two items disable navigation, while three or more enable it.
        isShowMore = datas.size >= 3
        // In hotel mode the first item must be a SearchResultModel or the cast throws, and the
        // city comes from that item alone.
        if (isShowMore && type == TemplateDestinationModuleView.TemplateType.TypeHotel){
            val data = datas[0] as SearchResultModel
            mCityName = data.cityName
            mCityId = data.city
        }
        // Runs after mType and isShowMore are set, because setModuleTitle reads both.
        setLayoutParams(datas)
        setModuleTitle(mKeyword)
        // A new adapter replaces any previous one on every call instead of updating it.
        mHotScenicAdapter = TemplateHotScenicAdapter(context)
        mHotScenicAdapter?.mKeyword = mKeyword
        mHotScenicAdapter?.mType = type
        mHotScenicAdapter?.mDatas = datas

        mViewPager?.adapter = mHotScenicAdapter
        mViewPager?.pageMargin = UIsUtils.dipToPx(8)
        // Keeps up to three pages on each side of the current one alive.
        mViewPager?.offscreenPageLimit = 3
    }

    fun setCityInfo(cityName: String, cityId: Long){

    }
}
