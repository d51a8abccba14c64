/*
 * Shows interaction messages (replies or likes) as a list that holds either
 * MessageInteractiveDetailBean rows or a single String sentinel for the empty state. setDatas and
 * addDatas fill the list with beans, and setNoData replaces everything with one sentinel.
 * getItemViewLayoutId picks the empty-state layout for a String and the message layout otherwise,
 * and convert branches the same way. When mType is 2, the row shows a reply block whose rows
 * depend on info.replyType; any other type shows a single title row instead.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.message.MessageInteractiveDetailBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveDetailAdapter extends SimpleBaseAdapter {

    /**
     * Holds either beans or one sentinel String (one of the two constants below) standing for an
     * empty list; every reader checks instanceof String before casting.
     */
    private List<Object> mDatas = new ArrayList<>();
    private Context mContext;
    public static final String MESSAGE_REPLAY_NO_DATA = "message_replay_no_data";
    public static final String MESSAGE_ZANS_NO_DATA = "message_zans_no_data";
    /**
     * Selects the rendering mode: 2 shows the reply block driven by replyType, and any other value
     * shows the plain title row.
     */
    private int mType;

    public InteractiveDetailAdapter(Context context, int type) {
        super(context);
        mType = type;
        mContext = context;
    }

    /**
     * Appends after the current entries without clearing them, so a sentinel already in the list
     * stays in front of the new beans.
     */
    public void addDatas(List<MessageInteractiveDetailBean> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o, int position) {
        // Sentinel rows use the empty-state layout, so only the icon and hint are set; a String
        // matching neither constant leaves that layout as inflated.
        if (o instanceof String) {
            String data = (String) o;
            if (MESSAGE_REPLAY_NO_DATA.equals(data)) {
                ImageView imageView = holder.getView(R.id.net_error_flag);
                imageView.setImageResource(R.drawable.ic_no_comment);
                holder.setText(R.id.error_hint, "暂无回复消息哦");
            } else if (MESSAGE_ZANS_NO_DATA.equals(data)) {
                ImageView imageView = holder.getView(R.id.net_error_flag);
                imageView.setImageResource(R.drawable.img_data_null);
                holder.setText(R.id.error_hint, "Opps，还没有收到任何点赞");
            }
            return;
        }
        MessageInteractiveDetailBean userInfo = (MessageInteractiveDetailBean) o;
        final MessageInteractiveDetailBean.UserInteractiveDetailInfo info = userInfo.getUserInfo();
        holder.setText(R.id.tv_time, userInfo.publishTimeStr);
        // A hotel reply in reply mode: the header shows the hotel instead of a user, with a wider
        // name limit (250dp against 170dp) and no level badge.
        if (mType == 2 && info.replyType == 3) {
            TextView name = holder.getView(R.id.user_nickname);
            name.setMaxWidth(SizeUtils.dp2px(250));
            name.setText(TextUtils.isEmpty(info.hotelName) ? "酒店名称为空" : info.hotelName);

            ImageView userIcon = holder.getView(R.id.user_icon);
            LyGlideUtils.loadCircleImage(info.userAvatar, userIcon, R.drawable.ic_user_default, SizeUtils.dp2px(45));
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The analytics payload is sent before navigating; the stay dates come from
                    // the shared search singleton, joined with a space.
                    Map<String, String> map = new HashMap<>();
                    map.put("HotelID", info.hotelId);// 酒店 ID
                    map.put("HotelDetailFrom", "消息列表");// 酒店详情页入口
                    map.put("CheckinCheckout", SearchZoneUtil.getInstance().getHeadViewArriveDate() + " " + SearchZoneUtil.getInstance().getHeadViewLeaveDate());// 日期
                    MobclickAgent.onEvent(mContext, "HotelDetail.Brow", map);
                    HotelDetailActivity.startActivity(mContext, info.hotelId, "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.setVisible(R.id.user_level, false);

        } else {
            // Any other row shows the sender: an empty nickname falls back to a fixed default
            // name, and tapping the avatar opens that user's profile.
            TextView name = holder.getView(R.id.user_nickname);
            name.setMaxWidth(SizeUtils.dp2px(170));
            name.setText(TextUtils.isEmpty(info.userNickName) ? "花粉" : info.userNickName);

            ImageView userIcon = holder.getView(R.id.user_icon);
            LyGlideUtils.loadCircleImage(info.userAvatar, userIcon, R.drawable.ic_user_default, SizeUtils.dp2px(45));
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    UserInfoDetailActivity.start(mContext, info.userId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Shown again here because the hotel branch hides it and views are recycled.
            holder.setVisible(R.id.user_level, true);
            ImageView vipIconImage = holder.getView(R.id.user_level);
            // An empty userVip is treated as "1"; values outside 1 to 6 land in default, which
            // uses the same icon as "1".
            String level = TextUtils.isEmpty(info.userVip) ? "1" : info.userVip;
            switch (level) {
                case "1": {
                    vipIconImage.setImageResource(R.drawable.ic_vip_gold_user);
                }
                break;
                case "2": {
                    vipIconImage.setImageResource(R.drawable.ic_vip_platinum_user);
                }
                break;
                case "3": {
                    vipIconImage.setImageResource(R.drawable.ic_vip_diamond_user);
                }
                break;
                case "4": {
                    vipIconImage.setImageResource(R.drawable.ic_vip_black_user);
                }
                break;
                case "5": {
                    vipIconImage.setImageResource(R.drawable.ic_vip_zijin_user);
                }
                break;
                case "6": {
                    vipIconImage.setImageResource(R.drawable.ic_vip_common_user);
                }
                break;
                default: {
                    vipIconImage.setImageResource(R.drawable.ic_vip_gold_user);
                }
            }
        }
        // Each branch sets visibility for every row it uses, since a recycled view may still carry
        // the state of another replyType or mode.
        if (mType == 2) {
            holder.setVisible(R.id.fan_title, false);
            holder.setVisible(R.id.time_dive, false);

            holder.setVisible(R.id.rl_reply, true);
            // replyType 1: the title goes on row one, and the comment (or a deleted notice in
            // grey) goes on row two; row three is hidden.
            if (info.replyType == 1) {
                holder.setVisible(R.id.one, true);
                holder.setText(R.id.one, info.title);
                holder.setTextColorRes(R.id.one, R.color.cAAAAAA);

                holder.setVisible(R.id.two, true);
                holder.setText(R.id.two, info.isCommentDelete() ? "此评论已删除" : info.comment);
                holder.setTextColorRes(R.id.two, info.isCommentDelete() ? R.color.cAAAAAA : R.color.cFF555555);

                holder.setVisible(R.id.three, false);
            } else if (info.replyType == 2) {
                holder.setVisible(R.id.one, true);
                holder.setText(R.id.one, info.title);
                holder.setTextColorRes(R.id.one, R.color.cFFAAAAAA);

                holder.setVisible(R.id.two, true);
                holder.setText(R.id.two, info.myComment);
                holder.setTextColorRes(R.id.two, R.color.cFFAAAAAA);


                holder.setVisible(R.id.three, true);
                holder.setText(R.id.three, info.isCommentDelete() ? "此评论已删除" : info.comment);
                holder.setTextColorRes(R.id.three, info.isCommentDelete() ? R.color.cAAAAAA : R.color.cFF555555);
            } else if (info.replyType == 3) {//评论酒店回复
                holder.setVisible(R.id.one, true);
                holder.setText(R.id.one, info.comment);
                holder.setTextColorRes(R.id.one, R.color.c555555);
                holder.setVisible(R.id.two, false);
                holder.setVisible(R.id.three, false);
            } else {
                // An unknown replyType hides the whole reply block.
                holder.setVisible(R.id.rl_reply, false);
            }
        } else {
            // Outside reply mode the title goes in fan_title and the reply block is hidden.
            holder.setVisible(R.id.fan_title, true);
            holder.setVisible(R.id.time_dive, true);

            holder.setVisible(R.id.rl_reply, false);
            holder.setText(R.id.fan_title, info.title);
        }
    }

    /**
     * Returns the id of the last bean, or 0 when the list is empty or ends in a sentinel; e.g.
     * [bean#15, bean#9] gives 9.
     */
    public long getLastDataId() {
        if (mDatas.size() > 0) {
            Object o = mDatas.get(mDatas.size() - 1);
            if (o instanceof String) return 0;
            MessageInteractiveDetailBean userInfo = (MessageInteractiveDetailBean) o;
            return userInfo.id;
        }
        return 0;
    }

    public List<Object> getmDatas() {
        return mDatas;
    }

    public void setDatas(List<MessageInteractiveDetailBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with one sentinel; pass MESSAGE_REPLAY_NO_DATA or MESSAGE_ZANS_NO_DATA to
     * get the matching empty-state picture.
     */
    public void setNoData(String dataOrBean) {
        mDatas.clear();
        mDatas.add(dataOrBean);
        notifyDataSetChanged();
    }

    /**
     * Only stores the mode; rows already bound keep their old look until the next
     * notifyDataSetChanged.
     */
    public void setType(int type) {
        mType = type;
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
    protected int getItemViewLayoutId(int position, Object o) {
        // Must stay in step with convert: String items get the empty layout, and anything else is
        // cast to a bean there.
        if (o instanceof String) {
            return R.layout.view_empty_data;
        } else {
            return R.layout.item_message_interactive_information_detail;
        }
    }
}
