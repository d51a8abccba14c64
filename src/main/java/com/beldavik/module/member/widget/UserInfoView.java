/*
 * Shows a member's level card: the level name, the expiry text, a bold tip giving the room nights
 * and growth value still needed, two progress bars (growth value and room nights) and captions.
 * setData fills everything from a HomeMemberV2Bean and then calls updateView, which restyles the
 * card for the member's level. isKeepLevel chooses between keep-level and upgrade wording for the
 * tip and both captions. The child views are looked up only when inflation finishes, so the view
 * must come from XML before setData runs.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;

public class UserInfoView extends RelativeLayout {
    private RelativeLayout mCardRl;
    private TextView mLevelNameTv;
    private TextView mExpireTv;
    private TextView mLevelDescTv;
    private ProgressBarView mRoomNightPb;
    private TextView mRoomNightTv;
    private TextView mRoomNightNumTv;
    private ProgressBarView mGrowPb;
    private TextView mGrowNameTv;
    private TextView mGrowNameNumTv;
    private ImageView mLevelIv;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The constructors inflate nothing themselves. The children come from the XML that declares
     * this view and are bound in onFinishInflate.
     */
    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resolves a color resource id against this view's Context.
     */
    public int getColor(int drawableId) {
        return ContextCompat.getColor(getContext(), drawableId);
    }

    /**
     * 获取积分数
     */
    public long getNeedIntegral(HomeMemberV2Bean memberBean) {
        // The subtraction is done in int and then widened to long. For example, max 500 and
        // current 320 give 180.
        int integral = memberBean.getMax(false) - memberBean.getCurrent(false);
        return integral;
    }

    /**
     * 获取房晚数
     */
    public int getNeedRoomNight(HomeMemberV2Bean memberBean) {
        // Room nights still needed. For example, max 10 and current 4 give 6.
        int roomNight = memberBean.getMax(true) - memberBean.getCurrent(true);
        return roomNight;
    }

    /**
     * 判断保级还是升级
     */
    public boolean isKeepLevel(HomeMemberV2Bean memberBean) {
        // Level 4 always counts as keeping the level, whatever the bean reports.
        return memberBean.level == 4 || memberBean.isKeepLevel();
    }

    /**
     * Fields stay null until this runs, and setData dereferences them without checks.
     */
    @Override protected void onFinishInflate() {
        mCardRl = this.findViewById(R.id.vip_card_rl);
        mLevelNameTv = this.findViewById(R.id.vip_level_name_tv);
        mExpireTv = this.findViewById(R.id.tv_vip_expire);
        mLevelDescTv = this.findViewById(R.id.vip_level_desc_tv);
        mRoomNightPb = this.findViewById(R.id.progress_bar);
        mRoomNightTv = this.findViewById(R.id.tv_room_night_desc);
        mRoomNightNumTv = this.findViewById(R.id.tv_room_night_num);
        mGrowPb = this.findViewById(R.id.progress_bar_grow);
        mGrowNameTv = this.findViewById(R.id.tv_room_night_desc_grow);
        mGrowNameNumTv = this.findViewById(R.id.tv_room_night_num_grow);
        mLevelIv = this.findViewById(R.id.vip_level_discount_iv);

        super.onFinishInflate();
    }

    public void setData(HomeMemberV2Bean memberBean) {
        // A null bean hides the whole card instead of showing stale data.
        if (memberBean == null) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        mLevelNameTv.setText(memberBean.getCurrentLevelName());

        // Level 1, level 6 or a negative levelIntegral shows a permanent validity. Otherwise
        // levelIndate is formatted as a date.
        if (memberBean.level == 1 || memberBean.levelIntegral < 0
            || memberBean.level == 6) {
            mExpireTv.setText("永久有效");
        } else {
            mExpireTv.setText(String.format("有效期至%s", TimeUtils.millis2StringYMROther(memberBean.levelIndate)));
        }

        // The first argument is the room-night text and the second is the growth text plus the
        // keep or upgrade word and the level from getLevel().
        String levelTips = getContext().getResources()
            .getString(R.string.vip_grow_room_night_dis, getNeedRoomNight(memberBean) + "房晚",
                getNeedIntegral(memberBean) + "成长值" + (isKeepLevel(memberBean) ? "保级" : "升级") + memberBean.getLevel());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(levelTips);
        // 房晚数与成长值加粗
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 2, 2 + String.valueOf(getNeedRoomNight(memberBean) + "房晚").length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Continuing the example, with 120 growth value the span runs from 5+3=8 to 8 plus the
        // length of "120成长值" (6), which is 14.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
            5 + String.valueOf(getNeedRoomNight(memberBean) + "房晚").length(),
            5 + String.valueOf(getNeedRoomNight(memberBean) + "房晚").length() + String.valueOf(
                getNeedIntegral(memberBean) + "成长值").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLevelDescTv.setText(spannableStringBuilder);

        //目前等级
        String currentLevelString = CommonUtils.getLevelString(memberBean.level);
        //下一个等级
        String nextLevelString = CommonUtils.getNextLevelString(memberBean.level);

        // Both bars run from 0 to the bean's max. The false/true flag selects growth value or room
        // nights, the same as in the getNeed methods.
        mGrowPb.updateProgress(0, memberBean.getMax(false), memberBean.getCurrent(false));
        mRoomNightPb.updateProgress(0, memberBean.getMax(true), memberBean.getCurrent(true));

        //保级文字
        if (isKeepLevel(memberBean)) {
            String text1 = getContext().getResources()
                .getString(R.string.vip_protect_level, memberBean.getMax(false), currentLevelString);
            mGrowNameNumTv.setText(text1);

            String text = getContext().getResources()
                .getString(R.string.vip_protect_level, memberBean.getMax(true), currentLevelString);
            mRoomNightNumTv.setText(text);
        } else {//升级文字
            String text1 = getContext().getResources()
                .getString(R.string.vip_upgrade_level, memberBean.getMax(false), nextLevelString);
            mGrowNameNumTv.setText(text1);

            String text = getContext().getResources()
                .getString(R.string.vip_upgrade_level, memberBean.getMax(true), nextLevelString);
            mRoomNightNumTv.setText(text);
        }
        // Styling comes last, so colors are applied to text that is already set.
        updateView(memberBean.level);
    }

    public void updateView(int level) {
        // A level outside 1 to 6 matches no case and keeps whatever background and colors the card
        // already had.
        switch (level) {
            case 6:
                mCardRl.setBackgroundResource(R.drawable.ic_vip_level_common_bg);
                mLevelIv.setBackgroundResource(R.drawable.ic_vip_level_discount_common);
                mLevelNameTv.setTextColor(getColor(R.color.cFF17294D));
                mLevelDescTv.setTextColor(getColor(R.color.cFF17294D));
                mRoomNightTv.setTextColor(getColor(R.color.cFF465E8C));
                mGrowNameTv.setTextColor(getColor(R.color.cFF465E8C));
                mGrowNameNumTv.setTextColor(getColor(R.color.cFF465E8C));
                mRoomNightNumTv.setTextColor(getColor(R.color.cFF465E8C));
                mRoomNightPb.updateColor(getColor(R.color.cFF8FA3CC), getColor(R.color.cFF738CBF));
                mGrowPb.updateColor(getColor(R.color.cFF8FA3CC), getColor(R.color.cFF738CBF));
                mExpireTv.setTextColor(getColor(R.color.cFF465E8C));
                break;
            case 1:
                mCardRl.setBackgroundResource(R.drawable.ic_vip_level_one_bg);
                mLevelIv.setBackgroundResource(R.drawable.ic_vip_level_discount_one);
                mLevelNameTv.setTextColor(getColor(R.color.cFF4D3300));
                mLevelDescTv.setTextColor(getColor(R.color.cFF4D3300));
                mRoomNightTv.setTextColor(getColor(R.color.cFF4D3300));
                mGrowNameTv.setTextColor(getColor(R.color.cFF4D3300));
                mGrowNameNumTv.setTextColor(getColor(R.color.cFF4D3300));
                mRoomNightNumTv.setTextColor(getColor(R.color.cFF4D3300));
                mRoomNightPb.updateColor(getColor(R.color.cFFBFA667), getColor(R.color.cFFBFA667));
                mGrowPb.updateColor(getColor(R.color.cFFBFA667), getColor(R.color.cFFBFA667));
                mExpireTv.setTextColor(getColor(R.color.cFF7C6639));
                break;
            case 2:
                mCardRl.setBackgroundResource(R.drawable.ic_vip_level_two_bg);
                mLevelIv.setBackgroundResource(R.drawable.ic_vip_level_discount_two_new);
                mLevelNameTv.setTextColor(getColor(R.color.cFF4D1900));
                mLevelDescTv.setTextColor(getColor(R.color.cFF4D1900));
                mRoomNightTv.setTextColor(getColor(R.color.cFF8A6F54));
                mGrowNameTv.setTextColor(getColor(R.color.cFF8A6F54));
                mGrowNameNumTv.setTextColor(getColor(R.color.cFF8A6F54));
                mRoomNightNumTv.setTextColor(getColor(R.color.cFF8A6F54));
                mRoomNightPb.updateColor(getColor(R.color.cFFD29A7E), getColor(R.color.cFF995C3D));
                mGrowPb.updateColor(getColor(R.color.cFFD29A7E), getColor(R.color.cFF995C3D));
                mExpireTv.setTextColor(getColor(R.color.cFF8A6F54));
                break;
            case 3:
                mCardRl.setBackgroundResource(R.drawable.ic_vip_level_four_bg);
                mLevelIv.setBackgroundResource(R.drawable.ic_vip_level_discount_four);
                mLevelNameTv.setTextColor(getColor(R.color.cFF00264D));
                mLevelDescTv.setTextColor(getColor(R.color.cFF00264D));
                mRoomNightTv.setTextColor(getColor(R.color.cFF416A91));
                mGrowNameTv.setTextColor(getColor(R.color.cFF416A91));
                mGrowNameNumTv.setTextColor(getColor(R.color.cFF416A91));
                mRoomNightNumTv.setTextColor(getColor(R.color.cFF416A91));
                mRoomNightPb.updateColor(getColor(R.color.cFF4495E3), getColor(R.color.cFF246BB3));
                mGrowPb.updateColor(getColor(R.color.cFF4495E3), getColor(R.color.cFF246BB3));
                mExpireTv.setTextColor(getColor(R.color.cFF416A91));
                break;
            case 4:
                mCardRl.setBackgroundResource(R.drawable.ic_vip_level_five_bg);
                mLevelIv.setBackgroundResource(R.drawable.ic_vip_level_discount_five);
                mLevelNameTv.setTextColor(getColor(R.color.cFF1A0D00));
                mLevelDescTv.setTextColor(getColor(R.color.cFF1A0D00));
                mRoomNightTv.setTextColor(getColor(R.color.cFF4D361F));
                mGrowNameTv.setTextColor(getColor(R.color.cFF4D361F));
                mGrowNameNumTv.setTextColor(getColor(R.color.cFF4D361F));
                mRoomNightNumTv.setTextColor(getColor(R.color.cFF4D361F));
                mRoomNightPb.updateColor(getColor(R.color.cFF99723D), getColor(R.color.cFF663E14));
                mGrowPb.updateColor(getColor(R.color.cFF99723D), getColor(R.color.cFF663E14));
                mExpireTv.setTextColor(getColor(R.color.cFF4D361F));
                break;
            case 5:
                mCardRl.setBackgroundResource(R.drawable.ic_vip_level_three_bg);
                mLevelIv.setBackgroundResource(R.drawable.ic_vip_level_discount_three);
                mLevelNameTv.setTextColor(getColor(R.color.cFF16051A));
                mLevelDescTv.setTextColor(getColor(R.color.cFF16051A));
                mRoomNightTv.setTextColor(getColor(R.color.cFF49364D));
                mGrowNameTv.setTextColor(getColor(R.color.cFF49364D));
                mGrowNameNumTv.setTextColor(getColor(R.color.cFF49364D));
                mRoomNightNumTv.setTextColor(getColor(R.color.cFF49364D));
                mRoomNightPb.updateColor(getColor(R.color.cFF916B99), getColor(R.color.cFF774D80));
                mGrowPb.updateColor(getColor(R.color.cFF916B99), getColor(R.color.cFF774D80));
                mExpireTv.setTextColor(getColor(R.color.cFF49364D));
                break;
        }
    }

}
