/*
 * Shows a failed payment's amount and order number from its arguments and offers one button that
 * leaves the result screen. The button's target depends on the payment type and the origin type.
 * Origin 2 goes back; otherwise a hotel payment opens the order detail, and any other type opens
 * the pending-payment order list. PayFailActivity reads the key constants too, to pull the same
 * values out of its Intent.
 */
package com.beldavik.pay.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.util.ActivityUtils;

/**
 * Use the {@link PayFailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PayFailFragment extends Fragment implements View.OnClickListener {
    /**
     * PaySuccessFragment writes these same key strings as literals, so changing a value here does
     * not change that class.
     */
    public static final String ARG_PARAM_price = "price";
    public static final String ARG_PARAM2_orderNo = "orderNo";
    public static final String ARG_PARAM3_payType = "ARG_PARAM3_payType";
    public static final String ARG_memberTitle = "ARG_memberTitle";
    public static final String ARG_memberDate = "ARG_memberDate";
    public static final String ARG_fromType = "ARG_fromType";

    private ImageView huzhu_pay_fail_logo;
    private TextView huzhu_pay_fail_price;
    private TextView huzhu_pay_order_tv;
    private TextView huzhu_pay_todetail_tv;

    /**
     * These defaults hold only when no arguments were set. When arguments exist, a missing string
     * key yields null and replaces the default.
     */
    private String price = "";
    private String orderNo = "";
    private int fromType;
    private String payType = "hotel";

    public PayFailFragment() {
    }

    public static PayFailFragment newInstance(String price, String orderNo, String payType, int romType) {
        PayFailFragment fragment = new PayFailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_price, price);
        args.putString(ARG_PARAM2_orderNo, orderNo);
        args.putString(ARG_PARAM3_payType, payType);
        args.putInt(ARG_fromType, romType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            price = getArguments().getString(ARG_PARAM_price);
            orderNo = getArguments().getString(ARG_PARAM2_orderNo);
            payType = getArguments().getString(ARG_PARAM3_payType);
            fromType = getArguments().getInt(ARG_fromType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pay_fail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() returns the layout that onCreateView has
        // already inflated.
        huzhu_pay_fail_logo = getView().findViewById(R.id.huzhu_pay_fail_logo);
        huzhu_pay_fail_price = getView().findViewById(R.id.huzhu_pay_fail_price);
        huzhu_pay_order_tv = getView().findViewById(R.id.huzhu_pay_order_tv);
        huzhu_pay_todetail_tv = getView().findViewById(R.id.huzhu_pay_todetail_tv);
        huzhu_pay_order_tv.setText(getString(R.string.activity_pay_order_lable,orderNo));
        huzhu_pay_fail_price.setText(getString(R.string.activity_pay_order_jine, "¥" + price));
        huzhu_pay_todetail_tv.setOnClickListener(this);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.huzhu_pay_todetail_tv:
                // A null or non-hotel payType takes the order-list branch, because equals is
                // called on the literal.
                if ("hotel".equals(payType)) {
                    if (fromType==2){
                        getActivity().onBackPressed();
                    }else {
                        ActivityUtils.finishToActivity(HotelDetailActivity.class,false);
                        OrderDetailActivity.startActivity(getActivity(),orderNo,1);
                    }
                }else {
                    if (fromType==2){
                        getActivity().onBackPressed();
                    }else {
                        OrderListActivity.start(getActivity(), OrderListActivity.TYPE_WAIT_PAY);
                    }
                }
                // Runs after every branch, so the hosting activity is always finished, including
                // after onBackPressed.
                getActivity().finish();
                break;
        }
    }
}
