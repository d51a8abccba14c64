/*
 * Feeds a ViewPager a fixed list of calendar month fragments, taking each page's tab title from a
 * parallel string list at the same position, so the title list must hold at least as many entries
 * as the fragment list.
 */
package com.beldavik.view.pricecalendar.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.view.pricecalendar.fragment.CalendarFragment;

import java.util.List;

public class CalendarFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	private static final String TAG = "FragmentPagerAdapter";

	private List<String> tabIndex;
	private List<CalendarFragment> mFragments;

	public CalendarFragmentStatePagerAdapter(FragmentManager fm, List<String> tabIndex, List<CalendarFragment> fragmentList) {
		super(fm);
		this.tabIndex = tabIndex;
		this.mFragments = fragmentList;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		return tabIndex.get(position);
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		// Reporting every page as gone makes notifyDataSetChanged rebuild all pages from the
		// current lists instead of keeping the old ones.
		return POSITION_NONE;
	}
}
