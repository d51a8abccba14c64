/*
 * Holds the top searched keywords for one city, each entry carrying its keyword, search count and
 * timestamps, with every field nullable.
 */
package com.beldavik.model.play

class PlayHotKeywrodsBean {
    var cityId:Long?=0L
    var cityName:String?=null
    var top:List<TopHotKeywords>? = null
    class TopHotKeywords {
        var id:Long?=0L
        var createTime: Long? = null
        var cityId: Long? = 0L
        var count:Int?=0
        var keyword: String? = null
        var cityName: String? = null
        var updateTime: Long? = null
    }
}
