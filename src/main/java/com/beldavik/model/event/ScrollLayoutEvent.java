/*
 * Passes one HouseAlbumsCategoryItem.ImageVOS reference, set at construction, through a public
 * field. The class holds no other state and does nothing with the reference.
 */
package com.beldavik.model.event;

import com.beldavik.model.HouseAlbumsCategoryItem;

/**
 * @describe 动态点评 发布 -> 历史点评 -> 仅点评图片input显示/隐藏
 */

public class ScrollLayoutEvent {
    public HouseAlbumsCategoryItem.ImageVOS imageVOS;

    public ScrollLayoutEvent(HouseAlbumsCategoryItem.ImageVOS imageVOS) {
        this.imageVOS = imageVOS;
    }
}
