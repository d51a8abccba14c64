package org.kymjs.chat;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Callbacks of the right-hand buttons of KJChatKeyboard's normal bar: the list button and the
 * like button.
 */
public interface IRightButtonListener {
    void jumpToList();

    /**
     * @param zanContainer the like button
     * @param zanImageView its icon
     * @param zanCountText its count text
     */
    void addZan(RelativeLayout zanContainer, ImageView zanImageView, TextView zanCountText);
}
