/*
 * Hosts a two-page screen, a map tab and a calendar tab, for a "going to" location, under a dark
 * toolbar with a back button. The arguments carry which tab to open and the location.
 * onViewCreated reads them, then builds the toolbar, the pager adapter, the tab views and the tab
 * listener in that order. setupWithViewPager creates the tabs from the pager, so setTabs must run
 * after setUpAdapter. Each tab gets a custom title view whose bold font marks the selected tab,
 * and the listener re-applies the fonts on every selection.
 */
package app.com.surfer.fragments.dashboard.goingto;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.com.surfer.R;
import app.com.surfer.adapters.pager.home.HomeTabbarViewPagerAdapter;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.KeyboardOp;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.customviews.CustomTextView;
import app.com.surfer.utilities.customviews.SmoothViewPager;
import app.com.surfer.utilities.toolbar.ToolbarOp;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * FragmentHome
 */
public class FragmentHomeGoingTo extends DashboardBaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tl_home)
    TabLayout tl_home;

    @BindView(R.id.vp_home)
    SmoothViewPager vp_home;

    private HomeTabbarViewPagerAdapter homeTabbarViewPagerAdapter;
    /**
     * Null when there are no arguments or none was stored; setTabs then treats the map tab as
     * selected and selects nothing explicitly.
     */
    private EnumUtils.HomeSelection homeSelection;
    private Context context;
    private UserLocationBO userLocationBO;

    /**
     * Keys "homeSelection" and "userLocation" must match those read in onViewCreated.
     */
    public static FragmentHomeGoingTo newInstance(EnumUtils.HomeSelection homeSelection, UserLocationBO userLocationBO) {
        Bundle args = new Bundle();
        args.putSerializable("homeSelection", homeSelection);
        args.putParcelable("userLocation", userLocationBO);
        FragmentHomeGoingTo fragment = new FragmentHomeGoingTo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_home_goingto, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            homeSelection = (EnumUtils.HomeSelection) getArguments().getSerializable("homeSelection");
            userLocationBO = getArguments().getParcelable("userLocation");
        }
        setToolbar();
        setUpAdapter();
        setTabs();
        setListeners();
    }

    /**
     * Inflates one tab title view. The title gets the semibold font when currentIndex equals
     * selectedIndex and the medium font otherwise, so exactly one tab looks selected.
     */
    private View getTabCustomView(String tabTitle, int currentIndex, int selectedIndex) {
        LinearLayout layout_tab_item = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_home_tab_item, null);
        CustomTextView tv_tab_title = (CustomTextView) layout_tab_item.findViewById(R.id.tv_tab_title);
        if (currentIndex == selectedIndex) {
            tv_tab_title.setCustomFont(getContext(), "Poppins-SemiBold_0.ttf");
        } else {
            tv_tab_title.setCustomFont(getContext(), "Poppins-Medium_0.ttf");
        }
        tv_tab_title.setText(tabTitle);
        return layout_tab_item;
    }

    private void setTabs() {
        // Titles are indexed by tab position: 0 is the map, 1 is the calendar.
        String[] tabTitles = new String[]{getString(R.string.map), getString(R.string.calendar)};

        for (int i = 0; i < tl_home.getTabCount(); i++) {
            TabLayout.Tab tab = tl_home.getTabAt(i);
            if (tab != null) {

                // The selected index is 1 for CALENDAR and 0 for anything else. For example,
                // SEARCH or null bolds the map tab and CALENDAR bolds the calendar tab.
                tab.setCustomView(getTabCustomView(tabTitles[i], i, homeSelection == EnumUtils.HomeSelection.CALENDAR ? 1 : 0));
            }
        }

        // Selecting a tab also moves the linked pager. Because setListeners has not run yet, the
        // fonts here come only from getTabCustomView.
        if (homeSelection != null) {
            TabLayout.Tab tab = null;
            if (homeSelection == EnumUtils.HomeSelection.CALENDAR) {
                tab = tl_home.getTabAt(1);
            } else if (homeSelection == EnumUtils.HomeSelection.SEARCH) {
                tab = tl_home.getTabAt(0);
            }

            if (tab != null) {
                tab.select();
            }
        }
    }

    private void setUpAdapter() {
        // The adapter is built with a page count of 2, the GOING_TO type and the location read
        // from the arguments.
        homeTabbarViewPagerAdapter = new HomeTabbarViewPagerAdapter(getResources(), getChildFragmentManager(), 2, EnumUtils.HOME_TYPE.GOING_TO, userLocationBO);
        vp_home.setAdapter(homeTabbarViewPagerAdapter);
        // With only two pages, a limit of 2 keeps both pages alive once created, so switching tabs
        // does not tear down the calendar page's view.
        vp_home.setOffscreenPageLimit(2);
        // Links tabs to pages; it rebuilds the tabs from the adapter, which is why the custom
        // views are applied afterwards in setTabs.
        tl_home.setupWithViewPager(vp_home);
    }

    private void setListeners() {
        tl_home.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                KeyboardOp.hide(getContext());

                for (int i = 0; i < tl_home.getTabCount(); i++) {
                    TabLayout.Tab tab1 = tl_home.getTabAt(i);
                    if (tab1 != null) {
                        // Relies on every tab already carrying the custom view from setTabs; the
                        // title is looked up inside it.
                        CustomTextView tv_tab_title = (CustomTextView) tab1.getCustomView().findViewById(R.id.tv_tab_title);
                        if (i == tab.getPosition()) {
                            tv_tab_title.setCustomFont(getContext(), "Poppins-SemiBold_0.ttf");
                        } else {
                            tv_tab_title.setCustomFont(getContext(), "Poppins-Medium_0.ttf");
                        }
                    }
                }

                if (tab.getPosition() == 0) {
                    //Map
                } else if (tab.getPosition() == 1) {
                    //Calendar
                } else if (tab.getPosition() == 2) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void addCustomIcons() {
        // Puts a back icon on the left of the toolbar, passing 15 dp converted to pixels. A click
        // hides the keyboard and forwards a back press to the activity if the fragment is still
        // attached.
        ToolbarOp.addIcon(toolbar, context, R.drawable.back_btn_black, Gravity.LEFT, (int) PixelsOp.pxFromDp(context, 15), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardOp.hide(getContext());
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void setToolbar() {
        // Clearing the toolbar first keeps titles and icons from stacking when the view is
        // rebuilt; zero insets let the custom views reach the edges.
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.WHITE);
        ToolbarOp.addTitle(toolbar, context, getString(R.string.going_to_caps), ToolbarOp.Theme.Dark, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_header_theme));
        addCustomIcons();
    }
}
