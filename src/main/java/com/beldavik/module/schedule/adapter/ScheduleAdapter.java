/*
 * Feeds a RecyclerView of trip entries kept in its own list, picking one of three row layouts per
 * entry and filling each row in convert. Convert always treats the last position as a footer with
 * an all-orders button; other rows split into status 9, status 8 and any other status, and the
 * latter two share setLineView for hotel, weather, route and traffic details. Taps are forwarded
 * to a ScheduleTrafficListener, which has to be set before rows bind because handlers are attached
 * only while it is non-null. The traffic panel fills in a second step: onClickTraffic hands out
 * the row's holder, and setTrafficDatas takes stops plus that holder, builds a nested horizontal
 * list and uses showTraffic to show the options of the chosen stop.
 */
package com.beldavik.module.schedule.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.constant.CollectionTypeCode;
import com.beldavik.model.schedule.ScheduleListBean;
import com.beldavik.model.schedule.ScheduleTrafficBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ConstraintUtil;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends SimpleBaseAdapter {

    /**
     * Stays null until setScheduleTrafficListener is called. Rows bound while it is null get none
     * of the listener-driven click handlers until they are bound again.
     */
    private ScheduleTrafficListener mScheduleTrafficListener;
    /**
     * The adapter's own copy of the entries. setDatas and addDatas copy elements in with addAll,
     * so later changes to a caller's list are not seen until it is passed in again.
     */
    private List<ScheduleListBean> mDatas = new ArrayList<>();

    public ScheduleAdapter(Context context) {
        super(context);
    }

    /**
     * getItemCount and getContentItemCount both return the list size, so the base adapter adds no
     * header or footer rows of its own; the footer is simply the last data entry.
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    /**
     * The position is used directly as an index into mDatas, so it must lie in 0..size-1.
     */
    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Precedence: status 9 wins even at the last position, then the last position gets the footer
     * layout, and every other row gets the line layout. For example, with three entries of status
     * 1, positions 0 and 1 use the line layout and position 2 uses the footer.
     */
    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        ScheduleListBean scheduleListBean = (ScheduleListBean) item;
        if (scheduleListBean.getStatus() == 9) {
            return R.layout.item_journey_line_finish;
        } else if (position == mDatas.size() - 1) {
            return R.layout.item_schedule_foot;
        }
        return R.layout.item_schedule_line;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        ScheduleListBean scheduleListBean = (ScheduleListBean) item;
        // The last position is bound as the footer and returns early, whatever its status. Its
        // height is stretched to fill the screen only when every earlier entry is status 9, for
        // list sizes 2 and 3.
        if (position == mDatas.size() - 1) {
            if (mDatas.size() == 2 && mDatas.get(0).getStatus() == 9) {
                ConstraintLayout layout = helper.getView(R.id.cl_main);
                // New params are built from the current ones so the width carries over and only
                // the height is replaced.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(layout.getLayoutParams());
                // Worked example: on a 2000px-tall screen where dp2px(256) returns 768, the footer
                // gets 2000 - 768 = 1232px.
                layoutParams.height = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(256);
                layout.setLayoutParams(layoutParams);
            } else if (mDatas.size() == 3 && mDatas.get(0).getStatus() == 9 && mDatas.get(1).getStatus() == 9) {
                ConstraintLayout layout = helper.getView(R.id.cl_main);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(layout.getLayoutParams());
                // With two status-9 rows above, a further 136dp comes off. If dp2px gives 768 and
                // 408, the same 2000px screen yields 824px.
                layoutParams.height = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(256) - SizeUtils.dp2px(136);
                layout.setLayoutParams(layoutParams);
            } else {
                ConstraintLayout layout = helper.getView(R.id.cl_main);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(layout.getLayoutParams());
                // Any other list shape gets a fixed 92dp footer.
                layoutParams.height = SizeUtils.dp2px(92);
                layout.setLayoutParams(layoutParams);
            }
            //所有订单按钮
            ClickUtils.applyPressedViewAlpha(helper.getView(R.id.tv_more_order));
            if (mScheduleTrafficListener != null) {
                helper.setOnClickListener(R.id.tv_more_order, v -> {
                    mScheduleTrafficListener.onClickMoreOrder();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            return;
        } else if (scheduleListBean.getStatus() == 9) {
            ConstraintLayout clMain = helper.getView(R.id.cl_main);
            // The vertical line's top anchor depends on position. Row 0 ties it to the city
            // marker, and later rows tie it to the top of the row. The same block repeats in all
            // three status branches, so a change must be made in each.
            ConstraintUtil.ConstraintBegin constraintBegin = new ConstraintUtil(clMain).beginWithAnim();
            if (position == 0) {
                constraintBegin.Top_toTopOf(R.id.tv_line, R.id.iv_mark_city);
                constraintBegin.commit();
            } else {
                constraintBegin.Top_toTopOf(R.id.tv_line, R.id.cl_main);
                constraintBegin.commit();
            }
            TextView tvLocationName = helper.getView(R.id.tv_location_name);
            tvLocationName.setText(scheduleListBean.getCity());
            long checkIn = scheduleListBean.getCheckin();
            long checkOut = scheduleListBean.getCheckout();
            // The text is built as start date, " 至 ", end date, then the night count. For 2 nights
            // it reads "<checkin> 至 <checkout>  共2晚", with both dates formatted by
            // millis2StringCMR.
            String date = TimeUtils.millis2StringCMR(checkIn) + " 至 " + TimeUtils.millis2StringCMR(checkOut) + "  共" + scheduleListBean.getNightNum() + "晚";

            helper.setText(R.id.tv_schedule_hotel_name, scheduleListBean.getHotelName());
            helper.setText(R.id.tv_schedule_hotel_date, date);

            if (mScheduleTrafficListener != null) {
                //订单详情
                helper.setOnClickListener(R.id.relativeLayout_finish, v -> {
                    mScheduleTrafficListener.onClickOrderDetail(scheduleListBean.getOrderNo());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } else if (scheduleListBean.getStatus() == 8) {
            ConstraintLayout clMain = helper.getView(R.id.cl_main);
            ConstraintUtil.ConstraintBegin constraintBegin = new ConstraintUtil(clMain).beginWithAnim();
            if (position == 0) {
                constraintBegin.Top_toTopOf(R.id.tv_line, R.id.iv_mark_city);
                constraintBegin.commit();
            } else {
                constraintBegin.Top_toTopOf(R.id.tv_line, R.id.cl_main);
                constraintBegin.commit();
            }

            setLineView(helper, scheduleListBean);

            TextView tvLocationDate = helper.getView(R.id.tv_location_date);
            String locationDateText = TimeUtils.millis2StringCMR(scheduleListBean.getCheckin()) + " 已入住";
            tvLocationDate.setText(locationDateText);
        } else {
            ConstraintLayout clMain = helper.getView(R.id.cl_main);
            ConstraintUtil.ConstraintBegin constraintBegin = new ConstraintUtil(clMain).beginWithAnim();
            if (position == 0) {
                constraintBegin.Top_toTopOf(R.id.tv_line, R.id.iv_mark_city);
                constraintBegin.commit();
            } else {
                constraintBegin.Top_toTopOf(R.id.tv_line, R.id.cl_main);
                constraintBegin.commit();
            }

            setLineView(helper, scheduleListBean);

            TextView tvLocationDate = helper.getView(R.id.tv_location_date);
            String amLately = "";
            // The "（当地时间）" note is appended whenever country is anything other than 1.
            if (scheduleListBean.getCountry() != 1) {
                amLately = "（当地时间）";
            }
            long checkIn = scheduleListBean.getCheckin();
            // When week is null or empty, the date view is not written at all on this bind.
            if (!TextUtils.isEmpty(scheduleListBean.getWeek())) {
                String locationDateText = TimeUtils.millis2StringCMR(checkIn) + " " + scheduleListBean.getWeek() + "入住" + amLately;
                tvLocationDate.setText(locationDateText);
            }
        }
    }

    /**
     * Fills the parts shared by status-8 and other line rows: location, hotel name, dates and
     * address, weather, up to two route cards, listener clicks and the collapsible traffic panel.
     * It reads only the given entry and the holder, so it can run for any line-layout position.
     */
    private void setLineView(BaseViewHolder helper, ScheduleListBean scheduleListBean) {

        TextView tvLocationName = helper.getView(R.id.tv_location_name);
        tvLocationName.setText(scheduleListBean.getCity());

        long checkIn = scheduleListBean.getCheckin();
        long checkOut = scheduleListBean.getCheckout();
        String date = TimeUtils.millis2StringCMR(checkIn) + " 至 " + TimeUtils.millis2StringCMR(checkOut) + "  共" + scheduleListBean.getNightNum() + "晚";

        helper.setText(R.id.tv_schedule_hotel_date, date);

        helper.setText(R.id.tv_schedule_hotel_name, scheduleListBean.getHotelName());

        helper.setText(R.id.tv_schedule_address, scheduleListBean.getAddress());

        // Weather shows only when the info exists and has a non-empty code. The icon address is a
        // fixed prefix, then the code, then ".png", so the code alone picks the image.
        if (scheduleListBean.getWeatherInfo() != null && !TextUtils.isEmpty(scheduleListBean.getWeatherInfo().getCode())) {
            helper.setVisible(R.id.tv_location_weather, true);
            helper.setVisible(R.id.iv_weather, true);
            // The label is min and max joined by "~" with "℃" appended. For example, min 18 and
            // max 25 give "18~25℃".
            helper.setText(R.id.tv_location_weather, scheduleListBean.getWeatherInfo().getMinTmp() + "~" + scheduleListBean.getWeatherInfo().getMaxTmp() + "℃");//天气

            String weatherUrl = "https://static.example/mobile/weather_small/" + scheduleListBean.getWeatherInfo().getCode() + ".png";
            LyGlideUtils.loadUrl(weatherUrl, helper.getView(R.id.iv_weather));
        } else {
            helper.setVisible(R.id.tv_location_weather, false);
            helper.setVisible(R.id.iv_weather, false);
        }

        //推荐路线
        ConstraintLayout rl_line = helper.getView(R.id.relativeLayout_line);
        ImageView iv_line = helper.getView(R.id.iv_mark_recommend_line);
        List<ScheduleListBean.TouristRouteInfoBean> infos = scheduleListBean.getTouristRouteInfo();
        // At least two routes are needed, and only the first two are shown as cards. The "more"
        // link appears when there are more than two. For example, 3 routes show two cards plus the
        // link, while 1 route hides the whole block.
        if (infos != null && infos.size() >= 2) {
            rl_line.setVisibility(View.VISIBLE);
            iv_line.setVisibility(View.VISIBLE);
            if (infos.size() == 2) {
                helper.setVisible(R.id.tv_schedule_recommend_line_more, false);
            } else {
                helper.setVisible(R.id.tv_schedule_recommend_line_more, true);
            }
            helper.setText(R.id.tv_line_1, infos.get(0).getTitle());
            LyGlideUtils.loadRoundCornerImage(infos.get(0).getCoverUrl(), (ImageView) helper.getView(R.id.iv_line_1), R.drawable.ic_huazhu_default_corner_10, 10, 0, 0);
            // Each card tap first logs a custom click event, then passes that route's url,
            // subtitle and material id to WebMessageActivity with the material collection type.
            // The lambda captures this bind's list, so it opens the route shown at bind time.
            helper.setOnClickListener(R.id.iv_line_1, v -> {
                SenCheUtils.appClickCustomize("行程",
                        "-",
                        "行程主页",
                        "旅游路线");

                WebMessageActivity.startActivity(mContext, infos.get(0).getUrl(), infos.get(0).getSubTitle(), false, infos.get(0).getMaterialId(), CollectionTypeCode.COLLECTION_MATERIAL);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            helper.setText(R.id.tv_line_2, infos.get(1).getTitle());
            LyGlideUtils.loadRoundCornerImage(infos.get(1).getCoverUrl(), (ImageView) helper.getView(R.id.iv_line_2), R.drawable.ic_huazhu_default_corner_10, 10, 0, 0);
            helper.setOnClickListener(R.id.iv_line_2, v -> {
                SenCheUtils.appClickCustomize("行程",
                        "-",
                        "行程主页",
                        "旅游路线");

                WebMessageActivity.startActivity(mContext, infos.get(1).getUrl(), infos.get(1).getSubTitle(), false, infos.get(1).getMaterialId(), CollectionTypeCode.COLLECTION_MATERIAL);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            rl_line.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
        }

        // Pressed-alpha feedback is applied to these two views even when no listener is set.
        ClickUtils.applyPressedViewAlpha(helper.getView(R.id.tv_schedule_contact_hotel), helper.getView(R.id.tv_schedule_share));
        // Every tap below goes to the listener with fields of this entry. With no listener at bind
        // time, none of these views gets a handler from this method.
        if (mScheduleTrafficListener != null) {

            //跳转到订单列表
            helper.setOnClickListener(R.id.tv_travel_list, v -> {
                mScheduleTrafficListener.onClickScheduleList(scheduleListBean.getOrderNo());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            //跳订单详情
            helper.setOnClickListener(R.id.rl_hotel_msg, v -> {
                mScheduleTrafficListener.onClickOrderDetail(scheduleListBean.getOrderNo());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            //显示地图
            helper.setOnClickListener(R.id.ll_schedule_map, v -> {
                mScheduleTrafficListener.onClickToMap(scheduleListBean.getLongitude(), scheduleListBean.getLatitude(), scheduleListBean.getHotelName(), scheduleListBean.getHotelId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            //分享
            helper.setOnClickListener(R.id.tv_schedule_share, v -> {
                // The third argument is the first head url, or an empty string when the list is
                // null or empty, so the listener never gets a null from this path.
                mScheduleTrafficListener.onClickShare(scheduleListBean.getShareNo(),
                        scheduleListBean.getHotelName(),
                        scheduleListBean.getHeadUrls() == null || scheduleListBean.getHeadUrls().isEmpty() ? "" : scheduleListBean.getHeadUrls().get(0));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            //联系酒店
            helper.setOnClickListener(R.id.tv_schedule_contact_hotel, v -> {
                // Country is passed as its decimal text, for example 1 becomes "1".
                mScheduleTrafficListener.onClickContactHotel(scheduleListBean.getHotelMobile(), String.valueOf(scheduleListBean.getCountry()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            //更多路线
            helper.setOnClickListener(R.id.tv_schedule_recommend_line_more, v -> {
                mScheduleTrafficListener.onClickLine(scheduleListBean.getCityId(), scheduleListBean.getCity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            //天气
            helper.setOnClickListener(R.id.tv_location_weather, v -> {
                mScheduleTrafficListener.onClickWeather(scheduleListBean.getOrderNo());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }


        LinearLayout ll_traffic = helper.getView(R.id.ll_traffic);
        ImageView iv_schedule_traffic = helper.getView(R.id.iv_schedule_traffic);
        TextView tv_traffic = helper.getView(R.id.tv_traffic);
        //交通
        if (scheduleListBean.getHasLine() == 1) {
            helper.setVisible(R.id.rl_traffic, true);
            iv_schedule_traffic.setImageResource(R.drawable.ic_arrow_hotel_up_24_12);
            iv_schedule_traffic.setTag(0);
            ll_traffic.setVisibility(View.GONE);
            //如何到达点击事件
            tv_traffic.setOnClickListener(v -> {
                if (iv_schedule_traffic.getTag() == null || (int) iv_schedule_traffic.getTag() == 0) {
                    if (mScheduleTrafficListener != null) {
                        SensorsUtils.appClick("行程主页", "如何到酒店");
                        mScheduleTrafficListener.onClickTraffic(scheduleListBean.getOrderNo(), scheduleListBean.getHotelId(), helper);
                        iv_schedule_traffic.setImageResource(R.drawable.ic_arrow_hotel_down_24_12);
                        iv_schedule_traffic.setTag(1);
                        ll_traffic.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_schedule_traffic.setImageResource(R.drawable.ic_arrow_hotel_up_24_12);
                    iv_schedule_traffic.setTag(0);
                    ll_traffic.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            helper.setVisible(R.id.rl_traffic, false);
        }
    }

    //交通模块行程单显示
    private void showTraffic(ScheduleTrafficAdapter scheduleTrafficAdapter, BaseViewHolder helper, int position) {
        // 显示交通方式
        new Handler().post(() -> {
            helper.setVisible(R.id.iv_traffic_bus, false);
            helper.setVisible(R.id.iv_traffic_bus_decs, false);
            helper.setVisible(R.id.iv_traffic_car, false);
            helper.setVisible(R.id.iv_traffic_car_decs, false);
            if (scheduleTrafficAdapter.mData.get(position).getLines() != null && scheduleTrafficAdapter.mData.get(position).getLines().size() > 0) {
                if (scheduleTrafficAdapter.mData.get(position).getLines().size() == 1) {
                    //只有一种交通方式
                    ScheduleTrafficBean.LinesBean realLinesBean = scheduleTrafficAdapter.mData.get(position).getLines().get(0);
                    if (realLinesBean.getType() == 1) {
                        helper.setVisible(R.id.iv_traffic_bus, true);
                        helper.setVisible(R.id.iv_traffic_bus_decs, true);
                        helper.setText(R.id.iv_traffic_bus, realLinesBean.getName());
                        helper.setText(R.id.iv_traffic_bus_decs, realLinesBean.getDesc());

                        helper.setVisible(R.id.iv_traffic_car, false);
                        helper.setVisible(R.id.iv_traffic_car_decs, false);
                    } else {
                        helper.setVisible(R.id.iv_traffic_car, true);
                        helper.setVisible(R.id.iv_traffic_car_decs, true);
                        helper.setText(R.id.iv_traffic_car, realLinesBean.getName());
                        String distanceAndTimeAndPrice = "";
                        // At 1000 or more, the distance is divided by 1000 and shown as km with a
                        // "距离" prefix. Below 1000 the raw value gets "m" and no prefix. Time is
                        // added only when non-empty, and price always comes last, each part joined
                        // by "  |  ".
                        if (realLinesBean.getDistance() >= 1000) {
                            //大于等于1000就显示km
                            distanceAndTimeAndPrice = "距离" + (realLinesBean.getDistance() / 1000) + "km  |  ";
                        } else {
                            distanceAndTimeAndPrice = realLinesBean.getDistance() + "m  |  ";
                        }
                        if (!TextUtils.isEmpty(realLinesBean.getTime())) {
                            distanceAndTimeAndPrice = distanceAndTimeAndPrice + realLinesBean.getTime() + "  |  ";
                        }
                        distanceAndTimeAndPrice = distanceAndTimeAndPrice + realLinesBean.getPrice();

                        helper.setText(R.id.iv_traffic_car_decs, distanceAndTimeAndPrice);
                        helper.setVisible(R.id.iv_traffic_bus, false);
                        helper.setVisible(R.id.iv_traffic_bus_decs, false);
                    }

                } else if (scheduleTrafficAdapter.mData.get(position).getLines().size() == 2) {
                    //有两种交通方式
                    ScheduleTrafficBean.LinesBean realLinesBean = scheduleTrafficAdapter.mData.get(position).getLines().get(0);
                    // With two lines, the second is applied first and the first after it. If both
                    // lines have the same type, the first line's texts overwrite the second's in
                    // the shared views.
                    ScheduleTrafficBean.LinesBean realLinesBean2 = scheduleTrafficAdapter.mData.get(position).getLines().get(1);

                    if (realLinesBean2.getType() == 1) {
                        helper.setVisible(R.id.iv_traffic_bus, true);
                        helper.setVisible(R.id.iv_traffic_bus_decs, true);

                        helper.setText(R.id.iv_traffic_bus, realLinesBean2.getName());
                        helper.setText(R.id.iv_traffic_bus_decs, realLinesBean2.getDesc());
                    } else {
                        helper.setVisible(R.id.iv_traffic_car, true);
                        helper.setVisible(R.id.iv_traffic_car_decs, true);
                        helper.setText(R.id.iv_traffic_car, realLinesBean2.getName());
                        String distanceAndTimeAndPrice = "";
                        if (realLinesBean2.getDistance() >= 1000) {
                            //大于等于1000就显示km
                            distanceAndTimeAndPrice = "距离" + (realLinesBean2.getDistance() / 1000) + "km  |  ";
                        } else {
                            distanceAndTimeAndPrice = realLinesBean2.getDistance() + "m  |  ";
                        }
                        if (!TextUtils.isEmpty(realLinesBean2.getTime())) {
                            distanceAndTimeAndPrice = distanceAndTimeAndPrice + realLinesBean2.getTime() + "  |  ";
                        }
                        distanceAndTimeAndPrice = distanceAndTimeAndPrice + realLinesBean2.getPrice();

                        helper.setText(R.id.iv_traffic_car_decs, distanceAndTimeAndPrice);

                    }

                    if (realLinesBean.getType() == 1) {
                        helper.setVisible(R.id.iv_traffic_bus, true);
                        helper.setVisible(R.id.iv_traffic_bus_decs, true);

                        helper.setText(R.id.iv_traffic_bus, realLinesBean.getName());
                        helper.setText(R.id.iv_traffic_bus_decs, realLinesBean.getDesc());
                    } else {
                        helper.setVisible(R.id.iv_traffic_car, true);
                        helper.setVisible(R.id.iv_traffic_car_decs, true);
                        helper.setText(R.id.iv_traffic_car, realLinesBean.getName());
                        // In this branch the first line's distance is formatted by
                        // CommonUtils.getDistance and always gets the "距离" prefix, unlike the
                        // inline km/m rule used for the other lines.
                        String distanceAndTimeAndPrice = "距离" + CommonUtils.getDistance(realLinesBean.getDistance()) + "  |  ";
                        if (!TextUtils.isEmpty(realLinesBean.getTime())) {
                            distanceAndTimeAndPrice = distanceAndTimeAndPrice + realLinesBean.getTime() + "  |  ";
                        }
                        distanceAndTimeAndPrice = distanceAndTimeAndPrice + realLinesBean.getPrice();

                        helper.setText(R.id.iv_traffic_car_decs, distanceAndTimeAndPrice);
                    }

                }
            }
        });

    }

    /**
     * Replaces all entries and rebinds every row. The list passed in must be non-null, since
     * ArrayList.addAll throws on null.
     */
    public void setDatas(List<ScheduleListBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends and rebinds everything. Because the footer is whichever entry is last at bind time,
     * the previous last entry becomes a regular row after the append.
     */
    public void addDatas(List<ScheduleListBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * A null or empty list hides the traffic panel. Otherwise each call builds a fresh horizontal
     * layout manager and ScheduleTrafficAdapter, replacing whatever the row's nested list held,
     * and shows the options of stop 0.
     */
    public void setTrafficDatas(List<ScheduleTrafficBean.PoisBean> datas, BaseViewHolder holder) {
        if (datas != null && datas.size() > 0) {
            RecyclerView recyclerView = holder.getView(R.id.rv_traffic_recyclerView);
            //设置布局管理器
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            //设置Adapter
            final ScheduleTrafficAdapter scheduleTrafficAdapter = new ScheduleTrafficAdapter(mContext);
            recyclerView.setAdapter(scheduleTrafficAdapter);
            //加载数据
            scheduleTrafficAdapter.setDatas(datas);
            scheduleTrafficAdapter.notifyDataSetChanged();

            // 显示交通方式
            showTraffic(scheduleTrafficAdapter, holder, 0);

            // Tapping a stop scrolls it to 56dp from the list's start edge and shows that stop's
            // options. The right-edge shadow is hidden only when the last stop is the one tapped.
            scheduleTrafficAdapter.setOnItemClickListener((ScheduleTrafficAdapter.OnItemClickListener) (data, position) -> {
                linearLayoutManager.scrollToPositionWithOffset(position, SizeUtils.dp2px(56)); // 第二个参数为偏移量
                showTraffic(scheduleTrafficAdapter, holder, position);
                if (position == datas.size() - 1) {
                    holder.setVisible(R.id.iv_shadow, false);
                } else {
                    holder.setVisible(R.id.iv_shadow, true);
                }
            });

            // All scroll listeners are removed first, so repeated calls on the same recycled row
            // do not stack handlers from earlier binds.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // After each scroll-state change, the shadow is hidden once the last stop is
                    // completely visible and shown otherwise.
                    int lastItemVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastItemVisiblePosition == datas.size() - 1) {
                        holder.setVisible(R.id.iv_shadow, false);
                    } else {
                        holder.setVisible(R.id.iv_shadow, true);
                    }
                }
            });

            holder.setVisible(R.id.rl_traffic, true);


            // Initial shadow estimate: each stop's name is measured at 13dp text plus 40dp of
            // padding, and the widths are summed. The loop stops at the first overflow past screen
            // width minus 88dp. Example: on a 1080px screen with a 264px margin the limit is
            // 816px, so chips of 200px fit four at 800px, and a fifth makes 1000px and shows the
            // shadow.
            float locationData = 0;
            for (int i = 0; i < datas.size(); i++) {
                Paint tp = new Paint();
                tp.setTextSize(SizeUtils.dp2px(13));
                //高度固定，所以只需要获取文本宽度
                locationData += tp.measureText(datas.get(i).getName()) + SizeUtils.dp2px(40);
                if (locationData < ScreenUtils.getScreenWidth() - SizeUtils.dp2px(56) - SizeUtils.dp2px(32)) {
                    holder.setVisible(R.id.iv_shadow, false);
                } else {
                    holder.setVisible(R.id.iv_shadow, true);
                    break;
                }
            }
        } else {
            holder.setVisible(R.id.rl_traffic, false);
        }
    }

    /**
     * Callbacks for the taps this adapter forwards. Each receives identifiers and values taken
     * from the bound entry, and onClickTraffic also gets the row holder.
     */
    public interface ScheduleTrafficListener {
        /**
         * 点击交通模块事件
         * @param orderNo 酒店状态订单号
         * @param hotelId 酒店id
         * @param helper baseViewHolder
         */
        void onClickTraffic(String orderNo, String hotelId, BaseViewHolder helper);

        /**
         * 点击联系酒店事件
         */
        void onClickContactHotel(String mobile, String country);

        /**
         * 点击推荐路线事件
         */
        void onClickLine(int cityId, String cityName);

        /**
         * 点击天气事件
         */
        void onClickWeather(String orderNo);

        /**
         * 点击分享事件
         */
        void onClickShare(String shareNo, String hotelName, String hotelHeadUrl);

        /**
         * 点击订单详情
         */
        void onClickOrderDetail(String orderNo);

        /**
         * 点击行程单
         *
         * @param orderNo 订单号
         */
        void onClickScheduleList(String orderNo);

        //跳转到地图页面
        void onClickToMap(double longitude, double latitude, String hotelName, String hotelId);

        //所有订单
        void onClickMoreOrder();
    }

    /**
     * Must be called before rows bind; rows already bound keep their old handler state until they
     * are bound again.
     */
    public void setScheduleTrafficListener(ScheduleTrafficListener scheduleTrafficListener) {
        this.mScheduleTrafficListener = scheduleTrafficListener;
    }
}
