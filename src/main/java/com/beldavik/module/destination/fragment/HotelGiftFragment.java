/*
 * Order form for buying a hotel gift, run through a presenter. setProductInfo asks for a pre-order
 * quote, and onPreCreateOrderSuccess stores that quote and fills the product views. doBusiness
 * fetches the pay channels, and the pay-way view's request listener can fetch them again. The user
 * picks hotel pick-up or post, and a returned address arrives through setAddress. Submit checks
 * the input and asks the presenter to create the order. onCreateOrderSuccess then passes a
 * parameter map to HotelPayManager, whose callbacks open the souvenir order detail and leave the
 * screen. The manager is created in initView, polled in onResume and released in onDestroy.
 */
package com.beldavik.module.destination.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.AddressBean;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.play.PreGiftOrderBean;
import com.beldavik.module.destination.presenter.FillHotelGiftOrderPresenter;
import com.beldavik.module.destination.view.IFillHotelGiftOrderView;
import com.beldavik.module.hotel.manager.HotelPayManager;
import com.beldavik.module.hotel.manager.PayResultLisener;
import com.beldavik.module.hotel.widget.FillOrderPayWayView;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.module.member.activity.SouvenirOrderDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.DetailsLoadingDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Order form for a hotel gift: the product must be set through setProductInfo before submit,
 * because requestCreateOrder reads preGiftOrderBean.totalPrice and does nothing until it arrives.
 */
public class HotelGiftFragment extends MvpBaseFragment<IFillHotelGiftOrderView, FillHotelGiftOrderPresenter>
        implements IFillHotelGiftOrderView {

    /**
     * View references are bound in initView. selectPostLocationLayout is cast through findView,
     * while the rest come from view.findViewById.
     */
    ImageView mailImage;
    TextView contactWithHotelTv;
    TextView postReceiverAddress;
    LinearLayout postUserLayout;
    TextView selectAddressTv;
    TextView receiverNameTv;
    TextView receiverPhoneTv;
    ImageView giftImage;
    TextView giftTag;
    TextView giftName;
    TextView giftDesc;
    TextView salePrice;
    TextView buyCount;
    TextView orderPrice;
    ImageView facePickUpImage;
    RelativeLayout selectPostLocationLayout;

    /**
     * Stored by setProductInfo and sent unchanged with the create-order request. Both stay 0 until
     * that call.
     */
    private long mProductId;
    private long mProductCount;
    // 支付管理
    HotelPayManager hotelPayManager;
    // 配送方式 DeliveryType 1 =到店自提 2 =邮寄
    private int mDeliveryType = 2;
    /**
     * Lists the pay channels. Its selected channel, read through getPayChannel, decides whether
     * payment starts once the order exists.
     */
    private FillOrderPayWayView mPayWayView;

    /**
     * Last address returned through setAddress, or null until one is chosen. Switching to pick-up
     * keeps it, so its id is still sent.
     */
    private AddressBean mAddressBean;
    /**
     * Pre-order quote from the presenter, or null until it arrives. It gates submit and
     * loadDataSuccess, and supplies the price used for both creation and payment.
     */
    PreGiftOrderBean preGiftOrderBean;

    @Override
    public void showProgress(int requestCode) {
        // Every request code maps to the base class's generic loading state.
        loading();
    }

    @NonNull
    @Override
    public FillHotelGiftOrderPresenter createPresenter() {
        // The presenter is built with the hosting baseActivity.
        return new FillHotelGiftOrderPresenter(baseActivity);

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_fill_gift_order;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void doBusiness() {
        // First pay-channel request. The pay-way view's onRequest repeats the same call on demand.
        getPresenter().getPayChannelList();
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initDetailsLoadingDialog();
        hotelPayManager = HotelPayManager.getInstance(getActivity());
        mPayWayView = view.findViewById(R.id.fill_order_pay_view);
        receiverNameTv = view.findViewById(R.id.tv_receiver_name);
        receiverPhoneTv = view.findViewById(R.id.tv_receiver_phone);
        giftImage = view.findViewById(R.id.riv_gift_image);
        giftTag = view.findViewById(R.id.tv_gift_tag);
        giftName = view.findViewById(R.id.tv_gift_name);
        giftDesc = view.findViewById(R.id.tv_gift_desc);
        salePrice = view.findViewById(R.id.tv_sale_price);
        buyCount = view.findViewById(R.id.tv_buy_count);
        orderPrice = view.findViewById(R.id.tv_order_price);
        mailImage = view.findViewById(R.id.iv_mail_image);
        facePickUpImage = view.findViewById(R.id.iv_face_pick_up);
        contactWithHotelTv = view.findViewById(R.id.tv_contact_with_hotel);
        postReceiverAddress = view.findViewById(R.id.tv_post_receiver_address);
        postUserLayout = view.findViewById(R.id.ll_post_user);
        selectAddressTv = view.findViewById(R.id.tv_select_address);

        selectPostLocationLayout = (RelativeLayout) findView(R.id.rl_select_post_location);
        selectPostLocationLayout.setOnClickListener(this);
        // Starts disabled, but setNeedPost at the end of initView enables it again, because post
        // is the default delivery type.
        selectPostLocationLayout.setEnabled(false);
        findView(R.id.rl_customer_pick_up).setOnClickListener(this);
        findView(R.id.rl_post).setOnClickListener(this);
        findView(R.id.btn_submit_order).setOnClickListener(this);

        // onRequest re-fetches the channel list. onChecked is ignored, because the chosen channel
        // is read later with getPayChannel.
        mPayWayView.setRequestListener(new FillOrderPayWayView.IRequestListener() {
            @Override
            public void onRequest() {
                getPresenter().getPayChannelList();
            }

            @Override
            public void onChecked(PayChannelBean payChannelBean) {

            }
        });
        mPayWayView.setCountry(0);
        // The loading state stays until onGetPayChannelList or onGetChannelError replaces it.
        mPayWayView.startLoading();
        // Applies the default post mode so the views match mDeliveryType = 2.
        setNeedPost();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_order:
                requestCreateOrder();
                break;
            case R.id.rl_customer_pick_up:
                setNotNeedPost();
                break;
            case R.id.rl_post:
                setNeedPost();
                break;
            case R.id.rl_select_post_location:
                // Preselection set: it holds the current address id, or stays empty when none is
                // chosen yet.
                HashSet<Long> addIds = new HashSet<>();
                if (mAddressBean != null) {
                    addIds.add(mAddressBean.getId());
                }
                // The picker's result comes back to this fragment through setAddress. The
                // arguments, including request code 4865, are passed as given.
                SelectCommonInformationActivity.start(getContext(), SelectCommonInformationActivity.TYPE_ADDRESS_INFORMATION,
                        4865, addIds, null, 1, null, false);
                break;
        }
    }


    @Override
    public void onStartCreateOrder() {
        // Shows the TYPE_LIST HUD. onCreateOrderFail and onCreateOrderSuccess dismiss that same
        // type.
        showProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void onCreateOrderFail() {
        dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    /**
     * data must be non-null. A missing "returen_address" extra leaves all state unchanged. A found
     * address fills the receiver views and forces post mode, even if pick-up was selected.
     */
    public void setAddress(Intent data) {
        AddressBean addressBean = data.getParcelableExtra("returen_address");
        if (addressBean != null) {
            mAddressBean = addressBean;
            receiverNameTv.setText(addressBean.getName());
            receiverPhoneTv.setText(mAddressBean.getMobile());
            postReceiverAddress.setText(mAddressBean.getAddress());
            setNeedPost();
        }
    }


    /**
     * Marks pick-up as unchosen and hides the hotel-contact text. It shows the receiver summary
     * when an address exists, or the "select address" prompt otherwise. It then enables the
     * address picker and sets the type to post.
     */
    private void setNeedPost() {
        facePickUpImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_chose_disable));
        contactWithHotelTv.setVisibility(View.GONE);
        if (mAddressBean != null) {
            postReceiverAddress.setVisibility(View.VISIBLE);
            postUserLayout.setVisibility(View.VISIBLE);
            selectAddressTv.setVisibility(View.GONE);
        } else {
            selectAddressTv.setVisibility(View.VISIBLE);
            postReceiverAddress.setVisibility(View.GONE);
            postUserLayout.setVisibility(View.GONE);
        }
        selectPostLocationLayout.setEnabled(true);
        mDeliveryType = 2;
    }

    /**
     * Switches to pick-up: it shows the contact text and the select prompt, hides the receiver
     * views and disables the picker. mAddressBean is left as it was.
     */
    private void setNotNeedPost() {
        facePickUpImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_chose));
        contactWithHotelTv.setVisibility(View.VISIBLE);
        postReceiverAddress.setVisibility(View.GONE);
        postUserLayout.setVisibility(View.GONE);
        selectAddressTv.setVisibility(View.VISIBLE);
        selectPostLocationLayout.setEnabled(false);
        mDeliveryType = 1;
    }

    /**
     * Does nothing until the quote arrives. Post without an address shows a toast and stops.
     * Pick-up with no address sends address id 0. Pick-up after an address was chosen still sends
     * that address's id.
     */
    private void requestCreateOrder() {
        if (preGiftOrderBean == null) {
            return;
        }
        if(mDeliveryType == 2 && mAddressBean == null) {
            ToastUtils.showLong(getString(R.string.please_select_delivery_address));
            return;
        }
        if(mAddressBean == null) {
            getPresenter().requestCreateOrder(mProductId, mProductCount, preGiftOrderBean.totalPrice, mDeliveryType, 0);
        } else {
            getPresenter().requestCreateOrder(mProductId, mProductCount, preGiftOrderBean.totalPrice, mDeliveryType, mAddressBean.getId());
        }
    }

    @Override
    public void onCreateOrderSuccess(String orderNo, long id) {
        // realPrice is the same undivided totalPrice sent at creation, not the /100 value shown on
        // screen.
        Map<String, String> payParam = new HashMap<>();
        payParam.put("orderNo", orderNo);
        payParam.put("realPrice", String.valueOf(preGiftOrderBean.totalPrice));

        // The order already exists at this point. Without a selected channel the user gets a toast
        // and no payment is started.
        if(mPayWayView.getPayChannel() != null) {
            payOrder(payParam, orderNo);
        } else {
            ToastUtils.showShort(getString(R.string.please_select_pay_type));
        }
        // Runs on both branches, closing the HUD opened by onStartCreateOrder.
        dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void onPreCreateOrderSuccess(PreGiftOrderBean orderBean) {
        // Stored first, so submit and loadDataSuccess see the quote as soon as it arrives.
        preGiftOrderBean = orderBean;
        giftName.setText(orderBean.productName);
        // Prices come in hundredths and are divided by 100 for display. For example, a price of
        // 12900 becomes 129.0f, which shows as "129.00".
        salePrice.setText(CommonUtils.doubleToString(orderBean.price * 1f / 100, "0.00"));
        buyCount.setText(String.valueOf(orderBean.num));
        orderPrice.setText(CommonUtils.doubleToString(orderBean.totalPrice * 1f / 100, "0.00"));
        // With no carousel image, no image load is started.
        if(orderBean.carousel != null) {
            LyGlideUtils.loadRoundCornerImage(orderBean.carousel, giftImage, R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(92), SizeUtils.dp2px(92));
        }
    }

    @Override
    public void onGetPayChannelList(List<PayChannelBean> payChannelBeans, long pageNo, long pageSize) {
        mPayWayView.setData(payChannelBeans);
    }

    @Override
    public void onGetChannelError() {
        mPayWayView.setError();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the manager can check the order state
        // after returning from a payment screen.
        hotelPayManager.loopOrder();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked in case onDestroy runs without initView having created the manager.
        if (hotelPayManager != null) {
            hotelPayManager.releaseResource();
        }
    }

    // 支付返回结果
    public void jdPayResult(int requestCode, int resultCode, Intent data) {
        // Forwards the activity result to the manager. Nothing happens before initView has set it.
        if (hotelPayManager != null) {
            hotelPayManager.jdPayResult(requestCode, resultCode, data);
        }
    }

    /**
     * 请求支付
     */
    void payOrder(Map<String, String> payParam, String orderNo) {
        // 传入支付参数 和 结果回调接口
        hotelPayManager.initGiftPayChannel(payParam, new PayResultLisener() {
            @Override
            public void dismissProgress() {
                dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
            }

            @Override
            public void onPayFail(Map<String, String> orderParam) {
                payFail(orderParam, orderNo);
            }

            @Override
            public void onPaySuccess(Map<String, String> orderParam) {
                paySuccess(orderParam, orderNo);
            }

            @Override
            public void showProgress() {
                showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
            }
        });
        // 调起支付
        hotelPayManager.payNext(mPayWayView.getPayChannel());
    }

    /**
     * 支付取消
     */
    private void payFail(Map<String, String> orderParam, String orderNO) {
        // Skips the dialog when the host activity is finishing or already destroyed.
        if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
            return;
        }
        // Dismisses the TYPE_DETAIL HUD, not the TYPE_SUBMIT one that payOrder's showProgress
        // opens.
        dismissProgressHUD(DetailsLoadingDialog.TYPE_DETAIL);
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        confirmDialog.setTitle(getString(R.string.tip));
        confirmDialog.setMessage(getString(R.string.pay_is_cancel_please_repay));
        // The button opens the order detail by order number and then backs out of this screen, so
        // the user can pay again from there.
        confirmDialog.setNoOnclickListener(R.string.common_dialog_submit, () -> {
            SouvenirOrderDetailActivity.startActivityMainNo(getContext(), orderNO);
            ((Activity) getContext()).onBackPressed();
        });
        confirmDialog.show();
    }


    /**
     * 支付成功
     */
    private void paySuccess(Map<String, String> orderParam, String orderNO) {
        // Opens the order detail for orderNO, then leaves the form through the host's back
        // handling. The context must be an Activity.
        SouvenirOrderDetailActivity.startActivityMainNo(getContext(), orderNO);
        ((Activity)getContext()).onBackPressed();
    }

    /**
     * The presenter must already exist. The quote comes back through onPreCreateOrderSuccess, and
     * until then submit does nothing.
     */
    public void setProductInfo(long productId, long productCount) {
        mProductId = productId;
        mProductCount = productCount;
        getPresenter().requestPreCreateOrder(productId, productCount);
    }

    public boolean loadDataSuccess() {
        // True once the pre-order quote has been received.
        return preGiftOrderBean != null;
    }

    @Override
    public void onError(Throwable throwable, int requestCode) {
        loadError(throwable);
    }

    @Override
    public void onCompleted(int requestCode) {
        loadComplete();
    }
}
