/*
 * Binds a list that mixes follower rows (UserRelationBean) with a String placeholder that stands
 * for the empty state. getItemViewLayoutId picks the empty-data layout for any String and the
 * follower-row layout otherwise, and convert fills whichever layout was picked. showData replaces
 * the items, addData appends, and setNodata appends the placeholder; each then redraws the whole
 * list. Taps on a row's follow button are passed, with that row's user id, to the listener set
 * through setFollowedClickListener.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.UserRelationBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Typed on Object rather than UserRelationBean so the placeholder String can sit in the same list
 * as the follower rows.
 */
public class InteractionFollowsAdapter extends SuperBaseAdapter<Object> {

    /**
     * Only the type of this value matters: convert and getItemViewLayoutId test instanceof String
     * and never compare the text.
     */
    public static final String FOLLOWS_NO_DATA = "follows_no_data";
    /**
     * Null until setFollowedClickListener is called; a follow-button tap then only reaches
     * analytics.
     */
    private OnFollowedClickListener mFollowedClickListener;
    public InteractionFollowsAdapter(Context context) {
        super(context, new ArrayList<Object>());
    }

    public void addData(List<UserRelationBean> data) {
        // Appends after the existing items without clearing, and notifyDataSetChanged rebinds
        // every visible row, not only the new ones.
        getmData().addAll(data);
        notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder holder, Object item,int i) {
        // The empty-state layout holds only an image and a hint text, so this branch sets those
        // and returns before any follower views are looked up.
        if(item instanceof String){
            ((ImageView) holder.getView(R.id.net_error_flag)).setImageResource(R.drawable.img_data_null);
            holder.setText(R.id.error_hint, "还木有人关注你哦");
            return;
        }
        // Any non-String item is taken to be a UserRelationBean; another type would fail this
        // cast.
        UserRelationBean interactionFollowsModel = (UserRelationBean) item;
        final ImageView interaction_user_icon_iv = holder.getView(R.id.interaction_user_icon);
        TextView useName = holder.getView(R.id.interaction_username_tv);
        TextView useDescription = holder.getView(R.id.interaction_userdes_tv);
        TextView noteNum = holder.getView(R.id.interaction_lighttravel_num_tv);
        TextView picNum = holder.getView(R.id.interaction_lvtutravel_num_tv);
        TextView likeNum = holder.getView(R.id.interaction_zan_num_tv);

        ImageView levelBadge = holder.getView(R.id.interaction_userlevel_tv);
        TextView guanzhu = holder.getView(R.id.interaction_guanzhu_tv);
        // Holders are reused, so the tag is reset first; the follow-state branches below overwrite
        // it with 1 or 2, while a row without userInfo keeps 0.
        guanzhu.setTag(0); //还没关注的状态

        // When userInfo is null, the row's text, counts, avatar, badge and click listener are
        // cleared, so a recycled holder does not show the previous user's data.
        if (interactionFollowsModel.userInfo != null) {
            // A null or empty nickname or signature falls back to fixed text, so a row for an
            // existing user is never blank.
            if (TextUtils.isEmpty(interactionFollowsModel.userInfo.nickName)) {
                useName.setText("花粉");
            } else {
                useName.setText(interactionFollowsModel.userInfo.nickName);
            }
            if (TextUtils.isEmpty(interactionFollowsModel.userInfo.signature)) {
                useDescription.setText("这位花粉还没有自己的个性签名");
            } else {
                useDescription.setText(interactionFollowsModel.userInfo.signature);
            }
            Map<String, String> statistics = interactionFollowsModel.userInfo.statisticsInfo;
            if (statistics != null) {
                    // Counts arrive as strings, so zero means equal to "0". Only when all three
                    // keys are present and "0" does the row collapse to one message in the
                    // note-count view. Example: {noteNum=3, picNum=0, likeNum=12} skips this and
                    // shows the note and like counts with picNum hidden; a missing key is hidden
                    // the same way.
                    if (statistics.containsKey("noteNum") && statistics.get("noteNum").equals("0")
                            && statistics.containsKey("picNum") && statistics.get("picNum").equals("0")
                            && statistics.containsKey("likeNum") && statistics.get("likeNum").equals("0")
                    ) {
                        noteNum.setText("TA还没有发布发布过任何内容");
                        noteNum.setVisibility(View.VISIBLE);
                        picNum.setText("");
                        likeNum.setText("");
                    } else {
                        if (statistics.containsKey("noteNum") && !statistics.get("noteNum").equals("0")) {
                            noteNum.setVisibility(View.VISIBLE);
                            noteNum.setText(statistics.get("noteNum") + "篇轻游记");
                        } else {
                            noteNum.setVisibility(View.GONE);
                        }
                        if (statistics.containsKey("picNum") && !statistics.get("picNum").equals("0")) {
                            picNum.setVisibility(View.VISIBLE);
                            picNum.setText(statistics.get("picNum") + "条旅图");
                        } else {
                            picNum.setVisibility(View.GONE);
                        }
                        if (statistics.containsKey("likeNum") && !statistics.get("likeNum").equals("0")) {
                            likeNum.setVisibility(View.VISIBLE);
                            likeNum.setText(statistics.get("likeNum") + "个赞");
                        } else {
                            likeNum.setVisibility(View.GONE);
                        }
                    }
            } else {
                noteNum.setVisibility(View.GONE);
                picNum.setVisibility(View.GONE);
                likeNum.setVisibility(View.GONE);
            }
            LyGlideUtils.loadCircleImage(interactionFollowsModel.userInfo.avatar, interaction_user_icon_iv,R.drawable.ic_user_default,SizeUtils.dp2px(45));

            // A new listener replaces the one from the holder's previous row on every bind, so the
            // id sent is this row's; the null-userInfo branch removes it.
            guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mFollowedClickListener!=null) mFollowedClickListener.onFollowdClick(v,interactionFollowsModel.userInfo.userId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Levels 1 to 6 each pick a badge; any other value, such as 0, shows the same badge as
            // level 1.
            switch(interactionFollowsModel.userInfo.level){
                case 1:
                    levelBadge.setImageResource(R.drawable.ic_vip_gold_user);
                    break;
                case 2:
                    levelBadge.setImageResource(R.drawable.ic_vip_platinum_user);
                    break;
                case 3:
                    levelBadge.setImageResource(R.drawable.ic_vip_diamond_user);
                    break;
                case 4:
                    levelBadge.setImageResource(R.drawable.ic_vip_black_user);
                    break;
                case 5://紫金
                    levelBadge.setImageResource(R.drawable.ic_vip_zijin_user);
                    break;
                case 6://普通用户
                    levelBadge.setImageResource(R.drawable.ic_vip_common_user);
                    break;
                default:
                    levelBadge.setImageResource(R.drawable.ic_vip_gold_user);
                    break;
            }

            // Status 2 and 3 both draw the followed style and set tag 2, differing only in label;
            // any other value, e.g. 0 or 1, draws the follow prompt with tag 1.
            if (interactionFollowsModel.userInfo.followStatus == 2) { //已关注
                guanzhu.setBackground(ContextCompat.getDrawable(mContext,R.drawable.selector_check));
                guanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.c555555));
                guanzhu.setText("已关注");
                guanzhu.setTag(2);
            }else if (interactionFollowsModel.userInfo.followStatus == 3) { //互相关注
                guanzhu.setBackground(ContextCompat.getDrawable(mContext,R.drawable.selector_check));
                guanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.c555555));
                guanzhu.setText("互相关注");
                guanzhu.setTag(2);
            }else{ //+关注
                guanzhu.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_ffcf00_corner_15));
                guanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.cffffff));
                guanzhu.setText("+ 关注");
                guanzhu.setTag(1);
            }
        } else {
            useName.setText("");
            useDescription.setText("");
            noteNum.setVisibility(View.GONE);
            picNum.setVisibility(View.GONE);
            likeNum.setVisibility(View.GONE);
            LyGlideUtils.loadCircleImage(null, interaction_user_icon_iv,R.drawable.ic_user_default,SizeUtils.dp2px(45));
            levelBadge.setImageDrawable(null);
            guanzhu.setOnClickListener(null);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        // Must agree with convert: both treat any String as the placeholder, so convert's cast
        // only meets items given the follower layout.
        if(item instanceof String){
            return R.layout.view_empty_data;
        }
        return R.layout.item_interaction_follows;
    }


    public  void setFollowedClickListener(OnFollowedClickListener listener){
        mFollowedClickListener = listener;
    }
    /**
     * Receives the tapped button, whose tag holds 1 or 2 for the row's follow state, and the row's
     * user id.
     */
    public interface OnFollowedClickListener{
        void onFollowdClick(View view, long userId);
    }

    /**
     * Adds the placeholder after whatever is already in the list; on an empty list the empty-state
     * layout becomes the only row.
     */
    public void setNodata() {
        getmData().add(FOLLOWS_NO_DATA);
        notifyDataSetChanged();
    }

    public void showData(List<UserRelationBean> data) {
        // Clearing first also drops a placeholder from setNodata; an empty argument leaves the
        // adapter with no items.
        getmData().clear();
        getmData().addAll(data);
        notifyDataSetChanged();
    }
}
