/*
 * Lists invoice header matches from a search, highlighting the search key inside each company name
 * in orange and showing the tax id beneath it. addDatas replaces the list and stores the key in
 * one call, so the highlight always matches the latest results. Tapping a row hands its
 * InvoiceHeadBean to the OnSelectData callback when one is set.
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

public class InvoiceHeadAdapter extends SimpleBaseAdapter {
    private String mKey;
    private List<InvoiceHeadBean> mDatas = new ArrayList<>();

    public InvoiceHeadAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces rather than appends: earlier results are cleared first.
     */
    public void addDatas(List<InvoiceHeadBean> datas, String key) {
        mKey = key;
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Empties the list but keeps mKey, which is only read while rows exist.
     */
    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o, int position) {
        InvoiceHeadBean bean = (InvoiceHeadBean) o;
        TextView name = holder.getView(R.id.name);
        TextView taxId = holder.getView(R.id.tax_id);
        name.setText(SpanUtils.getHighLight(ContextCompat.getColor(mContext, R.color.orange), mKey, bean.name, true));
        taxId.setText(String.format("识别号  %s", bean.taxId));
        // A new listener is set on every bind, so a recycled view reports the bean it now shows,
        // not the one it held before.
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
     * Optional; when null, taps are still tracked but not forwarded.
     */
    private OnSelectData mSelectData;

    public void setSelectData(OnSelectData selectData) {
        mSelectData = selectData;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object o) {
        return R.layout.item_search_invoice_head;
    }

    public interface OnSelectData {
        void onSelectData(InvoiceHeadBean bean);
    }

    /**
     * A non-static inner class, so each instance needs an enclosing InvoiceHeadAdapter; only name
     * and taxId are read in this adapter.
     */
    public class InvoiceHeadBean {
        public String name;
        public String taxId;

        public String location;
        public String mobilePhone;
        public String fixedPhone;
        public String bank;
        public String bankAccount;
        public String country;
        public String province;
        public String city;
    }
}
