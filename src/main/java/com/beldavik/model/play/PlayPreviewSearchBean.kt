/*
 * Holds one preview search response: the highlight text, at most one matched destination, and a
 * list of scenic spot entries, each with its own names, ids and type codes.
 */
package com.beldavik.model.play

class PlayPreviewSearchBean{
    var highlight: String? = null
    var destinationResult: PlayDestinationResult? = null
    var pois: List<ScenicSpotPoi>? = null

    /**
     * Repeats the label, type and hot flags of PlayDestinationResult, but here searchType is
     * nullable.
     */
    class ScenicSpotPoi {
        var id: Long = 0L
        var name: String? = null
        var lableId: Int? = 0
        /**
         * 1国内 2国外
         */
        var searchType: Int? = 0
        var cityId: Long = 0L
        var cityName: String? = null
        var keyWord: String? = null

        var nameEn: String? = null
        var highlightName: String? = null// 高亮的关键词
        var destName: String? = null //  目的地的名字

        /**
         * 是否是热门目的地 1热门 2非热门
         */
        var hisDestOrNot: Int? = 1
    }
}
