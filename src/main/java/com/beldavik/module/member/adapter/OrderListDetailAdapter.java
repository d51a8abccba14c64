/*
 * Binds a mixed order list in which each OrderListBean picks a row layout and a widget from its
 * orderType. A single String marker in place of the beans shows an empty-state row. Rows still
 * awaiting payment register their view holder in mUpdateViewHolderMap, keyed by adapter position,
 * during convert. An outside caller then calls notifyData repeatedly to rewrite each registered
 * row's countdown text. When a countdown reaches "0", the bean is switched to an expired status
 * and the list is rebound. Deleting an order asks for confirmation, calls the server, and removes
 * the row only after it reports success.
 */
package com.beldavik.module.member.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.member.LevelOrderBean;
import com.beldavik.model.member.OrderListBean;
import com.beldavik.module.member.widget.BreakfastOrderItemWidget;
import com.beldavik.module.member.widget.HotelOrderItemWidget;
import com.beldavik.module.member.widget.SouvenirOrderItemWidget;
import com.beldavik.module.member.widget.TourOrderItemWidget;
import com.beldavik.module.member.widget.YoupinOrderItemWidget;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Desc : 订单列表适配器
 */

public class OrderListDetailAdapter extends SimpleBaseAdapter {
    /**
     * Marker string stored in mDatas in place of beans; convert and getItemViewLayoutId treat any
     * String item as the empty-state row.
     */
    public static final String OEDER_lIST_NO_DATA = "order_list_no_data";
    /**
     * Holds either OrderListBean items or, after setNoData, exactly one String. Positions in
     * mUpdateViewHolderMap are indices into this list, so the map must be cleared whenever the
     * list changes.
     */
    List<Object> mDatas = new ArrayList<>();
    /**
     * Position-to-holder map of rows whose countdown notifyData refreshes. A holder appears under
     * at most one position, because convert drops its old entries before registering it.
     */
    public HashMap<Integer, BaseViewHolder> mUpdateViewHolderMap = new HashMap<>();
    private Activity mContext;

    public OrderListDetailAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    /**
     * Replaces everything, including a previous no-data marker. The map is cleared because old
     * positions would now point at different beans.
     */
    public void setDatas(List<OrderListBean> datas) {
        mDatas.clear();
        mUpdateViewHolderMap.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * Appends to the current items. If the list currently holds only the no-data marker, the
     * marker stays in front of the new beans. The map is cleared so that the following full rebind
     * registers holders afresh.
     */
    public void addDatas(List<OrderListBean> datas) {
        mUpdateViewHolderMap.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * Shows only the marker row. getDataSize then returns 1, not 0.
     */
    public void setNoData(String type) {
        mDatas.clear();
        mUpdateViewHolderMap.clear();
        mDatas.add(type);
        notifyDataSetChanged();
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        // Any String item gets the empty-state layout. Every other item must be an OrderListBean,
        // or the cast below fails.
        if (item instanceof String) {
            return R.layout.view_empty_data;
        }
        OrderListBean bean = (OrderListBean) item;

        // Order types 1, 3, 6, 7, 12 and 13 get their own layouts; any other type falls back to
        // the unknown layout.
        if (bean.orderType == 1) {
            return R.layout.item_order_detail_list_level;
        } else if (bean.orderType == 3) {
            return R.layout.item_order_detail_list_hotel;
        } else if (bean.orderType == 6) {
            return R.layout.item_order_detail_list_tour;
        } else if (bean.orderType == 7) {
            return R.layout.item_order_detail_list_souvenir;
        } else if (bean.orderType == 12) {
            return R.layout.item_order_detail_list_breakfast;
        }  else if (bean.orderType == 13) {
            return R.layout.item_order_detail_list_youpin;
        }else {
            return R.layout.item_order_detail_list_unknown;
        }
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected void convert(BaseViewHolder vh, Object item, int position) {
        // A recycled holder may still be registered for the position it showed before. Removing
        // both its key and any entry pointing to vh stops notifyData from writing one order's
        // countdown into a row now showing another.
        mUpdateViewHolderMap.remove(position);
        mUpdateViewHolderMap.values().removeAll(Collections.singleton(vh));
        if (item instanceof String) {
            String type = (String) item;
            if (OEDER_lIST_NO_DATA.equals(type)) {
                vh.setVisible(R.id.move_up, true);
                ((ImageView)vh.getView(R.id.net_error_flag)).setImageResource(R.drawable.img_no_order_data);
                vh.setText(R.id.error_hint, "暂无订单");
            }
        } else {
            OrderListBean bean = (OrderListBean) item;
            // Level orders are registered for countdown refresh inside bindLevel until expired.
            if (bean.orderType == 1) {
                bindLevel(vh, bean.memberOrder, bean.queryStatus, position);
            } else if (bean.orderType == 3) {
                // Hotel rows count down only while queryStatus is 1. notifyData's fallback sets
                // queryStatus to 3, so an expired hotel order is not registered again on rebind.
                if(bean.queryStatus == 1){
                    if (!mUpdateViewHolderMap.containsKey(position)) {
                        mUpdateViewHolderMap.put(position, vh);
                    }
                }

                HotelOrderItemWidget hotelOrderItemWidget = (HotelOrderItemWidget) vh.getView(R.id.hotel_root);
                hotelOrderItemWidget.setHotelOrderData(bean.hotelOrder, bean.queryStatus);
                // The lambda captures the adapter position at bind time; deleteOrder reads the
                // item at that position when the dialog opens.
                hotelOrderItemWidget.setOnHotelClick(orderNo -> deleteOrder(position, orderNo));
            } else if (bean.orderType == 6) {
                if (bean.tourOrder != null){
                    // Tour rows register while the status code is 1010. On expiry notifyData sets
                    // it to 6011, which ends registration.
                    if (bean.tourOrder.tourOrderStatusCode == 1010) {
                        if (!mUpdateViewHolderMap.containsKey(position)) {
                            mUpdateViewHolderMap.put(position, vh);
                        }
                    }
                }
                TourOrderItemWidget tourOrderItemWidget = (TourOrderItemWidget) vh.getView(R.id.tour_root);
                tourOrderItemWidget.setTourData(bean.tourOrder);
                tourOrderItemWidget.setOnTourClick(orderNo -> deleteOrder(position, orderNo));
            } else if (bean.orderType == 7) {
                // This cast uses the tour_root id for the souvenir widget; a souvenir row
                // registers at code 1010, which expiry changes to 6014.
                SouvenirOrderItemWidget souvenirOrderItemWidget = (SouvenirOrderItemWidget) vh.getView(R.id.tour_root);
                if (bean.souvenirOrder != null) {
                    if (bean.souvenirOrder.getTourOrderStatusCode() == 1010) {
                        if (!mUpdateViewHolderMap.containsKey(position)) {
                            mUpdateViewHolderMap.put(position, vh);
                        }
                    }
                }
                souvenirOrderItemWidget.setOnSouvenirClick(orderNo -> deleteOrder(position, orderNo));
                souvenirOrderItemWidget.setData(bean.souvenirOrder);
            } else if (bean.orderType == 12) {
                BreakfastOrderItemWidget breakfastOrderItemWidget = (BreakfastOrderItemWidget) vh.getView(R.id.hotel_root);
                if(bean.hotelVasOrderResult != null){
                    // Breakfast rows register at status 1; expiry sets 4.
                    if(bean.hotelVasOrderResult.getStatus() == 1){
                        if (!mUpdateViewHolderMap.containsKey(position)) {
                            mUpdateViewHolderMap.put(position, vh);
                        }
                    }
                }
                breakfastOrderItemWidget.setBreakfastOrderData(bean.hotelVasOrderResult, bean.queryStatus);
                breakfastOrderItemWidget.setOnHotelClick(orderNo -> deleteOrder(position, orderNo));
            } else if (bean.orderType == 13) {
                YoupinOrderItemWidget youpinOrderItemWidget = (YoupinOrderItemWidget) vh.getView(R.id.youpin_root);
                if(bean.nonRoomOrderResult != null){
                    // Youpin rows register at status 101; expiry sets 602. The widget receives
                    // data only when nonRoomOrderResult is present, while the delete listener is
                    // set either way.
                    if(bean.nonRoomOrderResult.getStatus() == 101){
                        if (!mUpdateViewHolderMap.containsKey(position)) {
                            mUpdateViewHolderMap.put(position, vh);
                        }
                    }
                    youpinOrderItemWidget.setYoupinOrderData(bean.nonRoomOrderResult);
                }
                youpinOrderItemWidget.setOnYoupinClick(orderNo -> deleteOrder(position, orderNo));

            }
        }

    }


    /**
     * Fills a level-order row: it registers for countdown unless queryStatus is 3, toggles the pay
     * button, and writes the remaining time, price, goods name and validity months.
     */
    private void bindLevel(BaseViewHolder vh, LevelOrderBean bean, int queryStatus, int position) {
        if (queryStatus != 3 && !mUpdateViewHolderMap.containsKey(position)) {
            mUpdateViewHolderMap.put(position, vh);
        }
        // The pay area hides when queryStatus is 3, which notifyData sets once the countdown hits
        // "0".
        vh.setVisible(R.id.rl_bottom_next, queryStatus != 3);
        String stringTime = "支付剩余时间 " + bean.getStringTime();
        SpannableString spannableString = new SpannableString(stringTime);
        // Positions 0 to 6 cover the six-character label before the space, so only the label turns
        // gray and the time keeps the view's own color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.setText(R.id.bootom_title, spannableString);
        vh.setText(R.id.order_sum, "¥ " + bean.getGatheringPrice());
        vh.setText(R.id.order_type_name, bean.goodsName);
        vh.setText(R.id.order_name, "有效日期 自购买日起" + bean.goodsIndate + "个月有效期");
                // A click logs the pay event, then opens payment as a "member" order with bookDays
                // null and pageType 0, so gotoPay takes its non-hotel branch.
                vh.setOnClickListener(R.id.rl_bottom_next,v -> {
                    MobclickAgent.onEvent(mContext, "OrderPay_ClickPay");
                    gotoPay(bean.orderNo, bean.gatheringPrice, bean.serverTime, bean.createTime, "member",null,bean.goodsName,0,bean.memberCardLevel);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

    }

    /**
     * 删除订单
     *
     */
    private void deleteOrder(int position, String orderNo) {
        // The item is captured now because the position may point elsewhere by the time the server
        // answers.
        Object item = mDatas.get(position);
        ConfirmDialog deleteDialog = new ConfirmDialog(mContext);
        deleteDialog.setMessage(R.string.order_delete_message);
        deleteDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        // Only the confirm button triggers the request, which runs on the io scheduler while its
        // result is delivered on the main thread so the list and toasts can be touched.
        deleteDialog.setYesOnclickListener(R.string.delete, () -> {
            RetrofitClient.create_M()
                    .deletePlayOrder(orderNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showShort("删除失败");
                        }

                        @Override
                        public void onNext(BaseResult baseResult) {
                            // A code of 0 counts as success; any other code shows the server
                            // message, and a network error shows a generic failure toast.
                            if (baseResult.getCode() == 0) {
                                // Removes the item captured when the dialog was opened, so a
                                // shifted or reloaded list does not lose a different order.
                                mDatas.remove(item);
                                ToastUtils.showShort(R.string.journey_photo_delete_success);
                                // When the last order is gone, the list shows the no-data marker
                                // row instead of staying blank.
                                if (mDatas.isEmpty()) {
                                    setNoData(OEDER_lIST_NO_DATA);
                                }
                                // Clearing drops positions that shifted after the removal; the
                                // rebind triggered by notifyDataSetChanged registers holders
                                // again.
                                mUpdateViewHolderMap.clear();
                                notifyDataSetChanged();

                            } else {
                                ToastUtils.showShort("删除失败：" + baseResult.getMsg());
                            }
                        }
                    });
        });
        // The cancel button gets no action.
        deleteDialog.setNoOnclickListener(R.string.click_wrong, null);
        deleteDialog.show();
    }

    /**
     * 刷新支付倒计时的 item ViewHolder
     */
    public void notifyData() {
        // Every registered position must still hold an OrderListBean. The map is cleared whenever
        // mDatas changes, which keeps it from pointing at the marker or past the list's end.
        if (mUpdateViewHolderMap.size() > 0) {
            Set<Integer> positions = mUpdateViewHolderMap.keySet();
            Iterator<Integer> it = positions.iterator();
            while (it.hasNext()) {
                int position = it.next();
                BaseViewHolder vh = mUpdateViewHolderMap.get(position);
                String stringTime = ((OrderListBean) mDatas.get(position)).getStringTime();
                // The first row found at "0" gets a new status, picked by the first non-null
                // sub-order in the order souvenir, tour, breakfast, youpin. If none is present,
                // queryStatus is set to 3, which is the case for level orders.
                if("0".equals(stringTime)){
                    //设置状态为待付款已过期
                    if(((OrderListBean) mDatas.get(position)).souvenirOrder != null){
                       ((OrderListBean) mDatas.get(position)).souvenirOrder.setTourOrderStatusCode(6014);
                    }else if(((OrderListBean) mDatas.get(position)).tourOrder != null){
                       ((OrderListBean) mDatas.get(position)).tourOrder.orderStatus = 602;
                       ((OrderListBean) mDatas.get(position)).tourOrder.tourOrderStatusCode = 6011;
                    }else if(((OrderListBean) mDatas.get(position)).hotelVasOrderResult != null){
                        ((OrderListBean) mDatas.get(position)).hotelVasOrderResult.setStatus(4);
                    }else if(((OrderListBean) mDatas.get(position)).nonRoomOrderResult!= null){
                        ((OrderListBean) mDatas.get(position)).nonRoomOrderResult.setStatus(602);
                    }else {
                        ((OrderListBean) mDatas.get(position)).queryStatus = 3;
                    }
                    // Clearing the map during iteration would break the keySet iterator, so the
                    // method returns at once. The full rebind then re-registers the rows still
                    // counting down, and remaining rows refresh on the next call.
                    mUpdateViewHolderMap.clear();
                    notifyDataSetChanged();
                    return;
                }
                // Same text and gray label span as bindLevel. It is written to the bootom_title
                // view of whatever row is registered.
                String stringTimeText = "支付剩余时间 " + stringTime;
                SpannableString spannableString = new SpannableString(stringTimeText);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.setText(R.id.bootom_title , spannableString);

            }
        }

    }

    /**
     * Counts the marker too, so an empty-state list reports 1.
     */
    public int getDataSize(){
        return mDatas.size();
    }

    /**
     * Packs the order fields into string parameters for PaymentCenterActivity, then logs a pay
     * click tagged as a member or hotel order.
     */
    private  void gotoPay(String orderNo, float realPrice, long serverTime, long createTime, String payType,String bookDays,String memberTitle,int pageType,int memberLevel) {
        Map<String, String> params = new HashMap<>();

        params.put("orderNo", orderNo);
        params.put("realPrice", String.valueOf(realPrice));
        params.put("serverTime", String.valueOf(serverTime));
        params.put("createTime", String.valueOf(createTime));
        params.put("payType", payType);
        params.put("member_from", String.valueOf(2));
        // Current time in milliseconds, taken when the pay button is pressed.
        params.put("requestTime", TimeUtils.getNowMills() + "");
        params.put("bookDays",bookDays);
        params.put("memberTitle",memberTitle);
        params.put("memberLevel",String.valueOf(memberLevel));
        params.put("member_from", String.valueOf(0));

        // Only hotel payments use the three-argument start, whose flag is true only when pageType
        // is 4; every other payType uses the two-argument start.
        if("hotel".equals(payType)){
            if(4==pageType){
                PaymentCenterActivity.startPaymentCenterActivity(mContext, params, true);
            }else {
                PaymentCenterActivity.startPaymentCenterActivity(mContext, params, false);
            }
        }else{
            PaymentCenterActivity.startPaymentCenterActivity(mContext, params);
        }
        // A payType other than "member" is logged with the hotel label.
        String memberText = payType.equals("member")?"会员":"酒店";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("OrderType",memberText);
        MobclickAgent.onEvent(mContext, "OrderList_Pay.Click",paramMap);
    }
}
