/*
 * Builds the pages of a ViewPager that shows one membership card per entry in the list passed to
 * setDataList, each styled by its level and filled with the user's progress. instantiateItem finds
 * the user's card as a 1-based position through getCurrentLevelPosition. Cards below that position
 * get a compact completed layout; the user's card and higher ones get validity text, a description
 * line and two progress bars, one for room nights and one for growth value. isLevelState picks
 * keep versus upgrade wording, and getGrowNumInLevel and getRoomNightsInLevel supply the targets.
 * The card list, user info and server time are shared state read on every page build, and the
 * optional listener receives clicks.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.R;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.module.member.widget.ProgressBarView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.UIsUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Each page object is the inflated root view itself, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
public class VipCardAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * Starts as the device clock in the constructor and is replaced by setServerTime; isLevelState
     * uses it only for the 365-day check on cards of level 1 and 3.
     */
    private long mServerTime;

    /**
     * Both are read without null checks when pages are built, so setDataList with non-null values
     * must run before the pager instantiates items.
     */
    private List<VipCardBean> mVipCards;
    private UserBaseInfoBean mUserBaseInfoBean;

    /**
     * May stay null; the click handlers check it each time they fire.
     */
    private VipCardEventClickListener mVipCardEventClickListener;

    /**
     * Parallel style tables indexed by the value from getStyleIndexByLevel (0 to 4); each
     * uncompleted-card list holds five entries, so every style index is in range.
     */
    private List<Integer> mCardBgList;

    /**
     * The completed-card tables hold only four entries, one fewer than the style index range, so
     * callers clamp the index before reading them.
     */
    private List<Integer> mCompleteLeftPicList;
    private List<Integer> mCompleteRightPicList;
    private List<Integer> mCompleteFontColorList;

    /**
     * Palette and badge tables for the uncompleted layout, applied together in setCardColor.
     */
    private List<Integer> mUnDiscountBgList;
    private List<Integer> mUnFontColorMainList;
    private List<Integer> mUnFontColorMarkList;
    private List<Integer> mUnLevelBgList;
    private List<Integer> mUnUpgradeTaskBgList;

    /**
     * Start and end colours for the two progress bars, passed as a pair to updateColor.
     */
    private List<Integer> mPbFirstColorList;
    private List<Integer> mPbSecondColorList;

    public VipCardAdapter(Context context) {
        mCardBgList = Arrays.asList(
                R.drawable.ic_vip_level_common_bg,
                R.drawable.ic_vip_level_one_bg,
                R.drawable.ic_vip_level_two_bg,
                R.drawable.ic_vip_level_four_bg,
                R.drawable.ic_vip_level_five_bg);

        mCompleteLeftPicList = Arrays.asList(
                R.drawable.ic_vip_level_common_complete_left,
                R.drawable.ic_vip_level_one_complete_left,
                R.drawable.ic_vip_level_two_complete_left,
                R.drawable.ic_vip_level_four_complete_left );

        mCompleteRightPicList = Arrays.asList(
                R.drawable.ic_vip_level_common_complete_right,
                R.drawable.ic_vip_level_one_complete_right,
                R.drawable.ic_vip_level_two_complete_right,
                R.drawable.ic_vip_level_four_complete_right);

        mCompleteFontColorList = Arrays.asList(
                R.color.cFF17294D,
                R.color.cFF4D3300,
                R.color.cFF4D1900,
                R.color.cFF00264D);

        mUnDiscountBgList = Arrays.asList(
                R.drawable.ic_vip_level_discount_common,
                R.drawable.ic_vip_level_discount_one,
                R.drawable.ic_vip_level_discount_two_new,
                R.drawable.ic_vip_level_discount_four,
                R.drawable.ic_vip_level_discount_five);

        mUnFontColorMainList = Arrays.asList(
                R.color.cFF17294D,
                R.color.cFF4D3300,
                R.color.cFF4D1900,
                R.color.cFF00264D,
                R.color.cFF1A0D00);

        mUnFontColorMarkList = Arrays.asList(
                R.color.cFF465E8C,
                R.color.cFF4D3300,
                R.color.cFF8A6F54,
                R.color.cFF416A91,
                R.color.cFF4D361F);

        mUnLevelBgList = Arrays.asList(
                R.drawable.shape_ff627db3_12_8,
                R.drawable.shape_ff877346_12_8,
                R.drawable.shape_ff4d3300_12_8,
                R.drawable.shape_ff2a3a45_12_8,
                R.drawable.shape_ff141414_12_8);

        mUnUpgradeTaskBgList = Arrays.asList(
                R.drawable.shape_627db3_corner_13,
                R.drawable.shape_b39559_corner_13,
                R.drawable.shape_995c3d_corner_13,
                R.drawable.shape_246bb3_corner_13,
                R.drawable.shape_663e14_corner_13);

        mPbFirstColorList = Arrays.asList(
                R.color.cFF8FA3CC,
                R.color.cFFBFA667,
                R.color.cFFD29A7E,
                R.color.cFF4495E3,
                R.color.cFF99723D);

        mPbSecondColorList = Arrays.asList(
                R.color.cFF738CBF,
                R.color.cFFB39559,
                R.color.cFF995C3D,
                R.color.cFF246BB3,
                R.color.cFF663E14);

        mServerTime = System.currentTimeMillis();
        this.mContext = context;
    }

    /**
     * @param level 用户等级
     */
    private int findVipIndexByLevel(int level) {
        // Returns the first card whose level matches; a null or empty list, or no match, yields 0,
        // so an unknown user level is treated as the first card.
        if (mVipCards != null && !mVipCards.isEmpty()) {
            int size = mVipCards.size();
            for (int i = 0; i < size; i++) {
                if (mVipCards.get(i).level == level) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 计算达到指定卡片等级所需的成长值
     * @param currentLevel 当前等级位置
     * @param index 卡片序号
     */
    private int getGrowNumInLevel(int currentLevel, int index) {
        // currentLevel is the user's 1-based position, so equality with getCount means the user is
        // on the last card and the card's own threshold is used unchanged.
        if (currentLevel == getCount()) {
            return mVipCards.get(index).reachIntegral;
        } else if (index < currentLevel) {
            // Covers the user's own card (index = currentLevel - 1) and any lower one: the target
            // is the threshold of the next card, found at 0-based index currentLevel.
            return mVipCards.get(currentLevel).reachIntegral;
        } else {
            // For higher cards the per-level thresholds from the next card up to this one are
            // added. Example: currentLevel 2, index 3, reachIntegral of cards 2 and 3 being 200
            // and 300 gives 500.
            int total = 0;
            for (int i = index; i >= currentLevel; i--) {
                total += mVipCards.get(i).reachIntegral;
            }
            return total;
        }
    }

    /**
     * Same three cases as getGrowNumInLevel, applied to reachRoomNight instead of reachIntegral.
     */
    private int getRoomNightsInLevel(int currentLevel, int index) {
        if (currentLevel == getCount()) {
            return mVipCards.get(index).reachRoomNight;
        } else if (index < currentLevel) {
            return mVipCards.get(currentLevel).reachRoomNight;
        } else {
            int total = 0;
            for (int i = index; i >= currentLevel; i--) {
                total += mVipCards.get(i).reachRoomNight;
            }
            return total;
        }
    }

    /**
     * 获取下一等级名称
     */
    private String getNextLevelName(int index) {
        // With a following card in the list, its levelName is used.
        if (mVipCards != null) {
            if (index + 1 < mVipCards.size()) {
                return mVipCards.get(index + 1).levelName;
            }
        }

        // On the last card there is no following entry, so the name comes from CommonUtils based
        // on this card's level.
        return CommonUtils.getNextLevelString(mVipCards.get(index).level);
    }

    /**
     * 判断当前卡片是否需要保级，以及是否已提前保级成功
     *
     * @param currentLevel 当前等级位置
     * @param index        卡片序号
     */
    private boolean[] isLevelState(int currentLevel, int index) {
        boolean isCurrent = false;
        boolean isInValid = false;
        // Only the user's own card can be current or kept early; for every other card both flags
        // stay false.
        if (currentLevel == index + 1) {
            // Both the growth value and the night count must be below their keep thresholds for
            // the card to ask for keeping.
            if (mUserBaseInfoBean.levelIntegral < mVipCards.get(index).keepIntegral
                    && mUserBaseInfoBean.levelNightNum < mVipCards.get(index).keepNightNum) {
                // Levels other than 1 and 3 always show the keep prompt here; for levels 1 and 3
                // it appears only when fewer than 365 days lie between the server time and the
                // user's levelIndate.
                if ((mVipCards.get(index).level != 3 && mVipCards.get(index).level != 1)
                        || TimeUtils.daysBetween(mServerTime, mUserBaseInfoBean.levelIndate) < 365) {
                    isCurrent = true;
                }
            } else {
                // At least one keep threshold is met. Only on the last card does this count as
                // early keeping, with both flags true; on lower cards both stay false and the card
                // is shown as an upgrade.
                isCurrent = currentLevel == getCount();
                isInValid = isCurrent;
            }
        }

        // Index 0 holds isCurrent and index 1 holds isInValid; isInValid is true only when
        // isCurrent is too.
        return new boolean[]{isCurrent, isInValid};
    }

    /**
     * Applies the level palette to the uncompleted layout only; colorIndex must be 0 to 4 to stay
     * inside the five-entry lists.
     */
    private void setCardColor(int colorIndex, TextView vipLevelNameTv, TextView vipLevelDescTv, ProgressBarView progressBarView,
                              TextView vipLevelStateTv, ImageView vipLevelDiscountIv, TextView vipLevelSpeedTv, TextView vipExpireTv,
                              TextView tvRoomNightDesc, TextView tvRoomNightNum, TextView tvRoomNightDescGrow, TextView tvRoomNightNumGrow,
                              ProgressBarView mProgressBarGrow) {
        vipLevelNameTv.setTextColor(mContext.getResources().getColor(mUnFontColorMainList.get(colorIndex)));
        vipLevelDescTv.setTextColor(mContext.getResources().getColor(mUnFontColorMainList.get(colorIndex)));
        vipExpireTv.setTextColor(mContext.getResources().getColor(mUnFontColorMarkList.get(colorIndex)));
        tvRoomNightDesc.setTextColor(mContext.getResources().getColor(mUnFontColorMarkList.get(colorIndex)));
        tvRoomNightNum.setTextColor(mContext.getResources().getColor(mUnFontColorMarkList.get(colorIndex)));
        tvRoomNightDescGrow.setTextColor(mContext.getResources().getColor(mUnFontColorMarkList.get(colorIndex)));
        tvRoomNightNumGrow.setTextColor(mContext.getResources().getColor(mUnFontColorMarkList.get(colorIndex)));
        vipLevelStateTv.setBackgroundResource(mUnLevelBgList.get(colorIndex));
        vipLevelDiscountIv.setImageResource(mUnDiscountBgList.get(colorIndex));
        vipLevelSpeedTv.setBackgroundResource(mUnUpgradeTaskBgList.get(colorIndex));
        progressBarView.updateColor(mContext.getResources().getColor(mPbFirstColorList.get(colorIndex)),
                mContext.getResources().getColor(mPbSecondColorList.get(colorIndex)));
        mProgressBarGrow.updateColor(mContext.getResources().getColor(mPbFirstColorList.get(colorIndex)),
                mContext.getResources().getColor(mPbSecondColorList.get(colorIndex)));
    }


    /**
     * Callers pass resource ids already taken from the clamped completed-card tables.
     */
    private void setCompleteLevelState(ImageView completeLeftIv, ImageView completeRightIv, TextView levelNameTv, TextView levelDescTv,
                                       int leftPic, int rightPic, int fontColor) {
        completeLeftIv.setImageResource(leftPic);
        completeRightIv.setImageResource(rightPic);
        levelNameTv.setTextColor(mContext.getResources().getColor(fontColor));
        levelDescTv.setTextColor(mContext.getResources().getColor(fontColor));
    }

    /**
     * Writes either a single plain early-keep message or a formatted room-night and growth-value
     * requirement with bold amounts.
     */
    private void setGrow2RoomNightDesc(int currentLevel, int index, TextView vipLevelDescTv) {
        boolean[] levelState = isLevelState(currentLevel, index);

        boolean isCurrent = levelState[0];
        boolean isInValid = levelState[1];

        String desc;
        String growDesc = null;
        String roomNightDesc = null;

        // Early keeping is reported as one sentence with the date from the user's levelIndate;
        // otherwise the remaining amounts are computed.
        if (isCurrent) {
            if (isInValid) {
                desc = "提前保级成功，" + TimeUtils.millis2StringYMROther(mUserBaseInfoBean.levelIndate) + "后可再保级1年";
            } else {
                // Both remainders are positive here, because isCurrent without isInValid arises
                // only when both values are below the keep thresholds.
                roomNightDesc = (mVipCards.get(index).keepNightNum - mUserBaseInfoBean.levelNightNum) + "房晚";
                growDesc = (mVipCards.get(index).keepIntegral - mUserBaseInfoBean.levelIntegral) + "成长值";
                desc = null;
            }
        } else {
            // Upgrade case: remaining amounts are the cumulative targets minus the user's current
            // counts.
            roomNightDesc = (getRoomNightsInLevel(currentLevel, index) - mUserBaseInfoBean.levelNightNum) + "房晚";
            growDesc = (getGrowNumInLevel(currentLevel, index) - mUserBaseInfoBean.levelIntegral) + "成长值";
            desc = null;
        }
        // Mirrors the branch above: desc is set only when isInValid is true, and otherwise both
        // amount strings are set.
        if (isInValid) {
            vipLevelDescTv.setText(desc);
        } else {
            // A keep prompt names this card; an upgrade prompt on the user's own card names the
            // next card; higher cards name themselves.
            String levelName = isCurrent
                    ? mVipCards.get(index).levelName
                    : (currentLevel == index + 1 ? mVipCards.get(index + 1).levelName : mVipCards.get(index).levelName);
            // The resource text takes the room-night part first and the growth part, followed by
            // keep or upgrade and the level name, second.
            String dis = mContext.getResources().getString(R.string.vip_grow_2_room_night_dis, roomNightDesc,
                    growDesc + (isCurrent ? "保级" : "升级") + levelName);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dis);
            //房晚数文字的起始索引
            int startIndex = 2;
            //房晚数文字的结束索引
            int endIndex = startIndex + roomNightDesc.length();
            // The bold ranges use fixed offsets, so they line up only when the formatted text has
            // two characters before the room-night part and three between it and the growth part.
            // Example: a three-character roomNightDesc bolds 2 to 5, and the growth bold starts at
            // 8.
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), endIndex + 3, endIndex + 3 + growDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            vipLevelDescTv.setText(spannableStringBuilder);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // data from setDataList reaches cards already on screen.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, which also keeps instantiateItem from being called before
        // data arrives.
        return mVipCards != null ? mVipCards.size() : 0;
    }

    public VipCardBean getVipCard(int position) {
        // Out-of-range positions and a missing list return null instead of throwing.
        if (mVipCards != null && position >= 0 && position < mVipCards.size()) {
            return mVipCards.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // before being returned.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_card, container, false);
        FrameLayout vipCardFl = rootView.findViewById(R.id.vip_card_fl);
        RelativeLayout uncompleteLevelRl = rootView.findViewById(R.id.uncomplete_level_rl);
        RelativeLayout completeLevelRl = rootView.findViewById(R.id.complete_level_rl);
        TextView vipLevelNameTv = rootView.findViewById(R.id.vip_level_name_tv);
        TextView vipLevelDescTv = rootView.findViewById(R.id.vip_level_desc_tv);
        ProgressBarView progressBarView = rootView.findViewById(R.id.progress_bar);
        TextView vipLevelStateTv = rootView.findViewById(R.id.vip_level_state_tv);
        ImageView vipLevelDiscountIv = rootView.findViewById(R.id.vip_level_discount_iv);
        TextView vipLevelSpeedTv = rootView.findViewById(R.id.vip_level_speed_tv);
        ImageView completeLeftIv = rootView.findViewById(R.id.complete_left_iv);
        ImageView completeRightIv = rootView.findViewById(R.id.complete_right_iv);
        TextView completeLevelTv = rootView.findViewById(R.id.complete_level_tv);
        TextView completeLevelDescTv = rootView.findViewById(R.id.complete_level_desc_tv);
        TextView vipExpireTv = rootView.findViewById(R.id.tv_vip_expire);
        TextView roomNightDescTv = rootView.findViewById(R.id.tv_room_night_desc);
        TextView roomNightNumTv = rootView.findViewById(R.id.tv_room_night_num);
        TextView roomNightDescGrowTv = rootView.findViewById(R.id.tv_room_night_desc_grow);
        TextView roomNightNumGrowTv = rootView.findViewById(R.id.tv_room_night_num_grow);
        ProgressBarView progressBarGrow = rootView.findViewById(R.id.progress_bar_grow);

        // 1-based position of the user's card, so the user's own card sits at position
        // currentLevel - 1.
        int currentLevel = getCurrentLevelPosition();
        VipCardBean item = mVipCards.get(position);

        // Levels 1 to 4 choose their own style and any other level falls back to style 0.
        int colorIndex = getStyleIndexByLevel(item.level);
        vipCardFl.setBackgroundResource(mCardBgList.get(colorIndex));

        // Cards strictly below the user's card count as completed and hide the progress layout.
        if (currentLevel - 1 > position) { // 已完成等级区间
            uncompleteLevelRl.setVisibility(View.GONE);
            completeLevelRl.setVisibility(View.VISIBLE);
            completeLevelTv.setText(mContext.getResources()
                    .getString(R.string.member_center_level_name, mVipCards.get(position).levelName));
            // colorIndex can be 4 while these lists end at index 3; min clamps it, so a level-4
            // card reuses the index-3 assets.
            int leftPicIndex = Math.min(colorIndex, mCompleteLeftPicList.size() - 1);
            int rightPicIndex = Math.min(colorIndex, mCompleteRightPicList.size() - 1);
            int fontColorIndex = Math.min(colorIndex, mCompleteFontColorList.size() - 1);
            setCompleteLevelState(completeLeftIv, completeRightIv, completeLevelTv, completeLevelDescTv,
                    mCompleteLeftPicList.get(leftPicIndex), mCompleteRightPicList.get(rightPicIndex), mCompleteFontColorList.get(fontColorIndex));
        } else { // 未完成等级区间
            // A positive indate means a limited term: the user's own card shows the actual expiry
            // date, higher cards show the term in months, and zero or less is shown as permanent.
            if (item.indate > 0) {
                if ((currentLevel - 1) == position ) {
                    vipExpireTv.setText(String.format("有效期至%s", TimeUtils.millis2StringYMROther(mUserBaseInfoBean.levelIndate)));
                } else {
                    vipExpireTv.setText(item.indate + "个月有效期");
                }
            } else {
                vipExpireTv.setText("永久有效");
            }
            vipLevelNameTv.setText(mContext.getResources()
                    .getString(R.string.member_center_level_name, mVipCards.get(position).levelName));
            // Must follow the name text but its outcome does not depend on it; it reads the same
            // isLevelState result computed again below.
            setGrow2RoomNightDesc(currentLevel, position, vipLevelDescTv);
            // Only the user's own card gets the current-level tip.
            vipLevelStateTv.setText(currentLevel == position + 1
                    ? mContext.getResources().getString(R.string.vip_current_level_tip)
                    : mContext.getResources().getString(R.string.vip_un_current_level_tip));

            // levelState[0] is true only on the user's own card, when keeping is needed or was
            // achieved early.
            boolean[] levelState = isLevelState(currentLevel, position);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vipLevelDiscountIv.getLayoutParams();
            // Below the last card the speed-up entry is shown and the discount badge sits 19dp
            // from the top; on the last card the entry is hidden and the badge drops to 50dp.
            if (currentLevel != getCount()) {
                vipLevelSpeedTv.setVisibility(View.VISIBLE);
                layoutParams.topMargin = UIsUtils.dipToPx(19);
                // Keep case: both bars run from 0 to the keep thresholds of this card.
                if (levelState[0]) { // 达到当前等级，但需要保级时
                    progressBarGrow.updateProgress(0, item.keepIntegral, mUserBaseInfoBean.levelIntegral);
                    roomNightNumGrowTv.setText(mContext.getResources()
                            .getString(R.string.vip_protect_level, item.keepIntegral, CommonUtils.getLevelString(item.level)));
                    progressBarView.updateProgress(0, item.keepNightNum, mUserBaseInfoBean.levelNightNum);
                    roomNightNumTv.setText(mContext.getResources()
                            .getString(R.string.vip_protect_level, item.keepNightNum, CommonUtils.getLevelString(item.level)));
                } else {
                    // On the user's own card the upgrade text names the next level; higher cards
                    // use the level string for their own level.
                    String levelName = item.level == mUserBaseInfoBean.level
                            ? getNextLevelName(position)
                            : CommonUtils.getLevelString(item.level);

                    // Cumulative targets from the two sum helpers set each bar's maximum, with the
                    // user's current totals as progress.
                    int typeCrateNum = getGrowNumInLevel(currentLevel, position);
                    progressBarGrow.updateProgress(0, typeCrateNum, mUserBaseInfoBean.levelIntegral);
                    roomNightNumGrowTv.setText(mContext.getResources()
                            .getString(R.string.vip_upgrade_level, typeCrateNum, levelName));

                    int typeRoomNightNum = getRoomNightsInLevel(currentLevel, position);
                    progressBarView.updateProgress(0, typeRoomNightNum, mUserBaseInfoBean.levelNightNum);
                    roomNightNumTv.setText(mContext.getResources()
                            .getString(R.string.vip_upgrade_level, typeRoomNightNum, levelName));
                }
            } else {
                // INVISIBLE rather than GONE keeps the entry's space in the layout.
                vipLevelSpeedTv.setVisibility(View.INVISIBLE);
                layoutParams.topMargin = UIsUtils.dipToPx(50);

                // On the last card both bars always show keep thresholds, whatever isLevelState
                // returned.
                progressBarGrow.updateProgress(0, item.keepIntegral, mUserBaseInfoBean.levelIntegral);
                roomNightNumGrowTv.setText(mContext.getResources()
                        .getString(R.string.vip_protect_level, item.keepIntegral, CommonUtils.getLevelString(item.level)));
                progressBarView.updateProgress(0, item.keepNightNum, mUserBaseInfoBean.levelNightNum);
                roomNightNumTv.setText(mContext.getResources()
                        .getString(R.string.vip_protect_level, item.keepNightNum, CommonUtils.getLevelString(item.level)));
            }

            // The margin was changed on the existing params object; setting it back applies it to
            // the badge.
            vipLevelDiscountIv.setLayoutParams(layoutParams);
            setCardColor(colorIndex, vipLevelNameTv, vipLevelDescTv, progressBarView, vipLevelStateTv, vipLevelDiscountIv,
                    vipLevelSpeedTv, vipExpireTv, roomNightDescTv, roomNightNumTv, roomNightDescGrowTv, roomNightNumGrowTv,
                    progressBarGrow);

            // Called after both updateColor and updateProgress have run on each bar.
            progressBarView.update();
            progressBarGrow.update();

            // The listener is read at click time, so one set after the page was built still
            // receives clicks; position is the card's page index.
            vipLevelSpeedTv.setOnClickListener(v -> {
                if (mVipCardEventClickListener != null) {
                    mVipCardEventClickListener.onAddSpeed(position);
                }
            });
            vipLevelDescTv.setOnClickListener(v -> {
                if (mVipCardEventClickListener != null) {
                    mVipCardEventClickListener.onLevelDesc();
                }
            });
        }

        // The adapter adds the page itself and returns the same view as the page key used by
        // isViewFromObject and destroyItem.
        container.addView(rootView);

        return rootView;
    }

    /**
     * 获取颜色索引
     */
    private int getStyleIndexByLevel(int level) {
        // Maps levels 1 to 4 to themselves and everything else to 0, keeping indexes within the
        // five-entry style lists.
        switch (level) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Adds one to the 0-based card index; a user level missing from the list yields 1.
     */
    private int getCurrentLevelPosition() {
        int position = findVipIndexByLevel(mUserBaseInfoBean.level);
        return position + 1;
    }

    /**
     * Only stores the references; the caller must call notifyDataSetChanged for visible pages to
     * rebuild.
     */
    public void setDataList(List<VipCardBean> vipCardBeans, UserBaseInfoBean userBaseInfoBean) {
        mVipCards = vipCardBeans;
        mUserBaseInfoBean = userBaseInfoBean;
    }

    /**
     * Affects only pages built afterwards, through the 365-day check in isLevelState.
     */
    public void setServerTime(long serverTime) {
        mServerTime = serverTime;
    }

    /**
     * Passing null turns click forwarding off.
     */
    public void setVipCardEventClickListener(VipCardEventClickListener vipCardEventClickListener) {
        mVipCardEventClickListener = vipCardEventClickListener;
    }

    /**
     * onAddSpeed receives the page index of the tapped card; onLevelDesc fires when a card's
     * description line is tapped.
     */
    public interface VipCardEventClickListener {

        void onAddSpeed(int position);

        void onLevelDesc();
    }
}
