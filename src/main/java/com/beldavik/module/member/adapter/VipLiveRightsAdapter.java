/*
 * Renders life-privilege rights as cards with a fixed image size, a claim or view action, and an
 * optional coloured tag naming the level that can enjoy the right. Clicking a card searches the
 * item's templates for the member level set through setVipLevel. On a match it opens that
 * template's receiveUrl in WebMessageActivity; otherwise it shows a toast. It then reports a
 * Sensors click whose name depends on receiveStatus.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.member.VipLiveBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

/**
 * Image size is computed once per adapter instance. The width is half of (screen width minus
 * 24dp), minus another 24dp, and the height is width/4*3 with integer division. For example, a
 * 1080px screen at 3x density gives (1080-72)/2-72 = 432 wide and 432/4*3 = 324 high.
 */
public class VipLiveRightsAdapter extends BaseRecyclerAdapter<VipLiveBean.LifePrivilegeBean> {
    // 图片宽度
    private int mPicWidth = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(24)) / 2 - UIsUtils.dipToPx(24);
    // 图片高度
    private int mPicHeight = (mPicWidth / 4 * 3);
    // 会员等级
    private int mVipLevel;

    /**
     * Every view type gets the same holder and layout.
     */
    @Override
    public CommonHolder<VipLiveBean.LifePrivilegeBean> setViewHolder(ViewGroup parent, int viewType) {
        return new LiveRightsHolder(parent.getContext(), parent);
    }

    /**
     * Read only inside the click handler, so a new level applies to the next click without
     * rebinding.
     */
    public void setVipLevel(int vipLevel) {
        mVipLevel = vipLevel;
    }

    public class LiveRightsHolder extends CommonHolder<VipLiveBean.LifePrivilegeBean> {
        // 权益图标
        private ImageView mRightsIv;
        // 权益名称
        private TextView mLiveRightsNameTv;
        // 权益操作
        private TextView mLiveOptTv;
        // 权益所属
        private TextView mRightsBelongTv;
        // 容器
        private RelativeLayout mLiveContainerRl;

        public LiveRightsHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_vip_live_rights);
        }

        @Override
        public void findViews(View view) {
            mRightsIv = view.findViewById(R.id.iv_live_pic);
            mLiveRightsNameTv = view.findViewById(R.id.tv_live_name);
            mLiveOptTv = view.findViewById(R.id.tv_live_opt);
            mRightsBelongTv = view.findViewById(R.id.tv_rights_belong);
            mLiveContainerRl = view.findViewById(R.id.rl_live_container);
        }

        @Override
        public void bindData(VipLiveBean.LifePrivilegeBean data) {
            // Forces the precomputed size on the image view at each bind, so every card's image
            // has identical dimensions.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightsIv.getLayoutParams();
            layoutParams.width = mPicWidth;
            layoutParams.height = mPicHeight;
            mRightsIv.setLayoutParams(layoutParams);

            // Loads the icon with rounded corners at the same computed size, with a placeholder
            // drawable.
            LyGlideUtils.loadRoundCornerImage(data.icon, mRightsIv, R.drawable.ic_huazhu_live_rights_corner, 8, mPicWidth, mPicHeight);
            mLiveRightsNameTv.setText(data.rightsName);
            // 查看
            if ("2".equals(data.receiveStatus)) {
                // receiveStatus is compared as the string "2". Any other value, including null,
                // shows the free-claim text.
                mLiveOptTv.setText("查看");
            } else {
                mLiveOptTv.setText("免费领取");
            }
            // 权益所属等级
            if (TextUtils.isEmpty(data.canEnjoy) || data.level == 1) {
                // The level tag is hidden when canEnjoy is null or empty, or when level is 1.
                mRightsBelongTv.setVisibility(View.GONE);
            } else {
                mRightsBelongTv.setVisibility(View.VISIBLE);
                mRightsBelongTv.setText(data.canEnjoy);
                // Levels 2 to 5 each get their own tag background. Any other level leaves the
                // background unchanged by this bind.
                switch (data.level) {
                    case 2:
                        mRightsBelongTv.setBackgroundResource(R.drawable.shape_d8855c_d79371_8);
                        break;
                    case 3:
                        mRightsBelongTv.setBackgroundResource(R.drawable.shape_4da6ff_99ccff_8);
                        break;
                    case 4:
                        mRightsBelongTv.setBackgroundResource(R.drawable.shape_99734d_d9bc82_8);
                        break;
                    case 5:
                        mRightsBelongTv.setBackgroundResource(R.drawable.shape_9d74a6_c7a5cf_8);
                        break;
                    default:
                        break;
                }
            }
            mLiveContainerRl.setOnClickListener(v -> {
                if (CommonUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 若无当前会员等级对应的模版，弹出吐司，提示当前会员等级暂不能领取该权益
                int vipIndex = -1;
                // The loop does not break, so if several templates share the member level, the
                // last one wins. A null or empty template list leaves vipIndex at -1.
                if (data.templateValues != null && data.templateValues.size() > 0) {
                    for (int i = 0; i < data.templateValues.size(); i++) {
                        if (mVipLevel == data.templateValues.get(i).memberLevel) {
                            vipIndex = i;
                        }
                    }
                }
                if (vipIndex != -1) {
                    // Opens the matched template's receiveUrl with an empty title.
                    WebMessageActivity.startActivity(getContext(), data.templateValues.get(vipIndex).receiveUrl, "", false, true);
                } else {
                    // No template matches the current member level, so the user is told this level
                    // cannot claim the right yet.
                    ToastUtils.showShort("您当前的会员等级暂不能领取该权益");
                }

                // 神策
                if ("2".equals(data.receiveStatus)) {
                    // The event name follows receiveStatus and is sent whether or not the page was
                    // opened.
                    SensorsUtils.appClick("会员中心", "查看异业权益");
                } else {
                    SensorsUtils.appClick("会员中心", "领取异业权益");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
