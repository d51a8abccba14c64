/*
 * Sends four kinds of search request (play products, play POIs, souvenirs and hotels) and passes
 * the results to the attached view. Each method builds a parameter map, shows progress on the
 * view, then subscribes on the IO scheduler and observes on the Android main thread, so every view
 * callback runs on the UI thread. Play, POI and souvenir calls tag their callbacks with 1, and
 * hotel calls use 0. A response code of 0 is delivered as data. Any other code becomes an error
 * built by handleErrorCode, and transport failures go through createNetworkError. Only the play
 * and POI searches pass their maps through generateFilterConditionData, which adds the filters
 * chosen in PlaySearchHelper.
 */
package com.beldavik.module.destination.presenter

import android.content.Context
import com.beldavik.base.MvpBasePresenter
import com.beldavik.http.RetrofitClient
import com.beldavik.model.BaseResult
import com.beldavik.model.BaseSearchResult
import com.beldavik.model.Errors
import com.beldavik.model.PersonDataBean
import com.beldavik.model.PlayDestCategory
import com.beldavik.model.SearchResultModel
import com.beldavik.model.play.PlayBaseSearchResult
import com.beldavik.model.play.PlaySearchProductBean
import com.beldavik.model.play.PlaySouvenirBean
import com.beldavik.module.destination.helper.AType
import com.beldavik.module.destination.helper.PlaySearchHelper
import com.beldavik.module.destination.view.IPlayCommFilterNewView
import org.json.JSONArray
import org.json.JSONObject
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The context is used only in handleErrorCode calls, where it helps turn a non-zero response code
 * into an error message.
 */
class PlayCommFilterNewPresenter(var context: Context) : MvpBasePresenter<IPlayCommFilterNewView>() {
    /**
     * pn and ps are copied into the map unchanged. needSearchCriteria adds the flag
     * needSearchCriteria=1 only when it is true.
     */
    fun getSearchProducts(playLabelBean: PlayDestCategory, pn: Int, ps: Int, needSearchCriteria: Boolean) {
        if (isViewAttached) view!!.showProgress(1)

        val conditionMap = HashMap<String, Any>()
        conditionMap["keyword"] = playLabelBean.searchText
        // cityId is sent only for a positive cityCode, so a code of 0 leaves the search without a
        // city.
        if (playLabelBean.cityCode > 0) conditionMap["cityId"] = playLabelBean.cityCode
        if (playLabelBean.isNeedType) conditionMap["type"] = 1
        conditionMap["mainCategoryId"] = playLabelBean.labelId

        if (needSearchCriteria) conditionMap["needSearchCriteria"] = 1
        // destinationType needs both values to be positive. For example, cityType 2 with cityCode
        // 0 sends no destinationType.
        if (playLabelBean.cityType > 0 && playLabelBean.cityCode > 0) conditionMap["destinationType"] = playLabelBean.cityType
        conditionMap["pn"] = pn
        conditionMap["ps"] = ps
        // This call writes the filter keys into the same map and returns that map, so paramMap and
        // conditionMap are one object.
        val paramMap = generateFilterConditionData(playLabelBean, conditionMap)

        RetrofitClient.create_M().getPlaySearchProduct(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<PlayBaseSearchResult<List<PlaySearchProductBean>, PlayBaseSearchResult.PlaySearchConditionBean, List<PersonDataBean>, Errors>> {
            override fun onCompleted() {
                if (isViewAttached) {
                    view?.onCompleted(1)
                }
            }

            override fun onError(e: Throwable) {
                if (isViewAttached) {
                    view?.onError(createNetworkError(e), 1)
                }
            }

            override fun onNext(
                searchResult: PlayBaseSearchResult<List<PlaySearchProductBean>, PlayBaseSearchResult.PlaySearchConditionBean, List<PersonDataBean>, Errors>
            ) {
                // On success the filter info is delivered before the product list, so the view
                // receives its filter options before the results.
                if (searchResult.code == 0) { //获取成功
                    if (isViewAttached) {
                        view?.onGetFilterInfo(searchResult.attachments!!)
                        view!!.onGetProductList(searchResult.data, searchResult.total)
                    }
                } else {
                    if (isViewAttached) {
                        // A server-side failure reaches the view through the same onError callback
                        // and tag as a network failure.
                        view?.onError(Throwable(handleErrorCode(searchResult.code, searchResult.msg, context)), 1)
                    }
                }
            }
        })
    }

    /**
     * This is the POI variant. labelId is sent as poiType instead of mainCategoryId, and the type
     * and destinationType keys are never added.
     */
    fun getSearchProductsPoi(playLabelBean: PlayDestCategory, pn: Int, ps: Int, needSearchCriteria: Boolean) {
        if (isViewAttached) view!!.showProgress(1)

        val conditionMap = HashMap<String, Any>()
        conditionMap["keyword"] = playLabelBean.searchText
        if (playLabelBean.cityCode > 0) conditionMap["cityId"] = playLabelBean.cityCode
        conditionMap["poiType"] = playLabelBean.labelId
        if (needSearchCriteria) conditionMap["needSearchCriteria"] = 1
        // The average price range is sent only for food searches. Other search types send no price
        // keys even if the bean holds values.
        if (playLabelBean.searchType == AType.PREDEST_FOOD) {
            conditionMap["foodAvgStartPrice"] = playLabelBean.foodAvgStartPrice
            conditionMap["foodAvgEndPrice"] = playLabelBean.foodAvgEndPrice
        }
        conditionMap["pn"] = pn
        conditionMap["ps"] = ps
        val paramMap = generateFilterConditionData(playLabelBean, conditionMap)
        RetrofitClient.create_M().getPlaySearchProductPoi(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<PlayBaseSearchResult<List<PlaySearchProductBean>, PlayBaseSearchResult.PlaySearchConditionBean, List<PersonDataBean>, Errors>> {
            override fun onCompleted() {
                if (isViewAttached) {
                    view?.onCompleted(1)
                }
            }

            override fun onError(e: Throwable) {
                if (isViewAttached) {
                    view?.onError(createNetworkError(e), 1)
                }
            }

            override fun onNext(
                searchResult: PlayBaseSearchResult<List<PlaySearchProductBean>, PlayBaseSearchResult.PlaySearchConditionBean, List<PersonDataBean>, Errors>
            ) {
                if (searchResult.code == 0) { //获取成功
                    if (isViewAttached) {
                        view?.onGetFilterInfo(searchResult.attachments!!)
                        view?.onGetProductList(searchResult.data, searchResult.total)
                    }
                } else {
                    if (isViewAttached) {
                        view?.onError(Throwable(handleErrorCode(searchResult.code, searchResult.msg, context)), 1)
                    }
                }
            }
        })
    }

    /**
     * Souvenir search sends only the keyword and the two paging values. No category filters are
     * applied here.
     */
    fun getPlaySouvenirProduct(params: String, pn: Int, ps: Int) {
        val conditionMap = HashMap<String, Any>()
        conditionMap["keyword"] = params
        conditionMap["pn"] = pn
        conditionMap["ps"] = ps
        if (isViewAttached) {
            view!!.showProgress(1)
        }
        RetrofitClient.create_M().getSouvenirList(conditionMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<PlaySouvenirBean>, Errors>> {
                override fun onCompleted() {
                    if (isViewAttached) {
                        view!!.onCompleted(1)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view!!.onError(createNetworkError(e), 1)
                    }
                }

                override fun onNext(searchResult: BaseResult<List<PlaySouvenirBean>, Errors>) {
                    // Unlike the play searches, a successful souvenir response delivers only the
                    // list and total, with no filter info.
                    if (searchResult.code == 0) { //获取成功
                        if (isViewAttached) {
                            view!!.onGetPlaySouvenirList(searchResult.data, searchResult.total)
                        }
                    } else {
                        if (isViewAttached) {
                            view!!.onError(
                                Throwable(handleErrorCode(searchResult.code, searchResult.msg, context)),
                                1
                            )
                        }
                    }
                }

            })
    }

    /**
     * Hotel results use tag 0, which keeps their progress, completion and error callbacks apart
     * from the play searches that use tag 1.
     */
    fun getHotelList(params: String, checkIn: String, checkOut: String, pn: Int, ps: Int, searchType: Int) {
        val conditionMap = HashMap<String, Any>()
        conditionMap["param"] = params
        conditionMap["checkIn"] = checkIn
        conditionMap["checkOut"] = checkOut
        conditionMap["pn"] = pn
        conditionMap["ps"] = ps
        conditionMap["searchType"] = searchType
        if (isViewAttached) {
            view?.showProgress(0)
        }
        RetrofitClient.create_M().getHotelList(conditionMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseSearchResult<List<SearchResultModel>, Errors>> {
                override fun onCompleted() {
                    if (isViewAttached) {
                        view?.onCompleted(0)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onError(createNetworkError(e), 0)
                    }
                }

                override fun onNext(searchResult: BaseSearchResult<List<SearchResultModel>, Errors>) {
                    if (searchResult.code == 0) { //获取成功
                        if (isViewAttached) {
                            // attachments is passed through as is, and the view receives the
                            // filter info before the hotel list.
                            view?.onGetFilterInfoHotel(searchResult.attachments)
                            view?.onGetProductHotelList(searchResult.data, searchResult.total)
                        }
                    } else {
                        if (isViewAttached) {
                            view?.onError(
                                Throwable(handleErrorCode(searchResult.code, searchResult.msg, context)),
                                0
                            )
                        }
                    }
                }

            })
    }

    companion object {
        /**
         * 处理搜索条件
         */
        fun generateFilterConditionData(playLabelBean: PlayDestCategory, map: HashMap<String, Any>): HashMap<String, Any> {
            val searchHelper = PlaySearchHelper.getInstance()
            val conditionLinkedHashMap = searchHelper.getLabelCndLinkedMap(playLabelBean) //添加搜索条件，用于搜索
            val filterLinkedHashMap = searchHelper.getLabelfilterCndLinkedMap(playLabelBean) //添加自主筛选项，用于搜索和筛选
            // A null or empty filter map skips this pass, and the base keys are left as they were.
            if (filterLinkedHashMap != null && !filterLinkedHashMap.isEmpty()) {
                // When several entries share the same type segment, each one overwrites the last,
                // so the final one in iteration order wins.
                for ((key, subPersonalizedFilter) in filterLinkedHashMap) {
                    val splitStr = "-"
                    // the second part of the key ("x-type-...") selects the request parameter
                    val cdnArr = key!!.split(splitStr.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // A key with no "-" splits into one part and is ignored. For example, "a-3-x"
                    // gives ["a","3","x"] with position "3", so the entry's code is sent as
                    // sortType. Positions other than 1, 2, 3 and 7 are dropped.
                    if (cdnArr.size > 1) {
                        val position = cdnArr[1] //值类型
                        if ("1" == position) {
                            map["subCategoryId"] = subPersonalizedFilter.code
                        } else if ("3" == position) {
                            map["sortType"] = subPersonalizedFilter.code
                        } else if ("2" == position) {
                            map["reserveType"] = subPersonalizedFilter.code
                        } else if ("7" == position) {
                            map["styleCooking"] = subPersonalizedFilter.code
                        }
                    }
                }
            }


            // The personalizedFilter key is added only when the condition map has entries.
            // Otherwise the request carries no such key.
            if (conditionLinkedHashMap != null && !conditionLinkedHashMap.isEmpty()) {
                // The group types are collected in a HashSet, so each type produces only one array
                // entry. The order of the array entries does not follow the map order.
                val groupSet = HashSet<String>() //条件搜索组的组型为key
                for ((key) in conditionLinkedHashMap) {
                    val splitStr = "-"
                    val cdnArr = key!!.split(splitStr.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (cdnArr.size > 1) {
                        groupSet.add(cdnArr[1])
                    }
                }
                val conditionArr = JSONArray() //条件的数组，每一项代码一组 搜索项
                // For each group type, every condition entry is checked again, and the codes of
                // the entries whose second segment matches are joined.
                for (groupType in groupSet) {
                    val sb = StringBuilder() //每组搜索项目中具体的值组合，多个搜索项目用,隔开
                    for ((key, personDataBean) in conditionLinkedHashMap) {
                        val splitStr = "-"
                        val cdnArr = key!!.split(splitStr.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (cdnArr.size > 1 && groupType == cdnArr[1]) {
                            sb.append(personDataBean.code)
                            sb.append(",")
                        }
                    }
                    // This removes the trailing comma. For example, codes 5 and 8 in group "4"
                    // build "5,8," and become "5,8".
                    if (sb.lastIndexOf(",") > 0) {
                        sb.replace(sb.lastIndexOf(","), sb.lastIndexOf(",") + 1, "")
                    }
                    // Each group becomes an object such as {"type":"4","value":"5,8"}. Both fields
                    // are strings.
                    val singleObj = JSONObject()
                    try {
                        singleObj.put("type", groupType)
                        singleObj.put("value", sb.toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    conditionArr.put(singleObj)
                }
                // The JSONArray object itself is stored in the map, not its string form, so how it
                // is sent depends on the Retrofit call that receives the map.
                map["personalizedFilter"] = conditionArr
            }
            return map
        }
    }
}
