/*
 * Presenter for the destination search results screen, running paged searches for destinations,
 * play products, hotels, souvenirs and strategies. Each public method builds a query map from its
 * arguments, shows progress on the attached view and starts one Retrofit request. The request runs
 * on an io thread and its result is observed on the main thread. A response with code 0 goes to a
 * result-specific view callback; other codes go to the view's onError after handleErrorCode, and
 * transport failures go there after createNetworkError. Besides the application context, the
 * methods share no state.
 */
package com.beldavik.module.destination.presenter

import android.content.Context
import android.text.TextUtils
import com.beldavik.base.MvpBasePresenter
import com.beldavik.http.RetrofitClient
import com.beldavik.model.BaseResult
import com.beldavik.model.BaseSearchResult
import com.beldavik.model.DestinationResultBean
import com.beldavik.model.Errors
import com.beldavik.model.PersonDataBean
import com.beldavik.model.SearchResultModel
import com.beldavik.model.play.PlayBaseSearchResult
import com.beldavik.model.play.PlaySearchProductBean
import com.beldavik.model.play.PlaySouvenirBean
import com.beldavik.model.play.PlayStrategyBean
import com.beldavik.module.destination.view.IDestinationSearchResultView
import com.beldavik.util.SPUtils
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The context may be null. Every view callback in this class is wrapped in isViewAttached(), so
 * results that arrive after the view detaches are dropped rather than hitting a null view.
 */
class DestinationSearchResultPresenter(context:Context?) : MvpBasePresenter<IDestinationSearchResultView>() {
    /**
     * Passed to handleErrorCode when a response carries a non-zero code. It stays null when the
     * constructor receives a null context.
     */
    var mContext: Context?=null
    init {
        // The application context is kept instead of the given one, so a pending request does not
        // hold on to the caller's activity.
        mContext=context?.applicationContext
    }
    /**
     * Destination search. pn and ps are sent as given, as page number and page size. The result
     * arrives through onGetDestionMultiData.
     */
    fun getDestinationMulData(params:String,pn:Int,ps:Int){
        var map=HashMap<String,Any>()
        map["keyword"]=params
        map["pn"]=pn
        map["ps"]=ps
        // The city filter is added only when a home city name is stored. If the name exists but no
        // id is stored, cityId is sent as -1 instead of being left out.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("PLAY_HOME_CITY"))){
            map["cityId"]=SPUtils.getInstance().getLong("PLAY_HOME_CITY_ID",-1L)
            map["cityName"]=SPUtils.getInstance().getString("PLAY_HOME_CITY")
        }
        // Every showProgress, onCompleted and onError call in this class passes 1. A view that
        // shares these callbacks with other requests can tell these apart by that value.
        if (isViewAttached()){
            getView()!!.showProgress(1)
        }
        // The subscription is not kept, so this class has no way to cancel the request. Calling
        // the method again starts a second, independent request.
        RetrofitClient.create_M().getDestinationData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:Observer<BaseResult<DestinationResultBean,Errors>>{
                    // In RxJava 1 this runs only after a successful stream, following onNext, and
                    // never after onError, so the view receives either onCompleted or onError from
                    // the transport, not both.
                    override fun onCompleted() {
                        if (isViewAttached()){
                            getView()!!.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()){
                            getView()!!.onError(createNetworkError(e),1)
                        }
                    }

                    // A code 0 with the view detached falls into the else branch, where the second
                    // attachment check also fails, so nothing reaches the view.
                    override fun onNext(baseResult: BaseResult<DestinationResultBean, Errors>) {
                      if (baseResult.code==0&&isViewAttached()){
                          getView()!!.onGetDestionMultiData(baseResult.data!!)
                      }else{
                          if (isViewAttached()){
                              // The server's code and msg are converted to text by handleErrorCode
                              // and wrapped in a Throwable, so the view receives business errors
                              // through the same onError used for network failures.
                              getView()!!.onError(Throwable(handleErrorCode(baseResult.code,baseResult.msg,mContext)),1)
                          }
                      }
                    }

                })
    }
    /**
     * Same flow as the destination search, with mainCategoryId added to the query and no city
     * filter. The list and the server's total both go to onGetPlayProductList.
     */
    fun getPlayCategoryProduct(params: String,mainCategoryId:Long, pn: Int, ps: Int){
        var map=HashMap<String,Any>()
        map["keyword"]=params
        map["pn"]=pn
        map["ps"]=ps
        map["mainCategoryId"]=mainCategoryId
        if (isViewAttached()){
            getView()!!.showProgress(1)
        }
        RetrofitClient.create_M().getPlaySearchProduct(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<PlayBaseSearchResult<List<PlaySearchProductBean>,PlayBaseSearchResult.PlaySearchConditionBean,List<PersonDataBean>,Errors>>{
                    override fun onCompleted() {
                        if (isViewAttached()){
                            getView()!!.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()){
                            getView()!!.onError(createNetworkError(e),1)
                        }
                    }

                    override fun onNext(baseResult: PlayBaseSearchResult<List<PlaySearchProductBean>, PlayBaseSearchResult.PlaySearchConditionBean, List<PersonDataBean>, Errors>) {
                        if (baseResult.code==0&&isViewAttached()){
                            getView()!!.onGetPlayProductList(baseResult.data!!,baseResult.total)
                        }else{
                            if (isViewAttached()){
                                getView()!!.onError(Throwable(handleErrorCode(baseResult.code,baseResult.msg,mContext)),1)
                            }
                        }
                    }

                })
    }
    /**
     * 获取酒店列表
     */
    fun getHotelList(params:String, checkIn:String, checkOut:String, pn:Int, ps:Int,searchType:Int){
        val map=HashMap<String,Any>()
        // The hotel endpoint takes the search text under "param", not "keyword" like the other
        // methods, so the key must stay as written.
        map["param"] = params
        map["checkIn"] = checkIn
        map["checkOut"] = checkOut
        map["pn"] = pn
        map["ps"] = ps
        // searchType is passed through unchanged. This class does not check its range.
        map["searchType"] = searchType
        if (isViewAttached()){
            getView()!!.showProgress(1)
        }
        RetrofitClient.create_M().getHotelList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<BaseSearchResult<List<SearchResultModel>,Errors>>{
                    override fun onCompleted() {
                        if (isViewAttached()){
                            getView()!!.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()){
                            getView()!!.onError(createNetworkError(e),1)
                        }
                    }

                    override fun onNext(baseResult: BaseSearchResult<List<SearchResultModel>, Errors>) {
                        if (baseResult.code==0&&isViewAttached()){
                            // The hotel list and total go to the view's getHotelList, which is a
                            // callback despite its name.
                            getView()!!.getHotelList(baseResult.data!!,baseResult.total)
                        }else{
                            if (isViewAttached()){
                                getView()!!.onError(Throwable(handleErrorCode(baseResult.code,baseResult.msg,mContext)),1)
                            }
                        }
                    }

                })
    }
    /**
     * 获取伴手礼
     */
    fun getPlaySouvenirProduct(params: String, pn: Int, ps: Int){
        // Souvenir search sends only keyword, page number and page size, with no city or category
        // filter.
        var map=HashMap<String,Any>()
        map["keyword"]=params
        map["pn"]=pn
        map["ps"]=ps
        if (isViewAttached()){
            getView()!!.showProgress(1)
        }
        RetrofitClient.create_M().getSouvenirList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<BaseResult<List<PlaySouvenirBean>,Errors>>{
                    override fun onCompleted() {
                       if (isViewAttached()){
                           getView()!!.onCompleted(1)
                       }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()){
                            getView()!!.onError(createNetworkError(e),1)
                        }
                    }

                    override fun onNext(baseResult: BaseResult<List<PlaySouvenirBean>, Errors>) {
                        if (baseResult.code==0&&isViewAttached()){
                            // The list and the server's total go to the view together, so the view
                            // can judge whether more pages remain.
                            getView()!!.onGetPlaySouvenirList(baseResult.data!!,baseResult.total)
                        }else{
                            if (isViewAttached()){
                                getView()!!.onError(Throwable(handleErrorCode(baseResult.code,baseResult.msg,mContext)),1)
                            }
                        }
                    }

                })
    }
    /**
     * 获取攻略
     */
    fun getPlayStrategyProduct(params: String, pn: Int, ps: Int){
        // Strategy search uses the same query shape as the souvenir search. Unlike every other
        // method here, its response handler also accepts two non-zero codes.
        var map=HashMap<String,Any>()
        map["keyword"]=params
        map["pn"]=pn
        map["ps"]=ps
        if (isViewAttached()){
            getView()!!.showProgress(1)
        }
        RetrofitClient.create_M().getStrategyList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<BaseResult<PlayStrategyBean,Errors>>{
                    override fun onCompleted() {
                        if (isViewAttached()){
                            getView()!!.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()){
                            getView()!!.onError(createNetworkError(e),1)
                        }
                    }

                    override fun onNext(baseResult: BaseResult<PlayStrategyBean, Errors>) {
                        // The code is read once and compared in order: 0 first, then the two
                        // special codes, and any other value becomes an error.
                        val code = baseResult.code
                        if (code==0&&isViewAttached()){
                            getView()!!.onGetPlayStrategyList(baseResult.data!!)
                        }else if (600556==code&&isViewAttached()) {//这两个错误码同样交给视图展示数据
                            getView()!!.onGetPlayStrategyList(baseResult.data!!)
                        }else if (600569==code&&isViewAttached()){
                            getView()!!.onGetPlayStrategyList(baseResult.data!!)
                        } else if (isViewAttached()) {
                            // This is reached for any other code, or for an accepted code while
                            // the view is detached; in the second case this check fails too and
                            // the response is dropped.
                            getView()!!.onError(Throwable(handleErrorCode(baseResult.code, baseResult.msg, mContext)), 1)
                        }
                    }
                })
    }
}
