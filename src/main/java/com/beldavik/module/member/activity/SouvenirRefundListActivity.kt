/*
 * Shows the refund records of one souvenir order in a vertical list, with pull-to-refresh and
 * load-more both turned off. The order number arrives in the "ORDER_NO" extra read in initData.
 * doBusiness asks SouvenirRefundListPresenter for the records, and onRefundList passes them to the
 * adapter. Progress, completion and error callbacks all map to the page-level loading states,
 * whatever their type.
 */
package com.beldavik.module.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.beldavik.R
import com.beldavik.base.MvpBaseActivity
import com.beldavik.model.travel.RefundSouvenirListBean
import com.beldavik.module.member.adapter.SouvenirRefundListAdapter
import com.beldavik.module.member.presenter.SouvenirRefundListPresenter
import com.beldavik.module.member.view.ISouvenirRefundListView
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView

class SouvenirRefundListActivity : MvpBaseActivity<ISouvenirRefundListView, SouvenirRefundListPresenter>(),
        SuperRecyclerView.LoadingListener, ISouvenirRefundListView {

    private var mRecyclerView: SuperRecyclerView? = null
    private var mAdapter: SouvenirRefundListAdapter? = null
    private var mList: MutableList<RefundSouvenirListBean>? = null
    private var mOrderId: String? = null

    override fun createPresenter(): SouvenirRefundListPresenter {
        return SouvenirRefundListPresenter(mActivity)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_souvenir_refund_list
    }

    override fun initData(bundle: Bundle) {
        mOrderId = bundle.getString("ORDER_NO")
    }

    override fun initView(savedInstanceState: Bundle?, view: View) {


        titleBar.setCenterTextView("退款记录")

        mRecyclerView = findViewById(R.id.refund_recyclerview)
        val linearLayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mRecyclerView?.let {
            it.layoutManager = linearLayoutManager
            // With refresh and load-more off, the empty onRefresh and onLoadMore handlers are
            // never triggered by the list.
            it.setRefreshEnabled(false)
            it.setLoadMoreEnabled(false)

        }
        mAdapter = SouvenirRefundListAdapter(this)
        mRecyclerView?.adapter = mAdapter
    }

    override fun doBusiness() {
        val presenterE = presenter
        // The !! throws if the activity was started without the "ORDER_NO" extra, so callers
        // should go through startActivity below.
        presenterE.refundSouvenirList(mOrderId!!)
    }

    override fun onWidgetClick(view: View) {

    }

    override fun onRefresh() {

    }

    override fun onLoadMore() {

    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable, type: Int) {
        loadError(e)
    }

    override fun showProgress(type: Int) {
        loading()
    }

    override fun onRefundList(data: List<RefundSouvenirListBean>) {
        // Each result replaces the whole list rather than appending, so the adapter always shows
        // only the latest response.
        mList = ArrayList()
        mList!!.addAll(data)
        mAdapter?.setDatas(data)
    }

    companion object {


        /**
         * Stores the order number under "ORDER_NO", the key initData expects.
         */
        fun startActivity(context: Context, orderNo: String?) {
            val intent = Intent(context, SouvenirRefundListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("ORDER_NO", orderNo)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


}
