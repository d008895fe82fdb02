/*
 * Hosts a two-page personal dashboard, a map page and a calendar page, under a toolbar with a back
 * icon and a tab bar whose selected title uses a bolder font. Once the view is built it fetches
 * the user's saved locations and passes the list to whichever child pages the pager has
 * registered. Callers fill a pending location through the getter and setter, and callAddLocation
 * then checks it and posts it. On success it puts the location at the head of the shared list,
 * refreshes both pages, stores the returned user and announces the profile change on the event
 * bus.
 */
package app.com.surfer.fragments.dashboard.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.com.surfer.R;
import app.com.surfer.adapters.pager.home.HomeTabbarViewPagerAdapter;
import app.com.surfer.eventbus.Events;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.DateTimeOp;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.KeyboardOp;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomTextView;
import app.com.surfer.utilities.customviews.SmoothViewPager;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;
import app.com.surfer.utilities.toolbar.ToolbarOp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FragmentHomePersonal extends DashboardBaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tl_home)
    TabLayout tl_home;

    @BindView(R.id.vp_home)
    SmoothViewPager vp_home;

    /**
     * Taken from the inflater in onCreateView; the toolbar setup, both requests and their alert
     * dialogs all use it.
     */
    private Context context;

    /**
     * Which tab opens first. It stays null when no arguments were given; then the first tab gets
     * the bold title and no tab is selected explicitly.
     */
    private EnumUtils.HomeSelection homeSelection;
    /**
     * Created in setUpAdapter; both request callbacks reach the child pages through it by
     * position.
     */
    private HomeTabbarViewPagerAdapter homeTabbarViewPagerAdapter;
    /**
     * Filled by callGetUserLocations, and empty until then. callAddLocation inserts each newly
     * added location at the front.
     */
    private List<UserLocationBO> userLocationBOS = new ArrayList<>();

    /**
     * Pending location for the next add. callAddLocation needs its lat, lng and address to be
     * non-null and both dates to be non-empty before it sends anything.
     */
    private UserLocationBO userLocationBO = new UserLocationBO();


    /**
     * Stores the selection under the "homeSelection" key, which onViewCreated reads back.
     */
    public static FragmentHomePersonal newInstance(EnumUtils.HomeSelection homeSelection) {
        Bundle args = new Bundle();
        args.putSerializable("homeSelection", homeSelection);
        FragmentHomePersonal fragment = new FragmentHomePersonal();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_home_personal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any method below, since each of them reads the bound toolbar, tab bar or
        // pager.
        ButterKnife.bind(FragmentHomePersonal.this, view);

        if (getArguments() != null) {
            homeSelection = (EnumUtils.HomeSelection) getArguments().getSerializable("homeSelection");
        }

        // setUpAdapter must come before setTabs, because setupWithViewPager builds the tabs from
        // the adapter; setTabs can only put custom views on tabs that already exist.
        setToolbar();
        setUpAdapter();
        setTabs();
        setListeners();


        // The location request is queued on the pager's message queue and starts 100 ms later,
        // after the adapter and tabs above are in place.
        vp_home.postDelayed(new Runnable() {
            @Override
            public void run() {
                callGetUserLocations();
            }
        }, 100);
    }

    /**
     * Inflates one tab label with no parent. The label gets the semi-bold font when currentIndex
     * equals selectedIndex and the medium font otherwise.
     */
    private View getTabCustomView(String tabTitle, final int currentIndex, int selectedIndex) {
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
        String[] tabTitles = new String[]{getString(R.string.map), getString(R.string.calendar)};
        for (int i = 0; i < tl_home.getTabCount(); i++) {
            TabLayout.Tab tab = tl_home.getTabAt(i);
            if (tab != null) {
                // The selected index is 1 for CALENDAR and 0 for anything else, including null. So
                // for SEARCH, tab 0 gets the semi-bold title and tab 1 the medium one.
                tab.setCustomView(getTabCustomView(tabTitles[i], i, homeSelection == EnumUtils.HomeSelection.CALENDAR ? 1 : 0));
            }
        }

        // Styling alone does not move the pager. Here CALENDAR selects tab 1 and SEARCH selects
        // tab 0; any other value leaves the current tab as it is.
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
        // The adapter is given a count of 2 and the personal home type, matching the map and
        // calendar pages.
        homeTabbarViewPagerAdapter = new HomeTabbarViewPagerAdapter(getResources(), getChildFragmentManager(), 2, EnumUtils.HOME_TYPE.PERONSAL, null);
        vp_home.setAdapter(homeTabbarViewPagerAdapter);
        // With a limit of 2 and only two pages, neither page is destroyed while the other is
        // shown. This lets the request callbacks find both registered fragments.
        vp_home.setOffscreenPageLimit(2);
        tl_home.setupWithViewPager(vp_home);
    }


    private void setListeners() {
        // On each selection, every tab title is restyled so that only the newly selected position
        // has the semi-bold font; the keyboard is hidden first.
        tl_home.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                KeyboardOp.hide(getContext());
                for (int i = 0; i < tl_home.getTabCount(); i++) {
                    TabLayout.Tab tab1 = tl_home.getTabAt(i);
                    if (tab1 != null && tab1.getCustomView() != null) {
                        CustomTextView tv_tab_title = (CustomTextView) tab1.getCustomView().findViewById(R.id.tv_tab_title);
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


    private void addCustomIcons() {
        // Adds a back icon on the left, offset 15 dp converted to pixels. A tap hides the keyboard
        // and forwards to the activity's back handling, but only while the fragment is still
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
        // Clears any views added to the toolbar earlier, so repeated calls do not stack titles or
        // icons; the content insets are then zeroed so the added views sit at the edges.
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.WHITE);
        ToolbarOp.addTitle(toolbar, context, getString(R.string.personal), ToolbarOp.Theme.Dark, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_header_theme));
        addCustomIcons();
    }

    /**
     * Sends a GET for the stored user's id with a bearer token header. An error result shows the
     * server message in an alert, and a null result is ignored.
     */
    public void callGetUserLocations() {
        HashMap<String, Object> serviceParams = new HashMap<>();
        HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());
        serviceParams.put("UserId", UserSharedPreference.readUserBO().getId());

        new WebServicesVolleyTask(context, true, "", EnumUtils.ServiceName.GetUserTourPlan, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName
                .GetUserTourPlan), EnumUtils
                .RequestMethod.GET, serviceParams, tokenServiceHeaderParams, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                if (taskItem != null) {
                    if (taskItem.isError()) {
                        AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                    } else {
                        try {
                            if (taskItem.getResponse() != null) {
                                JSONObject jsonObject = new JSONObject(taskItem.getResponse());
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<UserLocationBO>>() {
                                }.getType();
                                // Replaces the list with a new one parsed from the "UserLocation"
                                // array. If that key is missing, the JSON exception is caught
                                // below and the old list stays.
                                userLocationBOS = gson.fromJson(jsonObject.getJSONArray("UserLocation").toString(), listType);
                                // A page is updated only if the adapter has already registered a
                                // fragment of the expected type at that position; pages created
                                // later never receive this list from here.
                                if (homeTabbarViewPagerAdapter.getRegisteredFragment(0) != null && homeTabbarViewPagerAdapter.getRegisteredFragment(0) instanceof FragmentSearchPersonal) {
                                    ((FragmentSearchPersonal) homeTabbarViewPagerAdapter.getRegisteredFragment(0)).markUserLocations(userLocationBOS);
                                }
                                if (homeTabbarViewPagerAdapter.getRegisteredFragment(1) != null && homeTabbarViewPagerAdapter.getRegisteredFragment(1) instanceof FragmentCalendarPersonal) {
                                    ((FragmentCalendarPersonal) homeTabbarViewPagerAdapter.getRegisteredFragment(1)).markUserDates(userLocationBOS);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    /**
     * Needs lat, lng and address first, then both dates. Without a location, only an alert is
     * shown. With a location but without dates, the pager moves to the calendar page and an alert
     * asks for dates.
     */
    public void callAddLocation() {

        if (userLocationBO.getLat() != null && userLocationBO.getLng() != null && userLocationBO.getAddress() != null) {

            if (!TextUtils.isEmpty(userLocationBO.getStartDate()) && !TextUtils.isEmpty(userLocationBO.getEndDate())) {
                HashMap<String, Object> serviceParams = new HashMap<>();
                HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
                tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());
                serviceParams.put("UserId", UserSharedPreference.readUserBO().getId());
                serviceParams.put("lat", userLocationBO.getLat());
                serviceParams.put("lng", userLocationBO.getLng());
                serviceParams.put("Address", userLocationBO.getAddress());
                serviceParams.put("StartDate", userLocationBO.getStartDate());
                serviceParams.put("EndDate", userLocationBO.getEndDate());

                // The POST carries the user id, coordinates, address and both dates as they are
                // stored in the pending object, and authorizes with the same bearer header as the
                // fetch.
                new WebServicesVolleyTask(context, true, "", EnumUtils.ServiceName.AddNewLocation, EnumUtils.ServiceName.getServicePath(EnumUtils
                        .ServiceName.AddNewLocation), EnumUtils
                        .RequestMethod.POST, serviceParams, tokenServiceHeaderParams, new AsyncResponseCallBack() {
                    @Override
                    public void onTaskComplete(TaskItem taskItem) {
                        if (taskItem != null) {
                            if (taskItem.isError()) {
                                AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                            } else {
                                try {
                                    if (taskItem.getResponse() != null) {
                                        JSONObject jsonObject = new JSONObject(taskItem.getResponse());
                                        Gson gson = new Gson();
                                        // The response body is read as the updated user. It is
                                        // saved only after both pages have been refreshed with the
                                        // grown list.
                                        UserBO userBO = gson.fromJson(jsonObject.toString(), UserBO.class);
                                        // The newest entry goes first, with its dates written as
                                        // the server writes them, which the info window reads. The
                                        // pending object is then replaced so the next add starts
                                        // empty, while the list keeps the old instance.
                                        userLocationBO.setStartDate(DateTimeOp.oneFormatToAnother(userLocationBO.getStartDate(), "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss"));
                                        userLocationBO.setEndDate(DateTimeOp.oneFormatToAnother(userLocationBO.getEndDate(), "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss"));
                                        userLocationBOS.add(0, userLocationBO);
                                        userLocationBO = new UserLocationBO();
                                        if (homeTabbarViewPagerAdapter.getRegisteredFragment(0) != null && homeTabbarViewPagerAdapter.getRegisteredFragment(0)
                                                instanceof FragmentSearchPersonal) {
                                            ((FragmentSearchPersonal) homeTabbarViewPagerAdapter.getRegisteredFragment(0)).markUserLocations(userLocationBOS);
                                        }
                                        if (homeTabbarViewPagerAdapter.getRegisteredFragment(1) != null && homeTabbarViewPagerAdapter.getRegisteredFragment(1)
                                                instanceof FragmentCalendarPersonal) {
                                            ((FragmentCalendarPersonal) homeTabbarViewPagerAdapter.getRegisteredFragment(1)).markUserDates(userLocationBOS);
                                        }
                                        UserSharedPreference.saveUserBO(userBO);
                                        // Subscribers to FragmentUpdateProfile receive
                                        // "ProfileUpdated" so that they can reload the saved user.
                                        EventBus.getDefault().post(new Events.FragmentUpdateProfile("ProfileUpdated"));
                                    }
                                } catch (Exception e) {
                                    // A parse failure anywhere above is only printed. The list,
                                    // the pending object and the saved user keep whatever changes
                                    // were made before the exception.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } else {
                // Moves to the page index that the enum gives for CALENDAR, so the user lands
                // where the dates are picked.
                moveToPage(EnumUtils.HomeSelection.CALENDAR.getNumVal());
                // The button's listener is empty, so the dialog only closes.
                AlertOP.showAlert(context, null, getString(R.string.please_select_dates_to_add_tour), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }

        } else {
            AlertOP.showAlert(context, null, getString(R.string.please_select_location_to_add_tour), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

    }

    /**
     * Scrolls smoothly to the page; because the tab bar is linked to the pager, the tab listener
     * then restyles the titles.
     */
    public void moveToPage(int index) {
        vp_home.setCurrentItem(index, true);
    }


    public UserLocationBO getUserLocationBO() {
        return userLocationBO;
    }

    /**
     * Replaces the pending object that callAddLocation checks and sends; after a successful add it
     * is swapped for a fresh empty one.
     */
    public void setUserLocationBO(UserLocationBO userLocationBO) {
        this.userLocationBO = userLocationBO;
    }
}
