/*
 * Builds the points-centre header in code: the constructor stores the points total and card grade,
 * then inflates view_integral_core_head into itself and themes it. initView routes both click
 * targets to this view's onClick and picks text colours, backgrounds and the goods image by grade.
 * onClick opens IntegralCoreDialog for the rule area and shows a toast for the goods image.
 * setHeadState is a separate call that switches between the score row and the no-data text, based
 * on the same stored total.
 */
package com.beldavik.view.member;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.ToastUtils;

/****
 *
 *   积分中心 头部
 */

public class IntegralCoreHeadView extends RelativeLayout implements View.OnClickListener {

    private TextView title, core, rule;
    private RelativeLayout rl_bg, rr_rule;
    private Context mContext;

    private LinearLayout llScore;

    private TextView noData;

    private ImageView goods;
    /**
     * The points total is shown in core and tested by setHeadState; it is only set in the
     * constructor.
     */
    private long coreNum;

    /**
     * The card grade selects the colour theme; 1 and any value outside 2 to 4 fall back to the
     * gold theme.
     */
    private int grade;


    public IntegralCoreHeadView(Context context, long integralNum, int grade) {
        super(context);
        // Both fields are assigned before initView because it reads them while building the views.
        this.coreNum = integralNum;
        this.grade = grade;
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true adds the layout's root as a child of this RelativeLayout, so the
        // findViewById calls below search it.
        inflater.inflate(R.layout.view_integral_core_head, this, true);
        title = findViewById(R.id.title);
        core = findViewById(R.id.core);
        rule = findViewById(R.id.rule);
        llScore = findViewById(R.id.ll_score);
        noData = findViewById(R.id.tv_ll_no_data);
        rl_bg = findViewById(R.id.rl_bg);
        rr_rule = findViewById(R.id.rr_rule);
        // This view is the listener for both click targets; onClick tells them apart by view id.
        rr_rule.setOnClickListener(this);

        goods = findViewById(R.id.goods);
        goods.setOnClickListener(this);

        // String.valueOf prints the raw long with no grouping, so 1200 shows as 1200.
        core.setText(String.valueOf(coreNum));
        // Every branch sets the same six properties and differs only in resources, so a new grade
        // needs a case that sets all six.
        switch (grade) {
            case 1:
            // default shares the gold branch, so a grade of 0 or 7 is themed exactly like grade 1.
            default:
                title.setTextColor(ContextCompat.getColor(context, R.color.cBF7A11));
                core.setTextColor(ContextCompat.getColor(context, R.color.cBF7A11));
                rule.setTextColor(ContextCompat.getColor(context, R.color.cBF7A11));
                rl_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.core_vip_gold_bg));
                rr_rule.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_ffdf91_left_round_shape_15));
                goods.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.core_vip_gold_goods));
                break;
            case 2: // 白金卡
                title.setTextColor(ContextCompat.getColor(context, R.color.cE87A2C));
                core.setTextColor(ContextCompat.getColor(context, R.color.cE87A2C));
                rule.setTextColor(ContextCompat.getColor(context, R.color.cE87A2C));
                rl_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.core_vip_platinum_bg));
                rr_rule.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_fee7c9_left_round_shape_15));
                goods.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.core_vip_platinum_goods));
                break;
            case 3: //钻石卡
                title.setTextColor(ContextCompat.getColor(context, R.color.c2254D5));
                core.setTextColor(ContextCompat.getColor(context, R.color.c2254D5));
                rule.setTextColor(ContextCompat.getColor(context, R.color.c2254D5));
                rl_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.core_vip_diamond_bg));
                rr_rule.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_9ad8ff_left_round_shape_15));
                goods.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.core_vip_diamond_goods));
                break;
            case 4: //黑金卡
                title.setTextColor(ContextCompat.getColor(context, R.color.cCBAB76));
                core.setTextColor(ContextCompat.getColor(context, R.color.cCBAB76));
                rule.setTextColor(ContextCompat.getColor(context, R.color.cCBAB76));
                rl_bg.setBackground(ContextCompat.getDrawable(context, R.drawable.core_vip_black_bg));
                rr_rule.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_79757b_left_round_shape_15));
                goods.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.core_vip_black_goods));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rule area and goods image have listeners set here; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.rr_rule:
                // A new dialog is built on each click of the rule area.
                IntegralCoreDialog dialog = new IntegralCoreDialog(mContext);
                dialog.show();
                break;
            case R.id.goods:
                ToastUtils.showShort("积分商城建设中，敬请期待哟~");
                break;
        }
    }

    /**
     * The constructor does not call this, so llScore and noData keep their layout visibility until
     * a caller invokes it; a total of 0 or below shows the no-data text.
     */
    public void setHeadState() {
        if (coreNum > 0) {
            llScore.setVisibility(VISIBLE);
            noData.setVisibility(GONE);
        } else {
            llScore.setVisibility(GONE);
            noData.setVisibility(VISIBLE);
        }

    }

}
