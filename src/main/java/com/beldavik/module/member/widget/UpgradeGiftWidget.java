/*
 * Shows a horizontal strip of upgrade gifts and turns a tap on one into either a jump to the
 * coupon page or a claim request. The layout is inflated and the adapter attached during
 * construction, so the widget is ready before setGiftData supplies items and the server time.
 * Claiming is handed to an OnUpgradeGiftOptClickListener with the item's position, and updateGift
 * is the matching call that marks that position as received and redraws it.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.module.member.activity.MyCouponActivity;
import com.beldavik.module.member.adapter.VipGiftAdapter;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.List;

public class UpgradeGiftWidget extends FrameLayout {

    private RecyclerView mUpgradeGiftRv;
    private VipGiftAdapter mVipGiftAdapter;

    private OnUpgradeGiftOptClickListener mOnUpgradeGiftOptClickListener;

    public UpgradeGiftWidget(@NonNull Context context) {
        this(context, null);
    }

    public UpgradeGiftWidget(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public UpgradeGiftWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // attachToRoot true makes the inflated views children of this FrameLayout, which is what
        // lets findViewById on this widget find the list next.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_vip_upgrade_gift, this, true);

        mUpgradeGiftRv = findViewById(R.id.rv_upgrade_gift);

        mVipGiftAdapter = new VipGiftAdapter();

        mVipGiftAdapter.setVipGiftClickListener((upgradeGiftBean, position) -> {

            // receiveStatus 1 opens the coupon list; any other value asks the listener to claim,
            // passing the adapter position and the id converted to a string. Without a listener, a
            // claim tap is only tracked.
            if (upgradeGiftBean.receiveStatus == 1) { //已领取,跳转查看

                SensorsUtils.appClick("会员中心", "查看升级礼包");

                MyCouponActivity.startActivity(getContext());

            } else { //领取礼包

                if (mOnUpgradeGiftOptClickListener != null) {
                    mOnUpgradeGiftOptClickListener.onClickReceiveGift(position, String.valueOf(upgradeGiftBean.id));
                }

                SensorsUtils.appClick("会员中心", "领取升级礼包");

            }

        });

        mUpgradeGiftRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mUpgradeGiftRv.setAdapter(mVipGiftAdapter);

    }

    /**
     * 设置数据
     */
    public void setGiftData(List<VipCardBean.UpgradeGiftBean> upgradeGiftBeans, long serverTime) {

        // A null or empty list hides the whole widget instead of showing an empty strip.
        if (upgradeGiftBeans == null || upgradeGiftBeans.size() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mVipGiftAdapter.setServerTime(serverTime);
            mVipGiftAdapter.setDataList(upgradeGiftBeans);
        }

    }

    public void setOnUpgradeGiftOptClickListener(OnUpgradeGiftOptClickListener listener) {

        this.mOnUpgradeGiftOptClickListener = listener;

    }

    /**
     * 更新升级礼包
     */
    public void updateGift(int position) {

        List<VipCardBean.UpgradeGiftBean> dataList = mVipGiftAdapter.getDataList();

        // position must index the adapter's current list or get throws; the item is changed in
        // place and only that row is redrawn.
        VipCardBean.UpgradeGiftBean upgradeGiftBean = dataList.get(position);

        upgradeGiftBean.receiveStatus = 1;

        mVipGiftAdapter.notifyItemChanged(position);
    }


    /**
     * 升级礼包操作点击监听
     */
    public interface OnUpgradeGiftOptClickListener {

        //点击领取礼包
        void onClickReceiveGift(int position, String id);

    }


}
