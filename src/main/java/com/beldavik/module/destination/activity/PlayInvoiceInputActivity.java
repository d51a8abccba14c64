/*
 * Lets the user fill in an invoice request for an order and submits it through the presenter.
 * doBusiness asks the presenter for invoice types, and the success callbacks store the lists that
 * feed the subject and type action sheets. The invoice title and the mailing address are picked in
 * SelectCommonInformationActivity, come back through onActivityResult, and are kept in the
 * mSubmit* fields. One shared TextWatcher enables the save button once all five watched fields
 * have text. Save sends the same fields to one of two presenter calls, chosen by mInvoiceFrom,
 * which depends on which static starter opened the page.
 */
package com.beldavik.module.destination.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.AddressBean;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.model.play.InvoiceTypeBean;
import com.beldavik.module.destination.presenter.PlayInvoiceInputPresenter;
import com.beldavik.module.destination.view.IPlayInvoiceInputView;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.module.member.event.OrderListUpdateEvent;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.SwitchVersionDialog;
import com.beldavik.view.member.ActionSheetDialog;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发票填写页
 *
 */
public class PlayInvoiceInputActivity extends MvpBaseActivity<IPlayInvoiceInputView, PlayInvoiceInputPresenter>
        implements IPlayInvoiceInputView {

    /**
     * Bundle keys written by the two static starters and read back in initData, so both sides must
     * use the same constant.
     */
    private final static String TOUR_ORDER_ID = "TOUR_ORDER_ID";

    private final static String INVOICE_AMOUNT = "INVOICE_AMOUNT";

    private final static String INVOICE_FROM = "INVOICE_FROM";

    //开票类型发起来自玩乐（0），还是特产（1）
    private int mInvoiceFrom = 0;

    private TextView mInvoiceSubjectTv;

    private TextView mInvoicePriceTv;

    private TextView mInvoiceTypeTv;

    private TextView mInvoiceTitleTv;

    private TextView mInvoiceNumberTv;

    private TextView mInvoiceEmailTv;

    private TextView mInvoicePlaceTv;

    private TextView mSaveTv;

    /**
     * Minus one means no title has been picked yet; otherwise the id is sent back to the picker as
     * the preselected entry.
     */
    private long mInvoiceId = -1;

    /**
     * Same rule as mInvoiceId, but for the picked mailing address.
     */
    private long mAddressId = -1;

    private String mSubmitInvoiceTitle;

    private String mSubmitTaxNum;

    private String mSubmitEmail;

    private String mSubmitAddress;

    private String mSubmitAddressUserName;

    private String mSubmitAddressPhone;

    /**
     * These two defaults are sent unchanged on save if the user never opens the matching action
     * sheet: invoice type 1 from chooseType, subject 0 from chooseSubject.
     */
    private int mSubmitInvoiceType = 1;

    /**
     * Set in onActivityResult: 1 when the chosen title has a tax number and 2 when it has none.
     */
    private int mSubmitCompanyType = 1;

    private int mSelectInvoiceType = 0;

    private String mInvoiceAmount;

    private String mTourOrderId;

    private TextWatcher mTextWatcher;

    /**
     * Tax number and email are optional and are not checked here. The price view is filled in
     * initView, so subject, type, title and address decide whether save is enabled.
     */
    private void adjustSaveButtonStatus() {
        if (!TextUtils.isEmpty(mInvoiceSubjectTv.getText()) &&
                !TextUtils.isEmpty(mInvoicePriceTv.getText()) &&
                !TextUtils.isEmpty(mInvoiceTypeTv.getText()) &&
                !TextUtils.isEmpty(mInvoiceTitleTv.getText()) &&
                !TextUtils.isEmpty(mInvoicePlaceTv.getText())) {
            mSaveTv.setEnabled(true);
            mSaveTv.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            mSaveTv.setEnabled(false);
            mSaveTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
        }
    }

    @LoginFilter(pageName = "玩乐发票填写")
    private void chooseInvoiceTitle() {
        // The picker is opened with at most one preselected id, the last title chosen.
        HashSet<Long> selectedIds = new HashSet<>();
        if (mInvoiceId != -1) {
            selectedIds.add(mInvoiceId);
        }
        SelectCommonInformationActivity.start(this, SelectCommonInformationActivity.TYPE_INVOICE_INFORMATION, SelectCommonInformationActivity.REQUEST_CODE_INVOICE, selectedIds, null, 1, null, false);
    }

    private void chooseSubject() {
        // If invoiceTypes has not arrived yet, nothing is shown, as in chooseType.
        if (invoiceTypes == null || invoiceTypes.size() == 0) {
            return;
        }
        SwitchVersionDialog.SheetDialogUtil.showActionSheetDialog(this, getInvoiceTypes(), new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int witch) {
                // The sheet's index is treated as one-based: tapping the first entry gives witch
                // 1, which reads invoiceTypes.get(0).
                mInvoiceSubjectTv.setText(invoiceTypes.get(witch - 1).desc);
                mSelectInvoiceType = invoiceTypes.get(witch - 1).type;
            }
        });
    }

    private void chooseType() {
        if (ticketTypes == null || ticketTypes.size() == 0) {
            return;
        }
        // Entries are built in list order, so sheet position witch maps back to
        // ticketTypes.get(witch - 1).
        String[] ticketTypeString = new String[ticketTypes.size()];
        for (int i = 0; i < ticketTypes.size(); i++) {
            ticketTypeString[i] = ticketTypes.get(i).desc;
        }
        SwitchVersionDialog.SheetDialogUtil.showActionSheetDialog(this, ticketTypeString, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int witch) {
                mInvoiceTypeTv.setText(ticketTypes.get(witch - 1).desc);
                mSubmitInvoiceType = ticketTypes.get(witch - 1).type;
            }
        });
    }

    private void selectAddress() {
        HashSet<Long> selectedIds = new HashSet<>();
        if (mAddressId != -1) {
            selectedIds.add(mAddressId);
        }
        // 4865 is the request code that onActivityResult compares to send the result to
        // setAddress, so the two values must match.
        SelectCommonInformationActivity.start(this, SelectCommonInformationActivity.TYPE_ADDRESS_INFORMATION, 4865, selectedIds, null, 1, null, false);
    }

    public static void startActivity(Context currentActivity, String tourOrderId, long amount) {
        // The context is cast to Activity below, so callers must pass an Activity, or a
        // ClassCastException is thrown.
        Intent intent = new Intent(currentActivity, PlayInvoiceInputActivity.class);

        Bundle parameter = new Bundle();
        parameter.putInt(INVOICE_FROM, 0);
        parameter.putString(TOUR_ORDER_ID, tourOrderId);
        parameter.putLong(INVOICE_AMOUNT, amount);
        intent.putExtras(parameter);
        // Started for a result: onSubmitDataSuccess's RESULT_OK marks the order's invoice done.
        ((Activity) currentActivity).startActivityForResult(intent, 0);
    }

    public static void startSouvenirActivity(Context currentActivity, String tourOrderId, long amount) {
        Intent intent = new Intent(currentActivity, PlayInvoiceInputActivity.class);

        Bundle parameter = new Bundle();
        parameter.putInt(INVOICE_FROM, 1);
        parameter.putString(TOUR_ORDER_ID, tourOrderId);
        parameter.putLong(INVOICE_AMOUNT, amount);
        intent.putExtras(parameter);
        // Launched without a result, so the caller is not told about success through
        // onActivityResult. onSubmitSouvenirDataSuccess posts an OrderListUpdateEvent instead.
        currentActivity.startActivity(intent);
    }

    /**
     * 流程业务初始化方法
     */
    @Override
    public void doBusiness() {
        //获取发票类型
        getPresenter().queryInvoiceType();
    }

    public String[] getInvoiceTypes() {
        // Callers must first make sure invoiceTypes is non-null, as chooseSubject does; otherwise
        // size() throws.
        String[] invoiceTypeString = new String[invoiceTypes.size()];
        for (int i = 0; i < invoiceTypes.size(); i++) {
            invoiceTypeString[i] = invoiceTypes.get(i).desc;
        }
        return invoiceTypeString;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The bundle handed in here carries the starter's extras. Missing keys read as 0 or null,
        // so 0 means the play flow.
        mInvoiceFrom = savedInstanceState.getInt(INVOICE_FROM);
        mTourOrderId = savedInstanceState.getString(TOUR_ORDER_ID);
        // The long amount is divided by 100 before formatting, for example 12345 becomes 123.45.
        mInvoiceAmount = CommonUtils.doubleToString(savedInstanceState.getLong(INVOICE_AMOUNT) / 100f);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setCenterTextView(getString(R.string.fill_in_invoice));
    }


    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mInvoiceSubjectTv = view.findViewById(R.id.tv_invoice_subject);
        mInvoicePriceTv = view.findViewById(R.id.tv_invoice_price);
        // The price is set once here and cannot be changed on this page.
        mInvoicePriceTv.setText(getString(R.string.money_append, mInvoiceAmount));
        mInvoiceTypeTv = view.findViewById(R.id.tv_invoice_type);
        mInvoiceTitleTv = view.findViewById(R.id.tv_invoice_title);
        mInvoiceNumberTv = view.findViewById(R.id.tv_invoice_number);
        mInvoiceEmailTv = view.findViewById(R.id.tv_invoice_email);
        mInvoicePlaceTv = view.findViewById(R.id.tv_invoice_place);

        // The save button is looked up on the activity rather than the content view it is given,
        // so it may sit outside that view.
        mSaveTv = findViewById(R.id.tv_save);
        mSaveTv.setOnClickListener(this);
        view.findViewById(R.id.ll_invoice_subject).setOnClickListener(this);
        view.findViewById(R.id.ll_invoice_type).setOnClickListener(this);
        view.findViewById(R.id.ll_invoice_title).setOnClickListener(this);
        view.findViewById(R.id.ll_invoice_place).setOnClickListener(this);

        // Only afterTextChanged does work. Every change to a watched field checks the save
        // button's state again.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adjustSaveButtonStatus();
            }
        };
        // The tax number and email views get no watcher because they never affect whether save is
        // enabled.
        mInvoiceSubjectTv.addTextChangedListener(mTextWatcher);
        mInvoicePriceTv.addTextChangedListener(mTextWatcher);
        mInvoiceTypeTv.addTextChangedListener(mTextWatcher);
        mInvoiceTitleTv.addTextChangedListener(mTextWatcher);
        mInvoicePlaceTv.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, for example when the picker is closed with nothing returned, leaves every
        // earlier choice unchanged.
        if (data != null) {
            if (requestCode == SelectCommonInformationActivity.REQUEST_CODE_INVOICE) {
                InvoiceBean invoiceBean = (InvoiceBean) data.getSerializableExtra("returen_invoice");
                if (invoiceBean != null) {
                    mInvoiceId = invoiceBean.id;
                    mSubmitInvoiceTitle = invoiceBean.invoiceTitle;
                    mInvoiceTitleTv.setText(mSubmitInvoiceTitle);
                    // With no tax number, the tax line is hidden and an empty string is sent
                    // rather than null.
                    if (TextUtils.isEmpty(invoiceBean.taxNum)) {
                        mInvoiceNumberTv.setVisibility(View.GONE);
                        mSubmitTaxNum = "";
                        mSubmitCompanyType = 2;
                    } else {
                        mSubmitTaxNum = invoiceBean.taxNum;
                        mInvoiceNumberTv.setText(getString(R.string.tax_num, mSubmitTaxNum));
                        mSubmitCompanyType = 1;
                        mInvoiceNumberTv.setVisibility(View.VISIBLE);
                    }
                    // An empty email is sent as an empty string and its line is hidden. Otherwise
                    // it is shown in the receive_email format.
                    if (TextUtils.isEmpty(invoiceBean.email)) {
                        mInvoiceEmailTv.setVisibility(View.GONE);
                        mSubmitEmail = "";
                    } else {
                        mSubmitEmail = invoiceBean.email;
                        mInvoiceEmailTv.setText(getString(R.string.receive_email, mSubmitEmail));
                        mInvoiceEmailTv.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Checked separately from the title code, so a result is handled only by the branch
            // whose request code matches.
            if (requestCode == 4865) {
                setAddress(data);
            }
        }
    }

    @Override
    public void onCompleted(int taskId) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int taskId) {
        loadError(e);
    }

    @Override
    public void onGetInvoiceTypeSuccess(List<InvoiceTypeBean> invoiceTypeBeanList) {
        // On an empty or null reply an error is shown and the old list is kept. On first load it
        // stays null, so chooseSubject does nothing.
        if (invoiceTypeBeanList == null || invoiceTypeBeanList.size() == 0) {
            loadError(null);
            return;
        }
        invoiceTypes = invoiceTypeBeanList;
    }

    @Override
    public void onGetTicketTypeSuccess(List<InvoiceTypeBean> invoiceTypeBeanList) {
        if (invoiceTypeBeanList == null || invoiceTypeBeanList.size() == 0) {
            loadError(null);
            return;
        }
        ticketTypes = invoiceTypeBeanList;
    }

    /**
     * Filled only by the presenter callbacks above. Until they arrive, chooseSubject and
     * chooseType return without showing a sheet.
     */
    List<InvoiceTypeBean> invoiceTypes;

    List<InvoiceTypeBean> ticketTypes;

    @Override
    public void onSubmitDataSuccess() {
        ToastUtils.showShort(getString(R.string.request_invoice_success));
        // RESULT_OK reaches the launcher only in the play flow, since only startActivity uses
        // startActivityForResult.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSubmitSouvenirDataSuccess() {
        // Subscribers to OrderListUpdateEvent refresh their order list, because this flow returns
        // no activity result.
        EventBus.getDefault().post(new OrderListUpdateEvent());
        ToastUtils.showShort(getString(R.string.request_invoice_success));
        finish();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_invoice_subject: {
                //选择发票主体
                chooseSubject();
                break;
            }
            case R.id.ll_invoice_type: {
                //选择开票类型
                chooseType();
                break;
            }
            case R.id.ll_invoice_title: {
                //进入选择发票抬头
                chooseInvoiceTitle();
                break;
            }
            case R.id.ll_invoice_place: {
                //进入选择收件地址
                selectAddress();
                break;
            }
            case R.id.tv_save: {
                // Both calls get the same arguments in the same order; only the presenter method
                // differs, depending on which starter opened the page.
                if (mInvoiceFrom == 0) {
                    //开票请求
                    getPresenter().openAnInvoice(
                            mTourOrderId,
                            mSubmitInvoiceType,
                            mSelectInvoiceType,
                            mSubmitInvoiceTitle,
                            mSubmitAddress,
                            mSubmitAddressUserName,
                            mSubmitAddressPhone,
                            mSubmitCompanyType,
                            mSubmitTaxNum,
                            mSubmitEmail);
                } else {
                    //开票请求
                    getPresenter().openAnSouvenirInvoice(
                            mTourOrderId,
                            mSubmitInvoiceType,
                            mSelectInvoiceType,
                            mSubmitInvoiceTitle,
                            mSubmitAddress,
                            mSubmitAddressUserName,
                            mSubmitAddressPhone,
                            mSubmitCompanyType,
                            mSubmitTaxNum,
                            mSubmitEmail);
                }
                break;
            }
        }
    }

    /**
     * 设置地址
     *
     * @param data
     */
    public void setAddress(Intent data) {
        AddressBean addressBean = data.getParcelableExtra("returen_address");
        // The result is taken only when it has a non-empty address, so an empty one leaves the
        // earlier address and id in place.
        if (addressBean != null && !TextUtils.isEmpty(addressBean.getAddress())) {
            mAddressId = addressBean.getId();
            mInvoicePlaceTv.setText(addressBean.getAddress());
            mSubmitAddress = addressBean.getAddress();
            mSubmitAddressUserName = addressBean.getName();
            mSubmitAddressPhone = addressBean.getMobile();
        }
    }

    @Override
    public void showProgress(int taskId) {
        loading();
    }

    @Override
    @NonNull
    public PlayInvoiceInputPresenter createPresenter() {
        return new PlayInvoiceInputPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_play_invoice_input;
    }
}
