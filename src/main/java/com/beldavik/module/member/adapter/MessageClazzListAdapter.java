/*
 * Backs a message-center list that shows one category of message beans at a time, or a single
 * marker string that renders an empty-state row. The set and add methods fill the shared list
 * mObject, and getItemViewLayoutId and convert pick a layout and a binding from each row's runtime
 * type. The current EditMode is passed into each bean row's view when it binds. Selection lives on
 * the beans themselves: getSelectIds reads it to build an id string, and deleteSelect removes the
 * selected rows, falling back to a marker when nothing is left.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.model.message.BaseMessageCenterListBean;
import com.beldavik.model.message.MessageInteractiveInformationBean;
import com.beldavik.model.message.MessageOrderDynamicsBean;
import com.beldavik.model.message.MessagePreferentialPromotionBean;
import com.beldavik.model.message.MessageSystemNotificationBean;
import com.beldavik.view.member.EditMode;
import com.beldavik.view.message.MessageInteractiveInformationView;
import com.beldavik.view.message.MessageOrderDynamicsView;
import com.beldavik.view.message.MessagePreferentialPromotionView;
import com.beldavik.view.message.MessageSystemNotificationView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageClazzListAdapter extends SimpleBaseAdapter {


    /**
     * Marker strings that setNoData places alone in mObject; convert matches them with equals to
     * pick the empty-state image and hint text.
     */
    public static final String ORDER_DYNAMICS_NO_DATA = "order_dynamics_no_data";
    public static final String PREFERENTIAL_PROMOTION_NO_DATA = "preferential_promotion_no_data";
    public static final String INTERACTIVE_INFORMATION_NO_DATA = "interactive_information_no_data";
    public static final String SYSTEM_NOTIFICATION_NO_DATA = "system_notification_no_data";
    /**
     * Mode handed to each bean view in convert; changing it through setMode rebinds all rows.
     */
    private EditMode mMode = EditMode.Normal;

    /**
     * Rows of mixed type: message beans, a marker String, or null. getItem hands back whatever is
     * stored, so the binding code checks type on every row.
     */
    private List<Object> mObject= new ArrayList<>();
    private Context mContext;

    public MessageClazzListAdapter(Context context, EditMode mode) {
        super(context);
        this.mContext = context;
        this.mMode = mode;
    }


    public void setMode(EditMode mode) {
        mMode = mode;
        // A full refresh is needed because every visible bean row must rebind to pick up the new
        // mode.
        notifyDataSetChanged();
    }

    @Override
    protected int getContentItemCount() {
        return mObject.size();
    }

    @Override
    protected Object getItem(int position) {
        return mObject.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        // Type checks run in the same order as in convert, so each item gets the layout its
        // binding expects; anything else, including null, falls to the system-notification layout.
        if(item instanceof String){
            return R.layout.view_empty_data;
        } else if (item instanceof MessageOrderDynamicsBean) {
            return R.layout.item_message_order_dynamics;
        } else if (item instanceof MessagePreferentialPromotionBean) {
            return R.layout.item_message_preferential_promotion;
        } else if (item instanceof MessageInteractiveInformationBean) {
            return R.layout.item_message_interactive_information;
        } else {
            return R.layout.item_message_system_notification;
        }

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item, int position) {

        // Each known marker shows the move_up view and sets its own image and hint; a string
        // matching none of the four constants gets no binding here.
        if (item instanceof String) {
            String itemStr = (String) item;
            if (ORDER_DYNAMICS_NO_DATA.equals(itemStr)) {
                baseViewHolder.setVisible(R.id.move_up, true);
                ((ImageView) baseViewHolder.getView(R.id.net_error_flag)).setImageResource(R.drawable.img_no_order_data);
                baseViewHolder.setText(R.id.error_hint, "暂无订单动态");

            } else if (PREFERENTIAL_PROMOTION_NO_DATA.equals(itemStr)) {
                baseViewHolder.setVisible(R.id.move_up, true);
                ((ImageView) baseViewHolder.getView(R.id.net_error_flag)).setImageResource(R.drawable.ic_no_data_preferential);
                baseViewHolder.setText(R.id.error_hint, "暂无优惠促销");
            } else if (INTERACTIVE_INFORMATION_NO_DATA.equals(itemStr)) {
                baseViewHolder.setVisible(R.id.move_up, true);
                ((ImageView) baseViewHolder.getView(R.id.net_error_flag)).setImageResource(R.drawable.ic_no_comment);
                baseViewHolder.setText(R.id.error_hint, "暂无互动消息");
            } else if (SYSTEM_NOTIFICATION_NO_DATA.equals(itemStr)) {
                baseViewHolder.setVisible(R.id.move_up, true);
                ((ImageView) baseViewHolder.getView(R.id.net_error_flag)).setImageResource(R.drawable.img_data_null);
                baseViewHolder.setText(R.id.error_hint, "暂无系统通知");
            }
        } else if (item instanceof MessageOrderDynamicsBean) {
            // Every bean row binds through the view at root_layout, cast to the view class that
            // the chosen layout holds.
            MessageOrderDynamicsView orderDynamicsView = baseViewHolder.getView(R.id.root_layout);
            orderDynamicsView.updateContractsMode((MessageOrderDynamicsBean) item, mMode);
        }else if (item instanceof MessagePreferentialPromotionBean) {
            MessagePreferentialPromotionView messagePreferentialPromotionView = baseViewHolder.getView(R.id.root_layout);
            messagePreferentialPromotionView.updateContractsMode((MessagePreferentialPromotionBean) item, mMode);
        } else if (item instanceof MessageInteractiveInformationBean) {
            MessageInteractiveInformationView messageInteractiveInformationView = baseViewHolder.getView(R.id.root_layout);
            messageInteractiveInformationView.updateContractsMode((MessageInteractiveInformationBean) item, mMode);
        } else {
            MessageSystemNotificationView messageSystemNotificationView = baseViewHolder.getView(R.id.root_layout);
            // A null row keeps its slot but collapses to zero height. A non-null row restores
            // wrap-content height because its holder may have been collapsed on an earlier bind.
            if(item == null){
                messageSystemNotificationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));
            }else{
                messageSystemNotificationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                messageSystemNotificationView.updateContractsMode((MessageSystemNotificationBean) item, mMode);
            }

        }



    }

    /**
     * Joins the ids of selected beans with commas and skips non-bean rows. With ids 5 and 9
     * selected, the builder holds "5,9," and the trailing comma is cut to give "5,9"; with none
     * selected the result is empty.
     */
    public String getSelectIds() {
        StringBuilder builder = new StringBuilder();
        for (Object messageBase : mObject) {
            if (messageBase instanceof BaseMessageCenterListBean) {
                if (((BaseMessageCenterListBean)messageBase).isSelect) {
                    builder.append(((BaseMessageCenterListBean)messageBase).id).append(",");
                }
            }
        }
        if (builder.length() == 0) {
            return "";
        } else {
            return builder.substring(0, builder.length() - 1);
        }

    }

    public void deleteSelect(String noData) {
        // Removing through the iterator avoids the ConcurrentModificationException that a list
        // remove inside a for-each loop would raise.
        Iterator<Object> mMessageIterator = mObject.iterator();

        while (mMessageIterator.hasNext()) {
            Object messageBase = mMessageIterator.next();
            if (messageBase instanceof BaseMessageCenterListBean) {
                BaseMessageCenterListBean deleteBean = (BaseMessageCenterListBean)messageBase;
                if (deleteBean.isSelect) {
                    mMessageIterator.remove();
                }
            }
        }

        // When every row was deleted, the list is replaced by the given marker so the empty-state
        // row shows instead of a blank list.
        if (mObject.size() > 0) {
            notifyDataSetChanged();
        } else {
            setNoData(noData);
        }
    }

    /**
     * Replaces all content with one marker row; noDataType must equal one of the four constants
     * for convert to fill the row.
     */
    public void setNoData(String noDataType) {
        mObject.clear();
        mObject.add(noDataType);
        notifyDataSetChanged();
    }

    /**
     * The set methods replace the list and the add methods append to it; each triggers a full
     * rebind.
     */
    public void setOrderDynamicsData(List<MessageOrderDynamicsBean> item) {
        mObject.clear();
        mObject.addAll(item);
        notifyDataSetChanged();
    }
    public void setPreferentialPromotionData(List<MessagePreferentialPromotionBean> item) {
        mObject.clear();
        mObject.addAll(item);
        notifyDataSetChanged();
    }

    public void setInteractiveInformationData(List<MessageInteractiveInformationBean> item) {
        mObject.clear();
        mObject.addAll(item);
        notifyDataSetChanged();
    }

    public void setSystemNotificationData(List<MessageSystemNotificationBean> item) {
        mObject.clear();
        mObject.addAll(item);
        notifyDataSetChanged();
    }

    public void addOrderDynamicsData(List<MessageOrderDynamicsBean> item) {
        mObject.addAll(item);
        notifyDataSetChanged();
    }
    public void addPreferentialPromotionData(List<MessagePreferentialPromotionBean> item) {
        mObject.addAll(item);
        notifyDataSetChanged();
    }
    public void addSystemNotificationData(List<MessageSystemNotificationBean> item) {
        mObject.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * Id of the last row, used as a paging cursor; it is 0 when the list is empty or ends with a
     * marker string.
     */
    public long getLastDataId() {
        if (mObject.size() > 0) {
            Object item = mObject.get(mObject.size() - 1);
            if (item instanceof String) {
                return 0;
            } else {
                return ((BaseMessageCenterListBean)item).id;

            }
        } else {
            return 0;
        }
    }

}
