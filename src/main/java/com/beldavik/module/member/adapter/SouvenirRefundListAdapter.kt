/*
 * Binds souvenir refund records to rows. Each row shows the product name, the quantity, the refund
 * amount in yuan, the creation date and a text label for the numeric status. The adapter only
 * supplies the layout id and this per-row binding.
 */
package com.beldavik.module.member.adapter

import android.content.Context

import com.beldavik.R
import com.beldavik.model.travel.RefundSouvenirListBean
import com.beldavik.util.CommonUtils
import com.beldavik.util.TimeUtils
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter

class SouvenirRefundListAdapter(private val context: Context) : SuperBaseAdapter<RefundSouvenirListBean>(context) {
    override fun getItemViewLayoutId(position: Int, item: RefundSouvenirListBean): Int {
        return R.layout.item_souvenir_refund_record
    }

    override fun convert(holder: BaseViewHolder, item: RefundSouvenirListBean,position: Int) {
        holder.setText(R.id.tv_order_title, item.productName)
        holder.setText(R.id.num_tv, item.num.toString())
        // refundAmount is in hundredths. It is divided by 100.0 and formatted with "0.00", so
        // 12345 becomes "¥ 123.45".
        holder.setText(R.id.refundprice_tv, "¥ " + CommonUtils.doubleToString(item.refundAmount / 100.0, "0.00"))
        holder.setText(R.id.refunddate_tv, TimeUtils.millis2StringYMROther(item.createTime))
        // Only codes 1 to 5 have their own labels. Any other value, including 0 or a negative
        // number, shows "异常".
        when (item.status) {
            1 -> holder.setText(R.id.status_tv, "审核中")
            2 -> holder.setText(R.id.status_tv,"已确认");
            3 -> holder.setText(R.id.status_tv, "审核通过")
            4 -> holder.setText(R.id.status_tv, "审核拒绝")
            5 -> holder.setText(R.id.status_tv, "退款完成")
            else -> holder.setText(R.id.status_tv, "异常")
        }
    }



}
