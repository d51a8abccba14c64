/*
 * Bottom dialog for picking a hotel check-in date, or a check-in and check-out pair in range mode,
 * from a vertical list of months. setData must be called and drives the whole flow: it fixes the
 * shown range from the current time in the given zone, seeds the selection from the passed dates,
 * builds the adapter, scrolls to the check-in month and shows the dialog. The adapter reports
 * picks through onSelectDays, which updates the confirm button. Confirming either calls the
 * listener in price-reminder mode or posts a CalendarChangeEvent on EventBus, then dismisses.
 */
package com.beldavik.view.pricecalendar.hotel;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.travel.CalendarBean;
import com.beldavik.module.common.adapter.DatePickAdapter;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.module.explore.event.PriceReminderResultBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 酒店行程日历选择dialog
 */
public class HotelCalendarDialog extends Dialog implements DatePickAdapter.OnDaySelectListener {
	private CalendarOptListener mCalendarOptListener;
	private RecyclerView mCalendarRv;
	private TextView mSureTv;//确定
	private TextView mHeaderTv;
	private RelativeLayout mHeaderRl;
	private TextView mCalendarTitleTv;
	/**
	 * Set by setCalendarTitle; when it equals TYPE_PRICE_REMINDER, the confirm result goes to
	 * mCalendarOptListener instead of EventBus.
	 */
	private int mCalendarType;

	private RelativeLayout mTimeTipLl;
	private TextView mTimeTipTv;
	private ImageView mMoonIv;


	public static final int TYPE_PRICE_REMINDER = 1;//行程价格提醒
	private int mTimeZone;
	private String mStartDate;
	private String mEndDate;
	/**
	 * Picks between two night-time notice texts and decides whether the daytime notice shows; only
	 * the value 1 is singled out.
	 */
	private int mCountry;

	private Calendar mFirstCalendar;//日历展示的第一个时间
	private Calendar mLastCalendar;//日历展示的最后一个时间
	private Calendar mCurrentCalendar;//当前时间

	private LinearLayoutManager mLinearLayoutManager;
	private DatePickAdapter mDatePickParentAdapter;
	private DatePickAdapter.SelectedDays<CalendarBean> mSelectedDays;
	/**
	 * Index of the first visible month item; the sticky header shows this month and watches the
	 * next item to slide away.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Height of the sticky header, re-read on each scroll-state change; it is 0 before the first
	 * one.
	 */
	private int mSuspensionHeight;

	private String mPageName = "-";    //点击来源页面的名称
	/**
	 * Fixed at construction; it selects the title, the range length, whether a check-out is
	 * required and how the result's check-out is built.
	 */
	private boolean isSingleChoice = false;//是否单次选择 true 单次选择


	public HotelCalendarDialog(@NonNull Context context) {
		super(context, R.style.TransDialogStyle);
		initView();
	}

	/**
	 * 是否单次选择
	 */
	public HotelCalendarDialog(@NonNull Context context, boolean isSingleChoice) {
		super(context, R.style.TransDialogStyle);
		this.isSingleChoice = isSingleChoice;
		initView();
	}

	/**
	 * 计算日历展示的起止日期
	 */
	private void calcuFirst2LastDate() {
		int add = 0;//第一个日期增加的天数，默认从今日开始
		mCurrentCalendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
		mFirstCalendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
		mLastCalendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
		mFirstCalendar.setTimeInMillis(mCurrentCalendar.getTimeInMillis());
		mLastCalendar.setTimeInMillis(mCurrentCalendar.getTimeInMillis());

		// Before 04:00 in the target zone the range starts one day back and the tip names that
		// day; for example, at 02:30 on the 10th the first shown day is the 9th.
		int hour = mFirstCalendar.get(Calendar.HOUR_OF_DAY);
		if (hour < 4) {
			mTimeTipLl.setVisibility(View.VISIBLE);
			mMoonIv.setVisibility(View.VISIBLE);
			add = -1;
			Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
			calendar.add(Calendar.DAY_OF_MONTH, add);
			String currentTime = TimeUtils.millis2String(calendar.getTimeInMillis(), new SimpleDateFormat("M月d日"), mTimeZone);
			if (mCountry == 1) {
				mTimeTipTv.setText(getContext().getString(R.string.date_pick_hotel_date_notice_details2, currentTime));
			} else {
				mTimeTipTv.setText(getContext().getString(R.string.date_pick_hotel_date_notice_details, currentTime));
			}
		} else {
			// From 04:00 on the moon icon is hidden; country 1 hides the tip bar, and any other
			// country shows the general notice.
			mMoonIv.setVisibility(View.GONE);
			if (mCountry == 1) {
				mTimeTipLl.setVisibility(View.GONE);
			} else {
				mTimeTipLl.setVisibility(View.VISIBLE);
				mTimeTipTv.setText(getContext().getString(R.string.date_pick_hotel_date_notice));
			}
		}

		// The last day is counted from today, so the range spans 30 days in single mode or 180
		// otherwise, inclusive; for example, range mode at 02:00 gives lastAdd 178, which is 179
		// days after the first day.
		int lastAdd;
		if (isSingleChoice){
			lastAdd = add + 29;
		}else {
			lastAdd = add + 179;
		}
		mFirstCalendar.add(Calendar.DAY_OF_MONTH, add);
		mLastCalendar.add(Calendar.DAY_OF_MONTH, lastAdd);
	}

	private CalendarBean getCalendarBean(Calendar selectedCalendar) {
		// Month is zero-based as in Calendar.MONTH, and groupDate keeps the full instant,
		// including the time of day.
		CalendarBean mBean = new CalendarBean();
		mBean.groupDate = selectedCalendar.getTimeInMillis();
		mBean.year = selectedCalendar.get(Calendar.YEAR);
		mBean.month = selectedCalendar.get(Calendar.MONTH);
		mBean.day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
		return mBean;
	}

	/**
	 * 获取日历Item高度
	 */
	private int getCalendarItemHeight() {
		// A cell is one seventh of the screen width minus the list's side padding, plus 2/50 of
		// that for the vertical offset; for example, 1080px with no padding gives 154 + 6 = 160.
		int calendarItemHeight = (UIsUtils.getScreenWidth() - mCalendarRv.getPaddingStart() - mCalendarRv.getPaddingEnd()) / 7;
		int calendarVerticalOffset = (int) (calendarItemHeight / 50.0 * 2.0);  //item view的上下垂直偏移量
		return calendarItemHeight + calendarVerticalOffset;
	}


	/**
	 * 获取滑动的偏移距离
	 *
	 * @param isFirstMonth isFirstMonth 是否第一个月份
	 */
	private int getScroolOffset(CalendarBean selectedDay, boolean isFirstMonth) {
		//计算当前第一个月的第一天从周几开始（周日）
		Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
		// DAY_OF_WEEK counts from Sunday = 1, so firstDayPos is the number of blank cells before
		// day 1 in a Sunday-first grid.
		calendar.set(selectedDay.year, selectedDay.month, 1);
		int firstDayPos = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int firstDayCount = selectedDay.day + firstDayPos;
		// Rounds up to the week row that holds the selected day; for example, a month starting on
		// Wednesday (pos 3) with day 20 gives 23, so row 4.
		int row = firstDayCount / 7;
		if (firstDayCount % 7 != 0) {
			row++;
		}

		int result;
		// Rows up to 2 in the first month, or up to 1 in later months, need no scroll; beyond that
		// the extra rows are scrolled past, so row 4 in the first month gives 2 item heights.
		if (isFirstMonth) {
			if (row < 3) {
				return 0;
			}
			result = (row - 2) * getCalendarItemHeight();
		} else {
			if (row < 2) {
				return 0;
			}
			result = (row - 1) * getCalendarItemHeight();
		}
		return result;
	}

	private int getScroolToPosition(CalendarBean selectedDay) {
		// Month items are indexed from the first shown month, so the gap between zero-based months
		// wraps across a year end by adding 12; for example, first month November (10) and
		// selected February (1) gives -9 + 12 = 3.
		int scroolToPosition = selectedDay.month - mFirstCalendar.get(Calendar.MONTH);
		if (scroolToPosition < 0) {
			scroolToPosition = scroolToPosition + 12;
		}
		return scroolToPosition;
	}

	/**
	 * 滚动距离
	 */
	private void scroolDistanceWithOffset(CalendarBean selectedDay, boolean isFirstMonth) {
		LinearLayoutManager manager = (LinearLayoutManager) mCalendarRv.getLayoutManager();
		int offset = getScroolOffset(selectedDay, isFirstMonth);
		// Negated so that scrollToPositionWithOffset places the month item's top above the list
		// top, lifting the selected row into view.
		offset *= -1;
		manager.scrollToPositionWithOffset(getScroolToPosition(selectedDay), offset);
	}


	/**
	 * 初始化dialog默认配置
	 */
	private void initConfig() {
		// Must run before any findViewById because it sets the content view; the window is then
		// pinned to the bottom at full width and 76% of the screen height.
		setContentView(R.layout.dialog_hotel_calendar);
		setCancelable(false);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		//设置显示位置
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		//设置对话框大小
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = (int) (UIsUtils.getScreenHeight() * 0.76);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.pop_bottom_anim);
	}

	private void initSelectedDate() {
		// Needs mFirstCalendar and mLastCalendar from calcuFirst2LastDate; dates are compared as
		// yyyy-MM-dd strings, whose fixed width makes text order match date order.
		mSelectedDays = new DatePickAdapter.SelectedDays<>();
		Calendar selectedCalendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
		Calendar scrollCalendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
		// With no start date, the pick is today and tomorrow from the current clock, in either
		// mode.
		if (TextUtils.isEmpty(mStartDate)) {
			mSelectedDays.setFirst(getCalendarBean(selectedCalendar));
			selectedCalendar.add(Calendar.DATE, 1);
			mSelectedDays.setLast(getCalendarBean(selectedCalendar));
		} else {
			//传入的入住时间早于日历第一天时需要重新设置
			if (mStartDate.compareTo(TimeUtils.millis2String(mFirstCalendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), mTimeZone)) < 0) {
				selectedCalendar.set(mFirstCalendar.get(Calendar.YEAR), mFirstCalendar.get(Calendar.MONTH), mFirstCalendar.get(Calendar.DAY_OF_MONTH));
			} else {
				scrollCalendar.setTimeInMillis(TimeUtils.string2Millis(mStartDate, new SimpleDateFormat("yyyy-MM-dd"), mTimeZone));
				selectedCalendar.set(scrollCalendar.get(Calendar.YEAR), scrollCalendar.get(Calendar.MONTH), scrollCalendar.get(Calendar.DAY_OF_MONTH));
			}

			// In single mode, a start later than the last shown day falls back to the first shown
			// day.
			if (isSingleChoice){
				if (mStartDate.compareTo(TimeUtils.millis2String(mLastCalendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), mTimeZone)) > 0) {
					selectedCalendar.set(mFirstCalendar.get(Calendar.YEAR), mFirstCalendar.get(Calendar.MONTH), mFirstCalendar.get(Calendar.DAY_OF_MONTH));
				}
			}

			mSelectedDays.setFirst(getCalendarBean(selectedCalendar));
			// An end date after the chosen start is kept as check-out; an equal or earlier one is
			// replaced by the start plus one day.
			if (!TextUtils.isEmpty(mEndDate)) {
				if (mEndDate.compareTo(TimeUtils.millis2String(selectedCalendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), mTimeZone)) > 0) {
					scrollCalendar.setTimeInMillis(TimeUtils.string2Millis(mEndDate, new SimpleDateFormat("yyyy-MM-dd"), mTimeZone));
					selectedCalendar.set(scrollCalendar.get(Calendar.YEAR), scrollCalendar.get(Calendar.MONTH), scrollCalendar.get(Calendar.DAY_OF_MONTH));
				} else {
					selectedCalendar.add(Calendar.DATE, 1);
				}
				mSelectedDays.setLast(getCalendarBean(selectedCalendar));
			} else {
				// With no end date, range mode defaults check-out to the next day, while single
				// mode leaves it unset.
				if (!isSingleChoice){
					selectedCalendar.add(Calendar.DATE, 1);
					mSelectedDays.setLast(getCalendarBean(selectedCalendar));
				}
			}
		}
		onSelectDays(mSelectedDays);
	}

	private void initList() {
		// Built after the range and the selection exist, since both are passed in; the dialog
		// registers itself to hear day picks.
		mDatePickParentAdapter = new DatePickAdapter(getContext(), mFirstCalendar, mLastCalendar, mCurrentCalendar, mSelectedDays, mTimeZone, isSingleChoice);
		mDatePickParentAdapter.setmOnDaySelectListener(this);
		mLinearLayoutManager = new LinearLayoutManager(getContext());
		mCalendarRv.setLayoutManager(mLinearLayoutManager);
		mCalendarRv.setAdapter(mDatePickParentAdapter);
	}


	/**
	 * 初始化view
	 */
	private void initView() {
		initConfig();
		mCalendarRv = (RecyclerView) findViewById(R.id.recyclerview);
		mSureTv = (TextView) findViewById(R.id.tv_sure_date);
		mTimeTipLl = (RelativeLayout) findViewById(R.id.ll_time_tip);
		mTimeTipTv = (TextView) findViewById(R.id.tv_time_tip);
		mMoonIv = (ImageView) findViewById(R.id.iv_moon);
		mHeaderRl = (RelativeLayout) findViewById(R.id.rl_header);
		mHeaderTv = (TextView) findViewById(R.id.header_tv);
		mCalendarTitleTv = findViewById(R.id.tv_title_date);

		if (isSingleChoice){
			mCalendarTitleTv.setText("请选择入住日期");
		}else {
			mCalendarTitleTv.setText("请选择入住离店日期");
		}

		//关闭日历界面
		findViewById(R.id.close_iv).setOnClickListener((View v) -> {
			SenCheUtils.appClickCustomize("选择入离时间_点击关闭");
			dismiss();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		//确定
		mSureTv.setOnClickListener((View v) -> {
			// Single mode needs only a check-in and range mode needs both ends; otherwise a toast
			// asks for a new pick and the dialog stays open.
			if (isSingleChoice){
				if (mSelectedDays.getFirst() == null){
					ToastUtils.showShort("请重新选择时间");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
			}else {
				if (mSelectedDays.getLast() == null || mSelectedDays.getFirst() == null) {
					ToastUtils.showShort("请重新选择时间");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
			}

			if (mCalendarType == TYPE_PRICE_REMINDER) {
				PriceReminderResultBean priceReminderResultBean = new PriceReminderResultBean();
				priceReminderResultBean.mCheckInDate = TimeUtils.millis2String(mSelectedDays.getFirst().groupDate, new SimpleDateFormat("yyyy-MM-dd"), mTimeZone);
				// In single mode the check-out is the check-in plus one day.
				if (isSingleChoice){
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(mSelectedDays.getFirst().groupDate);
					calendar.add(Calendar.DATE,1);
					priceReminderResultBean.mCheckOutDate = TimeUtils.millis2String(calendar.getTimeInMillis(),new SimpleDateFormat("yyyy-MM-dd"), mTimeZone);
				}else {
					priceReminderResultBean.mCheckOutDate = TimeUtils.millis2String(mSelectedDays.getLast().groupDate, new SimpleDateFormat("yyyy-MM-dd"), mTimeZone);
				}
				if (mCalendarOptListener != null) {
					mCalendarOptListener.onSureClick(priceReminderResultBean);
				}
			} else {
				// Outside price-reminder mode, the result is posted on the default EventBus
				// together with the zone and country.
				CalendarChangeEvent calendarChangeEvent = new CalendarChangeEvent();
				calendarChangeEvent.country = mCountry;
				calendarChangeEvent.timeZone = mTimeZone;
				calendarChangeEvent.mCheckInDate = TimeUtils.millis2String(mSelectedDays.getFirst().groupDate, new SimpleDateFormat("yyyy-MM-dd"), mTimeZone);
				if (isSingleChoice){
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(mSelectedDays.getFirst().groupDate);
					calendar.add(Calendar.DATE,1);
					calendarChangeEvent.mCheckOutDate = TimeUtils.millis2String(calendar.getTimeInMillis(),new SimpleDateFormat("yyyy-MM-dd"), mTimeZone);
				}else {
					calendarChangeEvent.mCheckOutDate = TimeUtils.millis2String(mSelectedDays.getLast().groupDate, new SimpleDateFormat("yyyy-MM-dd"), mTimeZone);
				}
				EventBus.getDefault().post(calendarChangeEvent);
			}
			SenCheUtils.appClickCustomize("选择入离时间_点击确定");
			// Analytics gets the check-in alone in single mode, or both dates joined, before the
			// dialog closes.
			if (isSingleChoice){
				SensorsUtils.hotelConditionScreen(mPageName, "入离日期", "入离日期", TimeUtils.millis2String(mSelectedDays.getFirst().groupDate, new SimpleDateFormat("yyyy-MM-dd"), mTimeZone));
			}else {
				SensorsUtils.hotelConditionScreen(mPageName, "入离日期", "入离日期", TimeUtils.millis2String(mSelectedDays.getFirst().groupDate, new SimpleDateFormat("yyyy-MM-dd"), mTimeZone) + "至" + TimeUtils.millis2String(mSelectedDays.getLast().groupDate, new SimpleDateFormat("yyyy-MM-dd"), mTimeZone));
			}
			dismiss();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		//滑动监听
		mCalendarRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				//确定悬停title初始高度
				mSuspensionHeight = mHeaderRl.getHeight();
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// The next month item pushes the sticky header up once its top enters the header's
				// height; for example, a 100px header with the next top at 60 gives y -40.
				View stickyInfoView = mLinearLayoutManager.findViewByPosition(mCurrentPosition + 1);

				if (stickyInfoView != null) {

					if (stickyInfoView.getTop() <= mSuspensionHeight) {
						mHeaderRl.setY(-(mSuspensionHeight - stickyInfoView.getTop()));
					} else {
						mHeaderRl.setY(0);
					}
				}
				// When the first visible month changes, the header snaps back to 0 and
				// updateHeader shows the new month.
				if (mCurrentPosition != mLinearLayoutManager.findFirstVisibleItemPosition()) {
					mCurrentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
					mHeaderRl.setY(0);
				}
				updateHeader();
			}
		});
	}

	/**
	 * 更新头部悬停的time
	 */
	private void updateHeader() {
		// Reads the adapter item at mCurrentPosition as a CalendarBean and formats it with the
		// header pattern, so the adapter from initList must exist.
		CalendarBean calendarBean = (CalendarBean) mDatePickParentAdapter.getDataList().get(mCurrentPosition);
		mHeaderTv.setText(TimeUtils.millis2String(calendarBean.groupDate, new SimpleDateFormat(getContext().getResources().getString(R.string.date_pick_head_format)), mTimeZone));
	}


	@Override
	public void onSelectDays(DatePickAdapter.SelectedDays<CalendarBean> days) {
		if (isSingleChoice){
			mSureTv.setText("确定");
			mSureTv.setTextColor(getContext().getResources().getColor(R.color.cFF333333));
			mSureTv.setBackgroundResource(R.drawable.shape_ffd91a_round_20);
			mSureTv.setClickable(true);
		}else {
			// In range mode, with no check-out the button is disabled and asks for one; otherwise
			// its label adds the day gap from CommonUtils.daysDistance.
			if (days.getLast() == null) {
				mSureTv.setText("请选择离店日期");
				mSureTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
				mSureTv.setBackgroundResource(R.drawable.shape_fff4f4f4_corner_20);
				mSureTv.setClickable(false);
			} else {
				long firstTime = days.getFirst().groupDate;
				long lastTime = days.getLast().groupDate;
				long daysDistance = CommonUtils.daysDistance(firstTime, lastTime);//相差的天数
				String str = "确定（" + getContext().getResources().getString(R.string.date_pick_days, daysDistance) + "）";
				mSureTv.setText(str);
				mSureTv.setTextColor(getContext().getResources().getColor(R.color.cFF333333));
				mSureTv.setBackgroundResource(R.drawable.shape_ffd91a_round_20);
				mSureTv.setClickable(true);
			}
		}
	}

	public void setCalendarOptListener(CalendarOptListener calendarOptListener) {
		mCalendarOptListener = calendarOptListener;
	}

	public void setCalendarTitle(String title, int calendarType) {
		mCalendarType = calendarType;
		// An empty title keeps the default set in initView; the type is stored either way.
		if (!TextUtils.isEmpty(title)) {
			mCalendarTitleTv.setText(title);
		}
	}

	/**
	 * 外部传入数据
	 */
	public void setData(String startDate, String endDate, int timeZone, int country) {
		mStartDate = startDate;
		// Single mode discards endDate, so initSelectedDate never sets a check-out in that mode.
		if (isSingleChoice){
			mEndDate = "";
		}else {
			mEndDate = endDate;
		}
		mTimeZone = timeZone;
		mCountry = country;
		// The range feeds the selection, both feed the adapter, and the scroll and header need the
		// adapter in place before show.
		calcuFirst2LastDate();
		initSelectedDate();
		initList();
		scroolDistanceWithOffset(mSelectedDays.getFirst(), true);
		updateHeader();
		show();
	}

	public void setPageSource(String pageName) {
		mPageName = pageName;
	}

	/**
	 * Receives the result on confirm, only when the type is TYPE_PRICE_REMINDER.
	 */
	public interface CalendarOptListener {
		void onSureClick(PriceReminderResultBean priceReminderResultBean);
	}
}
