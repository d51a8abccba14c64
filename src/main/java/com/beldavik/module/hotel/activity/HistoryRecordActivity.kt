/*
 * Shows the user's hotel browsing history as a paged list grouped under per-day headers, lets them
 * clear it after confirmation, and opens a hotel's detail page on tap. Requests go through
 * HistoryRecordPresenter, which answers through the IHistoryRecordView callbacks such as
 * onGetHistoryRecordList, onGetClearResult, onCompleted and onError. lastHistoryRecordBean is the
 * paging cursor shared by every path: doBusiness sets it to null for a first load, onRefresh
 * replaces it with a new bean, and each non-empty page stores its last record so onLoadMore can
 * continue from that record's incId. The isRefresh and isLoadMore flags decide which progress
 * indicator appears, and they are reset when a call completes or fails.
 */
package com.beldavik.module.hotel.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.beldavik.R
import com.beldavik.base.MvpBaseActivity
import com.beldavik.model.HistoryRecordBean
import com.beldavik.model.HistoryRecordBodyBean
import com.beldavik.module.app.MainActivity
import com.beldavik.module.app.event.ShowHomeTabEvent
import com.beldavik.module.explore.activity.HotelDetailActivity
import com.beldavik.module.explore.adapter.HistoryRecordAdapter
import com.beldavik.module.explore.event.CalendarChangeEvent
import com.beldavik.module.hotel.presenter.HistoryRecordPresenter
import com.beldavik.module.hotel.view.IHistoryRecordView
import com.beldavik.util.ActivityUtils
import com.beldavik.util.SizeUtils
import com.beldavik.util.TimeUtils
import com.beldavik.util.ToastUtils
import com.beldavik.util.sensors.SensorsUtils
import com.beldavik.view.NormalDecoration
import com.beldavik.view.UIsUtils
import com.beldavik.view.dialog.ConfirmDialog
import com.beldavik.view.titlebar.CommonTitleBar
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus

class HistoryRecordActivity : MvpBaseActivity<IHistoryRecordView, HistoryRecordPresenter>(),
    IHistoryRecordView, SuperRecyclerView.LoadingListener {

    /**
     * Assigned in initView; every later method assumes initView has already run.
     */
    private lateinit var historyResultRlv: SuperRecyclerView

    private var isRefresh = false
    private var isLoadMore = false
    /**
     * Paging cursor. Null means the first load; otherwise its incId is the start point for the
     * next page and decides whether a response replaces the list or appends to it.
     */
    var lastHistoryRecordBean: HistoryRecordBean? = null
    /**
     * Holds only the most recently received page, because onGetHistoryRecordList replaces it each
     * time rather than adding to it.
     */
    var mDataList: MutableList<HistoryRecordBodyBean> = mutableListOf()
    var adapter: HistoryRecordAdapter? = null
    /**
     * Used for the empty state and compared in reloadData against the error image's tag.
     */
    val history_nodata_drawable: Int = R.drawable.ic_broser_history_nodata

    override fun createPresenter(): HistoryRecordPresenter {
        return HistoryRecordPresenter(this)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_historyrecord_list
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        historyResultRlv = findViewById(R.id.history_result_rlv)!!
        initTitleBarStatus()
        initAdapter()

        SensorsUtils.appClick("浏览历史", "查看详情")
    }

    override fun doBusiness() {
        // Resetting the cursor makes showProgress use the full-page loading state and makes the
        // response clear any earlier rows.
        lastHistoryRecordBean = null
        doReq()
    }

    companion object {
        /**
         * Page size for every history request. It is a mutable companion field, so it is shared by
         * all instances.
         */
        var ps = 10
         fun start(context: Context) {
            val intent = Intent(context, HistoryRecordActivity::class.java)
            context.startActivity(intent)
        }
    }
    fun initTitleBarStatus() {
        titleBar.setCenterTextView("浏览历史");
        titleBar.setRightTextView("清空");
        // The clear button stays hidden until a response brings at least one record.
        titleBar.getRightTextView().setVisibility(View.GONE);
        titleBar.getRightTextView().setOnClickListener {
            MobclickAgent.onEvent(currentActivity, "MyHistory_Delete.Click")
            SensorsUtils.appClick("浏览历史", "清空")
            doDel()
        }

        titleBar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_TEXT || action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
    }

    fun doDel() {
        val dialog = ConfirmDialog(this)
        dialog.setMessage("清空后无法恢复，确定清空吗？")
        // The confirm-labelled button is wired through setNoOnclickListener, and that is the
        // button that runs the clear request; the cancel button only logs.
        dialog.setNoOnclickListener("确定") {
            SensorsUtils.appClick("浏览历史", "确认清空")
            presenter.getClearBrowsHotelHistoryList()
        }

        dialog.setYesOnclickListener("取消") {
            SensorsUtils.appClick("浏览历史", "取消清空")
        }
        dialog.show()
    }

    fun doReq() {
        // A cursor of 0 requests the first page.
        presenter.getHotelHistoryList(0L,ps)
    }

    fun initAdapter() {
        historyResultRlv.setLoadMoreEnabled(true)
        historyResultRlv.setLoadingListener(this)
        adapter = HistoryRecordAdapter(this)
        val decoration: NormalDecoration = object : NormalDecoration() {

            override fun getExactHeaderName(position: Int): String? {
                // Returning null when the adapter has no content rows means no day header is drawn
                // over an empty list.
                return if (this@HistoryRecordActivity.adapter?.getContentItemCount()!! <= 0) {
                    null
                } else this@HistoryRecordActivity.adapter?.getHeaderName(position)
            }
        }
        decoration.setHeaderContentColor(ContextCompat.getColor(this, R.color.cFFF3F3F3))
        decoration.setTextPaddingLeft(SizeUtils.dp2px(16f))
        decoration.setTextColor(ContextCompat.getColor(this, R.color.cAAAAAA))
        decoration.setTextSize(UIsUtils.dipToPx(12))
        val linearLayoutManager = LinearLayoutManager(this)
        historyResultRlv.addItemDecoration(decoration)
        historyResultRlv.setLayoutManager(linearLayoutManager)
        historyResultRlv.setAdapter(adapter)
        adapter?.let {
            adapter!!.setOnHistoryItemClickListener(object :
                HistoryRecordAdapter.OnHistoryItemClickListener {
                override fun onItemClick(
                    result: HistoryRecordBodyBean
                ) {
                    MobclickAgent.onEvent(currentActivity, "MyHistory_Hotel.Click")
                    val event = CalendarChangeEvent()
                    val inDate = result.checkInDate
                    val outDate = result.checkOutDate
                    // The calendar event is posted only when both dates are present, but the
                    // detail page opens either way.
                    if (inDate != null && outDate != null) {
                        event.mCheckInDate = inDate
                        event.mCheckOutDate = outDate
                        EventBus.getDefault().post(event)
                    }
                    HotelDetailActivity.startActivity(
                        currentActivity,
                        result.id,
                        result.checkInDate,
                        result.checkOutDate
                    )
                }
            })
        }

    }

    override fun onGetHistoryRecordList(beanList: List<HistoryRecordBean>) {
        // Today's date is formatted with the same pattern as each record's browsing time, so a
        // plain string comparison can detect same-day records.
        val nowCYMRStr = TimeUtils.getNowString(TimeUtils.CYMR_FORMAT)
        historyResultRlv.completeRefresh()
        historyResultRlv.completeLoadMore()
        if (isRefresh) {
            SensorsUtils.pageRefresh(
                ActivityUtils.getActivityName(HistoryRecordActivity::class.java),
                beanList.size
            )
        }
        if (!beanList.isEmpty()) {
            titleBar.getRightTextView().setVisibility(View.VISIBLE)
            // The list is cleared, not appended to, when the cursor is null or its incId is zero
            // or less, as on a first load or a refresh.
            if (lastHistoryRecordBean == null || lastHistoryRecordBean!!.incId!!.toLong() <= 0) {
                adapter?.clearDataList()
            }
            // The last record becomes the cursor before the records are filtered, so paging
            // continues even if some records have no hotel attached.
            lastHistoryRecordBean = beanList[beanList.size - 1]
            val mDataList: MutableList<HistoryRecordBodyBean> =
                ArrayList<HistoryRecordBodyBean>()
            for (i in beanList.indices) {
                val bodyBean = beanList[i]
                var timeStr =
                    TimeUtils.millis2String(bodyBean.lastBrowsingTime, TimeUtils.CYMR_FORMAT)!!
                // Example: a record browsed earlier today formats to the same string as nowCYMRStr
                // and gets the header "今天". A record from another day keeps its formatted date as
                // the header.
                if (nowCYMRStr.compareTo(timeStr) == 0) {
                    timeStr = "今天"
                }
                val mHotelBean =
                    bodyBean.hotelResult
                // Records without a hotelResult are skipped. Each remaining hotel takes the
                // record's stay dates and its day label as its header.
                if (null != mHotelBean) {
                    mHotelBean.checkInDate = bodyBean.checkInDate
                    mHotelBean.checkOutDate = bodyBean.checkOutDate
                    mHotelBean.headerName = timeStr
                    mDataList.add(mHotelBean)
                }
            }
            this.mDataList = mDataList
            adapter?.appendData(mDataList)
        } else if (lastHistoryRecordBean == null || lastHistoryRecordBean!!.incId!!.toLong() <= 0) {
            titleBar.getRightTextView().setVisibility(View.GONE)
            adapter?.clearDataList()
            mRootView.showNoData(history_nodata_drawable, R.drawable.shape_fff4bf_round_100,
                "去首页看看", "还没有浏览历史呢",
                ContextCompat.getColor(this, R.color.c555555)
            )
        } else {
            historyResultRlv.setNoMore(true)
        }
    }

    /**
     * After a clear, the same empty state is shown, but with a different button shape and text
     * colour.
     */
    override fun onGetClearResult() {
        titleBar.getRightTextView().setVisibility(View.GONE)
        adapter?.clearDataList()
        mRootView.showNoData(history_nodata_drawable, R.drawable.shape_ffc824_round_100,
            "去首页看看", "还没有浏览历史呢",
            ContextCompat.getColor(this, R.color.c333333)
        )
    }

    //刷新分页
    override fun onRefresh() {
        isRefresh = true
        // A non-null cursor keeps showProgress from showing the full-page loading state during a
        // pull-to-refresh.
        lastHistoryRecordBean = HistoryRecordBean()
        doReq()
    }

    override fun onLoadMore() {
        isLoadMore = true
        // If there is no cursor yet, no request is sent.
        if (lastHistoryRecordBean != null) {
            presenter.getHotelHistoryList(lastHistoryRecordBean!!.incId!!.toLong(),ps)
        }
    }

    override fun showProgress(callType: Int) {
        // A null cursor means a first load, so the page-level loading view is shown. Refresh and
        // load-more already show the list's own indicator, so the HUD is suppressed for them.
        if (lastHistoryRecordBean == null) {
            loading()
        } else {
            if (!isRefresh && !isLoadMore) {
                showProgressHUD(callType)
            }
        }
    }

    override fun onCompleted(callType: Int) {
        isRefresh = false
        isLoadMore = false
        loadComplete()
        dismissProgressHUD(callType)
    }

    override fun onError(e: Throwable?, callType: Int) {
        isRefresh = false
        isLoadMore = false
        // For callType 2, the error is shown as a toast and the current content is kept. Any other
        // failure hides the clear button and shows the load-error state.
        when (callType) {
            2 -> {
                dismissProgressHUD(callType)
                ToastUtils.showShort(e?.message)
            }
            else -> {
                titleBar.getRightTextView().setVisibility(View.GONE)
                loadError(e)
            }
        }
    }

    //空页面去逛逛按钮监听
    override fun reloadData() {
        super.reloadData()
        // The navigation runs only when the error image's tag equals the no-history drawable id.
        // It then switches the home screen to tab 1 and returns to MainActivity.
        if (mRootView.netErrorIv != null && mRootView.netErrorIv.tag == history_nodata_drawable) {
            EventBus.getDefault().post(ShowHomeTabEvent(1))
            ActivityUtils.finishToActivity(MainActivity::class.java, false)
        }
    }

    override fun onWidgetClick(view: View?) {

    }


}
