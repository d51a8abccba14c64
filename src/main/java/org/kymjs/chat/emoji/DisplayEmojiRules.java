package org.kymjs.chat.emoji;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import org.kymjs.chat.lyface.FaceHandler;

/**
 * Editing rules for text that holds face tokens such as "[微笑]".
 */
public class DisplayEmojiRules {

    /**
     * Deletes what is before the cursor, like the keyboard's delete key, except that a whole face
     * token ending at the cursor is removed in one go instead of leaving "[微笑" behind. A
     * selection is deleted as the delete key would.
     */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start == end && start > 0 && text.charAt(start - 1) == ']') {
            int open = text.toString().lastIndexOf('[', start - 1);
            if (open >= 0 && FaceHandler.getResourceId(text.subSequence(open, start).toString()) != 0) {
                text.delete(open, start);
                return;
            }
        }
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
