/*
 * Builds the home screen's search header from view_home_head: a search box, arrival and leave
 * dates, a night count and a search button. The owner calls setChooseDate to push in the query,
 * dates and search type. That method stores them in fields, copies the dates into the
 * SearchZoneUtil singleton and formats all date texts. onClick later reads the same fields to
 * start the hotel detail, search result or hot search activity. It forwards date taps to the
 * IChoolseDateListener given to the listener constructor. Between midnight and 4 a.m. in the
 * search location's time zone, mShowYesterday shows the previous day's date.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HomeDataBean;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.journey.activity.TravelHomeActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 首页头部搜索布局
 */

public class HomeHeadView extends RelativeLayout implements View.OnClickListener {


    RelativeLayout mHeadView;
    RelativeLayout mSearchLayout;
    TextView mShowYesterday;
    TextView mSearchText;
    ImageView mSearchImage;
    TextView mArrveDateText;
    TextView mLeaveDateText;
    TextView mStayCountText;
    Button mSearchButton;
    FrameLayout mMessageLayout;
    TextView mMessageCount;
    View line_view;
    /**
     * param, searchText, arriveDate, leaveDate and type hold the values last passed to
     * setChooseDate, and onClick and the getters read them. Until that call they are null or 0, so
     * a search tap before it passes those defaults on.
     */
    String param;
    String searchText;
    String arriveDate;
    String leaveDate;
    int type;
    TextView btn_search_test;
    /**
     * Only the constructor that takes a listener sets this. With the XML constructors it stays
     * null and date taps do nothing.
     */
    IChoolseDateListener choolseDateListener;
    public List<HomeDataBean.TopBannerBody> mTopBanner;

    public Button getSearchButton() {
        return mSearchButton;
    }

    public TextView getTimeText() {
        return mArrveDateText;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    /**
     * 设置搜索内容及入住、离店日期显示
     */
    public void setChooseDate(String mArriveDate, String mLeaveDate, TextView searchText,
                              TextView searchDate, TextView btn_search_test, String content,
                              int timeZone, int finish_search, int type, String param) {
        // Inside this method, searchText and btn_search_test refer to the TextView parameters,
        // which shadow the fields of the same names. The String field searchText is filled from
        // content.
        this.type = type;
        this.param = param;
        this.searchText = content;
        this.arriveDate = mArriveDate;
        this.leaveDate = mLeaveDate;
        SearchZoneUtil.getInstance().setHeadViewArriveDate(this.arriveDate);
        SearchZoneUtil.getInstance().setHeadViewLeaveDate(this.leaveDate);

        // When finish_search is 1, content is wrapped in the search_key format string on both
        // mSearchText and the passed button text. Any other value shows content as is.
        if (finish_search == 1) {
            mSearchText.setText(String.format(getResources().getString(R.string.search_key), content));
            btn_search_test.setText(String.format(getResources().getString(R.string.search_key), content));
        } else {
            mSearchText.setText(content);
            btn_search_test.setText(content);
        }

        // Each date string is parsed as yyyy-MM-dd in timeZone and read back through a Calendar in
        // that same zone. Calendar.MONTH counts from 0, hence the +1: a July date gives MONTH 6
        // and is shown as 7.
        Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        calendar.setTimeInMillis(TimeUtils.string2Millis(mArriveDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone));
        String start_date = String.format(getResources().getString(R.string.date_pick_month_day_format), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        calendar.setTimeInMillis(TimeUtils.string2Millis(mLeaveDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone));
        String end_date = String.format(getResources().getString(R.string.date_pick_month_day_format), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // The night count is CommonUtils.daysDistance of the two parsed instants, cast to int and
        // formatted as a string into follow_live_days.
        int distance_day = (int) CommonUtils.daysDistance(TimeUtils.string2Millis(mArriveDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone), TimeUtils.string2Millis(mLeaveDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone));
        String havelive_time = String.format(getResources().getString(R.string.follow_live_days), distance_day + "");

        // The caller's two TextViews get changeYyyymmddToMmdd text, while this view's own labels
        // get the date_pick_month_day_format strings built above.
        searchText.setText(TimeUtils.changeYyyymmddToMmdd(timeZone, mArriveDate));
        searchDate.setText(TimeUtils.changeYyyymmddToMmdd(timeZone, mLeaveDate));
        mArrveDateText.setText(start_date);
        mLeaveDateText.setText(end_date);
        mStayCountText.setText(havelive_time);
        //判断是否是昨天的日期
        //获取查询地点的时区
        Calendar beforeCalendar = Calendar.getInstance(TimeUtils.getTimeZone(SearchZoneUtil.getInstance().getSearchZone()));
        // The hour is read from the current time in the search location's zone
        // (SearchZoneUtil.getSearchZone), not from the timeZone argument used for the dates above.
        int hour = beforeCalendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 4) { //0点到4点显示前一天的入住提示
            mShowYesterday.setVisibility(VISIBLE);
            // Going back 24 hours from, for example, 02:30 lands on the previous calendar day,
            // whose month and day fill live_before_four.
            beforeCalendar.add(Calendar.HOUR_OF_DAY, -24);

            String before = String.format(getResources().getString(R.string.live_before_four), beforeCalendar.get(Calendar.MONTH) + 1, beforeCalendar.get(Calendar.DAY_OF_MONTH));
            mShowYesterday.setText(before);
            // The divider's bottom margin is 0 while the notice shows and 15dp otherwise.
            setLineLayoutParam(true);
        } else {
            mShowYesterday.setVisibility(GONE);
            setLineLayoutParam(false);
        }
    }


    private void setLineLayoutParam(boolean topMargin) {
        // The cast requires line_view to sit inside a LinearLayout in view_home_head. Despite the
        // parameter name, only bottomMargin changes. setLayoutParams is called again so the new
        // margin takes effect in layout.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) line_view.getLayoutParams();
        if (topMargin) {
            layoutParam.bottomMargin = 0;
        } else {
            layoutParam.bottomMargin = SizeUtils.dp2px(15);
        }
        line_view.setLayoutParams(layoutParam);
    }

    /**
     * Returns date_pick_today when millis falls on the current year, month and day in timeZone.
     * Otherwise it returns the weekday string picked from Calendar.DAY_OF_WEEK.
     */
    private String judgeDateWeek(long millis, int timeZone) {
        Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        Calendar calendar1 = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        calendar.setTimeInMillis(millis);
        if (calendar1.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
            return getContext().getString(R.string.date_pick_today);
        } else {
            int week_num = calendar.get(Calendar.DAY_OF_WEEK);
            switch (week_num) {
                case (Calendar.SUNDAY):
                    return getContext().getString(R.string.date_pick_sunday);
                case (Calendar.MONDAY):
                    return getContext().getString(R.string.date_pick_monday);
                case (Calendar.TUESDAY):
                    return getContext().getString(R.string.date_pick_tuesday);
                case (Calendar.WEDNESDAY):
                    return getContext().getString(R.string.date_pick_wednesday);
                case (Calendar.THURSDAY):
                    return getContext().getString(R.string.date_pick_thursday);
                case (Calendar.FRIDAY):
                    return getContext().getString(R.string.date_pick_friday);
                case (Calendar.SATURDAY):
                    return getContext().getString(R.string.date_pick_saturday);
                default:
                    break;
            }
        }
        return "";
    }

    public HomeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The only constructor that keeps a listener. It assigns the listener after initView, which
     * only registers click handlers and never calls it.
     */
    public HomeHeadView(Context context, IChoolseDateListener choolseDateListener) {
        super(context);
        initView(context);
        this.choolseDateListener = choolseDateListener;
    }

    private void initView(Context context) {
        // Inflates with attachToRoot set to true, so the findViewById calls below search this
        // view's own children. Each id must exist in view_home_head.
        LayoutInflater.from(context).inflate(R.layout.view_home_head, this, true);
        mHeadView = (RelativeLayout) findViewById(R.id.rl_head_view);
        mSearchLayout = (RelativeLayout) findViewById(R.id.rl_search_layout);
        mShowYesterday = (TextView) findViewById(R.id.tv_show_yesterday);
        mSearchText = (TextView) findViewById(R.id.tv_search_text);
        mSearchImage = (ImageView) findViewById(R.id.iv_search);
        mArrveDateText = (TextView) findViewById(R.id.tv_arrive_date);
        mLeaveDateText = (TextView) findViewById(R.id.tv_leave_date);
        mStayCountText = (TextView) findViewById(R.id.tv_stay_count);
        mSearchButton = (Button) findViewById(R.id.btn_search_hotel);
        mMessageLayout = (FrameLayout) findViewById(R.id.fl_message);
        mMessageCount = (TextView) findViewById(R.id.tv_message_count);
        line_view = findViewById(R.id.line_view);
        mSearchImage.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mArrveDateText.setOnClickListener(this);
        mLeaveDateText.setOnClickListener(this);
        adJustLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_search:
            case R.id.btn_search_hotel:
                // Search type 2 opens one hotel's detail page, using the hotel id kept in
                // SearchZoneUtil. Any other type opens the result list with the fields from the
                // last setChooseDate.
                if (SearchZoneUtil.getInstance().getSearchType() == 2) {
                    HotelDetailActivity.startActivity(getContext(), SearchZoneUtil.getInstance().getHotelId(),
                            arriveDate, leaveDate);
                } else {
                    SearchResultActivity.startActivityToSearchResult(getContext(), arriveDate, leaveDate, type, param, searchText);
                }
                break;
            case R.id.btn_search_test:
                TravelHomeActivity.startActivityToTravelHome(getContext());
                break;
            case R.id.rl_search_layout:
                // Tapping the search box opens the hot search screen with the current date range,
                // so the query can be changed there.
                HotSearchNewActivity.startActivityToNewHot(getContext(), arriveDate, leaveDate);
                break;
            case R.id.tv_arrive_date:
            case R.id.tv_leave_date:
                // The date picker callback runs only when CommonUtils.isFastClick() returns true
                // and a listener was supplied.
                if (CommonUtils.isFastClick()) {
                    if (choolseDateListener != null) {
                        choolseDateListener.choolseDateClick();
                    }
                }

                break;
            default:
                break;
        }
    }

    private void adJustLayout() {
    }

    public interface IChoolseDateListener {
        void choolseDateClick();
    }

}
