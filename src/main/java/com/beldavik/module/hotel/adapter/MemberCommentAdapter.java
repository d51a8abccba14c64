/*
 * Binds comment beans into a recycler list whose rows use one of three layouts, picked by a status
 * flag: an empty tip, a network-error row with a retry button, or a full comment row. For a full
 * row, convert first lets updateHeadView fill the header for the mode set by setType (others'
 * reviews, the user's own comments with edit-mode checkboxes, or member and play reviews), then
 * fills the shared body: score, expandable text, reply and image grid. Selection lives in each
 * bean's isSelect flag, which the checkbox, getSelectedItem, removeNotify and setSelectedAllClear
 * all read or write. setType and setDataStatus do not refresh the list, so they should be called
 * before data is loaded or refreshed.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.CommentDataBean;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.module.hotel.widget.ExpandTextView;
import com.beldavik.module.hotel.widget.NineImageLayout;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.module.member.activity.CommentsDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MemberCommentAdapter extends SimpleBaseAdapter {
    private Context mContext;
    /**
     * Backing list for every row in every status; setData may replace it with the caller's own
     * list object.
     */
    private List<CommentDataBean> mLists = new ArrayList<>();
    /**
     * One of the IComment constants; it defaults to 0, which is TYPE_MEMBER, when setType is never
     * called.
     */
    private int mType;
    /**
     * Edit mode for the user's own comments: it shows checkboxes, and row or image taps then
     * toggle selection instead of navigating.
     */
    private boolean isCheckVisible;
    private IMemberListener mMemberListener;
    /**
     * Defaults to 0, which matches none of the three status constants, so rows use the normal
     * comment layout until setDataStatus is called.
     */
    private int mDataStatus;
    /**
     * The three status values are distinct negatives and are compared only by equality in
     * getItemViewLayoutId and convert.
     */
    public static final int EMPTY_DATA = -111;
    public static final int NETWORK_ERROR = -222;
    public static final int NORMAL_DATA = -333;
    public IReloadDataListener mListener;

    public MemberCommentAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    protected int getContentItemCount() {
        // The count is the list size in every status, so the empty and error layouts are drawn
        // once per bean in the list, and not at all when the list is empty.
        return mLists.size();
    }

    @Override
    protected Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object o) {
        // The layout depends only on the adapter-wide status, so all rows switch layout together.
        if (mDataStatus == EMPTY_DATA) {
            return R.layout.item_coupon_empty;
        } else if (mDataStatus == NETWORK_ERROR) {
            return R.layout.item_coupon_no_net;
        }
        return R.layout.house_comment_item_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o, int position) {
        if (mDataStatus == EMPTY_DATA) {
            // Only the empty-tip text differs by mode: the user's own list gets one message, every
            // other mode gets the other.
            if (mType == IComment.TYPE_MY) {
                holder.setText(R.id.empty_tip_tv, "暂无相关信息");
            } else {
                holder.setText(R.id.empty_tip_tv, "这里暂时还没有已发布的评论");
            }
        } else if (mDataStatus == NETWORK_ERROR) {//错误提种类型
            // In the error status the row's bean is a carrier: its productName holds the tip text
            // shown under the image.
            CommentDataBean localData = (CommentDataBean) o;
            ImageView imgError = holder.getView(R.id.net_error_iv);
            TextView tipErrorTv = holder.getView(R.id.net_error_tip_tv);
            tipErrorTv.setText(localData.productName);
            // The image is chosen by comparing the tip text with one fixed message; any other text
            // falls to the else branch.
            if ("服务器开小差啦，客官您稍等再试哈~".equals(localData.productName)) {
                imgError.setImageResource(R.drawable.img_net_error);
            } else {
                imgError.setImageResource(R.drawable.img_server_error);
            }

            holder.getView(R.id.tv_no_net).setOnClickListener(v -> {
                // The retry tap does nothing but show a toast while offline; the reload callback
                // fires only when connected and a listener is set.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("您的网络断开啦，快去系统设置调整下吧~");
                    return;
                }
                if (mListener != null) {
                    mListener.onReloadData();
                }
            });
        } else {
            CommentDataBean localData = mLists.get(position);
            CheckBox checkBox = holder.getView(R.id.check_comment_cb);
            // The header must be bound before the score line, because in TYPE_OTHER mode it copies
            // userScore into totalScore, which the next line displays.
            updateHeadView(holder, localData, position, checkBox);
            holder.setText(R.id.tv_score, String.valueOf(localData.getTotalScore()));
            ExpandTextView expandTextView = holder.getView(R.id.tv_comment_content);
            expandTextView.setMaxLines(3);
            // The expanded state is stored on the bean and restored here, so a recycled view does
            // not carry another row's state; the listener below records expansion back onto the
            // bean.
            expandTextView.setExpand(localData.isExpand());
            // The text width is the screen width minus 101dp.
            expandTextView.initWidth(UIUtil.getScreenWidth(mContext) - SizeUtils.dp2px(101));
            expandTextView.setCloseText(localData.getCommentContent());
            expandTextView.setExpandListener(() -> localData.setExpand(true));

            if (StringUtils.isEmpty(localData.getReplyCommentContent())) {
                holder.getView(R.id.tv_comment_reply).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_comment_reply).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_comment_reply, mContext.getString(R.string.reply_cabine, localData.getReplyCommentContent()));
            }
            NineImageLayout nineLayout = holder.getView(R.id.nine_layout);
            RelativeLayout gridLayout = holder.getView(R.id.grid_layout);
            LinearLayout photoNumLl = holder.getView(R.id.photo_num_ll);
            TextView photoNumTv = holder.getView(R.id.photo_num_tv);
            // The grid width is the screen width minus 85dp, measured with a different screen-size
            // utility than the text above.
            nineLayout.setLayoutWidth(UIsUtils.getScreenWidth() - SizeUtils.dp2px(85f));
            if (TextUtils.isEmpty(localData.getCommentImgUrls())) {
                gridLayout.setVisibility(View.GONE);
            } else {
                gridLayout.setVisibility(View.VISIBLE);
                String[] imgs;
                // A comma anywhere means comma-separated; otherwise semicolons are used. For
                // example "a,b" and "a;b" both give [a, b], a single URL gives [a], and "a,b;c"
                // gives [a, "b;c"].
                if (localData.getCommentImgUrls().contains(",")) {
                    imgs = localData.getCommentImgUrls().split(",");
                } else {
                    imgs = localData.getCommentImgUrls().split(";");
                }
                nineLayout.setSpacing(SizeUtils.dp2px(4));
                List<String> dataList = Arrays.asList(imgs);
                // Twelve URLs show the first nine tiles plus a counter reading 共12张; nine or fewer
                // hide the counter and show them all.
                if (dataList.size() > 9) {
                    photoNumLl.setVisibility(View.VISIBLE);
                    photoNumTv.setText("共" + dataList.size() + "张");
                    nineLayout.setImageUrls(dataList.subList(0, 9));
                } else {
                    photoNumLl.setVisibility(View.GONE);
                    nineLayout.setImageUrls(Arrays.asList(imgs));
                }
                nineLayout.setClickListener((position1, ivImg) -> {
                    // In edit mode an image tap is routed to the row's checkbox so it toggles
                    // selection instead of opening the gallery.
                    if (mType == IComment.TYPE_MY && isCheckVisible) {
                        checkBox.performClick();
                        return;
                    }
                    List<String> dataList1 = Arrays.asList(imgs);
                    // The gallery gets the full URL list, not just the nine shown tiles, and the
                    // tapped index plus one.
                    ImgGalleryActivity.startActivityGallery(mContext, dataList1, position1 + 1, ivImg);
                });
            }
        }
    }

    /**
     * Shows exactly one of three header layouts: TYPE_OTHER, TYPE_MY, and a final branch that
     * serves TYPE_MEMBER, TYPE_PLAY and any other value.
     */
    private void updateHeadView(BaseViewHolder holder, CommentDataBean finalLocalData, int position, CheckBox checkBox) {
        LinearLayout commentMverLayout = holder.getView(R.id.comment_member_layout);
        LinearLayout commentMyLayout = holder.getView(R.id.comment_my_layout);
        LinearLayout commentOtherLayout = holder.getView(R.id.comment_other_layout);
        LinearLayout commentItemView = holder.getView(R.id.comment_item_view);
        if (mType == IComment.TYPE_OTHER) {
            commentMverLayout.setVisibility(View.GONE);
            commentOtherLayout.setVisibility(View.VISIBLE);
            commentMyLayout.setVisibility(View.GONE);
            String commentUserName = mContext.getResources().getString(R.string.pollen);
            // An empty user name falls back to the string resource used as the default name.
            String otherNickName = TextUtils.isEmpty(finalLocalData.getUserName()) ? commentUserName : finalLocalData.getUserName();
            holder.setText(R.id.user_name_tv, otherNickName);
            holder.setText(R.id.from_channel_tv, mContext.getString(R.string.house_from, finalLocalData.getChannel()));
            TextView commentContentTv = holder.getView(R.id.date_tv);
            if (!TextUtils.isEmpty(finalLocalData.getCheckinDate())) {
                commentContentTv.setText(mContext.getString(R.string.enter_house, finalLocalData.getCheckinDate()));
                commentContentTv.setVisibility(View.VISIBLE);
            } else {
                // Clearing the text as well as hiding it keeps a recycled view from showing
                // another row's date.
                commentContentTv.setText(null);
                commentContentTv.setVisibility(View.GONE);
            }
            holder.setText(R.id.layout_name_tv, finalLocalData.getLayoutName());
            // This overwrites the bean's totalScore, so the change persists on the bean after
            // binding.
            finalLocalData.setTotalScore(finalLocalData.getUserScore());
        } else if (mType == IComment.TYPE_MY) {
            commentMverLayout.setVisibility(View.GONE);
            commentOtherLayout.setVisibility(View.GONE);
            commentMyLayout.setVisibility(View.VISIBLE);
            checkBox.setVisibility(isCheckVisible ? View.VISIBLE : View.GONE);
            TextView commentStatus = holder.getView(R.id.commenting_tv);
            RelativeLayout bodyLayout = holder.getView(R.id.body_layout);
            // Forces the body to the screen width minus 32dp.
            int width = UIsUtils.getScreenWidth() - SizeUtils.dp2px(32);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            bodyLayout.setLayoutParams(params);
            //判读是否是酒店
            if (finalLocalData.isHotel()) {
                holder.setText(R.id.house_name_tv, finalLocalData.getHotelName());
                holder.setVisible(R.id.house_date_info_type_tv, false);
                holder.setText(R.id.house_type_tv, finalLocalData.getLayoutName());
                holder.setText(R.id.pre_order_type_tv, "预订房型");
                holder.setText(R.id.house_date_info_tv, mContext.getString(R.string.date_to_date, finalLocalData.getCheckIn(), finalLocalData.getCheckOut(), finalLocalData.getNightNum()));
                // State 1 and state 3 each get a label with its own text, color and trailing icon;
                // any other state hides the label.
                if (finalLocalData.getState() == 1) {//评论状态
                    commentStatus.setVisibility(View.VISIBLE);
                    commentStatus.setText("审核中");
                    commentStatus.setTextColor(mContext.getResources().getColor(R.color.cFF8B00));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_comment_arror);
                    // setCompoundDrawables draws with the drawable's own bounds, so they must be
                    // set first or the icon has no size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    commentStatus.setCompoundDrawables(null, null, drawable, null);
                } else if (finalLocalData.getState() == 3) {
                    commentStatus.setVisibility(View.VISIBLE);
                    commentStatus.setText("审核未通过");
                    commentStatus.setTextColor(mContext.getResources().getColor(R.color.cFFFF1919));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_comment_no_pass);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    commentStatus.setCompoundDrawables(null, null, drawable, null);
                } else {//已通过隐藏
                    commentStatus.setVisibility(View.GONE);
                }
            } else { //玩乐
                holder.setText(R.id.house_name_tv, finalLocalData.productName);
                holder.setVisible(R.id.house_date_info_type_tv, true);
                // For non-hotel items the departure date is a millisecond timestamp formatted as a
                // date, and the second info line shows the goods name.
                holder.setText(R.id.house_type_tv, TimeUtils.millis2StringYMR(finalLocalData.getDepartureDate()));
                holder.setText(R.id.pre_order_type_tv, "出行日期");
                holder.setText(R.id.house_date_info_tv, finalLocalData.getGoodName());
                if (finalLocalData.getState() == 1) {//评论状态
                    commentStatus.setVisibility(View.VISIBLE);
                    commentStatus.setText("审核中");
                    commentStatus.setTextColor(mContext.getResources().getColor(R.color.cFF8B00));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_comment_arror);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    commentStatus.setCompoundDrawables(null, null, drawable, null);
                } else if (finalLocalData.getState() == 3) {
                    commentStatus.setVisibility(View.VISIBLE);
                    commentStatus.setText("审核未通过");
                    commentStatus.setTextColor(mContext.getResources().getColor(R.color.cFFFF1919));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_comment_no_pass);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    commentStatus.setCompoundDrawables(null, null, drawable, null);
                } else {//已通过隐藏
                    commentStatus.setVisibility(View.GONE);
                }
            }
            //设置是否选中
            checkBox.setChecked(finalLocalData.isSelect);
            //处理选中左侧间距
            if (isCheckVisible) {
                // With checkboxes showing, the right padding drops to 0; otherwise it is 16dp on
                // both sides.
                commentItemView.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(24), 0, 0);
            } else {
                commentItemView.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(24), SizeUtils.dp2px(16), 0);
            }


            //详情
            commentItemView.setOnClickListener(v -> {
                if (isCheckVisible) {//如果可见时点击了整行
                    // In edit mode the whole row acts as the checkbox; otherwise it opens the
                    // comment detail for the order, typed as hotel or play from isHotel.
                    checkBox.performClick();
                } else {
                    if (finalLocalData.isHotel()) {//酒店
                        CommentsDetailActivity.startActivityToCommentsDetail(mContext, finalLocalData.getOrderNo(), CommentsDetailActivity.ORDER_TYPE_HOTEL);
                    } else {//玩乐
                        CommentsDetailActivity.startActivityToCommentsDetail(mContext, finalLocalData.getOrderNo(), CommentsDetailActivity.ORDER_TYPE_PLAY);
                    }
                }
            });
            //点击收放时触发的点击
            ExpandTextView expandTextView = holder.getView(R.id.tv_comment_content);
            // Taps on the comment text are forwarded to the row, so they follow the same edit-mode
            // or detail logic.
            expandTextView.setIOnClickListener(() -> commentItemView.performClick());
            //点击checkbox
            checkBox.setOnClickListener(v -> {
                // The bean's flag is the source of truth: after the toggle, the full refresh
                // rebinds every row, and the setChecked call earlier in this method syncs the box
                // with isSelect.
                finalLocalData.isSelect = !finalLocalData.isSelect;
                notifyDataSetChanged();
            });
        } else {
            commentMverLayout.setVisibility(View.VISIBLE);
            commentOtherLayout.setVisibility(View.GONE);
            commentMyLayout.setVisibility(View.GONE);
            // The avatar is loaded as a 40dp circle, with the default user icon as placeholder.
            LyGlideUtils.loadCircleImage(finalLocalData.getAvatar(),
                    (ImageView) holder.getView(R.id.civ_head), R.drawable.ic_user_default,
                    SizeUtils.dp2px(40));
            String commentUserName = mContext.getResources().getString(R.string.pollen);
            String otherNickName = TextUtils.isEmpty(finalLocalData.getNickName()) ? commentUserName : finalLocalData.getNickName();
            holder.setText(R.id.tv_comment_user, otherNickName);
            //置顶标记为1时可见
            holder.setVisible(R.id.comment_iv, finalLocalData.getTopFlag() == 1);
            ImageView vipLevelIv = holder.getView(R.id.user_grade_iv);
            MemberGradeIconUtils.setVipLevelText(mContext, finalLocalData.getLevel(), vipLevelIv);
            // Member reviews show the check-in date and the creation time; every other type in
            // this branch shows the departure date instead.
            if (mType == IComment.TYPE_MEMBER) {
                holder.setText(R.id.tv_live_time, mContext.getString(R.string.enter_house, finalLocalData.getCheckIn()));
                holder.setText(R.id.comment_time_tv, TimeUtils.millisYMRC(finalLocalData.getCreateTime()) + "评论");
                holder.setVisible(R.id.comment_time_tv, true);
            } else {
                holder.setText(R.id.tv_live_time, String.format("%s出行", TimeUtils.millis2StringYMR(finalLocalData.getDepartureDate())));
            }
            // The separator shows only when a check type exists, so an empty type leaves no stray
            // divider.
            if (TextUtils.isEmpty(finalLocalData.getCheckType())) {
                holder.setVisible(R.id.line_tv, false);
            } else {
                holder.setVisible(R.id.line_tv, true);
            }
            holder.setText(R.id.tv_travel_type, finalLocalData.getCheckType());
            //判空
            if (!TextUtils.isEmpty(finalLocalData.getLayoutName())) {
                holder.setText(R.id.tv_bed_type, finalLocalData.getLayoutName());
                holder.setVisible(R.id.tv_bed_type, true);
            } else {
                holder.setText(R.id.tv_bed_type, "");
                holder.setVisible(R.id.tv_bed_type, false);
            }
            if (mType == IComment.TYPE_PLAY) {
                // Play lists give the first row a 6dp top padding and later rows 24dp; other types
                // in this branch keep the layout's padding.
                if (position == 0) {
                    commentItemView.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(6), SizeUtils.dp2px(16), 0);
                } else {
                    commentItemView.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(24), SizeUtils.dp2px(16), 0);
                }
            }
            holder.getView(R.id.tv_bed_type).setOnClickListener(new View.OnClickListener() {
                @Override
                @FastClickFilter
                public void onClick(View v) {
                    if (mMemberListener != null) {
                        // Passes the bean's hotel and layout ids to the listener; with no listener
                        // set, the tap does nothing.
                        mMemberListener.onLayoutInfo(finalLocalData.getHotelId(), finalLocalData.getLayoutId());
                    }
                }
            });
        }
    }

    public void addDatas(List<CommentDataBean> datas) {
        // The items are appended to whatever list mLists currently is, so after setData the
        // caller's list grows as well.
        mLists.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * The current list is cleared, unless it is the same object, and then replaced by the caller's
     * list itself. The adapter and the caller share that list from then on.
     */
    public void setData(List<CommentDataBean> datas) {
        if (mLists != datas) {
            // If mLists was an earlier caller's list, that list is emptied here too, because it is
            // the same object.
            mLists.clear();
        }
        mLists = datas;
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.mType = type;
    }

    //我的评论编辑时显示选择框
    public void setCheckVisible(boolean isVisible) {
        // Refreshes at once so that checkboxes, padding and click routing change on every row.
        this.isCheckVisible = isVisible;
        notifyDataSetChanged();
    }

    //回传选中的订单号
    public String getSelectedItem() {
        // The order numbers of selected beans are joined with commas and the trailing comma is
        // cut. For example, selected A and B give "A,B,", which becomes "A,B"; with nothing
        // selected the result is "".
        StringBuilder stringBuilder = new StringBuilder();
        for (CommentDataBean model : mLists) {
            if (model.isSelect) {
                stringBuilder.append(model.getOrderNo()).append(",");
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    public void removeNotify() {
        // An iterator is used so selected beans can be removed while walking the list; removing
        // through the list inside a for-each loop would throw ConcurrentModificationException.
        Iterator<CommentDataBean> iterator = mLists.iterator();
        while (iterator.hasNext()) {
            CommentDataBean model = iterator.next();
            if (model.isSelect) {
                iterator.remove();
            }
        }
        if (mLists.isEmpty()) {
            // Switching to the empty status here still draws no tip row while the list has no
            // beans, since the item count is the list size.
            setDataStatus(EMPTY_DATA);
        }
        notifyDataSetChanged();
    }

    public void setSelectedAllClear() {
        for (CommentDataBean model : mLists) {
            if (model.isSelect) {
                // Selection is cleared on the beans themselves, so checkboxes update on the
                // refresh that follows.
                model.isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        // This reflects only the backing list, not the data status.
        return mLists.isEmpty();
    }

    public void setMemberListener(IMemberListener memberListener) {
        this.mMemberListener = memberListener;
    }


    /**
     * Scans from the end and returns the id of the last hotel bean, or "0" when the list has none.
     */
    public String getLastHotelCid() {
        if (mLists.isEmpty()) {
            return "0";
        }
        for (int i = mLists.size() - 1; i >= 0; i--) {
            if (mLists.get(i).isHotel()) {
                return mLists.get(i).getId();
            }
        }
        return "0";
    }

    /**
     * Mirrors getLastHotelCid for non-hotel beans but returns their numeric incId, or 0 when there
     * are none.
     */
    public long getLastPlayCid() {
        if (mLists.isEmpty()) {
            return 0;
        }
        for (int i = mLists.size() - 1; i >= 0; i--) {
            if (!mLists.get(i).isHotel()) {
                return mLists.get(i).getIncId();
            }
        }
        return 0;
    }

    public void setDataStatus(int dataType) {
        // Only stores the value; the new layout appears only after a later refresh, such as
        // setData, addDatas or the notify in the remove methods.
        this.mDataStatus = dataType;
    }

    public void removeFromOrderNo(String orderNo) {
        // Removes every bean with a matching order number, not just the first. Each bean's order
        // number must be non-null, or the equals call throws.
        Iterator<CommentDataBean> iterator = mLists.iterator();
        while (iterator.hasNext()) {
            CommentDataBean model = iterator.next();
            if (model.getOrderNo().equals(orderNo)) {
                iterator.remove();
            }
        }
        if (mLists.isEmpty()) {
            setDataStatus(EMPTY_DATA);
        }
        notifyDataSetChanged();
    }

    public void setReloadListener(IReloadDataListener reloadListener) {
        this.mListener = reloadListener;
    }

    public interface IReloadDataListener {
        void onReloadData();
    }

    /**
     * Mode values passed to setType and checked in convert and updateHeadView.
     */
    public interface IComment {
        int TYPE_MEMBER = 0;
        int TYPE_OTHER = 1;
        int TYPE_MY = 2;
        int TYPE_PLAY = 3;
    }

    public interface IMemberListener {
        /**
         * Receives the hotel id and layout id from a tap on a member or play row's bed-type label.
         */
        void onLayoutInfo(int hotelId, int layoutId);
    }
}
