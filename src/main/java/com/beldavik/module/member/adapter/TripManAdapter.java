/*
 * Lists an order's travellers. Each row shows a name, a bracketed type and a nested list of the
 * traveller's properties. When mBoolList holds entries, each row also gets a checkbox, with flag i
 * belonging to traveller i. Flags are supplied with the two-argument setDatas. Toggling a box
 * writes the flag first and then calls onManChecked with the row's position, so the listener can
 * read the updated state from getmBoolList.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.RefundApplicationBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/*
   类描述:出行人列表
 */

public class TripManAdapter extends SimpleBaseAdapter {
    private List mDatas = new ArrayList();
    /**
     * Selection flags indexed like mDatas. When the list is empty, no checkbox is shown or set.
     */
    private List<Boolean> mBoolList = new ArrayList<>();

    private Context mContext;

    /**
     * Holds the checkbox of the most recently bound row. Each bind overwrites it, and each
     * listener stays attached to the box it was set on.
     */
    private CheckBox mDelbox;

    public TripManAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, final int position) {
        if (item==null){
            return;
        }
        RefundApplicationBean.GuestResult data = (RefundApplicationBean.GuestResult) item;
        mDelbox = holder.getView(R.id.tripman_seclect);
        // With no flags, the checkbox's visibility and checked state are left as they were.
        if (mBoolList!=null&&mBoolList.size()>0){
            mDelbox.setVisibility(View.VISIBLE);
            // A recycled checkbox's previous listener is removed before setChecked runs here,
            // so it cannot write to that row's flag or call onManChecked with its position.
            mDelbox.setOnCheckedChangeListener(null);
            mDelbox.setChecked(mBoolList.get(position));
        }

        holder.setText(R.id.travel_num, data.name);
        // When typeName is empty the type text is cleared.
        if (data.typeName!=null&&!TextUtils.isEmpty(data.typeName)){
            // A typeName of X is shown as "(X)".
            holder.setText(R.id.travel_type, "("+data.typeName+")");
        } else {
            holder.setText(R.id.travel_type, "");
        }

        // A fresh layout manager and nested adapter are created on every bind, so the inner list
        // shows this traveller's props even when the row view is recycled.
        RecyclerView tripList = holder.getView(R.id.trip_list);
        tripList.setLayoutManager(new LinearLayoutManager(mContext));
        TripManDetailAdapter adapter = new TripManDetailAdapter(mContext, data.props);
        tripList.setAdapter(adapter);

        mDelbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written before onManChecked runs, so the listener sees the new
                // value.
                if (isChecked){
                    mBoolList.set(position, true);
                }else {
                    mBoolList.set(position, false);
                }
                if (mListener!=null){
                    mListener.onManChecked(position);
                }
            }
        });

    }

    public interface IClickListener{
        void onManChecked(int position);
    }

    public IClickListener mListener;

    public void setClickListener(IClickListener listener){
        mListener = listener;
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.order_tripmen_info_item;
    }

    /**
     * Replaces travellers and flags together. beans must match list in length, because convert
     * looks up flags by position.
     */
    public void setDatas(List list, List beans){
        mDatas.clear();
        mDatas.addAll(list);
        mBoolList.clear();
        mBoolList.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Replaces only the travellers and keeps the existing flags, so old flags stay matched by
     * index to the new items.
     */
    public void setDatas(List list){
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own flag list, so the caller reads the state that checkbox changes
     * wrote.
     */
    public List getmBoolList() {
        return mBoolList;
    }
}
