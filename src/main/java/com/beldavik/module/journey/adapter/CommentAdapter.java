/*
 * Binds each comment in a list to a row showing the avatar, grade icon, nickname, content and
 * display time. SuperBaseAdapter calls convert once per row. Each call fetches that row's views
 * into fields, sets what it shows, and attaches click handlers that capture the row position.
 * Callers supply the owner user id and a pixel width limit for nicknames, and may register an item
 * listener and a "more" listener.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class CommentAdapter extends SuperBaseAdapter{
    private List<CommentDetailBean> mCommentlist;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private SubClickListener mSubClickListener;
    private ImageView mIconImage;
    private TextView mCommentNameTV;
    private EmojiconTextView mCommentContentTv;
    private TextView mOwnerTv;
    private ImageView mIvUserGrade;
    private ImageView mIvMore;
    private TextView mCommentTimeTv;
    /**
     * When true, the "more" icon is hidden on every bound row.
     */
    private boolean isGone;
    /**
     * A width in pixels passed to setMaxWidth for the nickname, not an ems count; it stays 0 until
     * setMaxEms is called.
     */
    private int mMaxEms;
    /**
     * Rows whose comment userId equals this id show the owner label.
     */
    private long mOwnerUserId;
    public CommentAdapter(Context context, List list, boolean isGone,long mOwnerUserId) {
        super(context, list);
        mCommentlist = list;
        mContext = context;
        this.isGone = isGone;
        this.mOwnerUserId = mOwnerUserId;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object data) {
        return R.layout.item_comment_travel;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o, int position) {
        // These fields hold the views of the row bound last and are reassigned on every convert
        // call, so they must not be read outside this method.
        mIconImage = holder.getView(R.id.praise_head);
        mIvUserGrade = holder.getView(R.id.user_grade_iv);
        mIvMore = holder.getView(R.id.more_iv);
        mCommentNameTV = holder.getView(R.id.praise_name);
        mCommentContentTv = holder.getView(R.id.praise_content);
        mOwnerTv = holder.getView(R.id.ownerTv);
        mCommentTimeTv = holder.getView(R.id.praise_time);

        if (mOwnerUserId == mCommentlist.get(position).getUserId()) {
            mOwnerTv.setVisibility(View.VISIBLE);
            //设置昵称最大长度
            float width = mOwnerTv.getPaint().measureText(mOwnerTv.getText().toString());
            mCommentNameTV.setMaxWidth((int) (mMaxEms - width - SizeUtils.dp2px(5)));
        }else{
            mOwnerTv.setVisibility(View.GONE);
            mCommentNameTV.setMaxWidth(mMaxEms);
        }

        if(isGone){
            mIvMore.setVisibility(View.GONE);
        }

        MemberGradeIconUtils.setVipLevelText(mContext,mCommentlist.get(position).getUserVipCode(),mIvUserGrade);
        LyGlideUtils.loadCircleImage(mCommentlist.get(position).getUserAvatar(),mIconImage,R.drawable.ic_user_default,SizeUtils.dp2px(40));
        // An empty or null nickname falls back to a fixed default name.
        if(TextUtils.isEmpty(mCommentlist.get(position).getUserNickName())){
            mCommentNameTV.setText("花粉");
        }else{
            mCommentNameTV.setText(mCommentlist.get(position).getUserNickName());
        }

        // Comments with objectType 9 get a reply prefix naming the replied-to user, for example
        // "回复Ann:hi"; without that nickname the default name is used instead.
        if(mCommentlist.get(position).getObjectType() == 9) {
            if (!TextUtils.isEmpty(mCommentlist.get(position).getrUserNickName())) {
                // 回复
                mCommentContentTv.setText("回复"+mCommentlist.get(position).getrUserNickName()+":"+mCommentlist.get(position).getComment());
            }else {
                mCommentContentTv.setText("回复花粉:"+mCommentlist.get(position).getComment());
            }
        }else {
            mCommentContentTv.setText(mCommentlist.get(position).getComment());
        }
        mCommentTimeTv.setText(mCommentlist.get(position).getDisplayTime());

        // Each handler captures the position of this bind, and each click is also reported to
        // SensorsData.
        mIvMore.setOnClickListener((v)->{
                if (mSubClickListener != null) mSubClickListener.ontopicClickListener(v, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mIconImage.setOnClickListener((v)->{
                UserInfoDetailActivity.start(mContext, mCommentlist.get(position).getUserId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.setOnClickListener(R.id.comment_rl, (v)->{
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mCommentlist.size();
    }

    public void setMaxEms(int max){
        mMaxEms = max;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setsubClickListener(SubClickListener listener) {
        mSubClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface SubClickListener {
        void ontopicClickListener(View view, int position);
    }
}
