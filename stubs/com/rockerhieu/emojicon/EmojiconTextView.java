// Stand-in for the app's fork of emojicon (com.rockerhieu.emojicon), not served by Maven Central (1.3.1 there lacks these members): only the members the app calls.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView for comment text that may carry face codes (used as a plain TextView by the app). */
public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
