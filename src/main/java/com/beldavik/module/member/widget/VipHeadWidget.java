/*
 * Shows the member header: a ViewPager of VIP level cards, a round spinner that turns as the pager
 * scrolls, the icon of the nearest card, and the user's avatar and counts. setVipHeadData must be
 * called with a non-empty card list and a non-null user; it builds a new VipCardAdapter, picks the
 * starting card and fills the spinner. During scrolling, the pixel change becomes a rotation and
 * the level icon follows the nearest card. When a drag settles on a different card, an analytics
 * click and a VipRightsUpdateEvent carrying the new index are posted. Taps on the info rows and
 * card buttons go to OnVipHeadOptListener.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.event.VipRightsUpdateEvent;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.module.member.adapter.VipCardAdapter;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.BadgeCircleImageView;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipHeadWidget extends FrameLayout {

    /**
     * Width assumed for one pager page: the screen width minus 40dp.
     */
    private int mCardWidth;
    /**
     * Rotation per pixel of scroll, so a full card width adds up to 9 in rotateButtons. With a
     * 960px card, a 480px drag rotates by 4.5.
     */
    private float mWidthOfPerAngle;

    private ViewPager mVipVp;

    private ImageView mCurrentVipLevelIv;
    // 开始拖动时所在的页面位置
    private int mCurrentPosition;
    // 上次滑动距离
    private int mLastPixels;

    private RoundSpinView mRoundSpinView;

    private BadgeCircleImageView mUserIconIv;
    private TextView mGrowNumTv;
    private TextView mRoomNightNumTv;

    private VipCardAdapter mVipCardAdapter;

    private OnVipHeadOptListener mOnVipHeadOptListener;

    public VipHeadWidget(@NonNull Context context) {
        this(context, null);
    }

    public VipHeadWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipHeadWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_vip_head, this, true);

        mRoundSpinView = findViewById(R.id.rsv_view);
        mUserIconIv = findViewById(R.id.user_icon_iv);
        mGrowNumTv = findViewById(R.id.grow_num_tv);
        mRoomNightNumTv = findViewById(R.id.roomnight_num_tv);
        mVipVp = findViewById(R.id.vip_card_vp);
        mCurrentVipLevelIv = findViewById(R.id.vip_current_level_iv);

        mVipVp.setPageMargin(SizeUtils.dp2px(8));

        mCardWidth = UIsUtils.getScreenWidth() - UIsUtils.dipToPx(40);
        mWidthOfPerAngle = 9f / mCardWidth;


        // The remain_level_ll row calls onClickGrowDetail and the grow_info_ll row calls
        // onCLickRemainLevel. Both taps are tracked even with no listener.
        findViewById(R.id.remain_level_ll).setOnClickListener(v -> {
            if (null != mOnVipHeadOptListener) {
                mOnVipHeadOptListener.onClickGrowDetail();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //查看成长值
        findViewById(R.id.grow_info_ll).setOnClickListener(v -> {
            if (null != mOnVipHeadOptListener) {
                mOnVipHeadOptListener.onCLickRemainLevel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVipVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // 当前元素距离的距离
                int pixels = mCardWidth * position + positionOffsetPixels;
                // 滑动的距离
                int dis = pixels - mLastPixels;
                // Keeping the running total means each callback rotates only by the change since
                // the last one, so a negative dis turns the spinner back. mLastPixels starts at 0,
                // so the first callback measures from the first card.
                mLastPixels = pixels;

                // 滑动的角度
                double angle = dis * mWidthOfPerAngle;
                mRoundSpinView.rotateButtons(angle);

                // 当前ViewPager所处的位置，滑动到一半的时候认为完成滑动
                if (positionOffset >= 0.5f) {
                    // Rounds to the nearest card: at position 1 with offset 0.6 the icon shown is
                    // for card 2, while at offset 0.4 it stays on card 1.
                    position += 1;
                }

                // The bounds check stops the rounded-up position from running past the last card.
                // With no adapter yet, the icon is left unchanged.
                if (mVipCardAdapter != null && position >= 0 && position < mVipCardAdapter.getCount()) {
                    VipCardBean vipCardBean = mVipCardAdapter.getVipCard(position);
                    if (vipCardBean != null) {
                        mCurrentVipLevelIv.setImageResource(getVipLevelIconByLevel(vipCardBean.level));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // mCurrentPosition records the card shown when a drag starts. At idle the event is
                // posted only if the settled card differs, so a drag that snaps back posts
                // nothing.
                if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                    //拖动
                    mCurrentPosition = mVipVp.getCurrentItem();
                } else if (ViewPager.SCROLL_STATE_IDLE == state) {
                    //空闲
                    if (mCurrentPosition != mVipVp.getCurrentItem()) {
                        SensorsUtils.appClick("会员中心","滑动查看其它等级");
                        EventBus.getDefault().post(new VipRightsUpdateEvent(mVipVp.getCurrentItem()));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * Returns the one-based index of the shown card, not the level field of its VipCardBean. The
     * two agree only if the cards are stored in level order starting at 1.
     */
    public int getCurrentLevel() {
        return mVipVp.getCurrentItem() + 1;
    }

    /**
     * @param vipData
     * @param userData
     * @param isLevelChange 等级改变
     */
    public void setVipHeadData(List<VipCardBean> vipData, UserBaseInfoBean userData, boolean isLevelChange, long serverTime) {
        // 根据level适配vip
        int level = findVipIndexByLevel(vipData, userData.level);

        //当等级变化时,viewpage选中当前等级卡片; 不变化时需要记录滑动到的值,等级变化后可以指定
        int pos;
        // With isLevelChange the pager jumps to the user's own card. Otherwise it keeps the card
        // shown now, falling back to the user's card only if that index is outside the new list,
        // e.g. card 4 shown when the list shrinks to 3.
        if (isLevelChange) {
            pos = level;
        } else {
            pos = mVipVp.getCurrentItem();
            if (pos < 0 || pos >= vipData.size()) {
                pos = level;
            }
        }

        // A new adapter is built on every call, replacing the old one along with its click
        // forwarding. The card button taps reach OnVipHeadOptListener through it.
        mVipCardAdapter = new VipCardAdapter(getContext());
        mVipCardAdapter.setVipCardEventClickListener(new VipCardAdapter.VipCardEventClickListener() {
            @Override
            public void onAddSpeed(int id) {
                if (null != mOnVipHeadOptListener) {
                    mOnVipHeadOptListener.onAddSpeed(id);
                }
            }

            @Override
            public void onLevelDesc() {
                if (null != mOnVipHeadOptListener) {
                    mOnVipHeadOptListener.onLevelGradeDesc();
                }
            }
        });
        // 填充数据源
        mVipCardAdapter.setServerTime(serverTime);
        mVipCardAdapter.setDataList(vipData,userData);
        mRoundSpinView.setLevelNames(vipData);
        // The adapter is filled before it is attached, and setCurrentItem comes after, so pos is
        // applied against the new card count.
        mVipVp.setAdapter(mVipCardAdapter);
        // Keeps up to three pages alive on each side of the current one.
        mVipVp.setOffscreenPageLimit(3);
        mVipVp.setCurrentItem(pos);
        // 设置所选卡片的等级图标
        mCurrentVipLevelIv.setImageResource(getVipLevelIconByLevel(vipData.get(pos).level));

        // Receives the index found by findVipIndexByLevel, not the raw level value.
        mRoundSpinView.setMemberLevel(level);

        setBaseInfo(userData);
    }

    /**
     * Maps a level to an icon shifted by one: level 1 gives ic_vip_level_2, up to level 4 giving
     * ic_vip_level_5. Any other value, including 0 and anything above 4, gives ic_vip_level_1.
     */
    private int getVipLevelIconByLevel(int curLevel) {
        switch (curLevel) {
            case 1:
                return R.drawable.ic_vip_level_2;
            case 2:
                return R.drawable.ic_vip_level_3;
            case 3:
                return R.drawable.ic_vip_level_4;
            case 4:
                return R.drawable.ic_vip_level_5;
        }
        return R.drawable.ic_vip_level_1;
    }

    /**
     * Returns the index of the first card whose level equals the user's, so duplicates resolve to
     * the earliest. A null or empty list, or no match, gives 0.
     */
    private int findVipIndexByLevel(List<VipCardBean> vipData, int level) {
        if (vipData == null || vipData.isEmpty()) {
            return 0;
        }

        for (int i = 0; i < vipData.size(); i++) {
            if (vipData.get(i).level == level) {
                return i;
            }
        }
        return 0;
    }

    private void setBaseInfo(UserBaseInfoBean userData) {
        // The ids are named the other way round: roomnight_num_tv sits in the 成长值 row
        // (remain_level_ll, which opens the 成长值 detail) and grow_num_tv in the 房晚 row.
        mRoomNightNumTv.setText(String.valueOf(userData.levelIntegral));
        mGrowNumTv.setText(String.valueOf(userData.levelNightNum));
        // The avatar loads through LyGlideUtils, with ic_user_default as the fallback resource.
        LyGlideUtils.loadUrl(userData.avatar, mUserIconIv, R.drawable.ic_user_default);
    }

    public void setOnVipHeadOptListener(OnVipHeadOptListener onVipHeadOptListener) {
        this.mOnVipHeadOptListener = onVipHeadOptListener;
    }

    /**
     * Each method matches one tap source: the two info rows, and the adapter's speed-up and
     * level-description buttons. onAddSpeed passes on the id the adapter supplies.
     */
    public interface OnVipHeadOptListener {
        public void onClickGrowDetail();

        public void onAddSpeed(int mLevel);

        public void onCLickRemainLevel();

        public void onLevelGradeDesc();
    }
}
