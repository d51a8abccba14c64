/*
 * Shows a list of payment channels, each row with an icon, a name and a check box, and reports the
 * tapped channel to a listener. The selected channel is kept in index, which each bind compares
 * with the channel's icon resource id to choose the checked or unchecked drawable. Tapping a row
 * or its check box marks only that row as checked and passes its PayChanel to the listener. index
 * changes only through setIndex.
 */
package com.beldavik.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.pay.model.PayChanel;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class PayChanelsAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * Holds a drawable resource id, not a list position. The default 0 is never a valid Android
     * resource id, so no row starts checked.
     */
    private int index = 0;

    public PayChanelsAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        // Inflates rows with the parent's context rather than the stored application context.
        return new PayChanelsHolder(parent.getContext(), parent);
    }

    class PayChanelsHolder extends CommonHolder<PayChanel> {
        ImageView huzhu_pay_alipay_ic;
        TextView huzhu_pay_name_tv;
        CheckBox huzhu_pay_checked_ic;

        public PayChanelsHolder(Context context, ViewGroup viewGroup) {
            super(context, viewGroup, R.layout.item_huazhu_pay);
        }

        @Override
        public void findViews(View itemView) {
            huzhu_pay_alipay_ic = (ImageView) itemView.findViewById(R.id.huzhu_pay_alipay_ic);
            huzhu_pay_name_tv = (TextView) itemView.findViewById(R.id.huzhu_pay_name_tv);
            huzhu_pay_checked_ic = (CheckBox) itemView.findViewById(R.id.huzhu_pay_checked_ic);
        }

        @Override
        public void bindData(final PayChanel payChanel) {
            huzhu_pay_name_tv.setText(payChanel.name);
            huzhu_pay_alipay_ic.setImageResource(payChanel.resId);
            // Example: if setIndex was given the same resource id this channel uses for its icon,
            // this row shows icon_chose, and every other row shows icon_chose_disable.
            if (index == payChanel.resId) {
                huzhu_pay_checked_ic.setBackgroundResource(R.drawable.icon_chose);
            } else {
                huzhu_pay_checked_ic.setBackgroundResource(R.drawable.icon_chose_disable);
            }

            // Both listeners are replaced on every bind, so a recycled row reports the channel it
            // currently shows. A tap redraws only this row, and rows checked earlier keep their
            // drawable until they are bound again.
            huzhu_pay_checked_ic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    huzhu_pay_checked_ic.setBackgroundResource(R.drawable.icon_chose);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(payChanel);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    huzhu_pay_checked_ic.setBackgroundResource(R.drawable.icon_chose);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(payChanel);
                    }
                }
            });
        }
    }

    /**
     * May stay null, and both click handlers check for that before calling it.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PayChanel payChanel);
    }
}
