/*
 * Shows an optional balance deduction on the order form. setData stores the cap and the rule text,
 * and updateWalletAmount derives the amount from the payable price, hiding the row when that
 * amount is zero. A tap on the check area flips the checkbox and notifies ICheckListener so the
 * caller can recompute. The child views are looked up in onFinishInflate, so the view has to be
 * inflated from XML before the other methods run.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.CommonUtils;
import com.beldavik.view.dialog.ConfirmDialog;

public class FillOrderSurplusView extends RelativeLayout implements View.OnClickListener {

    private CheckBox mCheckBox;
    private TextView mMoneyTv;
    /**
     * Deductible amount in hundredths: the smaller of the price and the cap, never below 0.
     */
    private long mUseWalletAmount;
    private long mMaxWalletAmount;
    private String mRule;
    private ICheckListener mListener;

    public FillOrderSurplusView(Context context) {
        this(context, null);
    }


    public FillOrderSurplusView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FillOrderSurplusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mUseWalletAmount = 0;
        mMaxWalletAmount = 0;
    }

    private void showDialog() {
        //弹出余额规则
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle("余额抵扣规则");
        dialog.setMessage(mRule);
        dialog.setNoBold(true);
        dialog.setNoOnclickListener("我知道了", () -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Returns 0 whenever the box is unchecked, even when an amount was computed.
     */
    public long getUseWalletAmount() {
        return mCheckBox.isChecked() ? mUseWalletAmount : 0;
    }

    @Override
    public void onClick(View v) {
        if (R.id.name_tv == v.getId()) {
            showDialog();
        } else if (R.id.check_ll == v.getId()) {
            // The box is toggled here rather than by its own click, and the listener runs only
            // after the new state is set.
            mCheckBox.setChecked(!mCheckBox.isChecked());
            if (mListener != null) {
                mListener.changeCheck();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        findViewById(R.id.name_tv).setOnClickListener(this);
        mMoneyTv = findViewById(R.id.item_tv);
        mCheckBox = findViewById(R.id.check);
        findViewById(R.id.check_ll).setOnClickListener(this);
        super.onFinishInflate();
    }

    public void setCheckListener(ICheckListener listener) {
        mListener = listener;
    }

    public interface ICheckListener {
        void changeCheck();
    }


    public void setData(long maxWalletAmount, String rule) {
        mMaxWalletAmount = maxWalletAmount;
        mRule = rule;
    }

    /**
     * Example: a price of 5000 with a cap of 3000 gives 3000, which becomes 30.0 before formatting
     * with pattern #.##. A cap of 0 or a negative price gives 0 and hides the row.
     */
    public void updateWalletAmount(long bankPrice) {
        mUseWalletAmount = Math.min(bankPrice, mMaxWalletAmount);
        if (mUseWalletAmount < 0) {
            mUseWalletAmount = 0;
        }
        if (mUseWalletAmount <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            double tmpPrice = mUseWalletAmount / 100.00;
            String result = CommonUtils.doubleToString(tmpPrice, "#.##");
            mMoneyTv.setText("- ¥ " + result);
        }

    }
}
