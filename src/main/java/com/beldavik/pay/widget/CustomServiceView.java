/*
 * Lets the user on the payment-success page pick service labels from a four-column grid, type
 * remarks and an email, and submit them. mObserver is handed to the adapter and fired by the text
 * watcher, and each time it re-evaluates whether the submit button is styled and enabled.
 * Submitting checks a non-empty email, then calls the OnSubmitListener. setData switches the view
 * to a read-only summary built from the current entries.
 */
package com.beldavik.pay.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.pay.adapter.CustomServiceAdapter;
import com.beldavik.pay.model.CustomServiceItem;
import com.beldavik.util.CheckUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付成功页面定制服务
 */

public class CustomServiceView extends RelativeLayout implements View.OnClickListener {

    public LinearLayout mCommitLl;
    private TextView mEmailTv;
    private TextView mRemarksTv;
    private LinearLayout mUnCommitLl;
    private RecyclerView mServiceRv;
    private CustomServiceAdapter mCustomServiceAdapter;
    private EditText mRemarksEt;
    private EditText mEmailEt;
    private TextView mSubmitTv;
    /**
     * Remembers the button's current state so showSubBtnStyle can skip restyling when it is
     * already enabled.
     */
    private boolean isSubEnable;

    private OnSubmitListener onSubmitListener;

    private LinearLayout remarkLl;
    private LinearLayout emailLl;

    private Observer mObserver = new Observer() {
        @Override
        public void notifyMsg() {
            showSubBtnStyle();
        }
    };

    /**
     * Returns the trimmed remarks, or an empty string when they are blank, so whitespace-only
     * input counts as nothing; getEmailInfo below works the same way.
     */
    public String getRemarksInfo() {
        if (!TextUtils.isEmpty(mRemarksEt.getText().toString().trim())) {
            return mRemarksEt.getText().toString().trim();
        } else {
            return "";
        }
    }


    public String getEmailInfo() {
        if (!TextUtils.isEmpty(mEmailEt.getText().toString().trim())) {
            return mEmailEt.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * Serialises the names of checked items to a JSON array, e.g. two checked items give an array
     * of their two names; with none checked it returns an empty string rather than an empty array.
     */
    public String getSelectLabels() {
        List<CustomServiceItem> selectedServiceDataList = getSelectedService();
        if (selectedServiceDataList.size() > 0) {
            List<String> selectLabels = new ArrayList<>();
            for (CustomServiceItem serviceItem : selectedServiceDataList) {
                selectLabels.add(serviceItem.getServiceName());
            }
            return JsonUtils.toJson(selectLabels);
        } else {
            return "";
        }
    }

    /**
     * 获取所有选中的服务标签
     *
     * @return
     */
    public List<CustomServiceItem> getSelectedService() {
        // Scans the adapter's full data list on every call, so the result follows the current
        // check state and is empty when nothing is checked.
        List<CustomServiceItem> selectedService = new ArrayList<>();
        for (CustomServiceItem item : mCustomServiceAdapter.getDataList()) {
            if (item.isChecked()) {
                selectedService.add(item);
            }
        }
        return selectedService;
    }


    public interface Observer {
        void notifyMsg();
    }

    public CustomServiceView(Context context) {
        this(context, null);
    }

    public CustomServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // initView must run first because setListener wires the views it looks up.
        setListener();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_service, this, true);
        mServiceRv = (RecyclerView) findViewById(R.id.service_rv);
        mUnCommitLl = (LinearLayout) findViewById(R.id.un_commit_ll);
        mCommitLl = (LinearLayout) findViewById(R.id.commit_ll);
        mRemarksEt = (EditText) findViewById(R.id.remarks_info_et);
        mEmailEt = (EditText) findViewById(R.id.email_info_et);
        mSubmitTv = (TextView) findViewById(R.id.submit_tv);
        mRemarksTv = (TextView) findViewById(R.id.remarkd_info_tv);
        mEmailTv = (TextView) findViewById(R.id.email_info_tv);
        remarkLl = (LinearLayout) findViewById(R.id.remark_ll);
        emailLl = (LinearLayout) findViewById(R.id.email_ll);
    }

    private void onSubmit() {
        if (!TextUtils.isEmpty(getEmailInfo()) && !CheckUtils.checkEmail(getEmailInfo())) {
            ToastUtils.showShort(R.string.link_hint_invoice_email_ok);
            return;
        }
        if (onSubmitListener != null) {
            onSubmitListener.onSubmit();
        }
    }

    private void setListener() {
        mCustomServiceAdapter = new CustomServiceAdapter();
        mCustomServiceAdapter.setmObserver(mObserver);
        GridLayoutManager managerModule = new GridLayoutManager(getContext(), 4);
        mServiceRv.setLayoutManager(managerModule);
        mServiceRv.setAdapter(mCustomServiceAdapter);
        // Items come from CommonUtils.getPaySuccessServiceItems and start with whatever check
        // state those items carry.
        mCustomServiceAdapter.setDataList(CommonUtils.getPaySuccessServiceItems());
        mSubmitTv.setOnClickListener(this);
        mRemarksEt.addTextChangedListener(mTextWatcher);
        mEmailEt.addTextChangedListener(mTextWatcher);
        // Only the remarks field gets the focus listener.
        mRemarksEt.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void showSubBtnStyle() {
        // Any checked label, non-blank remarks or a non-blank email enables the button; all three
        // empty disables it.
        if (getSelectedService().size() > 0 || !TextUtils.isEmpty(getRemarksInfo()) || !TextUtils.isEmpty(getEmailInfo())) {
            if (isSubEnable) {
                return;//已是可提交样式，无需重复设置
            }
            isSubEnable = true;
            mSubmitTv.setTextColor(getContext().getResources().getColor(R.color.cFFBA19));
            mSubmitTv.setBackgroundResource(R.drawable.shape_ffd675_round_20);
        } else {
            isSubEnable = false;
            mSubmitTv.setTextColor(getContext().getResources().getColor(R.color.cAAAAAA));
            mSubmitTv.setBackgroundResource(R.drawable.shape_f4f4f4_round_20);
        }
        // Reached on the first enable and on every disable; the early return above leaves
        // clickable and enabled as already set.
        mSubmitTv.setClickable(isSubEnable);
        mSubmitTv.setEnabled(isSubEnable);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every change to either field, so the button state follows typing character
            // by character.
            mObserver.notifyMsg();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Blank remarks return early, which also keeps the selection index below from becoming
            // -1.
            if (TextUtils.isEmpty(getRemarksInfo())) {
                return;
            }
            if (hasFocus) {
                // On focus the cursor goes to the trimmed length minus one, on blur to the start.
                mRemarksEt.setSelection(getRemarksInfo().length() - 1);
            } else {
                mRemarksEt.setSelection(0);
            }
        }
    };

    /**
     * 点击事件
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv:
                // A fast repeat click breaks out before submitting, but the click is still tracked
                // at the end of the method.
                if (CommonUtils.isFastClick()) {
                    break;
                }
                // The analytics below are sent after onSubmit whether or not the email check
                // stopped it; IsNote is true when any label or remark exists, IsEmail when an
                // email is typed.
                onSubmit();
                SenCheUtils.appClickCustomize("酒店支付成功页_点击专享定制服务");
                HashMap<String, String> map = new HashMap<>();
                if (TextUtils.isEmpty(getSelectLabels()) && TextUtils.isEmpty(getRemarksInfo())) {
                    map.put("IsNote", String.valueOf(false));
                } else {
                    map.put("IsNote", String.valueOf(true));
                }
                if (!TextUtils.isEmpty(getEmailInfo())) {
                    map.put("IsEmail", String.valueOf(true));
                } else {
                    map.put("IsEmail", String.valueOf(false));
                }
                MobclickAgent.onEvent(getContext(), "HPaySuccess_NoteEmail.Submit", map);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData() {
        // Switches from the input layout to the committed summary; nothing in this class switches
        // back.
        mUnCommitLl.setVisibility(GONE);
        mCommitLl.setVisibility(VISIBLE);
        List<CustomServiceItem> selectedService = getSelectedService();
        // Unlike the getters this checks untrimmed text, so remarks made only of spaces still show
        // the summary row.
        if (!TextUtils.isEmpty(mRemarksEt.getText().toString()) || selectedService.size() > 0) {
            StringBuilder builder = new StringBuilder();
            if (selectedService.size() > 0) {
                for (CustomServiceItem item : selectedService) {
                    builder.append(item.getServiceName()).append("/");
                }
            }
            if(!TextUtils.isEmpty(mRemarksEt.getText().toString())){
                builder.append(mRemarksEt.getText().toString());
            }else{
                // In this branch labels must be checked, so the builder ends with a slash to drop:
                // labels A and B give A/B/, then A/B; with remarks R they would have given A/B/R.
                builder.deleteCharAt(builder.length()-1);
            }
            mRemarksTv.setText(builder.toString());
            remarkLl.setVisibility(VISIBLE);
        } else {
            remarkLl.setVisibility(GONE);
        }

        // The email row shows the raw typed text, untrimmed.
        if (!TextUtils.isEmpty(mEmailEt.getText().toString())) {
            mEmailTv.setText(mEmailEt.getText().toString());
            emailLl.setVisibility(VISIBLE);
        } else {
            emailLl.setVisibility(GONE);
        }
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }
}
