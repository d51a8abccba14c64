/*
 * Runs the MVP form for one LinkMeBean. initData reads the bean and title from the intent.
 * initView treats a positive id as edit mode and fills the fields through showBean, and doBusiness
 * reloads an edited entry, which showLinkMe redraws. save validates the fields, writes them back
 * into the same bean and sends it to add or update. saveSuccess, updataSuccess and deleteSuccess
 * each end in finishWithChange. mPaperType holds the chosen ID type and is shared by the picker,
 * showBean and save.
 */
package com.beldavik.module.member.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.member.PaperTypeEnum;
import com.beldavik.module.member.fragment.CommonInformationDetailFragment;
import com.beldavik.module.member.presenter.LinkMePresenter;
import com.beldavik.module.member.view.ILinkMeView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or edits one traveller / contact of the common information list. A bean with an id edits
 * (and may delete) that entry, no bean adds a new one. After a change the lists are told through
 * the "action.refreshCommondInformation" broadcast; a screen that started this one for a result
 * gets the saved bean back as "return_edit_linkme" (isDelete set after a delete).
 */
public class LinkMeActivity extends MvpBaseActivity<ILinkMeView, LinkMePresenter> implements ILinkMeView {
    /**
     * Public result key, so a caller can read the returned bean from the result intent.
     */
    public static final String RETURN_EDIT_LINKME = "return_edit_linkme";
    private static final String ARG_LINK_ME = "ARG_LINK_ME";
    private static final String ARG_TITLE = "ARG_TITLE";

    /**
     * Null after initData for a new entry; initView replaces null with an empty bean before
     * anything reads its fields.
     */
    private LinkMeBean mLinkMeBean;
    private boolean mIsEdit;
    private String mTitle;
    /**
     * ID type used until a loaded identification or the picker sets another one.
     */
    private PaperTypeEnum mPaperType = PaperTypeEnum.SHENGFEN;

    private EditText mNameEt;
    private EditText mLastNameEt;
    private EditText mFirstNameEt;
    private EditText mMobileEt;
    private EditText mEmailEt;
    private EditText mBirthdayEt;
    private TextView mPaperTypeTv;
    private EditText mPaperNoEt;
    private RadioGroup mSexRg;

    public static void start(Context context, LinkMeBean bean) {
        start(context, bean, null);
    }

    public static void start(Context context, LinkMeBean bean, String title) {
        context.startActivity(getIntent(context, bean, title));
    }

    /**
     * Started for a result when the context is an Activity.
     */
    public static void start(Context context, LinkMeBean bean, int requestCode, String title) {
        Intent intent = getIntent(context, bean, title);
        // startActivityForResult needs an Activity; from any other context the screen is started
        // normally and returns no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    private static Intent getIntent(Context context, LinkMeBean bean, String title) {
        Intent intent = new Intent(context, LinkMeActivity.class);
        // The bean extra is put only when a bean is given, so initData reads null for a new entry;
        // the title extra is put even when null.
        if (bean != null) {
            intent.putExtra(ARG_LINK_ME, bean);
        }
        intent.putExtra(ARG_TITLE, title);
        return intent;
    }

    @Override
    public void initData(Bundle bundle) {
        // The bean travels as a Serializable extra and is cast back here.
        mLinkMeBean = (LinkMeBean) bundle.getSerializable(ARG_LINK_ME);
        mTitle = bundle.getString(ARG_TITLE);
    }

    @NonNull
    @Override
    public LinkMePresenter createPresenter() {
        return new LinkMePresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_link_me;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Edit mode needs a positive id, so a bean with id 0 is treated as new.
        mIsEdit = mLinkMeBean != null && mLinkMeBean.id > 0;
        if (mLinkMeBean == null) {
            mLinkMeBean = new LinkMeBean();
        }
        String name = TextUtils.isEmpty(mTitle) ? "常用旅客" : mTitle;
        titleBar.setVisibility(View.VISIBLE);
        // E.g. an edit without a title gives 编辑常用旅客.
        titleBar.setCenterTextView((mIsEdit ? "编辑" : "新增") + name);

        mNameEt = findView(R.id.link_name_et);
        mLastNameEt = findView(R.id.link_last_name_et);
        mFirstNameEt = findView(R.id.link_first_name_et);
        mMobileEt = findView(R.id.link_mobile_et);
        mEmailEt = findView(R.id.link_email_et);
        mBirthdayEt = findView(R.id.link_birthday_et);
        mPaperTypeTv = findView(R.id.link_paper_type_tv);
        mPaperNoEt = findView(R.id.link_paper_no_et);
        mSexRg = findView(R.id.link_sex_rg);
        // The delete button is shown only in edit mode.
        View deleteTv = findView(R.id.link_delete_tv);

        mPaperTypeTv.setOnClickListener(this);
        findView(R.id.link_save_tv).setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        deleteTv.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        showBean(mLinkMeBean);
    }

    @Override
    public void doBusiness() {
        if (mIsEdit) {
            // In edit mode the form first shows the passed-in bean, then the copy loaded by the
            // presenter through showLinkMe.
            getPresenter().getLinkData(mLinkMeBean.id);
        }
    }

    private void showBean(LinkMeBean bean) {
        mNameEt.setText(bean.travellerName);
        mLastNameEt.setText(bean.lastName);
        mFirstNameEt.setText(bean.firstName);
        // The text after the first '-' is shown, e.g. "86-5551234" shows "5551234". Without a '-',
        // indexOf gives -1 and the whole string is shown.
        mMobileEt.setText(bean.mobile == null ? null : bean.mobile.substring(bean.mobile.indexOf('-') + 1)); // kept as "86-number", the form the order forms read
        mEmailEt.setText(bean.email);
        mBirthdayEt.setText(bean.birthday);
        // A sex value of 2 checks female; any other value checks male.
        mSexRg.check(bean.sex == 2 ? R.id.link_sex_female_rb : R.id.link_sex_male_rb);
        // Only the first identification is shown. An unknown type value keeps the current
        // mPaperType.
        if (bean.identificationList != null && !bean.identificationList.isEmpty()) {
            LinkMeBean.Identification identification = bean.identificationList.get(0);
            PaperTypeEnum type = PaperTypeEnum.getDataFromValue(identification.identificationType);
            if (type != null) {
                mPaperType = type;
            }
            mPaperNoEt.setText(identification.identificationNo);
        }
        mPaperTypeTv.setText(mPaperType.getName());
    }

    @Override
    public void onWidgetClick(View view) {
        int id = view.getId();
        if (id == R.id.link_save_tv) {
            save();
        } else if (id == R.id.link_paper_type_tv) {
            choosePaperType();
        } else if (id == R.id.link_delete_tv) {
            ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
            confirmDialog.setTitle("确认删除");
            confirmDialog.setMessage("确认删除该信息吗？");
            // Deletion is bound to the dialog's no-button slot, labelled 确认删除; the yes slot,
            // labelled 手误操作, has no listener.
            confirmDialog.setNoOnclickListener("确认删除", () -> getPresenter().deleteLinkData(mLinkMeBean.id));
            confirmDialog.setYesOnclickListener("手误操作", null);
            confirmDialog.show();
        }
    }

    private void choosePaperType() {
        final PaperTypeEnum[] types = PaperTypeEnum.values();
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].getName();
        }
        // which indexes types directly, because the names array was built in the same order as
        // values().
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> {
                    mPaperType = types[which];
                    mPaperTypeTv.setText(mPaperType.getName());
                })
                .show();
    }

    private void save() {
        String name = mNameEt.getText().toString().trim();
        String lastName = mLastNameEt.getText().toString().trim();
        String firstName = mFirstNameEt.getText().toString().trim();
        String mobile = mMobileEt.getText().toString().trim();
        String email = mEmailEt.getText().toString().trim();
        String paperNo = mPaperNoEt.getText().toString().trim();
        // A name is either the full name or both last and first name. E.g. an empty full name with
        // only a last name shows the toast.
        if (TextUtils.isEmpty(name) && (TextUtils.isEmpty(lastName) || TextUtils.isEmpty(firstName))) {
            ToastUtils.showShort("请填写姓名");
            return;
        }
        // Optional fields are checked only when filled; the first failing check shows a toast and
        // returns before anything is sent.
        if (!TextUtils.isEmpty(mobile) && !CommonUtils.isLegalPhone(mobile)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtils.showShort("请输入正确的邮箱");
            return;
        }
        // Only the length is checked, against the chosen type's maximum.
        if (!TextUtils.isEmpty(paperNo) && paperNo.length() > mPaperType.getMaxLength()) {
            ToastUtils.showShort("请输入正确的证件号码");
            return;
        }
        mLinkMeBean.travellerName = name;
        // Last and first names are stored upper-cased.
        mLinkMeBean.lastName = lastName.toUpperCase();
        mLinkMeBean.firstName = firstName.toUpperCase();
        // The mobile number is stored with the "86-" prefix that showBean strips; an empty number
        // stays empty.
        mLinkMeBean.mobile = TextUtils.isEmpty(mobile) ? mobile : "86-" + mobile;
        mLinkMeBean.email = email;
        mLinkMeBean.birthday = mBirthdayEt.getText().toString().trim();
        // Any checked button other than female is saved as 1.
        mLinkMeBean.sex = mSexRg.getCheckedRadioButtonId() == R.id.link_sex_female_rb ? 2 : 1;
        // The list is rebuilt on each save, with one entry when an ID number is given and none
        // otherwise, replacing earlier identifications.
        List<LinkMeBean.Identification> identifications = new ArrayList<>();
        if (!TextUtils.isEmpty(paperNo)) {
            identifications.add(new LinkMeBean.Identification(mPaperType.getName(),
                    mPaperType.getMaxLength(), mPaperType.getValue(), paperNo));
        }
        mLinkMeBean.identificationList = identifications;
        if (mIsEdit) {
            // Edit mode sends the bean's update map; a new entry sends its request map.
            getPresenter().updataLinkData(mLinkMeBean.getUpdataMap());
        } else {
            getPresenter().addLinkData(mLinkMeBean.getRequestMap());
        }
    }

    private void finishWithChange() {
        // Receivers registered with LocalBroadcastManager for this action in the same process
        // refresh their lists.
        Intent broadcast = new Intent();
        broadcast.setAction(CommonInformationDetailFragment.BROADCAST_REFRESH);
        LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(broadcast);
        Intent data = new Intent();
        // The result carries the bean as saved; after a delete, isDelete is already set on it.
        data.putExtra(RETURN_EDIT_LINKME, mLinkMeBean);
        setResult(RESULT_OK, data);
        finish();
    }

    // --- ILinkMeView ---

    @Override
    public void showLinkMe(LinkMeBean bean) {
        if (bean != null) {
            mLinkMeBean = bean;
            showBean(bean);
        }
    }

    @Override
    public void saveSuccess() {
        finishWithChange();
    }

    @Override
    public void updataSuccess() {
        finishWithChange();
    }

    @Override
    public void deleteSuccess() {
        // Set before finishWithChange so the returned bean tells the caller the entry was deleted.
        mLinkMeBean.isDelete = true;
        finishWithChange();
    }

    @Override
    public void showProgress(int type) {
        showProgressHUD(type);
    }

    @Override
    public void onCompleted(int type) {
        dismissProgressHUD(type);
    }

    @Override
    public void onError(Throwable e, int type) {
        dismissProgressHUD(type);
        // Any error with an exception shows its message, whatever the type.
        if (e != null) {
            ToastUtils.showShort(e.getMessage());
        }
    }
}
