/*
 * Shows an order's extra-service rows, and tapping a row opens a Flutter page. setData checks the
 * order's status and flags and builds up to three OrderOtherBean rows: theme, occupant details and
 * remarks. Each row has a right-hand label saying whether that step is done, and the rows go to
 * the adapter. The tap listener set in initView reads mDetailModel, which setData stores only when
 * it shows the widget. The listener sends the order number and smart flag to the page chosen by
 * the row's type.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.member.OrderOtherBean;
import com.beldavik.module.flutter.LyFlutterActivity;
import com.beldavik.module.member.adapter.OrderOtherAdapter;
import com.beldavik.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderOtherWidget extends LinearLayout {
    private OrderOtherAdapter mOrderOtherAdapter;
    /**
     * Model from the last setData call that showed the widget; the row tap handler reads its order
     * number and smart flag.
     */
    private OrderDetailModel mDetailModel;
    public OrderOtherWidget(Context context) {
        this(context, null);
    }

    public OrderOtherWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OrderOtherWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_other_order_layout, this, true);

        RecyclerView recyclerView = findViewById(R.id.order_other_rlv);

        // Vertical scrolling is turned off in the layout manager, so the rows never scroll inside
        // this list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mOrderOtherAdapter =new OrderOtherAdapter(getContext());
        recyclerView.setAdapter(mOrderOtherAdapter);

        mOrderOtherAdapter.setPosListener(orderOtherBean -> {
            Map<String, Object> params = new HashMap<>();
            params.put("orderNo", mDetailModel.orderResult.orderNo);
            params.put("smart", mDetailModel.hotelInfo.smart);

            // GsonUtil turns the two values into one string, which is passed as the page argument.
            // Type 1 opens the theme page, 2 the occupant page and 3 the custom service page; any
            // other type does nothing.
            String transMapToString = GsonUtil.transMapToString(params);
            if(orderOtherBean.getType() ==1){
                LyFlutterActivity.Companion.startActivity(getContext(), "/ThemeCustomizationPage", transMapToString);
            }else if(orderOtherBean.getType() ==2){
                LyFlutterActivity.Companion.startActivity(getContext(), "/OccupantInformationPage", transMapToString);
            }else if(orderOtherBean.getType() ==3){
                LyFlutterActivity.Companion.startActivity(getContext(), "/CustomServicePage", transMapToString);
            }

        });
    }
    public void setData(OrderDetailModel detailModel){
        if(detailModel!=null && detailModel.orderResult!=null && detailModel.hotelInfo!=null) {
            // Only status 2 or 7 shows the widget; any other status hides it and returns before
            // mDetailModel or the adapter rows are touched.
            if(detailModel.orderResult.status!=2 && detailModel.orderResult.status!=7){
                setVisibility(View.GONE);
                return;
            }
            mDetailModel =detailModel;
            setVisibility(View.VISIBLE);

            // Rows are added in a fixed order: theme if layoutSmart is 1, occupant if country is
            // 1, and remarks always; for example layoutSmart 1 and country 0 give two rows, theme
            // then remarks.
            List<OrderOtherBean> orderOtherBeans =new ArrayList<>();
            if(detailModel.hotelInfo.layoutSmart==1) {
                OrderOtherBean orderOtherBean = new OrderOtherBean();
                orderOtherBean.setLeftResId(R.drawable.ic_theme);
                orderOtherBean.setType(1);
                orderOtherBean.setTitle("定制影音主题");
                orderOtherBean.setDesc("享受天然的体验");
                // The theme counts as chosen when attach is non-empty and contains the text theme
                // anywhere.
                if (!TextUtils.isEmpty(detailModel.orderResult.attach) && detailModel.orderResult.attach.contains("theme")) {
                    orderOtherBean.setRightDesc("已选择");
                } else {
                    orderOtherBean.setRightDesc("去选择");
                }
                orderOtherBeans.add(orderOtherBean);
            }

            if(detailModel.hotelInfo.country==1) {
                OrderOtherBean orderOtherBean = new OrderOtherBean();
                orderOtherBean.setLeftResId(R.drawable.ic_other_edit);
                orderOtherBean.setType(2);
                orderOtherBean.setTitle("填写入住人信息");
                orderOtherBean.setDesc("不排队快速办理入住");

                List<OrderDetailModel.CustomerInfo> infoList = detailModel.getCustomerInfo();
                // Each occupant lacking idInfo or name sets the to-fill label, but the first one
                // with both sets the filled label and stops the loop; for entries [name only, name
                // and id] the label goes to-fill, then filled.
                if (!infoList.isEmpty()) {
                    // 只要有一位入住人的证件和姓名都已填写，即视为已填写
                    for (OrderDetailModel.CustomerInfo info : infoList) {
                        if (!TextUtils.isEmpty(info.idInfo) && !TextUtils.isEmpty(info.name)) {
                            orderOtherBean.setRightDesc("已填写");
                            break;
                        }
                        orderOtherBean.setRightDesc("去填写");
                    }
                }else {
                    orderOtherBean.setRightDesc("去填写");
                }
                orderOtherBeans.add(orderOtherBean);
            }

            OrderOtherBean orderOtherBean =new OrderOtherBean();
            orderOtherBean.setLeftResId(R.drawable.ic_other_remark);
            orderOtherBean.setType(3);
            orderOtherBean.setTitle("更多备注");
            orderOtherBean.setDesc("满足您的个性化需求");
            // Any one of a remark, a remark label or an email is enough for the noted label.
            if(!TextUtils.isEmpty(detailModel.orderResult.remark) || !detailModel.getRemarkLabel().isEmpty() ||
                    !TextUtils.isEmpty(detailModel.orderResult.email)){
                orderOtherBean.setRightDesc("已备注");
            }else{
                orderOtherBean.setRightDesc("去备注");
            }
            orderOtherBeans.add(orderOtherBean);

            mOrderOtherAdapter.setData(orderOtherBeans);
        }else{
            setVisibility(View.GONE);
        }
    }
}
