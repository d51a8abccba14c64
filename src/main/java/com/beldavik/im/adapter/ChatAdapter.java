/*
 * Renders a chat message list in a RecyclerView: each BaseMsgBean in mDatas picks its row layout
 * from its tp and ft fields, and bindChatCommonData then fills the parts every row shares. A row's
 * time label depends on the previous row's time, and its bottom margin depends on whether it is
 * the last row. For that reason the add, set and move methods all refresh the whole list with
 * notifyDataSetChanged rather than a single row. Sent messages show the login user's avatar and a
 * send status, while received ones show the hotel avatar given to the constructor.
 */
package com.beldavik.im.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.im.IChatFill;
import com.beldavik.im.IChatSendFill;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends SimpleBaseAdapter {
    /**
     * Backing list for every row: adapter position i is mDatas.get(i), and the time-label rule
     * reads mDatas.get(i - 1), so the order here is the display order.
     */
    private List<BaseMsgBean> mDatas = new ArrayList();
    private String mHotelAvatar;
    private LoginUserInfo mLoginUserInfo;

    public ChatAdapter(Activity activity, LoginUserInfo loginUserInfo, String hotelAvatar) {
        super(activity);
        this.mLoginUserInfo = loginUserInfo;
        this.mHotelAvatar = hotelAvatar;
    }

    /**
     * Binds the time label, message body, avatar and bottom margin of row i. The chosen layout
     * must contain tv_time, chatView (an IChatFill) and iv_head; rl_chat_item is read after the
     * try block, so a failure there is not swallowed.
     */
    private void bindChatCommonData(BaseViewHolder baseViewHolder, BaseMsgBean baseMsgBean, int i) {
        try {
            TextView textView = (TextView) baseViewHolder.getView(R.id.tv_time);
            // A time of 0 counts as no timestamp and never shows a label.
            if (baseMsgBean.time == 0) {
                textView.setVisibility(View.GONE);
            } else if (i == 0) {
                if (TextUtils.isEmpty(longToTimeStr(baseMsgBean.time))) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(longToTimeStr(baseMsgBean.time));
                    textView.setVisibility(View.VISIBLE);
                }
            } else if (baseMsgBean.time - this.mDatas.get(i - 1).time < 60000) {
                // less than a minute after the previous message: no time label
                textView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(longToTimeStr(baseMsgBean.time))) {
                textView.setVisibility(View.GONE);
            } else {
                // Reached when the gap to the previous row is at least 60000 ms: previous 10:00:00
                // and this 10:01:30 give 90000, so the label shows, while 10:00:45 gives 45000 and
                // hides it, as does any negative gap.
                textView.setText(longToTimeStr(baseMsgBean.time));
                textView.setVisibility(View.VISIBLE);
            }
            // The layout's chatView draws the message body itself from the bean.
            IChatFill iChatFill = (IChatFill) baseViewHolder.getView(R.id.chatView);
            iChatFill.setData(baseMsgBean);
            ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_head);
            // ft == 1 marks a message sent by the logged-in user; the cast to IChatSendFill means
            // a sent message's layout needs a chat view that also accepts a send status.
            if (isISendMsg(baseMsgBean)) {
                if (this.mLoginUserInfo != null) {
                    LyGlideUtils.loadCircleImage(this.mLoginUserInfo.getAvatar(), imageView, R.drawable.ic_user_default, SizeUtils.dp2px(100.0f));
                }
                ((IChatSendFill) iChatFill).setSendStatus(baseMsgBean.status);
            } else if (this.mHotelAvatar != null) {
                LyGlideUtils.loadCircleImage(this.mHotelAvatar, imageView, R.drawable.ic_guanjia, SizeUtils.dp2px(100.0f));
            }
        } catch (Exception ignored) {
        }
        // Only the last row gets the 8 dp bottom margin, and the others are reset to 0 because
        // recycled row views may still carry it. Appending moves the last position, so earlier
        // rows must be rebound, which the full refresh in the add methods provides.
        if (i == this.mDatas.size() - 1) {
            setPaddingBottom(true, baseViewHolder);
        } else {
            setPaddingBottom(false, baseViewHolder);
        }
    }

    private boolean isISendMsg(BaseMsgBean baseMsgBean) {
        return baseMsgBean.ft == 1;
    }

    /**
     * True when time1 falls on the calendar day after time2 in the default time zone. Adding one
     * day to time2 before comparing year and day of year handles year ends: the last day of a year
     * plus one gives day 1 of the next year, matching a time1 on that day.
     */
    public static boolean isYestoday(long time1, long time2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        int year = calendar.get(Calendar.YEAR);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(time2);
        // the day after time2 must be the day of time1
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return year == calendar.get(Calendar.YEAR) && dayOfYear == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Formats relative to now: hours and minutes for today, the yesterday prefix plus hours and
     * minutes for the previous day, and otherwise month, day, hours and minutes. Any exception
     * yields an empty string, which the caller treats as no label.
     */
    private String longToTimeStr(long time) {
        Date date = new Date(time);
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (sameDay(currentTimeMillis, time)) {
                return new SimpleDateFormat("HH:mm").format(date);
            }
            if (isYestoday(currentTimeMillis, time)) {
                return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
            }
            return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Maps a message to its row layout id, which the base adapter also uses as the view type. Only
     * tp 100 splits on sender, 109 always uses the received text layout, and any tp outside 100 to
     * 109 falls back to the unsupported layout.
     */
    private int processMessageType(BaseMsgBean baseMsgBean) {
        switch (baseMsgBean.tp) {
            case 100:
                if (isISendMsg(baseMsgBean)) {
                    return R.layout.msg_text_send_layout;
                }
                return R.layout.msg_text_receive_layout;
            case 101:
                return R.layout.msg_card_101_layout;
            case 102:
                return R.layout.msg_card_102_layout;
            case 103:
                return R.layout.msg_card_103_layout;
            case 104:
                return R.layout.msg_card_104_layout;
            case 105:
                return R.layout.msg_card_105_layout;
            case 106:
                return R.layout.msg_card_106_layout;
            case 107:
                return R.layout.msg_card_107_layout;
            case 108:
                return R.layout.msg_card_108_layout;
            case 109:
                return R.layout.msg_text_receive_layout;
            default:
                return R.layout.msg_not_support_layout;
        }
    }

    /**
     * Compares year and day of year in the default time zone, so two times minutes apart across
     * midnight count as different days.
     */
    public static boolean sameDay(long time1, long time2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        int year = calendar.get(Calendar.YEAR);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(time2);
        return year == calendar.get(Calendar.YEAR) && dayOfYear == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The margin is set on RecyclerView.LayoutParams, so rl_chat_item must be the row view placed
     * directly in the RecyclerView.
     */
    private void setPaddingBottom(boolean isLast, BaseViewHolder baseViewHolder) {
        RelativeLayout relativeLayout = (RelativeLayout) baseViewHolder.getView(R.id.rl_chat_item);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
        if (isLast) {
            layoutParams.bottomMargin = SizeUtils.dp2px(8.0f);
        } else {
            layoutParams.bottomMargin = SizeUtils.dp2px(0.0f);
        }
        relativeLayout.setLayoutParams(layoutParams);
    }

    public void addData(BaseMsgBean baseMsgBean) {
        this.mDatas.add(baseMsgBean);
        notifyDataSetChanged();
    }

    public void addDatas(List<BaseMsgBean> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserting from the end of list at index 0 keeps the batch in its own order above existing
     * rows: [a, b, c] onto [x] gives [c, x], then [b, c, x], then [a, b, c, x].
     */
    public void addDatasToTop(List<BaseMsgBean> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            this.mDatas.add(0, list.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object obj, int i) {
        bindChatCommonData(baseViewHolder, (BaseMsgBean) obj, i);
    }

    @Override
    protected int getContentItemCount() {
        return this.mDatas.size();
    }

    /**
     * Returns the live backing list; changes made through it show only after a notify call, as
     * moveToLast makes.
     */
    public List<BaseMsgBean> getDatas() {
        return this.mDatas;
    }

    @Override
    protected Object getItem(int i) {
        return this.mDatas.get(i);
    }

    @Override
    protected int getItemViewLayoutId(int i, Object obj) {
        return processMessageType((BaseMsgBean) obj);
    }

    /**
     * Removes the row at index i and appends baseMsgBean, which need not be the removed object; i
     * must be a valid index or remove throws.
     */
    public void moveToLast(int i, BaseMsgBean baseMsgBean) {
        getDatas().remove(i);
        getDatas().add(baseMsgBean);
        notifyDataSetChanged();
    }

    public void setDatas(List<BaseMsgBean> list) {
        this.mDatas.clear();
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }
}
