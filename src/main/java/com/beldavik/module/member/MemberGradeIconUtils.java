/*
 * Maps the six numeric member grade codes to their badge drawables and puts the chosen one on an
 * ImageView. The two methods pick the same drawable for each code but attach it differently.
 * SemicircleProgressBar.changeGrade reads these same codes to choose its progress colour and head
 * bitmap.
 */
package com.beldavik.module.member;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;

public class MemberGradeIconUtils {
    /**
     * Codes run from 1 to 6 with no gaps, and the else branches below treat any other value like
     * GRADE_GOLD.
     */
    public static final int GRADE_GOLD = 1;//LEVEL_GOLD_ICON   等级：金旅卡
    public static final int GRADE_PLATINUM = 2;//LEVEL_PLATINUM_ICON   等级：白金旅卡
    public static final int GRADE_DIAMOND = 3;//LEVEL_DIAMOND_ICON   等级：钻石旅卡
    public static final int GRADE_BLACK = 4;//LEVEL_BLACK_ICON   等级：黑钻旅卡
    public static final int GRADE_ZIJIN = 5;//LEVEL_ZIJIN_ICON   等级：紫金旅卡
    public static final int GRADE_COMMON = 6;//LEVEL_COMMON_ICON   等级：普通会员

    /**
     * Sets the drawable as the view's background, so any image source already on the view stays in
     * place. It needs a Context to resolve the drawable. A level of 0 or 7, for example, falls
     * through to the gold badge.
     */
    public static void setVipLevelText(Context context, int level, ImageView tvLevel) {
        if (GRADE_GOLD == level) {
            tvLevel.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_vip_gold_user));
        } else if (GRADE_PLATINUM == level) {
            tvLevel.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_vip_platinum_user));
        } else if (GRADE_DIAMOND == level) {
            tvLevel.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_vip_diamond_user));
        } else if (GRADE_BLACK == level) {
            tvLevel.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_vip_black_user));
        } else if (GRADE_ZIJIN == level) {
            tvLevel.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_vip_zijin_user));
        } else if (GRADE_COMMON == level) {
            tvLevel.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_vip_common_user));
        } else {
            tvLevel.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_vip_gold_user));
        }
    }

    /**
     * Sets the drawable as the ImageView's image source instead of its background, which is why no
     * Context is needed. Codes outside 1 to 6 get the gold badge, as in setVipLevelText.
     */
    public static void setVipLevelTextRes(int level, ImageView tvLevel) {
        if (GRADE_GOLD == level) {
            tvLevel.setImageResource(R.drawable.ic_vip_gold_user);
        } else if (GRADE_PLATINUM == level) {
            tvLevel.setImageResource(R.drawable.ic_vip_platinum_user);
        } else if (GRADE_DIAMOND == level) {
            tvLevel.setImageResource(R.drawable.ic_vip_diamond_user);
        } else if (GRADE_BLACK == level) {
            tvLevel.setImageResource(R.drawable.ic_vip_black_user);
        } else if (GRADE_ZIJIN == level) {
            tvLevel.setImageResource(R.drawable.ic_vip_zijin_user);
        } else if (GRADE_COMMON == level) {
            tvLevel.setImageResource(R.drawable.ic_vip_common_user);
        } else {
            tvLevel.setImageResource(R.drawable.ic_vip_gold_user);
        }
    }
}
