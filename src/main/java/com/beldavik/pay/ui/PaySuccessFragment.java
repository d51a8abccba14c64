/*
 * Shows a successful payment. The amount and order number are always shown, together with either
 * the hotel action row or a member panel with product name and expiry, chosen by payType. Values
 * written by newInstance are read back in onCreate and applied to the views in onActivityCreated.
 * Four buttons route onward, and as in PayFailFragment an origin type of 2 makes the home and
 * detail buttons go back instead of opening another screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.GlideUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 付款成功
 */
public class PaySuccessFragment extends Fragment implements View.OnClickListener {

    private TextView huzhu_pay_sueccess_lable;
    private TextView huzhu_pay_price;
    private TextView huzhu_pay_tohome_tv;
    private TextView huzhu_pay_todetail_tv;
    private TextView huzhu_pay_order_tv;
    private ImageView huzhu_pay_sueccess_logo;
    private View hotel_pay_ll;
    private View member_pay_ll;
    private TextView huzhu_pay_looklevel_tv;
    private TextView huzhu_pay_intomember_tv;
    private TextView huzhu_googs_name;
    private TextView huzhu_googs_times;
    private RelativeLayout huzhu_pay_member_detail_rl;


    /**
     * Defaults apply only when no arguments are set. Otherwise any key missing from the arguments
     * leaves its field null.
     */
    private String price = "";
    private String orderNo = "";
    private String payType = "hotel";
    private String memberTitle = "";
    private String memberDate = "";
    private int fromType;


    public PaySuccessFragment() {
    }

    /**
     * These keys are literals equal to PayFailFragment's constants. A key changed here must also
     * be changed in onCreate below.
     */
    public static PaySuccessFragment newInstance(String price, String orderNo, String payType, int fromType, String memberTitle, String memberDate) {
        PaySuccessFragment fragment = new PaySuccessFragment();
        Bundle args = new Bundle();
        args.putString("price", price);
        args.putString("orderNo", orderNo);
        args.putString("ARG_PARAM3_payType", payType);
        args.putString("ARG_memberTitle", memberTitle);
        args.putString("ARG_memberDate", memberDate);
        args.putInt("ARG_fromType", fromType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            price = getArguments().getString("price");
            orderNo = getArguments().getString("orderNo");
            payType = getArguments().getString("ARG_PARAM3_payType");
            fromType = getArguments().getInt("ARG_fromType");
            memberTitle = getArguments().getString("ARG_memberTitle");
            memberDate = getArguments().getString("ARG_memberDate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pay_success, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lookups run here because getView() holds the layout that onCreateView has already
        // returned.
        huzhu_pay_sueccess_lable = getView().findViewById(R.id.huzhu_pay_sueccess_lable);
        huzhu_pay_price = getView().findViewById(R.id.huzhu_pay_price);
        huzhu_pay_tohome_tv = getView().findViewById(R.id.huzhu_pay_tohome_tv);
        huzhu_pay_todetail_tv = getView().findViewById(R.id.huzhu_pay_todetail_tv);
        huzhu_pay_order_tv = getView().findViewById(R.id.huzhu_pay_order_tv);
        huzhu_pay_sueccess_logo = getView().findViewById(R.id.huzhu_pay_sueccess_logo);
        hotel_pay_ll = getView().findViewById(R.id.hotel_pay_ll);
        member_pay_ll = getView().findViewById(R.id.member_pay_ll);
        huzhu_pay_looklevel_tv = getView().findViewById(R.id.huzhu_pay_looklevel_tv);
        huzhu_pay_intomember_tv = getView().findViewById(R.id.huzhu_pay_intomember_tv);
        huzhu_pay_member_detail_rl = getView().findViewById(R.id.huzhu_pay_member_detail_rl);
        huzhu_googs_name = getView().findViewById(R.id.huzhu_googs_name);
        huzhu_googs_times = getView().findViewById(R.id.huzhu_googs_times);


        // The price gets a yuan sign before formatting, so "99" is passed into the amount string
        // as "¥99".
        huzhu_pay_price.setText(getString(R.string.activity_pay_order_jine,"¥"+price));
        huzhu_pay_order_tv.setText(getString(R.string.activity_pay_order_lable,orderNo));
        // Any payType other than "hotel", including null, shows the member panel and detail row
        // and hides the hotel row.
        if ("hotel".equals(payType)) {
            huzhu_pay_member_detail_rl.setVisibility(View.GONE);
            member_pay_ll.setVisibility(View.GONE);
            hotel_pay_ll.setVisibility(View.VISIBLE);
        } else {
            huzhu_pay_member_detail_rl.setVisibility(View.VISIBLE);
            member_pay_ll.setVisibility(View.VISIBLE);
            hotel_pay_ll.setVisibility(View.GONE);
            // A null or empty title falls back to a fixed member product name after the
            // product-name label.
            if (memberTitle!=null&&memberTitle.length()>0){
                huzhu_googs_name.setText("商品名称："+memberTitle);
            }else {
                huzhu_googs_name.setText("商品名称："+"花筑旅行钻石会员24个月");
            }


            // Only null hides the expiry line. An empty string still shows the label with no date.
            if (memberDate!=null){
                huzhu_googs_times.setText("有效期至："+memberDate);
            }else {
                huzhu_googs_times.setVisibility(View.GONE);
            }
        }
        GlideUtils.loadGif(huzhu_pay_sueccess_logo, R.drawable.gif_huazhu_pay_success);
        // Every button is handled by onClick below, which switches on the view id.
        huzhu_pay_tohome_tv.setOnClickListener(this);
        huzhu_pay_todetail_tv.setOnClickListener(this);
        huzhu_pay_looklevel_tv.setOnClickListener(this);
        huzhu_pay_intomember_tv.setOnClickListener(this);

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
        switch (v.getId()) {
            // For a hotel payment outside origin 2, this posts ShowHomeTabEvent on the default
            // EventBus and then calls finishToActivity for MainActivity. Unlike the detail button,
            // this case does not itself finish the hosting activity.
            case R.id.huzhu_pay_tohome_tv:
                if ("hotel".equals(payType)) {
                    if (fromType==2){
                        getActivity().onBackPressed();
                    }else {
                        EventBus.getDefault().post(new ShowHomeTabEvent());
                        ActivityUtils.finishToActivity(MainActivity.class,false);
                    }
                }else {
                    if (fromType==2){
                        getActivity().onBackPressed();
                    }else {
                        OrderListActivity.start(getActivity(), OrderListActivity.TYPE_WAIT_PAY);
                    }
                }
                break;
            // Routes the same way as PayFailFragment's detail button, then finishes the hosting
            // activity in every branch.
            case R.id.huzhu_pay_todetail_tv:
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
                getActivity().finish();
                break;
            // Only calls finishToActivity for MainActivity. The hosting activity is not finished
            // directly here.
            case R.id.huzhu_pay_looklevel_tv:
                ActivityUtils.finishToActivity(MainActivity.class,false);
                break;
            // Starts VipCoreActivity and then finishes the hosting activity, so Back does not
            // return to this result.
            case R.id.huzhu_pay_intomember_tv:
                VipCoreActivity.start(getActivity());
                getActivity().finish();
                break;
        }
    }
}
