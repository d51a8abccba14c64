/*
 * Shows a month-tabbed price calendar: a tab strip and a shadow strip above a pager holding one
 * CalendarFragment per month. The static helpers turn a date-sorted list of TicketPriceModel into
 * CalendarDataModel months: getEffectDataOfMap groups prices by month, generateDefaultData builds
 * each month's day slots, and matchData copies prices onto them and drops months that have no
 * prices. setBuilder then stores the models, marks any preselected day, builds the tabs and
 * fragments, and binds the pager and indicator, in that order. Fragments report taps through
 * mOnMonthCallback, which clears the old day's checked flag, refreshes the affected pages and
 * passes the chosen yyyy-MM-dd date to the listener.
 */
package com.beldavik.view.pricecalendar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.play.TicketPriceModel;
import com.beldavik.module.common.utils.CalendarUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.pricecalendar.adapter.CalendarFragmentStatePagerAdapter;
import com.beldavik.view.pricecalendar.fragment.CalendarFragment;
import com.beldavik.view.pricecalendar.listener.OnDateSelectListener;
import com.beldavik.view.pricecalendar.listener.OnMonthCallback;
import com.beldavik.view.pricecalendar.model.CalendarDataModel;
import com.beldavik.view.pricecalendar.model.CalendarItemModel;
import com.beldavik.view.titlebar.AppUtils;
import com.beldavik.view.viewpager.CustomViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Vertical layout whose three children are created in initView; content arrives later through
 * setBuilder.
 */
public class CalenderPriceView extends LinearLayout {

    /**
     * Tab titles and fragments, kept parallel to mDataModels by index; generateTabs clears and
     * refills both together.
     */
    private List<String> mTabIndex = new ArrayList<>();
    private List<CalendarFragment> mFragmentList = new ArrayList<>();
    private MagicIndicator mMagicIndicator;
    private CustomViewPager mViewPager;

    /**
     * Index into mDataModels of the checked month and 0-based index of the checked day in it; -1
     * means nothing is checked. setBuilder and the month callback always set the pair together.
     */
    private int mMonthCurrentPosition = -1;
    private int mDayCurrentPosition = -1;
    private FragmentManager mFragmentManager;
    private List<CalendarDataModel> mDataModels;
    /**
     * Zone code handed to TimeUtils.getTimeZone whenever a date string is parsed or a month is
     * read.
     */
    private int mTimeZone;
    private OnDateSelectListener mOnDateSelectListener;

    /**
     * Created on the first setDataToPage call and reused afterwards; later calls only notify it.
     */
    private CalendarFragmentStatePagerAdapter mStatePageAdapter;


    /**
     * 成人价格类型编码
     */
    public final static String TYPE_ADULT = "adult";
    /**
     * Shared by every month fragment, so a single selection exists across all pages.
     */
    private OnMonthCallback mOnMonthCallback = new OnMonthCallback() {

        @Override
        public void setCurrentCheck(int monthPosition, int dayPosition, CalendarItemModel itemModel) {
            // The old day loses its flag. Its fragment is redrawn only when it belongs to another
            // month, because the new month's fragment is redrawn just below in any case.
            if (mDayCurrentPosition != -1 || mMonthCurrentPosition != -1) {  //取消之前选中的
                mDataModels.get(mMonthCurrentPosition).mDatas.get(mDayCurrentPosition).isChecked =
                        false;
                if (!(monthPosition == mMonthCurrentPosition)) {  //如果不是同一个月份,需要刷新
                    mFragmentList.get(mMonthCurrentPosition).updateItemCalendar(mDayCurrentPosition);
                }
            }
            mDayCurrentPosition = dayPosition;
            mMonthCurrentPosition = monthPosition;
            // Redraws the newly chosen day in its own month page.
            mFragmentList.get(mMonthCurrentPosition).updateItemCalendar(mDayCurrentPosition);
            if (mOnDateSelectListener != null) {
                // The listener receives the date as yyyy-MM-dd, built from the positions just
                // stored.
                mOnDateSelectListener.onSelectDate(getDateByInfo());
            }
        }

    };

    /**
     * Needs a checked day: year and month come from the month model's monthDate, the day from the
     * item's dayDate, so both positions must point at existing entries.
     */
    private String getDateByInfo() {
        int[] infos = getDetailInfoByDate(mDataModels.get(mMonthCurrentPosition).monthDate,
                mTimeZone);
        // getDetailInfoByDate returns a 0-based Calendar month, hence the +1.
        return generateDateByY2M2D(infos[0], infos[1] + 1,
                mDataModels.get(mMonthCurrentPosition).mDatas.get(mDayCurrentPosition).dayDate);
    }


    public CalenderPriceView(Context context) {
        this(context, null);
    }

    public CalenderPriceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the children exist before any setBuilder call.
     */
    public CalenderPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 生成全部模式的数据
     *
     * @param serverTime     服务器时间
     * @param ticketPriceModels 价格日历的数据列表
     */
    public static List<CalendarDataModel> generateData(List<TicketPriceModel> ticketPriceModels,
                                                       int time,
                                                       long serverTime) {
        // Returns null rather than an empty list for no input; passing that to setBuilder hides
        // the view.
        if (ticketPriceModels == null || ticketPriceModels.isEmpty()) {
            return null;
        }

        // Prices grouped by month, keyed by the first day of that month in the same format as
        // monthDate below.
        Map<String, List<CalendarItemModel>> dataMap = getEffectDataOfMap(ticketPriceModels, time);
        List<CalendarDataModel> calendarDataModels = new ArrayList<>();

        // Year, 0-based month and day of the server time in the given zone; the first tab is this
        // month.
        int[] currentInfos = getCurrentDateInfo(serverTime, time);  //今天的y,m,d
        int[] enddateInfos;
        if (ticketPriceModels.size() == 0) {
            enddateInfos = getCurrentDateInfo(serverTime, time);
        } else {
            // The last entry sets the final month, so the list must be sorted by date.
            enddateInfos = getDetailInfoByDate(ticketPriceModels.get(ticketPriceModels.size() -
                            1).getPriceDate(),
                    time);
        }
        // Months are counted from the start of the current year. If today is in November (index
        // 10) and the last price falls in February of the next year (index 1), this gives 1 + 12 =
        // 13, so positions 10 to 13 are built.
        int lastMonthPosition = enddateInfos[1] + (enddateInfos[0] - currentInfos[0]) * 12;
        for (int i = currentInfos[1]; i <= lastMonthPosition; i++) {
            int maxDay;
            // True only on the first pass, since the loop starts at the current month.
            boolean isCurrentMonth = (i == currentInfos[1]);
            CalendarDataModel calendarDataModel = new CalendarDataModel();
            calendarDataModel.mDatas = new ArrayList<>();
            // Positions up to 11 belong to the current year. Higher positions continue into the
            // following years, so position 12 becomes month 1 of the next year.
            if (i <= 11) {
                calendarDataModel.monthDate = generateDateByY2M2D(currentInfos[0], i + 1, 1);
                // The 0-based month index is passed together with the year.
                maxDay = CalendarUtils.getDaysInMonth(i,
                        currentInfos[0]);
            } else {
                // For position 13, 13 / 12 = 1 adds one year and 13 % 12 + 1 = 2 gives the month,
                // so monthDate is the first of February of the next year.
                calendarDataModel.monthDate =
                        generateDateByY2M2D(currentInfos[0] + i / 12, i % 12 + 1, 1);
                maxDay =
                        CalendarUtils.getDaysInMonth(i % 12, currentInfos[0] + i / 12);
            }
            calendarDataModel.mDatas.addAll(generateDefaultData(maxDay, isCurrentMonth,
                    currentInfos[2]));  //生成默认的数据
            // matchData returns null when the month has no prices, so such months get no tab and
            // the tabs need not be consecutive months.
            calendarDataModel = matchData(dataMap, calendarDataModel);  //匹配数据
            if (calendarDataModel != null) {
                calendarDataModels.add(calendarDataModel);
            }
        }

        return calendarDataModels;
    }

    /**
     * Pads month and day to two digits: month 3 and day 5 give y-03-05, the same form parsed
     * elsewhere as yyyy-MM-dd.
     */
    public static String generateDateByY2M2D(int y, int m, int d) {
        return y + "-" + (m < 10 ? "0" + m : m + "") + "-" + (d < 10 ? "0" + d : d + "");
    }

    /**
     * 生成默认的数据
     *
     * @param maxDay         当月天数
     * @param isCurrentMonth true表示当前月
     */
    public static List<CalendarItemModel> generateDefaultData(int maxDay,
                                                              boolean isCurrentMonth,
                                                              int currentNumber) {
        List<CalendarItemModel> datas = new ArrayList<>();
        CalendarItemModel calendarItemModel;
        // Day d is stored at index d - 1, which matchData and setBuilder rely on.
        for (int i = 1; i <= maxDay; i++) {
            calendarItemModel = new CalendarItemModel();
            calendarItemModel.dayDate = i;
            if (isCurrentMonth) {
                //如果是当前月,则需要过滤之前的日期不能选中
                if (i < currentNumber) {
                    calendarItemModel.isOldDate = true;
                }
            }
            datas.add(calendarItemModel);

        }
        return datas;
    }

    /**
     * 生成tab
     */
    private void generateTabs() {
        // An empty list here is an error; setBuilder hides the view before this can be reached
        // with no data.
        if (mDataModels ==
                null
                ||
                mDataModels.size() == 0) {
            throw new RuntimeException("数据不能为空");
        }
        mTabIndex.clear();
        mFragmentList.clear();
        int i = 0;
        for (CalendarDataModel dataModel : mDataModels) {
            // The tab title is the 1-based month number followed by 月.
            mTabIndex.add(getMonthByDate(dataModel.monthDate) + "月");
            CalendarFragment calendarFragment = CalendarFragment.getInstance(dataModel);
            calendarFragment.setOnMonthCallback(mOnMonthCallback);
            // This index is what the fragment reports back as monthPosition, matching mDataModels
            // and mFragmentList.
            calendarFragment.setmMonthPosition(i);
            calendarFragment.setCustomViewPager(mViewPager);
            mFragmentList.add(calendarFragment);
            i++;
        }
    }

    /**
     * 服务器时间，获取当前年月日
     */
    public static int[] getCurrentDateInfo(long serverTime, int time) {
        // Index 0 is the year, index 1 the 0-based month (0 to 11), index 2 the day of month.
        int[] result = new int[3];
        TimeZone timeZone = TimeUtils.getTimeZone(time);
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTimeInMillis(serverTime);
        result[0] = cal.get(Calendar.YEAR);
        result[1] = cal.get(Calendar.MONTH);
        result[2] = cal.get(Calendar.DAY_OF_MONTH);
        return result;
    }

    /**
     * 根据时间获得年月日
     *
     * @param date "2017-03-31"
     * @param time 时区
     */
    public static int[] getDetailInfoByDate(String date, int time) {
        int[] result = new int[3];
        TimeZone timeZone = TimeUtils.getTimeZone(time);
        Calendar cal = Calendar.getInstance(timeZone);
        // The string is parsed and read back in the same zone, so the fields match the written
        // date.
        cal.setTimeInMillis(TimeUtils.string2Millis(date, new SimpleDateFormat("yyyy-MM-dd"),
                time));  //首先把时间转成mills
        result[0] = cal.get(Calendar.YEAR);
        result[1] = cal.get(Calendar.MONTH);
        result[2] = cal.get(Calendar.DAY_OF_MONTH);
        return result;
    }

    /**
     * 获取有效的map
     */
    @NonNull
    public static Map<String, List<CalendarItemModel>> getEffectDataOfMap(List<TicketPriceModel> ticketPriceModels, int time) {
        // Never null: empty or null input yields an empty map, which makes matchData drop every
        // month.
        Map<String, List<CalendarItemModel>> dataMap = new HashMap<>();
        if (ticketPriceModels == null || ticketPriceModels.size() == 0) {
            return dataMap;
        }
        // Starting at -1 makes the first entry open a new group, so itemModels is set before its
        // first add.
        int year = -1;
        int month = -1;
        List<CalendarItemModel> itemModels = null;
        for (TicketPriceModel ticketPriceModel : ticketPriceModels) {
            int[] detailInfos =
                    getDetailInfoByDate(ticketPriceModel.getPriceDate(), time);
            // Entries are grouped by change of year or month, so the input is expected to be sorted
            // by date. Each run of consecutive same-month entries becomes one list.
            if (year != detailInfos[0] || month != detailInfos[1]) {
                //如果前面已经有数据
                if (itemModels != null && itemModels.size() > 0) {
                    // Flushes the finished run under its month key; month index 2 gives y-03-01. A
                    // month whose entries reappear after a gap replaces its earlier list.
                    dataMap.put(generateDateByY2M2D(year, month + 1, 1), itemModels);
                }
                itemModels = new ArrayList<>();
                year = detailInfos[0];
                month = detailInfos[1];
            }
            // Holds only the day number; year and month live in the map key.
            CalendarItemModel calendarItemModel = new CalendarItemModel();
            calendarItemModel.dayDate =
                    detailInfos[2];
            // A day with no price info keeps isSale 0, so it is not on sale.
            if (ticketPriceModel.getPricePublicInfo() != null) {
                calendarItemModel.isSale =
                        ticketPriceModel.getPricePublicInfo().getSaleFlag();
                calendarItemModel.sotckType =
                        ticketPriceModel.getPricePublicInfo().getStockStatus();
                calendarItemModel.stockQuantity =
                        ticketPriceModel.getPricePublicInfo().getStockQuantity();
            }
            // One price is used as is; with several, the first whose code equals adult ignoring
            // case is taken, and if none matches the price keeps its default.
            if (ticketPriceModel.getPrices() != null && ticketPriceModel.getPrices().size() > 0) {
                if (ticketPriceModel.getPrices().size() == 1) {
                    calendarItemModel.price =
                            ticketPriceModel.getPrices().get(0).getPrice();
                } else {
                    for (int i = 0; i < ticketPriceModel.getPrices().size(); i++) {
                        if (ticketPriceModel.getPrices().get(i).getPriceCode().equalsIgnoreCase
                                (TYPE_ADULT)) {
                            calendarItemModel.price =
                                    ticketPriceModel.getPrices().get(i).getPrice();
                            break;
                        }
                    }
                }
            }
            // The list always ends up in the map, flushed on the next change of month or after the
            // loop.
            itemModels.add(calendarItemModel);
        }

        //最后一次操作
        if (itemModels != null && itemModels.size() > 0) {
            // The last run never meets a change of month inside the loop, so it is flushed here.
            dataMap.put(generateDateByY2M2D(year, month + 1, 1), itemModels);
        }
        return dataMap;
    }

    /**
     * 通过原始数据和生成的默认数据匹配
     */
    public static CalendarDataModel matchData(Map<String, List<CalendarItemModel>> dataMap,
                                              CalendarDataModel originData) {
        // A null result tells generateData to skip this month.
        if (!dataMap.containsKey(originData.monthDate)) {  //如果不包含这个month
            return null;
        }
        for (CalendarItemModel itemModel : dataMap.get(originData.monthDate)) {
            // The default slots are indexed by day - 1, so dayDate must lie within the month's day
            // count.
            originData.mDatas.get(itemModel.dayDate - 1).stockQuantity =
                    itemModel.stockQuantity;
            originData.mDatas.get(itemModel.dayDate - 1).sotckType =
                    itemModel.sotckType;
            // A stock type of 3 with more than 999 units is stored as type 1; any other pair is
            // copied unchanged.
            if (itemModel.sotckType == 3 && itemModel.stockQuantity >
                    999) {
                originData.mDatas.get(itemModel.dayDate - 1).sotckType =
                        1;
            }
            originData.mDatas.get(itemModel.dayDate - 1).isSale = itemModel.isSale;
            originData.mDatas.get(itemModel.dayDate - 1).price = itemModel.price;
        }
        return originData;
    }


    private void initView() {
        // The indicator is 44dp high with 6dp side margins, then an 11dp shadow image, then the
        // pager sized to its content.
        setOrientation(VERTICAL);
        mMagicIndicator = new MagicIndicator(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(44));
        params.leftMargin = UIsUtils.dipToPx(6);
        params.rightMargin = UIsUtils.dipToPx(6);
        mMagicIndicator.setLayoutParams(params);
        mMagicIndicator.setBackgroundResource(R.color.cFFFFFF);
        addView(mMagicIndicator);


        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                UIsUtils.dipToPx(11)
        );
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.ic_calendar_shadow);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);

        mViewPager = new CustomViewPager(getContext());
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.WRAP_CONTENT);
        mViewPager.setLayoutParams(layoutParams1);
        mViewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        // A unique id gives the fragment pager adapter a container to attach the month fragments
        // to.
        mViewPager.setId(AppUtils.generateViewId());
        addView(mViewPager);

    }

    public List<CalendarDataModel> getmDataModels() {
        return mDataModels;
    }

    /**
     * Binds the tabs and fragments to the pager and indicator; generateTabs must have filled the
     * lists first.
     */
    private void setDataToPage() {
        if (mStatePageAdapter == null) {
            mStatePageAdapter =
                    new CalendarFragmentStatePagerAdapter(mFragmentManager, mTabIndex,
                            mFragmentList);
            mViewPager.setAdapter(mStatePageAdapter);
        } else {
            mStatePageAdapter.notifyDataSetChanged();
        }
        // Keeps every month page alive, e.g. 4 months give a limit of 3, so the callback can
        // redraw a page that is off screen.
        mViewPager.setOffscreenPageLimit(mTabIndex.size() - 1);
        // Clearing first stops repeated setBuilder calls from stacking listeners on the same
        // pager.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each time the page changes, the new index is passed to the pager's resetHeight.
                mViewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        LetvCommonTabAdapter letvCommonTabAdapter = new LetvCommonTabAdapter() {

            @Override
            public int getNavigatorWidth() {
                // Up to six tabs share a sixth each of the screen width less 12dp, so 3 tabs take
                // half of it; from seven tabs on the navigator takes the full width.
                if (mTabIndex.size() <= 6) {
                    return (int) ((UIsUtils.getScreenWidth() - SizeUtils.dp2px(12)) / 6D *
                            mTabIndex
                                    .size());
                } else {
                    return (UIsUtils.getScreenWidth() - SizeUtils.dp2px(12));
                }
            }
        };
        letvCommonTabAdapter.setTextInCenter(true);
        letvCommonTabAdapter.setViewPager(mViewPager);
        // Normal and selected text share one color; selection shows through bold text and the line
        // below.
        letvCommonTabAdapter.setNormalColor(0XFF555555);
        letvCommonTabAdapter.setSelectedColor(0XFF555555);
        letvCommonTabAdapter.setSelectedLineColor(0XFFFFBA19);
        letvCommonTabAdapter.setTextSize(UIsUtils.spToPx(15));
        letvCommonTabAdapter.setLineMeasureMode(LinePagerIndicator.MODE_EXACTLY);
        letvCommonTabAdapter.setLineYOffset(0);
        letvCommonTabAdapter.setSelectedBold(true);
        letvCommonTabAdapter.setTitleNotGradualChange(true);
        letvCommonTabAdapter.setLineWidth(UIsUtils.dipToPx(30));
        letvCommonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        letvCommonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(letvCommonTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(false);
        commonNavigator.setAdjustMode(false);
        mMagicIndicator.setNavigator(commonNavigator);
        // Links indicator and pager so a swipe moves the tab line and a tab tap turns the page.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // Opens on the preselected month when one was matched, otherwise on the first month.
        if (mMonthCurrentPosition != -1) {
            mViewPager.setCurrentItem(mMonthCurrentPosition);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    public void setBuilder(CalendarPriceBuilder builder) {
        // With no models the view is hidden and the earlier state is kept unchanged.
        if (builder.mDataModels == null || builder.mDataModels.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        mOnDateSelectListener = builder.mOnDateSelectListener;
        mFragmentManager = builder.mFragmentManager;
        mDataModels = builder.mDataModels;
        mTimeZone = builder.mTimeZone;
        // The preselected date is matched to a tab by year and month. Its day number, minus 1, indexes
        // that month's day list.
        if (!TextUtils.isEmpty(builder.mSelectDate)) {
            // Example: a preselected date y-03-05 gives month index 2 and day 5; the matching tab
            // is found and day index 4 is checked.
            int[] infos = getDetailInfoByDate(builder.mSelectDate, mTimeZone);
            mMonthCurrentPosition = getPositionOfSelectedDate(infos[0], infos[1]);
            // A date whose month has no tab leaves nothing checked.
            if (mMonthCurrentPosition != -1) {
                mDataModels.get(mMonthCurrentPosition).mDatas.get(infos[2] - 1).isChecked = true;
                mDayCurrentPosition = infos[2] - 1;
            } else {
                mDayCurrentPosition = -1;
            }
        } else {
            mMonthCurrentPosition = -1;
            mDayCurrentPosition = -1;
        }
        // The selection is marked before the fragments are built, so they start from models that
        // already carry isChecked.
        generateTabs();
        setDataToPage();
    }

    public String getSelectDate() {
        // Same precondition as getDateByInfo: a day must be checked.
        return getDateByInfo();
    }

    /**
     * 通过选择的月份找到所在的title
     */
    private int getPositionOfSelectedDate(int year, int month) {
        // Returns the model of the given year and 0-based month, or -1 if none is.
        for (int i = 0; i < mDataModels.size(); i++) {
            // Each model's monthDate is parsed back into year and 0-based month for comparison.
            int infos[] = getDetailInfoByDate(mDataModels.get(i).monthDate, mTimeZone);
            if (infos[0] == year && infos[1] == month) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the 1-based month of a yyyy-MM-dd string, read in mTimeZone.
     */
    private int getMonthByDate(String date) {
        TimeZone timeZone = TimeUtils.getTimeZone(mTimeZone);
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTimeInMillis(TimeUtils.string2Millis(date, new SimpleDateFormat("yyyy-MM-dd"),
                mTimeZone));  //首先把时间转成mills
        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * Collects the inputs for setBuilder; each setter returns the builder so calls can be chained.
     */
    public static class CalendarPriceBuilder {

        private FragmentManager mFragmentManager;
        /**
         * Defaults to the device clock unless setServerTime is called.
         */
        private long mServerTime = System.currentTimeMillis();  //服务器时间
        private List<CalendarDataModel> mDataModels;
        private OnDateSelectListener mOnDateSelectListener;
        private String mSelectDate;
        /**
         * Default zone code, passed to TimeUtils.getTimeZone like any value given to setTimeZone.
         */
        private int mTimeZone = 8;

        /**
         * Expects a yyyy-MM-dd string; null or empty means no preselected day.
         */
        public CalendarPriceBuilder setCurrentSelected(String mSelectDate) {
            this.mSelectDate = mSelectDate;
            return this;
        }

        public CalendarPriceBuilder setmFragmentManager(FragmentManager mFragmentManager) {
            this.mFragmentManager = mFragmentManager;
            return this;
        }

        public CalendarPriceBuilder setOnDateSelectListener(OnDateSelectListener mOnDateSelectListener) {
            this.mOnDateSelectListener = mOnDateSelectListener;
            return this;
        }

        public CalendarPriceBuilder setServerTime(long mServerTime) {
            this.mServerTime = mServerTime;
            return this;
        }

        public CalendarPriceBuilder setTimeZone(int mTimeZone) {
            this.mTimeZone = mTimeZone;
            return this;
        }

        /**
         * Usually the list made by generateData; null or empty makes setBuilder hide the view.
         */
        public CalendarPriceBuilder setmDataModels(List<CalendarDataModel> mDataModels) {
            this.mDataModels = mDataModels;
            return this;
        }
    }
}
