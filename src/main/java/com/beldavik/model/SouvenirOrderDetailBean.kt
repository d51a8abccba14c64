/*
 * Holds one souvenir order's fields and its optional delivery address, and derives a countdown for
 * the 30-minute window after creation from server and local clocks.
 */
package com.beldavik.model

import com.beldavik.util.TimeUtils

class SouvenirOrderDetailBean {
    var id = 0L
    var mainOrderId = 0L//总订单号
    var productId = 0L
    var orderNo: String? = null
    var productName: String? = null
    var subCategoryName: String? = null
    var mainOrderNo: String? = null
    var gatheringPrice = 0L
    var payStatus = 0
    var num = 0
    var serverTime = 0L
    var requestTime = 0L
    var mainCategoryId: String? = null
    var createTime = 0L
    var tourOrderStatusCode = 0
    var price = 0L
    var deliveryType = 0//1：自提 2：快递
    var souvenirOrderAddressResult: SouvenirOrderAddressBean? = null

    /**
     * Remaining ms = createTime + 1,800,000 − serverTime − local time elapsed since requestTime,
     * so serverTime must be the server clock read at requestTime; e.g. 1,000,000 + 1,800,000 −
     * 1,600,000 − 60,000 = 1,140,000, and it turns negative once the window passes.
     */
    fun getEndTime(): Long {
        return createTime + 1L * 60 * 1000 * 30 - serverTime - (TimeUtils.getNowMills() - requestTime)
    }

    fun getStringTime(): String {
        return TimeUtils.getFixFormatTimesWithUnit(getEndTime())
    }

    class SouvenirOrderAddressBean {
        var consigneeMobile: String? = null
        var consigneeAddress: String? = null
        var consignee: String? = null
        var expressType //快递类型
                : String? = null
        var expressName: String? = null
        var expressNumber: String? = null
    }
}
