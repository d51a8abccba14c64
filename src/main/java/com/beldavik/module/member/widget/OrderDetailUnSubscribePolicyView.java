/*
 * Lists an order's cancellation policy lines. setData clears the old rows and takes the
 * description of the policy with type 2. It splits that description at each "&" and adds one
 * PolicyView per piece, each with size 12 and the black_level_three colour for text and bullet.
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

public class OrderDetailUnSubscribePolicyView extends LinearLayout {

    private LinearLayout mBodyLayoutLl;

    public OrderDetailUnSubscribePolicyView(Context context) {
        this(context, null);
    }

    public OrderDetailUnSubscribePolicyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailUnSubscribePolicyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.housetype_unsubscribe_policy, this, true);
        mBodyLayoutLl = findViewById(R.id.body_layout);
    }

    public void setData(OrderDetailModel model) {
        // Clearing first lets setData run more than once without duplicating rows.
        mBodyLayoutLl.removeAllViews();
        String description = "";
        List<OrderDetailModel.Policy> policys = model.policy;
        for (int i = 0; i < policys.size(); i++) {
            OrderDetailModel.Policy policy = policys.get(i);
            // If several policies have type 2, the last one wins. If none has it, the description
            // stays empty.
            if (policy.type == 2){
                description = policy.desc;
            }
        }
        // "a&b" gives two rows, and an empty description still gives one empty row. Trailing empty
        // pieces after a final "&" are dropped by String.split.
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
