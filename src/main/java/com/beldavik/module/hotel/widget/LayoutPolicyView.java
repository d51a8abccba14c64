/*
 * Lists policy text blocks vertically, each block a title followed by one PolicyView per
 * '&'-separated segment of its description. setData rebuilds the list from a model's policies and
 * uses the order state to decide which types to show. addPolicyFromScheduleDetail appends a
 * differently styled block with a title the caller supplies.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.util.SizeUtils;

import java.util.List;

public class LayoutPolicyView extends LinearLayout {
    private Context mContext;

    public LayoutPolicyView(Context context) {
        this(context, null);
    }

    public LayoutPolicyView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LayoutPolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
    }

    /**
     * Clears every block first, including any added by addPolicyFromScheduleDetail. A null model
     * also hides the view, while a null or empty policy list just leaves it empty.
     */
    public void setData(LayoutInfoModel layoutInfoModel, int orderState) {
        removeAllViews();
        if (layoutInfoModel == null) {
            setVisibility(GONE);
            return;
        }
        List<LayoutInfoModel.PoliciesBean> list = layoutInfoModel.getPolicies();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (LayoutInfoModel.PoliciesBean policiesBean : list) {
            // Policies with empty text are skipped, so no block appears with only a title.
            if (TextUtils.isEmpty(policiesBean.getDesc())) {
                continue;
            }
            // Type 1 is always shown, type 2 only when orderState is 0, and any other type is
            // ignored.
            if (policiesBean.getType() == 1) {//入住政策
                addPolicy(policiesBean.getDesc(), R.string.enter_policy);
            } else if (policiesBean.getType() == 2 && orderState == 0) {
                addPolicy(policiesBean.getDesc(), R.string.cancel_policy);
            }
        }
    }

    private void addPolicy(String desc, int id) {
        View blockView = LayoutInflater.from(mContext).inflate(R.layout.layout_policy_layout, null);
        // Added before its params are read, since the block was inflated without a parent and only
        // gets LinearLayout params from addView.
        addView(blockView);
        LayoutParams layoutParams = (LayoutParams) blockView.getLayoutParams();
        layoutParams.bottomMargin = SizeUtils.dp2px(20);
        blockView.setLayoutParams(layoutParams);
        TextView titleTv = (TextView) blockView.findViewById(R.id.title_tv);
        titleTv.setText(mContext.getResources().getString(id));
        LinearLayout layout = (LinearLayout) blockView.findViewById(R.id.body_layout);
        // Each segment becomes its own PolicyView in order. For example, "a&b" gives two lines,
        // while String.split drops trailing empty segments, so "a&" gives one.
        String[] contents = desc.split("&");
        for (int i = 0; i < contents.length; i++) {
            PolicyView policyView = new PolicyView(mContext);
            policyView.setContent(contents[i]);
            layout.addView(policyView);
        }
    }

    /**
     * Appends to any existing blocks without clearing; desc must be non-null.
     */
    public void addPolicyFromScheduleDetail(String desc, String title) {
        View blockView = LayoutInflater.from(mContext).inflate(R.layout.layout_schedule_detail_policy_layout, null);
        addView(blockView);
        TextView titleTv = (TextView) blockView.findViewById(R.id.title_tv);
        titleTv.setText(title);
        LinearLayout layout = (LinearLayout) blockView.findViewById(R.id.body_layout);
        String[] contents = desc.split("&");
        for (int i = 0; i < contents.length; i++) {
            PolicyView policyView = new PolicyView(mContext);
            // Each line's point image, point visibility and text color are set before its content.
            policyView.isShowPointView(false);
            policyView.setmPointIvSrc(R.drawable.shape_black_level_one_point_8);
            policyView.setPointIvVisible(View.VISIBLE);
            policyView.setContentTextColor(R.color.black_level_one);
            policyView.setContent(contents[i]);
            layout.addView(policyView);
        }
    }
}
