/*
 * Maps numeric search-result type codes to icons, labels and target screens for destination
 * search. The companion constants are the shared vocabulary: the PREDEST_ codes key the three maps
 * and pick the branches in the navigation methods. activityController sends a chosen category
 * either to a list-style page or, through getUnDestTypeActivity, to a detail page keyed by
 * commonId. strategyActivityController routes by its own redirectType numbering, with pageNo
 * carrying an id for several types. searchTypeState reads the resource and label maps to fill an
 * icon and a location line for one PlayDestinationResult.
 */
package com.beldavik.module.destination.helper

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.beldavik.R
import com.beldavik.model.PlayDestCategory
import com.beldavik.model.play.PlayDestinationResult
import com.beldavik.module.app.MainActivity
import com.beldavik.module.app.event.CommonCityListTypeEvent
import com.beldavik.module.common.activity.WebMessageActivity
import com.beldavik.module.destination.activity.CommodityActivity
import com.beldavik.module.destination.activity.DestinationSearchResultActivity
import com.beldavik.module.destination.activity.NonTicketActivity
import com.beldavik.module.destination.activity.PlayCommFilterNewActivity
import com.beldavik.module.destination.activity.PlayGiftDetailActivity
import com.beldavik.module.destination.activity.ScenicSpotActivity
import com.beldavik.module.destination.activity.StrategyListNewActivity
import com.beldavik.module.explore.activity.HotelDetailActivity
import com.beldavik.module.explore.activity.SearchResultActivity
import com.beldavik.module.explore.util.SearchZoneUtil
import com.beldavik.util.ActivityUtils
import org.greenrobot.eventbus.EventBus

/**
 * Has no instance members; all behaviour lives in the companion object and the nested enum, so
 * callers use AType.X without creating an AType.
 */
class AType {
    companion object {


        /**
         * Layout codes 1 to 9, plus HOTEL_LAYOUT_TYPE = 0 below, are the values stored in
         * layoutTypeMap. They form a separate numbering from the PREDEST_ codes.
         */
        val TICKET_LAYOUT_TYPE = 1        //TICKET
        val DAYTRIPS_LAYOUT_TYPE = 2       //DAYTRIPS
        val SHOPPING_LAYOUT_TYPE = 3       //SHOPPING
        val STRATEGY_LAYOUT_TYPE = 4      //STRATEGY
        val SCENIC_LAYOUT_TYPE = 5         //SCENIC
        val FOOD_LAYOUT_TYPE = 6           //FOOD
        val SOUVENIR_LAYOUT_TYPE = 7       //SOUVENIR
        val TRAFFIC_LAYOUT_TYPE = 8        //交通用车
        /**特色体验*/
        val NEWEXPER_LAYOUT_TYPE = 9


        /**
         * These codes overlap one another: SCENIC equals TICKET (1) and FOOD equals DAYTRIPS (2).
         * A value here cannot tell these pairs apart without knowing which group it came from.
         */
        val TICKET = 1
        val DAYTRIPS = 2
        val SHOPPING = 3
        val STRATEGY = 4
        val SCENIC = 1
        val FOOD = 2

        /**
         * Search type codes that key the maps and the when branches. PREDEST_MORE (-2) appears in
         * no map, so searchTypeState shows the hotel icon and no label for it, and both navigation
         * methods send it to their else branch.
         */
        val PREDEST_DEST_CITY = 100
        val PREDEST_DEST_LANDMARK = 0
        val PREDEST_HOTEL = 90
        val PREDEST_PLACE = 80
        val PREDEST_TICKETS = 70
        val PREDEST_DAY_TRIP = 60
        val PREDEST_SOUVENIR = 50

        /**清单攻略*/
        val PREDEST_GUIDE = 40

        val PREDEST_FOOD = 30
        val PREDEST_SHOPPING = 20
        val PREDEST_MORE = -2
        //交通用车
        val PREDEST_TRAFFIC = 58

        //特色体验
        val PREDEST_NEWEXPER = 59

        /**临时占用的类型，景点下一级是商品等*/
        val NEWEXPER=3

        /**
         * Shares value 4 with STRATEGY, just as NEWEXPER above shares 3 with SHOPPING.
         */
        val TRAFFIC=4



        /**
         * Layout 0 is shared by city, landmark and hotel results in layoutTypeMap.
         */
        val HOTEL_LAYOUT_TYPE = 0

        //目的地和商圈
        var DEST_CONS=1
        //非目的地和商圈
        var UNDEST_CONS=2



        /**
         * Holds all twelve PREDEST_ codes except PREDEST_MORE. A code missing from this map falls
         * back to ic_play_presearch_hotel in searchTypeState. Several types share the riyou
         * drawable.
         */
        val destTypeResourceMap = mutableMapOf(
                PREDEST_DEST_CITY to R.drawable.ic_play_presearch_dest,
                PREDEST_DEST_LANDMARK to R.drawable.ic_play_presearch_dest,
                PREDEST_HOTEL to R.drawable.ic_play_presearch_hotel,
                PREDEST_PLACE to R.drawable.ic_play_presearch_jindian,
                PREDEST_TICKETS to R.drawable.ic_play_presearch_menpiao,
                PREDEST_DAY_TRIP to R.drawable.ic_play_presearch_riyou,
                PREDEST_SOUVENIR to R.drawable.ic_play_presearch_banshouli,
                PREDEST_GUIDE to R.drawable.ic_play_presearch_riyou,
                PREDEST_FOOD to R.drawable.ic_play_presearch_dest,
                PREDEST_SHOPPING to R.drawable.ic_play_presearch_riyou,
                PREDEST_TRAFFIC to R.drawable.ic_play_presearch_riyou,
                PREDEST_NEWEXPER to R.drawable.ic_play_presearch_riyou
        )

        /**
         * searchTypeState appends this text last, after the place names. If a code has no entry,
         * the line ends with the trailing "·" separator.
         */
        val destTypeKeyMap = mutableMapOf(
                PREDEST_DEST_CITY to "目的地",
                PREDEST_DEST_LANDMARK to "地标",
                PREDEST_HOTEL to "酒店",
                PREDEST_PLACE to "景点",
                PREDEST_TICKETS to "门票",
                PREDEST_DAY_TRIP to "日游",
                PREDEST_SOUVENIR to "伴手礼",
                PREDEST_GUIDE to "攻略",
                PREDEST_FOOD to "餐厅",
                PREDEST_SHOPPING to "购物",
                PREDEST_TRAFFIC to "交通用车",
                PREDEST_NEWEXPER to "特色体验"
        )

        /**
         * Converts a search code to a layout code, for example PREDEST_PLACE (80) to
         * SCENIC_LAYOUT_TYPE (5) and PREDEST_GUIDE (40) to STRATEGY_LAYOUT_TYPE (4).
         */
        val layoutTypeMap = mutableMapOf(
                PREDEST_DEST_CITY to HOTEL_LAYOUT_TYPE,
                PREDEST_DEST_LANDMARK to HOTEL_LAYOUT_TYPE,
                PREDEST_HOTEL to HOTEL_LAYOUT_TYPE,
                PREDEST_PLACE to SCENIC_LAYOUT_TYPE,
                PREDEST_TICKETS to TICKET_LAYOUT_TYPE,
                PREDEST_DAY_TRIP to DAYTRIPS_LAYOUT_TYPE,
                PREDEST_SOUVENIR to SOUVENIR_LAYOUT_TYPE,
                PREDEST_GUIDE to STRATEGY_LAYOUT_TYPE,
                PREDEST_FOOD to FOOD_LAYOUT_TYPE,
                PREDEST_SHOPPING to SHOPPING_LAYOUT_TYPE,
                PREDEST_TRAFFIC to TRAFFIC_LAYOUT_TYPE,
                PREDEST_NEWEXPER to NEWEXPER_LAYOUT_TYPE
        )



        /**
         * Only destOrNot == 1 (the value of DEST_CONS) takes the list-page routing. Every other
         * value, including UNDEST_CONS (2) and 0, goes to the detail routing in
         * getUnDestTypeActivity. Most branches ask ActivityUtils to finish the target activity
         * class before starting it again.
         */
        fun  activityController(context: FragmentActivity,searchType:Int,category: PlayDestCategory,destOrNot:Int){
            if (destOrNot==1){
                when (searchType) {
                    // Cities and landmarks open no new screen. The choice is posted on the default
                    // EventBus, with cityCode passed twice, and the stack is unwound back to
                    // MainActivity.
                    AType.PREDEST_DEST_CITY, AType.PREDEST_DEST_LANDMARK -> {
                        val cityCode = category.cityCode
                        EventBus.getDefault().post(CommonCityListTypeEvent(category.searchType.toString(), cityCode, category.cityName, cityCode))
                        ActivityUtils.finishToActivity(MainActivity::class.java, false)
                    }
                    AType.PREDEST_HOTEL -> {
                        ActivityUtils.finishActivity(SearchResultActivity::class.java)
                        // Hotel results open the hotel search list for the city. The arrive and
                        // leave dates come from the SearchZoneUtil singleton, and the literal 2 is
                        // passed through unchanged.
                        SearchResultActivity.startActivityToSearchResult(context, SearchZoneUtil.getInstance().getHeadViewArriveDate()
                                , SearchZoneUtil.getInstance().getHeadViewLeaveDate(), 2, category.cityCode.toString(), category.cityName)
                    }
                    // These eight types share one filter page, which receives the whole category
                    // object rather than a single id.
                    AType.PREDEST_PLACE, AType.PREDEST_TICKETS, AType.PREDEST_DAY_TRIP, AType.PREDEST_SOUVENIR, AType.PREDEST_FOOD, AType.PREDEST_SHOPPING, AType.PREDEST_TRAFFIC, AType.PREDEST_NEWEXPER -> {
                        ActivityUtils.finishActivity(PlayCommFilterNewActivity::class.java)
                        PlayCommFilterNewActivity.start(context, category)
                    }
                    AType.PREDEST_GUIDE -> {
                        ActivityUtils.finishActivity(StrategyListNewActivity::class.java)
                        StrategyListNewActivity.start(context, category)
                    }
                    else -> {
                        ActivityUtils.finishActivity(DestinationSearchResultActivity::class.java)
                        DestinationSearchResultActivity.startDestinationSearchResultActivity(context, category.searchText)
                    }
                }
            }else{
                getUnDestTypeActivity(context,searchType,category)
            }


        }

        /**
         * 其他分类下对应的type类型
         * 返回：2--餐厅/购物/景点;3--酒店;4--伴手礼;其余为1
         */
         fun getCatagloryByType(type: Int): Int {

            // Worked values: 80, 30 or 20 give 2; 90 gives 3; 50 gives 4. Any other code, such as
            // 70 or -2, gives 1.
            return when (type) {
                PREDEST_FOOD,
                PREDEST_SHOPPING,
                PREDEST_PLACE -> {
                    2
                }
                PREDEST_HOTEL->{
                    3
                }
                PREDEST_SOUVENIR -> {
                    4
                }
                else -> {
                    1
                }
            }
        }

        /**
         * 非交集的分类type
         */
         fun getUnDestTypeActivity(context: FragmentActivity,searchType:Int,category: PlayDestCategory){
            // Unlike activityController, the item branches here open one item's detail page using
            // category.commonId. The city and landmark branch is the same event post and unwind as
            // before.
            when (searchType) {
                AType.PREDEST_DEST_CITY, AType.PREDEST_DEST_LANDMARK -> {
                    val cityCode = category.cityCode
                    EventBus.getDefault().post(CommonCityListTypeEvent(category.searchType.toString(), cityCode, category.cityName, cityCode))
                    ActivityUtils.finishToActivity(MainActivity::class.java, false)
                }
                AType.PREDEST_HOTEL -> {
                    //比价酒店
                    ActivityUtils.finishActivity(HotelDetailActivity::class.java)

                    // The hotel id is passed as a string, with the same date pair from
                    // SearchZoneUtil.
                    HotelDetailActivity.startActivity(context, category.commonId.toString(),SearchZoneUtil.getInstance().getHeadViewArriveDate(),SearchZoneUtil.getInstance().getHeadViewLeaveDate())
                }
                //景点类型跳转景点的详情
                AType.PREDEST_PLACE -> {

                    // 跳转景点(非交集)
                    ActivityUtils.finishActivity(DestinationSearchResultActivity::class.java)
                    // Before opening the spot detail, this branch finishes
                    // DestinationSearchResultActivity rather than ScenicSpotActivity.
                    ScenicSpotActivity.startActivity(context, category.commonId)
                }

                // Food and shopping open the commodity page by commonId directly, with no finish
                // step first.
                AType.PREDEST_FOOD,
                AType.PREDEST_SHOPPING -> CommodityActivity.startToCommodity(context, category.commonId)

                //门票、日游、交通用车、特色体验跳同一个详情
                AType.PREDEST_TICKETS,
                AType.PREDEST_DAY_TRIP,
                AType.PREDEST_TRAFFIC,
                AType.PREDEST_NEWEXPER -> {
                    // Tickets, day trips, traffic and special experiences all open
                    // NonTicketActivity with the same commonId.
                    NonTicketActivity.startActivity(context, category.commonId)
                }
                //伴手礼
                AType.PREDEST_SOUVENIR -> {
                    PlayGiftDetailActivity.startActivity(context, category.commonId)
                }
                AType.PREDEST_GUIDE -> {
                    // 跳转清单攻略（攻略） （非交集）
                    StrategyListNewActivity.start(context, category)
                }

                else -> {

                    //目的地首页

                    ActivityUtils.finishActivity(DestinationSearchResultActivity::class.java)
                    //搜索结果页目的地
                    DestinationSearchResultActivity.startDestinationSearchResultActivity(context, category.searchText)

                }
            }

        }



        /**
         * 攻略跳转逻辑
         * @param context 上下文
         * @param redirectType 跳转类型 0/1:h5 2:清单攻略 3：门票 4:酒店详情 5:web 6：目的地搜索结果 7：酒店搜索结果
         *首页的攻略跳转逻辑
         *
         */
        fun strategyActivityController(context: Context, redirectType: Int, url: String, pageNo: String, titleName: String? = "示例出游", cityCode: Long, cityName: String, guideName: String? = "示例出游") {
            // An empty url returns before any branch only for types 0, 1 and 5, which open the
            // url; types 2, 3, 4, 6 and 7 do not use it and navigate without one.
            if (TextUtils.isEmpty(url) && (redirectType == 0 || redirectType == 1 || redirectType == 5)) {
                return
            }
            // A redirectType outside 0 to 7 matches no branch, so the call does nothing.
            when (redirectType) {
                0 -> {
                    // Types 0 and 1 are identical. Both pass guideName as the title, plus pageNo
                    // and the literal 14 to the six-argument overload.
                    WebMessageActivity.startActivity(context, url, guideName,false,pageNo,14)
                }
                1 -> {
                    WebMessageActivity.startActivity(context, url, guideName,false,pageNo,14)
                }
                2 -> {
                    // 跳转清单攻略（攻略）
                    val playDestCategory = PlayDestCategory()
                    // Here pageNo carries an id, not a page number. It must parse as a Long, or
                    // toLong throws NumberFormatException. The id is placed in cityCode of an
                    // otherwise empty category for startFromId.
                    playDestCategory.cityCode = pageNo.toLong()

                    StrategyListNewActivity.startFromId(context, playDestCategory)
                }
                // pageNo must again be numeric; it is used as the item id for the detail page.
                3 -> //门票
                    NonTicketActivity.startActivity(context, pageNo.toLong())
                // pageNo is passed as the hotel id string, and the dates come from the
                // SearchZoneUtil property getters.
                4 -> HotelDetailActivity.startActivity(context, pageNo.toString(), SearchZoneUtil.getInstance().headViewArriveDate, SearchZoneUtil.getInstance().headViewLeaveDate)
                5 -> {
                    // Type 5 uses titleName as the page title and the four-argument overload,
                    // without pageNo.
                    WebMessageActivity.startActivity(context, url, titleName,false)
                }
                6 -> {
                    // The default title applies only when the argument is omitted. An explicit
                    // null titleName means nothing is opened.
                    titleName?.let {
                        DestinationSearchResultActivity.startDestinationSearchResultActivity(context,titleName)
                    }
                }

                7 -> {
                    // The cityCode and cityName parameters are used only by this branch. It makes
                    // the same call as the PREDEST_HOTEL branch of activityController.
                    SearchResultActivity.startActivityToSearchResult(context, SearchZoneUtil.getInstance().getHeadViewArriveDate()
                            , SearchZoneUtil.getInstance().getHeadViewLeaveDate(), 2, cityCode.toString(), cityName)

                }


            }

        }


        /**
         * 目的地搜索结果类型展示
         */
        fun searchTypeState( imageView: ImageView, desTv: TextView, destResult: PlayDestinationResult) {
            // Builds the location text in the order region, city, type label, joined by "·". For
            // example, countryId 2, countryName "A", cityName "B" and searchType 80 give "A·B·"
            // followed by the place label from destTypeKeyMap.
            val searchType = destResult.searchType
            val sb = StringBuilder()
            val sourceId = destTypeResourceMap[searchType]
            if (sourceId != null) {
                imageView.setBackgroundResource(sourceId)
            }else{
                imageView.setBackgroundResource(R.drawable.ic_play_presearch_hotel)
            }
            /**
             * 国家：国家+城市+分类
             *
             *省：省+城市+分类
             */
            val countryId = destResult.countryId
            // Only countryId 2 shows the country name. Null or any other id shows the province
            // instead.
            if (countryId != null && countryId == 2) {

                if (!TextUtils.isEmpty(destResult.countryName)) {
                    sb.append(destResult.countryName)
                    sb.append("·")
                }
            } else {
                // The province is skipped when it equals the city, so a result with province "B"
                // and city "B" reads "B·" and then the label.
                if (!TextUtils.isEmpty(destResult.provinceName)&& !destResult.provinceName.equals(destResult.cityName)) {
                    sb.append(destResult.provinceName)
                    sb.append("·")
                }
            }
            // Every place segment carries its own trailing separator, so the type label is what
            // closes the string.
            if (!TextUtils.isEmpty(destResult.cityName)) {
                sb.append(destResult.cityName)
                sb.append("·")
            }

            val typeStr = destTypeKeyMap[searchType]
            if (typeStr != null) {
                sb.append(typeStr)
            }
            // When no name and no label is found, the text is set to an empty string rather than
            // left unchanged.
            desTv.setText(sb.toString())

        }

    }



    /**预搜关键字预搜类型*/

     enum class EPreDestType(id: Int, text: String, resId: Int) {
        /**
         * 目的地（城市）
         */
        DEST_CITY(PREDEST_DEST_CITY,"目的地城市", R.drawable.ic_play_presearch_dest),

        /**
         * 目的地（地标）
         */
        DEST_LANDMARK(PREDEST_DEST_LANDMARK,"目的地城市", R.drawable.ic_play_presearch_dest),

        /**
         * 酒店
         */
        HOTEL(PREDEST_HOTEL,"酒店",  R.drawable.ic_play_presearch_hotel),

        /**
         * 景点
         */
        PLACE(PREDEST_PLACE,"景点", R.drawable.ic_play_presearch_jindian),

        /**
         * 门票
         */
        TICKETS(PREDEST_TICKETS, "门票", R.drawable.ic_play_presearch_jindian),

        /**
         * 日游
         */
        DAY_TRIP(PREDEST_DAY_TRIP,"日游", R.drawable.ic_play_presearch_riyou),

        /**
         * 伴手礼
         */
        SOUVENIR(PREDEST_SOUVENIR,"伴手礼", R.drawable.ic_play_presearch_banshouli),

        /**
         * 攻略
         */
        GUIDE(PREDEST_GUIDE,"攻略", R.drawable.ic_play_presearch_riyou),

        /**
         * 餐厅
         */
        FOOD(PREDEST_FOOD,"餐厅", R.drawable.ic_play_presearch_banshouli),

        /**
         * 购物
         */
        SHOPPING(PREDEST_SHOPPING,"购物",  R.drawable.ic_play_presearch_banshouli);


    }




}
