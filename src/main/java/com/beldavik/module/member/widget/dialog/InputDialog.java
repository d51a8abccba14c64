/*
 * Text-input dialog anchored to the bottom of the screen, with a character counter. onCreate,
 * which runs on the first show, sizes the window to the screen width, asks for the soft keyboard
 * and installs a watcher. Once a listener is set, the watcher updates the counter with the trimmed
 * length and passes the trimmed text on. setEditDataAndListener applies size, limit, hint and
 * starting text only after onCreate has found the views, so it must be called after show.
 */
package com.beldavik.module.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

/**
 * 输入弹框
 *
 */
public class InputDialog extends Dialog {
    private Context             mContext;
    private TextView            mLimit;
    private EditText            mEditText;
    private OnTextChangeListener mOnTextChangeListener;
    /**
     * Limit shown in the counter; zero until setEditDataAndListener runs after creation.
     */
    private int                 mMax;

    public InputDialog(Context context) {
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
            // The keyboard opens with the dialog, and the window pans instead of resizing.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        mEditText = findViewById(R.id.edit_input);
        mLimit = findViewById(R.id.limit);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Nothing updates while no listener is set. The counter counts trimmed text: with
                // max 20, the input '  ab ' shows 2 of 20, though the length filter counts all 5
                // characters.
                if (mOnTextChangeListener != null) {
                    String text = editable.toString().trim();
                    mLimit.setText(mContext.getResources().getString(R.string.num_limit, text.length(), mMax));
                    mOnTextChangeListener.onChangeText(text);
                }
            }
        });
    }

    public void setEditDataAndListener(int max, int sp, String hint, String content, OnTextChangeListener callback) {
        // The callback is stored even before creation; the other settings need the views and are
        // skipped until then.
        mOnTextChangeListener = callback;
        if (mEditText != null) {
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            mMax = max;
            mEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(max) });
            // This first count uses the untrimmed content, but setText below fires the watcher,
            // which rewrites it with the trimmed length: ' hi ' shows 4 and then 2.
            mLimit.setText(mContext.getResources().getString(R.string.num_limit, TextUtils.isEmpty(content) ? 0 : content.length(), max));
            // setText passes through the LengthFilter set just above, so content longer than max
            // is cut to max.
            mEditText.setText(content);
            // Places the cursor after the last character.
            mEditText.setSelection(mEditText.getText().length());
            mEditText.setHint(hint);
        }
    }

    public interface OnTextChangeListener {
        void onChangeText(String content);
    }

}
