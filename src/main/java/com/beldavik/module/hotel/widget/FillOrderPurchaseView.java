/*
 * Builds the member-card purchase section of an order form. setData fills a body container with
 * one FillPurchaseChildView per card and tags each row with its goods id. A tap on a row goes
 * through updateSelect, which keeps at most one row checked and then tells the ICheckListener. A
 * "see more" toggle collapses the list to the first row or expands it, and that open state carries
 * over to later setData calls. Callers read the chosen card through getBuyMemberCard or getGoodsId
 * once the listener fires.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.MemberCardBean;
import com.beldavik.module.member.activity.PopProtocolActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.List;

/**
 * 购买会员卡布局
 */
public class FillOrderPurchaseView extends LinearLayout {
    private Context mContext;
    /**
     * Goods id of the checked row, or -1 when none is checked; setData and updateSelect keep it in
     * step with mSelectCardBean.
     */
    private long mGoodsId = -1;
    /**
     * Expanded state of the list; setData does not reset it, so a refresh keeps the current
     * collapsed or expanded look.
     */
    private boolean isOpen;
    private LinearLayout mBodyLayout;
    private LinearLayout mGotoLl;
    private LinearLayout mMoreLl;
    private TextView mMoreTv;
    private MemberCardBean mSelectCardBean;
    private ICheckListener mListener;

    public FillOrderPurchaseView(Context context) {
        this(context, null);
    }

    public FillOrderPurchaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillOrderPurchaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(mContext).inflate(R.layout.fill_order_grade_layout, this, true);
        TextView mAgreementTv = findViewById(R.id.huazhu_tv);

        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        mAgreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mAgreementTv.getPaint().setAntiAlias(true);// 抗锯齿
        mGotoLl = findViewById(R.id.goto_ll);
        mGotoLl.setOnClickListener(v -> {
            // The agreement page opens and the click is tracked only when
            // CommonUtils.isFastClick(1500) returns false.
            if (!CommonUtils.isFastClick(1500)) {
                PopProtocolActivity.startActivity(getContext(), "https://m.travel.example/inHotel/serviceAgreement?level=3", "晴川会员购买协议");
                SenCheUtils.appClickCustomize("酒店订单填写_点击会员协议");
            }
        });
        mBodyLayout = findViewById(R.id.body_layout);
        mMoreLl = findViewById(R.id.see_more_ll);
        mMoreTv = findViewById(R.id.more_tv);
        mMoreLl.setOnClickListener(v -> {
            isOpen = !isOpen;
            updateBodyView(isOpen);
        });
    }

    private void updateBodyView(boolean isOpen) {
        // Row 0 stays visible in both states and only its divider follows the open state; every
        // later row is shown or hidden. Each child is cast to FillPurchaseChildView, so any other
        // kind of child in mBodyLayout would fail the cast.
        for (int i = 0; i < mBodyLayout.getChildCount(); i++) {
            FillPurchaseChildView childView = (FillPurchaseChildView) mBodyLayout.getChildAt(i);
            if (i == 0) {
                childView.showLineTv(isOpen);
                continue;
            }
            childView.setVisibility(isOpen ? VISIBLE : GONE);
        }
        updateMoreTv(isOpen);
    }

    private void updateMoreTv(boolean isOpen) {
        if (isOpen) {
            mMoreTv.setText("收起");
            mMoreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
            SensorsUtils.appClick("酒店订单填写", "更多升级通道");
        } else {
            mMoreTv.setText("查看更多会员");
            mMoreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }
    }

    /**
     * Works as a toggle: tapping the checked row unchecks every row and clears mGoodsId and the
     * selected card, while tapping another row checks the one whose tag matches and unchecks the
     * rest. The listener is told in both cases. Example: with rows 11 and 12 and row 11 checked,
     * tapping 11 leaves none checked, and tapping 12 checks only 12.
     */
    private void updateSelect(MemberCardBean cardBean) {
        //点击已经选中的item
        if (mGoodsId != -1 && mGoodsId == cardBean.getGoodsId()) {
            //取消item选中状态
            for (int i = 0; i < mBodyLayout.getChildCount(); i++) {
                FillPurchaseChildView childView = (FillPurchaseChildView) mBodyLayout.getChildAt(i);
                childView.setChecked(false);
            }
            mGoodsId = -1;
            mSelectCardBean = null;
        } else {
            for (int i = 0; i < mBodyLayout.getChildCount(); i++) {
                FillPurchaseChildView childView = (FillPurchaseChildView) mBodyLayout.getChildAt(i);
                // Each tag holds the boxed goods id set in setData, so the cast unboxes it for the
                // numeric compare.
                if (cardBean.getGoodsId() == (long)childView.getTag()) {
                    childView.setChecked(true);
                } else {
                    childView.setChecked(false);
                }
            }
            mGoodsId = cardBean.getGoodsId();
            mSelectCardBean = cardBean;
            SensorsUtils.appClick("酒店订单填写", "选择购买" + CommonUtils.getLevelString(cardBean.getLevel()) + "会员");
        }
        if (mListener != null) {
            mListener.onCheckChanged();
        }
    }

    public MemberCardBean getBuyMemberCard() {
        return mSelectCardBean;
    }

    /**
     * Reports 0, not the internal -1, when no card is chosen.
     */
    public long getGoodsId() {
        if (mSelectCardBean == null) return 0;
        return mSelectCardBean.getGoodsId();
    }

    public void setCheckListener(ICheckListener iCheckListener) {
        mListener = iCheckListener;
    }

    /**
     * A null or empty list hides the whole section and leaves the old rows and selection
     * untouched.
     */
    public void setData(List<MemberCardBean> goods) {
        if (goods == null || goods.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        mBodyLayout.removeAllViews();
        // Cleared before the rows are rebuilt; the loop sets it again only if a new card carries
        // the previous mGoodsId.
        mSelectCardBean = null;

        // The toggle appears only with two or more cards; the agreement row then gets 4dp of
        // bottom padding, and 8dp with a single card.
        if (goods.size() > 1) {
            mMoreLl.setVisibility(VISIBLE);
            mGotoLl.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), SizeUtils.dp2px(4));
            updateMoreTv(isOpen);
        } else {
            mMoreLl.setVisibility(GONE);
            mGotoLl.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), SizeUtils.dp2px(8));
        }
        for (int i = 0; i < goods.size(); i++) {
            MemberCardBean cardBean = goods.get(i);
            final FillPurchaseChildView childView = new FillPurchaseChildView(getContext());
            childView.setData(cardBean);
            childView.setTag(cardBean.getGoodsId());
            // The lambda captures this row's card, so a tap passes that card to updateSelect.
            childView.setOnClickListener(v -> {
                updateSelect(cardBean);
            });
            // Keeps a previous selection whose goods id is still in the new list. If that id is
            // gone, the selection is cleared after the loop.
            if (mGoodsId != -1 && mGoodsId == (long) childView.getTag()) {
                childView.setChecked(true);
                mSelectCardBean = cardBean;
            } else {
                childView.setChecked(false);
            }
            // When collapsed, row 0 stays shown without its divider and every other row is hidden.
            if (!isOpen) {
                if (i == 0) {
                    childView.showLineTv(false);
                } else {
                    childView.setVisibility(GONE);
                }
            }
            // The last row never shows a divider, and expanding later keeps it hidden because
            // updateBodyView changes only row 0's divider.
            if (i == goods.size() - 1) {
                childView.showLineTv(false);
            }
            mBodyLayout.addView(childView);
        }
        if (mSelectCardBean == null) mGoodsId = -1;
    }

    /**
     * Fired after every selection change without arguments; read the new state through
     * getBuyMemberCard or getGoodsId.
     */
    public interface ICheckListener {
        void onCheckChanged();
    }
}
