/*
 * Drives a SimpleBaseAdapter list of exactly three rows, all inflated from the same simple catalog
 * layout, with no per-row data bound in convert.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;

import com.beldavik.R;
import com.beldavik.model.TravelDetailBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.List;

public class CatalogAdapter extends SimpleBaseAdapter {

    private Context mContext;
    public IClickListener mListener;


    public CatalogAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setData(List<TravelDetailBean> itemList){

        // Only asks the list to redraw; the row count still comes from getContentItemCount, which
        // stays fixed at three.
        notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
    }

    @Override
    protected Object getItem(int position) {
        return null;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {

        // Both branches return the same layout, so the first row looks like every other row.
        if(position==0){
            return R.layout.item_catalog_simple;
        } else {
            return R.layout.item_catalog_simple;
        }
    }

    @Override
    protected int getContentItemCount() {
        // The row count is constant and does not depend on any list passed to setData.
        return 3;
    }

    public void setClickListener(IClickListener listener){
        mListener = listener;
    }

    /**
     * Callback that takes a row position; the adapter holds it in mListener.
     */
    public interface IClickListener{
        void onClickPos(int position);
    }
}
