// Stand-in for the app's fork of emojicon (com.rockerhieu.emojicon), not served by Maven Central (1.3.1 there lacks these members): only the members the app calls.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText that reports when back hides the keyboard and when its line count changes. */
public class EmojiconEditText extends AppCompatEditText {
    private OnKeyBoardHideListener keyBoardHideListener;
    private ILineChangeListener lineChangeListener;
    private int lastLineCount;

    public interface OnKeyBoardHideListener {
        void onKeyHide(int keyCode, KeyEvent event);
    }

    public interface ILineChangeListener {
        void onLineChanged(int lineCount);
    }

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener) {
        keyBoardHideListener = listener;
    }

    public void setOnLineChangerListener(ILineChangeListener listener) {
        lineChangeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && keyBoardHideListener != null) {
            keyBoardHideListener.onKeyHide(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int lines = getLineCount();
        if (lines != lastLineCount) {
            lastLineCount = lines;
            if (lineChangeListener != null) {
                lineChangeListener.onLineChanged(lines);
            }
        }
    }
}
