/*
 * Grid adapter for the message-center header cells, one per system message category. setDatas
 * replaces its own list, and each cell shows a title, an unread badge and an icon. A tap looks at
 * the bean's numeric type. Types 101 to 104 send analytics events and open
 * MessageCenterListActivity with that type, and any other type shows a toast instead. Types 101,
 * 103 and 104 go through the LoginFilter-annotated method, while 102 goes through the plain one.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.model.message.MessagCenterBean;
import com.beldavik.module.member.activity.MessageCenterListActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UnReadTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterLocationAdapter extends SimpleBaseAdapter {

    private Context mContext;

    /**
     * Positions in convert, getItem and getContentItemCount all index this list.
     */
    private List<MessagCenterBean> mDatas = new ArrayList<>();

    public MessageCenterLocationAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_message_center_header;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // The bean is read from mDatas by position rather than from the item argument.
        final MessagCenterBean bean = mDatas.get(position);
        holder.setText(R.id.tv_name, bean.title);
        UnReadTextView unReadTextView = (UnReadTextView) holder.getView(R.id.tv_un_read_num);
        unReadTextView.setMsgNum(bean.unreadCount);
        LyGlideUtils.loadUrl(bean.picUrl, (ImageView) holder.getView(R.id.mc_perference_icon),R.drawable.ic_message_center);
        // The listener is set on every bind and captures the bean, so a recycled cell never keeps
        // an earlier cell's type.
        holder.setOnClickListener(R.id.ll_root, v -> {
            notifyDataSetChanged();
            if (bean.type == 101) {
                MobclickAgent.onEvent(mContext,"Messages_OrderNotification.Click");
                SenCheUtils.appClickCustomize("消息中心_点击订单动态");
                goMessageListIsLogin(101);
            } else if (bean.type == 102) {
                MobclickAgent.onEvent(mContext,"Messages_PromotionNotification.Click");
                SenCheUtils.appClickCustomize("消息中心_点击优惠促销");
                goMessageList(102);
            } else if (bean.type == 103) {
                MobclickAgent.onEvent(mContext,"Messages_InteractionNotification.Click");
                SenCheUtils.appClickCustomize("消息中心_点击互动消息");
                goMessageListIsLogin(103);
            } else if (bean.type == 104) {
                SenCheUtils.appClickCustomize("消息中心_点击系统通知");
                MobclickAgent.onEvent(mContext,"Messages_SystemNotification.Click");
                goMessageListIsLogin(104);
            }
            else {
                ToastUtils.showShort("当前版本较低，请升级最新版本，查看消息");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
     * Copies the entries into this adapter's own list, so later changes to the passed list are not
     * shown until setDatas runs again.
     */
    public void setDatas(ArrayList<MessagCenterBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }


    private void goMessageList(int type) {
        MessageCenterListActivity.start(mContext, type);
    }

    /**
     * The annotation is the only difference from goMessageList; the body is the same call.
     */
    @LoginFilter(pageName = "消息列表点击需要登录的消息")
    private void goMessageListIsLogin(int type) {
        MessageCenterListActivity.start(mContext, type);
    }
}
