package com.beldavik.model.event;

/**
 * @describe 酒店详情 行政圈地图 手指离开viewpager时，回调数据
 */

public class IntroduceMapEvent {
}
