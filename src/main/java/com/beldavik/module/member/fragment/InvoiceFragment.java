/*
 * Lets the user fill in an invoice title, tax number and email, then submits them through the
 * presenter. The integer argument picks the form: group mode shows a company search box, a result
 * list and the tax number row, and any other mode hides them. Typing in the search box asks the
 * presenter for matching titles, and picking one copies its name and tax id into the form. After a
 * successful save, the saved bean is either returned to the selection activity, or a refresh
 * broadcast is sent and the activity closes.
 */
package com.beldavik.module.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.module.member.adapter.InvoiceHeadAdapter;
import com.beldavik.module.member.presenter.InvoicePresenter;
import com.beldavik.module.member.view.IInvoiceView;
import com.beldavik.util.CheckUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ClearEditText;

import java.util.List;

public class InvoiceFragment extends MvpBaseFragment<IInvoiceView, InvoicePresenter> implements IInvoiceView {
    /**
     * Bundle key for the mode passed to newInstance and read back in initData.
     */
    public static String INVOICE_TYPE = "information_type";
    public static int TYPE_GRAOUP = 1, TYPE_SELF = 2;

    private Button save;
    private ClearEditText search, email, invoice_id, name;
    private RecyclerView recyclerView;
    private RelativeLayout rl_search;
    private ImageView min_search_icon;
    private InvoiceHeadAdapter mAdapter;

    /**
     * Collects form values as each check passes and supplies the request map for saving.
     */
    private InvoiceBean invoiceBean = new InvoiceBean();

    private int fragmentType = 0;

    private String keyword;
    /**
     * True while typing in the search box drives requests, so showProgress skips the progress HUD;
     * onCompleted clears it.
     */
    private boolean isNoLoading;

    public static InvoiceFragment newInstance(int type) {
        InvoiceFragment fragment = new InvoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INVOICE_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void addSuccess(long id) {
        // When opened from the selection screen, the new id is stamped on the bean and the bean is
        // handed back directly. Otherwise, receivers of the refresh action are notified and the
        // screen closes.
        if (baseActivity instanceof SelectCommonInformationActivity){
            invoiceBean.id =id;
            ((SelectCommonInformationActivity)baseActivity).returnInvoice(invoiceBean);
        }else{
            Intent intent = new Intent();
            intent.setAction("action.refreshCommondInformation");
            LocalBroadcastManager.getInstance(baseActivity).sendBroadcast(intent);
            baseActivity.finish();
        }
    }

    @Override
    public void doBusiness() {
        // Prefills the fields only for a bean with a positive id, such as one given an id in
        // addSuccess.
        if (invoiceBean.id > 0) {
            email.setText(invoiceBean.email);
            invoice_id.setText(invoiceBean.taxNum);
            name.setText(invoiceBean.invoiceTitle);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragmentType = getArguments().getInt(INVOICE_TYPE);
        if (invoiceBean == null) {
            invoiceBean = new InvoiceBean();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initDetailsLoadingDialog();
        rl_search = findView(R.id.rl_search);
        search = findView(R.id.search_tv);
        min_search_icon = findView(R.id.min_search_icon);
        recyclerView = findView(R.id.invoice_search_result);
        save = findView(R.id.save);
        save.setOnClickListener(this);
        mAdapter = new InvoiceHeadAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(mAdapter);
        // The listener reads name and invoice_id only when an item is picked, after they are
        // looked up below. Clearing the search text runs the watcher's empty branch, which empties
        // the result list and shows the search icon again.
        mAdapter.setSelectData(bean -> {
            search.setText("");
            name.setText(bean.name);
            invoice_id.setText(bean.taxId);
        });
        email = findView(R.id.email);
        invoice_id = findView(R.id.invoice_id);
        name = findView(R.id.name);
        // Must run after the views above are found, since it shows or hides them by mode.
        setData();
    }

    private void setData() {
        // Only mode 1 is group mode. Any other value, not just 2, gets invoiceType 2 and the
        // reduced form, and only group mode attaches the search watcher.
        if (TYPE_GRAOUP == fragmentType) {
            invoiceBean.invoiceType = 1;
            rl_search.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            search.addTextChangedListener(getWatcher());
            findView(R.id.ll_invoice_id).setVisibility(View.VISIBLE);
            findView(R.id.line_invoice_id).setVisibility(View.VISIBLE);
        } else {
            invoiceBean.invoiceType = 2;
            rl_search.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            findView(R.id.ll_invoice_id).setVisibility(View.GONE);
            findView(R.id.line_invoice_id).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompleted(int type) {
        isNoLoading = false;
        dismissProgressHUD(type);
    }

    @Override
    public void onError(Throwable e, int type) {
        dismissProgressHUD(type);
        if (e != null)
            ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // Checks run in this order: name, then tax number (group mode only), then email.
                // The first failure shows its hint and returns without saving, but values that
                // passed earlier checks are already written to invoiceBean.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    ToastUtils.showShort(R.string.link_hint_invoice_name);
                    return;
                } else {
                    invoiceBean.invoiceTitle = name.getText().toString();
                }
                if (TYPE_GRAOUP == fragmentType) {
                    if (TextUtils.isEmpty(invoice_id.getText().toString())) {
                        ToastUtils.showShort(R.string.link_hint_invoice_id);
                        return;
                    } else {
                        // A non-empty tax number must also pass CheckUtils.isValidEntpCode before
                        // it is stored.
                        if (CheckUtils.isValidEntpCode(invoice_id.getText().toString())) {
                            invoiceBean.taxNum = invoice_id.getText().toString();
                        }else {
                            ToastUtils.showShort(R.string.link_hint_invoice_id_ok);
                            return;
                        }
                    }
                }
                if (TextUtils.isEmpty(email.getText().toString())) {
                    ToastUtils.showShort(R.string.link_hint_invoice_email);
                    return;
                } else {
                    if (CheckUtils.checkEmail(email.getText().toString())) {
                        invoiceBean.email = email.getText().toString();
                    }else{
                        ToastUtils.showShort(R.string.link_hint_invoice_email_ok);
                        return;
                    }
                }
                getPresenter().addInvoiceData(invoiceBean.getRequestMap());
                break;
        }
    }

    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Set before the request so the presenter's progress callback for a search shows
                // no HUD.
                isNoLoading = true;
                keyword = s.toString();
                // Whitespace-only text counts as empty: for example "  " clears the results and
                // restores the icon without sending a request.
                if (TextUtils.isEmpty(keyword.trim())) {
                    mAdapter.clearData();
                    min_search_icon.setVisibility(View.VISIBLE);
                } else {
                    // Old results are cleared before each request so rows from the previous
                    // keyword do not mix with new ones.
                    if (mAdapter != null)
                        mAdapter.clearData();
                    min_search_icon.setVisibility(View.GONE);
                    getPresenter().getGroupInvoiceHeadList(keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public void showInvoiceHead(List<InvoiceHeadAdapter.InvoiceHeadBean> data) {
        if (data != null) {
            // Rows are appended together with the latest typed keyword held in the field.
            mAdapter.addDatas(data, keyword);
        }
    }

    @Override
    public void showProgress(int type) {
        if (!isNoLoading)
            showProgressHUD(type);
    }

    @NonNull
    @Override
    public InvoicePresenter createPresenter() {
        return new InvoicePresenter(baseActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_add_invoice;
    }
}
