package com.beldavik.model.member;

// 记录单条积分变动
public class IntegralCoreBean {

    /**
     * Milliseconds since the epoch, so it can be passed straight to Calendar.setTimeInMillis or
     * Date.
     */
    public long createTime; // 创建时间(时间戳，毫秒),
    public int incScore; // 变动积分,
    public String comment; // 积分类型文案,
    /**
     * Kept as a raw int code; comment carries the display text, so UI code can show comment
     * without mapping type.
     */
    public int type; // 积分变化类型
}
