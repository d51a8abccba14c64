/*
 * Bottom sheet dialog for choosing how many member points to apply to an order, showing the
 * resulting deduction. setData builds the policy lines and sets the stepper's step, minimum 0,
 * maximum and initial value from the bean, then prints the balance. Each value the stepper reports
 * is stored in mScore and redraws the deduction text. Close and confirm keep the current mScore
 * and the no-use button zeroes it. Any dismissal, including a touch outside, hands mScore to the
 * registered IDismissListener, and updateNum lets the caller reset both the value and the maximum
 * later.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DetailIntegralDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mRemainDerTv;
    private TextView mReduceTv;
    private AddReduceView mAddReduceView;
    private LinearLayout mPolicyLl;
    private IDismissListener mListener;
    /**
     * Points currently chosen. The dismiss callback reads it, and updateReduceView divides it by
     * mUpdateNum.
     */
    private long mScore;
    private EditText mNumEt;
    /**
     * Points per unit of money deducted, as used in updateReduceView. It stays 100 until setData
     * replaces it with the bean's ratio.
     */
    private long mUpdateNum = 100;

    public DetailIntegralDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Splits the rule text on '&' into one PolicyView line per segment. Earlier lines are cleared
     * first, so repeated setData calls do not stack; text without '&' yields a single line.
     */
    private void addPolicy(String content) {
        mPolicyLl.removeAllViews();
        for (String child : content.split("&")) {
            PolicyView policyView = new PolicyView(mContext);
            policyView.setContent(child);
            policyView.setPointColor(mContext.getResources().getColor(R.color.black_level_three));
            policyView.setContentColor(mContext.getResources().getColor(R.color.black_level_three));
            mPolicyLl.addView(policyView);
        }
    }

    private void initView() {
        super.setContentView(R.layout.dialog_integral_layout);
        // 返回键不可取消
        setCancelable(false);
        //点击外部可消失
        setCanceledOnTouchOutside(true);

        //获取窗口对象及参数对象
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口宽高
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.pop_bottom_anim);
        ImageView closeIv = findViewById(R.id.close_iv);
        mRemainDerTv = findViewById(R.id.remainder_tv);
        mReduceTv = findViewById(R.id.reduce_money_tv);
        mAddReduceView = findViewById(R.id.add_reduce_view);
        // Must run after mAddReduceView is found, because it styles the stepper and installs the
        // listener that keeps mScore in sync.
        updateAddReduceView();
        mPolicyLl = findViewById(R.id.policy_ll);
        TextView noUseTv = findViewById(R.id.no_use_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        closeIv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        noUseTv.setOnClickListener(this);
        // The dismiss listener, not the buttons, reports the score, so every path that closes the
        // dialog delivers the current value.
        setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.getUseScore(mScore);
            }
        });
    }

    private void updateAddReduceView() {
        mAddReduceView.getReduce().setPadding(0, 0, SizeUtils.dp2px(32), 0);
        mAddReduceView.getAdd().setPadding(SizeUtils.dp2px(32), 0, 0, 0);
        mNumEt = mAddReduceView.getNumEt();
        mNumEt.setBackgroundResource(R.drawable.shape_f3f3f3_corner_4);
        mAddReduceView.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
        mAddReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {

            @Override
            public void onGetNum(int num) {
                mScore = num;
                updateReduceView();
            }

            @Override
            public void onGetMax(int maxNum) {
                // The limit toast is shown only while the stepper's isTouchChange flag is set.
                if (mAddReduceView.isTouchChange) {
                    ToastUtils.showShort("积分已达到最大可使用上限");
                }
            }

            @Override
            public void onGetMin(int minNum) {

            }
        });
    }

    private void updateReduceView() {
        // Long division truncates: with a ratio of 100, 250 points show as 2. setData must not
        // supply a ratio of 0, since dividing a long by zero throws ArithmeticException.
        String text = String.format("本单已减 %s 元", mScore / mUpdateNum);
        // The regex \d+ picks out each run of digits in the text for the highlight colour.
        SpannableString span = SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFFFF1919), "\\d+", text, true);
        mReduceTv.setText(span);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.close_iv || v.getId() == R.id.confirm_tv) {
            dismiss();
        } else if (v.getId() == R.id.no_use_tv) {
            // The stepper and mScore are zeroed before dismiss, so the dismiss listener reports 0.
            mAddReduceView.setNumEt(0);
            mScore = 0;
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(RoomOrderResultBean.MemberScoreBean memberScoreBean) {
        addPolicy(memberScoreBean.getScoreRule());
        // The dialog starts at the largest usable amount, so by default the maximum number of
        // points is applied.
        mScore = memberScoreBean.getMaxUsable();
        mUpdateNum = memberScoreBean.getScoreRatio();
        mAddReduceView.setUpdateNum((int) mUpdateNum);
        mAddReduceView.setNumEt((int) mScore);
        mAddReduceView.setMin(0);
        mAddReduceView.setMax((int) memberScoreBean.getMaxUsable());
        updateReduceView();
        mRemainDerTv.setText("积分余额: " + memberScoreBean.getScore() + " 积分");
    }

    public void setDismissListener(IDismissListener listener) {
        mListener = listener;
    }

    public interface IDismissListener {
        void getUseScore(long score);
    }

    /**
     * Sets the stepper's value and maximum together and writes mScore directly, so the dismiss
     * callback reports this score even if no stepper callback follows.
     */
    public void updateNum(long score) {
        mAddReduceView.setNumEt((int) score);
        mAddReduceView.setMax((int) score);
        mScore = score;
    }
}
