/*
 * Backs a RecyclerView screen that shows the details of a single play or ticket order, built from
 * one PlayOrderBean. getContentItemCount turns the order's status and flags into a list of row
 * layouts, and convert routes each position to the bind method for that layout. Several bind
 * methods register click handlers that open refund, cancel, comment or invoice screens, or show
 * dialogs. Two view holders are kept after binding so the host can refresh them later: the banner
 * through timeUp and notifyData for the payment countdown, and the help row through setInvoiceOk.
 * setData must run first, because every bind method reads mModel.
 */
package com.beldavik.module.member.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.PlayOrderBean;
import com.beldavik.model.play.CommentAddOrEditInitBean;
import com.beldavik.module.destination.activity.InvoiceDetailActivity;
import com.beldavik.module.destination.widget.dialog.PlayOrderNoticeDialog;
import com.beldavik.module.explore.event.CallPhoneEvent;
import com.beldavik.module.explore.widget.dialog.CallHotelDialog;
import com.beldavik.module.member.activity.CommentsDetailActivity;
import com.beldavik.module.member.activity.FillOrEditCommentsActivity;
import com.beldavik.module.member.activity.PlayCancelOrderActivity;
import com.beldavik.module.member.activity.RefundApplicationActivity;
import com.beldavik.module.member.activity.RefundListActivity;
import com.beldavik.module.member.widget.dialog.CallPhoneDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every row is bound against the same order object, so position only selects which layout and bind
 * method apply.
 */
public class PlayOrderDetailAdapter extends SimpleBaseAdapter {
    /**
     * The order being displayed. It is null until setData runs, and while it is null the adapter
     * reports zero rows.
     */
    private PlayOrderBean mModel;
    /**
     * Maps each adapter position to a layout resource id. getContentItemCount rebuilds it from
     * position 0 upward, and both getItemViewLayoutId and convert read it back.
     */
    SparseArray layoutIds = new SparseArray();
    /**
     * Holder of the help row, kept from the last bindHelpInfo call so setInvoiceOk can relabel the
     * invoice button without rebinding.
     */
    private BaseViewHolder invoiceHolder;
    /**
     * Holder of the banner row, kept from the last bindOrderDetail call so timeUp and notifyData
     * can rewrite the status line with the payment countdown.
     */
    private BaseViewHolder timeHolder;
    private OnInvoiceClickListener onInvoiceClickListener;
    /**
     * Server clock value passed to setData. notifyData subtracts it from payDeadLine to get the
     * time left at the moment of the request.
     */
    private long serverTime;
    /**
     * Local clock value passed to setData alongside serverTime. notifyData uses it to measure how
     * long has passed on the device since then.
     */
    private long requestTime;
    /**
     * Number offered in the contact dialog. getCallPhonePermission adds a leading "+" unless it
     * starts with "400".
     */
    String phoneNumber = "400-000-0000";

    public PlayOrderDetailAdapter(Context context) {
        super(context);
    }
    @Override
    protected int getContentItemCount() {
        // Without an order there are no rows, and layoutIds keeps whatever it held before.
        if (null == mModel) {
            return 0;
        }
        // The map is rebuilt on every count query, so a status change followed by a notify
        // produces a new row order. Keys run from 0 with no gaps, so the returned size always
        // equals the number of rows added.
        layoutIds.clear();
        int count = 0;
        // The first three rows are always present: status banner, product head and help/contact
        // actions.
        layoutIds.put(count++, R.layout.play_order_detail_banner);
        layoutIds.put(count++, R.layout.view_play_order_head);
        layoutIds.put(count++, R.layout.play_help_info_layout);
        // The usage/credential row appears only for orders with status 401 or 501. When
        // sendCredentialsFlag is 1 it is added whatever ticketFlag or the instructions list hold.
        // Otherwise it is added only when ticketInstructionsResult has entries.
        if (mModel.orderStatus == 401 || mModel.orderStatus == 501) {
            if (mModel.sendCredentialsFlag == 1) {
                if (mModel.ticketFlag == 1) {
                    if (mModel.ticketInstructionsResult != null && mModel.ticketInstructionsResult.size() > 0) {
                        layoutIds.put(count++, R.layout.order_use_info_layout);
                    } else {
                        layoutIds.put(count++, R.layout.order_use_info_layout);
                    }
                } else {
                    layoutIds.put(count++, R.layout.order_use_info_layout);
                }
            } else {
                if (mModel.ticketInstructionsResult != null && mModel.ticketInstructionsResult.size() > 0) {
                    layoutIds.put(count++, R.layout.order_use_info_layout);
                }
            }
        }
        // The booker contact row is always present, placed after the optional usage row.
        layoutIds.put(count++, R.layout.order_contact_info_layout);
        // The traveller list is shown only when needTouristInfoWay is not 1 and the list has at
        // least one entry.
        if (mModel.needTouristInfoWay != 1) {
            if (mModel.travellerPropertyList != null && mModel.travellerPropertyList.size() > 0) {
                layoutIds.put(count++, R.layout.order_tripmen_info_layout);
            }
        }
        //入住规则
        for (int i = 0; i < mModel.additionalInfoList.size(); i++) {
            if (mModel.additionalInfoList.get(i).value != null
                    && !TextUtils.isEmpty(mModel.additionalInfoList.get(i).value)) {
                layoutIds.put(count++, R.layout.order_trip_info_layout);
                break;
            }
        }

        // A trailing empty row closes the list. convert has no case for it, so it is inflated but
        // nothing is bound.
        layoutIds.put(count++, R.layout.play_order_empty_layout);
        return layoutIds.size();
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        // Positions come from the map built by getContentItemCount, so this is valid only for
        // positions below the size that method last returned.
        return (int) layoutIds.get(position);
    }

    @Override
    protected Object getItem(int position) {
        // Every position gets the whole order as its item, and the bind methods read mModel
        // directly.
        return mModel;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        // Dispatches on the layout stored for this position rather than the position itself,
        // because optional rows shift the positions of every row that follows.
        switch ((int) layoutIds.get(position)) {
            case R.layout.play_order_detail_banner:
                bindOrderDetail(helper);
                break;
            case R.layout.view_play_order_head:
                bindLayoutInfo(helper);
                break;
            case R.layout.play_help_info_layout:
                bindHelpInfo(helper);
                break;
            case R.layout.order_contact_info_layout:
                bindOrderDiamond(helper);
                break;
            case R.layout.order_tripmen_info_layout:
                bindOrderVas(helper);
                break;
            case R.layout.order_trip_info_layout:
                bindOccupancyPolicy(helper);
                break;
            case R.layout.order_use_info_layout:
                bindLiveInfo(helper);
                break;
        }

    }


    /**
     * Fills the banner by order status: background image, status text, paid amount and the action
     * button tv_cancel_order. Each click listener reads tourOrderStatusCode again at tap time, so
     * it follows the model as it is then, not as it was when bound.
     */
    private void bindOrderDetail(BaseViewHolder helper) {
        // Remembered so the countdown methods can update this banner's status text later.
        timeHolder = helper;
        TextView cancelView = helper.getView(R.id.tv_cancel_order);
        helper.setText(R.id.tv_order_number, String.format(mContext.getString(R.string.follow_order_number), mModel.orderNo));
        helper.setText(R.id.tv_order_time, mContext.getString(R.string.follow_order_) + TimeUtils.millis2String(mModel.createTime));
        switch (mModel.orderStatus) {
            // Status 101 shows no amount or status text here. The status line is written by
            // notifyData and timeUp, and the button always opens the cancel screen.
            case 101:
                helper.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_order_wait_pay);
                helper.setOnClickListener(R.id.tv_cancel_order,new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        PlayCancelOrderActivity.startActivity(mContext, String.valueOf(mModel.id));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 201:
                helper.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_order_wait_confirm);
                helper.setText(R.id.tv_order_status, mContext.getString(R.string.str_my_order_wait_confirm));
                // gatheringPrice is divided by 100.0 and formatted with two decimals, so 12345
                // becomes "123.45" in the amount string.
                helper.setText(R.id.tv_order_price, String.format(mContext.getString(R.string.order_pay_money), "" + CommonUtils.doubleToString(mModel.gatheringPrice / 100.0, "0.00")));
                // Sub-status 2010 offers a refund application, 2012 hides the button, and any
                // other value shows the refund list. The click handler makes the same 2010 check.
                if (mModel.tourOrderStatusCode == 2010) {
                    //可退单状态
                    cancelView.setText(mContext.getString(R.string.refund_order));
                } else if (mModel.tourOrderStatusCode == 2012) {
                    //不可退单
                    cancelView.setVisibility(View.GONE);
                } else {
                    //已申请退单
                    cancelView.setText(mContext.getString(R.string.refund_order_list));
                }
                helper.setOnClickListener(R.id.tv_cancel_order,v -> {
                    if(mModel.tourOrderStatusCode == 2010) {
                        RefundApplicationActivity.startActivity(mContext, String.valueOf(mModel.id));
                    } else {
                        RefundListActivity.startActivity(mContext, String.valueOf(mModel.id));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                break;
            case 301:
                helper.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_order_finish);
                helper.setText(R.id.tv_order_status, mContext.getString(R.string.str_my_order_confirm));
                helper.setText(R.id.tv_order_price, String.format(mContext.getString(R.string.order_pay_money), "" + CommonUtils.doubleToString(mModel.gatheringPrice / 100.0, "0.00")));
                // Same three-way split as status 201, keyed on 3010 and 3012.
                if (mModel.tourOrderStatusCode == 3010) {
                    //可退单状态
                    cancelView.setText(mContext.getString(R.string.refund_order));
                } else if (mModel.tourOrderStatusCode == 3012) {
                    //不可退单
                    cancelView.setVisibility(View.GONE);
                } else {
                    //已申请退单
                    cancelView.setText(mContext.getString(R.string.refund_order_list));
                }
                helper.setOnClickListener(R.id.tv_cancel_order,new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if(mModel.tourOrderStatusCode == 3010) {
                            RefundApplicationActivity.startActivity(mContext, String.valueOf(mModel.id));
                        } else {
                            RefundListActivity.startActivity(mContext, String.valueOf(mModel.id));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 401:
                helper.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_hotel_wait_live);
                helper.setText(R.id.tv_order_status, mContext.getString(R.string.str_my_order_wait_live));
                helper.setText(R.id.tv_order_price, String.format(mContext.getString(R.string.order_pay_money), "" + CommonUtils.doubleToString(mModel.gatheringPrice / 100.0, "0.00")));
                // Sub-status 4011 offers a refund, 4012 offers cancellation, and 4013, 4016 and
                // 4017 show the refund list. 4014 shows the refund list and also makes the
                // separate tv_cancel button visible. Any other value hides the button.
                if (mModel.tourOrderStatusCode == 4011) {
                    //可退单状态
                    cancelView.setText(mContext.getString(R.string.refund_order));
                } else if (mModel.tourOrderStatusCode == 4012) {
                    cancelView.setText(mContext.getString(R.string.cancel_order));
                } else if (mModel.tourOrderStatusCode == 4013
                        ||mModel.tourOrderStatusCode == 4016
                        || mModel.tourOrderStatusCode == 4017) {
                    //已申请退单
                    cancelView.setText(mContext.getString(R.string.refund_order_list));
                } else if(mModel.tourOrderStatusCode == 4014) {
                    cancelView.setText(mContext.getString(R.string.refund_order_list));
                    helper.setVisible(R.id.tv_cancel,true);
                } else {
                    //不可退单
                    cancelView.setVisibility(View.GONE);
                }
                helper.setOnClickListener(R.id.tv_cancel_order,new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // 4014 is grouped with the refund-list codes here. Its extra cancel action
                        // comes from the tv_cancel listener below.
                        if(mModel.tourOrderStatusCode == 4011) {
                            RefundApplicationActivity.startActivity(mContext, String.valueOf(mModel.id));
                        } else if (mModel.tourOrderStatusCode == 4012) {
                            PlayCancelOrderActivity.startActivity(mContext, String.valueOf(mModel.id));
                        } else if (mModel.tourOrderStatusCode == 4013
                                ||mModel.tourOrderStatusCode == 4014
                                ||mModel.tourOrderStatusCode == 4016
                                ||mModel.tourOrderStatusCode == 4017
                        ) {
                            RefundListActivity.startActivity(mContext, String.valueOf(mModel.id));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // The listener is always attached, but in this method tv_cancel is made visible
                // only for sub-status 4014.
                helper.setOnClickListener(R.id.tv_cancel,new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        PlayCancelOrderActivity.startActivity(mContext, String.valueOf(mModel.id));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 501:
                helper.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_order_complete);
                helper.setText(R.id.tv_order_status, mContext.getString(R.string.str_my_order_finish));
                // The comment button is made visible only for completed orders.
                helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_order_price, String.format(mContext.getString(R.string.order_pay_money), "" + CommonUtils.doubleToString(mModel.gatheringPrice / 100.0, "0.00")));
                // The refund-list button is hidden for sub-statuses 5011 to 5014 and shown for any
                // other value. For example, 5015 shows the refund list here and also "go comment"
                // below.
                if (mModel.tourOrderStatusCode == 5011
                    ||mModel.tourOrderStatusCode == 5012
                    ||mModel.tourOrderStatusCode == 5013
                    ||mModel.tourOrderStatusCode == 5014) {
                    cancelView.setVisibility(View.GONE);
                }else {
                        cancelView.setText(mContext.getString(R.string.refund_order_list));
                }

                // Sub-statuses 5011, 5013, 5015 and 5017 can still be reviewed, so the button
                // offers writing a comment. Any other value shows the existing comment. The click
                // handler checks the same four codes.
                if (mModel.tourOrderStatusCode == 5011
                        ||mModel.tourOrderStatusCode == 5013
                        ||mModel.tourOrderStatusCode == 5015
                        ||mModel.tourOrderStatusCode == 5017) {
                    //可评论状态
                    helper.setText(R.id.tv_comment, mContext.getString(R.string.str_my_order_go_comment));
                }else {
                    helper.setText(R.id.tv_comment, mContext.getString(R.string.str_my_order_watch_comment));
                }

                helper.setOnClickListener(R.id.tv_comment, new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (mModel.tourOrderStatusCode == 5011
                                ||mModel.tourOrderStatusCode == 5013
                                ||mModel.tourOrderStatusCode == 5015
                                ||mModel.tourOrderStatusCode == 5017) {
                            // A new comment is started by order number. The null first argument
                            // and the two false flags are passed to CommentAddOrEditInitBean as
                            // they stand.
                            CommentAddOrEditInitBean commentAddOrEditInitBean = new CommentAddOrEditInitBean(null, mModel.orderNo, false, false);
                            FillOrEditCommentsActivity.startActivity(mContext, commentAddOrEditInitBean);
                        }else {
                            //查看评论
                            CommentsDetailActivity.startActivityToCommentsDetail(mContext, mModel.orderNo, CommentsDetailActivity.ORDER_TYPE_PLAY);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                helper.setOnClickListener(R.id.tv_cancel_order,new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        RefundListActivity.startActivity(mContext, String.valueOf(mModel.id));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            default:
                // Any status not handled above gets the cancelled look: grey status, amount,
                // number, time and button text.
                helper.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_order_cancel);
                helper.setText(R.id.tv_order_status, mContext.getString(R.string.str_my_order_cancel));
                helper.setTextColor(R.id.tv_order_status, ContextCompat.getColor(mContext, R.color.c555555));
                helper.setText(R.id.tv_order_price, String.format(mContext.getString(R.string.order_pay_money), "" + CommonUtils.doubleToString(mModel.gatheringPrice / 100.0, "0.00")));
                helper.setTextColor(R.id.tv_order_price, ContextCompat.getColor(mContext, R.color.c555555));
                helper.setTextColor(R.id.tv_order_number, ContextCompat.getColor(mContext, R.color.c555555));
                helper.setTextColor(R.id.tv_order_time, ContextCompat.getColor(mContext, R.color.c555555));
                cancelView.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
                // Only sub-status 6012 keeps a button, which opens the refund list.
                if (mModel.tourOrderStatusCode == 6012) {
                    cancelView.setText(mContext.getString(R.string.refund_order_list));
                    helper.setOnClickListener(R.id.tv_cancel_order,new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            RefundListActivity.startActivity(mContext, String.valueOf(mModel.id));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    //不可退单
                    cancelView.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Shows the countdown text with zero time left. Nothing changes if the banner has not been
     * bound yet.
     */
    public void timeUp(){
        if(timeHolder!=null){
            timeHolder.setText(R.id.tv_order_status, String.format(mContext.getString(R.string.str_my_order_pay_time), TimeUtils.getFixFormatTimes(0)));
        }
    }

    public void notifyData() {
        if(timeHolder!=null){
            // Time left is payDeadLine − serverTime − (now − requestTime). For example, a deadline
            // 900000 after serverTime with 60000 elapsed on the device since requestTime gives
            // 840000. Each call reads the clock again, so calling it repeatedly produces a ticking
            // countdown.
            timeHolder.setText(R.id.tv_order_status, String.format(mContext.getString(R.string.str_my_order_pay_time), TimeUtils.getFixFormatTimes(mModel.payDeadLine - serverTime - (TimeUtils.getNowMills() - requestTime))));
        }
    }
    /**
     * 基本信息
     */
    private void bindLayoutInfo(BaseViewHolder helper) {
        helper.setText(R.id.tv_order_title, mModel.productName);
        // Dates are formatted as yyyy.MM.dd in the order's origin-city time zone, not the device
        // zone. The same travel date opens the validity range built on the next line.
        helper.setText(R.id.travel_start_time, TimeUtils.millis2String(mModel.travelDate, new SimpleDateFormat("yyyy.MM.dd"),
                mModel.originCityTimeZone));//出行时间
        //现在是用的有效期
        helper.setText(R.id.validity_period, TimeUtils.millis2String(mModel.travelDate, new SimpleDateFormat("yyyy.MM.dd"),mModel.originCityTimeZone) + "-"  //开始
                + TimeUtils.millis2String(mModel.deadline, new SimpleDateFormat("yyyy.MM.dd"),mModel.originCityTimeZone));//结束

        helper.setText(R.id.travel_number_key, "数量");
        helper.setText(R.id.travel_number_value, mModel.numDesc);
        helper.setText(R.id.ticket_type_key, "套餐");
        helper.setText(R.id.ticket_type_value, mModel.goodName);


        // Opens the booking-notice dialog. A fast repeat tap is still tracked but does nothing
        // else, and an empty notice list shows a toast instead of the dialog.
        helper.setOnClickListener(R.id.order_konw, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if ( mModel != null && !mModel.bookingInformationList.isEmpty()) {
                    PlayOrderNoticeDialog bookingDialog = new PlayOrderNoticeDialog(mContext);
                    bookingDialog.setDatas(mModel.bookingInformationList);
                    bookingDialog.show();
                } else {
                    ToastUtils.showShort("数据加载失败");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 当前页面根据status改变呈现形式
     */
    private void bindHelpInfo(BaseViewHolder helper) {
        // Kept so setInvoiceOk can later switch this row's invoice button without a rebind.
        invoiceHolder = helper;
        helper.setText(R.id.tv_contact_hotel, "联系客服");
        helper.setOnClickListener(R.id.tv_contact_hotel, new View.OnClickListener() {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(mContext);
                callPhoneDialog.setPhoneData(phoneNumber);
                // Confirming in the phone dialog runs getCallPhonePermission, which either
                // requests the permission or opens the dialer.
                callPhoneDialog.setCallPhoneListener(() -> getCallPhonePermission());
                callPhoneDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        helper.setText(R.id.tv_contact_hotel, "联系客服");
        helper.setText(R.id.tv_contact_butler, "关注公众号");
        helper.setOnClickListener(R.id.tv_contact_butler, new View.OnClickListener() {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                CallHotelDialog callHotelDialog = new CallHotelDialog(mContext);
                callHotelDialog.setTitle(R.string.call_follow_huazhu);
                callHotelDialog.setHint(R.string.call_follow_huazhu_hint);
                // The second contact dialog is set up for copying a follow-account name rather
                // than calling, so its phone state is turned off.
                callHotelDialog.setPhoneState(false);
                callHotelDialog.setHuazhu(true);
                callHotelDialog.setCopy(R.string.call_follow_huazhu_copy);
                callHotelDialog.setCopySub(R.string.call_follow_huazhu_copy_sub);
                callHotelDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The invoice button is visible only for completed orders (status 501). Sub-statuses 5011,
        // 5012, 5015 and 5016 read as issuing an invoice, and every other completed order reads as
        // viewing one.
        if (mModel.orderStatus == 501) {
            helper.setVisible(R.id.tv_invoice, true);
            //查看发票
            if (mModel.tourOrderStatusCode == 5011
                    || mModel.tourOrderStatusCode == 5012
                    || mModel.tourOrderStatusCode == 5015
                    || mModel.tourOrderStatusCode == 5016 ) {
                helper.setText(R.id.tv_invoice, "开发票");
            } else {
                helper.setText(R.id.tv_invoice, "查看发票");
            }
        } else {
            helper.setVisible(R.id.tv_invoice, false);
        }

        // The listener is attached even when the button is hidden. For the four issue-invoice
        // codes the tap goes to the host's OnInvoiceClickListener, and nothing happens if none is
        // set. Any other code opens the invoice detail screen for this order id.
        helper.setOnClickListener(R.id.tv_invoice, new View.OnClickListener() {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (mModel.tourOrderStatusCode == 5011
                        || mModel.tourOrderStatusCode == 5012
                        || mModel.tourOrderStatusCode == 5015
                        || mModel.tourOrderStatusCode == 5016 ) {
                    if (onInvoiceClickListener != null) {
                        onInvoiceClickListener.onInvoiceClick(view);
                    }
                } else {
                    //加载发票详情
                    InvoiceDetailActivity.startActivity(mContext, String.valueOf(mModel.id));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 呼叫客服
     */
    final void getCallPhonePermission() {
        // A number starting with "400" is used as is. Any other number gets a "+" prefix, so
        // "12345" becomes "+12345".
        String phone = "";
        if(phoneNumber.startsWith("400")){
           phone = phoneNumber;
        }else{
            phone="+"+phoneNumber;
        }
        // Without CALL_PHONE, the number is first posted as a CallPhoneEvent and then the
        // permission is requested with code 1001. mContext must be an Activity, or the cast fails.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new CallPhoneEvent(phone));
            ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
        } else if (!StringUtils.isEmpty(phone)) {
            // With the permission granted, ACTION_DIAL opens the dialer with the number filled in
            // and leaves the user to place the call.
            Intent dialPhoneIntent = new Intent(Intent.ACTION_DIAL);
            dialPhoneIntent.setData(Uri.parse("tel:"+phone));
            mContext.startActivity(dialPhoneIntent);
        }
    }

    /**
     * 同行人信息
     */
    private void bindOrderVas(BaseViewHolder helper) {
        // A new adapter is created on every bind and filled with the traveller list that
        // getContentItemCount checked was non-empty.
        RecyclerView rvPop = helper.getView(R.id.tripmen_list);
        rvPop.setLayoutManager(new LinearLayoutManager(mContext));
        OrderTripManAdapter adapter = new OrderTripManAdapter(mContext);
        rvPop.setAdapter(adapter);
        adapter.setDatas(mModel.travellerPropertyList);
    }

    /**
     * Lists the additional-info entries whose value is non-empty and shows the order address
     * underneath. The address block is hidden when the address or its consignee text is null.
     */
    private void bindOccupancyPolicy(BaseViewHolder helper) {
        RecyclerView rvPop = helper.getView(R.id.trip_list);
        TextView title = helper.getView(R.id.playordertrip_title_tv);
        rvPop.setLayoutManager(new LinearLayoutManager(mContext));
        List<PlayOrderBean.Date> datas = new ArrayList<>();
        for (int i = 0; i < mModel.additionalInfoList.size(); i++) {
            if (mModel.additionalInfoList.get(i).value != null
                    && !TextUtils.isEmpty(mModel.additionalInfoList.get(i).value)) {
                datas.add(mModel.additionalInfoList.get(i));
            }
        }
        // getContentItemCount adds this row only when at least one value is non-empty, so the
        // title is normally shown. The hidden branch covers an empty filtered list.
        if(datas.size()>0) {
            title.setVisibility(View.VISIBLE);
        }else{
            title.setVisibility(View.GONE);
        }
        TripInfoAdapter adapter = new TripInfoAdapter(mContext, datas);
        rvPop.setAdapter(adapter);


        if (mModel.tourOrderAddress != null && mModel.tourOrderAddress.consigneeAddress != null) {
            helper.setText(R.id.address_tv, mModel.tourOrderAddress.consigneeAddress);
        } else {
            helper.setVisible(R.id.address_ly, false);
        }
    }

    /**
     * Chooses how to show entry credentials. It first checks sendCredentialsFlag, then ticketFlag,
     * then whether the item is physical, then how many credentials exist and whether the first one
     * carries a QR URL, a confirmation code or neither. The ticket usage rules and the
     * booking-notice arrow are handled afterwards on every path.
     */
    private void bindLiveInfo(BaseViewHolder helper) {
        if (mModel.sendCredentialsFlag == 1) {//显示消费凭证
            //显示确认码或二维码
            if (mModel.ticketFlag == 1 ) {
                // A physical item takes priority over any codes: the tip points to the delivery,
                // and credentialList is not read.
                if (mModel.realThingFlag == 1 ) {
                    helper.setText(R.id.user_tip_tv, "请查看产品快递信息，以收到的实物为准");
                } else if (mModel.credentialList != null && mModel.credentialList.size() > 0) {
                    //一个确认码或二维码
                    if (mModel.credentialList.size() > 1) {
                        //再按第一张判断
                        if (!TextUtils.isEmpty(mModel.credentialList.get(0).qrCodeUrl)) {
                            helper.setText(R.id.user_tip_tv, "入园时请出示二维码");
                            ViewPager qrcodeList = helper.getView(R.id.qrcode_list);
                            qrcodeList.setVisibility(View.VISIBLE);
                            QrcodeAdapter qrcodeAdapter = new QrcodeAdapter(mContext, mModel.credentialList);
                            qrcodeList.setAdapter(qrcodeAdapter);
                            // The negative page margin lets neighbouring QR pages overlap, and
                            // keeping 3 pages offscreen keeps the nearby ones built.
                            qrcodeList.setPageMargin(-SizeUtils.dp2px(10));
                            qrcodeList.setOffscreenPageLimit(3);
                            // Earlier listeners are cleared before adding this one, so rebinding
                            // the row does not stack handlers on the same pager.
                            qrcodeList.clearOnPageChangeListeners();
                            qrcodeList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // The pager's side margins shift with the page so the next or
                                    // previous code peeks in from the right side. The last page
                                    // uses left 50 and right 14 dp, the first page left 14 and
                                    // right 50, and middle pages left 29 and right 35. Every case
                                    // adds up to 64 dp, so the pager width stays the same.
                                    if(position == mModel.credentialList.size()-1){
                                        final LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) qrcodeList.getLayoutParams();
                                        params.rightMargin=SizeUtils.dp2px(14);
                                        params.leftMargin=SizeUtils.dp2px(50);
                                        qrcodeList.setLayoutParams(params);
                                    }else if(position==0){
                                        final LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) qrcodeList.getLayoutParams();
                                        params.rightMargin=SizeUtils.dp2px(50);
                                        params.leftMargin=SizeUtils.dp2px(14);
                                        qrcodeList.setLayoutParams(params);
                                    }else{
                                        final LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) qrcodeList.getLayoutParams();
                                        params.rightMargin=SizeUtils.dp2px(35);
                                        params.leftMargin=SizeUtils.dp2px(29);
                                        qrcodeList.setLayoutParams(params);
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        } else if (!TextUtils.isEmpty(mModel.credentialList.get(0).credentialCode)) {//第一条数据里取
                            RecyclerView comfirmidList = helper.getView(R.id.comfirmid_list);
                            comfirmidList.setLayoutManager(new LinearLayoutManager(mContext));
                            ConfirmIDAdapter adapter = new ConfirmIDAdapter(mContext);
                            comfirmidList.setAdapter(adapter);
                            comfirmidList.setVisibility(View.VISIBLE);
                            adapter.setDatas(mModel.credentialList);
                        }else {//显示身份证、 儿童件显示
                            // With no QR and no code in the first credential, credentialIDFlag 1
                            // asks for an ID or passport, and any other value asks for the SMS.
                            if (mModel.credentialIDFlag ==1) {
                                helper.setText(R.id.user_tip_tv, "入园时请出示相关有效证件(身份证/护照)");
                            } else {
                                helper.setText(R.id.user_tip_tv, "入园时请出示相关短信");
                            }
                        }

                    } else {//一张码
                        //是二维码
                        if (!TextUtils.isEmpty(mModel.credentialList.get(0).qrCodeUrl)) {
                            helper.setText(R.id.user_tip_tv, "入园时请出示二维码");
                            //显示确认码
                            if (!TextUtils.isEmpty(mModel.credentialList.get(0).credentialCode)) {
                                helper.getView(R.id.one_qrcode).setVisibility(View.VISIBLE);
                                if (mModel.credentialList.get(0).guestInfo != null) {
                                    helper.getView(R.id.all_info).setVisibility(View.VISIBLE);
                                    TextView comfirmid = helper.getView(R.id.comfirmid_tv);
                                    TextView text1 = helper.getView(R.id.name_tv);
                                    TextView text2 = helper.getView(R.id.id_tv);
                                    comfirmid.setText(mContext.getString(R.string.str_my_order_confirm_code) + mModel.credentialList.get(0).credentialCode);
                                    text2.setText(mModel.credentialList.get(0).guestInfo.credentials);
                                    LyGlideUtils.loadUrl(mModel.credentialList.get(0).qrCodeUrl, (ImageView) helper.getView(R.id.qrcode_img), R.drawable.ic_huazhu_default_corner);
                                    // Both names are joined with "/", so name "A" and enName "B"
                                    // give "A/B". Otherwise the Chinese name is used if present,
                                    // else the English name.
                                    if (!TextUtils.isEmpty(mModel.credentialList.get(0).guestInfo.name) && !TextUtils.isEmpty(mModel.credentialList.get(0).guestInfo.enName)) {
                                        text1.setText(mModel.credentialList.get(0).guestInfo.name + "/" + mModel.credentialList.get(0).guestInfo.enName);
                                    } else if (!TextUtils.isEmpty(mModel.credentialList.get(0).guestInfo.name)) {
                                        text1.setText(mModel.credentialList.get(0).guestInfo.name);
                                    } else {
                                        text1.setText(mModel.credentialList.get(0).guestInfo.enName);
                                    }
                                    // When neither a name nor an ID was filled in, the
                                    // confirmation code is centred vertically instead of sitting
                                    // above empty lines.
                                    if(TextUtils.isEmpty(text1.getText())&&TextUtils.isEmpty(text2.getText())){
                                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        lp.addRule(RelativeLayout.CENTER_VERTICAL);
                                        comfirmid.setLayoutParams(lp);
                                    }
                                } else {
                                    // QR with a code but no guest details: the code is shown
                                    // beside the QR image.
                                    helper.getView(R.id.one_info).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.text1, mContext.getString(R.string.str_my_order_confirm_code) + mModel.credentialList.get(0).credentialCode);
                                    LyGlideUtils.loadUrl(mModel.credentialList.get(0).qrCodeUrl, (ImageView) helper.getView(R.id.qrcode_img), R.drawable.ic_huazhu_default_corner);
                                }
                            } else if (mModel.credentialList.get(0).guestInfo != null && (mModel.credentialList.get(0).guestInfo.credentials != null || mModel.credentialList.get(0).guestInfo.name != null || mModel.credentialList.get(0).guestInfo.enName != null)) {//显示请携带
                                helper.getView(R.id.one_qrcode).setVisibility(View.VISIBLE);
                                helper.getView(R.id.one_info).setVisibility(View.VISIBLE);
                                helper.setText(R.id.text2, mModel.credentialList.get(0).guestInfo.credentials);
                                LyGlideUtils.loadUrl(mModel.credentialList.get(0).qrCodeUrl, (ImageView) helper.getView(R.id.qrcode_img), R.drawable.ic_huazhu_default_corner);
                                if (!TextUtils.isEmpty(mModel.credentialList.get(0).guestInfo.name) && !TextUtils.isEmpty(mModel.credentialList.get(0).guestInfo.enName)) {
                                    helper.setText(R.id.text1, mModel.credentialList.get(0).guestInfo.name + "/" + mModel.credentialList.get(0).guestInfo.enName);
                                } else if (!TextUtils.isEmpty(mModel.credentialList.get(0).guestInfo.name)) {
                                    helper.setText(R.id.text1, mModel.credentialList.get(0).guestInfo.name);
                                } else {
                                    helper.setText(R.id.text1, mModel.credentialList.get(0).guestInfo.enName);
                                }
                            } else {
                                // QR alone: only the standalone image view is shown and loaded.
                                helper.getView(R.id.qrcode_iv).setVisibility(View.VISIBLE);
                                LyGlideUtils.loadUrl(mModel.credentialList.get(0).qrCodeUrl, (ImageView) helper.getView(R.id.qrcode_iv), R.drawable.ic_huazhu_default_corner);

                            }
                            //否则是确认码
                        } else if (!TextUtils.isEmpty(mModel.credentialList.get(0).credentialCode)) {//第一条数据里取
                            helper.setText(R.id.user_tip_tv, "入园时请出示确认码");
                            helper.getView(R.id.one_confirm_code).setVisibility(View.VISIBLE);
                            helper.setText(R.id.one_comfirmid_tv, mContext.getString(R.string.str_my_order_confirm_code) + mModel.credentialList.get(0).credentialCode);
                            if (mModel.credentialList.get(0).guestInfo != null) {
                                if (!TextUtils.isEmpty(mModel.credentialList.get(0).guestInfo.name) && !TextUtils.isEmpty(mModel.credentialList.get(0).guestInfo.enName)) {
                                    helper.setText(R.id.one_comfirmid_name, mContext.getString(R.string.str_my_order_confirm_man) + mModel.credentialList.get(0).guestInfo.name + "/" + mModel.credentialList.get(0).guestInfo.enName);
                                } else if (!TextUtils.isEmpty(mModel.credentialList.get(0).guestInfo.name)) {
                                    helper.setText(R.id.one_comfirmid_name, mContext.getString(R.string.str_my_order_confirm_man) + mModel.credentialList.get(0).guestInfo.name);
                                } else if (!TextUtils.isEmpty(mModel.credentialList.get(0).guestInfo.enName)) {
                                    helper.setText(R.id.one_comfirmid_name, mContext.getString(R.string.str_my_order_confirm_man) + mModel.credentialList.get(0).guestInfo.enName);
                                } else {
                                    helper.setVisible(R.id.one_comfirmid_name, false);
                                }
                                if (mModel.credentialList.get(0).guestInfo.credentials != null) {
                                    helper.setText(R.id.one_comfirmid_id, mModel.credentialList.get(0).guestInfo.credentials);
                                } else {
                                    helper.setVisible(R.id.one_comfirmid_id, false);
                                }
                            }
                        }else {//显示身份证
                            // A single credential with neither a QR URL nor a code falls back to
                            // asking for an ID or passport.
                            helper.setText(R.id.user_tip_tv, "入园时请出示相关有效证件(身份证/护照)");
                        }
                    }
                }else {//显示身份证、 儿童件显示
                    // When credentialList is null or empty, credentialIDFlag chooses between the
                    // ID or passport tip and the SMS tip.
                    if (mModel.credentialIDFlag ==1) {
                        helper.setText(R.id.user_tip_tv, "入园时请出示相关有效证件(身份证/护照)");
                    } else {
                        helper.setText(R.id.user_tip_tv, "入园时请出示相关短信");
                    }
                }

            }else {
                //显示出游凭证
                helper.setText(R.id.user_tip_name_tv, "出游凭证");
                //不需要码
                if (mModel.realThingFlag == 1) {
                    helper.setText(R.id.user_tip_tv, "请查看产品快递信息，以收到的实物为准");
                } else {
                    helper.setText(R.id.user_tip_tv, "请根据订单相关要求在出行时出示有效证件(如：身份证/护照原件)，请务必认真查看的产品确认单中的相关出行信息，确保顺利出行");
                }
            }
			// The credential instructions text is set on every path where sendCredentialsFlag is
			// 1.
			helper.setText(R.id.credentialInstructions_tv, mModel.credentialsInstructions);
        } else {
            // When no credential is sent, the whole QR and code area is hidden, and the usage
            // rules below are still handled.
            helper.setVisible(R.id.qrcode_ll, false);
        }

        // Usage rules are listed only when ticketFlag is 1, and entries with an empty desc are
        // skipped.
        if (mModel.ticketFlag == 1) {//使用规则
            RecyclerView rvPop = helper.getView(R.id.useinfo_list);
            rvPop.setLayoutManager(new LinearLayoutManager(mContext));
            List<PlayOrderBean.Information> datas = new ArrayList<>();
            for (int i = 0; i < mModel.ticketInstructionsResult.size(); i++) {
                if (mModel.ticketInstructionsResult.get(i).desc != null
                        && !TextUtils.isEmpty(mModel.ticketInstructionsResult.get(i).desc)) {
                    datas.add(mModel.ticketInstructionsResult.get(i));
                }
            }
            UseKnowAdapter adapter = new UseKnowAdapter(mContext, datas);
            rvPop.setAdapter(adapter);
        } else {
            helper.setVisible(R.id.useinfo_list, false);
        }

        // Same booking-notice behaviour as the head row's notice link: a fast repeat tap is
        // ignored, and an empty list shows a toast.
        helper.setOnClickListener(R.id.icon_arrow, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if ( mModel != null && !mModel.bookingInformationList.isEmpty()) {
                    PlayOrderNoticeDialog bookingDialog = new PlayOrderNoticeDialog(mContext);
                    bookingDialog.setDatas(mModel.bookingInformationList);
                    bookingDialog.show();
                } else {
                    ToastUtils.showShort("数据加载失败");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 预订人信息
     */
    private void bindOrderDiamond(BaseViewHolder helper) {
        //预定人信息
        if (mModel.booker != null) {
            helper.setText(R.id.contact_name_tv, mModel.booker.name);
            helper.setText(R.id.contact_phone_tv, mModel.booker.mobile);
            helper.setText(R.id.contact_email_tv, mModel.booker.email);
            // The email line is hidden when the booker has no email and shown otherwise, so a
            // recycled holder gets the right visibility either way.
            if (TextUtils.isEmpty(mModel.booker.email)) {
                helper.setVisible(R.id.contact_email_ll, false);
            } else {
                helper.setVisible(R.id.contact_email_ll, true);
            }
        }
    }

    /**
     * The host supplies the handler used when a completed order still needs an invoice issued.
     */
    public void setOnInvoiceClickListener(OnInvoiceClickListener onInvoiceClickListener) {
        this.onInvoiceClickListener = onInvoiceClickListener;
    }

    /**
     * Called once an invoice exists. It relabels the button as viewing the invoice and replaces
     * its listener so taps open the invoice detail directly. Nothing happens if the help row has
     * not been bound yet.
     */
    public void setInvoiceOk() {
        if(invoiceHolder!=null){
            invoiceHolder.setText(R.id.tv_invoice, "查看发票");
            invoiceHolder.setOnClickListener(R.id.tv_invoice, new View.OnClickListener() {
                @FastClickFilter
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    InvoiceDetailActivity.startActivity(mContext, String.valueOf(mModel.id));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Implemented by the host to start invoice issuing from the help row's invoice button.
     */
    public interface OnInvoiceClickListener {
        void onInvoiceClick(View view);
    }

    /**
     * The two times are stored with the order so notifyData can compute the payment deadline
     * against the server clock. notifyDataSetChanged then makes getContentItemCount rebuild the
     * row layout map.
     */
    public void setData(PlayOrderBean data, long serverTime, long requestTime) {
        mModel = data;
        this.serverTime = serverTime;
        this.requestTime = requestTime;
        notifyDataSetChanged();
    }

    /**
     * Returns the order last passed to setData, or null before the first call.
     */
    public PlayOrderBean getData(){
        return mModel;
    }
}
