/*
 * Shows a hotel's policies as a vertical stack of blocks. setData clears the view, then adds one
 * block for each policy whose type is 1 and whose desc is non-empty. Each block inflates
 * layout_policy_layout and splits the desc on "&" into one PolicyView per segment.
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
import com.beldavik.model.HotelDetailBean;
import com.beldavik.util.SizeUtils;

import java.util.List;

public class IntroducePolicyView extends LinearLayout {

    private Context mContext;

    public IntroducePolicyView(Context context) {
        this(context, null);
    }

    public IntroducePolicyView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IntroducePolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mContext = context;
    }

    /**
     * Clears old blocks first so that repeated calls do not stack them; a null or empty list
     * leaves the view empty but still visible. hotelDetail itself must not be null.
     */
    public void setData(HotelDetailBean hotelDetail, boolean hidePolicyTitle) {
        removeAllViews();
        List<HotelDetailBean.PolicyContent> policys = hotelDetail.policies;
        if (policys == null || policys.isEmpty()) {
            return;
        }
        for (HotelDetailBean.PolicyContent policy : policys) {
            if (!TextUtils.isEmpty(policy.desc) && policy.type == 1) {
                addPolicy(policy.desc, hidePolicyTitle);
            }
        }
    }

    private void addPolicy(String body, boolean hidePolicyTitle) {
        // Inflated without a parent, so the root layout attributes in the XML are dropped and
        // addView gives the block default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_policy_layout, null);
        addView(view);
        if (hidePolicyTitle) {
            TextView title = view.findViewById(R.id.title_tv);
            // The cast requires the title's parent in layout_policy_layout to be a LinearLayout.
            LayoutParams lp = (LayoutParams) title.getLayoutParams();
            lp.bottomMargin = SizeUtils.dp2px(9);
            title.setLayoutParams(lp);
            title.setText(mContext.getResources().getString(R.string.enter_policy));
        }

        LinearLayout bodyLayout = (LinearLayout) view.findViewById(R.id.body_layout);

        // For example, "A&B&C" gives three PolicyViews; split drops trailing empty pieces, so "A&"
        // gives one, but "&A" gives an empty first piece and "A".
        String[] policyes = body.split("&");

        for (String policyStr : policyes) {
            PolicyView policyView = new PolicyView(mContext);
            policyView.setContent(policyStr);
            policyView.getContentView().setLineSpacing(SizeUtils.dp2px(5), 1.1f);
            bodyLayout.addView(policyView);
        }
    }
}
