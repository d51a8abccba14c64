/*
 * Shows search results for a keyword as six swipeable tabs, each backed by a fragment that
 * receives a type number and the keyword. The static starter closes any open instance, then
 * launches a new one with the keyword and tab index in the extras. initData reads those extras
 * before initView builds the screen. initView sets the title, fills the page lists, attaches the
 * pager adapter and tab indicator, then selects the starting tab. EventBus registration in
 * initView and unregistration in onDestroy let PlayListEvent posts switch the visible tab.
 */
package com.beldavik.module.destination.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.beldavik.R
import com.beldavik.base.MvpBaseActivity
import com.beldavik.model.DestinationResultBean
import com.beldavik.model.SearchResultModel
import com.beldavik.model.event.PlayListEvent
import com.beldavik.model.play.PlaySearchProductBean
import com.beldavik.model.play.PlaySouvenirBean
import com.beldavik.model.play.PlayStrategyBean
import com.beldavik.module.destination.fragment.DestinationHotelFragment
import com.beldavik.module.destination.fragment.DestinationSearchFragment
import com.beldavik.module.destination.fragment.DestinationStrategyFragment
import com.beldavik.module.destination.presenter.DestinationSearchResultPresenter
import com.beldavik.module.destination.view.IDestinationSearchResultView
import com.beldavik.module.hotel.adapter.HotelBrandVpAdapter
import com.beldavik.util.ActivityUtils
import com.beldavik.util.EventBusUtils
import com.beldavik.util.SizeUtils
import com.beldavik.view.UIsUtils
import com.beldavik.view.magicindicator.LetvCommonTabAdapter
import com.beldavik.view.magicindicator.MagicIndicator
import com.beldavik.view.magicindicator.ViewPagerHelper2
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.Subscribe

class DestinationSearchResultActivity :
        MvpBaseActivity<IDestinationSearchResultView, DestinationSearchResultPresenter>(),
        IDestinationSearchResultView {

    private lateinit var backIv: ImageView
    private lateinit var searchContentTv: TextView

    private lateinit var searchResultVp: ViewPager

    /**
     * Page selected once setup finishes, and an index into mPageFragments; it stays 0 unless the
     * extras supply another value.
     */
    private var mTabIndex = 0

    /**
     * initData overwrites this from the extras, and Bundle.getString returns null when the key is
     * absent, so a null keyword can reach the title and every fragment.
     */
    private var mKeywords: String? = "北京"


    private var mAdapter: HotelBrandVpAdapter? = null

    /**
     * 切换 tab
     */
    private fun changeTab(tabIndex: Int) {
        // ViewPager clamps out-of-range indexes, so an event carrying 9 with six pages lands on
        // the last page (index 5), and a negative index lands on 0.
        searchResultVp.setCurrentItem(tabIndex, true)
    }

    companion object {
        /**
         * Generates a Java overload without tabIndex, which then defaults to the first tab.
         */
        @JvmOverloads
        fun startDestinationSearchResultActivity(context: Context, keywords: String, tabIndex: Int = 0) {
            // Closing an existing results screen first keeps this path from stacking several
            // instances.
            ActivityUtils.finishActivity(DestinationSearchResultActivity::class.java)
            val intent = Intent(context, DestinationSearchResultActivity::class.java)
            val bundle = Bundle()
            // The keys "keywords" and "index" must match the ones read in initData.
            bundle.putString("keywords", keywords)
            bundle.putInt("index", tabIndex)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            mKeywords = bundle.getString("keywords")
            // Bundle.getInt returns 0 when the key is missing, falling back to the first tab.
            mTabIndex = bundle.getInt("index")
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Must stay paired with the unregister call in onDestroy so the bus drops its reference to
        // this activity.
        EventBusUtils.register(this)
        backIv = findViewById(R.id.back_iv)!!
        searchContentTv = findViewById(R.id.search_content_tv)!!
        searchResultVp = findViewById(R.id.search_result_vp)!!
        backIv.setOnClickListener(this)
        searchContentTv.setOnClickListener(this)
        initTitle()
        initContent()
        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * Uses EventBus's default posting-thread delivery, and changeTab touches the pager, so these
     * events should be posted from the main thread.
     */
    @Subscribe
    fun onScrollMultiTab(playListEvent: PlayListEvent) {
        changeTab(playListEvent.mTabIndex)
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.back_iv -> {
                finish()
            }

            R.id.search_content_tv -> {
                // Closes any open search screen before opening a fresh one, so only one search
                // screen stays in the back stack from this path.
                ActivityUtils.finishActivity(PlaySearchActivity::class.java)
                PlaySearchActivity.startActivityToSearch(this, 0)
            }
        }
    }

    override fun createPresenter(): DestinationSearchResultPresenter {
        return DestinationSearchResultPresenter(this)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_destination_search_result
    }

    override fun doBusiness() {

    }

    override fun onGetPlayProductList(datas: List<PlaySearchProductBean>, total: Int) {

    }

    override fun onGetDestionMultiData(data: DestinationResultBean) {
    }

    /**
     * Titles and fragments are parallel lists: position i in one pairs with position i in the
     * other, so both must change together.
     */
    private var mPageTitles: ArrayList<String> = ArrayList()

    private var mPageFragments: ArrayList<Fragment> = ArrayList()


    /**
     * 初始化数据
     */
    private fun initContent() {
        mPageTitles.add("综合")
        mPageTitles.add("酒店")
        mPageTitles.add("门票")
        mPageTitles.add("日游")
        mPageTitles.add("伴手礼")
        mPageTitles.add("攻略")
        // Each page receives a type number plus the keyword; the first two pages both pass 1, but
        // to different fragment classes.
        mPageFragments.add(DestinationSearchFragment.getInstance(1, mKeywords))
        mPageFragments.add(DestinationHotelFragment.getInstance(1, mKeywords))
        mPageFragments.add(DestinationHotelFragment.getInstance(2, mKeywords))
        mPageFragments.add(DestinationHotelFragment.getInstance(3, mKeywords))
        mPageFragments.add(DestinationHotelFragment.getInstance(4, mKeywords))
        mPageFragments.add(DestinationStrategyFragment.getInstance(5, mKeywords))
    }

    private fun initTitle() {
        searchContentTv.text = mKeywords
    }

    private fun initViewMagic() {
        val adapter = object : LetvCommonTabAdapter() {
            override fun getNavigatorWidth(): Int {
                // Navigator width is the screen width minus 6dp; for example, 1080px at 3x density
                // gives 1062px.
                return UIsUtils.getScreenWidth() - UIsUtils.dipToPx(6)
            }
        }
        adapter.setTextInCenter(true)
        adapter.setViewPager(searchResultVp)
        adapter.setLineYOffset(0)
        adapter.setSelectedBold(true)
        adapter.setRoundRadius(SizeUtils.dp2px(4f).toFloat())
        adapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT)
        adapter.setNormalColor(resources.getColor(R.color.c555555))
        // Normal and selected text colors are the same, so the selected tab stands out only
        // through bold text and the underline.
        adapter.setSelectedColor(resources.getColor(R.color.c555555))
        adapter.setSelectedLineColor(resources.getColor(R.color.cFFBA19))
        adapter.setTitleNotGradualChange(true)

        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)!!
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = adapter
        adapter.setLineWidth(UIsUtils.dipToPx(30))
        adapter.setTextSize(UIsUtils.dipToPx(15))
        commonNavigator.isFollowTouch = true
        commonNavigator.isSkimOver = false
        commonNavigator.setCenter(true)
        commonNavigator.setmNeedAdjustMode(true)
        magicIndicator.setNavigator(commonNavigator)
        // Binding after setNavigator keeps the indicator following the pager's scroll and page
        // changes.
        ViewPagerHelper2.bind(magicIndicator, searchResultVp)
    }

    private fun setListener() {
        // The adapter gets its titles and fragments before it is attached, so the pager never sees
        // an empty adapter.
        mAdapter = HotelBrandVpAdapter(supportFragmentManager, mPageTitles).apply {
            setFragments(mPageFragments)
        }
        searchResultVp.adapter = mAdapter
        initViewMagic()
        // Runs last, after the adapter and indicator exist, so the jump to the requested tab is
        // also reflected in the indicator.
        changeTab(mTabIndex)
    }

    override fun getHotelList(datas: List<SearchResultModel>, total: Int) {

    }

    override fun onGetPlayStrategyList(data: PlayStrategyBean) {

    }

    override fun onGetPlaySouvenirList(datas: List<PlaySouvenirBean>, total: Int) {
    }

    override fun onError(e: Throwable?, type: Int) {
    }

    override fun onCompleted(type: Int) {
    }

    override fun showProgress(type: Int) {
    }
}
