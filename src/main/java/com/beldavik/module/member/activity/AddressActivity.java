/*
 * Lets the user add a new delivery address, or edit or delete an existing one. The mode depends on
 * whether an AddressBean came in the launch intent. In edit mode doBusiness asks the presenter for
 * the stored copy, and onGetAddressDetailSuccess splits its "code-number" mobile string back into
 * the country label and the phone field. All four text fields share one change listener, which
 * makes the save button clickable only when every field is filled. Saving joins the country code
 * and number, then calls the presenter's add or update; each success callback shows a toast, sends
 * a local refresh broadcast and closes the screen.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.AddressBean;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.module.member.presenter.AddressOptPresenter;
import com.beldavik.module.member.view.IAddressOptView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ClearEditText;

public class AddressActivity extends MvpBaseActivity<IAddressOptView, AddressOptPresenter> implements IAddressOptView {
    private TextView mDeleteTv;
    private TextView mCountryTv;
    private Button mSaveBtn;
    private ClearEditText mPeopleEt;
    private ClearEditText mPhoneEt;
    private ClearEditText mAddressEt;
    private ClearEditText mPostCodeEt;
    private RelativeLayout mCountryRl;
    /**
     * Null means add mode. It is set from the intent extra in initData and cleared again if the
     * detail fetch returns nothing.
     */
    private AddressBean mAddressBean;

    private LinearLayout mOptLl;

    /**
     * The extra key must match the one initData reads; passing null opens the screen in add mode.
     */
    public static void start(Context context, AddressBean addressBean) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra("ADDRESS_DATA", addressBean);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when the country row opens CountryCodeActivity. The phone
        // field is cleared because a number typed for the previous country code may no longer fit.
        if (data != null && null != data.getExtras() && requestCode == 1) {
            mPhoneEt.setText("");
            mCountryTv.setText(data.getExtras().getString("country_code"));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        initView();
        initTitleInfo();
        setListener();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void doBusiness() {
        // Only edit mode loads anything here, and the server's copy, not the fields of the passed
        // bean, fills the form through onGetAddressDetailSuccess.
        if (null != mAddressBean) {
            getPresenter().getAddressById(String.valueOf(mAddressBean.getId()));
        }
    }

    @NonNull
    @Override
    public AddressOptPresenter createPresenter() {
        return new AddressOptPresenter(this);
    }

    @Override
    public void initData(Bundle arg) {
        super.initData(arg);
        mAddressBean = arg.getParcelable("ADDRESS_DATA");
    }

    private void initView() {
        mDeleteTv = findViewById(R.id.delete_tv);
        mSaveBtn = findViewById(R.id.save_btn);
        mPeopleEt = findViewById(R.id.people_et);
        mPhoneEt = findViewById(R.id.number_et);
        mAddressEt = findViewById(R.id.address_et);
        mCountryRl = findViewById(R.id.blance_rl);
        mCountryTv = findViewById(R.id.number_country);
        mPostCodeEt = findViewById(R.id.postcode_et);
        mOptLl = findViewById(R.id.opt_ll);
    }

    /**
     * Reads mAddressBean, so it depends on initData having stored the extra before this runs.
     */
    private void initTitleInfo() {
        if (null != mAddressBean) {
            titleBar.setCenterTextView("编辑收货地址");
            mDeleteTv.setVisibility(View.VISIBLE);
        } else {
            titleBar.setCenterTextView("添加收货地址");
            mDeleteTv.setVisibility(View.GONE);
            // An empty add form starts with save disabled; the text listener turns it back on once
            // every field has content.
            setBtnEnable(false);
            // In add mode the second child of the options row is removed, so it exists only when
            // editing.
            mOptLl.removeViewAt(1);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.delete_tv:
                optDelete();
                break;
            case R.id.save_btn:
                optSave();
                break;
            case R.id.blance_rl:
                Intent intent = new Intent(currentActivity, CountryCodeActivity.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Reachable only in edit mode, because the delete view is hidden whenever mAddressBean is
     * null.
     */
    private void optDelete() {
        // 执行删除
        getPresenter().deleteAddress(String.valueOf(mAddressBean.getId()));
    }

    private void optSave() {
        // 1.判断手机号是否合法
        if (!CommonUtils.isLegalPhone(mPhoneEt.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        // substring(1) drops the first character of the country label, the "+" that
        // onGetAddressDetailSuccess adds. For example "+86" and "13800000000" become
        // "86-13800000000", the same format that method later splits on "-".
        String phone = mCountryTv.getText().toString().substring(1) + "-" + mPhoneEt.getText().toString();
        // 2.判断是添加还是修改
        if (null != mAddressBean) {
            getPresenter().updateAddress(String.valueOf(mAddressBean.getId()),
                    mPeopleEt.getText().toString(),
                    phone,
                    mAddressEt.getText().toString(),
                    mPostCodeEt.getText().toString());
        } else {
            getPresenter().addAddress(mPeopleEt.getText().toString(),
                    phone,
                    mAddressEt.getText().toString(),
                    mPostCodeEt.getText().toString());
        }
    }

    private void setListener() {
        mDeleteTv.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mCountryRl.setOnClickListener(this);

        mPeopleEt.setOnTextChangedListener(mTextChangedListener);
        mPhoneEt.setOnTextChangedListener(mTextChangedListener);
        mAddressEt.setOnTextChangedListener(mTextChangedListener);
        mPostCodeEt.setOnTextChangedListener(mTextChangedListener);
    }

    /**
     * Shared by all four fields: every edit recomputes the save button state, and focus changes
     * are ignored.
     */
    private ClearEditText.OnTextChangedListener mTextChangedListener = new ClearEditText.OnTextChangedListener() {
        @Override
        public void onTextChanged(String text) {
            isContentEmpty();
        }

        @Override
        public void onFocusChange(boolean focus) {
        }
    };

    /**
     * Returns nothing. It enables save only when all four fields are non-empty, so a blank
     * postcode alone keeps the button disabled.
     */
    private void isContentEmpty() {
        if (!TextUtils.isEmpty(mPeopleEt.getText().toString())
                && !TextUtils.isEmpty(mPhoneEt.getText().toString())
                && !TextUtils.isEmpty(mAddressEt.getText().toString())
                && !TextUtils.isEmpty(mPostCodeEt.getText().toString())) {
            setBtnEnable(true);
        } else {
            setBtnEnable(false);
        }
    }

    /**
     * Switches clickability rather than the enabled state, and swaps the background and text
     * colour so the button looks either active or greyed.
     */
    private void setBtnEnable(boolean isEnable) {
        if (isEnable) {
            mSaveBtn.setBackground(getResources().getDrawable(R.drawable.selector_house_button));
            mSaveBtn.setClickable(true);
            mSaveBtn.setTextColor(getResources().getColor(R.color.cFF333333));
        } else {
            mSaveBtn.setBackground(getResources().getDrawable(R.drawable.shape_f4f4f4_all_corner_100));
            mSaveBtn.setClickable(false);
            mSaveBtn.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
        }
    }

    @Override
    public void onCompleted(int taskId) {
        dismissProgressHUD(taskId);
    }

    @Override
    public void onError(Throwable e, int taskId) {
        // The progress HUD for the task is always closed, but a message is shown only when the
        // error carries a non-empty one.
        dismissProgressHUD(taskId);
        String message = e.getMessage();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void showProgress(int taskId) {
        showProgressHUD(taskId);
    }

    @Override
    public void onAddAddressSuccess() {
        ToastUtils.showShort("添加成功");
        // The local broadcast lets screens listening for this action reload their address data
        // before this one finishes. Add, update and delete all send the same action.
        Intent refIntent = new Intent();
        refIntent.setAction("action.refreshCommondInformation");
        LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(refIntent);
        finish();
    }

    @Override
    public void onUpdateAddressSuccess() {
        ToastUtils.showShort("编辑成功");
        Intent refIntent = new Intent();
        refIntent.setAction("action.refreshCommondInformation");
        LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(refIntent);
        finish();
    }

    @Override
    public void onDeleteAddressSuccess() {
        ToastUtils.showShort("删除成功");
        Intent refIntent = new Intent();
        refIntent.setAction("action.refreshCommondInformation");
        LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(refIntent);
        finish();
    }

    @Override
    public void onGetAddressDetailSuccess(AddressBean addressBean) {
        if (null != addressBean) {
            mPeopleEt.setText(addressBean.getName());
            // indexOf returns -1 when there is no "-". In that case substring(0) puts the whole
            // string in the phone field and the country label keeps its current text. For
            // "44-7700900123" the index is 2, which gives phone "7700900123" and label "+44".
            int index = addressBean.getMobile().indexOf("-");
            mPhoneEt.setText(addressBean.getMobile().substring(index + 1));
            if (index >= 0) {
                mCountryTv.setText("+" + addressBean.getMobile().substring(0, index));
            }
            mAddressEt.setText(addressBean.getAddress());
            mPostCodeEt.setText(addressBean.getPostalCode());
            // The fetched data fills every field, so save is enabled directly.
            setBtnEnable(true);
        } else {
            // With no data the screen falls back to add mode: clearing mAddressBean makes a later
            // save call addAddress, and delete is hidden.
            ToastUtils.showShort("获取信息有误");
            mAddressBean = null;
            mDeleteTv.setVisibility(View.GONE);
        }
    }
}
