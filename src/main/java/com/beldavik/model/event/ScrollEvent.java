package com.beldavik.model.event;

/**
 * @describe 动态点评 发布 -> 历史点评 -> 仅点评图片input显示/隐藏
 */

public class ScrollEvent {
    /**
     * Scroll offset delta that drives showing or hiding the image input.
     */
    public float dy;

    public ScrollEvent(float dy) {
        this.dy = dy;
    }
}
