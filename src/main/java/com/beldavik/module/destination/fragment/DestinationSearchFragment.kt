/*
 * Shows the search results for one keyword as a paged list. Header modules are built from the
 * first page, and material items below them accumulate as the user loads more. doRequest sends the
 * keyword and the page counter pn to the presenter, and results arrive in onGetDestionMultiData.
 * On page 1 that method rebuilds the headers and replaces the items; on later pages it appends
 * items. onRefresh and doBusiness reset pn to 1, and pn advances only after a page that returned
 * materials.
 */
package com.beldavik.module.destination.fragment

import android.os.Bundle
import android.view.LayoutInflater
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
import com.beldavik.module.destination.widget.TemplateDestinationModuleView
import com.beldavik.module.destination.widget.TemplateHotScenicView
import com.beldavik.view.RefreshLayout

class DestinationSearchFragment : MvpBaseFragment<IDestinationSearchResultView, DestinationSearchResultPresenter>(), IDestinationSearchResultView, RefreshLayout.OnRefreshLoadMoreListener {

    private lateinit var refreshLayout: RefreshLayout
    private var mDestinationAdapter: DestinationAdapter? = null
    /**
     * Page number sent with each request. Because it is not advanced on failure, the next
     * load-more asks for the same page again.
     */
    private var pn = 1
    private var ps = 20
    /**
     * Lets showProgress show the full-screen loading view only once. Later refreshes and
     * load-mores rely on the refresh layout's own indicators.
     */
    private var isInit = true
    private var mKeywords: String? = ""


    companion object {
        fun getInstance(type: Int, keywords: String?): DestinationSearchFragment {
            val fragment = DestinationSearchFragment()
            val bundle = Bundle()
            // The keyword is carried in the arguments under "keywords", which is the key initData
            // reads back.
            bundle.putString("keywords", keywords)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): DestinationSearchResultPresenter {
        return DestinationSearchResultPresenter(context)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_destination_search_content
    }

    override fun initData(bundle: Bundle?) {
        // If the bundle or the key is missing, mKeywords becomes null and doRequest sends nothing.
        mKeywords = bundle?.getString("keywords")
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        view!!
        refreshLayout = view.findViewById(R.id.refresh_layout)!!
        mDestinationAdapter = DestinationAdapter(context).apply {
            mType = 5
        }
        mDestinationAdapter?.mKeyWord = mKeywords
        // This fragment handles both the pull-to-refresh and the load-more callbacks of the
        // layout.
        refreshLayout.setOnRefreshLoadMoreListener(this)
        refreshLayout.setLayoutManager(LinearLayoutManager(context))
        refreshLayout.adapter = mDestinationAdapter
    }

    override fun doBusiness() {
        pn = 1
        doRequest()
    }

    override fun onWidgetClick(view: View?) {

    }

    /**
     * These list callbacks of the view interface do nothing here. This screen uses only the
     * combined result in onGetDestionMultiData.
     */
    override fun onGetPlayProductList(datas: List<PlaySearchProductBean>, total: Int) {

    }

    override fun getHotelList(datas: List<SearchResultModel>, total: Int) {

    }

    override fun onGetPlayStrategyList(data: PlayStrategyBean) {

    }

    override fun onGetPlaySouvenirList(datas: List<PlaySouvenirBean>, total: Int) {

    }

    override fun onGetDestionMultiData(data: DestinationResultBean) {
        data.run {
            // On page 1, materials replace the list and pn becomes 2. With no materials, paging
            // stops if any header was added, otherwise the empty-result view is shown. Example: a
            // response with only hotels adds one hotel header, so headerViewCount is 1 and
            // setNoMoreData(true) is called.
            if (pn == 1) {
                addHeaderView(this)
                refreshLayout.finishRefresh()
                if (!material?.materials.isNullOrEmpty()) {
                    setMaterialData(material.materials)
                    pn += 1
                } else {
                    if (mDestinationAdapter != null && mDestinationAdapter!!.headerViewCount > 0) {
                        refreshLayout.setNoMoreData(true)
                    } else {
                        loadShowCustomView(R.drawable.ic_no_search_nodata, context?.resources?.getString(R.string.play_des_result_no_data))
                    }
                }
            } else {
                // An empty later page ends the load-more state and then stops paging with
                // setNoMoreData.
                if (!material?.materials.isNullOrEmpty()) {
                    setMaterialData(material.materials)
                    refreshLayout.finishLoadMore()
                    // Incremented after appending, so the next onLoadMore asks for the following
                    // page.
                    pn++
                } else {
                    refreshLayout.finishLoadMore()
                    refreshLayout.setNoMoreData(true)
                }
            }
        }
    }

    override fun onLoadMore() {
        // pn already points one past the last loaded page, so no increment is needed before the
        // request.
        doRequest()
    }


    override fun onRefresh() {
        // Resetting pn first makes the response rebuild the headers and replace the items rather
        // than append them.
        pn = 1
        doRequest()
    }


    override fun showProgress(type: Int) {
        if (isInit) {
            isInit = false
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        // Both indicators are finished because the error may come from either a refresh or a
        // load-more. The error view is shown only for page 1, so pages already loaded stay
        // visible.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        loadComplete()
        if (pn == 1) {
            loadError(e)
        }
    }

    /**
     * Headers are added in this order: destinations, POIs, hotels, day trips, tickets, then the
     * strategy head. Each section is added only for a non-empty list. Removing all headers first
     * keeps a refresh from stacking duplicates.
     */
    private fun addHeaderView(it: DestinationResultBean) {
        mDestinationAdapter?.removeAllHeaderView()
        if (it.destination != null) {
            if (it.destination.destinations != null && it.destination.destinations.size > 0) {
                addDestinationModule(it.destination.destinations, TemplateDestinationModuleView.TemplateType.TypeDestination, it.type == 1)
            }
        }
        // Outside type 1, POIs and hotels use the generic module, and the isDestination flag
        // passed here is always false. For type 1 they are shown through TemplateHotScenicView
        // instead.
        if (it.type != 1) {
            if (it.poi != null) {
                if (it.poi.pois != null && it.poi.pois.size > 0) {
                    addDestinationModule(it.poi.pois, TemplateDestinationModuleView.TemplateType.TypePosition, it.type == 1)
                }
            }
            if (it.hotel != null) {
                if (it.hotel.hotels != null && it.hotel.hotels.size > 0) {
                    addDestinationModule(it.hotel.hotels, TemplateDestinationModuleView.TemplateType.TypeHotel, it.type == 1)
                }
            }
        } else {
            if (it.poi != null) {
                if (it.poi.pois != null && it.poi.pois.size > 0) {
                    addNonDesModule(it.poi.pois, TemplateDestinationModuleView.TemplateType.TypePosition)
                }
            }
            if (it.hotel != null) {
                if (it.hotel.hotels != null && it.hotel.hotels.size > 0) {
                    addNonDesModule(it.hotel.hotels, TemplateDestinationModuleView.TemplateType.TypeHotel)
                }
            }
        }
        if (it.trip != null) {
            if (it.trip.dayTrips != null && it.trip.dayTrips.size > 0) {
                addDestinationModule(it.trip.dayTrips, TemplateDestinationModuleView.TemplateType.TypeDayTour, it.type == 1)
            }
        }
        if (it.tickets != null) {
            if (it.tickets.tickets != null && it.tickets.tickets.size > 0) {
                addDestinationModule(it.tickets.tickets, TemplateDestinationModuleView.TemplateType.TypeTicket, it.type == 1)
            }
        }
        // The strategy head appears when guides or materials exist. isHasMaterial tells it whether
        // material items follow. When there are only materials, it gets null guides.
        if ((it.guide != null && it.guide.guides != null && it.guide.guides.isNotEmpty()) || (it.material != null && it.material.materials != null && it.material.materials.isNotEmpty())) {
            var isHasMaterial = false
            if (it.material != null && it.material.materials != null && !it.material.materials.isEmpty()) {
                isHasMaterial = true
            }

            if (it.guide != null && it.guide.guides != null && !it.guide.guides.isEmpty()) {
                addStrategyHeadView(it.guide.guides, isHasMaterial, mKeywords!!)
            } else {
                addStrategyHeadView(null, isHasMaterial, mKeywords!!)
            }
        }
    }

    private fun addDestinationModule(datas: List<Any>, type: TemplateDestinationModuleView.TemplateType, isDestination: Boolean) {
        // Each call inflates a fresh module layout as its own header, so every section gets a
        // separate view.
        getTemplateDestinationModuleView().updateData(type, mKeywords!!, datas, isDestination)
    }

    private fun addNonDesModule(datas: List<Any>, type: TemplateDestinationModuleView.TemplateType) {
        val view = TemplateHotScenicView(context)
        // TemplateHotScenicView is given the fragment manager along with the section type, items
        // and keyword.
        view.updateContent(fragmentManager!!, type, datas, mKeywords!!)
        mDestinationAdapter?.addHeaderView(view)
    }

    private fun addStrategyHeadView(data: List<PlayStrategyBean.PlayStrategyCityBean>?, isHasMaterial: Boolean, keyword: String) {
        val view = PlayStrategyHeadView(context)
        view.setHeadData(data, isHasMaterial, keyword)
        mDestinationAdapter?.addHeaderView(view)
    }

    /**
     * 获取通用的module view
     */
    private fun getTemplateDestinationModuleView(): TemplateDestinationModuleView {
        // The whole inflated item layout becomes the header. The inner
        // TemplateDestinationModuleView is returned so the caller can fill it.
        val view = LayoutInflater.from(context).inflate(R.layout.item_destination_search_module, null)
        mDestinationAdapter?.addHeaderView(view)
        return view.findViewById<TemplateDestinationModuleView>(R.id.destination_module_view)!!
    }

    private fun setMaterialData(mMaterialData: List<Any>) {
        // pn decides between replace and append, so this must run before pn is incremented.
        // Example: page 1 calls setDatas and pn then becomes 2; page 2 calls addItems and pn
        // becomes 3.
        if (pn == 1) {
            mDestinationAdapter?.run {
                setDatas(mMaterialData)
            }
        } else {
            mDestinationAdapter?.run {
                addItems(mMaterialData)
            }
        }
    }

    private fun doRequest() {
        // A null keyword skips the request entirely, so neither progress nor any callback follows.
        // Each page asks for ps, which is 20 items.
        mKeywords?.run {
            presenter.getDestinationMulData(this,pn,ps)
        }
    }
}
