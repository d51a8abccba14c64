package com.beldavik.module.member.event

/**
 *
 * 权益按钮点击事件
 *
 *
 **/
class MemberRightsClickEvent (var mRightsId: Int){
    /**
     * Starts at 0 and is set after construction, like the other fields, by whoever posts the
     * event.
     */
    var handleType = 0//按钮样式
    var rightsName: String? = ""//权益名
    var rightsDesc: String? = ""//权益描述
    var handleJumpUrl: String? = ""//按钮跳转地址


}
