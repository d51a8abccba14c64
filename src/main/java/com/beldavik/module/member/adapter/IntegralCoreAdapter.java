/*
 * Supplies a list of points-history records, or a single offline placeholder row, to a
 * SimpleBaseAdapter from the superrecycleview library. All rows live in one mixed Object list:
 * setDatas replaces its contents, addDatas appends a further page, and setNoNet swaps in the
 * no_net marker string. getItemViewLayoutId chooses each row's layout from the item's type.
 * convert then fills in either the record's comment, time and score, or a retry tap that calls the
 * registered reload listener.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.member.IntegralCoreBean;
import com.beldavik.util.TimeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class IntegralCoreAdapter extends SimpleBaseAdapter {

    /**
     * Formats creation times to minute precision.
     */
    private DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Holds either IntegralCoreBean records or the NONET marker; setNoNet and setDatas each clear
     * it before adding.
     */
    private List<Object> datas = new ArrayList<>();

    /**
     * Optional; while it is null, tapping retry does nothing.
     */
    IReloadDataListener mReloadDataListener;

    private static String NONET = "no_net";



    public IntegralCoreAdapter(Context context) {
        super(context);
    }


    public void setNoNet() {
        // Clearing first makes the placeholder the only row.
        datas.clear();
        datas.add(NONET);
        notifyDataSetChanged();
    }

    public void setDatas(List<IntegralCoreBean> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, for loading later pages after setDatas.
     */
    public void addDatas(List<IntegralCoreBean> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        if (item instanceof IntegralCoreBean) {
            IntegralCoreBean bean = (IntegralCoreBean) item;
            TextView comment = (TextView) holder.getView(R.id.comment);
            TextView time = (TextView) holder.getView(R.id.time);
            TextView incScore = (TextView) holder.getView(R.id.inc_score);

            comment.setText(bean.comment);
            // createTime is read as milliseconds and formatted with FORMAT.
            time.setText(TimeUtils.millis2String(bean.createTime, FORMAT));
            // Adds a plus sign, so an incScore of 20 shows as +20.
            incScore.setText(String.format("+%s", bean.incScore));
        } else {
            // Any item that is not a record is treated as the placeholder, whose layout holds
            // tv_no_net.
            holder.getView(R.id.tv_no_net).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReloadDataListener != null) {
                        mReloadDataListener.reloadData();
                    }
                }
            });
        }
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        // Matched by value with equals; any other item gets the record layout.
        if (item instanceof String && NONET.equals(item)) {
            return R.layout.item_coupon_no_net;
        }
        return R.layout.item_integral_core;
    }

    @Override
    protected Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    protected int getContentItemCount() {
        return datas.size();
    }

    public void setmReloadDataListener(IReloadDataListener mReloadDataListener){
        this.mReloadDataListener=mReloadDataListener;
    }

    public interface IReloadDataListener {
        void reloadData();
    }
}
