package com.beldavik.model.event;

/**
 * @describe 通知玩-更多 美食 预定有值了
 */

public class PlayMealEvent {
}
