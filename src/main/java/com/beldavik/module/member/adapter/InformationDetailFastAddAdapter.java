/*
 * Shows contacts for quick selection, or a single placeholder row, and toggles their checks on
 * tap. setLinkData reads the abroad-hotel flag, the limit and locked ids from
 * SelectCommonInformationActivity when it is the context, and restores checks, including a
 * just-added contact. It then orders rows as checked, new, then unchecked. Taps first require
 * complete name fields, then use exclusive or counted multi-selection, and getmSelectNum recounts
 * checked rows for callers.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.member.InformationFastAddView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Has no mode or detail callback: every tap on a contact row is a selection attempt.
 */
public class InformationDetailFastAddAdapter extends SimpleBaseAdapter {
    /**
     * Same marker value as the detail adapter's contact placeholder; setNoData with it picks the
     * contact image and text.
     */
    public static final String LINKME_NO_DATA = "linkme_no_data";

    private List<Object> mObject = new ArrayList<>();

    //已选择的个数
    private int mSelectNum = 0;

    //最大可选人数
    private int mMax = 4;

    //是否单选
    public boolean mSingleSelection;

    //已选中的id
    private HashSet<Long> mCheckedData;

    private HashSet<Long> mUnCheckedData;

    /**
     * Decides which name fields a contact needs before it can be picked, and is passed into each
     * row's binding.
     */
    private boolean isAbroadHotel;


    public InformationDetailFastAddAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        if (item instanceof String) {
            return R.layout.view_empty_data;
        } else {
            return R.layout.item_member_traveller_info_fast_add;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final Object item, int position) {
        if (item instanceof String) {
            String dataType = (String) item;
            if (LINKME_NO_DATA.equals(dataType)) {
                ((ImageView) holder.getView(R.id.net_error_flag)).setImageResource(R.drawable.ic_no_data_linkme);
                holder.setText(R.id.error_hint, "暂无旅客");
            }
            return;
        }
        InformationFastAddView cell = holder.getView(R.id.root_layout);
        // The cast runs before any type check, so every non-String item must be a LinkMeBean.
        cell.updateContractsMode((LinkMeBean) item, isAbroadHotel);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof LinkMeBean) {
                    LinkMeBean bean = (LinkMeBean) item;

                    // Abroad-hotel contacts need both English name parts, others need
                    // travellerName; incomplete contacts are refused with a toast before any
                    // selection logic.
                    if (isAbroadHotel) {
                        if (TextUtils.isEmpty(bean.firstName) || TextUtils.isEmpty(bean.lastName)) {
                            ToastUtils.showShort("完善信息后可选");
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(bean.travellerName)) {
                            ToastUtils.showShort("完善信息后可选");
                            return;
                        }
                    }
                    // Exclusive mode clears every check and then toggles this one, so tapping the
                    // selected row leaves nothing checked; locked contacts are not refused here.
                    if (mSingleSelection) {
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
                    } else {
                        // Multi-select refuses locked contacts and stops new checks at mMax, e.g.
                        // with mMax 4 and 4 selected a new check is refused but unchecking still
                        // works.
                        if (bean.unCheck) {
                            ToastUtils.showShort("该联系人已选择");
                            return;
                        }
                        if (mSelectNum >= mMax && !bean.isChecked) {
                            ToastUtils.showShort("最多选择" + mMax + "个联系人");
                            return;
                        }
                        boolean isChecked = bean.isChecked;
                        bean.isChecked = !isChecked;
                        if (!isChecked) {
                            mSelectNum++;
                        } else {
                            mSelectNum--;
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected int getContentItemCount() {
        return mObject.size();
    }

    @Override
    protected Object getItem(int position) {
        return mObject.get(position);
    }

    public void setLinkData(List<LinkMeBean> list) {
        if (mContext instanceof SelectCommonInformationActivity) {
            SelectCommonInformationActivity act = (SelectCommonInformationActivity) mContext;
            isAbroadHotel = act.isAbroadHotel();

            if (mCheckedData == null) {
                mCheckedData = act.getmCheckedData();
                if (mCheckedData == null)
                    mCheckedData = new HashSet<>();
            } else {
                mCheckedData.clear();
            }

            //添加新增联系人
            if (act.mAddNewId > 0) {
                // A contact id that the activity recorded after an add is pre-checked once;
                // resetting mAddNewId to 0 keeps later reloads from checking it again.
                mCheckedData.add(act.mAddNewId);
                act.mAddNewId = 0;
            }

            // Collected before mObject is replaced, so checks made in the previous list carry
            // over.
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
            mSingleSelection = mMax == 1;
            // New contacts are added to the checked count, e.g. 1 checked id plus 2 new gives 3,
            // because the new ones are inserted between the checked and unchecked rows.
            List<LinkMeBean> oNewLinkList = act.getNewLinkList();
            if (mCheckedData != null && oNewLinkList != null) {
                mSelectNum = mCheckedData.size() + oNewLinkList.size();
            } else if (mCheckedData != null) {
                mSelectNum = mCheckedData.size();
            } else if (oNewLinkList != null) {
                mSelectNum = oNewLinkList.size();
            }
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


    public void setNoData(String dataType) {
        mObject.clear();
        mObject.add(dataType);
        notifyDataSetChanged();
    }

    public List<Object> getmObject() {
        return mObject;
    }

    /**
     * Counts isChecked flags across mObject instead of returning mSelectNum, so it also reflects
     * exclusive-mode toggles, which leave the counter unchanged.
     */
    public int getmSelectNum() {
        int num = 0;
        Iterator<Object> iterator = mObject.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next instanceof LinkMeBean) {
                LinkMeBean bean = (LinkMeBean) next;
                if (bean.isChecked)
                    num++;
            }
        }
        return num;
    }
}
