package com.beldavik.model.event;

/**
 * @describe 发布游记 图片状态变化
 */

public class JourneyImgEvent {
    /**
     * Together with optState and position, identifies which image changed and how.
     */
    public String imgUrl;
    /**
     * Only 1 (add) and 2 (delete) are defined; receivers should ignore other values.
     */
    public int optState;// 1 新增  2 删除
    public int position;

}
