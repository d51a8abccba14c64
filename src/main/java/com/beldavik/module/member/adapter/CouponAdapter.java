/*
 * Shows a user's coupons. Marker values in reducedPrice let a single model stand for an
 * empty-state row or a network-error row instead of a coupon card. getItemViewLayoutId and convert
 * test the same two markers in the same order, so the layout and the binding always match. Real
 * coupons are drawn by CouponView with couponType and the position. The error row's retry button
 * goes through onClick, which checks connectivity before asking the listener to reload.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.member.widget.CouponView;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class CouponAdapter extends SuperBaseAdapter<CouponModel> implements View.OnClickListener {
    IReloadDataListener reloadListener;
    int couponType;
    /**
     * reducedPrice markers. A model that carries one of them describes a list state rather than a
     * coupon; for NETWORK_ERROR, reason holds the message to show.
     */
    public static final int EMPTY_DATA = -111;
    public static final int NETWORK_ERROR = -222;
    private CouponView.OnUserCoupon mOnUserCoupon;

    public CouponAdapter(Context context, List<CouponModel> list, IReloadDataListener reload, int couponType) {
        super(context, list);
        this.reloadListener = reload;
        this.couponType = couponType;
    }

    /**
     * Also sets the coupon-use callback. The other constructor leaves it null, and that null is
     * passed on to every CouponView.
     */
    public CouponAdapter(Context context, List<CouponModel> list, IReloadDataListener reload, int couponType , CouponView.OnUserCoupon onUserCoupon) {
        super(context, list);
        this.reloadListener = reload;
        this.couponType = couponType;
        this.mOnUserCoupon = onUserCoupon;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, CouponModel couponModel) {
        if (couponModel.reducedPrice == EMPTY_DATA) {
            return R.layout.item_coupon_empty;
        }
        if (couponModel.reducedPrice == NETWORK_ERROR) {
            return R.layout.item_coupon_no_net;
        }
        return R.layout.item_coupon;
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponModel couponModel, int position) {
        // The empty-state layout needs no binding.
        if (couponModel.reducedPrice == EMPTY_DATA) {
            return;
        }
        if (couponModel.reducedPrice == NETWORK_ERROR) {
            // The adapter itself handles the retry click, in onClick.
            holder.getView(R.id.tv_no_net).setOnClickListener(this);
            ImageView imageView = (ImageView) holder.getView(R.id.net_error_iv);
            TextView errorTip = (TextView) holder.getView(R.id.net_error_tip_tv);
            errorTip.setText(couponModel.reason);
            // The reason text is compared with one exact message. That message gets img_net_error;
            // every other reason, including null, gets img_server_error.
            if ("服务器开小差啦，客官您稍等再试哈~".equals(couponModel.reason)) {
                imageView.setImageResource(R.drawable.img_net_error);
            } else {
                imageView.setImageResource(R.drawable.img_server_error);
            }
            return;
        }
        CouponView couponView = (CouponView) holder.getView(R.id.root_coupon);
        couponView.setMyData(couponModel, couponType , position);
        couponView.setOnUserCoupon(mOnUserCoupon);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_no_net) {
            // When offline, a toast is shown and no reload happens. A reload is requested only
            // when connected and a listener is set.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("您的网络断开啦，快去系统设置调整下吧~");
                return;
            }
            if (reloadListener != null) {
                reloadListener.reloadData();
            }
        }
    }

    public interface IReloadDataListener {
        void reloadData();
    }

}
