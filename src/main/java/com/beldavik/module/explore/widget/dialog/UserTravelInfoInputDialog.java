/*
 * Collects a guest's name and optional mobile in a bottom-sheet dialog and sends them through
 * UserTravelInfoInputDialogPresenter as either an update or a new entry, depending on whether the
 * bean already has a positive id. onCreate shows either the single name field or the surname and
 * given-name pair, according to mIsDomestic, and fills every field from the bean. save validates
 * the visible fields, writes them back into that same bean and passes the bean's map to the
 * presenter, with this dialog as the view. operationSuccess then records a new id, broadcasts a
 * refresh, notifies the listener and dismisses; onError only shows a toast and leaves the dialog
 * open.
 */
package com.beldavik.module.explore.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldavik.R;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.explore.presenter.UserTravelInfoInputDialogPresenter;
import com.beldavik.module.explore.view.IUserTravelInfoInputDialogView;
import com.beldavik.module.member.fragment.CommonInformationDetailFragment;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ToastUtils;

/**
 * Bottom dialog to add a guest quickly, or edit one, while choosing the guests of a hotel order:
 * a Chinese name for a hotel at home, or surname and given name in Latin letters for a hotel
 * abroad, plus an optional phone. The saved guest is reported through AddSuccess and the common
 * information lists are told to reload.
 */
public class UserTravelInfoInputDialog extends Dialog implements IUserTravelInfoInputDialogView {

    public interface AddSuccess {
        /** Id of the guest just saved. */
        void onSelect(long addNewId);
    }

    private final LinkMeBean mLinkMeBean;
    private final boolean mIsDomestic;
    private final UserTravelInfoInputDialogPresenter mPresenter;
    private AddSuccess mListener;

    private EditText mNameEt;
    private EditText mLastNameEt;
    private EditText mFirstNameEt;
    private EditText mMobileEt;

    /**
     * @param linkMeBean the guest to edit, or null to add one
     * @param isDomestic true for a hotel at home (Chinese name), false abroad (Latin names)
     */
    public UserTravelInfoInputDialog(Context context, LinkMeBean linkMeBean, boolean isDomestic) {
        super(context);
        // Replacing null with a fresh bean lets every later step read and write mLinkMeBean
        // without null checks. Whether the bean counts as new is decided only by its id being
        // above zero.
        mLinkMeBean = linkMeBean != null ? linkMeBean : new LinkMeBean();
        mIsDomestic = isDomestic;
        mPresenter = new UserTravelInfoInputDialogPresenter(context);
    }

    public void setListener(AddSuccess listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_travel_info_input);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView titleTv = findViewById(R.id.input_title_tv);
        mNameEt = findViewById(R.id.input_name_et);
        mLastNameEt = findViewById(R.id.input_last_name_et);
        mFirstNameEt = findViewById(R.id.input_first_name_et);
        mMobileEt = findViewById(R.id.input_mobile_et);
        // The title here and the choice of map in save both depend on the same test: an id of 0 or
        // below means a guest that has not been saved yet.
        titleTv.setText(mLinkMeBean.id > 0 ? "编辑入住人" : "新增入住人");
        mNameEt.setVisibility(mIsDomestic ? View.VISIBLE : View.GONE);
        findViewById(R.id.input_foreign_ll).setVisibility(mIsDomestic ? View.GONE : View.VISIBLE);
        // All four fields are filled whatever the mode, so the hidden mode's fields keep the
        // bean's values. save writes back only the visible mode's fields, so the other names in
        // the bean are left unchanged.
        mNameEt.setText(mLinkMeBean.travellerName);
        mLastNameEt.setText(mLinkMeBean.lastName);
        mFirstNameEt.setText(mLinkMeBean.firstName);
        mMobileEt.setText(mLinkMeBean.mobile);
        findViewById(R.id.input_cancel_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.input_save_tv).setOnClickListener(v -> save());
    }

    private void save() {
        String mobile = mMobileEt.getText().toString().trim();
        // Only the fields shown for the current mode are checked. Each failure shows a toast and
        // returns before anything is sent.
        if (mIsDomestic) {
            String name = mNameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请填写姓名");
                return;
            }
            mLinkMeBean.travellerName = name;
        } else {
            String lastName = mLastNameEt.getText().toString().trim();
            String firstName = mFirstNameEt.getText().toString().trim();
            if (TextUtils.isEmpty(lastName) || TextUtils.isEmpty(firstName)) {
                ToastUtils.showShort("请填写姓和名");
                return;
            }
            // Latin names are stored in upper case, e.g. "li" becomes "LI".
            mLinkMeBean.lastName = lastName.toUpperCase();
            mLinkMeBean.firstName = firstName.toUpperCase();
        }
        // The mobile is optional. An empty value passes and is stored as empty; a non-empty one
        // must satisfy CommonUtils.isLegalPhone.
        if (!TextUtils.isEmpty(mobile) && !CommonUtils.isLegalPhone(mobile)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        mLinkMeBean.mobile = mobile;
        // A guest with id > 0 is sent as the update map and a new one as the request map. Passing
        // this routes the outcome back to operationSuccess or onError.
        mPresenter.addOrEditLinkData(mLinkMeBean.id > 0 ? mLinkMeBean.getUpdataMap() : mLinkMeBean.getRequestMap(), this);
    }

    @Override
    public void operationSuccess(long id) {
        // Only a new guest takes the returned id. An edited guest keeps its own id and the
        // argument is ignored, so the listener always receives the bean's id.
        if (mLinkMeBean.id <= 0) {
            mLinkMeBean.id = id;
        }
        // The broadcast goes out before the listener check, so the lists reload even when no
        // listener was set.
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent(CommonInformationDetailFragment.BROADCAST_REFRESH));
        if (mListener != null) {
            mListener.onSelect(mLinkMeBean.id);
        }
        dismiss();
    }

    /**
     * Progress and completion are both ignored, so the dialog shows no loading state while a save
     * is in flight.
     */
    @Override
    public void showProgress(int type) {
    }

    @Override
    public void onCompleted(int type) {
    }

    @Override
    public void onError(Throwable e, int type) {
        // A null throwable shows nothing; otherwise its message is shown and the fields stay as
        // typed for another attempt.
        if (e != null) {
            ToastUtils.showShort(e.getMessage());
        }
    }
}
