/*
 * Renders a user profile header: avatar, nickname, member grade icon, signature, background image,
 * following/fans/likes counts and, on another user's page, a follow button. The layout is inflated
 * in every constructor, so the child views exist as soon as the view is built. Callers fill it
 * with setData for the own profile, or setOtherUserData for another user, which also sets counts
 * and the follow button. Taps are not handled here. They are turned into EventBus events, using
 * the userId kept from the last data call and the follow state stored in the button's tag.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.module.member.event.FollowedClickEvent;
import com.beldavik.module.member.event.InteractionFriendListEvent;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.BadgeCircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserInfoHeadView extends RelativeLayout implements View.OnClickListener {

    private BadgeCircleImageView mUserIcon;
    /**
     * Kept for MemberGradeIconUtils, which takes a Context when it sets the grade icon.
     */
    private Context mContext;
    private ImageView mUserGradeIv;
    private TextView mUserSign;
    private TextView mUserNickname;
    private ImageView mUsercenterbgIv;
    /** 关注按钮 */
    private TextView mUserOtherGuanzhuTv;

    /** 我的关注数量 */
    private TextView mUserAttention;

    /** 我的粉丝数量 */
    private TextView mUserFensi;

    /** 我获得的赞数量 */
    private TextView mUserZan;

    /** 我的关注 */
    private LinearLayout mUserAttentionLl;

    /** 我的粉丝 */
    private LinearLayout mUserFensiLLl;

    /** 我获得的赞 */
    private LinearLayout mUserZanLl;

    /** 用户基本信息接口返回结果 */
    private UserBaseInfoBean mUserBaseInfo;

    public UserInfoHeadView(Context context) {
        super(context);
        initView(context);
    }

    public UserInfoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInfoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so this RelativeLayout becomes the parent of the layout's
     * views. Every findViewById below depends on those ids existing in that layout, or the field
     * stays null.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_user_info_detail_head, this, true);

        mUserIcon = this.findViewById(R.id.user_icon);
        mUserGradeIv = this.findViewById(R.id.user_grade_iv);
        mUserSign = this.findViewById(R.id.user_sign);
        mUserNickname = this.findViewById(R.id.user_nickname);
        mUsercenterbgIv =  this.findViewById(R.id.usercenter_bg_iv);
        mUserOtherGuanzhuTv = this.findViewById(R.id.user_other_guanzhu_tv);
        mUserAttention = this.findViewById(R.id.tv_user_attention);
        mUserFensi = this.findViewById(R.id.tv_user_fensi);
        mUserZan = this.findViewById(R.id.tv_user_zan);
        mUserAttentionLl = this.findViewById(R.id.user_attention_ll );
        mUserFensiLLl = this.findViewById(R.id.user_fensi_ll);
        mUserZanLl = this.findViewById(R.id.user_zan_ll);

        // One listener serves all four views, and onClick tells them apart by view id.
        mUserOtherGuanzhuTv.setOnClickListener(this);//其他用户关注按钮
        mUserAttentionLl.setOnClickListener(this); //关注
        mUserFensiLLl.setOnClickListener(this); //粉丝
        mUserZanLl.setOnClickListener(this); //获赞
    }

    /**
     *其他用户信息 设置用户的我的关注 我的粉丝 我获得的赞 数量
     * @param ugcNumsMap   (key："likeNum":赞数量，"followNum":关注数量，"fansNum":粉丝数量)
     */
    private void setOtherUserUgcNums( Map<String, String> ugcNumsMap) {
      // Counts for another user go through the same path as the own profile, so the null and
      // missing-key rules of setUserUgcNums apply here too.
      setUserUgcNums(ugcNumsMap);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are still reported to analytics but return before any event is posted.
        if (CommonUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.user_attention_ll:
                //关注
                SenCheUtils.appClickCustomize("个人主页_点击我的关注");
                // userId comes from the last setData or setOtherUserData call. Before either call
                // a tap posts nothing. The second argument is 0 here and 1 for the fans list.
                if(mUserBaseInfo!=null){//关注参数0
                    EventBus.getDefault().post(new InteractionFriendListEvent(mUserBaseInfo.userId, 0));
                }
                break;
            case R.id.user_fensi_ll:
                //粉丝
                SenCheUtils.appClickCustomize("个人主页_点击我的粉丝");
                if(mUserBaseInfo!=null){//粉丝参数
                    EventBus.getDefault().post(new InteractionFriendListEvent(mUserBaseInfo.userId, 1));
                }
                break;
            case R.id.user_zan_ll:
                //赞
                break;
            case R.id.user_other_guanzhu_tv:
                // The tag is written only by setFollowed: 1 when not followed, 2 when followed or
                // mutual. The event carries the state shown at the moment of the tap.
                int followStatus = (int)mUserOtherGuanzhuTv.getTag();
                EventBus.getDefault().post(new FollowedClickEvent(followStatus));
                break;
        }

        // Placed after the switch, so each tap that passes the fast-click guard is tracked exactly
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 修改关注状态
     */
    public void setFollowed(int followStatus) {
        // 1：未关注；2：已关注；3：互关注；
        if(followStatus == 2){
            // Followed style: outlined background and 10sp text, tag 2.
            mUserOtherGuanzhuTv.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_ffcf00_bg4c00000_corner_15));
            mUserOtherGuanzhuTv.setTextColor(ContextCompat.getColor(getContext(),R.color.cffffff));
            mUserOtherGuanzhuTv.setText("已关注");
            mUserOtherGuanzhuTv.setTag(2);
            mUserOtherGuanzhuTv.setTextSize(10);
        }else if(followStatus == 3){
            mUserOtherGuanzhuTv.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_ffcf00_bg4c00000_corner_15));
            mUserOtherGuanzhuTv.setTextColor(ContextCompat.getColor(getContext(),R.color.cffffff));
            mUserOtherGuanzhuTv.setText("互相关注");
            // Mutual follow also stores tag 2, so a click reports the same state as plain
            // followed. Only the label differs.
            mUserOtherGuanzhuTv.setTag(2);
            mUserOtherGuanzhuTv.setTextSize(10);
        }else{
            // Any status other than 2 or 3, including 1 or an unexpected value, shows the "+ 关注"
            // style at 15sp with tag 1.
            mUserOtherGuanzhuTv.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_ffcf00_corner_20));
            mUserOtherGuanzhuTv.setTextColor(ContextCompat.getColor(getContext(),R.color.cffffff));
            mUserOtherGuanzhuTv.setText("+ 关注");
            mUserOtherGuanzhuTv.setTag(1);
            mUserOtherGuanzhuTv.setTextSize(15);
        }
    }

    /**
     * 设置背景图
     */
    public void setLocalUserBgUrl(String url) {
        // Loads with a placeholder drawable and a target size of full screen width by 337dp.
        LyGlideUtils.load(url, mUsercenterbgIv, R.drawable.bg_user_info_detail_head, ScreenUtils.getScreenWidth(), SizeUtils.dp2px(337));
    }

    /**
     * Used for the own profile. It leaves the follow button and the counts untouched.
     * userBaseInfoBean must be non-null, because its fields are read directly.
     */
    public void setData(UserBaseInfoBean userBaseInfoBean){
        mUserBaseInfo = userBaseInfoBean;
        LyGlideUtils.loadUrl(userBaseInfoBean.avatar, mUserIcon, R.drawable.ic_user_default);
        mUserNickname.setText(TextUtils.isEmpty(userBaseInfoBean.nickName) ?"花粉" : userBaseInfoBean.nickName);

        //会员等级
        MemberGradeIconUtils.setVipLevelText(mContext, userBaseInfoBean.level, mUserGradeIv);
        //个性签名
        mUserSign.setText(TextUtils.isEmpty(userBaseInfoBean.signature) ? "这里还没有个性签名，快去个人资料里布置你的花筑小屋吧" : userBaseInfoBean.signature);
        //背景图
        setLocalUserBgUrl(userBaseInfoBean.background);
    }

    /**
     * 是否有关注按钮（别人的主页的时候需要根据主页关注状态判断）
     */
    public void setOtherGuanzhuView(boolean otherVisibility) {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        mUserOtherGuanzhuTv.setVisibility(otherVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置其他用户数据
     */
    public void setOtherUserData(UserBaseInfoBean userBaseInfoBean){
        mUserBaseInfo = userBaseInfoBean;
        LyGlideUtils.loadUrl(userBaseInfoBean.avatar, mUserIcon, R.drawable.ic_user_default);
        mUserNickname.setText(TextUtils.isEmpty(userBaseInfoBean.nickName) ?"花粉" : userBaseInfoBean.nickName);

        //会员等级
        MemberGradeIconUtils.setVipLevelText(mContext, userBaseInfoBean.level, mUserGradeIv);
        //个性签名
        mUserSign.setText(TextUtils.isEmpty(userBaseInfoBean.signature) ? "这位花粉还没有自己的个性签名" : userBaseInfoBean.signature);
        //背景图
        setLocalUserBgUrl(userBaseInfoBean.background);

        // 是否有关注按钮（别人的主页的时候需要根据主页关注状态判断）
        setOtherGuanzhuView(true);
        // If statisticsInfo is null, the counts keep whatever they showed before.
        setOtherUserUgcNums(userBaseInfoBean.statisticsInfo);
        // Called last, so the follow button always has a tag before a tap on another user's page
        // can read it.
        setFollowed(userBaseInfoBean.followStatus);
    }

    /**
     * 设置用户的我的关注 我的粉丝 我获得的赞 数量
     * @param ugcNumsMap  (key："likeNum":赞数量，"followNum":关注数量，"fansNum":粉丝数量)
     */
    public void setUserUgcNums( Map<String, String> ugcNumsMap) {
        // A null map changes nothing. For each key, a present key with a null value shows "0", and
        // an absent key keeps the previous text. For example, {"likeNum":"12"} updates only the
        // likes count.
        if(ugcNumsMap != null){
            if(ugcNumsMap.containsKey("likeNum")){
                mUserZan.setText(ugcNumsMap.get("likeNum")!= null ?  ugcNumsMap.get("likeNum") : "0");
            }

            if(ugcNumsMap.containsKey("followNum")){
                mUserAttention.setText(ugcNumsMap.get("followNum")!= null ? ugcNumsMap.get("followNum") : "0");
            }

            if(ugcNumsMap.containsKey("fansNum")){
                mUserFensi.setText(ugcNumsMap.get("fansNum")!= null ? ugcNumsMap.get("fansNum") : "0");
            }
        }
    }

}
