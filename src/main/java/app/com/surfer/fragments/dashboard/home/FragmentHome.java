/*
 * Hosts the three-page home screen (search, calendar and filter) under a dark toolbar with a back
 * icon, and acts as the meeting point between those pages. The pages reach each other through the
 * public call methods, which look up the page's fragment through the pager adapter by position and
 * call into it. The UserLocationBO held here is shared state that child pages read and change, for
 * example when the filter page clears its dates. Setup order in onViewCreated matters because the
 * tabs exist only after the pager is wired.
 */
package app.com.surfer.fragments.dashboard.home;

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

public class FragmentHome extends DashboardBaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tl_home)
    TabLayout tl_home;
    @BindView(R.id.vp_home)
    SmoothViewPager vp_home;

    @Nullable
    private HomeTabbarViewPagerAdapter homeTabbarViewPagerAdapter;

    private Context context;
    @Nullable
    private EnumUtils.HomeSelection homeSelection;
    /**
     * Created in the constructor, so getUserLocationBO returns an object from the start unless
     * setUserLocationBO replaces it.
     */
    private UserLocationBO userLocationBO;

    //region Fragment Initialization
    public FragmentHome() {
        userLocationBO = new UserLocationBO();
    }

    public static FragmentHome newInstance(EnumUtils.HomeSelection homeSelection) {
        Bundle args = new Bundle();
        // Stored as a Serializable under "homeSelection" and read back in onViewCreated.
        args.putSerializable("homeSelection", homeSelection);
        FragmentHome fragment = new FragmentHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Without arguments homeSelection stays null, so tab 0 is styled as selected and no tab is
        // selected explicitly.
        if (getArguments() != null) {
            homeSelection = (EnumUtils.HomeSelection) getArguments().getSerializable("homeSelection");
        }
        setToolbar();
        // Must run before setTabs: setupWithViewPager creates the tabs, and setTabs then loops
        // over getTabCount to style them.
        setUpAdapter();
        setTabs();
        setListeners();
    }
    //endregion

    //region Tab Related Methods
    @NonNull
    private View getTabCustomView(String tabTitle, int currentIndex, int selectedIndex) {
        // Inflated with no parent because the view becomes the tab's custom view.
        LinearLayout layout_tab_item = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_home_tab_item, null);
        CustomTextView tv_tab_title = layout_tab_item.findViewById(R.id.tv_tab_title);
        // The selected tab gets the semi-bold font and the others the medium font; onTabSelected
        // applies the same rule later.
        if (currentIndex == selectedIndex) {
            tv_tab_title.setCustomFont(getContext(), "Poppins-SemiBold_0.ttf");
        } else {
            tv_tab_title.setCustomFont(getContext(), "Poppins-Medium_0.ttf");
        }
        tv_tab_title.setText(tabTitle);
        return layout_tab_item;
    }

    private void setTabs() {
        String[] tabTitles = new String[]{
                getString(R.string.map),
                getString(R.string.calendar),
                getString(R.string.filter)
        };

        // tabTitles has three entries, matching the three pages the adapter is built with, so each
        // index i has a title.
        for (int i = 0; i < tl_home.getTabCount(); i++) {
            TabLayout.Tab tab = tl_home.getTabAt(i);
            // The selected index is 1 for CALENDAR and 0 for any other value, including null.
            if (tab != null)
                tab.setCustomView(getTabCustomView(tabTitles[i], i, homeSelection == EnumUtils.HomeSelection.CALENDAR ? 1 : 0));
        }

        // CALENDAR selects tab 1 and SEARCH selects tab 0; other values leave the pager's default
        // page.
        if (homeSelection != null) {
            TabLayout.Tab tab = null;
            if (homeSelection == EnumUtils.HomeSelection.CALENDAR) {
                tab = tl_home.getTabAt(1);
            } else if (homeSelection == EnumUtils.HomeSelection.SEARCH) {
                tab = tl_home.getTabAt(0);
            }
            if (tab != null)
                tab.select();
        }
    }

    private void setUpAdapter() {
        // The page count of 3 must match the tab titles and the indices 0 to 2 used by the call
        // methods.
        homeTabbarViewPagerAdapter = new HomeTabbarViewPagerAdapter(getResources(), getChildFragmentManager(), 3, EnumUtils.HOME_TYPE.SEARCH, null);
        vp_home.setAdapter(homeTabbarViewPagerAdapter);
        // With three pages, a limit of 2 keeps every created page alive, so callers can reach
        // pages that are not on screen.
        vp_home.setOffscreenPageLimit(2);
        tl_home.setupWithViewPager(vp_home);
    }

    private void setListeners() {
        tl_home.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Hides the keyboard, then restyles every tab title so that only the newly
                // selected one uses the semi-bold font.
                KeyboardOp.hide(getContext());
                for (int i = 0; i < tl_home.getTabCount(); i++) {
                    TabLayout.Tab tab1 = tl_home.getTabAt(i);
                    if (tab1 != null && tab1.getCustomView() != null) {
                        CustomTextView tv_tab_title = tab1.getCustomView().findViewById(R.id.tv_tab_title);
                        if (i == tab.getPosition()) {
                            tv_tab_title.setCustomFont(getContext(), "Poppins-SemiBold_0.ttf");
                        } else {
                            tv_tab_title.setCustomFont(getContext(), "Poppins-Medium_0.ttf");
                        }
                    }
                }
                if (tab.getPosition() == 0 || tab.getPosition() == 1) {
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
    //endregion

    //region Icons and Toolbar
    private void addCustomIcons() {
        // Adds the back icon on the left with a 15 dp offset converted to pixels; a tap hides the
        // keyboard and hands the press to the activity's back handling.
        ToolbarOp.addIcon(
                toolbar,
                context,
                R.drawable.back_btn_black,
                Gravity.LEFT,
                (int) PixelsOp.pxFromDp(context, 15),
                0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View v) {
                        KeyboardOp.hide(getContext());
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }
        );
    }

    private void setToolbar() {
        // Clears earlier toolbar views so that a recreated view does not stack a second title and
        // icon.
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.WHITE);
        ToolbarOp.addTitle(toolbar, context, getString(R.string.search), ToolbarOp.Theme.Dark, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_header_theme));
        addCustomIcons();
    }
    //endregion

    public void callSearch() {
        // Runs only when the adapter, the pager and page 0 all exist and page 0 is a
        // FragmentSearch. It shows page 0 with animation, then starts a map search with an empty
        // query.
        if (homeTabbarViewPagerAdapter != null && vp_home != null && homeTabbarViewPagerAdapter.getRegisteredFragment(0) != null) {
            if (homeTabbarViewPagerAdapter.getRegisteredFragment(0) instanceof FragmentSearch) {
                vp_home.setCurrentItem(0, true);
                ((FragmentSearch) homeTabbarViewPagerAdapter.getRegisteredFragment(0)).callSearchMap("");
            }
        }
    }

    public void callCalendarRefresh() {
        // Asks the calendar page on index 1 to reset its own filters; FragmentFilter calls this
        // after clearing the shared dates.
        if (homeTabbarViewPagerAdapter != null && vp_home != null && homeTabbarViewPagerAdapter.getRegisteredFragment(1) != null) {
            if (homeTabbarViewPagerAdapter.getRegisteredFragment(1) instanceof FragmentCalendar) {
                ((FragmentCalendar) homeTabbarViewPagerAdapter.getRegisteredFragment(1)).resetFilters();
            }
        }
    }

    public void callFilterChange() {
        // Asks the filter page on index 2 to recompute whether its reset label should be shown.
        if (homeTabbarViewPagerAdapter != null && vp_home != null && homeTabbarViewPagerAdapter.getRegisteredFragment(2) != null) {
            if (homeTabbarViewPagerAdapter.getRegisteredFragment(2) instanceof FragmentFilter) {
                ((FragmentFilter) homeTabbarViewPagerAdapter.getRegisteredFragment(2)).filterChange();
            }
        }
    }

    //region Getters and Setters
    public UserLocationBO getUserLocationBO() {
        return userLocationBO;
    }

    public void setUserLocationBO(UserLocationBO userLocationBO) {
        this.userLocationBO = userLocationBO;
    }
    //endregion
}
