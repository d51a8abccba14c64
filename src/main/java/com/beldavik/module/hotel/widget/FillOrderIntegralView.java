/*
 * Shows a clickable row for spending member points against an order. `setData` hides the row when
 * there is no score bean, and disables it with a balance message when the balance is below the
 * threshold. Otherwise it defaults the chosen points to the maximum usable, shows the matching
 * money off, and prepares a `DetailIntegralDialog`. The dialog reports the user's choice back
 * through `getUseScore(long)`, which updates the text and notifies the `IChangeScoreListener`.
 * `updateScore` lets the caller push a value in and keeps the dialog in sync. Points convert to
 * money by integer division by the ratio, so any remainder is dropped.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.module.hotel.widget.dialog.DetailIntegralDialog;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class FillOrderIntegralView extends RelativeLayout implements DetailIntegralDialog.IDismissListener {

    //换算比例
    private long mUpdateNum = 100;
    //最大可用积分
    private long mMaxUsable;
    //最后选择使用积分
    private long mUseScore;
    private TextView mRightTv;
    private DetailIntegralDialog mDialog;
    private IChangeScoreListener mListener;
    private RoomOrderResultBean.MemberScoreBean mMemberScore;

    public interface IChangeScoreListener {
        void changeScore();
    }

    public void setChangeListener(IChangeScoreListener listener) {
        this.mListener = listener;
    }

    public FillOrderIntegralView(Context context) {
        super(context);
    }

    public FillOrderIntegralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public FillOrderIntegralView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // `mRightTv` is assigned only here, so the view must be inflated from XML with an
        // `item_tv` child before any other method runs.
        mRightTv = (TextView) findViewById(R.id.item_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog exists only after `setData` passes both checks; until then a tap
                // opens nothing.
                if (mDialog != null) {
                    mDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        super.onFinishInflate();
    }

    public void setData(RoomOrderResultBean.MemberScoreBean memberScore) {
        mMemberScore = memberScore;
        if (mMemberScore == null) {
            setVisibility(GONE);
            return;
        }
        // Below the threshold the chosen points reset to 0 and the dialog is neither created nor
        // refreshed.
        if (notUseInteger()) {
            mUseScore = 0;
            return;
        }
        // The dialog is created once and reused; later calls only refresh its data.
        if (mDialog == null) {
            mDialog = new DetailIntegralDialog(getContext());
            mDialog.setDismissListener(this);
        }
        updateArrow(true);
        mUpdateNum = memberScore.getScoreRatio();

        mMaxUsable = memberScore.getMaxUsable();
        mUseScore = mMaxUsable;
        mDialog.setData(mMemberScore);

        setEnabled(true);
        mRightTv.setTextColor(getContext().getResources().getColor(R.color.cFF4844));
        // Example: 2550 usable points at ratio 100 show "- ¥ 25", because integer division drops
        // the remainder.
        mRightTv.setText("- ¥ " + memberScore.getMaxUsable() / memberScore.getScoreRatio());
    }

    /**
     * 不可使用积分
     *
     * @return
     */
    private boolean notUseInteger() {
        // Points are unusable while the balance is below the minimum; `setData` and `updateScore`
        // both rely on this check.
        if (mMemberScore.getScore() < mMemberScore.getScoreLimit()) {
            updateArrow(false);
            setEnabled(false);
            mRightTv.setTextColor(getContext().getResources().getColor(R.color.black_level_one));
            mRightTv.setText("共" + mMemberScore.getScore() + "积分,满" + mMemberScore.getScoreLimit() + "可用");
            return true;
        }
        return false;
    }

    private void updateArrow(boolean isArrow) {
        if (isArrow) {
            mRightTv.setCompoundDrawablePadding(SizeUtils.dp2px(10));
            mRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_gray_18_36), null);
        } else {
            mRightTv.setCompoundDrawablePadding(0);
            mRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 变化积分计算
     * 1、积分*可用金额比例
     * 2、如果超过最大可使用就使用最大
     * 3、主动去更新Dialog的num
     *
     * @param score
     */
    public void updateScore(long score) {
        // With no score bean the check is skipped and the calculation still runs.
        if (mMemberScore != null && notUseInteger()) {
            return;
        }
        // Division happens first, so the low two digits are cut. Example: 350 at ratio 100 gives 3
        // * 100 = 300, which is then capped at the maximum usable.
        long useScore = score / 100 * mUpdateNum;
        useScore = Math.min(useScore, mMaxUsable);
        updateScoreView(useScore);
        if (mDialog != null) {
            mDialog.updateNum(useScore);
        }
    }

    @Override
    public void getUseScore(long useScore) {
        updateScoreView(useScore);
        if (mListener != null) {
            mListener.changeScore();
        }
    }

    private void updateScoreView(long useScore) {
        mUseScore = useScore;
        updateArrow(true);
        if (mUseScore == 0) {
            mRightTv.setTextColor(getContext().getResources().getColor(R.color.black_level_one));
            mRightTv.setText("不使用积分");
        } else {
            mRightTv.setTextColor(getContext().getResources().getColor(R.color.cFF4844));
            // Integer division, so 250 points at ratio 100 show "- ¥ 2".
            mRightTv.setText("- ¥ " + mUseScore / mUpdateNum);
        }
    }

    public long getUseScore() {
        return mUseScore;
    }

    public long getUseMoney() {
        // Points are cut to whole units and then multiplied by 100. Example: 2550 points at ratio
        // 100 give 25 * 100 = 2500.
        return mUseScore / mUpdateNum * 100;
    }
}
