/*
 * Collects a certificate number for the certificate type passed in through the intent, then hands
 * it on through EventBus. startActivity stores the type under CERTIFICATE_TYPE, initData reads it
 * back, and initView uses it to fill the tip text, the type label and the input hint.
 * EditChangedListener filters the input on each change and calls setSave, which enables the save
 * button only while there is text. On save, the number must be non-empty and exactly six
 * characters long before a RefreshFlagEvent carrying it is posted and the screen finishes.
 */
package com.beldavik.module.hi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class HiAddIdCardActivity extends MvpBaseActivity {


    private TextView mSyncTipTv;
    private TextView mSyncTypeTv;
    private Button mSave;
    private EditText mEdit;
    private int mCertificateType;//证件类型

    /**
     * Switches the save button between its enabled and disabled look based on the current text; it
     * is called on start, after view setup and after every text change.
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

    public static void startActivity(Activity activity, int certificateType) {
        Intent intent = new Intent(activity, HiAddIdCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CERTIFICATE_TYPE", certificateType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_idcard;
    }

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void doBusiness() {
        setSave();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Reads the type written by startActivity; when the key is absent, getInt yields 0, which
        // matches no case in initView and leaves the layout's texts unchanged.
        mCertificateType = bundle.getInt("CERTIFICATE_TYPE");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView("激活服务");
        mSyncTipTv = findViewById(R.id.tv_sync_tip);
        mSyncTypeTv = findViewById(R.id.tv_sync_type);
        mSave = (Button) findViewById(R.id.save);
        mSave.setOnClickListener(this);

        mEdit = (EditText) findView(R.id.edit_et);
        mEdit.addTextChangedListener(new EditChangedListener());
        if (mEdit.getText() != null) {
            mEdit.setSelection(mEdit.getText().length());
        }

        //// 自动弹出键盘
        mEdit.setFocusable(true);
        mEdit.setFocusableInTouchMode(true);
        mEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setSave();


        // Types 1 to 4 each fill the three views with the same type name; any other value leaves
        // them as laid out.
        switch (mCertificateType) {
            case 1://身份证
                mSyncTipTv.setText(getString(R.string.hi_sync_tip, "身份证"));
                mSyncTypeTv.setText("身份证");
                mEdit.setHint(getString(R.string.hi_sync_tip_hint, "身份证"));
                break;
            case 2://护照
                mSyncTipTv.setText(getString(R.string.hi_sync_tip, "护照"));
                mSyncTypeTv.setText("护照");
                mEdit.setHint(getString(R.string.hi_sync_tip_hint, "护照"));
                break;
            case 3://军官证
                mSyncTipTv.setText(getString(R.string.hi_sync_tip, "军官证"));
                mSyncTypeTv.setText("军官证");
                mEdit.setHint(getString(R.string.hi_sync_tip_hint, "军官证"));
                break;
            case 4://港澳通行证
                mSyncTipTv.setText(getString(R.string.hi_sync_tip, "港澳通行证"));
                mSyncTypeTv.setText("港澳通行证");
                mEdit.setHint(getString(R.string.hi_sync_tip_hint, "港澳通行证"));
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress(int tag) {

    }

    @Override
    public void onCompleted(int tag) {

    }

    @Override
    public void onError(Throwable e, int tag) {

    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                SensorsUtils.appClick("激活服务页", "点击确定按钮");
                // Emptiness is checked on trimmed text, while the length check below uses the text
                // as typed; the listener already strips spaces, so input like AB12CD passes both.
                if (TextUtils.isEmpty(mEdit.getText().toString().trim())) {
                    ToastUtils.showShort("证件号不能为空");
                    return;
                }
                // Exactly six characters are accepted; five or seven fail with a toast and the
                // screen stays open.
                if (mEdit.getText().toString().length() != 6) {
                    ToastUtils.showShort("请输入正确证件号");
                    return;
                }
                EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_HI_SNYC_MSG, mEdit.getText().toString()));
                finish();
                break;
        }
    }

    /**
     * Trims input longer than six characters, keeps it alphanumeric, and refreshes the save button
     * after each change.
     */
    class EditChangedListener implements TextWatcher {

        private CharSequence mTemp;//输入框改变前的字符串信息
        private int mEditStart;//输入框起始位置
        private int mEditEnd;//输入框结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            mTemp = s;
        }

        @Override
        public void afterTextChanged(Editable editable) {

            mEditStart = mEdit.getSelectionStart();
            mEditEnd = mEdit.getSelectionEnd();
            // When the text is longer than six, the character just before the cursor is removed;
            // typing a seventh character at the end of ABC123 gives start and end 7 and deletes
            // the range 6 to 7, which leaves ABC123.
            if (mTemp.length() > 6) {
                // Clamped to 1 so that the delete start, mEditStart - 1, is never negative.
                if (mEditStart < 1) {
                    mEditStart = 1;
                }
                editable.delete(mEditStart - 1, mEditEnd);
                int editorSelections = mEditStart;
                mEdit.setText(editable);
                mEdit.setSelection(editorSelections);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            String str = mEdit.getText().toString();
            String patternp = "[^A-Za-z0-9]";
            Pattern ps = Pattern.compile(patternp);
            Matcher ms = ps.matcher(str);
            // Removes every character outside A–Z, a–z and 0–9, so AB-12 c becomes AB12c.
            str = ms.replaceAll("").trim();
            // Rewrites the field only when filtering changed it; setText fires this watcher again,
            // and the second pass finds nothing to strip, which ends the loop.
            if (!mEdit.getText().toString().equals(str)) {
                mEdit.setText(str);
                //设置新的光标所在位置
                mEdit.setSelection(str.length());
            }
            setSave();
        }

    }
}
