/*
 * Hosts one month of the price calendar. The factory stores the month's data model in the
 * arguments bundle, the view is a CalendarMonthView built in code, and onViewCreated hands it the
 * callback, month position, time zone and that model. The setters only fill fields, so they must
 * be called before the view is created to reach it. The update methods only work once onCreateView
 * has run. The lifecycle overrides only add analytics tracking.
 */
package com.beldavik.view.pricecalendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beldavik.view.pricecalendar.listener.OnMonthCallback;
import com.beldavik.view.pricecalendar.model.CalendarDataModel;
import com.beldavik.view.pricecalendar.view.CalendarMonthView;
import com.beldavik.view.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CalendarFragment extends Fragment {

	private int mMonthPosition;

	private CalendarMonthView calendarMonthView;

	private OnMonthCallback onMonthCallback;

	private int timeZone;

	private CustomViewPager customViewPager;

	public static CalendarFragment getInstance(CalendarDataModel dataModel) {
		Bundle bundle = new Bundle();
		// The key must match the one read back in onViewCreated, and the model must be
		// Serializable to go into the bundle.
		bundle.putSerializable("key_calendar_model", dataModel);
		CalendarFragment calendarFragment = new CalendarFragment();
		calendarFragment.setArguments(bundle);
		return calendarFragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		calendarMonthView = new CalendarMonthView(getContext());
		return calendarMonthView;
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//缓存view
		if (customViewPager != null) {
			customViewPager.setObjectForPosition(calendarMonthView, mMonthPosition);
		}
		calendarMonthView.setCallback(onMonthCallback);
		calendarMonthView.setMonthPosition(mMonthPosition);
		calendarMonthView.setTimeZone(timeZone);
		// Casts back the model stored by getInstance; a fragment built without that factory has no
		// arguments here.
		CalendarDataModel dataModel = (CalendarDataModel) getArguments().getSerializable("key_calendar_model");
		calendarMonthView.setmDataModel(dataModel);
		FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	public void setCustomViewPager(CustomViewPager customViewPager) {
		this.customViewPager = customViewPager;
	}

	public void setOnMonthCallback(OnMonthCallback onMonthCallback) {
		this.onMonthCallback = onMonthCallback;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	public void setmMonthPosition(int mMonthPosition) {
		this.mMonthPosition = mMonthPosition;
	}

	/**
	 * Both update methods pass straight to the month view and need onCreateView to have run first,
	 * since that is where calendarMonthView is assigned.
	 */
	public void updateCalendar() {
		calendarMonthView.updateData();
	}

	public void updateItemCalendar(int position){
		calendarMonthView.updateDate(position);
	}

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onPause() {
		super.onPause();
		FragmentTrackHelper.trackFragmentPause(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		FragmentTrackHelper.trackFragmentResume(this);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
}
