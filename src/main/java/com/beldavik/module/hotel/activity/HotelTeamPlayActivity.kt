/*
 * Shows HTML content fetched for one hotel inside a WebView that is built in code rather than
 * declared in the layout. initView finds the container, sets the title and creates and configures
 * the WebView. doBusiness asks the presenter for the content by hotelId, and the result comes back
 * through onGetLayoutPlayResult into parseData. parseData uses Jsoup to rewrite img, a and embed
 * tags before loading the page. onDestroy tears the WebView down before the base class runs its
 * own teardown.
 */
package com.beldavik.module.hotel.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.beldavik.R
import com.beldavik.base.MvpBaseActivity
import com.beldavik.model.HotelTeamPlayBean
import com.beldavik.module.explore.presenter.HotelTeamPlayPresenter
import com.beldavik.module.hotel.view.IHotelTeamPlayView
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class HotelTeamPlayActivity : MvpBaseActivity<IHotelTeamPlayView, HotelTeamPlayPresenter>(), IHotelTeamPlayView {
    companion object {
        @JvmStatic
        fun getIntent(ctx: Context, hotelId: String): Intent {
            return Intent(ctx, HotelTeamPlayActivity::class.java)
                .apply {
                    putExtra("hotelId", hotelId)
                }
        }
    }

    /**
     * Null until initData reads it from a saved Bundle; doBusiness then sends an empty string in
     * its place.
     */
    private var hotelId: String? = null
    private lateinit var flContainer: FrameLayout
    /**
     * Created in initWebViewSetting and torn down in releaseWebView; parseData loads nothing while
     * it is null.
     */
    private var mWebView: WebView? = null

    override fun bindLayout() = R.layout.activity_hotel_team_play

    override fun onWidgetClick(v: View?) {
    }

    override fun doBusiness() {
        presenter.getLayoutPlayOfHotelDetail(hotelId ?: "")
    }

    private fun initTitleBarStatus() {
        titleBar.setCenterTextView("聚会包栋")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSetting() {
        // The WebView is added to flContainer, so initView must assign flContainer before this
        // runs.
        mWebView = WebView(this)
        flContainer.addView(mWebView)
        mWebView?.apply {
            settings.run {
                javaScriptEnabled = true
                domStorageEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                useWideViewPort = true
                loadWithOverviewMode = true
                // Pages loaded from file URLs may not reach other file or remote content from
                // script.
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
                loadWithOverviewMode = true
                // Every load bypasses the cache.
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            overScrollMode = View.OVER_SCROLL_NEVER
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }
    }

    override fun createPresenter(): HotelTeamPlayPresenter {
        return HotelTeamPlayPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            hotelId = getString("hotelId", "")
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        flContainer = findViewById(R.id.fl_container)!!
        initTitleBarStatus()
        initWebViewSetting()
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    /**
     * Errors only dismiss the progress HUD of the same type here.
     */
    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
    }

    override fun onDestroy() {
        // The WebView is released before the base class finishes destroying the activity.
        releaseWebView()
        super.onDestroy()
    }

    override fun onGetLayoutPlayResult(hotelTeamPlayBean: HotelTeamPlayBean?) {
        hotelTeamPlayBean?.let {
            // A null bean or blank content leaves the WebView unchanged.
            if (!it.content.isNullOrBlank()) {
                parseData(it.content)
            }
        }
    }

    private fun parseData(info: String?) {
        info?.let {
            mWebView?.let {
                if (!TextUtils.isEmpty(info)) {
                    // Jsoup wraps a fragment in html, head and body, so doc.html() gives a full
                    // page that needs only the doctype prepended.
                    val doc = Jsoup.parse(info)
                    fixA(doc)
                    fixImg(doc)
                    fixEmbed(doc)
                    val result = """
                    <!DOCTYPE html>
                    ${doc.html()}
            """.trimIndent()
                    it.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null)
                }
            }
        }
    }

    private fun fixImg(doc: Document) {
        val elementsByTag: Elements = doc.getElementsByTag("img")
        for (element in elementsByTag) {
            // Replaces any inline style so images shrink to the view width and keep their aspect
            // ratio; a tap calls the page-level PreViewJs.onTagClick with the image src.
            element.attr("style", "max-width: 100%; height: auto;")
                .attr("onclick", "PreViewJs.onTagClick(this.src,'富文本图片.jpg')")
        }
    }

    private fun fixA(doc: Document) {
        val elementsByTag: Elements = doc.getElementsByTag("a")
        for (element in elementsByTag) {
            // Overwrites any inline style so that long link text wraps instead of widening the
            // page.
            element.attr("style", "word-break: break-word")
        }
    }

    private fun fixEmbed(doc: Document) {
        val elementsByTag: Elements = doc.getElementsByTag("embed")
        for (element in elementsByTag) {
            element.attr("style", "max-width: 100%; height: auto;")
                .attr("controls", "controls")
        }
        // Runs after the attributes are set, so <embed src="a.mp4"> becomes <video src="a.mp4"
        // style="max-width: 100%; height: auto;" controls="controls">.
        doc.select("embed").tagName("video")
    }

    /**
     * destroy mWebView
     */
    private fun releaseWebView() {
        // Removes the WebView from its parent first. It then stops loading, blanks the page and
        // clears cache and state before destroy(). Finally it hides the view and empties
        // flContainer.
        mWebView?.apply {
            if (parent is ViewGroup) {
                (parent as ViewGroup).removeAllViews()
            }
            stopLoading()
            settings.javaScriptEnabled = false

            stopLoading()
            clearFormData()
            clearMatches()
            clearSslPreferences()
            clearDisappearingChildren()
            clearHistory()
            clearAnimation()
            clearView()
            loadUrl("about:blank")
            clearCache(true)
            freeMemory()
            removeAllViews()
            destroy()
            destroyDrawingCache()
            visibility = View.GONE
            flContainer.removeAllViews()
        }
    }
}
