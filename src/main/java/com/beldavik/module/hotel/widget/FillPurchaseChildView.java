/*
 * Renders one purchasable member-card row. setData fills the title, with its digits highlighted,
 * along with the description and the price, and it keeps the level and the detail text for later.
 * Tapping the title opens a dialog that lists the detail text split on '&', one inflated row per
 * part, and logs a tracking event. The checkbox and the divider are driven from outside through
 * setChecked and showLineTv.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.MemberCardBean;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.util.sensors.SensorsUtils;

/**
 * 会员卡升级通道
 */
public class FillPurchaseChildView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mLineTv;
    private TextView mNameTv;
    private TextView mDescTv;
    private TextView mRightMoneyTv;
    private CheckBox mCheck;
    /**
     * Detail text with '&' between items; when it is null or empty, a title tap opens no dialog.
     */
    private String mDetailDesc;
    private int mLevel;

    public FillPurchaseChildView(Context context) {
        this(context, null);
    }

    public FillPurchaseChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillPurchaseChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.fill_purchase_child_layout, this, true);
        mLineTv = findViewById(R.id.line_tv);
        mNameTv = findViewById(R.id.goods_title_tv);
        mDescTv = findViewById(R.id.member_desc_tv);
        mRightMoneyTv = findViewById(R.id.right_money_tv);
        mCheck = findViewById(R.id.check);
        mNameTv.setOnClickListener(this);
    }

    /**
     * Each row is inflated without a parent, and SpanUtils is given the pattern \d+ so that digit
     * runs take the highlight color.
     */
    private View setContent(String resultInfo) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_member_item_view, null);
        TextView contentTv = view.findViewById(R.id.desc_tv);
        //高亮数字
        SpannableString textLight = SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFF8B00), "\\d+", resultInfo, true);
        contentTv.setText(textLight);
        return view;
    }

    @FastClickFilter
    private void showDialog() {
        // No dialog is shown here, but the tracking event in onClick still fires.
        if (TextUtils.isEmpty(mDetailDesc)) {
            return;
        }

        TripTypeDialog dialog = new TripTypeDialog(mContext);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Example: "A 10&B 20" yields the two rows "A 10" and "B 20". String.split drops trailing
        // empty parts, so "A&" yields one row.
        String[] split = mDetailDesc.split("&");
        for (String s : split) {
            layout.addView(setContent(s));
        }
        dialog.setResId(R.drawable.fill_fast);
        dialog.setShowView(layout);
        dialog.setTitle("升级立享专属优惠");
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        if (R.id.goods_title_tv == v.getId()) {
            showDialog();
            SensorsUtils.appClick("酒店订单填写", "购买" + CommonUtils.getLevelString(mLevel) + "会员说明");
        }
    }

    public void setChecked(boolean checked) {
        mCheck.setChecked(checked);
    }

    public void setData(MemberCardBean cardBean) {
        // A null card hides the row and keeps the previous level, detail text and labels.
        if (cardBean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        mLevel = cardBean.getLevel();
        mDetailDesc = cardBean.getGoodsDetailDesc();
        mDescTv.setText(cardBean.getGoodsDesc());
        // The price is held in hundredths: 12900 becomes 129.0, is formatted with #.##, and then
        // gets the yuan sign in front.
        mRightMoneyTv.setText(String.format("¥%s", CommonUtils.doubleToString(cardBean.getGoodsPrice() / 100.0, "#.##")));
        SpannableString spannableString = SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFFFF1919), "\\d+", cardBean.getGoodsTitle(), true);
        mNameTv.setText(spannableString);
    }

    public void showLineTv(boolean isShow) {
        // INVISIBLE rather than GONE keeps the divider's space, so the row height stays the same
        // when the divider toggles.
        mLineTv.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }
}
