/*
 * Lists payment channels as selectable rows and adds one "more channels" row, chosen by the item
 * id. Selection is kept in each bean's isChecked flag, together with mIndex, the position of the
 * checked row. A tap on either the row or its checkbox moves the check to that row, tells
 * OnItemClickListener and rebinds the list. The more row only calls onMoreClick.
 */
package com.beldavik.module.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.constant.IChannel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.util.LyGlideUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class PayCenterChanelsAdapter extends BaseRecyclerAdapter<PayChannelBean> {
    private static final int TYPE_PAY_TYPE_MORE = 0;
    private static final int TYPE_PAY_TYPE_ITEMS = 1;
    /**
     * -1 means no checked position is known. setIndex lets the caller seed this value when the
     * data already has a checked channel, so the next selection can clear that flag.
     */
    private int mIndex = -1;

    private OnItemClickListener onItemClickListener;

    public PayCenterChanelsAdapter(Context context) {
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the channel id: IChannel.showMorePayType gives the more
        // row, and every other id gives a normal channel row.
        int payId = getDataList().get(position).id;
        // the "more pay channels" entry
        if (payId == IChannel.showMorePayType) {
            return TYPE_PAY_TYPE_MORE;
        } else {
            return TYPE_PAY_TYPE_ITEMS;
        }
    }

    public PayCenterChanelsAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setOnItemClickListener(PayCenterChanelsAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int i) {
        if (i == TYPE_PAY_TYPE_MORE) {
            return new MorePayChannelsHolder(parent.getContext(), parent);
        } else {
            return new PayChannelsHolder(parent.getContext(), parent);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PayChannelBean bean);

        void onMoreClick();
    }

    class MorePayChannelsHolder extends CommonHolder<PayChannelBean> {

        TextView moreText;

        public MorePayChannelsHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_huazhu_more);
        }


        @Override
        public void findViews(View view) {
            moreText = view.findViewById(R.id.huzhu_pay_more_tv);
        }

        @Override
        public void bindData(PayChannelBean payBean) {
            moreText.setText(payBean.name);

            // The more row does not change the selection; it only forwards to onMoreClick when a
            // listener is set.
            itemView.setOnClickListener(view -> {
                if (PayCenterChanelsAdapter.this.onItemClickListener != null) {
                    PayCenterChanelsAdapter.this.onItemClickListener.onMoreClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }


    }

    class PayChannelsHolder extends CommonHolder<PayChannelBean> {
        ImageView payIcon;
        TextView nameText;
        TextView descText;
        CheckBox checkBox;
        View dividerLine;

        PayChannelsHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_huazhu_pay);
        }

        @Override
        public void findViews(View view) {
            payIcon = view.findViewById(R.id.huzhu_pay_alipay_ic);
            nameText = view.findViewById(R.id.huzhu_pay_name_tv);
            descText = view.findViewById(R.id.pay_desc);
            checkBox = view.findViewById(R.id.huzhu_pay_checked_ic);
            dividerLine = view.findViewById(R.id.divider_botton_line);
        }

        @Override
        public void bindData(PayChannelBean payBean) {
            nameText.setText(payBean.name);
            descText.setText(payBean.desc);
            // bank card channel with a local icon
            if (payBean.id == IChannel.addIpay) {
                payIcon.setImageResource(R.drawable.ic_ipay_new_bank);
            } else {
                LyGlideUtils.loadUrl(payBean.iconUrl, payIcon, R.drawable.ic_huazhu_default_corner);
            }

            // The checkbox's look comes from its background drawable, not from its checked state.
            if (payBean.isChecked) {
                checkBox.setBackgroundResource(R.drawable.ic_chose);
            } else {
                checkBox.setBackgroundResource(R.drawable.ic_chose_disable);
            }

            // The checkbox and the whole row run the same selection steps, so a tap on either has
            // the same effect.
            checkBox.setOnClickListener(view -> {
                // Tapping an already checked channel changes nothing; only the analytics click is
                // still reported.
                if (!payBean.isChecked) {
                    // A negative position means the holder is no longer bound to a list position,
                    // so the tap is ignored.
                    if (getAdapterPosition() >= 0) {
                        getDataList().get(getAdapterPosition()).isChecked = true;
                        // The old checked position is cleared after the new one is set. For
                        // example, with mIndex 0 and a tap on row 2, row 2 becomes checked, row 0
                        // is unchecked and mIndex becomes 2.
                        if (PayCenterChanelsAdapter.this.mIndex != -1) {
                            getDataList().get(PayCenterChanelsAdapter.this.mIndex).isChecked = false;
                        }
                        PayCenterChanelsAdapter.this.mIndex = getAdapterPosition();
                        if (PayCenterChanelsAdapter.this.onItemClickListener != null) {
                            PayCenterChanelsAdapter.this.onItemClickListener.onItemClick(payBean);
                        }
                        // A full refresh redraws both the newly checked row and the old one.
                        notifyDataSetChanged();

                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // This listener repeats the checkbox logic step for step, so a change to one should be
            // made to the other as well.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!payBean.isChecked) {
                        if (getAdapterPosition() >= 0) {
                            getDataList().get(getAdapterPosition()).isChecked = true;
                            if (mIndex != -1) {
                                getDataList().get(mIndex).isChecked = false;
                            }
                            PayCenterChanelsAdapter.this.mIndex = getAdapterPosition();
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(payBean);
                            }
                            notifyDataSetChanged();

                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The last row hides its bottom divider, and every other row shows it. Because holders
            // are recycled, the visibility must be set in both branches.
            if (getAdapterPosition() == getItemCount() - 1) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }

    }

}
