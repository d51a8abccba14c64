/*
 * Binds recommended play products into PlayItemView rows with 17dp side margins. The divider is
 * hidden on the last row, and the tapped row position goes to the listener set through
 * setOnProductItemListener.
 */
package com.beldavik.module.hi.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.destination.widget.PlayItemView;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class ProductRecommendAdapter extends SuperBaseAdapter<PlaySearchProductBean> {

    public ProductClickListener mListener;


    public ProductRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, PlaySearchProductBean item, int position) {
        PlayItemView playItemView = holder.getView(R.id.plat_item_view);
        // The cast assumes the item view sits inside a LinearLayout. Margins are set again on
        // every bind and applied by reassigning the params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) playItemView.getLayoutParams();
        lp.leftMargin = SizeUtils.dp2px(17);
        lp.rightMargin = SizeUtils.dp2px(17);
        playItemView.setLayoutParams(lp);
        playItemView.setData(mData.get(position));
        if (position == mData.size() - 1) {
            playItemView.setViewLineShow(false);
        } else {
            playItemView.setViewLineShow(true);
        }
        // The bean handed to the play listener is ignored and only the bound position is
        // forwarded. Nothing happens when no listener is set.
        playItemView.setPlayListener(bean -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });

    }

    @Override
    protected int getItemViewLayoutId(int position, PlaySearchProductBean item) {
        return R.layout.item_hi_product_reccomend_item;
    }


    public void setOnProductItemListener(ProductClickListener listener) {
        this.mListener = listener;
    }


    public interface ProductClickListener {
        void onItemClick(int position);
    }
}
