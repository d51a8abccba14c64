/*
 * Shows one invoice's details for either a ticket order or a souvenir order. A caller starts it
 * through one of the two static launchers, which put a source flag and an order id into the intent
 * extras. initData reads them back, initView binds the text views, and doBusiness picks the
 * presenter request by the flag. The presenter reports back through the view callbacks:
 * onGetDataSuccess fills the screen, while showProgress, onCompleted and onError map onto the base
 * class loading, complete and error states.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.play.PlayInvoiceDetailBean;
import com.beldavik.module.destination.presenter.PlayInvoiceDetailPresenter;
import com.beldavik.module.destination.view.IPlayInvoiceDetailView;
import com.beldavik.util.CommonUtils;

/**
 * 功能描述:发票详情
 */
public class InvoiceDetailActivity extends MvpBaseActivity<IPlayInvoiceDetailView, PlayInvoiceDetailPresenter> implements IPlayInvoiceDetailView {
    private TextView mInvoiceSubjectTv;
    private TextView mInvoicePriceTv;
    private TextView mInvoiceTypeTv;
    private TextView mInvoiceTitleTv;
    private TextView mInvoiceNumberTv;
    private TextView mInvoiceEmailTv;
    private TextView mInvoicePlaceTv;
    private TextView mInvoiceStatusTv;
    private TextView mInvoiceExpressTv;
    private TextView mInvoiceExpressNumberTv;
    private LinearLayout mLlExpressNameLl;
    private LinearLayout mLlExpressNumberLl;

    /**
     * Selects the request in doBusiness: 0 asks for the ticket invoice, any other value for the
     * souvenir invoice.
     */
    private int mInvoiceFrom = 0; //发票获取来源//0.门票，1.商品
    /**
     * Order id passed unchanged to whichever presenter request runs; it is null if the extra was
     * missing.
     */
    private String mTourOrderId;

    /**
     * 门票发票
     */
    public static void startActivity(Context context, String id) {
        // The "INVOICE_FROM" and "TOUR_ORDER_ID" keys must match the ones initData reads.
        Intent intent = new Intent(context, InvoiceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("INVOICE_FROM", 0);
        bundle.putString("TOUR_ORDER_ID", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 商品发票
     */
    public static void startSouvenirActivity(Context context, String id) {
        // Same extras as startActivity but with source flag 1, so doBusiness calls the souvenir
        // request instead.
        Intent intent = new Intent(context, InvoiceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("INVOICE_FROM", 1);
        bundle.putString("TOUR_ORDER_ID", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void doBusiness() {
        // Only 0 maps to the ticket request; every other flag value, including unknown ones, falls
        // to the souvenir request.
        if (mInvoiceFrom == 0) {
            getPresenter().getInvoiceDetail(mTourOrderId);
        } else {
            getPresenter().getSouvenirInvoiceDetail(mTourOrderId);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // getInt returns 0 when the key is absent, so a launch without the flag behaves like a
        // ticket invoice.
        mInvoiceFrom = bundle.getInt("INVOICE_FROM");
        mTourOrderId = bundle.getString("TOUR_ORDER_ID");
    }

    @Override
    public void initView(Bundle bundle, View rootView) {
        titleBar.setCenterTextView(getString(R.string.invoice_detail));
        mInvoiceSubjectTv = rootView.findViewById(R.id.tv_invoice_subject);
        mInvoicePriceTv = rootView.findViewById(R.id.tv_invoice_price);
        mInvoiceTypeTv = rootView.findViewById(R.id.tv_invoice_type);
        mInvoiceTitleTv = rootView.findViewById(R.id.tv_invoice_title);
        mInvoiceNumberTv = rootView.findViewById(R.id.tv_invoice_number);
        mInvoiceEmailTv = rootView.findViewById(R.id.tv_invoice_email);
        mInvoicePlaceTv = rootView.findViewById(R.id.tv_invoice_place);
        mInvoiceStatusTv = rootView.findViewById(R.id.tv_invoice_status);
        mInvoiceExpressTv = rootView.findViewById(R.id.tv_invoice_express);
        mInvoiceExpressNumberTv = rootView.findViewById(R.id.tv_invoice_express_number);
        mLlExpressNameLl = rootView.findViewById(R.id.ll_express_name);
        mLlExpressNumberLl = rootView.findViewById(R.id.ll_express_number);
    }

    @Override
    public void onGetDataSuccess(PlayInvoiceDetailBean invoiceDetailBean) {
        // A null result is shown as a load error instead of leaving the views empty, and nothing
        // below runs.
        if (invoiceDetailBean == null) {
            loadError(null);
            return;
        }
        mInvoiceSubjectTv.setText(invoiceDetailBean.invoiceProjectName);
        // The amount is divided by 100 before formatting, so a stored 12345 becomes 123.45 inside
        // the money_append string.
        mInvoicePriceTv.setText(getString(R.string.money_append, CommonUtils.doubleToString(invoiceDetailBean.invoiceAmount / 100f)));
        // Only type 1 is labelled special; every other value, including 0 or unknown codes, shows
        // as general.
        if (invoiceDetailBean.invoiceType == 1) {
            mInvoiceTypeTv.setText(getString(R.string.special_ticket));
        } else {
            mInvoiceTypeTv.setText(getString(R.string.general_ticket));
        }
        mInvoiceTitleTv.setText(invoiceDetailBean.invoiceTitle);

        // The taxpayer line is hidden for a null or empty id and made visible otherwise, so a
        // second bind never keeps the visibility from the first.
        if (TextUtils.isEmpty(invoiceDetailBean.taxpayerId)) {
            mInvoiceNumberTv.setVisibility(View.GONE);
        } else {
            mInvoiceNumberTv.setVisibility(View.VISIBLE);
            mInvoiceNumberTv.setText(getString(R.string.tax_num, invoiceDetailBean.taxpayerId));
        }
        mInvoiceEmailTv.setText(getString(R.string.receive_email, invoiceDetailBean.email));
        mInvoicePlaceTv.setText(invoiceDetailBean.sendeeAdress);
        // Only drawFlag 1 counts as issued; any other value shows the not-issued text.
        if (invoiceDetailBean.drawFlag == 1) {
            mInvoiceStatusTv.setText(getString(R.string.have_open_invoice));
        } else {
            mInvoiceStatusTv.setText(getString(R.string.not_open_invoice));
        }

        // The whole row, label included, is hidden when the courier name is null or empty; the
        // tracking number row below follows the same rule.
        if (TextUtils.isEmpty(invoiceDetailBean.expressName)) {
            mLlExpressNameLl.setVisibility(View.GONE);
        } else {
            mLlExpressNameLl.setVisibility(View.VISIBLE);
            mInvoiceExpressTv.setText(invoiceDetailBean.expressName);
        }

        if (TextUtils.isEmpty(invoiceDetailBean.expressNumber)) {
            mLlExpressNumberLl.setVisibility(View.GONE);
        } else {
            mLlExpressNumberLl.setVisibility(View.VISIBLE);
            mInvoiceExpressNumberTv.setText(invoiceDetailBean.expressNumber);
        }
    }

    /**
     * The error type is ignored; every failure goes to the same error state.
     */
    @Override
    public void onError(Throwable e, int type) {
        loadError(e);
    }

    @Override
    public void onCompleted(int type) {
        loadComplete();
    }

    @Override
    public void showProgress(int type) {
        loading();
    }

    @NonNull
    @Override
    public PlayInvoiceDetailPresenter createPresenter() {
        return new PlayInvoiceDetailPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    public void onWidgetClick(View view) {
    }
}
