/*
 * Interpolates RelativeLayout margins for a property animation: evaluate returns a new params
 * object, copied from the start params by CardUtils.cloneParams, whose four margins move linearly
 * from the start values toward the end values by the fraction v.
 */
package com.beldavik.view.cardstack.animation;

import android.animation.TypeEvaluator;
import android.widget.RelativeLayout;

import com.beldavik.view.cardstack.CardUtils;

/**
 *  描述: 卡片动画布局参数评估器
 */
public class RelativeLayoutParamsEvaluator implements TypeEvaluator<RelativeLayout.LayoutParams> {
    @Override
    public RelativeLayout.LayoutParams evaluate(float v, RelativeLayout.LayoutParams paramsStart, RelativeLayout.LayoutParams paramsEnd) {
        RelativeLayout.LayoutParams p = CardUtils.cloneParams(paramsStart);
        // Each margin is start + (end - start) * v, truncated toward zero by the int cast; for
        // example, a left margin going from 10 to 50 at v = 0.25 gives 10 + 40 * 0.25 = 20.
        p.leftMargin = (int) (p.leftMargin + (paramsEnd.leftMargin - paramsStart.leftMargin) * v);
        p.rightMargin = (int) (p.rightMargin + (paramsEnd.rightMargin - paramsStart.rightMargin) * v);
        p.topMargin = (int) (p.topMargin + (paramsEnd.topMargin - paramsStart.topMargin) * v);
        p.bottomMargin = (int) (p.bottomMargin + (paramsEnd.bottomMargin - paramsStart.bottomMargin) * v);
        return p;
    }
}
