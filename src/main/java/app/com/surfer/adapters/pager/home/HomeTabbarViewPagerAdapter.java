/*
 * Supplies the pages and tab titles for a three-tab home pager: search, calendar and filter. The
 * search and calendar pages are picked by the home type given at construction, and the filter page
 * is the same for every type. Fragments that are currently alive are tracked by position, so
 * callers can reach a live page through getRegisteredFragment.
 */
package app.com.surfer.adapters.pager.home;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import app.com.surfer.R;
import app.com.surfer.fragments.dashboard.goingto.FragmentCalendarGoingTo;
import app.com.surfer.fragments.dashboard.goingto.FragmentSearchGoingTo;
import app.com.surfer.fragments.dashboard.home.FragmentCalendar;
import app.com.surfer.fragments.dashboard.home.FragmentFilter;
import app.com.surfer.fragments.dashboard.home.FragmentSearch;
import app.com.surfer.fragments.dashboard.personal.FragmentCalendarPersonal;
import app.com.surfer.fragments.dashboard.personal.FragmentSearchPersonal;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.utilities.EnumUtils;

public class HomeTabbarViewPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * getCount returns this value, so any position past 2 gets a blank Fragment and an empty
	 * title.
	 */
	private int numOfTabs;
	private final Resources resources;

	/**
	 * Filled in instantiateItem and emptied in destroyItem, so it only holds pages the pager
	 * currently keeps alive.
	 */
	private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	private EnumUtils.HOME_TYPE home_type;

	private UserLocationBO userLocationBO;

	public HomeTabbarViewPagerAdapter(Resources resources, FragmentManager fm,
			int numOfTabs, EnumUtils.HOME_TYPE home_type, UserLocationBO userLocationBO) {
		super(fm);
		this.resources = resources;
		this.numOfTabs = numOfTabs;
		this.home_type = home_type;
		this.userLocationBO = userLocationBO;
	}

	@Override
	public Fragment getItem(int i) {

		Fragment fragment;

		// A home type that matches none of the three branches gives a blank Fragment at positions
		// 0 and 1.
		switch (i) {
		case 0:

			if (home_type == EnumUtils.HOME_TYPE.PERONSAL) {
				fragment = new FragmentSearchPersonal();
			} else if (home_type == EnumUtils.HOME_TYPE.SEARCH) {
				fragment = new FragmentSearch();
			} else if (home_type == EnumUtils.HOME_TYPE.GOING_TO) {
				// Only the GOING_TO pages receive the location passed to the constructor; the
				// other types ignore it.
				fragment = FragmentSearchGoingTo.newInstance(userLocationBO);
			} else {
				fragment = new Fragment();
			}

			break;

		case 1:

			if (home_type == EnumUtils.HOME_TYPE.PERONSAL) {
				fragment = new FragmentCalendarPersonal();
			} else if (home_type == EnumUtils.HOME_TYPE.SEARCH) {
				fragment = new FragmentCalendar();
			} else if (home_type == EnumUtils.HOME_TYPE.GOING_TO) {
				fragment = FragmentCalendarGoingTo.newInstance(userLocationBO);
			} else {
				fragment = new Fragment();
			}

			break;

		case 2:

			fragment = new FragmentFilter();

			break;

		default:
			fragment = new Fragment();
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return numOfTabs;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass may hand back a fragment it already holds instead of calling getItem, so
		// the one it returns is the one recorded.
		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);
		registeredFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int i) {
		String title = "";
		// Titles depend only on the position, not on the home type.
		switch (i) {
		case 0:

			title = resources.getString(R.string.search);

			break;

		case 1:

			title = resources.getString(R.string.calendar);

			break;

		case 2:

			title = resources.getString(R.string.filter);

			break;

		default:
			title = "";
			break;
		}

		return title;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed before the superclass tears the page down, so lookups stop returning a fragment
		// that is being destroyed.
		registeredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	/**
	 * Returns null for any position whose page is not currently instantiated.
	 */
	public Fragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}

}
