/*
 * Shows one row per traveller slot of an order form. An empty slot prompts for a contact; a filled
 * slot lists that contact's details in a nested list that does not scroll. initDatas adds slots,
 * and contacts are attached by setPositionData (to the slot last tapped), updataLinkme (by
 * matching id) or setDatas (bulk assignment from a contact list). Taps go to OnItemClichListener:
 * a filled slot asks for editing, while an empty one records its position and then asks for a
 * selection. getids and getDatas return the results.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class OrderTravelUsersAdapter extends SimpleBaseAdapter {
    private List<PlayOrderInputResultBean.PersonInfo> datas = new ArrayList<>();

    private OnItemClichListener onItemClichListener;

    /**
     * Starts at 0, changes only when an unselected row is tapped, and is read by setPositionData.
     */
    private int mCurrentPosition;//当前选择了哪个出行人位置

    public OrderTravelUsersAdapter(Context context) {
        super(context);
    }


    //清除出行人
    public void clearLinkme() {
        // Detaches the contact from every slot but keeps the slots; this method does not redraw
        // the list.
        for (PlayOrderInputResultBean.PersonInfo personInfo : datas) {
            personInfo.linkMeBean = null;
        }
    }


    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        PlayOrderInputResultBean.PersonInfo personInfo = (PlayOrderInputResultBean.PersonInfo) item;
        holder.setText(R.id.user_number, personInfo.name);

        // With no person type, or the generic type name checked below, the age-group label is
        // hidden and the prompt sits 15dp from the top. A specific type shows its name in
        // brackets, names it in the prompt and moves the prompt down to 25dp.
        if (personInfo.personType != null) {
            if ("出行人".equals(personInfo.personType.name)) {
                holder.setVisible(R.id.user_age_group_name, false);
                holder.setText(R.id.no_user, "请选择出行人");
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.no_user).getLayoutParams();
                layoutParams.topMargin = SizeUtils.dp2px(15);
                holder.getView(R.id.no_user).setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.no_user).getLayoutParams();
                layoutParams.topMargin = SizeUtils.dp2px(25);
                holder.getView(R.id.no_user).setLayoutParams(layoutParams);
                holder.setVisible(R.id.user_age_group_name, true);
                holder.setText(R.id.user_age_group_name, String.format("(%s)", personInfo.personType.name));
                holder.setText(R.id.no_user, String.format("请选择%s", personInfo.personType.name));
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.no_user).getLayoutParams();
            layoutParams.topMargin = SizeUtils.dp2px(15);
            holder.getView(R.id.no_user).setLayoutParams(layoutParams);
            holder.setVisible(R.id.user_age_group_name, false);
            holder.setText(R.id.no_user, "请选择出行人");
        }

        // Each bind gives a filled slot a fresh OrderTravelUserInfoItemAdapter, with vertical and
        // nested scrolling turned off so the inner list does not scroll on its own inside this
        // list.
        if (personInfo.isSelected()) {
            holder.setVisible(R.id.no_user, false);
            holder.setVisible(R.id.user_ll, true);
            RecyclerView info = holder.getView(R.id.user_info);
            info.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    //禁止滑动
                    return false;
                }
            });
            info.setNestedScrollingEnabled(false);
            info.setHasFixedSize(true);
            info.setFocusable(false);
            OrderTravelUserInfoItemAdapter adapter = new OrderTravelUserInfoItemAdapter(mContext);
            info.setAdapter(adapter);
            adapter.addDatas(personInfo.getShowInfo());
        } else {
            holder.setVisible(R.id.no_user, true);
            holder.setVisible(R.id.user_ll, false);
        }

        holder.setOnClickListener(R.id.content, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // isSelected is read when the tap happens, while position is the one captured at
                // bind time.
                if (onItemClichListener != null) {
                    if (personInfo.isSelected()) {
                        onItemClichListener.itemEdit(personInfo);
                    } else {
                        mCurrentPosition = position;
                        onItemClichListener.itemSelect();
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }


    @Override
    public int getContentItemCount() {
        return datas.size();
    }

    public List<PlayOrderInputResultBean.PersonInfo> getDatas() {
        return datas;
    }

    @Override
    protected Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.item_play_order_travel_user;
    }

    /**
     * Collects the contact ids of filled slots. The set drops duplicates, so two slots holding one
     * contact count once.
     */
    public HashSet<Long> getids() {
        HashSet<Long> hashSet = new HashSet<>();
        for (PlayOrderInputResultBean.PersonInfo data : datas) {
            if (data.isSelected()) {
                hashSet.add(data.linkMeBean.id);
            }
        }
        return hashSet;
    }

    public void setOnItemClichListener(OnItemClichListener listener) {
        this.onItemClichListener = listener;
    }

    //初始化数据
    public void initDatas(PlayOrderInputResultBean.PersonInfo personInfo) {
        // Appends one slot per call; nothing in this class removes slots.
        datas.add(personInfo);
        notifyDataSetChanged();
    }

    //按id更新对应的出行人
    public void updataLinkme(LinkMeBean linkMeBean) {
        // Every slot whose contact has the given id receives the new object, so an edit reaches
        // all slots holding that contact.
        for (PlayOrderInputResultBean.PersonInfo data : datas) {
            if (data.linkMeBean != null && data.linkMeBean.id == linkMeBean.id) {
                data.linkMeBean = linkMeBean;
            }
        }
        this.notifyDataSetChanged();
    }

    //更新对应的位置
    public void setPositionData(LinkMeBean linkMeBean) {
        // Fills the slot tapped last, or slot 0 if no slot was tapped. With an empty list this
        // throws IndexOutOfBoundsException.
        datas.get(mCurrentPosition).linkMeBean = linkMeBean;
        notifyDataSetChanged();
    }

    //更新对应的出行人列表
    public void setDatas(List<LinkMeBean> linkMeBeans, String customContactPlayScheme) {
        // A LinkedHashSet keeps the slots in list order, so leftover contacts are handed out from
        // top to bottom.
        HashSet<PlayOrderInputResultBean.PersonInfo> personInfos = new LinkedHashSet<>();
        for (PlayOrderInputResultBean.PersonInfo personInfo : this.datas) {
            boolean isSelect = false;
            for (Iterator<LinkMeBean> iterator = linkMeBeans.iterator(); iterator.hasNext(); ) {
                LinkMeBean linkMeBean = iterator.next();
                // A slot whose type name equals customContactPlayScheme takes the first remaining
                // contact, which is then removed from the caller's list. The check does not depend
                // on the contact, so the loop never looks past the first one. If linkMeBeans is
                // empty, the slot stays in personInfos.
                if (personInfo.personType != null && personInfo.personType.name.equals(customContactPlayScheme)) {//类型名匹配时，自动赋值
                    personInfo.linkMeBean = linkMeBean;
                    iterator.remove();
                    isSelect = true;//找到了，就不用下面再找了
                    break;
                }
            }
            if (!isSelect) {//当前位置没有选择人，加入集合
                personInfos.add(personInfo);
            }
        }
        //剩下的出行人信息，就是没有选择人的信息
        if (!linkMeBeans.isEmpty() && !personInfos.isEmpty()) {

            // The second pass gives each still-unmatched slot the next remaining contact, one
            // each, until the contacts run out. Example: with slots A (matching type), B and C and
            // contacts x and y, A gets x, B gets y and C keeps whatever contact it had.
            for (PlayOrderInputResultBean.PersonInfo personInfos1 : personInfos) {
                for (Iterator<LinkMeBean> iterator = linkMeBeans.iterator(); iterator.hasNext(); ) {
                    LinkMeBean linkMeBean = iterator.next();
                    personInfos1.linkMeBean = linkMeBean;
                    iterator.remove();
                    break;
                }
            }
        }


        notifyDataSetChanged();
    }

    /**
     * itemSelect passes no position; the tapped index is kept in mCurrentPosition for
     * setPositionData.
     */
    public interface OnItemClichListener {
        //选择出行人
        void itemSelect();

        //编辑选过的出行人
        void itemEdit(PlayOrderInputResultBean.PersonInfo personInfo);
    }
}
