/*
 * A single-choice list of check-out awards in which the first award is preselected on the first
 * data load. Each row computes its reward from mRealMoney × ratio / 100, capped by the award's
 * limit when that limit is nonzero. Award id 1 is shown as a whole number rounded up, and other
 * ids are divided by 100 before formatting. Tapping a row selects it, and setCurrentMoney
 * recomputes every row.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import java.util.List;

public class FillAwardAdapter extends BaseRecyclerAdapter<RoomOrderResultBean.CheckOutAward> {

    /**
     * -1 means no award has been chosen yet; only the first setDataList replaces it.
     */
    private int mSelectAwardId = -1;
    /**
     * Base amount for the reward math, set by setCurrentMoney, which rebinds all rows.
     */
    private long mRealMoney;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public int getSelectAwardId() {
        return mSelectAwardId;
    }

    public void setCurrentMoney(long realMoney) {
        mRealMoney = realMoney;
        notifyDataSetChanged();
    }

    @Override
    public void setDataList(List<RoomOrderResultBean.CheckOutAward> models) {
        // The list must be non-empty on the first call; later calls keep the current id even if
        // the new list lacks it.
        if (mSelectAwardId == -1) {
            mSelectAwardId = models.get(0).getAwardId();
        }
        super.setDataList(models);
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup group, int position) {
        CommonHolder holder = new AwardHolder(group.getContext(), group);
        return holder;
    }

    class AwardHolder extends CommonHolder<RoomOrderResultBean.CheckOutAward> {

        public RelativeLayout mAwardRl;
        public TextView mNameTv;
        public TextView mDescTv;
        public ImageView mCheckIv;

        AwardHolder(Context context, ViewGroup viewGroup) {
            super(context, viewGroup, R.layout.item_award_layout);
        }

        @Override
        public void findViews(View view) {
            mAwardRl = view.findViewById(R.id.award_rl);
            mNameTv = view.findViewById(R.id.name_tv);
            mDescTv = view.findViewById(R.id.desc_tv);
            mCheckIv = view.findViewById(R.id.check_iv);
        }

        @Override
        public void bindData(RoomOrderResultBean.CheckOutAward checkOutAward) {
            if (mSelectAwardId == checkOutAward.getAwardId()) {
                mCheckIv.setBackgroundResource(R.drawable.ic_chose);
                mAwardRl.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_fffae0_corner_4));
            } else {
                mCheckIv.setBackgroundResource(R.drawable.ic_chose_disable);
                mAwardRl.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_f3f3f3_corner_4));
            }
            mNameTv.setText(checkOutAward.getContent());
            double realAward;
            if (checkOutAward.getLimit() == 0) {
                // A limit of 0 means no cap; with mRealMoney 20000 and ratio 5, the reward is
                // 20000 × 5 / 100 = 1000.
                realAward = mRealMoney * checkOutAward.getRatio() / 100D;
            } else {
                // With limit 600 the same case yields min(600, 1000) = 600.
                realAward = Math.min(checkOutAward.getLimit(), (mRealMoney * checkOutAward.getRatio() / 100D));
            }
            if (checkOutAward.getAwardId() == 1) {
                // For award id 1, 1000.4 is rounded up to 1001 and shown with the 分 suffix; other
                // ids pass realAward / 100 (600 → 6.0) to doubleToString with the 元 suffix.
                mDescTv.setText((int)Math.ceil(realAward) + "分");
            } else {
                mDescTv.setText(CommonUtils.doubleToString(realAward / 100D) + "元");
            }
            mAwardRl.setOnClickListener(view -> {
                mSelectAwardId = checkOutAward.getAwardId();
                // Rebinding every row is what clears the old check mark.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }
}
