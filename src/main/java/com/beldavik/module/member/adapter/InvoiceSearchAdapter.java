/*
 * Shows the same search-result row as InvoiceHeadAdapter and shares its InvoiceHeadBean, adding a
 * close row: any null entry in the list gets the close layout, whose button calls onCloseClick.
 * convert and getItemViewLayoutId both key on null, so that row appears only when the list passed
 * to addDatas contains a null. addDatas replaces the rows and the highlight key together.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.SpanUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSearchAdapter extends SimpleBaseAdapter {
    private String mKey;
    private List<InvoiceHeadAdapter.InvoiceHeadBean> mDatas = new ArrayList<>();

    public InvoiceSearchAdapter(Context context) {
        super(context);
    }

    public void addDatas(List<InvoiceHeadAdapter.InvoiceHeadBean> datas, String key) {
        mKey = key;
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o, int position) {
        // A null row carries no data, so only the close button is wired before returning.
        if (o == null) {
            holder.getView(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mSelectData != null) {
                        mSelectData.onCloseClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }
        // Non-null rows are cast directly, so every other entry must be an InvoiceHeadBean.
        InvoiceHeadAdapter.InvoiceHeadBean bean = (InvoiceHeadAdapter.InvoiceHeadBean) o;
        TextView name = holder.getView(R.id.name);
        TextView taxId = holder.getView(R.id.tax_id);
        name.setText(SpanUtils.getHighLight(ContextCompat.getColor(mContext, R.color.orange), mKey, bean.name, true));
        taxId.setText(String.format("识别号  %s", bean.taxId));
        // The listener is replaced on each bind, so a recycled row reports the bean it currently
        // shows.
        holder.getView(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mSelectData != null) {
                    mSelectData.onSelectData(bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * When unset, both select and close taps are only tracked.
     */
    private OnSelectData mSelectData;

    public void setSelectData(OnSelectData selectData) {
        mSelectData = selectData;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object o) {
        // Null selects the close layout; keep this test matched with the null check in convert.
        if (o == null) {
            return R.layout.item_search_close;
        }
        return R.layout.item_search_invoice;
    }

    /**
     * Implementers must handle both calls; onCloseClick comes only from the null row.
     */
    public interface OnSelectData {
        void onSelectData(InvoiceHeadAdapter.InvoiceHeadBean bean);

        void onCloseClick();
    }
}
