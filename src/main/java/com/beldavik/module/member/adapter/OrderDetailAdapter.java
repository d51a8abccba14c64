/*
 * Renders one hotel order's detail screen as a RecyclerView list of six or seven fixed sections,
 * all drawn from a single OrderDetailModel. setData stores the model and triggers a full rebind.
 * getItem returns that same model for every row, so convert decides what to draw purely from the
 * position. getContentItemCount returns 7 when the order carries value-added service entries; that
 * inserts a service list at position 4 and moves the occupancy and unsubscribe policy sections to
 * 5 and 6, and getItemViewLayoutId and the tail of convert must follow the same mapping. The
 * banner holder at position 0 is kept so notifyData can refresh its pay-time line in place, and
 * setData has to come first because the count and every binding read mModel directly.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.AskRoadBean;
import com.beldavik.model.MapInfoBean;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.widget.dialog.CallHotelDialog;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.module.common.activity.RouterMapActivity;
import com.beldavik.module.member.activity.AskRoadActivity;
import com.beldavik.module.member.activity.CancelOrderActivity;
import com.beldavik.module.member.activity.FillCommentsActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends SimpleBaseAdapter{

    /**
     * The only data source for every section; setData replaces it as a whole rather than merging.
     */
    private OrderDetailModel mModel;
    /**
     * Holder most recently bound at position 0. notifyData writes into it, and it stays null until
     * the banner has been bound at least once.
     */
    private BaseViewHolder timeHolder;

    public OrderDetailAdapter(Context context){
        super(context);
    }

    /**
     * notifyDataSetChanged makes the adapter recompute the item count, layout ids and every
     * section from the new model, so switching between 6 and 7 rows takes effect here.
     */
    public void setData(OrderDetailModel mModel) {
        this.mModel = mModel;
        notifyDataSetChanged();
    }

    public OrderDetailModel getData() {
        return this.mModel;
    }

    /**
     * Dispatches on position because every item is the same model object. Positions 0 to 3 are
     * fixed sections, and the block after the if-chain picks the policy and service sections from
     * the current item count.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object t, int position) {

        // The cancel label text and its drawable are reset before the status switch. A recycled
        // holder therefore does not keep the arrow drawable added by the pending-payment or
        // pending-check-in branches from an earlier binding.
        if (position == 0) {
            timeHolder = holder;
            TextView textView = (TextView) holder.getView(R.id.tv_cancel_order);
            textView.setText(mContext.getString(R.string.cancel_order));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.setText(R.id.tv_order_number, String.format(mContext.getString(R.string.follow_order_number), mModel.orderResult.orderNo));
            holder.setVisible(R.id.tv_order_price, true);
            // The stored total is divided by 100.00 and formatted with two decimals, so a
            // totalGatheringPrice of 12345 is shown as 123.45. Statuses that hide the price
            // override this visibility below.
            holder.setText(R.id.tv_order_price, String.format(mContext.getString(R.string.order_pay_money), "" + CommonUtils.doubleToString(mModel.orderResult.totalGatheringPrice / 100.00, "0.00")));
            // Status codes are grouped as 1, then 2 and 7, then 3 to 6, then 8 and 9. Any other
            // value hits default and keeps only the generic number, price and reset label set
            // above.
            switch (mModel.orderResult.status) {
                case 1:
                    // 待付款
                    holder.setVisible(R.id.tv_order_price, false);
                    // Each branch sets its own banner background, status and tips text, so every
                    // handled status replaces all of these fields.
                    holder.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_order_wait_pay);
                    // The status line embeds the model's current getStringTime value. notifyData
                    // later reuses the same format string to refresh just this text.
                    holder.setText(R.id.tv_order_status,  String.format(mContext.getString(R.string.str_my_order_pay_time), mModel.getStringTime()));
                    holder.setText(R.id.tv_order_tips, mContext.getString(R.string.order_wait_pay_tips));
                    holder.getView(R.id.tv_order_cancel_policy).setVisibility(View.INVISIBLE);
                    // Only canCancel == 1 enables the cancel entry with its right arrow; any other
                    // value blanks the label text.
                    if (mModel.cancelPolicy.canCancel == 1) {
                        holder.setText(R.id.tv_cancel_order, mContext.getString(R.string.cancel_order));
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cancel_order_right, 0);
                        holder.setOnClickListener(R.id.tv_cancel_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click reads mModel when tapped, so it uses the order number
                                // of whatever model is set at that moment.
                                CancelOrderActivity.startActivity(mContext,mModel.orderResult.orderNo);
                            }
                        });
                    } else {
                        holder.setText(R.id.tv_cancel_order, "");
                    }
                    break;
                case 2:
                case 7:
                    // 待入住
                    String cancelPolicy = "您的订单已超过最晚可取消时限，不可取消";
                    if (mModel.cancelPolicy.canCancel == 1) {
                        // Deadline formatted to the minute in the device's default time zone,
                        // since no zone is set on the formatter.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // A refundRatio of exactly 100 produces the free full-refund wording. Any
                        // other ratio is appended as a percentage, so 50 reads as a 50% refund
                        // before the formatted cancelTime.
                        if (mModel.cancelPolicy.refundRatio == 100) {
                            cancelPolicy = TimeUtils.millis2String(mModel.cancelPolicy.cancelTime, format) + "前 免费取消 全额退款";
                        } else {
                            cancelPolicy = TimeUtils.millis2String(mModel.cancelPolicy.cancelTime, format) + "前取消退款" + mModel.cancelPolicy.refundRatio + "%";
                        }

                        // Runs after the text is built, so an expired cancelTime (compared in
                        // epoch milliseconds) overrides either wording with the not-cancellable
                        // message.
                        if (mModel.cancelPolicy.cancelTime < System.currentTimeMillis()) {
                            cancelPolicy = "您的订单已超过最晚可取消时限，不可取消";
                        }
                    }
                    holder.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_hotel_wait_live);
                    holder.setText(R.id.tv_order_status, mContext.getString(R.string.str_my_order_wait_live));
                    holder.setText(R.id.tv_order_tips, mContext.getString(R.string.order_wait_live_tips));
                    // Only this status group makes the policy line VISIBLE. The other branches use
                    // INVISIBLE, so the line keeps its space in the banner layout.
                    holder.getView(R.id.tv_order_cancel_policy).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_order_cancel_policy, cancelPolicy);
                    // The cancel button depends only on canCancel, not on whether the deadline
                    // text was replaced above.
                    if (mModel.cancelPolicy.canCancel == 1) {
                        textView.setText(mContext.getString(R.string.cancel_order));
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cancel_order_right, 0);
                        holder.setOnClickListener(R.id.tv_cancel_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CancelOrderActivity.startActivity(mContext,mModel.orderResult.orderNo);
                            }
                        });
                    } else {
                        holder.setText(R.id.tv_cancel_order, "");
                    }
                    break;
                // All four cancelled codes share one banner and grey the tips, number and status
                // text with c555555. The price stays hidden and no cancel or comment entry is
                // shown.
                case 3:
                case 4:
                case 5:
                case 6:
                    // 已取消
                    holder.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_order_cancel);
                    holder.setText(R.id.tv_order_tips, mContext.getString(R.string.order_cancel_tips));
                    holder.setText(R.id.tv_order_status, mContext.getString(R.string.str_my_order_cancel));
                    holder.getView(R.id.tv_order_cancel_policy).setVisibility(View.INVISIBLE);
                    holder.setText(R.id.tv_cancel_order, "");
                    holder.setTextColor(R.id.tv_order_tips, ContextCompat.getColor(mContext, R.color.c555555));
                    holder.setTextColor(R.id.tv_order_number, ContextCompat.getColor(mContext, R.color.c555555));
                    holder.setTextColor(R.id.tv_order_status, ContextCompat.getColor(mContext, R.color.c555555));
                    holder.setVisible(R.id.tv_order_price, false);
                    // Status 5 alone replaces the tips text already set two lines earlier with a
                    // different string resource.
                    if (mModel.orderResult.status == 5) {
                        holder.setText(R.id.tv_order_tips, mContext.getString(R.string.order_cancel_wait_money_tips));
                    }
                    break;

                case 8:
                case 9:
                    // Both branches draw the same finished banner. They differ only in whether
                    // tv_cancel_order stays blank or becomes a comment entry.
                    if (mModel.orderResult.commentStatus == 1) {
                        //已点评，隐藏右侧点评入口
                        holder.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_order_finish);
                        holder.setText(R.id.tv_order_status, mContext.getString(R.string.str_my_order_finish));
                        holder.setText(R.id.tv_order_tips, mContext.getString(R.string.order_finish_tips));
                        holder.getView(R.id.tv_order_cancel_policy).setVisibility(View.INVISIBLE);
                        holder.setText(R.id.tv_cancel_order, "");
                    } else {
                        // 未点评，右侧显示点评
                        holder.setBackgroundResource(R.id.ll_order_container, R.drawable.ic_order_finish);

                        // 已完成
                        holder.setText(R.id.tv_order_status, mContext.getString(R.string.str_my_order_finish));
                        holder.setText(R.id.tv_order_tips, mContext.getString(R.string.order_finish_tips));
                        holder.getView(R.id.tv_order_cancel_policy).setVisibility(View.INVISIBLE);

                        holder.setText(R.id.tv_cancel_order, mContext.getString(R.string.comment_order));
                        holder.setOnClickListener(R.id.tv_cancel_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes order number, hotel name, room layout, check-in and
                                // check-out times and night count, all read from the model at
                                // click time.
                                FillCommentsActivity.startActivityToCommentsFill(mContext,mModel.orderResult.orderNo,
                                        mModel.orderResult.hotelName,mModel.orderResult.layoutName,mModel.orderResult.checkIn
                                ,mModel.orderResult.checkOut,mModel.orderResult.nightNum);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }

        } else if (position == 1) {

            // Position 1 shows the hotel name and address. Tapping the address row opens hotel
            // detail by hotelId with an empty second argument.
            holder.setText(R.id.tv_hotel_name, mModel.orderResult.hotelName);
            holder.setText(R.id.tv_hotel_position, mModel.hotelInfo.address);

            holder.setOnClickListener(R.id.ll_position, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HotelDetailActivity.startActivity(mContext, mModel.orderResult.hotelId, "");

                }
            });


        } else if (position == 2) {
            // Position 2 wires four action buttons. Each listener reads mModel only when clicked,
            // so a later setData is picked up without rebinding this row.
            holder.setOnClickListener(R.id.tv_contact_hotel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContactHotel(mModel.hotelInfo.contact);
                }
            });


            holder.setOnClickListener(R.id.tv_contact_butler, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog instance is created on every tap.
                    CallHotelDialog callHotelDialog = new CallHotelDialog(mContext);
                    callHotelDialog.showGuanJia();
                }
            });

            holder.setOnClickListener(R.id.tv_view_map, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map target takes the hotel coordinates and puts the hotel name into the
                    // address field.
                    MapInfoBean mapInfoBean = new MapInfoBean();
                    mapInfoBean.latitude = mModel.hotelInfo.latitude;
                    mapInfoBean.longitude = mModel.hotelInfo.longitude;
                    mapInfoBean.address = mModel.hotelInfo.name;
                    RouterMapActivity.startActivityToRouterMap(mContext,mapInfoBean);
                }
            });

            holder.setOnClickListener(R.id.tv_ask_road, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies every name and address variant, plus coordinates, cover image and
                    // country, so the ask-road screen needs nothing else from the model.
                    AskRoadBean askRoadBean = new AskRoadBean();
                    askRoadBean.name = mModel.hotelInfo.name;
                    askRoadBean.nameEn = mModel.hotelInfo.nameEn;
                    askRoadBean.nameLocal = mModel.hotelInfo.nameLocal;
                    askRoadBean.address = mModel.hotelInfo.address;
                    askRoadBean.addressEn = mModel.hotelInfo.addressEn;
                    askRoadBean.addressLocal = mModel.hotelInfo.addressLocal;
                    askRoadBean.longitude = mModel.hotelInfo.longitude;
                    askRoadBean.latitude = mModel.hotelInfo.latitude;
                    askRoadBean.coverImageUrl = mModel.hotelInfo.coverImageUrl;
                    askRoadBean.country = mModel.hotelInfo.country;
                    AskRoadActivity.startActivity(mContext,askRoadBean);
                }
            });
        } else if (position == 3) {

            // Guest names are joined with commas and no trailing separator, so guests A, B and C
            // give "A,B,C" and an empty list gives an empty string.
            TextView tvContactPersons = (TextView) holder.getView(R.id.tv_contact_persion);
            tvContactPersons.setText("");
            List<OrderDetailModel.CustomerInfo> guests = mModel.getCustomerInfo();
            int guestSize = guests.size();
            StringBuilder guestsStb = new StringBuilder();
            for (int i = 0; i < guestSize; i++) {
                guestsStb.append(guests.get(i).name);
                if (i != guestSize - 1) {
                    guestsStb.append(",");
                }
            }
            tvContactPersons.setText(guestsStb.toString());
            holder.setText(R.id.tv_contact_number, mModel.orderResult.contactNumber);
            // Email and remark are written only when non-empty. Otherwise the view keeps whatever
            // text it already holds.
            if (!StringUtils.isEmpty(mModel.orderResult.email)) {
                holder.setText(R.id.tv_contact_email, mModel.orderResult.email);
            }
            ArrayList<String> descList = mModel.getRemarkLabel();
            // The remark-label grid is shown only when labels exist. Each bind builds a fresh
            // adapter, and a transparent ColorDrawable selector removes the press highlight.
            if (descList.size() == 0) {
                holder.setVisible(R.id.vertical_grid_view, false);
            } else {
                holder.setVisible(R.id.vertical_grid_view, true);
                GridView verticalGridView = (GridView) holder.getView(R.id.vertical_grid_view);
                verticalGridView.setSelector(new ColorDrawable(0));
                HotelDetailLiveGridAdapter hotelDetailLiveGridAdapter = new HotelDetailLiveGridAdapter(mContext, descList);
                verticalGridView.setAdapter(hotelDetailLiveGridAdapter);
            }
            holder.setText(R.id.tv_live_time, TimeUtils.millis2StringYMR(mModel.orderResult.checkIn) + "~" + TimeUtils.millis2StringYMR(mModel.orderResult.checkOut));

            // The night count is formatted into follow_live_days. The next setText overwrites the
            // plain date range with the range followed by that text.
            String days = String.format(mContext.getResources().getString(R.string.follow_live_days), mModel.orderResult.nightNum + "");
            holder.setText(R.id.tv_live_time, TimeUtils.millis2StringYMR(mModel.orderResult.checkIn) + "~" + TimeUtils.millis2StringYMR(mModel.orderResult.checkOut) + " " + days);
            fillBedType(holder);


            holder.setText(R.id.tv_room_count, "共" + mModel.orderResult.roomNum + "间");


            TextView tvReceipts = (TextView) holder.getView(R.id.tv_receipt);
            tvReceipts.setText("");
            // The receipt line is cleared and then built by appending two styled parts: a 15dp
            // c555555 sentence and a 12dp cAAAAAA receipt_blank_space string. Clearing first keeps
            // repeated binds from stacking the parts.
            SpannableString ssReceipt = new SpannableString("此次住宿发票请在离店时向酒店前台索取");
            //控制字体大小
            ssReceipt.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(15)), 0, "此次住宿发票请在离店时向酒店前台索取".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //控制颜色
            ssReceipt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c555555)), 0, "此次住宿发票请在离店时向酒店前台索取".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReceipts.append(ssReceipt);
            String blank = mContext.getString(R.string.receipt_blank_space);
            SpannableString ssBlank = new SpannableString(blank);
            //控制字体大小
            ssBlank.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(12)), 0, blank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //控制颜色
            ssBlank.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.cAAAAAA)), 0, blank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReceipts.append(ssBlank);


            if (!StringUtils.isEmpty(mModel.orderResult.remark)) {
                holder.setText(R.id.tv_remark, mModel.orderResult.remark);
            }

            // The receipt row is shown only when the hotel's country equals 1.
            if (mModel.hotelInfo.country != 1) {
                holder.getView(R.id.ll_receipt).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.ll_receipt).setVisibility(View.VISIBLE);
            }

        }
        // The tail sections depend on the count. With 7 rows, positions 4, 5 and 6 are services,
        // occupancy and unsubscribe; with 6 rows, positions 4 and 5 are occupancy and unsubscribe.
        if(getContentItemCount() == 7){
            if (position == 4) {
                bindOrderVas(holder);
            } else if(position == 5) {
                bindOccupancyPolicy(holder);
            } else if(position == 6) {
                bindUnsubscribePolicy(holder);
            }
        } else {
            if (position == 4) {
                bindOccupancyPolicy(holder);
            } else if(position == 5) {
                bindUnsubscribePolicy(holder);
            }
        }
    }

    /**
     * setText replaces the text with the layout name before the suffix is appended, so the
     * breakfast note never accumulates. breakfastType 2 gives the double-breakfast note, 1 the
     * single note, and any other value the no-breakfast note.
     */
    private void fillBedType(BaseViewHolder holder){
        //房型
        TextView tvHouseTypeValue = (TextView) holder.getView(R.id.tv_bed_type);
        tvHouseTypeValue.setText(mModel.orderResult.layoutName);

        String auxiliary;
        if(mModel.breakfastType == 2){
            auxiliary = mContext.getString(R.string.house_blank_space, "(双早)");
        }else if(mModel.breakfastType == 1){
            auxiliary = mContext.getString(R.string.house_blank_space, "(单早)");
        }else {
            auxiliary = mContext.getString(R.string.house_blank_space, "(不含早)");
        }

        //新建一个可以添加属性的文本对象
        SpannableString ssAuxiliary = new SpannableString(auxiliary);
        //控制字体大小
        ssAuxiliary.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(15)), 0, auxiliary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //控制颜色
        ssAuxiliary.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.cAAAAAA)), 0, auxiliary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHouseTypeValue.append(ssAuxiliary);
    }

    /**
     * Creates a new layout manager and OrderVasAdapter on every bind. It is reached only in the
     * 7-row layout, which requires hotelVasOrderResults to be non-null and non-empty.
     */
    private void bindOrderVas(BaseViewHolder holder){
        RecyclerView vasRecyclerView = (RecyclerView) holder.getView(R.id.vas_order_recyclerview);
        vasRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        OrderVasAdapter vasAdapter = new OrderVasAdapter(mContext, mModel.orderResult.hotelVasOrderResults);
        vasRecyclerView.setAdapter(vasAdapter);
    }

    /**
     * Hides the divider and clears the body so rebinding does not duplicate views. It keeps the
     * desc of the last policy entry with type 1 and adds one PolicyView per "&"-separated part, so
     * "A&B" gives two views. With no match, the empty string still splits into one empty part and
     * one blank view.
     */
    private void bindOccupancyPolicy(BaseViewHolder holder) {
        holder.setVisible(R.id.line, false);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.body_layout);
        linearLayout.removeAllViews();
        List<OrderDetailModel.Policy> list = mModel.policy;
        String policy = "";
        for (int i = 0; i < list.size(); i++) {
            OrderDetailModel.Policy occupancyBean = list.get(i);
            if (occupancyBean.type == 1) {
                policy = occupancyBean.desc;
            }
        }
        String[] contents = policy.split("&");
        for (String content : contents) {
            PolicyView cancelPolicyView = new PolicyView(mContext);
            cancelPolicyView.setContent(content);
            linearLayout.addView(cancelPolicyView);
        }
    }

    /**
     * Same procedure as the occupancy section but for type 2 entries. The divider is left as the
     * layout defines it.
     */
    private void bindUnsubscribePolicy(BaseViewHolder holder){
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.body_layout);
        linearLayout.removeAllViews();
        List<OrderDetailModel.Policy> list = mModel.policy;
        String policy = "";
        for (int i = 0; i < list.size(); i++) {
            OrderDetailModel.Policy occupancyBean = list.get(i);
            if(occupancyBean.type == 2){
                policy = occupancyBean.desc;
            }
        }
        String[] contents = policy.split("&");
        for (String content : contents) {
            PolicyView cancelPolicyView = new PolicyView(mContext);
            cancelPolicyView.setContent(content);
            linearLayout.addView(cancelPolicyView);
        }
    }

    /**
     * Must mirror the position mapping in convert. Once the count is 7, every position from 5
     * upward other than 5 itself gets the unsubscribe layout; with 6 rows, every position other
     * than 4 gets it.
     */
    @Override
    protected int getItemViewLayoutId(int position, Object item) {

        if (position == 0) {
            return R.layout.order_detail_banner;
        } else if (position == 1) {
            return R.layout.house_position_info_layout;
        } else if (position == 2) {
            return R.layout.house_help_info_layout;
        } else if (position == 3) {
            return R.layout.house_live_info_layout;
        } else if (getContentItemCount() == 7) {
            if (position == 4) {
                return R.layout.house_vas_order_layout;
            } else if(position == 5){
                return R.layout.housetype_occupancy_policy;
            } else {
                return R.layout.housetype_unsubscribe_policy;
            }
        } else {//不含增值服务
            if (position == 4) {
                return R.layout.housetype_occupancy_policy;
            } else {
                return R.layout.housetype_unsubscribe_policy;
            }
        }
    }

    /**
     * Every row shares the same model, which is why convert dispatches on position.
     */
    @Override
    protected Object getItem(int position) {
        return mModel;
    }

    @Override
    protected int getContentItemCount() {

        // A null service list is treated like an empty one, giving 6 rows.
        List<OrderDetailModel.HotelVasOrder> vasList = mModel.orderResult.hotelVasOrderResults;
        if(vasList != null && vasList.size() > 0){
            return 7;
        }
        return 6;
    }

    /**
     * The dialog title is the tip string and the message embeds the number through
     * confirm_call_phone. The cancel label goes on the yes button with a null listener.
     */
    private void showContactHotel(final String number) {

        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setTitle(R.string.tip);
        confirmDialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        confirmDialog.setMessage(mContext.getString(R.string.confirm_call_phone, number));
        confirmDialog.setYesOnclickListener(R.string.common_dialog_cancel, null);
        confirmDialog.setNoOnclickListener(R.string.common_dialog_submit, new ConfirmDialog.OnNoOnclickListener() {
            @Override
            public void onNoClick() {
            }
        });
        confirmDialog.show();

    }

    /**
     * 刷新订单状态中的待付款时间
     */
    public void notifyData() {
        // Rewrites only the kept banner's status line with a fresh getStringTime value instead of
        // rebinding the list, and does nothing before position 0 has been bound.
        if (timeHolder != null) {
            timeHolder.setText(R.id.tv_order_status,  String.format(mContext.getString(R.string.str_my_order_pay_time), mModel.getStringTime()));
        }
    }

}
