/*
 * Shows points of interest around a hotel as rows, or a single empty-state row when there is
 * nothing to show. addDatas fills one backing list with either PoiBean objects or one placeholder
 * string. getItemViewLayoutId and convert both branch on that item type, so the placeholder gets
 * its own layout and only a hint text. For real rows, convert binds name, subtitle, distance and
 * selection styling. It also wires two clicks: one opens a navigation dialog from the hotel to the
 * point, and one makes the row the single selected point and asks the host activity to show it on
 * the map.
 */
package com.beldavik.module.explore.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.beldavik.R
import com.beldavik.model.LocationBean
import com.beldavik.model.location.PoiBean
import com.beldavik.module.explore.activity.HotelAroundMapActivity
import com.beldavik.module.explore.event.PoiListRefreshEvent
import com.beldavik.module.member.widget.dialog.MapWayNaviDialog
import com.beldavik.util.CommonUtils
import com.beldavik.util.SenCheUtils
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

class HotelAroundOprationItemAdapter(context: Context) : SimpleBaseAdapter(context) {

    /**
     * Marker whose only role is being a String rather than a PoiBean; convert and
     * getItemViewLayoutId check the type, so its text is never displayed.
     */
    private var OPRATION_lIST_NO_DATA = "oprationb_list_no_data"

    /**
     * Holds either PoiBean rows or exactly one placeholder, never both, because addDatas clears it
     * before adding.
     */
    private var mList: MutableList<Any> = ArrayList()
    var context = context

    /**
     * Replaces every row. Null or empty input yields one placeholder row, so the list never
     * renders zero rows. The beans are added by reference, so isSelect flags changed elsewhere on
     * the same objects appear after the next refresh.
     */
    fun addDatas(data: List<PoiBean>?) {
        mList.clear()
        if (data == null || data.isEmpty()) {
            mList.add(OPRATION_lIST_NO_DATA)
        } else {
            mList.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        // Only the placeholder reaches this branch; it uses the empty layout, which has just the
        // hint view.
        if (item is String) {
            holder.setText(R.id.error_hint, "周边暂无此类目")
            return
        }
        // Any item that is not a String is treated as a PoiBean.
        val poiBean: PoiBean = item as PoiBean
        holder.setText(R.id.tv_name, poiBean.name)
        if (TextUtils.isEmpty(poiBean.secondLevelName)) {
            holder.setVisible(R.id.tv_two_name, false)
        } else {
            holder.setVisible(R.id.tv_two_name, true)
            holder.setText(R.id.tv_two_name, poiBean.secondLevelName)
        }

        // The distance is converted to Double, and CommonUtils turns it into the text inside the
        // formatted label.
        holder.setText(
            R.id.tv_distance,
            String.format("距酒店%s", CommonUtils.getDistance(poiBean.distance.toDouble()))
        )

        // A selected row gets the grey background and hides its divider; an unselected row
        // restores the white background and the divider.
        if (poiBean.isSelect) {
            holder.setBackgroundResource(R.id.contain_bg, R.color.cF8F8F8)
            holder.setVisible(R.id.bottom_line, false)
        } else {
            holder.setBackgroundResource(R.id.contain_bg, R.color.white)
            holder.setVisible(R.id.bottom_line, true)
        }

        // Builds a route from the hotel's coordinates to this point. mContext must be a
        // HotelAroundMapActivity for this cast, and poiBean.location must be non-null or the !!
        // throws.
        holder.setOnClickListener(R.id.tv_navigation, View.OnClickListener {
            if (!CommonUtils.isFastClick()) {
                val hotelAroundMapActivity = mContext as HotelAroundMapActivity
                val naviDialog = MapWayNaviDialog(mContext)
                val fromLocation = LocationBean()
                fromLocation.latitude = hotelAroundMapActivity.hotelLatLng.latitude
                fromLocation.longitude = hotelAroundMapActivity.hotelLatLng.longitude
                fromLocation.cityName = hotelAroundMapActivity.hotelLatLng.address
                val toLocation = LocationBean()
                toLocation.latitude = poiBean.location!!.lat
                toLocation.longitude = poiBean.location!!.lng
                toLocation.cityName = poiBean.name
                naviDialog.setData(fromLocation, toLocation, true)

                // Records the navigation click in two analytics systems, tagging the Umeng event
                // with the region and the tab name derived from firstLevel.
                SenCheUtils.appClickCustomize("酒店地图_点击导航")

                val umMap: MutableMap<String, String> =
                    HashMap()
                umMap["Region"] = "POI列表"
                umMap["Type"] = CommonUtils.getMapTabName(poiBean.firstLevel)
                MobclickAgent.onEvent(hotelAroundMapActivity, "HMap_MapNav.Click", umMap)
            }

        })

        // Tapping an already selected row does nothing, so repeated taps do not re-post events or
        // redraw.
        holder.setOnClickListener(R.id.contain_bg, View.OnClickListener {
            if (!poiBean.isSelect) {

                if (!CommonUtils.isFastClick()) {
                    // The clear event goes first. The fragment subscribes on the main thread, and
                    // this post is made from a click handler, so the fragment resets every bean's
                    // flag before the next line runs. That leaves exactly this bean selected.
                    EventBus.getDefault()
                        .post(PoiListRefreshEvent(PoiListRefreshEvent.POI_REFRESH_LIST_SHOW_CLEAR_SELECT))
                    poiBean.isSelect = true
                    notifyDataSetChanged()
                    // Only this path checks the context type; the navigation click casts without
                    // checking.
                    if (mContext is HotelAroundMapActivity) {
                        (mContext as HotelAroundMapActivity).showInfoWindowFromListAdapter(poiBean)
                    }

                }

            }
        })

    }

    override fun getContentItemCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any? {
        return mList.get(position)
    }

    /**
     * The layout follows the same type test as convert, so a placeholder is never bound with the
     * row layout.
     */
    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        if (item is String) {
            return R.layout.view_empty_data3
        }
        return R.layout.item_hotel_around_opration
    }

}
