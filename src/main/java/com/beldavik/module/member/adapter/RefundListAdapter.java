/*
 * Shows refund records in a list, one row per record from a single layout. Each row holds the
 * product, quantity, refund amount, travel and refund dates, and a status label. Row taps go to an
 * optional listener set through setOnItemClickListener. That listener is read only when a tap
 * happens, so it can be set or replaced at any time, before or after binding.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;

import com.beldavik.R;
import com.beldavik.model.RefundListBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.text.SimpleDateFormat;

/**
 * 类描述：退款列表
 */

public class RefundListAdapter extends SuperBaseAdapter<RefundListBean> {

    private Context mContext;

    public RefundListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, RefundListBean data, final int position) {
        holder.setText(R.id.tv_order_title, data.productName);
        // num and productUnitName are joined with no separator between them, so a quantity of 2
        // shows as "2" followed directly by the unit name.
        holder.setText(R.id.num_tv, data.num + data.productUnitName);
        // Dividing by 100.0 forces floating-point division even if refundMoney is an integer type,
        // so a stored 12345 is passed on as 123.45 rather than 123.
        holder.setText(R.id.refundprice_tv, "¥ " + CommonUtils.doubleToString(data.refundMoney / 100.0, "0.00"));
        // The travel date is formatted as year.month.day in the record's own timeZone, while the
        // refund date below goes through a different helper that is given no time zone.
        holder.setText(R.id.traveldate_tv, TimeUtils.millis2String(data.travelDate, new SimpleDateFormat("yyyy.MM.dd"), data.timeZone));
        holder.setText(R.id.refunddate_tv, TimeUtils.millis2StringYMROther(data.refundDate));
        holder.setText(R.id.name_tv, data.goodName);
        // Codes 1 and 2 map to the same label, and 3, 4 and 5 each get their own. Any other value,
        // including 0 or a negative code, falls through to the last label.
        int status = data.status;
        if (status == 1) {
            holder.setText(R.id.status_tv, "审核中");
        } else if (status == 2) {
            holder.setText(R.id.status_tv, "审核中");
        }else if (status == 3) {
            holder.setText(R.id.status_tv, "已确认");
        } else if (status == 4) {
            holder.setText(R.id.status_tv, "已拒绝");
        } else if (status == 5) {
            holder.setText(R.id.status_tv, "已完成");
        } else {
            holder.setText(R.id.status_tv, "异常");
        }
        // position is captured when the row is bound, so a tap reports the index the row had at
        // its last bind.
        holder.getView(R.id.refund_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int i, RefundListBean data) {
        return R.layout.item_refund_record;
    }

    /**
     * Optional. While it is null, taps on a row do nothing.
     */
    private RefundListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(RefundListAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
