/*
 * Backs a list of contacts, invoices or addresses, or a single placeholder row, and turns row taps
 * into either detail callbacks or selection changes. The setXxxData methods read selection limits,
 * pre-checked ids, locked ids and an optional age-group quota map from
 * SelectCommonInformationActivity when it is the context. They then mark the beans and replace
 * mObject. convert binds each row by its runtime type, and its click handler reads mMode when the
 * tap happens. In Normal mode taps go to OnItemToDetail; in Edit mode they toggle contact checks
 * or return invoices and addresses. Selection lives on each bean's isChecked flag plus the
 * mSelectNum counter.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.model.AddressBean;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.member.EditMode;
import com.beldavik.view.member.InformationView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InformationDetailAdapter extends SimpleBaseAdapter {

    /**
     * Marker strings that setNoData puts in as the only item; convert matches them to pick the
     * placeholder image and text, and any String item gets the empty-data layout.
     */
    public static final String INVOICE_NO_DATA = "invoice_no_data";
    public static final String LINKME_NO_DATA = "linkme_no_data";
    public static final String ADDRESS_NO_DATA = "address_no_data";

    /**
     * Mixed row list holding LinkMeBean, InvoiceBean or AddressBean items, or a single String
     * placeholder; getItem and getContentItemCount read it directly.
     */
    private List<Object> mObject = new ArrayList<>();
    /**
     * Used both when binding rows and inside click handlers; setMode does not rebind, so rows keep
     * their old look until the list is refreshed, while taps follow the new mode at once.
     */
    private EditMode mMode = EditMode.Normal;

    //已选择的个数
    private int mSelectNum = 0;

    //最大可选人数
    private int mMax = 4;

    //是否单选
    public boolean isSingleSelection;

    //是否只支持中国境内手机号
    private boolean isOnly86;

    //已选中的id
    private HashSet<Long> mCheckedData;

    /**
     * Ids whose beans get unCheck set; in flat multi-select mode such contacts are refused with a
     * toast.
     */
    private HashSet<Long> mUnCheckedData;

    /**
     * When set, flat-mode contact selection refuses beans missing either English name part.
     */
    private boolean isAbroadHotel;
    private OnItemToDetail mItemToDetail;

    /**
     * Age-group quota map taken from the activity; when non-null, contact selection takes the
     * quota branch and isSelect sums its values, cast to Integer, as the total allowed.
     */
    HashMap ageGroupMap = null;

    public InformationDetailAdapter(Context context, EditMode editMode) {
        super(context);
        mMode = editMode;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        // Any String item is a placeholder row; every other item uses the traveller info layout.
        if (item instanceof String) {
            return R.layout.view_empty_data;
        } else {
            return R.layout.item_member_traveller_info;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final Object item, int position) {
        if (item instanceof String) {
            String dataType = (String) item;
            if (INVOICE_NO_DATA.equals(dataType)) {
                // Only the invoice placeholder makes move_up visible; the other placeholders do
                // not touch it.
                holder.setVisible(R.id.move_up, true);
                ((ImageView) holder.getView(R.id.net_error_flag)).setImageResource(R.drawable.ic_no_data_invoice);
                holder.setText(R.id.error_hint, "暂无发票");
            } else if (LINKME_NO_DATA.equals(dataType)) {
                ((ImageView) holder.getView(R.id.net_error_flag)).setImageResource(R.drawable.ic_no_data_linkme);
                holder.setText(R.id.error_hint, "暂无旅客");
            } else if (ADDRESS_NO_DATA.equals(dataType)) {
                ((ImageView) holder.getView(R.id.net_error_flag)).setImageResource(R.drawable.img_data_null);
                holder.setText(R.id.error_hint, "暂无地址");
            }
            return;
        }
        // Binding dispatches on bean type; an item of any other type gets no update call but still
        // receives the click listener.
        InformationView cell = holder.getView(R.id.root_layout);
        if (item instanceof LinkMeBean) {
            cell.updateContractsMode((LinkMeBean) item, mMode);
        } else if (item instanceof InvoiceBean) {
            cell.updateInvoiceMode((InvoiceBean) item, mMode);
        } else if (item instanceof AddressBean) {
            cell.updateAddressMode((AddressBean) item, mMode);
        }

        // A new listener is set on each bind and captures this row's item, so a recycled view
        // always acts on its current bean.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches require a listener, so with mItemToDetail null a tap does nothing,
                // not even a selection toggle.
                if (mItemToDetail != null && mMode == EditMode.Normal) {
                    if (item instanceof LinkMeBean) {
                        mItemToDetail.onLinkDetail((LinkMeBean) item);
                    } else if (item instanceof InvoiceBean) {
                        mItemToDetail.onInvoiceDetail((InvoiceBean) item);
                    } else if (item instanceof AddressBean) {
                        mItemToDetail.onAddressDetail((AddressBean) item);
                    }
                } else if (mItemToDetail != null && mMode == EditMode.Edit) {
                    if (item instanceof LinkMeBean) {
                        LinkMeBean bean = (LinkMeBean) item;
                        // Flat mode: no age quota, and the limit is mMax, tracked by mSelectNum.
                        if (ageGroupMap == null) {//不分组
                            if (isAbroadHotel && (TextUtils.isEmpty(bean.firstName) ||
                                    TextUtils.isEmpty(bean.lastName))) {
                                ToastUtils.showShort("英文姓名不能为空");
                                return;
                            }

                            // Single selection (mMax == 1 in the setters): every contact check is
                            // cleared and then this bean toggles, so tapping the checked row
                            // leaves none selected.
                            if (isSingleSelection) {
                                // When only mainland numbers are allowed, a bean failing is86 is
                                // refused with a toast and no checks change.
                                if (isOnly86 && !bean.is86()) {
                                    ToastUtils.showShort(
                                            "当前只支持中国境内手机号，请重新选择");
                                } else {
                                    for (Object object : mObject) {
                                        if (object instanceof LinkMeBean) {
                                            LinkMeBean o = (LinkMeBean) object;
                                            if (o.isChecked) {
                                                o.isChecked = false;
                                            }
                                        }
                                    }
                                    bean.isChecked = !bean.isChecked;
                                    notifyDataSetChanged();
                                }
                            } else {
                                // Locked contacts (ids from mUnCheckedData) cannot be toggled in
                                // either direction.
                                if (bean.unCheck) {
                                    ToastUtils.showShort("该联系人已选择");
                                    return;
                                }
                                // Unchecking is always allowed; checking is refused once the count
                                // reaches the limit, e.g. with mMax 4 and mSelectNum 4 a tap on an
                                // unchecked row only shows a toast.
                                if (mSelectNum >= mMax && !bean.isChecked) {
                                    ToastUtils.showShort("最多选择" + mMax + "个联系人");
                                    return;
                                }
                                // Flip the flag and keep mSelectNum in step: +1 when the bean
                                // becomes checked, -1 when it is unchecked.
                                boolean isChecked = bean.isChecked;
                                bean.isChecked = !isChecked;
                                if (!isChecked) {
                                    mSelectNum++;
                                } else {
                                    mSelectNum--;
                                }
                                notifyDataSetChanged();
                            }
                        } else { //按年龄分组选择
                            // Age-group mode: the limit is the quota total from isSelect, counted
                            // from isChecked flags rather than mSelectNum; the name and locked
                            // checks of flat mode do not run here.
                            if (isSingleSelection) {
                                if (isOnly86 && !bean.is86()) {
                                    ToastUtils.showShort(
                                            "当前只支持中国境内手机号，请重新选择");
                                } else {
                                    for (Object object : mObject) {
                                        if (object instanceof LinkMeBean) {
                                            LinkMeBean o = (LinkMeBean) object;
                                            if (o.isChecked) {
                                                o.isChecked = false;
                                            }
                                        }
                                    }
                                    bean.isChecked = !bean.isChecked;
                                    notifyDataSetChanged();
                                }
                            } else {
                                // Unchecking needs no quota check.
                                boolean isChecked = bean.isChecked;
                                if (isChecked) {//取消
                                    bean.isChecked = !isChecked;
                                    notifyDataSetChanged();
                                } else { //选中 需要判断选中个数是否超过最大值  不超过就设置选中
                                    // isSelect(false) silently answers whether fewer contacts than
                                    // the quota total are checked; only then does this bean become
                                    // checked.
                                    boolean select = isSelect(false);
                                    if (select) {
                                        bean.isChecked = !isChecked;
                                        notifyDataSetChanged();
                                    } else {
                                        // Quota full: calling again with prompting shows the toast
                                        // with the maximum, since the same counts lead to the
                                        // false branch again.
                                        isSelect(true);
                                    }
                                }
                            }
                        }

                    } else if (item instanceof InvoiceBean) {
                        // In Edit mode invoices and addresses are not toggled; the tap hands the
                        // chosen item back to the listener.
                        mItemToDetail.returnInVoice((InvoiceBean) item);
                    } else if (item instanceof AddressBean) {
                        mItemToDetail.returnAddress((AddressBean) item);
                    }
                }
            }
        });
    }

    /**
     * Returns true when the number of checked contacts in mObject is below the sum of the
     * ageGroupMap values, and toasts either the remaining count or the maximum if isPrompt is set.
     * Example: values 2 and 1 give max 3; with 2 checked rows it returns true and would report 3 -
     * 2 = 1 still to choose, and with 3 checked it returns false. With ageGroupMap null, max stays
     * 0, so it returns false.
     */
    @NonNull
    public boolean isSelect(boolean isPrompt) {
        int max = 0;
        if (ageGroupMap != null) {
            Set<String> strings = ageGroupMap.keySet();
            Iterator<String> iterator = strings.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                max = max + (Integer) ageGroupMap.get(next);
            }
        }
        int num = 0;
        //统计已选中的联系人数
        Iterator<Object> iterator = mObject.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next instanceof LinkMeBean && ((LinkMeBean) next).isChecked) {
                num++;
            }
        }
        if (max > num) {
            if (isPrompt) {
                ToastUtils.showShort(String.format("你还需要选择%s个出行人", max - num));
            }
            return true;
        } else {
            if (isPrompt) {
                ToastUtils.showShort(String.format("最多只能选择%s个人", max));
            }
            return false;
        }
    }

    @Override
    protected int getContentItemCount() {
        return mObject.size();
    }

    @Override
    protected Object getItem(int position) {
        return mObject.get(position);
    }

    public void setItemToDetail(OnItemToDetail listener) {
        mItemToDetail = listener;
    }

    public void setMode(EditMode mode) {
        mMode = mode;
    }

    /**
     * When hosted by SelectCommonInformationActivity, refreshes options from it, restores checks,
     * and reorders the caller's list in place: checked contacts, then the activity's new contacts,
     * then the rest. Otherwise the list is shown as given.
     */
    public void setLinkData(List<LinkMeBean> list) {
        if (mContext instanceof SelectCommonInformationActivity) {
            SelectCommonInformationActivity act = (SelectCommonInformationActivity) mContext;
            isAbroadHotel = act.isAbroadHotel();
            isOnly86 = act.isOnly86();
            // The set is fetched from the activity only on the first call; later calls clear it
            // and refill it from the rows now shown, so checks made in this adapter survive a
            // reload.
            if (mCheckedData == null) {
                mCheckedData = act.getmCheckedData();
                if (mCheckedData == null)
                    mCheckedData = new HashSet<>();
            } else {
                mCheckedData.clear();
            }

            // Runs before mObject is replaced, so it collects the checked ids of the previous
            // list.
            for (Object object : mObject) {
                if (object instanceof LinkMeBean) {
                    LinkMeBean info = (LinkMeBean) object;
                    if (info.isChecked) {//已选择的 都在这
                        mCheckedData.add(info.id);
                    }
                }
            }
            mUnCheckedData = act.getmUnCheckedData();
            mMax = act.getMax();
            ageGroupMap = act.getAgeGroupMap();
            // Single selection is derived from the limit, so mMax 1 switches taps to the exclusive
            // branch.
            isSingleSelection = mMax == 1;
            // New contacts count toward the limit, e.g. 2 checked ids plus 1 new contact gives
            // mSelectNum 3; they are inserted after the checked ones without going through the id
            // matching below.
            List<LinkMeBean> oNewLinkList = act.getNewLinkList();
            if (mCheckedData != null && oNewLinkList != null) {
                mSelectNum = mCheckedData.size() + oNewLinkList.size();
            } else if (mCheckedData != null) {
                mSelectNum = mCheckedData.size();
            } else if (oNewLinkList != null) {
                mSelectNum = oNewLinkList.size();
            }
            // The split keeps the incoming order within each group; a bean with a checked id is
            // also marked isChecked, and a locked id sets unCheck independently.
            List<LinkMeBean> checked = new ArrayList<>();
            List<LinkMeBean> unchecked = new ArrayList<>();
            for (LinkMeBean bean : list) {
                if (mCheckedData != null && mCheckedData.contains(bean.id)) {
                    bean.isChecked = true;
                    checked.add(bean);
                } else unchecked.add(bean);
                if (mUnCheckedData != null && mUnCheckedData.contains(bean.id)) {
                    bean.unCheck = true;
                }
            }
            // The caller's list is emptied and refilled in the new order; mObject then copies its
            // contents.
            list.clear();
            if (checked.size() > 0) {
                list.addAll(checked);
            }
            if (oNewLinkList != null && oNewLinkList.size() > 0) {
                list.addAll(oNewLinkList);
            }
            if (unchecked.size() > 0) {
                list.addAll(unchecked);
            }
        }
        mObject.clear();
        mObject.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Invoices are marked checked or locked from the activity's id sets but not reordered;
     * mSelectNum is set from the set size only when the set exists, otherwise it keeps its
     * previous value.
     */
    public void setInvoiceData(List<InvoiceBean> list) {
        if (mContext instanceof SelectCommonInformationActivity) {
            SelectCommonInformationActivity act = (SelectCommonInformationActivity) mContext;
            mCheckedData = act.getmCheckedData();
            if (mCheckedData != null) {
                mSelectNum = mCheckedData.size();
            }
            mUnCheckedData = act.getmUnCheckedData();
            mMax = act.getMax();
            ageGroupMap = act.getAgeGroupMap();
            isSingleSelection = mMax == 1;
            for (InvoiceBean bean : list) {
                if (mCheckedData != null && mCheckedData.contains(bean.id)) {
                    bean.isChecked = true;
                }
                if (mUnCheckedData != null && mUnCheckedData.contains(bean.id)) {
                    bean.unCheck = true;
                }
            }
        }
        mObject.clear();
        mObject.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Works like setInvoiceData, matching ids through getId().
     */
    public void setAddressData(List<AddressBean> list) {
        if (mContext instanceof SelectCommonInformationActivity) {
            SelectCommonInformationActivity act = (SelectCommonInformationActivity) mContext;
            mCheckedData = act.getmCheckedData();
            if (mCheckedData != null) {
                mSelectNum = mCheckedData.size();
            }
            mUnCheckedData = act.getmUnCheckedData();
            mMax = act.getMax();
            ageGroupMap = act.getAgeGroupMap();
            isSingleSelection = mMax == 1;
            for (AddressBean bean : list) {
                if (mCheckedData != null && mCheckedData.contains(bean.getId())) {
                    bean.isChecked = true;
                }
                if (mUnCheckedData != null && mUnCheckedData.contains(bean.getId())) {
                    bean.unCheck = true;
                }
            }
        }
        mObject.clear();
        mObject.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with one marker string; convert shows the matching placeholder, and an
     * unknown string gets the empty layout with no image or text set.
     */
    public void setNoData(String dataType) {
        mObject.clear();
        mObject.add(dataType);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so callers see the current isChecked flags, and changes made
     * through it need a notify call to appear.
     */
    public List<Object> getmObject() {
        return mObject;
    }

    /**
     * Exposes the quota map stored by the last setter that ran while hosted by the activity; it is
     * null before that.
     */
    public HashMap<String, Integer> getmAgeGroupMap() {
        return ageGroupMap;
    }

    /**
     * Tap callbacks: the three detail methods fire in Normal mode, the two return methods fire in
     * Edit mode for invoices and addresses.
     */
    public interface OnItemToDetail {
        void onLinkDetail(LinkMeBean item);

        void onInvoiceDetail(InvoiceBean item);

        void onAddressDetail(AddressBean item);

        void returnInVoice(InvoiceBean item);

        void returnAddress(AddressBean item);
    }
}
