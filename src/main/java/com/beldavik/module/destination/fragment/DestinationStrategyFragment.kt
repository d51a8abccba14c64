/*
 * Shows paged strategy search results for one keyword. The type and keywords from the arguments
 * set up a DestinationAdapter inside a RefreshLayout, and the presenter is asked for page pn of
 * size ps. Replies arrive in onGetPlayStrategyList. On the first page, guide results rebuild a
 * header view, and material results either replace the adapter's list or are appended to it. pn is
 * reset to 1 on first load and on refresh, and it is advanced only after a non-empty material page
 * reaches the adapter, so load-more asks for the next page.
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
import com.beldavik.module.destination.presenter.DestinationSearchResultPresenter
import com.beldavik.module.destination.view.IDestinationSearchResultView
import com.beldavik.module.destination.widget.PlayStrategyHeadView
import com.beldavik.util.ToastUtils
import com.beldavik.view.RefreshLayout

class DestinationStrategyFragment :
    MvpBaseFragment<IDestinationSearchResultView, DestinationSearchResultPresenter>(),
    IDestinationSearchResultView, RefreshLayout.OnRefreshLoadMoreListener {

    private var mDestinationAdapter: DestinationAdapter? = null
    private var mKeywords: String? = ""
    private var mType: Int = 0
    /**
     * Number of the next page to request; it starts at 1.
     */
    private var pn = 1
    private var ps = 20
    private lateinit var refreshLayout: RefreshLayout

    override fun initData(bundle: Bundle?) {
        bundle?.apply {
            mType = getInt("TYPE", 0)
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
        // The this@ label is needed because inside apply a bare mType would mean the adapter's own
        // property, not the fragment's.
        mDestinationAdapter = DestinationAdapter(context).apply { mType = this@DestinationStrategyFragment.mType }
        mDestinationAdapter!!.mKeyWord = mKeywords
        refreshLayout.setOnRefreshLoadMoreListener(this)
        refreshLayout.setLayoutManager(LinearLayoutManager(context))
        refreshLayout.adapter = mDestinationAdapter
    }

    private fun doRequest() {
        // With null keywords nothing is requested.
        this.mKeywords?.let {
            presenter.getPlayStrategyProduct(it, pn, ps)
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

    /**
     * pn is not changed here; it already points past the last page that returned materials.
     */
    override fun onLoadMore() {

        doRequest()
    }


    //旅攻略
    override fun onGetPlayStrategyList(data: PlayStrategyBean) {

        // The reply counts as empty only when both guides and materials are empty. The first page
        // then shows the no-data view, and later pages end load-more for good.
        if (data.guideResults.isNullOrEmpty() && data.materialResults.isNullOrEmpty()) {
            if (pn == 1) {
                loadShowCustomView(
                    R.drawable.ic_no_search_nodata,
                    context?.resources?.getString(R.string.play_des_result_no_data)
                )
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
                refreshLayout.setNoMoreData(true)
            }
        } else {
            if (pn == 1) {
                // The header is rebuilt only on page 1, so a refresh replaces it instead of
                // stacking another. mKeywords!! holds here because doRequest sends requests only
                // for non-null keywords.
                mDestinationAdapter?.removeAllHeaderView()
                val isHasMaterial = !data.materialResults.isNullOrEmpty()
                addStrategyHeadView(data.guideResults, isHasMaterial, mKeywords!!)
            }
            // Whether guides exist is passed along, so a page-1 reply with guides but no materials
            // still counts as content.
            dealMaterialData(data.materialResults,!data.guideResults.isNullOrEmpty())
        }

    }

    private fun addStrategyHeadView(data: List<PlayStrategyBean.PlayStrategyCityBean>?, isHasMater: Boolean, keyword: String) {
        val headView = PlayStrategyHeadView(context)
        headView.setHeadData(data, isHasMater, keyword)
        mDestinationAdapter?.addHeaderView(headView)
    }

    private fun dealMaterialData(
        data: List<Any>?,
        isHasGuides: Boolean
    ) {
        if (data.isNullOrEmpty()) {
            if (pn == 1 && !isHasGuides) {
                loadShowCustomView(
                    R.drawable.ic_no_search_nodata,
                    context?.resources?.getString(R.string.play_des_result_no_data)
                )
                refreshLayout.finishRefresh()
            } else {
                // Example: page 1 with guides and no materials finishes the refresh and disables
                // load-more, while the guide header stays visible.
                if (pn == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                refreshLayout.setNoMoreData(true)
            }

        } else {
            mDestinationAdapter?.apply {
                if (pn == 1) {
                    setDatas(data!!)
                    refreshLayout.finishRefresh()
                } else {
                    addItems(data!!)
                    refreshLayout.finishLoadMore()
                }
                // Example: after page 1 returns items, pn becomes 2, and the next onLoadMore
                // requests page 2.
                pn++
            }
        }
    }


    override fun getHotelList(datas: List<SearchResultModel>, total: Int) {

    }

    override fun onGetPlayProductList(datas: List<PlaySearchProductBean>, total: Int) {

    }


    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        // Both indicators are finished because the code does not record which one was active.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        loadComplete()
        // A failure on the first page shows the error view. Later pages only show a toast, and
        // only when the throwable is non-null.
        if (pn == 1) {
            loadError(e)
        } else {
            e?.let { ToastUtils.showShort(it.message) }
        }
    }


    /**
     * With this flag, only the first showProgress call triggers loading().
     */
    private var isInit = true
    override fun showProgress(type: Int) {
        if (isInit) {
            isInit = false
            loading()
        }
    }

    companion object {

        /**
         * Stores type and keywords under the same keys that initData reads back.
         */
        fun getInstance(type: Int, keywords: String?): DestinationStrategyFragment {
            val fragment = DestinationStrategyFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            bundle.putString("keywords", keywords)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onGetDestionMultiData(data: DestinationResultBean) {
    }

    override fun onGetPlaySouvenirList(datas: List<PlaySouvenirBean>, total: Int) {
    }

}
