/*
 * Binds a user's saved hotel rows: photo, score, price, location text, status badge, labels and a
 * price-monitor panel. mDatas and mBoolList are parallel lists: each row's delete-selection flag
 * sits at the same index as the row, and setDatas and addDatas keep them in step. isDelShow
 * switches between normal mode, where tapping opens hotel details, and batch-manage mode, where
 * tapping toggles the row's checkbox and the monitor switch stops responding. Monitor taps are
 * passed to a listener that must be registered before any tap. The monitor panel's state is worked
 * out from the monitoring flag and the check-in date.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.HotelCollectListBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotelCollectionAdapter extends SimpleBaseAdapter {

    /**
     * Display states for the price-monitor panel, worked out per row in convert from the
     * monitoring flag and check-in date.
     */
    public static final int MONITOR_ON = 1;
    public static final int MONITOR_OFF = 2;
    public static final int MONITOR_LOSE = 3;

    private Context mContext;
    /**
     * Batch-manage mode. setDelVis toggles it and stopManage clears it, and both rebind every row
     * so checkboxes and the monitor switch update together.
     */
    private boolean isDelShow = false;
    private List<HotelCollectListBean> mDatas = new ArrayList<>();
    /**
     * Selection flag for each row at the same index as mDatas. convert reads mBoolList.get(pos) in
     * delete mode, so it must be at least as long as mDatas.
     */
    private List<Boolean> mBoolList = new ArrayList<>();
    private HotelCollectionMonitorListener mHotelCollectionMonitorListener;
    /**
     * mCheckIn, mCheckOut and mCheckData are shared by all rows. They are set on every bind, and
     * cleared when the row being bound lacks either date.
     */
    private String mCheckIn = "";
    private String mCheckOut = "";
    private int mCheckData;

    /**
     * pos is the adapter position of the tapped row. monitor is true when the hotel's monitoring
     * status is not 1, meaning the tap asks to turn monitoring on.
     */
    public interface HotelCollectionMonitorListener {
        void onClickMonitor(String date, String name, String token, boolean monitor, String country, int pos);
    }

    public void setHotelCollectionMonitorListener(HotelCollectionMonitorListener listener) {
        mHotelCollectionMonitorListener = listener;
    }

    public HotelCollectionAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item, int pos) {

        // getItem returns null for out-of-range positions, and such rows are left unbound.
        if (item != null) {
            final SearchResultModel hotelResult = ((HotelCollectListBean) item).hotelResult;

            ImageView hotelPicIv = (ImageView) viewHolder.getView(R.id.hotel_bg_iv);
            //加载圆角图片
            String s;
            // The first head URL is used as the cover photo. A null or empty list passes null, and
            // the loader then shows the rounded default image.
            if (hotelResult.getHeadUrls() != null && !hotelResult.getHeadUrls().isEmpty()) {
                s = hotelResult.getHeadUrls().get(0);
            } else {
                s = null;
            }
            LyGlideUtils.loadRoundCornerImage(s, hotelPicIv,
                    R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(90), 0);

            // 精选
            viewHolder.setVisible(R.id.jingxuan, hotelResult.getFeatured() == 1);

            //需要显示的控件逻辑
            try {
                //有评论数据
                if(!StringUtils.isEmpty(hotelResult.getScore())
                        && !StringUtils.isEmpty(hotelResult.getCommentCount())
                        && !(Double.parseDouble(hotelResult.getScore()) < 1)
                        && !(Double.parseDouble(hotelResult.getCommentCount()) < 1)){

                    viewHolder.setVisible(R.id.score_top_ll1, true);
                    String score1 = String.valueOf(hotelResult.getScore());
                    viewHolder.setText(R.id.score_top_tv, score1);
                    String commentCount1 = hotelResult.getCommentCount();
                    // Counts above 999 are capped for display: "1500" shows "999+", while "999"
                    // shows as is.
                    if (Double.parseDouble(hotelResult.getCommentCount()) > 999) {
                        commentCount1 = "999+";
                    }
                    viewHolder.setText(R.id.comment_top_num_tv, commentCount1);
                } else {
                    viewHolder.setVisible(R.id.score_top_ll1, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.setVisible(R.id.score_top_ll1, false);
            }
            try {
                // The price has its own try block, so a non-numeric score still leaves the price
                // and lightspot views set; a non-numeric price clears it. The price is divided by
                // 100 with integer division: 12345 becomes "123".
                viewHolder.setVisible(R.id.result_fl, true);
                viewHolder.setText(R.id.light_tv, "“" + hotelResult.getLightspot() + "”");
                viewHolder.setText(R.id.money_tv, String.valueOf(Long.parseLong(hotelResult.getStartingPrice()) / 100));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.setText(R.id.money_tv, "");
            }

            viewHolder.setText(R.id.hotel_title_tv, hotelResult.getName());

            //商圈-TextView
            if (!TextUtils.isEmpty(hotelResult.getTradingAreaName())){
                viewHolder.setVisible(R.id.land_line_tv,true);
                viewHolder.setText(R.id.land_tv, hotelResult.getTradingAreaName());
            }else{
                viewHolder.setVisible(R.id.land_line_tv,false);
                viewHolder.setText(R.id.land_tv, "");
            }
            if (!TextUtils.isEmpty(hotelResult.getLandmarkName())) {
                viewHolder.setVisible(R.id.mark_line_tv,true);
                viewHolder.setText(R.id.mark_tv, hotelResult.getLandmarkName());
            }
            else {
                viewHolder.setVisible(R.id.mark_line_tv,false);
                viewHolder.setText(R.id.mark_tv, "");
            }
            //距离逻辑
            final TextView distanceTv = (TextView) viewHolder.getView(R.id.distance_tv);
            //同城逻辑
            if (hotelResult.getSameCityFlag() == 1) {
                if (hotelResult.getDistance() < 0) {

                    viewHolder.setVisible(R.id.land_line_tv,false);
                    distanceTv.setVisibility(View.GONE);
                } else {
                    distanceTv.setVisibility(View.VISIBLE);
                    distanceTv.setText("距您" + CommonUtils.getDistance(hotelResult.getDistance()));
                }
            } else {
                List<SearchResultModel.NearPoi> nearPoiList = hotelResult.getNearestPOIList();
                if (nearPoiList == null || nearPoiList.isEmpty()) {

                    viewHolder.setVisible(R.id.land_line_tv,false);
                    distanceTv.setVisibility(View.GONE);
                } else {
                    SearchResultModel.NearPoi poi = nearPoiList.get(0);
                    distanceTv.setVisibility(View.VISIBLE);
                    distanceTv.setText("距" + poi.getName() + CommonUtils.getDistance(poi.getDistance()));
                }
            }

            // The whole distance row collapses only when all three parts are absent: distance,
            // landmark and trading area.
            if (distanceTv.getVisibility() == View.GONE && TextUtils.isEmpty(hotelResult.getLandmarkName())
                    && TextUtils.isEmpty(hotelResult.getTradingAreaName())) {
                viewHolder.setVisible(R.id.distance_ll, false);
            } else {
                viewHolder.setVisible(R.id.distance_ll, true);
            }

            final TextView stockFlagTv = (TextView) viewHolder.getView(R.id.stock_flag_tv);
            // Badge priority: smart hotel, then brand series "180", then stock status 2. The first
            // match wins, and if none match the badge is hidden.
            if (hotelResult.getSmart() == 1) {
                stockFlagTv.setBackgroundResource(R.drawable.ic_smart_hotel);
                stockFlagTv.setText("");
                stockFlagTv.setVisibility(View.VISIBLE);
            } else if ("180".equals(hotelResult.getBrandSeries())) {
                stockFlagTv.setBackgroundResource(R.drawable.ic_alliance_hotel);
                stockFlagTv.setText("");
                stockFlagTv.setVisibility(View.VISIBLE);
            } else if (hotelResult.getStockStatus() == 2) {
                stockFlagTv.setBackgroundResource(R.drawable.shape_ff8c4e_ff504a_corner_4);
                stockFlagTv.setText("房量紧张");
                stockFlagTv.setVisibility(View.VISIBLE);
            } else {
                stockFlagTv.setVisibility(View.GONE);
            }

            final FlowLayout flowLayout = (FlowLayout) viewHolder.getView(R.id.result_fl);
            // Tags are rebuilt from scratch on each bind because the FlowLayout is recycled.
            // setMaxLine(1) keeps any tags that do not fit on the first line out of view.
            flowLayout.removeAllViews();
            //tag 只显示1行
            flowLayout.setMaxLine(1);
            flowLayout.setHorizontalSpacing(SizeUtils.dp2px(4));

            List<SearchResultModel.label> labels = hotelResult.getLabels();
            if (labels != null) {
                for (SearchResultModel.label label : labels) {
                    TextView tagTv = new TextView(mContext);
                    tagTv.setTypeface(Typeface.DEFAULT_BOLD);
                    // Label type 100 and type 101 each get their own colour pair. Every other type
                    // uses the third style.
                    if (label.getType() == 100) {
                        tagTv.setTextColor(mContext.getResources().getColor(R.color.cFF5986B3));
                        tagTv.setBackgroundResource(R.drawable.shape_fff0f7ff_round_4);
                    } else if (label.getType() == 101) {
                        tagTv.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                        tagTv.setBackgroundResource(R.drawable.shape_efdcbd_round_4);
                    } else {
                        tagTv.setTextColor(mContext.getResources().getColor(R.color.cFFF25555));
                        tagTv.setBackgroundResource(R.drawable.shape_fffff0f0_round_4);
                    }

                    tagTv.setText(label.getName());
                    tagTv.setGravity(Gravity.CENTER);
                    tagTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tagTv.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2),
                            SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                    flowLayout.addView(tagTv);
                }
            }

            RelativeLayout linearLayout = (RelativeLayout) viewHolder.getView(R.id.hotel_layout);
            // The card width is the screen width minus 32dp. For example, a 1080px screen at
            // density 3 gives 1080 - 96 = 984px.
            int windowWidth = UIsUtils.getScreenWidth();
            int width = windowWidth - SizeUtils.dp2px(32);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            //删除框
            final CheckBox checkbox = (CheckBox) viewHolder.getView(R.id.collection_del);
            // The old listener is removed before setChecked. Otherwise restoring a recycled
            // checkbox's state would fire the previous row's listener and write to the wrong index
            // in mBoolList.
            checkbox.setOnCheckedChangeListener(null);

            if (isDelShow) {
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setChecked(mBoolList.get(pos));
            } else {
                checkbox.setVisibility(View.GONE);
            }

            // The flag is stored at this row's index, so getChange and callers reading
            // getmBoolList see the selection.
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // 手动上报点击埋点
                if (isChecked) {
                    mBoolList.set(pos, true);
                } else {
                    mBoolList.set(pos, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });

            // In delete mode a tap on the row flips its checkbox, and that fires the checked
            // listener above, which updates mBoolList. Outside delete mode the tap opens details,
            // with the time zone string parsed as an int.
            viewHolder.itemView.setOnClickListener(v -> {
                SensorsUtils.appClick("我的收藏", "查看详情");
                if (!isDelShow) {
                    MobclickAgent.onEvent(mContext, "MyCollect_Hotel.Click");
                    //跳转酒店详情
                    HotelDetailActivity.startHomeActivity(mContext,
                            mDatas.get(pos).hotelResult.getId(),
                            Integer.parseInt(mDatas.get(pos).hotelResult.getTimeZone()));
                } else {
                    if (!mBoolList.get(pos)) {
                        checkbox.setChecked(true);
                    } else {
                        checkbox.setChecked(false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            //价格监控部分
            ImageView monitorSwitchIv = (ImageView) viewHolder.getView(R.id.sb_monitor_price_button);
            monitorSwitchIv.setOnClickListener(v -> {
                mHotelCollectionMonitorListener.onClickMonitor(hotelResult.getCheckIn(), hotelResult.getName(), hotelResult.getId(), hotelResult.getMonitoringStatus() != 1, hotelResult.getCountry(), pos);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            /**
             * 删除模式下，价格监控按钮禁用
             */
            monitorSwitchIv.setClickable(!isDelShow);
            // Status 1 means monitoring is on. With no check-in date, day stays 0 and the row
            // counts as on. A negative day count from daysBetween gives MONITOR_LOSE. Any other
            // monitoring value gives MONITOR_OFF.
            int status = MONITOR_OFF;
            if (hotelResult.getMonitoringStatus() == 1) {
                //1.开启 且 入住时间 >= 今天
                int day = 0;
                if (!TextUtils.isEmpty(hotelResult.getCheckIn())) {
                    day = TimeUtils.daysBetween(TimeUtils.getCurrentDay(),
                            hotelResult.getCheckIn());
                }
                if (day >= 0) {
                    status = MONITOR_ON;
                } else {
                    status = MONITOR_LOSE;
                }
            } else {
                //2.关闭
                status = MONITOR_OFF;
            }

            RelativeLayout ll_monitor = (RelativeLayout) viewHolder.getView(R.id.rl_monitor);
            TextView tv_monitor_price_status = (TextView) viewHolder.getView(R.id.tv_monitor_price_status);
            TextView tv_monitor_price_desc = (TextView) viewHolder.getView(R.id.tv_monitor_price_desc);

            // Both dates are needed to fill the check-in text, nights and check-out text. If
            // either is missing, all three are reset so the text does not carry over from the
            // previous bound row.
            if (!TextUtils.isEmpty(hotelResult.getCheckIn()) && !TextUtils.isEmpty(hotelResult.getCheckOut())) {
                mCheckIn = TimeUtils.millis2StringCMR(TimeUtils.string2Millis(hotelResult.getCheckIn()));
                mCheckOut = TimeUtils.millis2StringCMR(TimeUtils.string2Millis(hotelResult.getCheckOut()));
                mCheckData = TimeUtils.daysBetween(hotelResult.getCheckIn(), hotelResult.getCheckOut());
            } else {
                mCheckIn = "";
                mCheckOut = "";
                mCheckData = 0;
            }

            // The ON and LOSE states both use the switch-on image and the date text. They differ
            // in colours, icon and background. OFF hides the status label and shows a fixed
            // prompt.
            switch (status) {
                case MONITOR_ON:
                    tv_monitor_price_status.setVisibility(View.VISIBLE);
                    tv_monitor_price_status.setText(mContext.getString(R.string.collect_price_monitor_on));
                    tv_monitor_price_status.setTextColor(ContextCompat.getColor(mContext, R.color.cFFFF8B00));
                    tv_monitor_price_status.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_monitor_on, 0, 0, 0);
                    ll_monitor.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fffffae0_corner_8));
                    tv_monitor_price_desc.setTextColor(ContextCompat.getColor(mContext, R.color.cFFFF8B00));
                    tv_monitor_price_desc.setText(mCheckIn + " 入住 " + mCheckData + "晚 " + mCheckOut + "离店");
                    monitorSwitchIv.setImageResource(R.drawable.ic_switch_orange_on);
                    break;
                case MONITOR_OFF:
                    tv_monitor_price_status.setVisibility(View.GONE);
                    ll_monitor.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f8f8f8_corner_8));
                    tv_monitor_price_desc.setTextColor(ContextCompat.getColor(mContext, R.color.cFF333333));
                    tv_monitor_price_desc.setText(mContext.getString(R.string.collect_open_price_off));
                    monitorSwitchIv.setImageResource(R.drawable.ic_switch_orange_off);
                    break;
                case MONITOR_LOSE:
                    tv_monitor_price_status.setVisibility(View.VISIBLE);
                    tv_monitor_price_status.setText(mContext.getString(R.string.collect_price_monitor_lose));

                    tv_monitor_price_status.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_monitor_off, 0, 0, 0);
                    tv_monitor_price_status.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
                    ll_monitor.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f8f8f8_corner_8));
                    tv_monitor_price_desc.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
                    tv_monitor_price_desc.setText(mCheckIn + " 入住 " + mCheckData + "晚 " + mCheckOut + "离店");
                    monitorSwitchIv.setImageResource(R.drawable.ic_switch_orange_on);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getContentItemCount() {
        if (mDatas.size() == 0) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    @Override
    protected Object getItem(int position) {
        // The index is bounds-checked, so an out-of-range position gives null instead of throwing.
        // convert skips null items.
        if (mDatas.size() > 0 && (position >= 0) && (position <= mDatas.size() - 1)) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    protected int getItemViewLayoutId(int viewtype, Object item) {
        return R.layout.item_collect_hotel;
    }

    /**
     * Returns incId of the last loaded row, or 0 when the list is empty.
     */
    public int getLastDataIncId() {
        if (mDatas.size() > 0) {
            return mDatas.get(mDatas.size() - 1).incId;
        } else {
            return 0;
        }
    }

    /**
     * Flips delete mode and returns the new value, so the caller can update its own controls to
     * match.
     */
    public boolean setDelVis() {
        isDelShow = !isDelShow;
        notifyDataSetChanged();
        return isDelShow;
    }

    /**
     * 停止批量管理
     */
    public void stopManage() {
        isDelShow = false;
        notifyDataSetChanged();
    }

    /**
     * True when at least one row is selected. It scans mBoolList and stops at the first true flag.
     */
    public boolean getChange() {
        for (int i = 0; i < mBoolList.size(); i++) {
            if (mBoolList.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces both lists. boolList must hold one flag per entry of dataList, because convert
     * indexes flags by row position.
     */
    public void setDatas(List<HotelCollectListBean> dataList, List boolList) {
        mDatas.clear();
        mDatas.addAll(dataList);
        mBoolList.clear();
        mBoolList.addAll(boolList);
        notifyDataSetChanged();
    }

    /**
     * Appends to both lists in the same order, so each new flag lines up with its row. The two
     * lists must be the same length.
     */
    public void addDatas(List<HotelCollectListBean> dataList, List<Boolean> boolList) {
        mBoolList.addAll(boolList);
        mDatas.addAll(dataList);
        notifyDataSetChanged();
    }

    public List getDateList() {
        return mDatas;
    }

    public List getmBoolList() {
        return mBoolList;
    }

}
