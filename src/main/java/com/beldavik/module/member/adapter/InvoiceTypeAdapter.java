/*
 * Shows invoice types as chips in a grid, with the chosen one marked through isSelect. A tap
 * passes several guards; if it gets through, clearStatus moves the selection to the tapped item,
 * the listener is told, and the whole grid is redrawn. disableAction switches to a read-only mode
 * that greys every unselected chip and ignores taps.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.InvoiceTypeBean;
import com.beldavik.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class InvoiceTypeAdapter extends SuperBaseAdapter<InvoiceTypeBean> {

    public InvoiceTypeAdapter(Context context) {
        super(context);
    }

    /**
     * A one-way flag: disableAction sets it, and nothing here clears it.
     */
    private boolean isDisableAction = false;

    @Override
    protected void convert(BaseViewHolder holder, InvoiceTypeBean item, int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        // Typeface, background and colour are reset first because a recycled view may still show a
        // previous item's selected or disabled look.
        tv_name.setTypeface(Typeface.DEFAULT);
        holder.getView(R.id.rl_root).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f3f3f3_corner_8));
           tv_name.setText(item.name);
        // enable == 0 greys the text; such items also ignore taps below.
        if (item.enable == 0) {
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
        } else {
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.c333333));
        }

        // Each early return still reports the click to analytics.
        holder.setOnClickListener(R.id.rl_root, v -> {
            if (isDisableAction) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

          // Tapping the current choice or a disabled type does nothing.
          if (item.isSelect == 1 || item.enable == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Without a listener the selection does not move. clearStatus runs before the callback
            // so the listener sees the updated isSelect flags.
            if (invoiceTypeListener != null) {
                clearStatus(item);
                invoiceTypeListener.onChangeInvoiceType(item);
                notifyDataSetChanged();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Selected styling is checked first, so after disableAction the chosen type stays bold and
        // highlighted while the rest turn grey.
        if (item.isSelect == 1) {
            tv_name.setTypeface(Typeface.DEFAULT_BOLD);
            holder.getView(R.id.rl_root).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fff4bf_corner_8));
        } else if(isDisableAction){
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            tv_name.setTypeface(Typeface.DEFAULT);
            holder.getView(R.id.rl_root).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f3f3f3_corner_8));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Under a GridLayoutManager every position spans one column; other layout managers are
        // left untouched.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }

    /**
     * Clears isSelect on every item in the backing list, then marks newItem, leaving exactly one
     * selected; e.g. flags [1,0,0] with the third item tapped become [0,0,1].
     */
    private void clearStatus(InvoiceTypeBean newItem) {
        List<InvoiceTypeBean> data = getmData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isSelect = 0;
        }
        newItem.isSelect = 1;
    }

    @Override
    protected int getItemViewLayoutId(int position, InvoiceTypeBean item) {
        return R.layout.item_invoice_type;
    }


    IInvoiceTypeListener invoiceTypeListener;

    public void setInvoiceTypeListener(IInvoiceTypeListener invoiceTypeListener) {
        this.invoiceTypeListener = invoiceTypeListener;
    }

    public interface IInvoiceTypeListener {
        void onChangeInvoiceType(InvoiceTypeBean invoiceTypeBean);
    }

    /**
     * Switches to read-only mode and redraws so that every chip takes the disabled look at once.
     */
    public void disableAction(){
        isDisableAction = true;
        notifyDataSetChanged();
    }

}
