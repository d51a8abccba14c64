/*
 * Lets the user edit one profile field (nickname, signature, name or ID number) and hands the new
 * text back to the caller as an activity result. start puts the field type and current value on
 * the intent and uses the type as the request code. initData reads them back, and doBusiness sets
 * the hint, title, length limit and counter for that type before attaching the text watcher. The
 * watcher filters ID input, enforces the limit and keeps the save button in step through setSave.
 * onWidgetClick validates the text before returning it under "return_data".
 */
package com.beldavik.module.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.util.CheckUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyInfoChangeActivity extends MvpBaseActivity {
    private EditText mEdit;
    private TextView mNum;
    /**
     * Per-type character limit set in doBusiness: 14 for nickname, 30 for signature, 40 for name
     * and 18 for ID. A type that matches no branch leaves it at 0.
     */
    private int mMaxnum;
    private int mChangeType;

    public String mDefaultVale;
    private View mLine;
    private RelativeLayout mEditBg;
    private TextView mLimitHint;

    /**
     * These codes double as the request code in start, so a caller can tell from requestCode which
     * field came back.
     */
    public static final int TYPE_NICKNAME = 769;
    public static final int TYPE_SIGN = 770;
    public static final int TYPE_NAME = 771;
    public static final int TYPE_ID = 772;

    private Button mSave;

    public static void start(Activity activity, int type, String value) {
        Intent intent = new Intent(activity, MyInfoChangeActivity.class);
        intent.putExtra("edit_type", type);
        intent.putExtra("edit_value", value);
        // The request code is the type itself, e.g. TYPE_NAME launches with 771.
        activity.startActivityForResult(intent, type);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // These keys match the extras written by start.
        mChangeType = bundle.getInt("edit_type");
        mDefaultVale = bundle.getString("edit_value");
    }

    @Override
    public void doBusiness() {
        if (TYPE_NICKNAME == mChangeType) {//昵称
            mLimitHint.setText("昵称不能为空，且最长不超过14个字符");
            titleBar.setCenterTextView("编辑昵称");
            SensorsUtils.appViewFragmentScreen("编辑昵称页", this.getClass().getName());
            mEdit.setHint("请输入昵称");
            mMaxnum = 14;
            mEdit.setText(mDefaultVale);
            mNum.setVisibility(View.GONE);
        } else if (TYPE_SIGN == mChangeType) {//签名
            mEditBg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_edging_e6e6e6_corner_4));
            titleBar.setCenterTextView("编辑个性签名");
            mEdit.setHint("编辑个性签名，布置你的花筑小屋");
            mEdit.setGravity(Gravity.TOP);
            mEdit.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15), 0);
            mEdit.getLayoutParams().height = SizeUtils.dp2px(50);
            mEditBg.getLayoutParams().height = SizeUtils.dp2px(92);
            mMaxnum = 30;
            mEdit.setText(mDefaultVale);
            mLimitHint.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            // The watcher is attached only after this setText, so the counter for the prefilled
            // value is written here by hand. For example, a 12-character signature shows 12 and 30
            // through the num_limit format.
            mNum.setText(getResources().getString(R.string.num_limit, mEdit.getText().length(), mMaxnum));
        }else if (TYPE_NAME==mChangeType){
            mLimitHint.setText("请确保所填姓名与证件姓名保持一致");
            titleBar.setCenterTextView("编辑姓名");
            SensorsUtils.appViewFragmentScreen("编辑姓名页", this.getClass().getName());
            mEdit.setHint("请输入姓名");
            mEdit.setText(mDefaultVale);
            mMaxnum = 40;
            mNum.setVisibility(View.GONE);
        }
        else if (TYPE_ID==mChangeType){
            mLimitHint.setText("为了确保您在酒店前台办理入住手续时能够顺利出具身份证原件进行验证，并在入住期间享受线上餐饮服务、客房服务以及离店后的发票开具等服务，我们需要您在预订时提供身份证号信息，请如实正确填写身份证号");
            titleBar.setCenterTextView("编辑身份证号");
            SensorsUtils.appViewFragmentScreen("编辑身份证页", this.getClass().getName());
            mEdit.setHint("请输入身份证号");
            mMaxnum = 18;
            mEdit.setText(mDefaultVale);
            mNum.setVisibility(View.GONE);
        }
        // The watcher is attached after every prefill, so setting the initial value triggers
        // neither the ID filter nor the length trimming.
        mEdit.addTextChangedListener(new EditChangedListener());
        // Puts the cursor after the prefilled text.
        if (mEdit.getText() != null)
            mEdit.setSelection(mEdit.getText().length());

        mEdit.setFocusable(true);
        mEdit.setFocusableInTouchMode(true);
        mEdit.requestFocus();
        // The keyboard is forced visible while this screen has focus, which is why the back action
        // and save both close it explicitly.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Sets the save button state for the prefilled value; from here on the watcher keeps it
        // current.
        setSave();
    }

    /**
     * Text watcher shared by all types. It relies on mChangeType and mMaxnum having already been
     * set by doBusiness.
     */
    class EditChangedListener implements TextWatcher {

        /**
         * Holds the sequence passed to beforeTextChanged; afterTextChanged compares its length
         * with mMaxnum.
         */
        private CharSequence mTemp;
        private int mEditStart;
        private int mEditEnd;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mTemp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the signature shows a live "n/max" counter.
            if (TYPE_SIGN == mChangeType) {
                mNum.setText(getResources().getString(R.string.num_limit, s.length(), mMaxnum));
            }
            if (TYPE_ID==mChangeType){
                String str = "";
                String editable=mEdit.getText().toString();
                String tmp = editable ;
                // 只允许数字和 x、X
                String regEx = "[^xX0-9]";
                // 清除掉其他所有字符
                Pattern p = Pattern.compile(regEx);
                // Removes every character other than digits, x and X, e.g. "12a3 4" becomes
                // "1234".
                Matcher m = p.matcher(editable) ;
                editable = m.replaceAll("") ;
                str=editable.trim();

                // The text is rewritten only when something was removed. The setText re-enters
                // this watcher, and on that pass the text is already clean, so it does not rewrite
                // again.
                if(!tmp.equals(str))
                {
                    int index = str.length();
                    mEdit.setText(str);
                    // The cursor goes to the end of the cleaned text, e.g. position 4 for "1234".
                    mEdit.setSelection(index);
                }
            }
            // Runs on every change, so the button follows each keystroke as well as the ID
            // rewrite.
            setSave();
        }

        public void afterTextChanged(Editable s) {
            mEditStart = mEdit.getSelectionStart();
            mEditEnd = mEdit.getSelectionEnd();
            // Over the limit, the character just before the cursor is removed. For example, with a
            // limit of 14 and the cursor at 10 after typing a 15th character, index 9 is deleted
            // and the cursor is put back at 10.
            if (mTemp.length() > mMaxnum) {
                // Clamped so the delete start is never negative when the cursor sits at position
                // 0.
                if (mEditStart < 1) {
                    mEditStart = 1;
                }
                s.delete(mEditStart - 1, mEditEnd);
                int tempSelection = mEditStart;
                mEdit.setText(s);
                mEdit.setSelection(tempSelection);
            }
        }
    }

    /**
     * Enables save and uses the active colors whenever the field has any text. The check does not
     * trim, so whitespace-only text enables the button while onWidgetClick still rejects it.
     */
    private void setSave() {
        if (TextUtils.isEmpty(mEdit.getText().toString())) {
            mSave.setEnabled(false);
            mSave.setTextColor(ContextCompat.getColor(this, R.color.cAAAAAA));
            mSave.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_f3f3f3_corner_100));
        } else {
            mSave.setEnabled(true);
            mSave.setTextColor(ContextCompat.getColor(this, R.color.c333333));
            mSave.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ffd919_corner_100));
        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                    case CommonTitleBar.ACTION_LEFT_TEXT: {
                        // The window keeps the keyboard forced visible, so it is closed here
                        // before going back.
                        SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mEdit);
                        onBackPressed();
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mLimitHint = (TextView) findView(R.id.limit_hint);
        mEdit = (EditText) findView(R.id.edit_et);
        mNum = (TextView) findView(R.id.num);
        mLine = findView(R.id.line);
        mEditBg = (RelativeLayout) findView(R.id.edit_bg);
        mSave = findViewById(R.id.save);
        mSave.setOnClickListener(this);
    }


    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.save) {
            // Text that is blank after trimming goes to the per-type prompt in the else branch.
            // Otherwise the type checks below run before anything is returned.
            if (!TextUtils.isEmpty(mEdit.getText().toString().trim())) {
                // An ID must be exactly 18 characters long, contain no asterisk and pass
                // CheckUtils.isUserCardId. Any failure shows a toast and keeps the screen open.
                if(TYPE_ID==mChangeType && (mEdit.getText().toString().contains("*") || mEdit.getText().toString().length() != 18 || !CheckUtils.isUserCardId(mEdit.getText().toString())))
                {
                    ToastUtils.showShort("请输入正确证件号");
                    return;
                }
                // A name must consist only of characters in the range U+4E00 to U+9FA5, so Latin
                // letters, digits or spaces are rejected.
                if(TYPE_NAME==mChangeType && !mEdit.getText().toString().matches("^[\\u4e00-\\u9fa5]+$"))
                {
                    ToastUtils.showShort("请输入正确的名称");
                    return;
                }
                InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Reuses the launching intent, so the result carries edit_type and edit_value
                // alongside return_data. The text is returned untrimmed.
                Intent data = getIntent();
                data.putExtra("return_data", mEdit.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            } else {
                if (TYPE_NICKNAME == mChangeType) {
                    ToastUtils.showShort("请输入您的昵称");
                } else if (TYPE_SIGN == mChangeType) {
                    ToastUtils.showShort("请输入您的个性签名");
                } else if(TYPE_NAME==mChangeType){
                    ToastUtils.showShort("请输入您的姓名");
                }
                else if(TYPE_ID==mChangeType){
                    ToastUtils.showShort("身份证号");
                }
            }
        }
    }


    @Override
    public void showProgress(int code) {

    }

    @Override
    public void onError(Throwable e, int code) {

    }

    @Override
    public void onCompleted(int code) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_info_change;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }
}
