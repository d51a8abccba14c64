/*
 * Shows the second-level replies under one comment in a SuperBaseAdapter, binding each ReplyBean
 * into item_light_travel_reply. convert wires row taps to processClickEvent and avatar taps to the
 * author's profile, and fills the names through judgeNameView and adjustSubNameWidth. Only the
 * last row gets a footer, which either asks for more replies or trims the list back to three.
 * Requests go out through the IReplayListener from setReplyListener, and the item count is read
 * from mReplyList, so rows change only when that list does.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.ReplyBean;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.module.member.listener.IReplayListener;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class LightTravelReplyAdapter extends SuperBaseAdapter {

    /**
     * Supplies the total replyNum and the ids sent when asking for more; the footer compares
     * replyNum with how many replies are loaded.
     */
    CommentDetailBean commentDetail;
    private Context mContext;
    /**
     * The same list object handed to the super constructor; getItemCount and the footer read it,
     * and packUpReply removes from it in place.
     */
    private List<ReplyBean> mReplyList;
    /**
     * Compared with both the reply author and the replied-to user to decide which grade labels
     * show.
     */
    private long  mUserId;
    private int mParentPosition;
    /**
     * Package-visible and may stay null; each use checks it first, so taps then only reach the
     * tracking call.
     */
    IReplayListener replyListener;

    public LightTravelReplyAdapter(Context context, CommentDetailBean commentDetail, List dataList, long userId, int parentPosition) {
        super(context, dataList);
        this.commentDetail = commentDetail;
        this.mReplyList = dataList;
        this.mContext = context;
        this.mUserId = userId;
        this.mParentPosition = parentPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Object obj, final int position) {
        final ReplyBean bean = (ReplyBean) obj;
        holder.setOnClickListener(R.id.rl_reply, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A row tap passes showPop false and the tv_show_pop_sub tap further down passes
                // true; both go through the same fast-click guard.
                processClickEvent(bean, mParentPosition, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.praise_head_sub, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The fast-click guard drops repeated taps before opening the avatar owner's
                // profile; the tracking call runs regardless.
                if (!CommonUtils.isFastClick()) {
                    UserInfoDetailActivity.start(mContext, bean.userId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        LyGlideUtils.loadCircleImage(
                bean.userAvatar, (ImageView) holder.getView(R.id.praise_head_sub),
                R.drawable.ic_user_default, SizeUtils.dp2px(25));
        judgeNameView(holder, bean);
        TextView praise_content = (TextView) holder.getView(R.id.praise_content_sub);
        TextView praise_time = (TextView) holder.getView(R.id.praise_time_sub);
        praise_content.setText(bean.comment);
        praise_time.setText(bean.displayTime);
        TextView tv_view_all_reply = (TextView) holder.getView(R.id.tv_view_all_reply);
        tv_view_all_reply.setText("查看全部" + commentDetail.replyNum + "条回复");
        // 判断是否为最后一个item
        if(position == getItemCount() - 1) {
            // The footer state comes from loaded versus total: with replyNum 10 and 3 loaded it
            // offers more, with 5 of 5 loaded it offers to collapse, and with 2 of 2 it hides.
            if (mReplyList.size() < commentDetail.replyNum) {
                holder.setVisible(R.id.view_line, true);
                holder.setVisible(R.id.ll_view_more, true);
                holder.setVisible(R.id.iv_reply_expand, true);
                tv_view_all_reply.setCompoundDrawables(null, null, null, null);
                holder.setOnClickListener(R.id.ll_view_more, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            // Sends the comment id as both first and third argument, together with
                            // the incId of the last reply currently in the list.
                            loadMoreReply(commentDetail.getId(), commentDetail.supperObjectId, commentDetail.getId(),
                                    mReplyList.get(mReplyList.size() - 1).incId);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (mReplyList.size() > 3) {
                // Reached when all replies are loaded and more than three are shown. The footer
                // becomes a collapse control, and the icon bounds are set from the drawable's
                // minimum size because setCompoundDrawables needs explicit bounds.
                holder.setVisible(R.id.view_line, true);
                holder.setVisible(R.id.ll_view_more, true);
                tv_view_all_reply.setText("收起全部回复");
                holder.setVisible(R.id.iv_reply_expand, false);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_hide_reply);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_view_all_reply.setCompoundDrawables(null, null, drawable, null);
                holder.setOnClickListener(R.id.ll_view_more, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            packUpReply();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                holder.setVisible(R.id.view_line, false);
                holder.setVisible(R.id.ll_view_more, false);
            }
        } else {
            holder.setVisible(R.id.view_line, false);
            holder.setVisible(R.id.ll_view_more, false);
        }
        holder.setOnClickListener(R.id.tv_show_pop_sub, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                processClickEvent(bean, mParentPosition, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Drops fast repeated taps and does nothing without a listener; otherwise it forwards the
     * positions, the reply author's id and nickname, the reply's supperObjectId and id, the fixed
     * value 9, and showPop.
     */
    private void processClickEvent(ReplyBean bean, int secondLevelPosition, boolean showPop) {
        if (!CommonUtils.isFastClick()) {
            if (replyListener != null) {
                replyListener.onReplayUser(mParentPosition, secondLevelPosition,
                        bean.userId, bean.supperObjectId, bean.id, 9
                        , bean.userNickName, showPop);
            }
        }
    }

    /**
     * 收起回复
     */
    private void packUpReply() {
        // Removes from the end down to index 3 so earlier indices do not shift mid-loop; 7 replies
        // lose indices 6, 5, 4 and 3 and keep the first three, while 3 or fewer are left
        // untouched.
        int size = mReplyList.size();
        for (int i = size - 1; i >= 3; i--) {
            mReplyList.remove(i);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多回复
     */
    private void loadMoreReply(String commentDetailId, String supperObjectId, String id, String incId) {
        // Only forwards the request and adds nothing here, so new rows appear only once mReplyList
        // grows and the adapter is refreshed.
        if (replyListener != null) {
            replyListener.onRequestMoreReply(commentDetailId, supperObjectId, id, incId);
        }
    }

    @Override
    public int getItemCount() {
        return mReplyList.size();
    }

    @Override
    protected int getItemViewLayoutId(int position, Object obj) {
        return R.layout.item_light_travel_reply;
    }

    /**
     * 根据回复用户名的长度，动态设置昵称的宽度
     */
    private void adjustSubNameWidth(TextView tvNickName, TextView gradeIV) {
        // 屏幕的宽度
        int pxW = ScreenUtils.getScreenWidth();
        int gradeIVWidth = 0;
        if (gradeIV.getVisibility() == View.VISIBLE) {
            // Measures only the grade label's text width, without padding, and only while the
            // label is visible.
            gradeIVWidth = (int) gradeIV.getPaint().measureText(gradeIV.getText().toString());
        }
        Paint paint = tvNickName.getPaint();
        int nickNameNeedWidth = (int) paint.measureText(tvNickName.getText().toString());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvNickName.getLayoutParams();
        // Leaves 153dp plus the grade text width beside the name. Example: on a 1080px screen at
        // density 3, 153dp is 459px; with 60px of grade text, a name needing 700px gives 1219 >
        // 1080, so the width becomes 1080 - 459 - 60 = 561px, while a 300px name keeps 300px.
        if ((nickNameNeedWidth + SizeUtils.dp2px(153) + gradeIVWidth) > ScreenUtils.getScreenWidth()) {
            layoutParams.width = pxW - SizeUtils.dp2px(153) - gradeIVWidth;
        } else {
            layoutParams.width = nickNameNeedWidth;
        }
        tvNickName.setLayoutParams(layoutParams);
    }

    /**
     * 设置回复者与被回复者的昵称显示
     */
    private void judgeNameView(BaseViewHolder holder, ReplyBean bean) {
        TextView tvNickName = (TextView) holder.getView(R.id.praise_name_sub);
        TextView tvGradeOne = (TextView) holder.getView(R.id.user_grade_iv_sub);
        ImageView ivReplyDirection = (ImageView) holder.getView(R.id.iv_reply_direcion);
        TextView tvReplyName = (TextView) holder.getView(R.id.praise_name_sub2);
        TextView tvGradeTwo = (TextView) holder.getView(R.id.user_grade_iv_sub2);
        if (TextUtils.isEmpty(bean.userNickName))
            tvNickName.setText("花粉");
        else
            tvNickName.setText(bean.userNickName);
        // An author id equal to mUserId shows the first grade label; otherwise it hides, which
        // also takes its width out of adjustSubNameWidth.
        if (bean.userId == mUserId) {
            tvGradeOne.setVisibility(View.VISIBLE);
        } else {
            tvGradeOne.setVisibility(View.GONE);
        }
        // 类型为8时不显示被回复者
        if (bean.rObjectType == 8) {
            ivReplyDirection.setVisibility(View.GONE);
            tvReplyName.setVisibility(View.GONE);
            tvGradeTwo.setVisibility(View.GONE);
            // In this branch only the author name is masked and width-adjusted, and the return
            // skips the replied-to user.
            tvNickName.setText(StringUtils.hideUsername(tvNickName.getText().toString()));
            adjustSubNameWidth(tvNickName, tvGradeOne);
            return;
        }
        ivReplyDirection.setVisibility(View.VISIBLE);
        tvReplyName.setVisibility(View.VISIBLE);
        tvGradeTwo.setVisibility(View.VISIBLE);
        // Replaces the VISIBLE just set: the second grade label stays only when the replied-to
        // user's id equals mUserId.
        if (bean.rUserId == mUserId) {
            tvGradeTwo.setVisibility(View.VISIBLE);
        } else {
            tvGradeTwo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bean.rUserNickName))
            tvReplyName.setText("花粉");
        else
            tvReplyName.setText(bean.rUserNickName);
        tvNickName.setText(StringUtils.hideUsername(tvNickName.getText().toString()));
        tvReplyName.setText(StringUtils.hideUsername(tvReplyName.getText().toString()));
    }

    public void setReplyListener(IReplayListener replyListener) {
        this.replyListener = replyListener;
    }
}
