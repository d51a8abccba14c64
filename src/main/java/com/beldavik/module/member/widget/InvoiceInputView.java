/*
 * Labelled text field for an invoice form that inflates its own layout in the constructor and
 * validates on demand. Typing text hides a shown error hint, focus changes go to an optional
 * listener, and checkInputLegal applies the rule chosen with setErrorCheck, showing the hint and
 * returning false on failure. Callers set the label, hint and rule, call checkInputLegal before
 * submitting and then read getInputValue.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.util.RegexUtils;
import com.beldavik.view.ClearEditText;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InvoiceInputView extends LinearLayout implements View.OnClickListener {

    private TextWatcher mTextWatcher;
    /**
     * Null until setCLearEditFocusListener is called; focus changes are dropped while it is null.
     */
    protected InvoiceSearchView.IFocusListener focusListener;
    public TextView mNameTv;
    public ClearEditText mContentEt;
    public TextView mErrorHintTv;
    public View mSplitLineView;
    /**
     * With the default of -1 every check passes until setErrorCheck picks a rule.
     */
    public int mCheckInputType = -1; //提交验证-1不检查，0-检查不为空，1-检查邮箱

    public InvoiceInputView(Context context) {
        this(context, null);
    }

    public InvoiceInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Attaching to this view makes the layout's children its own, which the findViewById calls
        // below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.invoice_input_view, this, true);
        mNameTv = findViewById(R.id.tv_name);
        mContentEt = findViewById(R.id.et_content);
        mErrorHintTv = findViewById(R.id.tv_error_hint);
        mSplitLineView = findViewById(R.id.view_split_line);
        mContentEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String content) {
                // Typing can only hide the hint, once the field is non-empty; the hint is shown
                // only by checkInputLegal.
                if (!TextUtils.isEmpty(mContentEt.getText().toString())) {
                    mErrorHintTv.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusChange(mContentEt, hasFocus);
                }
            }
        });

    }

    public void setLeftName(String leftName) {
        mNameTv.setText(leftName);
    }

    public void setHintText(String hintText) {
        mContentEt.setHint(hintText);
    }

    public void setInputValue(String inputValue) {
        // A null or empty value leaves the current text in place rather than clearing it.
        if (!TextUtils.isEmpty(inputValue)) {
            mContentEt.setText(inputValue);
        }
        clearFocus();
    }

    public void hideSplitLine() {
        mSplitLineView.setVisibility(GONE);
    }
    public void disableInput() {
        mContentEt.setEnabled(false);
    }

    public EditText getInputFocus() {
        return mContentEt;
    }

    /**
     * @param errorType -1：不检查  0：非空      1：非空，邮箱格式
     */
    public void setErrorCheck(int errorType, String errorTip) {
        // The tip is shown as stored only for rule 0; rule 1 writes its own messages over it when
        // a check runs.
        mCheckInputType = errorType;
        mErrorHintTv.setText(errorTip);
    }

    public boolean checkInputLegal() {
        //操作完成需要清除焦点
        mContentEt.clearFocus();
        switch (mCheckInputType) {
            case -1:
                return true;
            case 0:
                if (TextUtils.isEmpty(getInputValue())) {
                    mErrorHintTv.setVisibility(VISIBLE);
                    return false;
                } else {
                    mErrorHintTv.setVisibility(INVISIBLE);
                    return true;
                }
            case 1:
                // Rule 1 checks emptiness first, then the e-mail pattern, so "abc" gets the
                // address message and "" gets the empty message.
                if (TextUtils.isEmpty(getInputValue())) {
                    mErrorHintTv.setText("*接收邮件不能为空");
                    mErrorHintTv.setVisibility(VISIBLE);
                    return false;
                } else if (!RegexUtils.isEmail(getInputValue())) {
                    mErrorHintTv.setText("*请填写正确的邮箱地址");
                    mErrorHintTv.setVisibility(VISIBLE);
                    return false;
                } else {
                    mErrorHintTv.setVisibility(INVISIBLE);
                    return true;
                }
        }
        // Rule values other than -1, 0 and 1 fall out of the switch and pass.
        return true;
    }

    public String getInputValue() {
        return mContentEt.getText().toString();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only reports the clicked view to the analytics tracker; no other action is taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setCLearEditFocusListener(InvoiceSearchView.IFocusListener IFocusListener) {
        this.focusListener = IFocusListener;
    }
}
