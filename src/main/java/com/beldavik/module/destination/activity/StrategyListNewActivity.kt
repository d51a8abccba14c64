/*
 * Shows one city's strategy guide as a scrolling list. The list header carries the title, cover,
 * read count, collect button and a flow of hot tags. The category arrives in the launch bundle,
 * and doBusiness and onRefresh ask the presenter for the list. The presenter calls back
 * onReInitTitle to fill the header from the guide bean, and onGetStrategyList to split the
 * directories between the header tags and the adapter. The stored guide bean is then reused for
 * sharing, collecting and tag navigation, while the scroll distance swaps the floating back and
 * share buttons for a top bar.
 */
package com.beldavik.module.destination.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.beldavik.R
import com.beldavik.base.MvpBaseActivity
import com.beldavik.model.PlayDestCategory
import com.beldavik.model.play.StrategyNewListBean
import com.beldavik.module.destination.adapter.StrageNewListAdatper
import com.beldavik.module.destination.helper.AType
import com.beldavik.module.destination.presenter.StrategyListNewPresenter
import com.beldavik.module.destination.utils.DealLoginManager
import com.beldavik.module.destination.view.IStrategyListNewView
import com.beldavik.module.explore.widget.dialog.AddShareCountDlg
import com.beldavik.module.member.event.CollectChangeEvent
import com.beldavik.util.ActivityUtils
import com.beldavik.util.CommonUtils
import com.beldavik.util.LyGlideUtils
import com.beldavik.util.ScreenUtils
import com.beldavik.util.SizeUtils
import com.beldavik.util.sensors.SensorsUtils
import com.beldavik.view.FlowLayout
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView
import com.umeng.share.UmShareDialog
import java.util.Random
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the presenter's view, the list's refresh and load-more listener and the share dialog's
 * listener, so results from all three come back to this one activity.
 */
class StrategyListNewActivity :
    MvpBaseActivity<IStrategyListNewView, StrategyListNewPresenter>(),
    IStrategyListNewView, SuperRecyclerView.LoadingListener, UmShareDialog.IShareListener {
    private lateinit var strategyRv: SuperRecyclerView
    private lateinit var ivMainBack: ImageView
    private lateinit var mainShareIv: ImageView
    private lateinit var backWhiteIv: ImageView
    private lateinit var backShareIv: ImageView
    private lateinit var mainTopRl: View
    /**
     * Running sum of every dy reported by the scroll listener, compared against mMaxDistance to
     * choose which buttons show.
     */
    private var mDistance: Int = 0
    /**
     * 100dp converted to pixels once, when the activity is constructed; scrolling beyond it brings
     * in the top bar.
     */
    private val mMaxDistance = SizeUtils.dp2px(100f)
    var topFl: FlowLayout? = null
    private var strategy_hot_tv: android.widget.TextView? = null
    private var strategy_collect_ll: android.widget.RelativeLayout? = null
    private var strategy_collect_iv: android.widget.ImageView? = null
    private var strategy_collect_tv: android.widget.TextView? = null
    private var hotel_feature_titleTv: android.widget.TextView? = null
    private var hotel_feature_desTv: android.widget.TextView? = null
    private var featureHeadTv: android.widget.ImageView? = null
    private var mBackImage: android.widget.ImageView? = null
    private var tv_main_title: android.widget.TextView? = null
    var adatper: StrageNewListAdatper? = null
    var labelHeadView: View? = null
    /**
     * True unless the activity was opened through startFromId, which stores false under
     * EXTRA_CATEGORY_ID; passed with every list request.
     */
    private var isCity = true
    private var mCategory = PlayDestCategory()
    private var mBackWhiteView: android.widget.ImageView? = null
    private var mStrategyManager = DealLoginManager()
    /**
     * Replaced by each onReInitTitle; sharing, collecting and tag clicks all read whichever bean
     * was stored last, so before the first callback they see an empty StrategyNewListBean.
     */
    private var mStrategyNewListBean = StrategyNewListBean()
    val strategyNewListBean: StrategyNewListBean
        get() = mStrategyNewListBean

    private var mFeatureHeadbgIv: android.widget.ImageView? = null
    /**
     * Three header background drawables; setTopImageBg picks one of them by a random index from 0
     * to 2.
     */
    private val mTitleImgBg = intArrayOf(
        R.drawable.shape_e35225ff_470f41ff,
        R.drawable.shape_ebd92678_47b124d0,
        R.drawable.shape_f28931f0_47be38ff
    )
    override fun createPresenter() = StrategyListNewPresenter(this)

    var pn = 1
    private var isRefresh = false

    override fun bindLayout(): Int = R.layout.activity_strategynew_list

    companion object {
        var EXTRA_CATEGORY = "SEARCH_EXTRA_CATEGORY"
        var EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        var ps = 10
        /**
         * Opens the screen without EXTRA_CATEGORY_ID, so initData falls back to true for isCity.
         */
        fun start(context: Context, category: PlayDestCategory) {
            val intent = Intent(context, StrategyListNewActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_CATEGORY, category)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Same as start, but stores false under EXTRA_CATEGORY_ID, which initData reads into
         * isCity.
         */
        fun startFromId(context: Context, category: PlayDestCategory) {
            val intent = Intent(context, StrategyListNewActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_CATEGORY, category)
            bundle.putBoolean(EXTRA_CATEGORY_ID, false)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * The bundle must be non-null and must hold a PlayDestCategory under EXTRA_CATEGORY for the
     * cast and the non-null assertion to pass.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        val category = if (bundle != null) bundle.getSerializable(EXTRA_CATEGORY) else null
        mCategory = category as PlayDestCategory
        isCity = bundle!!.getBoolean(EXTRA_CATEGORY_ID, true)
    }

    /**
     * Order matters: initAdapter creates the adapter that addHeader and addFooter attach views to.
     * addHeader looks up the collect layout that setListener then wires, so moving setListener
     * earlier would leave that click unbound.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        strategyRv = findViewById(R.id.strategy_rv)!!
        ivMainBack = findViewById(R.id.iv_main_back)!!
        mainShareIv = findViewById(R.id.main_share_iv)!!
        backWhiteIv = findViewById(R.id.back_white_iv)!!
        backShareIv = findViewById(R.id.back_share_iv)!!
        mainTopRl = findViewById(R.id.rl_main_top)!!
        initAdapter()
        addHeader()
        addFooter()
        setListener()
    }

    /**
     * Resets pn to 1 and requests the list for the category's city code; also reached from the
     * collect flow when DealLoginManager calls isNeedRequest.
     */
    override fun doBusiness() {
        pn = 1
        presenter.getStrategyList(mCategory.cityCode, isCity)
    }

    /**
     * Refresh is enabled and load-more disabled on the list, and this activity is registered as
     * its loading listener, so pull-to-refresh lands in onRefresh.
     */
    fun initAdapter() {
        mBackWhiteView = findViewById(R.id.back_white_iv)
        mBackImage = findViewById(R.id.iv_main_back)
        tv_main_title = findViewById(R.id.tv_main_title)
        adatper = StrageNewListAdatper(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = OrientationHelper.VERTICAL
        strategyRv.layoutManager = layoutManager
        strategyRv.adapter = adatper
        strategyRv.setRefreshEnabled(true)
        strategyRv.setLoadMoreEnabled(false)
        strategyRv.setLoadingListener(this)
        strategyRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Show the top bar once scrolled past mMaxDistance, otherwise the floating buttons
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with a threshold of 300px, scrolling down 200px then 150px gives 350,
                // which shows the top bar and hides the white back and share buttons; scrolling
                // back up 100px gives 250 and swaps them back.
                mDistance += dy
                mainTopRl.visibility = if (mDistance > mMaxDistance) View.VISIBLE else View.GONE
                if (mBackWhiteView != null) mBackWhiteView!!.visibility =
                    if (mDistance > mMaxDistance) View.GONE else View.VISIBLE
                backShareIv.visibility =
                    if (mDistance > mMaxDistance) View.GONE else View.VISIBLE
            }
        })
    }

    override fun showProgress(type: Int) {
        loading()
    }

    /**
     * bgRes and bgResText are read with the same index, so entry i of one pairs with entry i of
     * the other for each hot tag.
     */
    var bgRes =
        arrayOf(
            R.drawable.shape_dcf8f0_round_100,
            R.drawable.shape_e8f2ff_round_100,
            R.drawable.shape_fcf5d5_round_100
        )
    var bgResText = arrayOf("#3CAF8E", "#3F7FD9", "#D88900")
    /**
     * Both indicators are stopped first, so they also end when the list comes back empty.
     */
    override fun onGetStrategyList(list: List<StrategyNewListBean.DirectoryList>?) {
        strategyRv.completeRefresh()
        strategyRv.completeLoadMore()
        if (isRefresh)
            // Counted only for pull-to-refresh loads; isRefresh is cleared in onCompleted or
            // onError, so the first load started by doBusiness is not reported.
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(StrategyListNewActivity::class.java), list?.size ?: 0)
        if (list == null || list.isEmpty()) {
            loadNoData()
            return
        }
        // The first directory fills the header's hot tags, the rest go to the list
        setHotData(list[0])
        // Example: four directories give the header list[0] and the adapter the other three; a
        // single directory leaves the adapter with an empty list.
        val newList = ArrayList<StrategyNewListBean.DirectoryList>()
        for (i in 1 until list.size) {
            newList.add(list[i])
        }
        adatper?.setData(newList)

    }

    override fun onLoadMore() {
        presenter.getStrategyList(mCategory.cityCode, isCity)
    }

    /**
     * Stores the guide bean and fills the title bar and header from it. It then mirrors
     * storeStatus into the collect layout's tag so myCollect knows which way to toggle; an Int 1
     * tag reads as "1" through toString.
     */
    override fun onReInitTitle(strategyNewListBean: StrategyNewListBean) {
        mStrategyNewListBean = strategyNewListBean
        tv_main_title?.text = strategyNewListBean.guideName
        hotel_feature_titleTv?.text = strategyNewListBean.guideName
        LyGlideUtils.load(
            strategyNewListBean.coverUrl, featureHeadTv,
            R.drawable.bg_play_happy,
            ScreenUtils.getScreenWidth(), SizeUtils.dp2px(226f)
        )
        hotel_feature_desTv?.text =
            "${strategyNewListBean.readNum.toString()}人阅读过这本攻略"
        // A random background is chosen on every call, so a refresh may change the header colour.
        setTopImageBg()
        val storeStatus = mStrategyNewListBean.storeStatus
        if (storeStatus == 1) {
            strategy_collect_ll?.tag = storeStatus
            strategy_collect_iv?.setImageResource(R.drawable.ic_hotel_collect_red_star)
            strategy_collect_tv?.setTextColor(
                ContextCompat.getColor(mActivity, R.color.cAAAAAA)
            )
            strategy_collect_tv?.text = "已收藏"
        } else {
            strategy_collect_ll?.tag = storeStatus
            strategy_collect_iv?.setImageResource(R.drawable.ic_strategy_collect_header)
            strategy_collect_tv?.setTextColor(
                ContextCompat.getColor(mActivity, R.color.c555555)
            )
            strategy_collect_tv?.text = "收藏"
        }
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.iv_main_back, R.id.back_white_iv -> {
                this.onBackPressed()
            }
            R.id.main_share_iv, R.id.back_share_iv -> {
                shareStrategy()
            }
            R.id.strategy_collect_ll -> {
                // Through this listener the manager either reloads the page via doBusiness or goes
                // straight on to toggling the collection via myCollect.
                mStrategyManager.dealCollect(object : DealLoginManager.IDealLoginListener {
                    override fun isNeedRequest() {
                        doBusiness()
                    }

                    override fun isDealNext() {
                        myCollect()
                    }
                })
            }
        }
    }

    /**
     * The share link, title suffix and image come from the last stored guide bean. The activity is
     * passed as the IShareListener, and its onShareSuccess asks the presenter to add a share
     * count.
     */
    private fun shareStrategy() {
        var dialog = UmShareDialog(this, this)
        dialog.setShareInfo(
            this,
            mStrategyNewListBean.shareUrl,
            "云途出游 | " + mStrategyNewListBean.guideName,
            "下载云途出游app，优惠酒店随心订，当地人推荐玩乐攻略随心看，更多社区玩法，等你一起开启！",
            mStrategyNewListBean.pcCoverUrl
        )
        dialog.show()
    }

    fun setListener() {
        strategy_collect_ll?.setOnClickListener(this)
        ivMainBack.setOnClickListener(this)
        mainShareIv.setOnClickListener(this)
        backWhiteIv.setOnClickListener(this)
        backShareIv.setOnClickListener(this)
    }

    /**
     * Inflated against the list's parent without attaching, then handed to the adapter; every
     * header widget below is looked up from this view, so all of them are null before this runs.
     */
    fun addHeader() {
        labelHeadView =
            layoutInflater.inflate(R.layout.strategynew_header_view, strategyRv.parent as ViewGroup, false)
        adatper?.addHeaderView(labelHeadView)
        topFl = labelHeadView?.findViewById(R.id.strategy_fl)
        strategy_collect_ll = labelHeadView?.findViewById(R.id.strategy_collect_ll)
        hotel_feature_titleTv = labelHeadView?.findViewById(R.id.hotel_feature_titleTv)
        hotel_feature_desTv = labelHeadView?.findViewById(R.id.hotel_feature_desTv)
        featureHeadTv = labelHeadView?.findViewById(R.id.featureHeadTv)
        strategy_hot_tv = labelHeadView?.findViewById(R.id.strategy_hot_tv)
        strategy_collect_iv = labelHeadView?.findViewById(R.id.strategy_collect_iv)
        strategy_collect_tv = labelHeadView?.findViewById(R.id.strategy_collect_tv)
        mFeatureHeadbgIv = labelHeadView?.findViewById(R.id.featureHeadbgIv)
    }

    fun addFooter() {
        val footerView = layoutInflater.inflate(
            R.layout.view_home_foot_view,
            strategyRv.parent as ViewGroup, false
        )
        // INVISIBLE rather than GONE hides the phone icon while keeping its space in the footer
        // layout.
        val telLl = footerView.findViewById<View>(R.id.footer_tel_iv) as ImageView
        telLl.visibility = View.INVISIBLE
        adatper?.addFooterView(footerView)

    }

    /**
     * Marks the load as a refresh so onGetStrategyList reports it, and restarts pn at 1.
     */
    override fun onRefresh() {
        isRefresh = true
        pn = 1
        presenter.getStrategyList(mCategory.cityCode, isCity)
    }

    /**
     * The change event is posted whatever the outcome. Code 1 shows the collected star and grey
     * text, and any other code restores the uncollected look. The tag was already flipped by
     * myCollect when the request was sent.
     */
    override fun onGetCollectState(code: Int, msg: String) {
        EventBus.getDefault().post(CollectChangeEvent(1))
        if (code == 1) {
            if (strategy_collect_iv != null) strategy_collect_iv!!.setImageResource(R.drawable.ic_hotel_collect_red_star)
            if (strategy_collect_tv != null) {
                strategy_collect_tv!!.setTextColor(ContextCompat.getColor(mActivity, R.color.cAAAAAA))
            }
            if (strategy_collect_tv != null) strategy_collect_tv!!.text = "已收藏"
        } else {
            if (strategy_collect_iv != null) strategy_collect_iv!!.setImageResource(R.drawable.ic_strategy_collect_header)
            if (strategy_collect_tv != null) {
                strategy_collect_tv!!.setTextColor(ContextCompat.getColor(mActivity, R.color.c555555))
            }
            if (strategy_collect_tv != null) strategy_collect_tv!!.text = "收藏"
        }
    }

    override fun onAddShareCountSuccess(count: Int) {
        // A zero count shows no dialog.
        if (count != 0) AddShareCountDlg(this, count).show()
    }

    override fun onShareSuccess() {
        presenter.addShareCount()
    }

    /**
     * Does nothing when the directory title is empty, which leaves any earlier tags in place; a
     * null relationResults hides the flow layout instead.
     */
    fun setHotData(directory: StrategyNewListBean.DirectoryList) {
        if (!TextUtils.isEmpty(directory.title)) {
            strategy_hot_tv?.text = directory.title
            val themeAreas = directory.relationResults
            if (themeAreas != null) {
                // Clears tags from a previous load so a refresh does not add them twice.
                if (topFl != null) topFl!!.removeAllViews()
                topFl?.visibility = View.VISIBLE
                topFl?.setHorizontalSpacing(SizeUtils.dp2px(16f))
                topFl?.setVerticalSpacing(SizeUtils.dp2px(12f))
                for (j in themeAreas.indices) {
                    val areas = themeAreas[j]
                    val textView = TextView(this)
                    // Colours cycle backwards through the arrays: index 0 uses slot 2, index 1
                    // uses slot 1, index 2 uses slot 0, and index 3 starts again at slot 2.
                    if (j % 3 == 0) {
                        textView.setTextColor(Color.parseColor(bgResText[2]))
                        textView.setBackgroundResource(bgRes[2])
                    } else if (j % 3 == 1) {
                        textView.setTextColor(Color.parseColor(bgResText[1]))
                        textView.setBackgroundResource(bgRes[1])
                    } else {
                        textView.setTextColor(Color.parseColor(bgResText[0]))
                        textView.setBackgroundResource(bgRes[0])
                    }
                    textView.text = areas.materialName
                    textView.paint.isFakeBoldText = true
                    textView.gravity = Gravity.CENTER
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    textView.setPadding(
                        SizeUtils.dp2px(20f),
                        SizeUtils.dp2px(10f),
                        SizeUtils.dp2px(20f),
                        SizeUtils.dp2px(10f)
                    )
                    textView.isSingleLine = true
                    textView.ellipsize = TextUtils.TruncateAt.END
                    topFl?.addView(textView)
                    // Fast repeat taps are dropped. Otherwise the tag's redirect type, url, page
                    // and name go to AType.strategyActivityController, together with the city and
                    // guide names from the current bean.
                    textView.setOnClickListener { view ->
                        if (CommonUtils.isFastClick()) {
                            return@setOnClickListener
                        }
                        AType.strategyActivityController(
                            mActivity,
                            areas.redirectType,
                            areas.url,
                            areas.pageNo,
                            areas.materialName,
                            mStrategyNewListBean.cityId,
                            mStrategyNewListBean.cityName,
                            mStrategyNewListBean.guideName
                        )
                    }
                }
            } else {
                topFl?.visibility = View.GONE
            }
        }
    }

    /**
     * A tag of "1" sends 2 as the last argument, and a null or any other tag sends 1; the 13 is
     * passed unchanged either way. The tag flips as soon as the request is sent, before any result
     * returns.
     */
    fun myCollect() {
        // The tag is "1" once collected, "2" once removed
        if ("1" == strategy_collect_ll?.tag?.toString()) {
            presenter.getStrategyCollect(
                mStrategyNewListBean.guideId.toString(),
                13,
                2
            )
            strategy_collect_ll?.tag = "2"
        } else {
            presenter.getStrategyCollect(
                mStrategyNewListBean.guideId.toString(),
                13,
                1
            )
            strategy_collect_ll?.tag = "1"
        }
    }

    /**
     * Clearing isRefresh here and in onCompleted means only the load started by onRefresh is
     * reported to SensorsUtils.
     */
    override fun onError(e: Throwable?, type: Int) {
        isRefresh = false
        loadError(e)
    }

    override fun onCompleted(type: Int) {
        isRefresh = false
        loadComplete()
    }

    fun setTopImageBg() {
        // nextInt(3) returns 0, 1 or 2, so it always gives a valid index into the three drawables
        // of mTitleImgBg.
        val bgIndex = Random().nextInt(3)
        mFeatureHeadbgIv?.setImageResource(mTitleImgBg[bgIndex])
    }

}
