/*
 * Screen for editing or deleting one saved invoice record that arrives as a serialized extra.
 * initData loads the record, or a blank one, and initView hides the tax-number row for invoice
 * type 2. doBusiness fills the form only when the record already has a positive id. Saving
 * validates the fields, copies them back into the shared bean and hands its request map to the
 * presenter, while deleting first goes through a confirm dialog. Both success callbacks send the
 * same local broadcast and close the screen.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.module.member.presenter.EditInvoicePresenter;
import com.beldavik.module.member.view.IEditInvoiceView;
import com.beldavik.util.CheckUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ClearEditText;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.titlebar.CommonTitleBar;

public class EditInvoiceActivity extends MvpBaseActivity<IEditInvoiceView, EditInvoicePresenter> implements IEditInvoiceView{

    /**
     * Shared by all callbacks: read from the intent, shown in the form, then edited in place and
     * sent on save or delete.
     */
    private InvoiceBean mInvoiceBean;

    private ClearEditText mEmail;
    private ClearEditText mInvoiceId;
    private ClearEditText mName;
    private Button mSave;

    /**
     * Puts the record under the "INVOICE_DATA" key, the same key initData reads back.
     */
    public static void start(Context context,InvoiceBean data){
        Intent intent=new Intent(context,EditInvoiceActivity.class);
        intent.putExtra("INVOICE_DATA",data);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mInvoiceBean= (InvoiceBean) bundle.getSerializable("INVOICE_DATA");
        // Falls back to a blank bean so initView, doBusiness and the save path can read
        // invoiceType and id without null checks.
        if(mInvoiceBean==null){
            mInvoiceBean=new InvoiceBean();
        }
    }

    @Override
    public void doBusiness() {
        // Only records with a positive id are pre-filled, so a record with id 0 opens with empty
        // fields.
        if(mInvoiceBean.id>0){
            mEmail.setText(mInvoiceBean.email);
            mInvoiceId.setText(mInvoiceBean.taxNum);
            mName.setText(mInvoiceBean.invoiceTitle);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // Checks run in order: name, then tax number, then email. The first failure shows
                // its hint and returns without calling the presenter, but by then invoiceTitle has
                // already been written into the bean.
                if(TextUtils.isEmpty(mName.getText().toString())){
                    ToastUtils.showShort(R.string.link_hint_invoice_name);
                    return;
                }
                mInvoiceBean.invoiceTitle=mName.getText().toString();
                // invoice type 2 has no tax number
                if(mInvoiceBean.invoiceType!=2){
                    if(TextUtils.isEmpty(mInvoiceId.getText().toString())){
                        ToastUtils.showShort(R.string.link_hint_invoice_id);
                        return;
                    }
                    // The tax number must pass both the empty check and the format check before it
                    // is stored in the bean.
                    if(!CheckUtils.isValidEntpCode(mInvoiceId.getText().toString())){
                        ToastUtils.showShort(R.string.link_hint_invoice_id_ok);
                        return;
                    }
                    mInvoiceBean.taxNum=mInvoiceId.getText().toString();
                }
                if(TextUtils.isEmpty(mEmail.getText().toString())){
                    ToastUtils.showShort(R.string.link_hint_invoice_email);
                    return;
                }
                if(!CheckUtils.checkEmail(mEmail.getText().toString())){
                    ToastUtils.showShort(R.string.link_hint_invoice_email_ok);
                    return;
                }
                mInvoiceBean.email=mEmail.getText().toString();
                // The presenter gets the bean as the request map from getUpdataRequestMap, not the
                // bean itself.
                getPresenter().updateInvoiceData(mInvoiceBean.getUpdataRequestMap());
                break;
            case R.id.delete:
                ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
                confirmDialog.setTitle("确认删除");
                confirmDialog.setMessage("确认删除该发票信息吗？");
                confirmDialog.setYesCollor(R.color.black_level_one);
                confirmDialog.setNoColor(R.color.cFFFF8B00);
                confirmDialog.setNoBold(true);
                // Deletion is wired to the dialog's "no" listener, which carries the confirm
                // label. The "yes" side carries the cancel label and has no listener.
                confirmDialog.setNoOnclickListener("确认删除", new ConfirmDialog.OnNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        getPresenter().deleteInvoiceData(mInvoiceBean.id);
                    }
                });
                confirmDialog.setYesOnclickListener("手误操作", null);
                confirmDialog.show();
                break;
        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // title bar actions 2 and 1 go back
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON || action == CommonTitleBar.ACTION_LEFT_TEXT) {
                    // Uses the tax-number field to close the soft keyboard before leaving.
                    SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mInvoiceId);
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public void onError(Throwable error, int requestCode) {
         // A null error shows nothing. Otherwise its message is toasted.
         if(error!=null){
             ToastUtils.showShort(error.getMessage());
         }
    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @NonNull
    @Override
    public EditInvoicePresenter createPresenter() {
        return new EditInvoicePresenter(currentActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_invoice;
    }

    @Override
    public void initView(Bundle rootView, View contentView) {
        titleBar.setCenterTextView("编辑发票");
        mSave = (Button) findView(R.id.save);
        mSave.setOnClickListener(this);
        mEmail = (ClearEditText) findView(R.id.email);
        mInvoiceId = (ClearEditText) findView(R.id.invoice_id);
        mName = (ClearEditText) findView(R.id.name);
        findView(R.id.delete).setOnClickListener(this);
        // Reads mInvoiceBean, so initData must already have set it. Both branches set visibility,
        // so the row and its divider always match the invoice type.
        if(mInvoiceBean.invoiceType==2){
            findView(R.id.ll_invoice_id).setVisibility(View.GONE);
            findView(R.id.line_invoice_id).setVisibility(View.GONE);
        }else{
            findView(R.id.ll_invoice_id).setVisibility(View.VISIBLE);
            findView(R.id.line_invoice_id).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updataSuccess() {
        // Both success paths send the local broadcast "action.refreshCommondInformation" so that
        // receivers in this app can refresh, then close the screen.
        Intent intent = new Intent();
        intent.setAction("action.refreshCommondInformation");
        LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(intent);
        finish();
    }

    @Override
    public void deleteSuccess() {
        Intent intent = new Intent();
        intent.setAction("action.refreshCommondInformation");
        LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(intent);
        finish();
    }
}
