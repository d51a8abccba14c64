/*
 * Holds one destination search result: its name, place hierarchy by id and name, label, domestic
 * or foreign type, highlighted keyword and categories.
 */
package com.beldavik.model.play

import com.beldavik.model.PlayDestCategory

class PlayDestinationResult {
    var id: Long = 0L
    var name: String? = null
    var countryName: String? = null
    var cityId: Long = 0L
    var cityName: String? = null
    var provinceId: Long = 0L
    var provinceName: String? = null

    /**
     * 1.目的地
     * 2.基础设施
     */
    var lableId: Int? = 0

    /**
     * 1国内 2国外
     */
    var searchType: Int = 0
    var nameEn: String? = null

    //国家id
    var countryId: Int? = null

    var keyWord: String? = null
    var highlightName: String? = null// 高亮的关键词
    var destName: String? = null //  目的地的名字

    /**
     * 是否是热门目的地 1热门 2非热门
     */
    var hisDestOrNot: Int? = 1

    var category: List<PlayDestCategory>? = null
}
