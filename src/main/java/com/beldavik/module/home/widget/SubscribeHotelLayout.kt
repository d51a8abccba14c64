/*
 * Builds the hotel booking header: a whole-room versus hour-room switch, destination and nearby
 * entries, a check-in and check-out date strip, and a search button. updateUI is the central
 * refresh. It reads the last clicked search history from SearchZoneUtil and takes its time zone
 * and city name. setDate then re-derives the dates and the before-4 notice, and updateTopUI swaps
 * the tab groups. Dates are held both in mCheckIn/mCheckOut and in SearchZoneUtil's static
 * sCheckIn/sCheckOut, and the room type is held in the global CommonConstants.isHourRoom flag, so
 * other code reads the same values.
 */
package com.beldavik.module.home.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beldavik.R
import com.beldavik.constant.CommonConstants
import com.beldavik.model.FilterSortBean
import com.beldavik.model.SearchHistoryBean
import com.beldavik.module.explore.activity.HotSearchNewActivity
import com.beldavik.module.explore.activity.SearchResultActivity
import com.beldavik.module.explore.event.PriceReminderResultBean
import com.beldavik.module.explore.util.SearchZoneUtil
import com.beldavik.util.CommonUtils
import com.beldavik.util.CurrentCityManager
import com.beldavik.util.LyGlideUtils
import com.beldavik.util.SenCheUtils
import com.beldavik.util.TimeUtils
import com.beldavik.view.pricecalendar.hotel.HotelCalendarDialog
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

class SubscribeHotelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Views are looked up lazily, so each lookup runs only after init has inflated the layout into
     * this view; the !! turns a missing id into a crash on first use.
     */
    private val tvAllRoom by lazy {
        findViewById<TextView>(R.id.tv_all_room)!!
    }
    private val tvHoursRoom by lazy {
        findViewById<TextView>(R.id.tv_hours_room)!!
    }
    private val viewLocationLeft by lazy {
        findViewById<View>(R.id.view_location_left)!!
    }
    private val viewLocationRight by lazy {
        findViewById<View>(R.id.view_location_right)!!
    }
    private val viewDate by lazy { findViewById<View>(R.id.view_date)!! }
    private val tvSearch by lazy { findViewById<TextView>(R.id.tv_search)!! }
    private val ivSearch by lazy { findViewById<ImageView>(R.id.iv_search)!! }

    private val tvLocation by lazy {
        findViewById<TextView>(R.id.tv_location)!!
    }
    private val tvCheckInDate by lazy {
        findViewById<TextView>(R.id.tv_check_in_date)!!
    }
    private val tvLeaveDate by lazy {
        findViewById<TextView>(R.id.tv_leave_date)!!
    }
    private val tvCheckInDays by lazy {
        findViewById<TextView>(R.id.tv_check_in_days)!!
    }
    private val beforeTv by lazy { findViewById<TextView>(R.id.before_tv)!! }
    private val llBefore by lazy { findViewById<LinearLayout>(R.id.ll_before)!! }
    private val groupAllRoom by lazy {
        findViewById<View>(R.id.group_all_room)!!
    }
    private val groupHoursRoom by lazy {
        findViewById<View>(R.id.group_hours_room)!!
    }
    private val groupLeave by lazy {
        findViewById<View>(R.id.group_leave)!!
    }
    /**
     * Kotlin runs property initializers and init blocks in declaration order. These must stay
     * above init, otherwise they would overwrite what updateUI sets during construction, such as
     * mZone going back to 8 and the dates going back to empty.
     */
    private var mCheckIn: String = ""
    private var mCheckOut: String = ""
    /**
     * True while the current hour in mZone is before 4; dealTimeZone sets it and calculateDate
     * reads it to shorten the allowed window by one day.
     */
    private var isBefore: Boolean = false
    private var mZone: Int = 8
    private var searchHistoryBean: SearchHistoryBean? = null
    /**
     * Derived on each read: 1 only when mZone is 8, otherwise 0. It picks the notice string in
     * dealTimeZone and is passed to the calendar dialog.
     */
    private val mCountry: Int get() = if (mZone == 8) 1 else 0

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_subscibe_hotel, this, true)
        initView()
    }

    /**
     * 按酒店时区校正入离店日期
     */
    private fun adjustDate(
        arriveDate: String,
        leaveDate: String,
        hotelZone: Int
    ) {
        // The corrections are done by TimeUtils. The results are kept here for the date strip and
        // copied into SearchZoneUtil's static fields so other code sees the same dates.
        mCheckIn = TimeUtils.correctCheckInDateByTimeZone(arriveDate, hotelZone)
        mCheckOut = TimeUtils.correctCheckOutDateByTimeZone(leaveDate, hotelZone)
        SearchZoneUtil.sCheckIn =
                mCheckIn
        SearchZoneUtil.sCheckOut = mCheckOut
    }

    /**
     * 计算入住离店日期，起始于当前日期和当前时间对应的日期
     */
    private fun calculateDate() {
        val tZone = mZone
        val currTime = Calendar.getInstance(TimeUtils.getTimeZone(tZone))
        val maxTime = Calendar.getInstance(TimeUtils.getTimeZone(tZone))
        // The upper bound is now plus 29 days, or 28 when isBefore is set. Example: at 10:00 on
        // the 1st of a 31-day month with isBefore false, a check-in parsed to any time after 10:00
        // on the 30th is too far.
        maxTime.add(Calendar.DATE, if (isBefore) 28 else 29)
        val arriveTime = Calendar.getInstance(TimeUtils.getTimeZone(tZone))
        arriveTime.timeInMillis =
                TimeUtils.string2Millis(mCheckIn, TimeUtils.YMR_FORMAT, tZone)
        // An out-of-range check-in is replaced by today and tomorrow in the zone, and setDate then
        // rebuilds the strip and the notice; within range nothing changes.
        if (arriveTime.after(maxTime)) {
            SearchZoneUtil.sCheckIn = TimeUtils.millis2String(
                currTime.timeInMillis,
                SimpleDateFormat("yyyy-MM-dd"), tZone
            )
            // currTime moves forward only after the check-in string has been taken from it, so
            // check-out is the following day.
            currTime.add(Calendar.DATE, 1)
            SearchZoneUtil.sCheckOut = TimeUtils.millis2String(
                currTime.timeInMillis,
                SimpleDateFormat("yyyy-MM-dd"), tZone
            )
            setDate()
        }
    }

    /**
     *  判断当前是否在凌晨4点之前
     */
    private fun dealTimeZone() {
        val beforeTime =
            Calendar.getInstance(TimeUtils.getTimeZone(mZone))
        val hour = beforeTime.get(Calendar.HOUR_OF_DAY)
        // Before 4 a.m. the stay still counts toward the previous night, so the Calendar is rolled
        // back 24 hours and that date is shown. Example: 02:30 on day 5 of month index 2 shows
        // month 3, day 4, because MONTH is zero-based and needs + 1.
        if (hour < 4) {
            beforeTime.add(Calendar.HOUR_OF_DAY, -24)
            val beDate = if (mCountry == 1) {//国内
                String.format(
                    resources.getString(R.string.live_before_four),
                    beforeTime.get(Calendar.MONTH) + 1,
                    beforeTime.get(Calendar.DAY_OF_MONTH)
                )
            } else {//国外
                String.format(
                    resources.getString(R.string.live_hotel_before_four),
                    beforeTime.get(Calendar.MONTH) + 1,
                    beforeTime.get(Calendar.DAY_OF_MONTH)
                )
            }
            isBefore = true
            beforeTv.text = beDate
            llBefore.visibility = View.VISIBLE
        } else {
            // The reset branch clears the text and hides the row with GONE so it takes no space.
            isBefore = false
            beforeTv.text = ""
            llBefore.visibility = View.GONE
        }
    }

    private fun initView() {
        // Each tab writes the global flag first because updateTopUI reads it back through
        // isHourRoom.
        tvAllRoom.setOnClickListener {
            setHourRoom(false)
            updateTopUI()
        }
        tvHoursRoom.setOnClickListener {
            setHourRoom(true)
            updateTopUI()
        }
        viewLocationLeft.setOnClickListener {
            HotSearchNewActivity.startActivityToNewHot(
                context,
                SearchZoneUtil.getInstance().headViewArriveDate,
                SearchZoneUtil.getInstance().headViewLeaveDate
            )
            SenCheUtils.appClickCustomize(
                "酒店",
                "-",
                "预订tab",
                "切换目的地"
            )
        }
        viewLocationRight.setOnClickListener {
            //保存附近数据
            saveNearByData()
            // 当前城市id为0时跳转到搜索页面，否则搜索当前定位城市
            if (CurrentCityManager.getInstance().cityId == 0) {
                HotSearchNewActivity.startActivityToNewHot(
                    context,
                    SearchZoneUtil.getInstance().headViewArriveDate,
                    SearchZoneUtil.getInstance().headViewLeaveDate
                )
            } else {
                // The nearby search sorts by code 2 with the distance-first label and uses the
                // located city's id, name and time zone.
                val filterSortBean = FilterSortBean()
                filterSortBean.code = 2
                filterSortBean.name = "距离优先"
                SearchResultActivity.startActivityToSearchResult(
                    context,
                    SearchZoneUtil.getInstance().headViewArriveDate,
                    SearchZoneUtil.getInstance().headViewLeaveDate,
                    2,
                    CurrentCityManager.getInstance().cityId.toString(),
                    CurrentCityManager.getInstance().cityName,
                    filterSortBean,
                    CurrentCityManager.getInstance().timeZone
                )
            }
            SenCheUtils.appClickCustomize(
                "酒店",
                "-",
                "预订tab",
                "搜附近"
            )
        }

        viewDate.setOnClickListener {
            SenCheUtils.appClickCustomize(
                "预订_点击入离日期"
            )
            // The analytics event carries the current check-in and check-out strings as
            // parameters.
            var map: HashMap<String, String> = HashMap<String, String>()
            map["Checkin"] = mCheckIn
            map["Checkout"] = mCheckOut
            MobclickAgent.onEvent(context, "HotelDetail_Date.Click", map)
            this.jumpToSelectDate()
        }
        tvSearch.setOnClickListener {
            //搜索
            startSearchResultActivity()
        }
        ivSearch.setOnClickListener {
            //搜索
            startSearchResultActivity()
        }
        updateUI()
    }

    private fun isHourRoom() = CommonConstants.isHourRoom

    /**
     * The dialog receives the dates, zone and mCountry. When it reports a choice, updateUI
     * re-reads the stored history and redraws, so the strip reflects new dates only as far as
     * SearchZoneUtil's head-view dates, which setDate reads, have changed.
     */
    private fun jumpToSelectDate() {
        val calendarDialog =
            HotelCalendarDialog(context, isHourRoom())
        calendarDialog.setData(mCheckIn, mCheckOut, mZone, mCountry)
        calendarDialog.setCalendarOptListener { _: PriceReminderResultBean ->
            updateUI()
        }
    }

    /**
     * 保存附近信息
     */
    private fun saveNearByData() {
        // A nearby entry is saved to click history only when a located city exists, meaning its id
        // is not 0 and its name is not empty.
        if (CurrentCityManager.getInstance().cityId != 0 && !TextUtils.isEmpty(
                CurrentCityManager.getInstance().cityName
            )
        ) {
            val searchHistoryBean = SearchHistoryBean.nearbyBean()
            //保存数据
            SearchZoneUtil.putClickHistory(searchHistoryBean)
        }
    }

    private fun selectAllRoom() {
        groupAllRoom.visibility = View.VISIBLE
        groupHoursRoom.visibility = View.GONE
        groupLeave.visibility = View.VISIBLE
    }

    private fun selectHoursRoom() {
        groupHoursRoom.visibility = View.VISIBLE
        groupAllRoom.visibility = View.GONE
        groupLeave.visibility = View.GONE
    }

    private fun setHourRoom(value: Boolean) {
        // This is a global flag shared with other code; this class keeps no copy of its own.
        CommonConstants.isHourRoom = value
    }

    /**
     * Sorts by code 1. When no history bean is loaded, a fixed city id, name and zone are used
     * instead.
     */
    private fun startSearchResultActivity() {
        val filterSortBean = FilterSortBean()
        filterSortBean.code = 1
        filterSortBean.name = "综合排序"
        SearchResultActivity.startActivityToSearchResult(
            context,
            SearchZoneUtil.getInstance().headViewArriveDate,
            SearchZoneUtil.getInstance().headViewLeaveDate,
            2,
            searchHistoryBean?.cityId?.toString() ?: "3",
            searchHistoryBean?.cityName ?: "丽江",
            filterSortBean,
            searchHistoryBean?.timeZone ?: 8
        )
    }

    /**
     * 更新日期视图
     */
    private fun updateDateView() {
        // Each date string is parsed in mZone and shown as month/day, with + 1 because MONTH is
        // zero-based. The night count comes from CommonUtils.daysDistance on the same two parsed
        // times.
        val tZone = mZone

        val currTime =
            Calendar.getInstance(TimeUtils.getTimeZone(tZone))
        currTime.timeInMillis = TimeUtils.string2Millis(
            mCheckIn,
            TimeUtils.YMR_FORMAT, tZone
        )
        val checkInFmt = context.getString(
            R.string.date_pick_month_day_format,
            currTime.get(Calendar.MONTH) + 1, currTime.get(Calendar.DAY_OF_MONTH)
        )

        currTime.timeInMillis = TimeUtils.string2Millis(
            mCheckOut,
            TimeUtils.YMR_FORMAT, tZone
        )
        val checkOutFmt = context.getString(
            R.string.date_pick_month_day_format,
            currTime.get(Calendar.MONTH) + 1,
            currTime.get(Calendar.DAY_OF_MONTH)
        )
        val days = CommonUtils.daysDistance(
            TimeUtils.string2Millis(
                mCheckIn,
                TimeUtils.YMR_FORMAT, tZone
            ),
            TimeUtils.string2Millis(
                mCheckOut, TimeUtils.YMR_FORMAT, tZone
            )
        ).toInt()

        val daysFmt = context.getString(R.string.date_pick_days, days)
        tvCheckInDate.text = checkInFmt
        tvLeaveDate.text = checkOutFmt
        tvCheckInDays.text = daysFmt
    }

    /**
     * Only the hour-room mode re-checks the date window. calculateDate reads isBefore, so
     * dealTimeZone must run first through setDate, as updateUI does; on tab clicks the value from
     * the last setDate is used.
     */
    private fun updateTopUI() {
        if (isHourRoom()) {
            selectHoursRoom()
            calculateDate()
        } else {
            selectAllRoom()
        }
    }

    /**
     * Order matters here. adjustDate fills mCheckIn/mCheckOut before updateDateView parses them,
     * and dealTimeZone then refreshes isBefore for later calculateDate calls.
     */
    fun setDate() {
        adjustDate(
            SearchZoneUtil.getInstance().headViewArriveDate,
            SearchZoneUtil.getInstance().headViewLeaveDate,
            mZone
        )
        updateDateView()
        dealTimeZone()
    }

    /**
     * A non-empty URL shows the image button, loaded through LyGlideUtils with a rounded drawable.
     * INVISIBLE rather than GONE keeps the hidden button's space, so the layout does not shift. A
     * null or empty URL falls back to the text button.
     */
    fun updateSearchButtonUI(imgUrl: String?) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ivSearch.visibility = View.VISIBLE
            tvSearch.visibility = View.INVISIBLE
            imgUrl?.let {
                LyGlideUtils.load(it, ivSearch, R.drawable.shape_ffd919_corner_100)
            }
        } else {
            ivSearch.visibility = View.INVISIBLE
            tvSearch.visibility = View.VISIBLE
        }
    }

    /**
     * Without a history bean, mZone and the location text keep their previous values, and the date
     * logic runs in that zone.
     */
    fun updateUI() {
        searchHistoryBean = SearchZoneUtil.getClickSearchHistoryBean()
        searchHistoryBean?.let {
            mZone = it.timeZone
            tvLocation.text = it.cityName
        }
        setDate()
        updateTopUI()
    }
}
