package com.beldavik.constant;

/**
 * Collection type codes, written in hex.
 */
public class CollectionTypeCode {
    /**
     * 吃喝玩乐类型，详情是钻石 列表 角标标签是 钻石优选 ，钻石推荐
     *旅游攻略，详情是星球 列表 角标标签是 星球推荐，攻略推荐
     */
    //钻石点心
    public static final int COLLECTION_GIFT=0Xc;
    //攻略 星球素材帖子
    public static final int COLLECTION_MATERIAL=0Xe;
}
