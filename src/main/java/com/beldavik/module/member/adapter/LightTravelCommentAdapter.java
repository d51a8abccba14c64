/*
 * Shows a list of top-level comments, each followed by a nested RecyclerView of its replies built
 * with LightTravelReplyAdapter. Every row compares the commenter with the stored author id to show
 * an author tag and to size the name. Reply taps at both levels reach the single IReplayListener.
 * The public methods change mCommentlist and the replyList and replyNum of its beans in place,
 * then refresh the whole list. These methods replace or page in comments, remove a comment or
 * reply by id, insert a locally posted reply at the top, and append loaded reply pages.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.CommentMoreBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.ReplyBean;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.module.member.listener.IReplayListener;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游记评论Adapter
 *
 */

public class LightTravelCommentAdapter extends SimpleBaseAdapter {
    /**
     * Top-level comments in display order. Replies live in each bean's replyList, not in this
     * list.
     */
    private List<CommentDetailBean> mCommentlist = new ArrayList<>();
    private Context mContext;
    private String mLightTravelId;
    /**
     * Author id compared with each commenter and with reply authors. It stays 0 until
     * setTravelAuthorId is called, and only rows bound after that call use the new value.
     */
    private long mUserId;
    /**
     * Handed to each nested reply adapter as well, so one listener receives reply requests for
     * both comments and replies.
     */
    IReplayListener replyListener;

    public LightTravelCommentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected Object getItem(int position) {
        return mCommentlist.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object obj) {
        return R.layout.item_light_travel_list_comment;
    }

    @Override
    protected int getContentItemCount() {
        return mCommentlist.size();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object obj, int position) {
        final CommentDetailBean bean = (CommentDetailBean) obj;
        // The header fields and the nested reply list are bound separately. Both receive the same
        // row index.
        bindCommentView(holder, bean, position);
        bindReplayView(holder, bean, position);
    }

    /**
     * 绑定评论的数据
     *
     * @param holder
     * @param bean     评论的model
     * @param position 评论在集合中的位置
     */
    private void bindCommentView(final BaseViewHolder holder, final CommentDetailBean bean, final int position) {
        ImageView headImageView = holder.getView(R.id.praise_head);
        ImageView userGradeImageView = holder.getView(R.id.user_grade_iv);
        TextView userNameTextView = holder.getView(R.id.praise_name);
        TextView contentTextView = holder.getView(R.id.praise_content);
        TextView timeTextView = holder.getView(R.id.praise_time);
        TextView userAuthTextView = holder.getView(R.id.tv_user_author);

        //显示用户等级信息
        MemberGradeIconUtils.setVipLevelText(mContext, bean.getUserVipCode(), userGradeImageView);

        //显示用户的头像
        LyGlideUtils.loadCircleImage(bean.getUserAvatar(), headImageView, R.drawable.ic_user_default,
                SizeUtils.dp2px(40));
        //显示用户的昵称
        if (TextUtils.isEmpty(bean.getUserNickName())) {
            // A missing nickname falls back to a fixed default label, so the name never shows
            // blank.
            userNameTextView.setText("花粉");
        } else {
            userNameTextView.setText(bean.getUserNickName());
        }

        //如果是游记作者就显示作者标识
        if (bean.getUserId() == mUserId) {
            userAuthTextView.setVisibility(View.VISIBLE);
            Paint paint2 = userAuthTextView.getPaint();

            adjustTitleTextWidth(userNameTextView, (int) paint2.measureText(userAuthTextView.getText().toString()) + SizeUtils.dp2px(170));
        } else {//不是作者就取消显示
            userAuthTextView.setVisibility(View.GONE);
            adjustTitleTextWidth(userNameTextView, SizeUtils.dp2px(165));
        }
        //显示用户的评论内容
        contentTextView.setText(bean.getComment());
        //显示用户评论的时间
        timeTextView.setText(bean.getDisplayTime());

        //跳转到当前用户的详情
        holder.setOnClickListener(R.id.praise_head, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Skips navigation on rapid repeat taps, but the tap is still tracked.
                if (!CommonUtils.isFastClick()) {
                    UserInfoDetailActivity.start(mContext, bean.getUserId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //对用户进行评论进行回复
        holder.setOnClickListener(R.id.rl_comment, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    if (replyListener != null) {
                        // Passes the comment's own id twice, with the literal values -1 and 8 as
                        // shown. The final false tells this tap apart from the tv_show_pop handler
                        // below, which sends true and has no fast-click check.
                        replyListener.onReplayUser(-1, position, bean.getUserId(), bean.getId(), bean.getId(), 8, bean.getUserNickName(), false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //对用户进行评论进行回复
        holder.setOnClickListener(R.id.tv_show_pop, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReplayUser(-1, position, bean.getUserId(), bean.getId(), bean.getId(), 8, bean.getUserNickName(), true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 调整游记评论用户名称的显示
     *
     * @param textView 文本显示控件
     * @param margin   偏移量
     */
    private void adjustTitleTextWidth(TextView textView, int margin) {
        Paint paint = textView.getPaint();
        // The width becomes the smaller of the measured text width and screen width minus margin.
        // On a 1080px screen with a 500px margin the cap is 580: a 300px name gets 300, while a
        // 700px name is clipped to 580.
        int totalWidth = ScreenUtils.getScreenWidth() - margin;
        int currentWidth = (int) paint.measureText(textView.getText().toString());

        // Casts to RelativeLayout.LayoutParams, so the name view must sit in a RelativeLayout, or
        // this throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        if (currentWidth < totalWidth) {
            lp.width = currentWidth;
        } else {
            lp.width = totalWidth;
        }
        textView.setLayoutParams(lp);
    }

    /**
     * 绑定评论下的回复的数据
     *
     * @param holder
     * @param bean     当前评论的信息
     * @param position 在集合中的位置
     */
    private void bindReplayView(final BaseViewHolder holder, final CommentDetailBean bean, final int position) {
        RecyclerView recyclerView = holder.getView(R.id.rv_reply);
        // Both a new layout manager and a new adapter are created on every bind. An empty or null
        // replyList hides the nested list, so a reused row does not show old replies.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (bean.replyList != null && bean.replyList.size() > 0) {
            // The reply adapter gets the parent comment, the author id and this row's index, so
            // replies can target their parent.
            LightTravelReplyAdapter adapter = new LightTravelReplyAdapter(mContext, bean, bean.replyList, mUserId, position);
            adapter.setReplyListener(replyListener);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    public void setTravelAuthorId(long travelAuthorId) {
        mUserId = travelAuthorId;
    }

    public void setLightTravelId(String id) {
        mLightTravelId = id;
    }

    /**
     * Replaces the whole list, which suits a first load or a reload. addCommentItem below appends
     * instead, for later pages.
     */
    public void setCommentItem(List<CommentDetailBean> item) {
        mCommentlist.clear();
        mCommentlist.addAll(item);
        notifyDataSetChanged();
    }

    public List<CommentDetailBean> getData() {
        // Returns the live list, not a copy, so changes made by the caller affect what is
        // displayed.
        return mCommentlist;
    }

    public void addCommentItem(List<CommentDetailBean> item) {
        mCommentlist.addAll(item);
        notifyDataSetChanged();
    }

    public void setReplyListener(IReplayListener listener) {
        this.replyListener = listener;
    }

    public void notifyOneItemRemoved(String commentId) {
        if (!TextUtils.isEmpty(commentId)) {
            // Walks each comment in order, checking the comment's own id first and then its
            // replies. The first match in that order is removed. An empty id, or an id that
            // matches nothing, leaves the list unchanged.
            for (int i = 0; i < mCommentlist.size(); i++) {
                CommentDetailBean commentBean = mCommentlist.get(i);
                if (commentId.equals(commentBean.getId())) {
                    mCommentlist.remove(i);
                    notifyDataSetChanged();
                    break;
                } else {
                    if (commentBean.replyList != null)
                        for (int j = 0; j < commentBean.replyList.size(); j++) {
                            if (commentId.equals(commentBean.replyList.get(j).id)) {
                                // Keeps the reply count in step with the list, decreasing it by
                                // one for each removed reply.
                                commentBean.replyNum--;
                                commentBean.replyList.remove(j);
                                notifyDataSetChanged();
                                return;
                            }

                        }
                }
            }
        }
    }

    public void addNewCommentToList(LoginUserInfo loginUserInfo, CommentMoreBean commentMoreBean, final String commentId, String content) {
        // commentId is the id of the comment or reply being answered. loginUserInfo is read
        // without a null check, so it must be non-null whenever the other arguments pass this
        // guard.
        if (commentMoreBean == null || TextUtils.isEmpty(commentId) || TextUtils.isEmpty(content)) return;
        for (int i = 0; i < mCommentlist.size(); i++) {

            CommentDetailBean commentBean = mCommentlist.get(i);
            // Answering a top-level comment: the reply targets that comment's author and uses
            // object type 8.
            if (commentId.equals(commentBean.getId())) {
                //说明是给一级评论回复
                if (commentBean.replyList == null) {
                    commentBean.replyList = new ArrayList<>();
                }

                ReplyBean replyBean = new ReplyBean();

                // id, originObjectId and supperObjectId all take the server-returned id from
                // commentMoreBean.
                replyBean.id = commentMoreBean.id;

                replyBean.rObjectType = 8;

                replyBean.rUserId = commentBean.getUserId();

                replyBean.rUserNickName = commentBean.getUserNickName();

                replyBean.originObjectId = commentMoreBean.id;

                replyBean.objectType = 1;

                replyBean.supperObjectId = commentMoreBean.id;

                replyBean.incId = commentMoreBean.incId;

                replyBean.userId = loginUserInfo.getId();

                replyBean.userAvatar = loginUserInfo.getAvatar();

                replyBean.userMobile = loginUserInfo.getMobile();

                replyBean.userNickName = loginUserInfo.getNickName();

                replyBean.userVipCode = loginUserInfo.getLevel();

                replyBean.userVip = loginUserInfo.getLevelName();

                // The time is stored as epoch milliseconds in string form. A fixed "just now"
                // label is shown until the data is reloaded.
                replyBean.createTime = System.currentTimeMillis() + "";

                replyBean.displayTime = "刚刚";

                replyBean.comment = content;

                // Inserted at index 0, so the new reply appears first. replyNum rises by one to
                // match.
                commentBean.replyList.add(0, replyBean);

                commentBean.replyNum++;
                notifyDataSetChanged();
                break;
            } else {

                // Answering a reply: the new entry targets that reply's author with type 9, but it
                // is still added to the parent comment's flat reply list, not nested under the
                // reply.
                if (commentBean.replyList != null) {

                    for (int j = 0; j < commentBean.replyList.size(); j++) {

                        ReplyBean replyBea = commentBean.replyList.get(j);
                        if (commentId.equals(replyBea.id)) {

                            ReplyBean replyBean = new ReplyBean();

                            replyBean.id = commentMoreBean.id;

                            replyBean.rObjectType = 9;

                            replyBean.rUserId = replyBea.userId;

                            replyBean.rUserNickName = replyBea.userNickName;

                            replyBean.originObjectId = commentMoreBean.id;

                            replyBean.objectType = 1;

                            replyBean.supperObjectId = commentMoreBean.id;

                            replyBean.incId = commentMoreBean.incId;

                            replyBean.userId = loginUserInfo.getId();

                            replyBean.userAvatar = loginUserInfo.getAvatar();

                            replyBean.userMobile = loginUserInfo.getMobile();

                            replyBean.userNickName = loginUserInfo.getNickName();

                            replyBean.userVipCode = loginUserInfo.getLevel();

                            replyBean.userVip = loginUserInfo.getLevelName();

                            replyBean.createTime = System.currentTimeMillis() + "";

                            replyBean.displayTime = "刚刚";

                            replyBean.comment = content;

                            commentBean.replyList.add(0, replyBean);

                            commentBean.replyNum++;
                            notifyDataSetChanged();
                            // Returning here ends both loops. If no comment or reply matches
                            // commentId, nothing is added.
                            return;
                        }
                    }

                }
            }

        }

    }

    /**
     * Adds a loaded page of replies after the replies already shown for the matching comment.
     * replyNum is left unchanged. An empty id, a null or empty page, or no matching comment leaves
     * everything as it was.
     */
    public void addMoreReplyData(String commentId, List<ReplyBean> replyList) {

        if (TextUtils.isEmpty(commentId) || replyList == null || replyList.size() <= 0)
            return;

        for (int i = 0; i < mCommentlist.size(); i++) {
            CommentDetailBean bean = mCommentlist.get(i);
            if (commentId.equals(bean.getId())) {

                bean.replyList.addAll(replyList);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
