/*
 * Supplies the walk-through pager with fragments from a list fixed at construction, so the page
 * count is the list's size.
 */
package app.com.surfer.adapters.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter for the walk-through: its pages are the given fragments, in order.
 */
public class SlidingWalkThroughAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public SlidingWalkThroughAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1, and each index returns the same fragment object
        // every time.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
