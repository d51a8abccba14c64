/*
 * Binds friend-list rows, each a UserRelationBean, to one layout showing name, signature, content
 * counts, avatar, level badge and a follow button. The logged-in user is parsed once from
 * UserCenter's stored JSON in the constructor and compared by id on every bind, so the user's own
 * row hides the follow button and gets its own empty-signature text. Follow-button taps go to
 * OnFollowedClickListener with the row's user id, and clicks on a view with id tv_no_net go to
 * IReloadDataListener.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.UserRelationBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * As a View.OnClickListener, its onClick reacts only to the tv_no_net view.
 */
public class InteractionFriendListAdapter extends SuperBaseAdapter<UserRelationBean> implements View.OnClickListener {
    int listType;
    IReloadDataListener reloadDataListener;
    LoginUserInfo loginUserInfo;

    public InteractionFriendListAdapter(Context context, IReloadDataListener loadListener, List<UserRelationBean> data, int listType) {
        super(context, data);
        this.listType = listType;
        this.reloadDataListener = loadListener;
        // Read only here, so a login change after construction is not seen by convert; a null
        // result turns off the own-row handling there.
        loginUserInfo = JsonUtils.fromJson(UserCenter.getInstance(context.getApplicationContext()).getUserInfo(), LoginUserInfo.class);
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserRelationBean interactionFriendModel, int i) {
        ImageView interaction_user_icon_iv = holder.getView(R.id.interaction_user_icon);
        TextView useName = holder.getView(R.id.interaction_username_tv);
        TextView useDescription = holder.getView(R.id.interaction_userdes_tv);
        TextView noteNum = holder.getView(R.id.interaction_lighttravel_num_tv);
        TextView picNum = holder.getView(R.id.interaction_lvtutravel_num_tv);
        TextView likeNum = holder.getView(R.id.interaction_zan_num_tv);

        ImageView levelBadge = holder.getView(R.id.interaction_userlevel_tv);
        TextView guanzhu = holder.getView(R.id.interaction_guanzhu_tv);
        // Holders are reused, so the tag is reset; the follow-state branches set 1 or 2, and a row
        // without userInfo keeps 0.
        guanzhu.setTag(0);//0状态：未关注

        // Bounds the name's width at 105 dp converted to pixels, whatever the nickname's length.
        useName.setMaxWidth(SizeUtils.dp2px(105));

        if (interactionFriendModel.userInfo != null) {
            if (TextUtils.isEmpty(interactionFriendModel.userInfo.nickName)) {
                useName.setText("花粉");
            } else {
                useName.setText(interactionFriendModel.userInfo.nickName);
            }
            if (TextUtils.isEmpty(interactionFriendModel.userInfo.signature)) {
                useDescription.setText("这位花粉还没有自己的个性签名");
            } else {
                useDescription.setText(interactionFriendModel.userInfo.signature);
            }
            Map<String, String> statistics = interactionFriendModel.userInfo.statisticsInfo;
            if (statistics != null) {

                    // All three counts must be present and equal to the string "0" for the single
                    // no-content message; otherwise each count shows with its suffix only if
                    // present and not "0", e.g. {noteNum=0, picNum=5} shows just the picture count
                    // and hides the other two.
                    if (statistics.containsKey("noteNum") && statistics.get("noteNum").equals("0")
                            && statistics.containsKey("picNum") && statistics.get("picNum").equals("0")
                            && statistics.containsKey("likeNum") && statistics.get("likeNum").equals("0")) {
                        noteNum.setText("TA还没有发布发布过任何内容");
                        noteNum.setVisibility(View.VISIBLE);
                        picNum.setText("");
                        likeNum.setText("");
                    } else {
                        if (statistics.containsKey("noteNum") && !statistics.get("noteNum").equals("0")) {
                            noteNum.setText(statistics.get("noteNum") + "篇轻游记");
                            noteNum.setVisibility(View.VISIBLE);
                        } else {
                            noteNum.setVisibility(View.GONE);
                        }
                        if (statistics.containsKey("picNum") && !statistics.get("picNum").equals("0")) {
                            picNum.setText(statistics.get("picNum") + "条旅图");
                            picNum.setVisibility(View.VISIBLE);
                        } else {
                            picNum.setVisibility(View.GONE);
                        }
                        if (statistics.containsKey("likeNum") && !statistics.get("likeNum").equals("0")) {
                            likeNum.setText(statistics.get("likeNum") + "个赞");
                            likeNum.setVisibility(View.VISIBLE);
                        } else {
                            likeNum.setVisibility(View.GONE);
                        }
                    }
            } else {
                noteNum.setVisibility(View.GONE);
                picNum.setVisibility(View.GONE);
                likeNum.setVisibility(View.GONE);
            }

            // The avatar here uses 40 dp, against 45 dp in the follows list.
            LyGlideUtils.loadCircleImage(interactionFriendModel.userInfo.avatar, interaction_user_icon_iv,R.drawable.ic_user_default,SizeUtils.dp2px(40));


            // Registered on every bind so a reused holder reports this row's id; the else branch
            // below removes it.
            guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mFollowedClickListener!=null) mFollowedClickListener.onFollowdClick(v,interactionFriendModel.userInfo.userId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            MemberGradeIconUtils.setVipLevelTextRes(interactionFriendModel.userInfo.level, levelBadge);
            // Followed (2) and mutual (3) both give tag 2; any other status gives tag 1 and the
            // prompt style, so a listener reading the tag can tell followed from not followed.
            if (interactionFriendModel.userInfo.followStatus == 2) { //已关注
                guanzhu.setBackground(ContextCompat.getDrawable(mContext,R.drawable.selector_check));
                guanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.c555555));
                guanzhu.setText("已关注");
                guanzhu.setTag(2); //2状态：已关注
            }else if (interactionFriendModel.userInfo.followStatus == 3){ //互相关注
                guanzhu.setBackground(ContextCompat.getDrawable(mContext,R.drawable.selector_check));
                guanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.c555555));
                guanzhu.setText("互相关注");
                guanzhu.setTag(2); //2状态：已关注
            }else{ //+关注
                guanzhu.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_ffcf00_corner_15));
                guanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.cffffff));
                guanzhu.setText("+ 关注");
                guanzhu.setTag(1); //1状态：+未关注
            }


            //设置自己的签名
            long userId = interactionFriendModel.userInfo.userId;

            // Runs after the generic signature text above and overrides it, so the logged-in
            // user's own row gets a different prompt when the signature is empty, and only that
            // row hides the follow button. With loginUserInfo null this block is skipped and the
            // button's visibility is left as it was.
            if(loginUserInfo != null ){
                if(userId!=(loginUserInfo.getId())){
                    guanzhu.setVisibility(View.VISIBLE);
                }else{
                    guanzhu.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(interactionFriendModel.userInfo.signature)) {
                    if(userId==loginUserInfo.getId()){
                        useDescription.setText("这里还没有个性签名，快去个人资料里布置你的花笑小屋吧");
                    }else{
                        useDescription.setText("这位花粉还没有自己的个性签名");
                    }
                } else {
                    useDescription.setText(interactionFriendModel.userInfo.signature);
                }
            }
        } else {
            useName.setText("");
            useDescription.setText("");
            noteNum.setVisibility(View.GONE);
            picNum.setVisibility(View.GONE);
            likeNum.setVisibility(View.GONE);
            LyGlideUtils.loadCircleImage(null, interaction_user_icon_iv,R.drawable.ic_user_default,SizeUtils.dp2px(40));
            levelBadge.setImageDrawable(null);
            guanzhu.setOnClickListener(null);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, UserRelationBean item) {
        return R.layout.item_interaction_friend;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Only tv_no_net triggers a reload, and only when a listener was given; every click,
        // matched or not, is still reported to analytics.
        int vId = view.getId();
        if (vId == R.id.tv_no_net) {
            if (reloadDataListener != null) {
                reloadDataListener.reloadData();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface IReloadDataListener {
        /**
         * Called from onClick when the tv_no_net view is tapped.
         */
        void reloadData();
    }

    /**
     * Stays null until setFollowedClickListener is called; taps then only reach analytics.
     */
    private OnFollowedClickListener mFollowedClickListener;
    public  void setFollowedClickListener(OnFollowedClickListener listener){
        mFollowedClickListener = listener;
    }
    /**
     * Receives the tapped button, whose tag holds the row's follow state (1 or 2), and that row's
     * user id.
     */
    public interface OnFollowedClickListener{
        void onFollowdClick(View view, long userId);
    }
}
