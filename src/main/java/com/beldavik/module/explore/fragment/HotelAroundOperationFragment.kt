/*
 * Hosts the list of points around a hotel inside HotelAroundMapActivity and mirrors that
 * activity's loading state with a loading animation, an error panel or the data. The point list
 * comes from the fragment arguments. doBusiness reads the activity's current requestDataState
 * once. After that, the fragment follows PoiListRefreshEvent posts, after registering with
 * EventBus in initView and unregistering in onDestroy. Selection is shared: the same PoiBean
 * objects sit in datas and in the adapter, so flag changes made here or by row clicks affect both.
 * smoothMoveToPosition scrolls to the selected row, with a second step run by the scroll listener
 * when the target starts below the visible rows.
 */
package com.beldavik.module.explore.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldavik.R
import com.beldavik.base.MvpBaseFragment
import com.beldavik.base.MvpBasePresenter
import com.beldavik.base.MvpView
import com.beldavik.model.location.PoiBean
import com.beldavik.module.explore.activity.HotelAroundMapActivity
import com.beldavik.module.explore.adapter.HotelAroundOprationItemAdapter
import com.beldavik.module.explore.event.PoiListRefreshEvent
import com.beldavik.util.EventBusUtils
import com.beldavik.util.SizeUtils
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotelAroundOperationFragment : MvpBaseFragment<MvpView, MvpBasePresenter<MvpView>>() {

    private var mLoading: ImageView? = null
    private var mError: RelativeLayout? = null
    private var errorHint: TextView? = null

    /**
     * The same bean objects are handed to the adapter, so isSelect edits here change what the
     * adapter draws.
     */
    private var datas: ArrayList<PoiBean>? = null
    private var mAdapter: HotelAroundOprationItemAdapter? = null
    private var recyclerView: SuperRecyclerView? = null

    override fun createPresenter(): MvpBasePresenter<MvpView> {
        return MvpBasePresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_hotel_around_opration_list
    }

    override fun initData(bundle: Bundle?) {
        // The key must match the one written in newInstance; without arguments, datas stays null
        // and the adapter shows its placeholder.
        datas = bundle?.getParcelableArrayList("HOTEL_AROUND_POIS")
    }

    /**
     * Plain EventBus events are not replayed to late subscribers, so the state reached before this
     * point is read straight from the activity. A state not listed here leaves the view unchanged.
     */
    override fun doBusiness() {
        if ((activity is HotelAroundMapActivity)) {
            val hotelAroundMapActivity = activity as HotelAroundMapActivity
            val state: Int = hotelAroundMapActivity.requestDataState
            if (state == PoiListRefreshEvent.POI_REFRESH_LIST_LOADING) {
                showProgress(0)
            } else if (state == PoiListRefreshEvent.POI_REFRESH_LIST_NET_ERROR) {
                onError("网络异常")
            } else if (state == PoiListRefreshEvent.POI_REFRESH_LIST_DATA_ERROR) {
                onError("获取数据失败")
            } else if (state == PoiListRefreshEvent.POI_REFRESH_LIST_DTAT_SUCCESS) {
                onCompleted(0)
                showDatas()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        EventBusUtils.register(this)
        recyclerView = findView(R.id.recyclerview) as SuperRecyclerView?
        recyclerView?.layoutManager = LinearLayoutManager(baseActivity)
        // Refresh and load-more are off because the whole list arrives at once through the
        // arguments.
        recyclerView?.setRefreshEnabled(false)
        recyclerView?.setLoadMoreEnabled(false)
        mAdapter = HotelAroundOprationItemAdapter(activity!!)
        recyclerView?.setAdapter(mAdapter)

        mLoading = findView(R.id.map_loading) as ImageView?
        mError = findView(R.id.rl_error) as RelativeLayout?
        errorHint = findView(R.id.tv_hint_error) as TextView?
        (findView(R.id.tv_reload) as TextView).setOnClickListener(this)
        // Second half of a far scroll: once the first scroll settles, the target row is on screen,
        // so calling again aligns it to the top.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false
                    smoothMoveToPosition(recyclerView, mToPosition)
                }
            }
        })
    }

    override fun onWidgetClick(view: View?) {
        // Reloading is delegated to the activity; its progress and result come back as events.
        if (view != null && view.id == R.id.tv_reload && activity is HotelAroundMapActivity) {
            (activity as HotelAroundMapActivity?)!!.reloadData()
        }
    }


    override fun onError(e: Throwable?, type: Int) {}

    /**
     * Hides the loader and shows the error panel with the given message; the panel stays up until
     * showProgress or onCompleted hides it.
     */
    private fun onError(message: String) {
        dismissProgressHUD()
        errorHint?.text = message
        if (mError != null && mError?.visibility == View.GONE) {
            mError?.visibility = View.VISIBLE
        }
    }

    /**
     * The error panel and the loader are kept mutually exclusive: showing progress hides any error
     * first.
     */
    override fun showProgress(type: Int) {
        if (mError != null && mError?.visibility == View.VISIBLE) {
            mError?.visibility = View.GONE
        }
        showProgressHUD()
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD()
        if (mError != null && mError?.visibility == View.VISIBLE) {
            mError?.visibility = View.GONE
        }
    }

    private fun showProgressHUD() {
        if (mLoading == null) return
        // Returning when already visible avoids resetting the background and restarting the
        // animation.
        if (mLoading?.getVisibility() == View.VISIBLE) {
            return
        }
        mLoading?.setVisibility(View.VISIBLE)
        mLoading?.setBackgroundResource(R.drawable.anim_loading_map_detail)
        (mLoading?.getBackground() as AnimationDrawable).start()
    }

    private fun dismissProgressHUD() {
        if (mLoading != null && mLoading?.getVisibility() == View.VISIBLE) {
            mLoading?.setVisibility(View.GONE)
            // The animation is stopped only if the background really is an AnimationDrawable.
            if ((mLoading?.getBackground() != null) && mLoading?.getBackground() is AnimationDrawable) (mLoading!!.getBackground() as AnimationDrawable).stop()
        }
    }

    private fun destroyProgressHUD() {
        if (mLoading != null && mLoading != null && mLoading?.getVisibility() == View.VISIBLE) {
            mLoading?.setVisibility(View.GONE)
        }
        // Nulling the reference makes later show and dismiss calls return without doing anything.
        mLoading = null
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        destroyProgressHUD()
        super.onDestroy()
    }

    /**
     * The handler name aside, this routes every list event by its flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventScrollToRoomType(event: PoiListRefreshEvent) {
        if (PoiListRefreshEvent.POI_REFRESH_LIST_LOADING == event.flag) {
            showProgress(0)
        } else if (PoiListRefreshEvent.POI_REFRESH_LIST_ONCOMPLETE == event.flag) {
            // Completion hides the loader only if the activity reports success; after an error,
            // onError has already dismissed the loader and the panel stays.
            if (activity is HotelAroundMapActivity) {
                val activity: HotelAroundMapActivity = activity as HotelAroundMapActivity
                if (PoiListRefreshEvent.POI_REFRESH_LIST_DTAT_SUCCESS == activity.requestDataState) {
                    onCompleted(0)
                }
            }
        } else if (PoiListRefreshEvent.POI_REFRESH_LIST_NET_ERROR == event.flag) {
            onError("网络异常")
        } else if (PoiListRefreshEvent.POI_REFRESH_LIST_DATA_ERROR == event.flag) {
            onError("获取数据失败")
        } else if (PoiListRefreshEvent.POI_REFRESH_LIST_DTAT_SUCCESS == event.flag) {
            showDatas()
        } else if (PoiListRefreshEvent.POI_REFRESH_LIST_SHOW_SELECT_DATA == event.flag) {
            // 滚动到选中的条目
            if (this.datas != null && !this.datas!!.isEmpty()) {
                // Counts rows up to the first selected bean; for example, if the third bean is
                // selected, position is 2.
                var position = 0
                for (poiBean in this.datas!!) {
                    if (poiBean.isSelect) {
                        break
                    }
                    position++
                }
                smoothMoveToPosition(recyclerView!!, position)
            }
            // Redraws so the new selection styling shows.
            mAdapter?.notifyDataSetChanged()
        } else if (PoiListRefreshEvent.POI_REFRESH_LIST_SHOW_CLEAR_SELECT == event.flag) {
            // 清除所有选中状态
            if (this.datas != null && !this.datas!!.isEmpty()) {
                // Only resets flags without redrawing; the adapter's click handler marks the new
                // bean and calls notifyDataSetChanged right after.
                for (poiBean in this.datas!!) {
                    if (poiBean.isSelect) {
                        poiBean.isSelect = false
                    }
                }

            }
        } else if (PoiListRefreshEvent.POI_REFRESH_LIST_SHOW_ONLY_Refresh == event.flag) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * addDatas replaces the rows; the "no more" footer is added only when real rows exist.
     */
    fun showDatas() {
        mAdapter?.addDatas(datas)
        if (this.datas != null && !this.datas!!.isEmpty()) {
            mAdapter?.addFooterView(getBottomView())
        }
    }

    /**
     * Target row and pending flag for the second scroll step, which the scroll listener consumes
     * when scrolling goes idle.
     */
    var mToPosition = 0
    var mShouldScroll = false

    /**
     * Compares the target with the first and last laid-out children. If the visible rows are 3 to
     * 8, target 1 scrolls straight there. Target 5 is on screen as child 2, so scrolling by that
     * child's top brings it to the top. Target 12 first scrolls until it appears, then the idle
     * listener repeats the call to align it.
     */
    fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(
            mRecyclerView.getChildAt(
                mRecyclerView.childCount - 1
            )
        )

        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            val movePosition = position - firstItem
            // Stops if the computed child index is outside the attached children.
            if (movePosition < 0 || movePosition >= mRecyclerView.childCount) return
            val top = mRecyclerView.getChildAt(movePosition).top
            mRecyclerView.smoothScrollBy(0, top)
        } else {
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves a reference to this fragment under "mFragment", and only while it is attached to
        // an activity.
        if (isAdded && activity != null) {
            val fragmentManager: FragmentManager = activity!!.getSupportFragmentManager()
            fragmentManager.putFragment(outState, "mFragment", this)
        }
    }


    /**
     * Footer text is 10sp, centred horizontally, with 16dp top and 7dp bottom padding.
     */
    private fun getBottomView(): View {
        val noDataView = TextView(baseActivity)
        noDataView.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        noDataView.text = "没有更多数据了"
        noDataView.gravity = Gravity.CENTER_HORIZONTAL
        noDataView.setTextColor(baseActivity.resources.getColor(R.color.c555555))
        noDataView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        noDataView.setPadding(0, SizeUtils.dp2px(16F), 0, SizeUtils.dp2px(7F))
        return noDataView
    }

    companion object {

        /**
         * A null list is stored as is, so the adapter later shows its empty placeholder.
         */
        fun newInstance(pois: ArrayList<PoiBean>?): HotelAroundOperationFragment {
            val hotelAroundOperationFragment =
                HotelAroundOperationFragment()
            val args = Bundle()
            args.putParcelableArrayList("HOTEL_AROUND_POIS", pois)
            hotelAroundOperationFragment.arguments = args
            return hotelAroundOperationFragment
        }
    }
}
