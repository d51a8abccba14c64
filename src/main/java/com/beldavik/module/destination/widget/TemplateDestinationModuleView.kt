/*
 * Shows one section of a destination page: a title above a vertical RecyclerView fed by
 * TemplateDestinationModuleAdapter. Construction runs init(), which inflates the layout, wires the
 * list and sets a click listener on the title. The section stays empty until updateData supplies
 * the type, keyword and items. From these, updateData decides whether "more" is enabled, builds
 * the highlighted title and hands the items to the adapter. When "more" is enabled, tapping the
 * title opens a category screen through AType.activityController, using a PlayDestCategory built
 * from the keyword and type.
 */
package com.beldavik.module.destination.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beldavik.R
import com.beldavik.adapter.DividerItemDecoration
import com.beldavik.model.PlayDestCategory
import com.beldavik.module.destination.adapter.TemplateDestinationModuleAdapter
import com.beldavik.module.destination.helper.AType
import com.beldavik.util.CommonUtils
import com.beldavik.util.SpanUtils

/**
 * 模版组件_目的地模块列表_景点、酒店、日游线路、热售门票、目的地
 */
class TemplateDestinationModuleView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private var mRecyclerView: RecyclerView? = null
    private var mModuleTitleTv: TextView? = null
    /**
     * Cleared and refilled by updateData. The adapter holds this same instance.
     */
    private var mList: ArrayList<Any> = arrayListOf()
    private var mModuleAdapter: TemplateDestinationModuleAdapter? = null
    /**
     * The type is TypeDestination until updateData sets it, so the title click does nothing before
     * then.
     */
    private var mModuleType: TemplateType? = TemplateType.TypeDestination
    /**
     * Used both for highlighting the title and as the search text in the click filter.
     */
    private var mKeyworkds = ""
    /**
     * Controls both the title arrow and whether a click does anything. updateData sets it from the
     * item count, and setModuleTitle forces it to false for TypeDestination.
     */
    private var isShowMore: Boolean = true

    private fun init() {
        // Because attachToRoot is true, the inflated children are added to this LinearLayout. That
        // is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_destination_module, this, true)
        mRecyclerView = findViewById(R.id.recycler_view)
        mModuleTitleTv = findViewById(R.id.module_title_tv)
        mModuleAdapter = TemplateDestinationModuleAdapter(context)
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mRecyclerView?.adapter = mModuleAdapter
        mRecyclerView?.addItemDecoration(DividerItemDecoration(context, 1))
        mModuleTitleTv?.setOnClickListener {
            if (!isShowMore) {
                return@setOnClickListener
            }
            // If CommonUtils.isFastClick() returns true, the click is dropped.
            if (CommonUtils.isFastClick()) {
                return@setOnClickListener
            }
            val filter = PlayDestCategory()
            filter.searchText = mKeyworkds
            // Each handled type sets searchType and labelName on the filter. Every type except
            // TypeHotel also sets labelId.
            when (mModuleType) {
                TemplateType.TypePosition -> {
                    val type = AType.PREDEST_PLACE
                    filter.labelId = AType.SCENIC
                    filter.searchType = type
                    filter.labelName = "景点"
                    // The cast needs this view to be hosted in a FragmentActivity. Any other
                    // context throws ClassCastException.
                    AType.activityController(context as FragmentActivity, type, filter, AType.DEST_CONS)
                }
                TemplateType.TypeHotel -> {
                    val type = AType.PREDEST_HOTEL
                    filter.searchType = type
                    filter.labelName = "酒店"
                    AType.activityController(context as FragmentActivity, AType.PREDEST_DAY_TRIP, filter, AType.DEST_CONS)
                }
                TemplateType.TypeDayTour -> {
                    val type = AType.PREDEST_DAY_TRIP
                    filter.labelId = AType.DAYTRIPS
                    filter.searchType = type
                    filter.labelName = "日游"
                    AType.activityController(context as FragmentActivity, type, filter, AType.DEST_CONS)
                }
                TemplateType.TypeTicket -> {
                    val type = AType.PREDEST_TICKETS
                    filter.labelId = AType.TICKET
                    filter.searchType = type
                    filter.labelName = "门票"
                    AType.activityController(context as FragmentActivity, type, filter, AType.DEST_CONS)
                }
                else -> {

                }
            }
        }
    }

    /**
     * The keyword prefix survives only for TypeDayTour and TypeTicket, because they append to text
     * while the other types replace it. For example, with keyword "Rome" and isDestination true,
     * TypeDayTour gives "Rome日游线路", but TypePosition gives just "景点".
     */
    private fun setModuleTitle(isDestination: Boolean) {
        var text = ""
        if (isDestination) {
            text += mKeyworkds
        }
        when (mModuleType) {
            TemplateType.TypePosition -> {
                text = "景点"
            }
            TemplateType.TypeHotel -> {
                text = "酒店"
            }
            TemplateType.TypeDayTour -> {
                text += "日游线路"
            }
            TemplateType.TypeTicket -> {
                text += "热售门票"
            }
            TemplateType.TypeDestination -> {
                // Overrides the count-based value set in updateData, so a destination section
                // never shows the arrow and ignores clicks.
                isShowMore = false
                text = "目的地"
            }
            else -> {

            }
        }
        if (isShowMore) {
            // The arrow is set as the right-hand compound drawable, only when "more" is enabled.
            mModuleTitleTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_arrow_black_18_36), null)
        } else {
            mModuleTitleTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // The keyword, the title and the color cFFBA19 go to SpanUtils.getHighLight, and its
        // result becomes the title text.
        val builder = SpanUtils.getHighLight(resources.getColor(R.color.cFFBA19), mKeyworkds, text, false)
        mModuleTitleTv?.text = builder
    }

    fun updateData(type: TemplateType, keywords: String = "", datas: List<Any>, isDestinationType: Boolean = false) {
        mModuleType = type
        mKeyworkds = keywords
        // This must run before setModuleTitle, which reads the flag and may set it to false. For
        // example, two items give false, so no arrow appears and clicks are ignored.
        isShowMore = datas.size >= 3
        setModuleTitle(isDestinationType)
        // The items are copied into mList, so the caller's list itself is not kept.
        mList.clear()
        mList.addAll(datas)
        mModuleAdapter?.mType = type
        mModuleAdapter?.mKeyword = mKeyworkds
        // The adapter gets the shared mList instance, after its type and keyword have been set.
        mModuleAdapter?.datas = mList
    }

    init {
        // The property initializers above run before this block, so init() sees all fields already
        // set.
        init()
    }

    enum class TemplateType {
        /**
         * The default type. It is the only one for which setModuleTitle always turns "more" off.
         */
        TypeDestination,
        TypePosition,
        TypeHotel,
        TypeDayTour,
        TypeTicket
    }

}
