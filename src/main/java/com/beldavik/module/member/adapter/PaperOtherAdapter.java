/*
 * Keeps an editable list of identity documents, each row showing a document type and a number
 * field whose length limit comes from the item. A single shared TxtWatcher writes typed numbers
 * back into mDatas. It is attached only to the field that has focus and is pointed at that row's
 * position. Deleting a row or picking a new type from a LoopViewDialog also flips the setUser flag
 * on the matching PaperTypeEnum entries.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.member.PaperTypeEnum;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ClearEditText;
import com.beldavik.view.member.LoopViewDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PaperOtherAdapter extends SimpleBaseAdapter {

    private List<LinkMeBean.Identification> mDatas = new ArrayList<>();//证件数据
    /**
     * One watcher serves every row. Its mPosition decides which item receives typed text, so it
     * has to be re-pointed whenever a field gains focus.
     */
    private TxtWatcher mTxtWatcher = new TxtWatcher();
    private LoopViewDialog mLoopViewDialog;

    public PaperOtherAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_user_other_paper;
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object itemData, final int position) {
        final LinkMeBean.Identification identification = (LinkMeBean.Identification) itemData;
        final TextView typeTv = holder.getView(R.id.selcte_id_type);
        final ClearEditText editText = (ClearEditText) holder.getView(R.id.selcte_id);//证件号码
        editText.setText(identification.identificationNo);
        // The filter is replaced on every bind because a recycled field would otherwise keep the
        // previous item's length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(identification.maxLength)});
        // A field that already has focus when it is rebound gets no new focus event, so the
        // watcher is re-pointed here to the row the field now shows.
        if (editText.hasFocus()) {
            mTxtWatcher.buildWatcher(position);//增加WATCHER  以方式错位
        }
        //设置焦点监听
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the focused field carries the watcher, so fields without focus never write
                // into mDatas.
                if (hasFocus) {
                    mTxtWatcher.buildWatcher(position);
                    editText.addTextChangedListener(mTxtWatcher);
                } else {
                    editText.removeTextChangedListener(mTxtWatcher);
                }
            }
        });
        typeTv.setText(identification.identificationName);
        // 删除证件
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The type is looked up by the name currently shown, and its used flag is cleared
                // before the row is removed. An unknown name gives null and is skipped.
                PaperTypeEnum dataFromName = PaperTypeEnum.getDataFromName(typeTv.getText().toString());
                if (dataFromName != null) {
                    dataFromName.setUser(false);
                }
                deleteData(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //选择相应的证件类型
        holder.getView(R.id.select_paper).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This same listener is handed to LoopViewDialog below as this. The switch
                // therefore also runs for a click on a view with id sure, which applies the chosen
                // type.
                switch (v.getId()) {
                    case R.id.select_paper:
                        // When PaperTypeEnum.getNames() is empty there is nothing to choose from,
                        // so only a toast is shown.
                        if (PaperTypeEnum.getNames().size() > 0) {
                            mLoopViewDialog = new LoopViewDialog(mContext, PaperTypeEnum.getNames(), this, "请选择证件类型");
                            mLoopViewDialog.show();
                        } else {
                            ToastUtils.showShort("没有替换类型");
                        }
                        break;
                    case R.id.sure:
                        //将之前证件类型修改
                        PaperTypeEnum data = PaperTypeEnum.getDataFromName(typeTv.getText().toString());
                        if (data != null) {
                            data.setUser(false);
                        }
                        //修改证件类型等
                        data = PaperTypeEnum.getDataFromName(mLoopViewDialog.which);
                        // The new type comes from mLoopViewDialog.which, and the old type has
                        // already been released above. Switching type clears the entered number
                        // and applies the new length limit.
                        if (data != null) {
                            data.setUser(true);
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(data.getMaxLength())});
                            LinkMeBean.Identification item = mDatas.get(position);
                            item.identificationName = data.getName();
                            item.maxLength = data.getMaxLength();
                            item.identificationType = data.getValue();
                            item.identificationNo = "";
                            // Removing and re-adding the same object at position leaves the order
                            // unchanged. notifyDataSetChanged then rebinds so the row shows the
                            // new name and an empty number.
                            mDatas.remove(position);
                            mDatas.add(position, item);
                            notifyDataSetChanged();
                        }
                        if (mLoopViewDialog != null) {
                            mLoopViewDialog.dismiss();
                        }
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }


    /**
     * Returns the adapter's own list, so callers see the numbers typed so far, and any change they
     * make affects what the adapter shows.
     */
    public List<LinkMeBean.Identification> getmDatas() {
        return mDatas;
    }

    public void addData(LinkMeBean.Identification data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void addDatas(List<LinkMeBean.Identification> beas) {
        mDatas.addAll(beas);
        notifyDataSetChanged();
    }

    /**
     * position is the one captured at bind time. notifyDataSetChanged rebinds every row, so the
     * rows after it get their shifted positions in fresh listeners.
     */
    private void deleteData(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Only onTextChanged does any work. buildWatcher must set the position before the watcher is
     * attached to a field.
     */
    public class TxtWatcher implements TextWatcher {

        private int mPosition;

        public TxtWatcher() {

        }

        public void buildWatcher(int position) {
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is written too, so clearing the field clears the number in the item.
            mDatas.get(mPosition).identificationNo = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
