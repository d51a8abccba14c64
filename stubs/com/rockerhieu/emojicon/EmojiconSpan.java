// Stand-in for the app's fork of emojicon (com.rockerhieu.emojicon), not served by Maven Central (1.3.1 there lacks these members): only the members the app calls.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.core.content.ContextCompat;

/** Draws a face drawable in place of its code, size px high, centred on a line of textSize px. */
public class EmojiconSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resourceId;
    private final int size;
    private final int textSize;
    private Drawable drawable;

    public EmojiconSpan(Context context, int emojiResId, int size, int textSize) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.context = context;
        this.resourceId = emojiResId;
        this.size = size;
        this.textSize = textSize;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, resourceId);
            if (drawable != null) {
                int height = size;
                int width = drawable.getIntrinsicHeight() > 0
                        ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
                int top = (textSize - height) / 2;
                drawable.setBounds(0, top, width, top + height);
            }
        }
        return drawable;
    }
}
