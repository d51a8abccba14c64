/*
 * Binds a wallet history list that mixes year header rows and transaction rows.
 * getItemViewLayoutId picks the layout for each row from isYear, and convert fills it in.
 * Transaction rows show the time, description, goods name and a signed yuan amount. changeValue is
 * read in hundredths. Connector lines and marker images change at the edges of each year group so
 * that the rows read as a timeline.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.member.WalletBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.text.SimpleDateFormat;

public class WalletDetailAdapter extends SuperBaseAdapter<WalletBean> {
    public WalletDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, WalletBean bean, int position) {
        if (bean.isYear) {
            holder.setText(R.id.member_grow_year_tv, bean.getYearStr());
            // Header rows get a larger text size of 22 than the layout default.
            holder.setTextSize(R.id.member_grow_year_tv, 22);
        } else {
            // createTime is read as epoch milliseconds. A new formatter is built on every bind.
            holder.setText(R.id.info_date_tv, TimeUtils.millis2String(bean.createTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            holder.setText(R.id.info_title_tv, bean.behaviorDesc);
            holder.setText(R.id.sub_title_tv, bean.goodsName);
            // The amount's sign is dropped here and added back below. For example, changeValue
            // -1234 gives 12.34 formatted with "0.00", then shown as "-¥12.34".
            String temp = CommonUtils.doubleDownToString(Math.abs(((double) bean.changeValue) / 100), "0.00");
            // Zero counts as income, so it shows "+¥0.00" in the first-level colour.
            if (bean.changeValue< 0) {
                holder.setText(R.id.info_content_tv, "-¥" + temp);
                holder.setTextColor(R.id.info_content_tv, ContextCompat.getColor(mContext, R.color.black_level_three));
            } else {
                holder.setText(R.id.info_content_tv, "+¥" + temp);
                holder.setTextColor(R.id.info_content_tv, ContextCompat.getColor(mContext, R.color.black_level_one));
            }
            // Both connectors are reset to visible first, because holders are reused. The branches
            // below then hide only what each position needs.
            holder.setVisible(R.id.up_line_ll, true);
            holder.setVisible(R.id.down_line_ll, true);

            // This needs position to be at least 1, so the data must begin with a year header. The
            // first row of a group loses its upper connector and gets the shadow and large marker.
            if (getItem(position - 1).isYear) {
                holder.setVisible(R.id.up_line_ll, false);
                holder.setVisible(R.id.shadow_iv, true);
                holder.setImageResource(R.id.mark_iv, R.drawable.ic_yellow_big_point);
            } else if ((position + 1 < mData.size()) && getItem(position + 1).isYear) {
                holder.setVisible(R.id.shadow_iv, false);
                holder.setVisible(R.id.down_line_ll, false);
                holder.setImageResource(R.id.mark_iv, R.drawable.shape_ffd675_small_point);
            } else{
                holder.setVisible(R.id.shadow_iv, false);
                holder.setImageResource(R.id.mark_iv, R.drawable.shape_ffd675_small_point);
            }
            // The final row of the whole list never shows a lower connector, whichever branch ran
            // above.
            if (position == mData.size() - 1){
                holder.setVisible(R.id.down_line_ll, false);
            }
        }
    }

    @Override
    protected int getItemViewLayoutId(int viewType, WalletBean entityData) {
        return entityData.isYear ? R.layout.item_member_grow_year : R.layout.item_wallet_content;
    }
}
