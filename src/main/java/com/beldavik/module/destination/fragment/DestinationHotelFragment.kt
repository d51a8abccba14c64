/*
 * Drives one paged result list. initData reads the type and keyword that getInstance put into the
 * arguments, and initView builds the adapter and wires the refresh layout. doRequest then sends
 * the request that matches the type for page pn. Every list callback funnels into onPage, which
 * replaces or extends the adapter data, sets the no-more-data state and advances pn. The first
 * load and pull-to-refresh reset pn to 1; load-more reuses pn as it stands.
 */
package com.beldavik.module.destination.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.beldavik.R
import com.beldavik.base.MvpBaseFragment
import com.beldavik.model.DestinationResultBean
import com.beldavik.model.SearchResultModel
import com.beldavik.model.play.PlaySearchProductBean
import com.beldavik.model.play.PlaySouvenirBean
import com.beldavik.model.play.PlayStrategyBean
import com.beldavik.module.destination.adapter.DestinationAdapter
import com.beldavik.module.destination.helper.AType
import com.beldavik.module.destination.presenter.DestinationSearchResultPresenter
import com.beldavik.module.destination.view.IDestinationSearchResultView
import com.beldavik.module.explore.util.SearchZoneUtil
import com.beldavik.util.ToastUtils
import com.beldavik.view.RefreshLayout

/**
 * One product tab of the destination search result, chosen by type: 1 hotels, 2 tickets,
 * 3 day trips, 4 souvenirs. Pages of ps items are loaded by keyword; a page shorter than ps ends
 * the list.
 */
class DestinationHotelFragment :
    MvpBaseFragment<IDestinationSearchResultView, DestinationSearchResultPresenter>(),
    IDestinationSearchResultView, RefreshLayout.OnRefreshLoadMoreListener {

    private var mDestinationAdapter: DestinationAdapter? = null
    /**
     * initData can replace this empty default with null when the arguments carry no keyword, and
     * doRequest then sends nothing.
     */
    private var mKeywords: String? = ""
    private var mType: Int = 1
    /**
     * pn is the 1-based page to request next. ps is the page size and also the threshold below
     * which a page counts as the last one.
     */
    private var pn = 1
    private var ps = 20
    private lateinit var refreshLayout: RefreshLayout
    /**
     * Lets the full-screen loading state appear only for the first request.
     */
    private var isInit = true

    override fun initData(bundle: Bundle?) {
        bundle?.apply {
            mType = getInt("TYPE", 1)
            mKeywords = getString("keywords")
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_destination_search_content
    }

    override fun createPresenter(): DestinationSearchResultPresenter {
        return DestinationSearchResultPresenter(context)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        refreshLayout = rootView!!.findViewById<RefreshLayout>(R.id.refresh_layout)!!
        val adapter = DestinationAdapter(context)
        adapter.mType = mType
        adapter.mKeyWord = mKeywords
        mDestinationAdapter = adapter
        refreshLayout.setOnRefreshLoadMoreListener(this)
        refreshLayout.setLayoutManager(LinearLayoutManager(context))
        refreshLayout.adapter = mDestinationAdapter
    }

    private fun doRequest() {
        val keywords = mKeywords ?: return
        // Type 1 asks for hotels on the arrive and leave dates held by SearchZoneUtil. Types 2 and
        // 3 use the same product query with different categories, type 4 asks for souvenirs, and
        // any other type sends nothing.
        when (mType) {
            1 -> presenter.getHotelList(
                keywords, SearchZoneUtil.getInstance().headViewArriveDate,
                SearchZoneUtil.getInstance().headViewLeaveDate, pn, ps, 1
            )
            2 -> presenter.getPlayCategoryProduct(keywords, AType.TICKET.toLong(), pn, ps)
            3 -> presenter.getPlayCategoryProduct(keywords, AType.DAYTRIPS.toLong(), pn, ps)
            4 -> presenter.getPlaySouvenirProduct(keywords, pn, ps)
            else -> {
            }
        }
    }

    override fun doBusiness() {
        pn = 1
        doRequest()
    }

    override fun onWidgetClick(view: View?) {
    }

    override fun onRefresh() {
        pn = 1
        doRequest()
    }

    override fun onLoadMore() {
        // pn is not changed here because onPage already moved it forward after the previous page
        // arrived.
        doRequest()
    }

    /**
     * Applies one page: page 1 replaces the list (or shows the empty view), later pages append.
     */
    private fun onPage(datas: List<Any>?) {
        // An empty or null first page means no results at all, so the list is cleared and the
        // empty view is shown. On a later page it means the previous page was exactly full, so
        // paging stops.
        if (datas.isNullOrEmpty()) {
            if (pn == 1) {
                mDestinationAdapter?.setDatas(ArrayList())
                loadShowCustomView(
                    R.drawable.ic_no_search_nodata,
                    context?.resources?.getString(R.string.play_des_result_no_data)
                )
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
                refreshLayout.setNoMoreData(true)
            }
            return
        }
        mDestinationAdapter?.apply {
            if (pn == 1) {
                setDatas(ArrayList<Any?>(datas))
                refreshLayout.finishRefresh()
            } else {
                addItems(ArrayList<Any?>(datas))
                refreshLayout.finishLoadMore()
            }
        }
        // A short page ends paging. With ps 20, a page of 13 items sets no-more-data, while a full
        // page of 20 keeps load-more on and moves pn to the next page.
        refreshLayout.setNoMoreData(datas.size < ps)
        pn++
    }

    override fun getHotelList(datas: List<SearchResultModel>, total: Int) {
        onPage(datas)
    }

    override fun onGetPlayProductList(datas: List<PlaySearchProductBean>, total: Int) {
        onPage(datas)
    }

    override fun onGetPlaySouvenirList(datas: List<PlaySouvenirBean>, total: Int) {
        onPage(datas)
    }

    override fun onGetPlayStrategyList(data: PlayStrategyBean) {
    }

    override fun onGetDestionMultiData(data: DestinationResultBean) {
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        loadComplete()
        // pn only advances on success. A failed first page shows the error view, while a failed
        // later page keeps pn, shows just a toast and is asked for again on the next load-more.
        if (pn == 1) {
            loadError(e)
        } else {
            e?.let { ToastUtils.showShort(it.message) }
        }
    }

    override fun showProgress(type: Int) {
        if (isInit) {
            isInit = false
            loading()
        }
    }

    companion object {
        /**
         * Type and keyword travel in the arguments bundle, so Android keeps them when it recreates
         * the fragment, and initData reads them back.
         */
        @JvmStatic
        fun getInstance(type: Int, keywords: String?): DestinationHotelFragment {
            val fragment = DestinationHotelFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            bundle.putString("keywords", keywords)
            fragment.arguments = bundle
            return fragment
        }
    }
}
