/*
 * Shows the invoice request form for a hotel order and sends it to the presenter as a new invoice
 * or as an edit of an existing one. startActivity passes in a HiRoomServiceBean, and initView uses
 * it to fill the amount, type and fetch-time widgets. Domestic and overseas hotels get different
 * descriptions and type forms, and overseas orders hide the fetch-time widget. A click on the
 * request button checks the input and then chooses open or modify, depending on whether the order
 * already has an invoice title. On success, onInvoiceSuccess opens the success screen and leaves
 * this one, while search results for invoice headers go back to the type view.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.module.member.adapter.InvoiceHeadAdapter;
import com.beldavik.module.member.presenter.MakeInvoicePresenter;
import com.beldavik.module.member.view.IMakeInvoiceView;
import com.beldavik.module.member.widget.InvoiceMoneyView;
import com.beldavik.module.member.widget.InvoiceSearchView;
import com.beldavik.module.member.widget.InvoiceTimeView;
import com.beldavik.module.member.widget.InvoiceTypeView;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.DetailsLoadingDialog;

import java.util.List;

import org.kymjs.chat.SoftKeyboardStateHelper;

/**
 * Acts as the MVP view for MakeInvoicePresenter, and as the search-focus and keyboard-state
 * listener for its own widgets.
 */
public class MakeInvoiceActivity extends MvpBaseActivity<IMakeInvoiceView, MakeInvoicePresenter> implements IMakeInvoiceView, InvoiceSearchView.IFocusListener, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    /**
     * Extra key shared by startActivity, which writes the order bean, and initData, which reads it
     * back.
     */
    private static final String INVOICE_INFO = "INVOICE_INFO";

    private InvoiceMoneyView mInvoiceMoneyView;
    private InvoiceTypeView mInvoiceTypeView;
    private InvoiceTimeView mInvoiceTimeView;
    private TextView mRequestInvoiceTv;
    private TextView mInvoiceDesc;

    /**
     * Order and invoice data that every later step reads: setup in initView, setSaveButton, and
     * the open or modify choice in sendRealRequest.
     */
    private HiRoomServiceBean mInvoiceInfo;
    private SoftKeyboardStateHelper mKeyboardHelper;
    private NestedScrollView mNestedScrollView;
    private RelativeLayout mTipViewRl;
    /**
     * Screen x and y of the tip layout, filled once after the first layout pass; it stays 0,0
     * until then.
     */
    private int[] mOutLocationTip = new int[]{0, 0};
    private LinearLayout mBottomViewLl;
    private View mSplitLineView;

    @Override
    public int bindLayout() {
        return R.layout.activity_make_invoice;
    }

    @Override
    @NonNull
    public MakeInvoicePresenter createPresenter() {
        return new MakeInvoicePresenter(this);
    }

    /**
     * Puts the bean into the intent extras under INVOICE_INFO so that initData can read it back.
     */
    public static void startActivity(Context context, HiRoomServiceBean invoiceInfo) {
        Intent intent = new Intent(context, MakeInvoiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INVOICE_INFO, invoiceInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the bean under the same key startActivity writes, so initView can fill the widgets
        // from it.
        mInvoiceInfo = savedInstanceState.getParcelable(INVOICE_INFO);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initLoadingDialog();
        titleBar.setCenterTextView(getString(R.string.make_invoice));
        mInvoiceDesc = findViewById(R.id.tv_invoice_desc);
        findViewById(R.id.tv_request_invoice).setOnClickListener(this);
        mInvoiceMoneyView = findViewById(R.id.money_view);
        mInvoiceTypeView = findViewById(R.id.type_view);
        mInvoiceTimeView = findViewById(R.id.time_view);
        mNestedScrollView = findViewById(R.id.scroll_view);
        mTipViewRl = findViewById(R.id.rl_tip);
        mBottomViewLl = findViewById(R.id.house_bottom_view);
        mSplitLineView = findViewById(R.id.view_split_line);
        mRequestInvoiceTv = findViewById(R.id.tv_request_invoice);
        // Location on screen is only valid after layout, so the listener records it on the first
        // global layout and then removes itself so it runs only once.
        mTipViewRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTipViewRl.getLocationOnScreen(mOutLocationTip);
                mTipViewRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Any touch on the scroll area clears focus in the type view and closes the keyboard for
        // the field that had it. Returning false leaves the event unconsumed, so scrolling still
        // works.
        mNestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View focusView = mInvoiceTypeView.clearAllFocus();
                if (focusView != null) {
                    SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(focusView);
                }
                return false;
            }
        });
        mInvoiceMoneyView.setInvoiceAmount(mInvoiceInfo.getInvoiceVO().invoicePrice);
        mInvoiceTypeView.setSearchFocusListener(this);
        mInvoiceTimeView.setLeaveDate(mInvoiceInfo);
        //国内酒店
        if (mInvoiceInfo.getCountry() == 1) {
            mInvoiceDesc.setText(getString(R.string.invoice_desc_china));
            mInvoiceTypeView.initChina(mInvoiceInfo);
        } else {
            //国外酒店
            mInvoiceDesc.setText(getString(R.string.invoice_desc_oversea));
            mInvoiceTimeView.setVisibility(View.GONE);
            mInvoiceTypeView.initOversea(mInvoiceInfo);
        }
        //状态为5时禁止编辑并隐藏底部按钮
        if (mInvoiceInfo != null && mInvoiceInfo.getInvoiceVO() != null) {
            if (mInvoiceInfo.getInvoiceVO().status == 5) {
                mInvoiceTimeView.disableAllAction();
                mInvoiceTypeView.disableAllAction();
                mBottomViewLl.setVisibility(View.GONE);
                mSplitLineView.setVisibility(View.GONE);
            }
        }
        // Watches the decor view for keyboard open and close events; this activity's two callbacks
        // are empty.
        mKeyboardHelper = new SoftKeyboardStateHelper(getWindow().getDecorView());
        //添加监听器
        mKeyboardHelper.addSoftKeyboardStateListener(this);

        // Runs last, after the widgets are filled, so the button label reflects the loaded
        // invoice.
        setSaveButton();
    }

    //当InvoiceType界面有发票抬头时，设置保存按钮
    private void setSaveButton(){
        // The same non-empty title test chooses modifyOrderInvoice in sendRealRequest, so the save
        // label and the edit path always go together.
        if (mInvoiceInfo != null && mInvoiceInfo.getInvoiceVO() != null) {
            String title = mInvoiceInfo.getInvoiceVO().title;
            if (!TextUtils.isEmpty(title)) {
                mRequestInvoiceTv.setText("保存");
            }
        }
    }

    @Override
    public void showProgress(int from) {
        showProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void onCompleted(int from) {
    }

    @Override
    public void dismissProgress() {
        dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void onError(Throwable e, int from) {
        // A null exception or one with an empty message falls back to a fixed failure toast.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showLong(e.getMessage());
        } else {
            ToastUtils.showLong("申请发票失败！");
        }
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onWidgetClick(View view) {
        // The back id goes through onBackPressed. The request button logs an analytics click and
        // then runs validation before anything is sent.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_request_invoice: {
                SensorsUtils.appClick("申请发票页", "点击申请预约按钮");
                sendCreateInvoiceRequest();
                break;
            }
            default:
                break;
        }
    }

    //提交前的检测
    private void sendCreateInvoiceRequest() {
        // Stops at the first failed check: type-view input first, then the fetch time.
        if (!mInvoiceTypeView.checkUserInput()) {
            return;
        }
        //需要填写取票时间
        if (mInvoiceTimeView.getVisibility() == View.VISIBLE) {
            String time = mInvoiceTimeView.getFetchTime();
            if (TextUtils.isEmpty(time)) {
                ToastUtils.showLong("请选择取票时间");
                return;
            }
            sendRealRequest();
        } else {
            sendRealRequest();
        }
    }

    private void sendRealRequest() {
        // Assumes getInvoiceVO is non-null, because both calls read its order number and hotel id.
        HiRoomServiceBean.InvoiceVOBean invoiceVOBean = mInvoiceInfo.getInvoiceVO();
        // No existing title means no invoice yet, so a new one is opened from the form fields.
        // Otherwise the existing invoice id is sent along to modify it. The fetch time is read
        // even when its view is hidden.
        if (TextUtils.isEmpty(invoiceVOBean.title)) {
            getPresenter().openOrderInvoice(invoiceVOBean.orderNo, invoiceVOBean.hotelId,
                    mInvoiceTypeView.getInvoiceType(), mInvoiceTypeView.getInvoiceSubject(),
                    mInvoiceTypeView.getTitle(), mInvoiceTypeView.getTaxNo(),
                    mInvoiceTypeView.getEmail(), mInvoiceTimeView.getFetchTime(),
                    mInvoiceTypeView.getAddress(), mInvoiceTypeView.getTelephone(),
                    mInvoiceTypeView.getOpenBank(), mInvoiceTypeView.getopenBankAccount());
        } else {
            getPresenter().modifyOrderInvoice(invoiceVOBean.id, invoiceVOBean.orderNo, invoiceVOBean.hotelId,
                    mInvoiceTypeView.getInvoiceType(), mInvoiceTypeView.getInvoiceSubject(),
                    mInvoiceTypeView.getTitle(), mInvoiceTypeView.getTaxNo(),
                    mInvoiceTypeView.getEmail(), mInvoiceTimeView.getFetchTime(),
                    mInvoiceTypeView.getAddress(), mInvoiceTypeView.getTelephone(),
                    mInvoiceTypeView.getOpenBank(), mInvoiceTypeView.getopenBankAccount());
        }
    }

    @Override
    public void onInvoiceSuccess() {
        // Starts the success screen and then leaves this form, so going back from the success
        // screen does not return to a filled form.
        MakeInvoiceSuccessActivity.startActivity(MakeInvoiceActivity.this);
        onBackPressed();
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    @Override
    public void onFocusChange(EditText editView, boolean hasFocus) {
    }

    /**
     * Forwards the search key to the presenter to look up invoice header candidates.
     */
    public void onStartSearch(String searchKey) {
        getPresenter().getGroupInvoiceHeadList(searchKey);
    }

    @Override
    public void showInvoiceHead(List<InvoiceHeadAdapter.InvoiceHeadBean> headList, String searchKey) {
        // Passes both the list and its search key back to the type view.
        mInvoiceTypeView.setSearchData(headList, searchKey);
    }
}
