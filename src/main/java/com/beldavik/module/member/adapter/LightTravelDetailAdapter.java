/*
 * Drives a list whose rows are the photos of one light travel note, then up to a page of comments,
 * then a single "view all" row. addDataAll and addCommentData fill two separate lists, and the
 * three row kinds are derived from positions relative to those lists' sizes. Photo rows size a
 * placeholder from each image's aspect ratio, load it through Glide and offer a like button.
 * Liking is updated on screen first and then reported through OnItemFunctionListener. Comment rows
 * show the first reply, mask reply names and mark the note's author (mUserId). Comment, "view all"
 * and avatar taps open other screens.
 */
package com.beldavik.module.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.beldavik.R;
import com.beldavik.model.CommentDetailBean;
import com.beldavik.model.ReplyBean;
import com.beldavik.model.member.LightTravelDetailBean;
import com.beldavik.module.journey.activity.TravelPhotoActivity;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.module.member.activity.LightTravelCommentActivity;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.AlignTextView;
import com.beldavik.view.ImageLiveView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LightTravelDetailAdapter extends SimpleBaseAdapter {


    /**
     * Fallback size used when the image's own dimensions cannot give a positive height, or when
     * the screen leaves no positive width.
     */
    private static final int PIC_DEFAULT_WIDTH = SizeUtils.dp2px(312);//默认图片宽度
    private static final int PIC_DEFAULT_HEIGHT = SizeUtils.dp2px(200);//默认图片高度
    private Context mContext;
    private List<LightTravelDetailBean.NoteImg> mDatas = new ArrayList<>();
    private List<CommentDetailBean> mCommentInfos = new ArrayList<>();
    /**
     * Server-side total, independent of how many comments were handed in; when it is 0 the comment
     * section is not counted at all, see getContentItemCount.
     */
    private int mCommentTotalCount = 0;//评论总数
    private OnItemFunctionListener mItemFunctionListener;
    private boolean isShowLive;
    private String mLightTravelId;
    /**
     * Compared with comment, replier and reply-target ids to decide where the author badge is
     * shown.
     */
    private long mUserId;//轻游记作者id
    /**
     * Screen width minus 48dp of side space. On a 1080px screen at density 2 this is 1080 - 96 =
     * 984px, and any non-positive result falls back to PIC_DEFAULT_WIDTH.
     */
    private int mImageWidth = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48)) > 0
            ? (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48))
            : PIC_DEFAULT_WIDTH);

    public LightTravelDetailAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Layout choice by position. With 3 photos and 2 comments, positions 0-2 are photos, 3-4 are
     * comments and 5 is the bottom "view all" row.
     */
    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        if (position < mDatas.size()) {
            return R.layout.item_light_travel_detail;
        } else if (position == mDatas.size() + mCommentInfos.size()) {
            return R.layout.item_light_travel_bottom;
        } else {
            return R.layout.item_light_travel_detail_comment;
        }
    }

    /**
     * The comment rows and the trailing row only exist when both the comment list and the total
     * are non-zero. With 3 photos and 2 comments this gives 3 + 2 + 1 = 6, otherwise just 3.
     */
    @Override
    protected int getContentItemCount() {
        if (mCommentInfos.size() == 0 || mCommentTotalCount == 0) {
            return mDatas.size();
        } else {
            return mDatas.size() + mCommentInfos.size() + 1;
        }
    }

    /**
     * Positions past both lists return null. That null is what convert uses to recognise the "view
     * all" row, e.g. position 5 with 3 photos and 2 comments, since 5 - 3 = 2 is not < 2.
     */
    @Override
    protected Object getItem(int position) {
        if (position < mDatas.size()) {
            return mDatas.get(position);
        } else if (position - mDatas.size() < mCommentInfos.size()) {
            return mCommentInfos.get(position - mDatas.size());
        } else {
            //查看全部按钮
            return null;
        }
    }

    /**
     * Dispatches on the item's runtime type. A null item can only come from the trailing row in
     * getItem.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        if (item != null) {
            if (item instanceof LightTravelDetailBean.NoteImg) {
                bindNoteImg(holder, item, position);
            } else if (item instanceof CommentDetailBean) {
                bindCommentInfo(holder, (CommentDetailBean) item, position);
            }
        } else {
            //查看全部
            bindViewAllView(holder, item, position);
        }
    }

    /**
     * 绑定图片信息
     */
    private void bindNoteImg(BaseViewHolder holder, Object item, final int position) {
        final LightTravelDetailBean.NoteImg detail = (LightTravelDetailBean.NoteImg) item;
        ImageView noteImg = (ImageView) holder.getView(R.id.note_img);
        //图片也要做size处理
        final int imageWidth = mImageWidth;
        // Height keeps the image's aspect ratio at the fixed row width. The placeholder is sized
        // before loading, so the row has its final height while the image is still loading.
        final int imageHeight = getHeight(imageWidth, detail.width, detail.hight);
        //按图片比例设置占位尺寸
        setPlaceHolder(noteImg, imageWidth, imageHeight);
        LyGlideUtils.loadRealCornerImage(detail.imgUrl, noteImg, R.drawable.ic_huazhu_default_corner_10, 10, 48);

        // Opens the photo viewer with the whole photo list and the tapped index.
        holder.setOnClickListener(R.id.note_img, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TravelPhotoActivity.startActivityToLightTravelPhoto(mContext, mDatas, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (TextUtils.isEmpty(detail.imgDesc)) {
            holder.setVisible(R.id.note_des, false);
        } else {
            holder.setVisible(R.id.note_des, true);
            AlignTextView content = (AlignTextView) holder.getView(R.id.note_des);
            content.setText(detail.imgDesc);
        }

        // Marks the last row of the whole list. A photo can only be last when no comment section
        // is counted, e.g. 3 photos with no comments makes position 2 the bottom.
        if (position == getContentItemCount() - 1) {
            holder.setVisible(R.id.is_bottom, true);
        } else {
            holder.setVisible(R.id.is_bottom, false);
        }

        if (TextUtils.isEmpty(detail.location)) {
            holder.setVisible(R.id.rl_location, false);
        } else {
            holder.setVisible(R.id.rl_location, true);
            holder.setText(R.id.location, detail.location);
        }

        final RelativeLayout likeLayout = (RelativeLayout) holder.getView(R.id.pic_like_layout);
        final TextView picNumTv = (TextView) holder.getView(R.id.pic_num_tv);
        final ImageLiveView likeIv = (ImageLiveView) holder.getView(R.id.pic_like_iv);

        // Counts above 9999 are capped as the literal "9999+". The like handler below relies on
        // that exact text.
        long likeNum = detail.likeNum;
        if (likeNum > 9999) {
            picNumTv.setText("9999+");
        } else {
            picNumTv.setText(String.valueOf(likeNum));
        }
        if (detail.isLiveForMe()) {
            likeIv.setLiveStateInitSize(true, 16);
        } else {
            likeIv.setLiveStateInitSize(false, 16);

        }
        // Nothing changes on screen unless a listener is set. With one set, the displayed count is
        // bumped before clickLive reports the like.
        likeIv.setOnLiveClickListener(new ImageLiveView.OnLiveClickListener() {
            @Override
            public void onLiveClick() {
                if (mItemFunctionListener != null) {
                    //点赞成功,then 做对应状态的转换
                    detail.likeStatus = 1;
                    // Increments from the displayed text rather than from detail.likeNum. "9999+"
                    // is left as is, and 9999 becomes "9999+".
                    String likeText = picNumTv.getText().toString();
                    //已显示为9999+时保持不变
                    if (!"9999+".equals(likeText)) {
                        int likeNum = Integer.parseInt(likeText) + 1;
                        if (likeNum > 9999) {
                            picNumTv.setText("9999+");
                        } else {
                            picNumTv.setText(String.valueOf(likeNum));
                        }
                    }
                    mItemFunctionListener.clickLive(String.valueOf(detail.id));
                }
            }

            @Override
            public void onLoginNext() {
                if (mItemFunctionListener != null) {
                    mItemFunctionListener.onLoginNext();
                }
            }
        });

        // Taps anywhere in the like layout go through the icon's own liveClick, so they take the
        // same listener path as tapping the icon.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                likeIv.liveClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both the layout and the icon follow setShowLive. The flag is read at bind time, so it
        // only affects rows bound after it is set.
        holder.setVisible(R.id.pic_like_layout, isShowLive);
        holder.setVisible(R.id.pic_like_iv, isShowLive);

    }

    /**
     * 绑定评论信息
     */
    private void bindCommentInfo(BaseViewHolder holder, final CommentDetailBean comment, int position) {
        // Index within mCommentInfos. Only the first comment (index 0) carries the "评论 N" header
        // with the server total.
        int commentIndex = position - mDatas.size();
        TextView tvCommentNum = holder.getView(R.id.comment_num_tv);
        if (commentIndex == 0) {
            tvCommentNum.setVisibility(View.VISIBLE);
            tvCommentNum.setText("评论 " + mCommentTotalCount);
        } else {
            tvCommentNum.setVisibility(View.GONE);
        }
        ImageView contributePraiseIv = (ImageView) holder.getView(R.id.praise_head);
        ImageView userGradeIv = (ImageView) holder.getView(R.id.user_grade_iv);
        TextView contributePraiseNameTv = (TextView) holder.getView(R.id.praise_name);
        TextView contributePraiseAuthorNameTv = (TextView) holder.getView(R.id.tv_user_author);
        TextView contributePraiseContent = (TextView) holder.getView(R.id.praise_content);
        TextView contributePraiseTime = (TextView) holder.getView(R.id.praise_time);
        MemberGradeIconUtils.setVipLevelText(mContext, comment.getUserVipCode(), userGradeIv);
        LyGlideUtils.loadCircleImage(comment.getUserAvatar(), contributePraiseIv, R.drawable.ic_user_default, SizeUtils.dp2px(40));
        if (TextUtils.isEmpty(comment.getUserNickName())) {
            contributePraiseNameTv.setText("花粉");
        } else {
            contributePraiseNameTv.setText(comment.getUserNickName());
        }
        // Author comments show the author label, so the name's maximum width reserves that label's
        // measured width plus 170dp. Other comments reserve 165dp.
        if (comment.getUserId() == mUserId) {
            contributePraiseAuthorNameTv.setVisibility(View.VISIBLE);
            adjustTitleTextWidth(contributePraiseNameTv, (int) contributePraiseAuthorNameTv.getPaint().measureText(contributePraiseAuthorNameTv.getText().toString()) + SizeUtils.dp2px(163 + 7));
        } else {
            contributePraiseAuthorNameTv.setVisibility(View.GONE);
            adjustTitleTextWidth(contributePraiseNameTv, SizeUtils.dp2px(163 + 2));
        }
        contributePraiseContent.setText(comment.getComment());
        contributePraiseTime.setText(comment.getDisplayTime());
        // Only the first reply is shown inline. The "view all replies" link appears when the
        // comment reports more than one reply.
        if (comment.replyList != null && comment.replyList.size() > 0) {
            final ReplyBean subReplay = comment.replyList.get(0);
            holder.setVisible(R.id.rl_reply, true);
            //二级评论行人头链接
            holder.setOnClickListener(R.id.praise_head_sub, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //避免快速点击
                    if (!CommonUtils.isFastClick()) {
                        // Same user as subReplay.userId, since both read replyList element 0.
                        UserInfoDetailActivity.start(mContext, comment.replyList.get(0).userId);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //二级评论人头像
            ImageView contributePraiseIv_sub = (ImageView) holder.getView(R.id.praise_head_sub);
            //二级评论人名称
            judgeNameView(holder, comment, subReplay);
            TextView contributePraiseContent_sub = (TextView) holder.getView(R.id.praise_content_sub);
            TextView contributePraiseTime_sub = (TextView) holder.getView(R.id.praise_time_sub);
            LyGlideUtils.loadCircleImage(subReplay.userAvatar, contributePraiseIv_sub, R.drawable.ic_user_default, SizeUtils.dp2px(25));
            contributePraiseContent_sub.setText(subReplay.comment);
            contributePraiseTime_sub.setText(subReplay.displayTime);
            TextView tvAllReply = holder.getView(R.id.tv_view_all_reply);
            int replyNum = comment.replyNum;
            if (replyNum > 1) {
                tvAllReply.setVisibility(View.VISIBLE);
                tvAllReply.setText("查看全部" + replyNum + "条回复 >");
            } else {
                tvAllReply.setVisibility(View.GONE);
            }
        } else {
            holder.setVisible(R.id.rl_reply, false);
        }
        // The pop views are hidden on every bind, so a recycled holder never keeps them visible.
        holder.setVisible(R.id.tv_show_pop, false);
        holder.setVisible(R.id.tv_show_pop_sub, false);
        // Same rule as commentIndex == 0 above. Both checks select the first comment row.
        if (position == mDatas.size()) {
            holder.setVisible(R.id.comment_num_tv, true);
        } else {
            holder.setVisible(R.id.comment_num_tv, false);
        }

        holder.setOnClickListener(R.id.praise_head, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //避免快速点击
                if (!CommonUtils.isFastClick()) {
                    UserInfoDetailActivity.start(mContext, comment.getUserId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Taps on a comment are debounced and open the full comment screen with request code
        // 10003. The cast requires the adapter to have been built with an Activity context,
        // otherwise it throws ClassCastException.
        holder.setOnClickListener(R.id.rl_comment, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    SenCheUtils.appClickCustomize("轻游记详情_点击评论列表");
                    MobclickAgent.onEvent(mContext, "TravelTumblrDetail_CommentList.Click");
                    LightTravelCommentActivity.startActivityForResult((Activity) mContext
                            , mLightTravelId, mUserId, 10003);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 查看全部回复
     */
    private void bindViewAllView(BaseViewHolder holder, Object item, int position) {
        // Shows the server total, not the number of comments loaded into this list.
        holder.setText(R.id.tv_all_reply_num, "查看全部" + mCommentTotalCount + "条回复 >");
        holder.setOnClickListener(R.id.ll_all_reply_num, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SenCheUtils.appClickCustomize("轻游记详情_查看全部回复");
                MobclickAgent.onEvent(mContext, "TravelTumblrDetail_AllReply.Click");
                // Unlike the comment row, this path has no fast-click check, and it needs the same
                // Activity context for the cast.
                LightTravelCommentActivity.startActivityForResult((Activity) mContext
                        , mLightTravelId, mUserId, 10003);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 设置评论数据
     */
    public void addCommentData(List<CommentDetailBean> commentInfos, int lightCommentTotalNum) {
        // The list is replaced rather than appended, despite the method name. mCommentTotalCount
        // is assigned after notifyDataSetChanged, and getContentItemCount reads it on the next
        // layout pass.
        mCommentInfos.clear();
        mCommentInfos.addAll(commentInfos);
        notifyDataSetChanged();
        mCommentTotalCount = lightCommentTotalNum;

    }

    /**
     * 设置所有的图片数据
     */
    public void addDataAll(List<LightTravelDetailBean.NoteImg> data) {
        // Replaces all photos. Comment and trailing positions shift with the new size because they
        // are all computed from mDatas.size().
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }


    public void setLightTravelId(String lightTravelId) {
        mLightTravelId = lightTravelId;
    }

    /**
     * 二级评论人的名称显示
     */
    private void judgeNameView(BaseViewHolder holder, final CommentDetailBean comment, final ReplyBean subReplay) {
        // Fills the replier name, the author badge and the optional reply-target name for the
        // single reply shown under a comment.
        final TextView contributePraiseName_sub = (TextView) holder.getView(R.id.praise_name_sub);
        TextView userGrade_sub = (TextView) holder.getView(R.id.user_grade_iv_sub);
        ImageView ivReply = (ImageView) holder.getView(R.id.iv_reply_direcion);
        TextView contributePraiseName_sub2 = (TextView) holder.getView(R.id.praise_name_sub2);
        TextView userGrade_sub2 = (TextView) holder.getView(R.id.user_grade_iv_sub2);
        if (TextUtils.isEmpty(subReplay.userNickName)) {
            contributePraiseName_sub.setText("花粉");
        } else {
            contributePraiseName_sub.setText(subReplay.userNickName);
        }
        // The badge next to the replier appears when the replier is the note author.
        if (subReplay.userId == mUserId) {
            userGrade_sub.setVisibility(View.VISIBLE);
        } else {
            userGrade_sub.setVisibility(View.GONE);
        }
        //回复对象类型为8时不显示被回复人
        if (subReplay.rObjectType == 8) {
            ivReply.setVisibility(View.GONE);
            contributePraiseName_sub2.setVisibility(View.GONE);
            userGrade_sub2.setVisibility(View.GONE);
            contributePraiseName_sub.setText(StringUtils.hideUsername(contributePraiseName_sub.getText()
                    .toString()));
            adjustSubNameWidth(contributePraiseName_sub, userGrade_sub);
        } else {
            ivReply.setVisibility(View.VISIBLE);
            contributePraiseName_sub2.setVisibility(View.VISIBLE);
            userGrade_sub2.setVisibility(View.VISIBLE);
            judgeVipUser(subReplay, userGrade_sub2);
            if (TextUtils.isEmpty(subReplay.rUserNickName)) {
                contributePraiseName_sub2.setText("花粉");
            } else {
                contributePraiseName_sub2.setText(subReplay.rUserNickName);
            }
            // Both names are masked when a reply target is shown; a reply of object type 8 masks
            // the replier name above.
            contributePraiseName_sub.setText(StringUtils.hideUsername(contributePraiseName_sub.getText()
                    .toString()));
            contributePraiseName_sub2.setText(StringUtils.hideUsername(contributePraiseName_sub2.getText()
                    .toString()));
        }

    }

    /**
     * Caps the replier name so that 153dp of reserved space, plus the name, plus any visible grade
     * label, fits in the screen width. Example at density 3: 153dp is 459px, so on a 1080px screen
     * with a 60px label, a 600px name gives 1119 > 1080, and the width becomes 1080 - 459 - 60 =
     * 561px.
     */
    private void adjustSubNameWidth(TextView praiseNameTv, TextView gradeTv) {
        //等级文字的长度
        int userGradeLength = 0;
        if (gradeTv.getVisibility() == View.VISIBLE) {
            userGradeLength = (int) gradeTv.getPaint().measureText(gradeTv.getText().toString());
        }

        //用户名长度
        Paint paint = praiseNameTv.getPaint();
        int screenWidth = ScreenUtils.getScreenWidth();
        int praiseNamelength = (int) paint.measureText(praiseNameTv.getText().toString());

        // The cast requires praise_name_sub to sit in a LinearLayout, while the top-level name in
        // adjustTitleTextWidth needs a RelativeLayout parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseNameTv.getLayoutParams();
        //用户名长度超过最大长度时，截取为最大长度
        //距离最右侧边距为基准
        if (SizeUtils.dp2px(69 + 69 + 10 + 5) + praiseNamelength + userGradeLength > ScreenUtils.getScreenWidth()) {
            layoutParams.width = screenWidth - SizeUtils.dp2px(69 + 69 + 10 + 5) - userGradeLength;

        } else {
            // Short names get their exact measured width, so nothing placed after them in the row
            // is pushed further out.
            layoutParams.width = praiseNamelength;
        }

        praiseNameTv.setLayoutParams(layoutParams);

    }

    /**
     * 设置游记作者id
     */
    public void setTravelAuthorId(long isUseId) {
        // Must be set before comments bind, since every author-badge check compares against it.
        mUserId = isUseId;
    }

    public void setShowLive(boolean isShowLive) {
        this.isShowLive = isShowLive;
    }

    /**
     * Shows the second badge when the reply's target user is the note author.
     */
    private void judgeVipUser(ReplyBean subReplay, TextView userGrade_sub2) {
        if (subReplay.rUserId == mUserId) {
            userGrade_sub2.setVisibility(View.VISIBLE);
        } else {
            userGrade_sub2.setVisibility(View.GONE);
        }
    }

    /**
     * @param praiseNameTv
     * @param titleTextWidth 需要从屏幕宽度中减去的已占用宽度
     */
    private void adjustTitleTextWidth(TextView praiseNameTv, int titleTextWidth) {
        // Width becomes the smaller of the measured name and the screen width minus the occupied
        // width. Example: on a 1080px screen with 500px occupied, a 700px name is cut to 580px and
        // a 400px name keeps 400px.
        Paint paint = praiseNameTv.getPaint();
        int screenWidth = ScreenUtils.getScreenWidth() - titleTextWidth;
        int titleLength = (int) paint.measureText(praiseNameTv.getText().toString());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) praiseNameTv.getLayoutParams();
        //用户名长度超过最大长度时，截取为最大长度
        //距离最右侧边距为基准

        if (titleLength < screenWidth) {
            layoutParams.width = titleLength;
        } else {
            layoutParams.width = screenWidth;
        }

        praiseNameTv.setLayoutParams(layoutParams);
    }

    /**
     * Scales the real size to the given width. For example, 984px width with a 1000x750 image
     * gives 984 * 750 / 1000 = 738px. A non-positive real width, or a result that truncates to 0
     * or below, uses PIC_DEFAULT_HEIGHT.
     */
    private int getHeight(int width, int picRealWidth, int picRealHeight) {
        if (picRealWidth <= 0) {
            return PIC_DEFAULT_HEIGHT;
        }
        int height = (width * picRealHeight) / picRealWidth;
        if (height > 0) {
            return height;
        }
        return PIC_DEFAULT_HEIGHT;

    }

    /**
     * The target's parent must be a RelativeLayout for this cast to succeed.
     */
    private void setPlaceHolder(View target, int placeWidth, int placeHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
        layoutParams.width = placeWidth;
        layoutParams.height = placeHeight;
        target.setLayoutParams(layoutParams);
    }

    /**
     * Clears any pending Glide load and resets the placeholder drawable, so a recycled photo row
     * does not briefly show the previous image. The null check lets this run for holders whose
     * layout has no note_img.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        ImageView ivNoteImg = holder.getView(R.id.note_img);
        if (ivNoteImg != null) {
            Glide.with(mContext).clear(ivNoteImg);
            ivNoteImg.setImageResource(R.drawable.ic_huazhu_default_corner_10);
        }
        super.onViewRecycled(holder);
    }

    /**
     * clickLive receives the NoteImg id as a string after the count has already been bumped on
     * screen. onLoginNext is forwarded from the like view when it needs a login first.
     */
    public interface OnItemFunctionListener {
        void clickLive(String noteImgId);

        void onLoginNext();
    }

    /**
     * Without a listener, taps on the like icon change neither the count nor the bean.
     */
    public void setItemFunctionListener(OnItemFunctionListener mItemFunctionListener) {
        this.mItemFunctionListener = mItemFunctionListener;
    }
}
