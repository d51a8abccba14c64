/*
 * Lists an order's booking policy lines. setData clears the old rows and takes the description of
 * the policy with type 1. It splits that description at each "&" and adds one PolicyView per
 * piece, each with size 12 and the black_level_three colour for text and bullet.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.module.hotel.widget.PolicyView;

import java.util.List;

public class OrderDetailSubscribePolicyView extends LinearLayout {

    private LinearLayout mBodyLayoutLl;

    public OrderDetailSubscribePolicyView(Context context) {
        this(context, null);
    }

    public OrderDetailSubscribePolicyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailSubscribePolicyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.housetype_subscribe_policy, this, true);
        mBodyLayoutLl = findViewById(R.id.body_layout);

    }

    public void setData(OrderDetailModel model) {
        // Clearing first lets setData run more than once without duplicating rows.
        mBodyLayoutLl.removeAllViews();
        String description = "";
        List<OrderDetailModel.Policy> policys = model.policy;
        for (int i = 0; i < policys.size(); i++) {
            OrderDetailModel.Policy policy = policys.get(i);
            // If several policies have type 1, the last one wins. If none has it, the description
            // stays empty.
            if (policy.type == 1){
                description = policy.desc;
            }
        }
        // "a&b&c" gives three rows, and an empty description gives one empty row. A trailing "&"
        // adds no row because String.split drops trailing empty strings.
        String[] descriptions = description.split("&");
        for (String s : descriptions) {
            PolicyView policyView = new PolicyView(getContext());
            policyView.setContent(s);
            policyView.setContentSize(12);
            policyView.setContentColor(getContext().getResources().getColor(R.color.black_level_three));
            policyView.setPointColor(getContext().getResources().getColor(R.color.black_level_three));
            mBodyLayoutLl.addView(policyView);
        }
    }

}
