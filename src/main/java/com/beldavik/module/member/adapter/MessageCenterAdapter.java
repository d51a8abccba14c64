/*
 * Adapter for a message-center list made of an optional header row followed by chat conversation
 * rows that can be swiped open to reveal a delete button. The header row exists only while the
 * system list is non-empty; it shows that list through a nested grid adapter and shifts every chat
 * row down by one position. Both lists live in one SparseArray keyed by the two view-type
 * constants. Callers fill it with the add methods and refresh rows with updateMessageItem. A
 * delete tap is handed to IChatDeleteListener, and removeItemAtPos later drops the row. A shared
 * swipe listener records open rows so that opening one closes the others.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.R;
import com.beldavik.im.activity.ChatActivity;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bean.IMBean;
import com.beldavik.im.manager.IMBeanManager;
import com.beldavik.model.IMChatListBean;
import com.beldavik.model.message.MessagCenterBean;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UnReadTextView;
import com.beldavik.view.swipe.SimpleSwipeListener;
import com.beldavik.view.swipe.SwipeLayout;
import com.beldavik.view.swipe.adapters.RecyclerSwipeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Used both as a view type and as a SparseArray key, so each value names a row kind and its
     * backing list.
     */
    public static final int MESSAGE_TYPE_SYSYTEM = 1;
    public static final int MESSAGE_TYPE_IM = 2;
    /**
     * Rows currently swiped open, filled by onOpen and emptied by onClose, onStartOpen and
     * closeAllSwipe.
     */
    private List<SwipeLayout> mSwipeLayouts = new ArrayList<>();
    /**
     * Both keys get a list in the constructor, so every get on them below returns non-null.
     */
    private SparseArray<List<Object>> mDatas = new SparseArray<>();
    private Context mContext;
    private IChatDeleteListener mChatDeleteListener;

    public MessageCenterAdapter(Context context) {
        mContext = context;
        mDatas.put(MESSAGE_TYPE_SYSYTEM, new ArrayList<Object>());
        mDatas.put(MESSAGE_TYPE_IM, new ArrayList<Object>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header gets a chat row, always with swiping enabled.
        if (viewType == MESSAGE_TYPE_SYSYTEM) {
            MyLocationViewHolder holder = new MyLocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_message_center_head, parent, false), mContext);
            return holder;
        } else {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_sliding_delete_view, parent, false), true);
            return holder;

        }

    }

    /**
     * Replaces the header entries rather than appending, so an empty list removes the header row
     * and shifts chats back to position 0.
     */
    public void addMessageCenterDatas(List<MessagCenterBean> messagCenterBeanList) {
        mDatas.get(MESSAGE_TYPE_SYSYTEM).clear();
        mDatas.get(MESSAGE_TYPE_SYSYTEM).addAll(messagCenterBeanList);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing chats without clearing, so a repeated load of the same page shows
     * duplicates.
     */
    public void addMessageListDatas(List<IMChatListBean> messagCenterBeanList) {
        mDatas.get(MESSAGE_TYPE_IM).addAll(messagCenterBeanList);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the top, the same slot updateMessageItem moves an updated chat to.
     */
    public void addNewMessageListDatas(IMChatListBean messagCenterBeanList) {
        mDatas.get(MESSAGE_TYPE_IM).add(0, messagCenterBeanList);
        notifyDataSetChanged();
    }

    /**
     * True when no chat rows exist; the header binding uses it to hide the chat section heading.
     */
    public boolean isShowNoIm() {

        return mDatas.get(MESSAGE_TYPE_IM).size() <= 0;

    }

    /**
     * With a header, position 0 returns the whole system list and position p returns chat p-1. For
     * example, position 3 gives chat index 2. Without a header, positions map straight to chats.
     */
    protected Object getItem(int position) {
        if (mDatas.get(MESSAGE_TYPE_SYSYTEM).size() > 0 && position == 0) {
            return mDatas.get(MESSAGE_TYPE_SYSYTEM);
        } else if (mDatas.get(MESSAGE_TYPE_SYSYTEM).size() > 0) {
            return mDatas.get(MESSAGE_TYPE_IM).get(position - 1);
        }
        return mDatas.get(MESSAGE_TYPE_IM).get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 绑定数据
        Object o = getItem(position);
        if (o instanceof IMChatListBean) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Recycled holders may come back still swiped open from an earlier row, so each bind
            // closes them first.
            viewHolder.mSwipe.close();
            // Adapter position 1 gets a -16dp top margin and a delete background with a rounded
            // top-right corner. All other positions reset both, because holders are reused across
            // positions.
            if (position == 1) {
                setMargins(viewHolder.mSwipe, 0, -SizeUtils.dp2px(16), 0, 0);
                viewHolder.mDelete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ff1919_right_top_16));
            } else {
                setMargins(viewHolder.mSwipe, 0, 0, 0, 0);
                viewHolder.mDelete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ff1919));
            }
            viewHolder.mSwipe.addSwipeListener(mSimpleSwipeListener);
            bindChatListBean(viewHolder, (IMChatListBean) o, position);
        } else {
            MyLocationViewHolder viewHolder = (MyLocationViewHolder) holder;
            // The header row's item is the system list itself, as returned by getItem for position
            // 0.
            bindMessageCenterBean(viewHolder, (ArrayList<MessagCenterBean>) o);
        }

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public int getItemCount() {
        // The header adds one row. For example, 4 system entries and 5 chats give 6 rows, while no
        // system entries and 5 chats give 5.
        if (mDatas.get(MESSAGE_TYPE_SYSYTEM).size() > 0) {
            return mDatas.get(MESSAGE_TYPE_IM).size() + 1;
        }
        return mDatas.get(MESSAGE_TYPE_IM).size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDatas.get(MESSAGE_TYPE_SYSYTEM).size() > 0 && position == 0) {
            return MESSAGE_TYPE_SYSYTEM;
        } else {
            return MESSAGE_TYPE_IM;
        }

    }

    private void bindMessageCenterBean(MyLocationViewHolder holder, ArrayList<MessagCenterBean> data) {
        // The nested grid receives the whole system list on every bind.
        holder.mLocalAdapter.setDatas(data);
        if (isShowNoIm()) {
            holder.mImHead.setVisibility(View.GONE);
        } else {
            holder.mImHead.setVisibility(View.VISIBLE);

        }
    }

    private void bindChatListBean(final MyViewHolder holder, final IMChatListBean data, final int position) {
        // 绑定数据
        holder.mTitle.setText(TextUtils.isEmpty(data.getNick()) ? "酒店服务管家" : data.getNick());
        holder.mUnRead.setMsgNum(data.getUnreadCount());
        // The avatar is loaded as a 44dp circle with a fixed placeholder drawable.
        LyGlideUtils.loadCircleImage(data.getAvatar(), holder.mIcon, R.drawable.ic_guanjia, SizeUtils.dp2px(44));
        // An empty or missing chat list shows the error text and returns before the click
        // listeners are set, clearing those a recycled holder kept from an earlier row.
        if (data.getChatList() == null || data.getChatList().size() == 0) {
            holder.mDesc.setText("数据错误，解析失败");
            holder.mRoot.setOnClickListener(null);
            holder.mDelete.setOnClickListener(null);
            return;
        }
        // Only the first entry of the chat list feeds the preview text and the timezone passed to
        // the chat screen.
        final IMBean imBean = data.getChatList().get(0);
        BaseMsgBean baseMsgBean = IMBeanManager.translateMessage(imBean);
        if (baseMsgBean == null) {
            holder.mDesc.setText("数据错误，解析失败");
        } else {
            holder.mDesc.setText(baseMsgBean.getMsg());
        }
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                notifyDataSetChanged();
                try {
                    SensorsUtils.appClick("消息中心页", "点击酒店消息");
                    // The unread count is zeroed in the bean itself before the chat opens, so the
                    // badge is gone on the rebind that follows.
                    data.setUnreadCount(0);
                    notifyDataSetChanged();
                    // The user id must parse as a long. If it does not, the exception is swallowed
                    // and no chat screen opens.
                    ChatActivity.startActivity(mContext, Long.parseLong(data.getUserId()), imBean.getTz(), data.getNick(), data.getPhone(), data.getCountryName(), data.getAvatar());
                } catch (Exception e) {

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsUtils.appClick("消息中心页", "左滑删除");
                notifyDataSetChanged();
                try {
                    if (mChatDeleteListener != null) {
                        // The position is the adapter position captured at bind time, header
                        // included. removeItemAtPos expects that same form.
                        mChatDeleteListener.onItemDelete(data.getUserId(), position);
                    }
                } catch (Exception e) {

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void removeItemAtPos(int position) {
        // The header, shown while the system list holds anything, occupies one adapter position.
        mDatas.get(MESSAGE_TYPE_IM).remove(position - (mDatas.get(MESSAGE_TYPE_SYSYTEM) == null || mDatas.get(MESSAGE_TYPE_SYSYTEM).size() == 0 ? 0 : 1));
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public ImageView mIcon;
        public TextView mDesc;
        public RelativeLayout mRoot;
        public SwipeLayout mSwipe;
        public UnReadTextView mUnRead;
        public TextView mDelete;


        /**
         * isEnable only toggles swiping. PullOut mode slides the delete view in beside the
         * content.
         */
        public MyViewHolder(View view, boolean isEnable) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.mc_perference_name_title);
            mIcon = (ImageView) view.findViewById(R.id.mc_perference_icon);
            mDesc = (TextView) view.findViewById(R.id.mc_perference_des);
            mRoot = (RelativeLayout) view.findViewById(R.id.root_layout);
            mSwipe = (SwipeLayout) view.findViewById(R.id.swipe);
            mDelete = (TextView) view.findViewById(R.id.tv_delete);
            mUnRead = view.findViewById(R.id.tv_un_read_num);
            mSwipe.setShowMode(SwipeLayout.ShowMode.PullOut);
            mSwipe.setSwipeEnabled(isEnable);
        }

    }

    public static class MyLocationViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecyclerView;
        public MessageCenterLocationAdapter mLocalAdapter;
        public View mImHead;


        public MyLocationViewHolder(View view, Context context) {
            super(view);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.refresh_loaction_layout);
            mLocalAdapter = new MessageCenterLocationAdapter(context);
            // The header grid is four columns wide. Nested scrolling is off so the outer list does
            // all the scrolling.
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setAdapter(mLocalAdapter);
            // Heading view above the chat rows, hidden by bindMessageCenterBean when no chats
            // exist.
            mImHead = view.findViewById(R.id.view_im_head);

        }
    }

    /**
     * A single listener instance shared by every chat row. It is attached on each bind.
     */
    private SimpleSwipeListener mSimpleSwipeListener = new SimpleSwipeListener() {


        @Override
        public void onClose(SwipeLayout layout) {
            mSwipeLayouts.remove(layout);
            super.onClose(layout);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            //you are swiping.
            layout.requestDisallowInterceptTouchEvent(false);
            super.onUpdate(layout, leftOffset, topOffset);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            mSwipeLayouts.add(layout);
            super.onOpen(layout);
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Before a row opens, every other recorded open row is closed and the record is
            // cleared, so at most one row stays open. The opening row is recorded again by onOpen.
            if (mSwipeLayouts.size() > 0) {
                for (SwipeLayout swipeLayout : mSwipeLayouts) {
                    if (swipeLayout != layout) {
                        swipeLayout.close();
                    }
                }
                mSwipeLayouts.clear();
            }

            super.onStartOpen(layout);
        }
    };


    /**
     * Closes every row recorded as open and forgets them.
     */
    public void closeAllSwipe() {
        if (mSwipeLayouts.size() > 0) {
            for (SwipeLayout swipeLayout : mSwipeLayouts) {
                swipeLayout.close();
            }
            mSwipeLayouts.clear();
        }
    }


    public interface IChatDeleteListener {
        /**
         * chatId receives the row's user id. position is an adapter position, header offset
         * included.
         */
        void onItemDelete(String chatId, int position);

        /**
         * Called by updateMessageItem when no loaded row matches the id.
         */
        void needLoadNewChatItem(String chatId);
    }

    public void setChatListener(IChatDeleteListener listener) {
        mChatDeleteListener = (listener);
    }

    /**
     * The margins change only when the view's layout params support margins; otherwise the call
     * does nothing.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Finds the chat whose user id equals chatId and rewrites the content of its first message
     * with the new preview text. It optionally adds one unread message and moves the chat to the
     * top. For example, a match at index 3 becomes index 0 and the others shift down by one.
     */
    public void updateMessageItem(String chatId, String message, boolean isAddUnreadCount) {
        boolean isHasChat = false;
        for (int i = 0; i < mDatas.get(MESSAGE_TYPE_IM).size(); i++) {
            Object object = mDatas.get(MESSAGE_TYPE_IM).get(i);
            if (object instanceof IMChatListBean) {
                IMChatListBean chatListBean = (IMChatListBean) object;
                IMBean imBean = chatListBean.getChatList().get(0);
                if (chatId.equals(chatListBean.getUserId())) {
                    BaseMsgBean baseMsgBean = IMBeanManager.translateMessage(imBean);
                    // translateMessage can return null, as handled in bindChatListBean; the new
                    // preview text then goes into a plain message bean.
                    if (baseMsgBean == null) {
                        baseMsgBean = new BaseMsgBean();
                    }
                    baseMsgBean.setMsg(message);
                    // The preview is stored back as JSON in the message content, so the next bind
                    // decodes it again through translateMessage.
                    imBean.setC(GsonUtil.parseMsgToJson(baseMsgBean));
                    if (isAddUnreadCount) {
                        chatListBean.setUnreadCount(chatListBean.getUnreadCount() + 1);
                    }
                    // The list is changed only right before the break, so the loop never continues
                    // over a shifted index.
                    mDatas.get(MESSAGE_TYPE_IM).remove(i);
                    mDatas.get(MESSAGE_TYPE_IM).add(0, chatListBean);
                    notifyDataSetChanged();
                    isHasChat = true;
                    break;
                }
            }
        }
        if (!isHasChat) {
            if (mChatDeleteListener != null) {
                mChatDeleteListener.needLoadNewChatItem(chatId);
            }
        }
    }
}
