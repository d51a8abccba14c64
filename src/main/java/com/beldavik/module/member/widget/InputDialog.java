/*
 * Shows a full-width text input dialog pinned to the bottom of the screen, with the soft keyboard
 * opened and a live character counter. A caller configures it with setEditDataAndListener, which
 * sets the length cap, text size, hint and initial text, and registers a callback. That callback
 * then receives the trimmed text after every edit. The views exist only after onCreate, so
 * setEditDataAndListener changes the views only once the dialog has been shown.
 */
package com.beldavik.module.member.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.ScreenUtils;

public class InputDialog extends Dialog {
    private Context mContext;
    private EditText editText;
    private TextView limit;
    private OnTextChangeListener onTextChangeListener;
    /**
     * This is the character cap shown in the counter. It stays 0 until setEditDataAndListener runs
     * with the views present.
     */
    private int max;

    public InputDialog(@NonNull Context context) {
        super(context, R.style.normalDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_content);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // SOFT_INPUT_STATE_VISIBLE opens the keyboard when the dialog appears. ADJUST_PAN
            // shifts the window so the field stays above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        editText = findViewById(R.id.edit_input);
        limit = findViewById(R.id.limit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both the counter and the callback update only while a listener is registered.
                // The counter shows the trimmed length, while the LengthFilter caps the raw
                // length, so "  ab " counts as 2.
                if (onTextChangeListener != null) {
                    String textStr = s.toString().trim();
                    limit.setText(mContext.getResources().getString(R.string.num_limit,
                            textStr.length(), max));
                    onTextChangeListener.onChangeText(textStr);
                }
            }
        });
    }

    /**
     * This has no effect on the views if it is called before the dialog is shown, because editText
     * is still null. Only the listener is stored in that case.
     */
    public void setEditDataAndListener(int max, int editTextSize, String hint, String text,
                                       OnTextChangeListener onTextChangeListener) {
        // The listener is assigned before setText on purpose. Setting the text fires
        // afterTextChanged, which then recounts and reports the initial text to the new listener.
        this.onTextChangeListener = onTextChangeListener;
        if (editText != null) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, editTextSize);
            this.max = max;
            // Input beyond max characters is rejected by the filter, and this also applies to the
            // text passed to setText below.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
            limit.setText(mContext.getResources().getString(R.string.num_limit,
                    TextUtils.isEmpty(text) ? 0 : text.length(), max));
            editText.setText(text);
            // The cursor is placed at the end of the filtered text. The length is read back from
            // the field, not taken from the text argument, because the filter may have shortened
            // it.
            editText.setSelection(editText.getText().length());
            editText.setHint(hint);
        }
    }

    public interface OnTextChangeListener {
        void onChangeText(String changeText);
    }
}
