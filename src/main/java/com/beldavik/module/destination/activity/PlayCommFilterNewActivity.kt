/*
 * Shows a paged, filterable result list for one destination category and opens a detail screen
 * when an item is tapped. The category comes in as a serialized PlayDestCategory: initData
 * restores it, initView binds the views and builds the title, filter bar and adapter, and
 * doBusiness requests page one. doRequest picks one of four presenter calls from the category code
 * that AType returns, and each of the three list callbacks passes its results to doRespone, which
 * fills the adapter and moves pageNum forward. Filter tabs open one shared PlayCommFilterPop, and
 * a FilterEvent from EventBus retitles the tapped tab and reloads from page one. Leaving the
 * screen clears the companion price cache and the PlaySearchHelper selection.
 */
package com.beldavik.module.destination.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beldavik.R
import com.beldavik.base.MvpBaseActivity
import com.beldavik.model.BaseSearchResult
import com.beldavik.model.FilterPriceBean
import com.beldavik.model.PlayDestCategory
import com.beldavik.model.PlayFilterBean
import com.beldavik.model.SearchResultModel
import com.beldavik.model.event.FilterEvent
import com.beldavik.model.play.PlayBaseSearchResult
import com.beldavik.model.play.PlaySearchProductBean
import com.beldavik.model.play.PlaySouvenirBean
import com.beldavik.module.destination.adapter.PlayCommFilterNewAdapter
import com.beldavik.module.destination.helper.AType
import com.beldavik.module.destination.helper.PlaySearchHelper
import com.beldavik.module.destination.presenter.PlayCommFilterNewPresenter
import com.beldavik.module.destination.view.IPlayCommFilterNewView
import com.beldavik.module.destination.widget.PlayFilterView
import com.beldavik.module.destination.widget.pop.PlayCommFilterPop
import com.beldavik.module.explore.util.SearchZoneUtil
import com.beldavik.util.ActivityUtils
import com.beldavik.util.CommonUtils
import com.beldavik.util.EventBusUtils
import com.beldavik.util.LogUtils
import com.beldavik.util.ToastUtils
import com.beldavik.util.sensors.SensorsUtils
import com.beldavik.view.RefreshLayout

import org.greenrobot.eventbus.Subscribe

/**
 * 通用的 分类 二级页面 景点，美食，酒店 交通 特色体验
 */
class PlayCommFilterNewActivity :
     MvpBaseActivity<IPlayCommFilterNewView, PlayCommFilterNewPresenter>(),
    IPlayCommFilterNewView, RefreshLayout.OnRefreshLoadMoreListener {
    private lateinit var backIv: ImageView
    private lateinit var searchContentTv: TextView
    private lateinit var filterView: PlayFilterView
    private lateinit var delifoodRlv: RefreshLayout
    private lateinit var rlError: RelativeLayout

    /**
     * Created in initAdatper with the category's searchType, so it must be built after
     * mCurrentCategory has been restored.
     */
    var mAdapter: PlayCommFilterNewAdapter? = null
    private var isRefresh: Boolean = false
    /**
     * Next page to request, starting at 1. doRespone increments it only after a successful page,
     * so onLoadMore asks for the following page and a failed load retries the same one.
     */
    private var pageNum = 1

    /**
     * Lets showProgress show the full-screen loading state only for the first request. Later
     * refreshes and pages use only the refresh layout's own indicators.
     */
    private var isInit = true

    /**
     * Index of the filter tab tapped last. The popup's dismiss listener and onFilterEvent both use
     * it to update that tab.
     */
    private  var mIndex :Int= 0
    /**
     * Non-empty once filter tabs are built, which makes initFilterDATA return early on later
     * responses so the bar is built only once.
     */
    private var mPersonalizedFilters:List<PlayFilterBean> = ArrayList()
    /**
     * Default when no saved state exists. It is the same object later passed to the popup's
     * setData and read by doRequest.
     */
    private var mCurrentCategory: PlayDestCategory = PlayDestCategory()
    /**
     * Category label set by initTitle. It is also part of the search hint and the sensors page
     * name, and stays empty for an unmatched searchType.
     */
    var labels = ""

    //售价
    private var mFilterPriceBean: PlayBaseSearchResult.PlaySearchPriceBean? = null

    /**
     * Wires the list. The refresh layout calls back into onRefresh and onLoadMore, and item taps
     * open a detail screen for the item's id.
     */
    private fun initAdatper() {
        mAdapter = PlayCommFilterNewAdapter(this, mCurrentCategory.searchType)
        delifoodRlv.setOnRefreshLoadMoreListener(this)
        delifoodRlv.setLayoutManager(LinearLayoutManager(this))
        delifoodRlv.setAdapter(mAdapter)
        delifoodRlv.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        mAdapter?.commonFilterItemListener = object : PlayCommFilterNewAdapter.CommonFilterItemListener {
            override fun onItemClick(item: Any?) {
                // Taps that CommonUtils counts as too fast are ignored. Item types other than the
                // two checked below do nothing.
                if (!CommonUtils.isFastClick()) {
                    if(item is PlaySearchProductBean){
                        val destCategory = PlayDestCategory()
                        destCategory.commonId =  item.id

                        // Closes any open DestinationSearchResultActivity before opening the
                        // detail screen, which is chosen by the current searchType.
                        ActivityUtils.finishActivity(DestinationSearchResultActivity::class.java)
                        AType.getUnDestTypeActivity(mActivity, mCurrentCategory.searchType, destCategory)
                        return
                    }
                    if(item is SearchResultModel){
                        val destCategory = PlayDestCategory()
                        // Items with an empty id are ignored. A non-numeric id makes String.toLong
                        // throw NumberFormatException.
                        if (!TextUtils.isEmpty(item.getId())) {
                            var id = item.id
                            destCategory.commonId =id.toLong()
                            ActivityUtils.finishActivity(DestinationSearchResultActivity::class.java)
                            AType.getUnDestTypeActivity(mActivity, mCurrentCategory.searchType, destCategory)
                        }
                        return
                    }

                }
            }
        }


    }

    /**
     * Category codes 3 and 4 are the hotel and souvenir requests in doRequest, and they start with
     * the filter bar hidden. initFilterDATA may show it again later.
     */
    private fun initFilterView() {
        when (AType.getCatagloryByType(mCurrentCategory.searchType)) {
            3, 4 -> filterView.setVisibility(View.GONE)
            else -> filterView.setVisibility(View.VISIBLE)
        }
    }

    private fun initTitle() {
        when (mCurrentCategory.searchType) {
            AType.PREDEST_SHOPPING -> labels = "购物好去处"
            AType.PREDEST_FOOD -> labels = "餐厅"
            AType.PREDEST_PLACE -> labels = "景点"
            AType.PREDEST_DAY_TRIP -> labels = "日游"
            AType.PREDEST_TICKETS -> labels = "门票"
            AType.PREDEST_HOTEL -> labels = "酒店"
            AType.PREDEST_SOUVENIR -> labels = "伴手礼"
            AType.PREDEST_NEWEXPER -> labels = "特色体验"
            AType.PREDEST_TRAFFIC -> labels = "交通用车"
        }
        // For example, a searchText of X with the food type gives the hint 搜索X更多餐厅. An empty
        // searchText falls back to the generic hint.
        if (!TextUtils.isEmpty(mCurrentCategory.searchText)) {
            searchContentTv?.hint =  "搜索${mCurrentCategory.searchText}更多$labels"
        } else {
            searchContentTv?.hint =  "搜索当地景点/酒店/美食/攻略"
        }
    }


    /**
     * Created lazily on first use and reused for every tab.
     */
    private var mPopupWindow: PlayCommFilterPop? = null
    private fun showFilterPop(index: Int, filterBean: PlayFilterBean) {
        // Tapping the tab whose popup is already showing closes the popup instead of reloading it.
        if (mPopupWindow != null && mPopupWindow!!.mSelectPos == index) {
            mPopupWindow!!.dismiss()
        } else {
            if (mPopupWindow == null) {
                mPopupWindow = PlayCommFilterPop(filterView)
                // On dismiss, closes the arrow of the last tapped tab and sets mSelectPos to -1,
                // so the next tap on any tab reopens the popup.
                mPopupWindow!!.setOnDismissListener {
                    filterView.showClose(mIndex)
                    if (mPopupWindow != null) mPopupWindow!!.mSelectPos = -1
                }
            }
            mPopupWindow!!.setData(index, filterBean, mCurrentCategory, mFilterPriceBean)
            filterView.updateArrowRes(index)
            // If the popup is already open for another tab, only its content and that tab's arrow
            // change. It is not shown a second time.
            if (!mPopupWindow!!.isShowing) {
                filterView.showOpen(index)
                mPopupWindow!!.showPop()
            }
        }
    }




    override fun createPresenter(): PlayCommFilterNewPresenter {
        return PlayCommFilterNewPresenter(this)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_delifood
    }

    override fun doBusiness() {
        pageNum = 1
        doRequest()
    }

    /**
     * Page size is ps (20) for every branch. The hotel branch also sends the arrive and leave
     * dates kept by SearchZoneUtil.
     */
    fun doRequest() {
        when (AType.getCatagloryByType(mCurrentCategory.searchType)) {
            2 -> presenter.getSearchProductsPoi(mCurrentCategory, pageNum, ps, true)
            4 -> presenter.getPlaySouvenirProduct(mCurrentCategory.searchText, pageNum, ps)
            3 -> presenter.getHotelList(
                mCurrentCategory.searchText, SearchZoneUtil.getInstance().headViewArriveDate,
                SearchZoneUtil.getInstance().headViewLeaveDate, pageNum, ps, 1
            )
            else -> presenter.getSearchProducts(mCurrentCategory, pageNum, ps, true)
        }
    }

    /**
     * Worked example with total 45: page 1 returns 20 items and replaces the data (20 < 45, so
     * pageNum becomes 2). Page 2 appends 20 (40 < 45, so pageNum becomes 3). Page 3 appends 5,
     * making 45, which marks no more data.
     */
    fun doRespone(searchResultList: List<Any>,total:Int) {
        if (isRefresh) {
            val activityName = ActivityUtils.getActivityName(PlayCommFilterNewActivity.javaClass)
            SensorsUtils.pageRefresh(activityName!! + labels, searchResultList.size)
        }
        // An empty first page shows the error layout instead of the list. An empty later page only
        // ends load-more and marks no more data.
        if (searchResultList != null && !searchResultList.isEmpty()) {
            delifoodRlv.setVisibility(View.VISIBLE)
            rlError.setVisibility(View.GONE)

            if (mAdapter != null) {
                if (pageNum == 1) {
                    mAdapter!!.setDatas(searchResultList)
                    delifoodRlv.finishRefresh()
                } else {
                    mAdapter!!.addItems(searchResultList)
                    delifoodRlv.finishLoadMore()
                }

                // Compares the adapter's whole item count, not the page size, with the server
                // total.
                if (mAdapter!!.getmData().size < total) {
                    pageNum++
                } else {
                    delifoodRlv.setNoMoreData(true)
                }
            }
        } else {
            if (pageNum == 1) {
                delifoodRlv.setVisibility(View.GONE)
                rlError.setVisibility(View.VISIBLE)
                delifoodRlv.finishRefresh()
            } else {
                delifoodRlv.finishLoadMore()
                delifoodRlv.setNoMoreData(true)
            }
        }
    }

    /**
     * With a saved state, the category is read back under EXTRA_CATEGORY. The food price range is
     * then always reset to 0 through Integer.MAX_VALUE.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (savedInstanceState != null) {
            mCurrentCategory = savedInstanceState.getSerializable(EXTRA_CATEGORY) as PlayDestCategory
        }
        mCurrentCategory.foodAvgStartPrice = 0
        mCurrentCategory.foodAvgEndPrice = Integer.MAX_VALUE
        LogUtils.d(mCurrentCategory.toString())
    }

    /**
     * Runs on every onGetFilterInfo callback but builds the tabs only while none exist. The price
     * bean is kept for the popup.
     */
    fun initFilterDATA(attachments: PlayBaseSearchResult.PlaySearchConditionBean) {
        if (mPersonalizedFilters.size > 0) {
            return
        }
        mFilterPriceBean = attachments.price
        filterView.setVisibility(View.VISIBLE)
        // A non-null personalizedFilter list, even an empty one, is stored and shown. Only a null
        // list reaches the hide at the end.
        attachments?.personalizedFilter?.apply {
            mPersonalizedFilters = this
            initFilterView(this)
            filterView.setVisibility(View.VISIBLE)
            return
        }

        if (mPersonalizedFilters.size > 0) {
            initFilterView(mPersonalizedFilters)
            filterView.setVisibility(View.VISIBLE)
            return
        }
        filterView.setVisibility(View.GONE)
    }



    /**
     * Registers for FilterEvent first, then binds views before initTitle and initFilterView,
     * because both of those use the bound views.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        EventBusUtils.register(this)
        backIv = findViewById(R.id.back_iv)!!
        searchContentTv = findViewById(R.id.search_content_tv)!!
        filterView = findViewById(R.id.filter_view)!!
        delifoodRlv = findViewById(R.id.delifood_rlv)!!
        rlError = findViewById(R.id.rl_error)!!

        initTitle()
        initFilterView()
        initAdatper()
        setListener()

    }

    /**
     * Clears the static price cache and the shared search selection so the next launch starts
     * unfiltered. The back icon also reaches this method.
     */
    override fun onBackPressed() {
        mCachePriceBean = null
        PlaySearchHelper.getInstance().clearSelectedDATA()
        super.onBackPressed()
    }

    override fun onCompleted(methodName: Int) {
        isRefresh = false
        loadComplete()
    }

    /**
     * Unregisters from EventBus and clears the shared selection again for exits that do not go
     * through back.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        PlaySearchHelper.getInstance().clearSelectedDATA()
    }

    /**
     * Stops both refresh indicators. A first-page failure shows the error state, while a later
     * page only shows a toast and keeps pageNum for a retry.
     */
    override  fun onError(throwable: Throwable?, methodName: Int) {
        isRefresh = false
        delifoodRlv.finishRefresh()
        delifoodRlv.finishLoadMore()
        if (pageNum == 1) {
            loadError(throwable)
        } else {
            ToastUtils.showShort(throwable?.message)
        }
    }



    /**
     * Updates the title of the last tapped tab and marks it when the event type is non-zero, then
     * reloads page one using the current category.
     */
    @Subscribe
    fun onFilterEvent(event: FilterEvent) {
        filterView.changedFilterTitleExt(mIndex, event.name, event.getType() != 0)
        pageNum = 1
        doRequest()
    }

    override fun onGetFilterInfo(attachments: PlayBaseSearchResult.PlaySearchConditionBean) {
        initFilterDATA(attachments)
    }

    /**
     * Hotel filter data never builds tabs here. It only hides the bar.
     */
    override fun onGetFilterInfoHotel(attachments: BaseSearchResult.AttachmentsBean) {
        filterView.setVisibility(View.GONE)
    }

    override fun onGetProductHotelList(searchResultList: List<SearchResultModel>, total: Int) {
        doRespone(searchResultList,total)
    }

    override fun onGetPlaySouvenirList(datas: List<PlaySouvenirBean>, total: Int) {
        doRespone(datas,total)
    }

    override fun onGetProductList(searchResultList: List<PlaySearchProductBean>, total: Int) {
        doRespone(searchResultList,total)
    }

    override fun onLoadMore() {
        doRequest()
    }

    /**
     * Load-more leaves pageNum as doRespone set it, but refresh restarts at page one, which makes
     * doRespone replace the data rather than append.
     */
    override fun onRefresh() {
        pageNum = 1
        doRequest()
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.back_iv -> onBackPressed()
            R.id.search_content_tv ->  PlaySearchActivity.startActivityToSearch(this, 0)
        }
    }

    fun setListener() {
        backIv!!.setOnClickListener(this)
        searchContentTv!!.setOnClickListener(this)
    }

    override fun showProgress(methodName: Int) {
        if (isInit) {
            isInit = false
            loading()
        }
    }

    /**
     * Each tab tap records its index in mIndex before opening the popup, because the dismiss
     * listener and onFilterEvent read mIndex.
     */
    private fun initFilterView(filters: List<PlayFilterBean>) {
        filterView!!.setFilterList(filters) { v, filterBean, index ->
            mIndex = index
            showFilterPop(index, filterBean)
        }
    }


    companion object {
        /**
         * Shared by all instances. It is cleared only in onBackPressed.
         */
        var mCachePriceBean: FilterPriceBean? = null
        val ps = 20
        var EXTRA_CATEGORY = "SEARCH_EXTRA_CATEGORY"

        /**
         * Passes the category as a Serializable extra under EXTRA_CATEGORY.
         */
        fun start(activity: Context, currentCategory: PlayDestCategory) {
            val intent = Intent(activity, PlayCommFilterNewActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_CATEGORY, currentCategory)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

    }
}
