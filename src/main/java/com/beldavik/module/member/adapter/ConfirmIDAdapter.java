/*
 * Lists the confirmation credentials of an order. Each row shows a confirmation code, a guest name
 * line and an ID line. setDatas copies the given items into the adapter's own list, and
 * getContentItemCount and getItem read that list. The name line shows both names joined by a slash
 * when both are present, falls back to whichever one exists, and is hidden when neither does.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.R;
import com.beldavik.model.PlayOrderBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConfirmIDAdapter extends SimpleBaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter. setDatas copies into it, so later changes to the caller's list do not
     * reach it.
     */
    private List<PlayOrderBean.Credential> mDatas = new ArrayList<>();
    public IClickListener mListener;

    public ConfirmIDAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object model, int position) {
        // A null model leaves the row's views as they are.
        if (model == null) return;
        PlayOrderBean.Credential credentiType = (PlayOrderBean.Credential) model;
        // The localized label is joined directly to credentialCode with no separator. guestInfo
        // must be non-null from here on, or binding throws.
        holder.setText(R.id.one_comfirmid_tv, mContext.getString(R.string.str_my_order_confirm_code) + credentiType.credentialCode);
        holder.setVisible(R.id.one_comfirmid_name, true);
        // Both names must be non-empty. For example, name "X" with enName "Y" shows the label
        // followed by "X/Y", while name "X" alone shows the label followed by "X".
        if (credentiType.guestInfo.name != null && credentiType.guestInfo.enName != null
                && !TextUtils.isEmpty(credentiType.guestInfo.name) && !TextUtils.isEmpty(credentiType.guestInfo.enName)) {
            holder.setText(R.id.one_comfirmid_name, mContext.getString(R.string.str_my_order_confirm_man) + credentiType.guestInfo.name + "/" + credentiType.guestInfo.enName);
        } else {
            if (credentiType.guestInfo.name != null && !TextUtils.isEmpty(credentiType.guestInfo.name)) {
                holder.setText(R.id.one_comfirmid_name, mContext.getString(R.string.str_my_order_confirm_man) + credentiType.guestInfo.name);
            } else if (credentiType.guestInfo.enName != null && !TextUtils.isEmpty(credentiType.guestInfo.enName)) {
                holder.setText(R.id.one_comfirmid_name, mContext.getString(R.string.str_my_order_confirm_man) + credentiType.guestInfo.enName);
            } else {
                // The view is made visible again at the start of each bind, so a recycled row
                // shows the value when its new guest has one.
                holder.setVisible(R.id.one_comfirmid_name, false);
            }

        }
        // The ID view is shown only for non-null credentials; an empty string still leaves an
        // empty view visible.
        if (credentiType.guestInfo.credentials != null) {
            holder.setVisible(R.id.one_comfirmid_id, true);
            holder.setText(R.id.one_comfirmid_id, credentiType.guestInfo.credentials);
        } else {
            holder.setVisible(R.id.one_comfirmid_id, false);
        }
    }

    /**
     * Row callback, stored through setClickListener or the public field.
     */
    public interface IClickListener {
        void onManChecked(int position);
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object position) {
        return R.layout.order_confirmid_item;
    }

    public void setClickListener(IClickListener listener) {
        this.mListener = listener;
    }

    /**
     * confirmList must be non-null. Its items replace the current ones in one step before the rows
     * are redrawn.
     */
    public void setDatas(List<PlayOrderBean.Credential> confirmList) {
        mDatas.clear();
        mDatas.addAll(confirmList);
        notifyDataSetChanged();
    }
}
