/*
 * Lists the signed-in user's planned tours, fetched from the GetUserTourPlan web service, and
 * opens FragmentHomeGoingTo for a tapped row. onViewCreated binds views, sets up both
 * pull-to-refresh layouts and the toolbar, then posts the first load. callGetUserLocations sends
 * the request with the stored token and user id. Its callback stops every spinner, parses the
 * UserLocation array, and either builds the list or shows the empty state. srl_tours and
 * tv_swipe_refresh are two pull-to-refresh layouts: the empty state is shown by making
 * tv_swipe_refresh visible, and a pull on either one starts the same reload.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.surfer.R;
import app.com.surfer.activities.Dashboard;
import app.com.surfer.adapters.dashboard.profile.PlannedToursAdapter;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.fragments.dashboard.goingto.FragmentHomeGoingTo;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.KeyboardOp;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.WebServiceUtils;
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

import org.json.JSONObject;

public class FragmentPlannedTours extends DashboardBaseFragment {

    private Context context;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.srl_tours)
    SwipeRefreshLayout srl_tours;
    @BindView(R.id.rv_tours)
    RecyclerView rv_tours;
    @BindView(R.id.tv_noresult)
    TextView tv_noresult;
    /**
     * The visibility of this layout marks the empty state: showNoResult toggles it, and
     * startRefreshingLoader reads it to pick which spinner to run.
     */
    @BindView(R.id.tv_swipe_refresh)
    SwipeRefreshLayout tv_swipe_refresh;

    private UserBO userBO;
    /**
     * Replaced on each successful parse. Row clicks index into this field, and the same load that
     * sets it also builds the adapter over it.
     */
    private ArrayList<UserLocationBO> userLocationBOS;
    private PlannedToursAdapter plannedToursAdapter;

    public static FragmentPlannedTours newInstance() {
        Bundle args = new Bundle();
        FragmentPlannedTours fragment = new FragmentPlannedTours();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_planned_tours, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        userBO = UserSharedPreference.readUserBO();
        initViews();
        setToolbar();
        // Posting delays the spinner and the first request until the view is attached, so
        // setRefreshing runs against a laid-out layout.
        srl_tours.post(new Runnable() {
            @Override
            public void run() {
                srl_tours.setRefreshing(true);
                callGetUserLocations();
            }
        });
    }

    private void initViews() {
        // All three colors are the same, so the spinner keeps one color as it cycles.
        srl_tours.setColorSchemeResources(R.color.app_header_theme, R.color.app_header_theme, R.color.app_header_theme);
        tv_swipe_refresh.setColorSchemeResources(R.color.app_header_theme, R.color.app_header_theme, R.color.app_header_theme);
        srl_tours.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callGetUserLocations();
            }
        });
        tv_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callGetUserLocations();
            }
        });

    }

    /**
     * Called after every non-empty load, so each refresh sets a new layout manager and a new
     * adapter over the freshly parsed list rather than updating the existing one.
     */
    private void setPlannedToursRecycler() {
        rv_tours.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        plannedToursAdapter = new PlannedToursAdapter(userLocationBOS, context, rv_tours);
        rv_tours.setAdapter(plannedToursAdapter);

        plannedToursAdapter.setClickListener(new PlannedToursAdapter.ClickListeners() {
            @Override
            public void onRowClick(int position) {
                UserLocationBO userLocationBO = userLocationBOS.get(position);
                // getActivity is null once the fragment is detached, and the tap is then ignored.
                // Otherwise the host is cast to Dashboard to push FragmentHomeGoingTo with SEARCH
                // selection and the chosen location.
                if (getActivity() != null) {
                    ((Dashboard) getActivity()).gotoNextFragment(FragmentHomeGoingTo.newInstance(EnumUtils.HomeSelection.SEARCH, userLocationBO));
                }
            }
        });
    }

    private void addCustomIcons() {
        ToolbarOp.addIcon(toolbar, context, R.drawable.back_btn_black, Gravity.LEFT, (int) PixelsOp.pxFromDp(context, 15), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back, so it does not stay open over the
                // previous screen.
                KeyboardOp.hide(getContext());
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
    }

    private void setToolbar() {
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.WHITE);
        ToolbarOp.addTitle(toolbar, context, getString(R.string.my_trips), ToolbarOp.Theme.Dark, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_header_theme));
        addCustomIcons();
    }

    public void callGetUserLocations() {
        startRefreshingLoader();
        HashMap<String, Object> serviceParams = new HashMap<>();
        HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
        // The header value is the literal prefix "bearer " followed by the token read from shared
        // preferences.
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());
        serviceParams.put("UserId", UserSharedPreference.readUserBO().getId());

        // The request is a GET to the path mapped from GetUserTourPlan, with the params and
        // headers built above. Its outcome returns through onTaskComplete.
        new WebServicesVolleyTask(context, false, "", EnumUtils.ServiceName.GetUserTourPlan, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.GetUserTourPlan), EnumUtils.RequestMethod.GET, serviceParams, tokenServiceHeaderParams, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                // Both spinners are stopped before any check, so no branch below can leave one
                // running.
                stopSwipeLoader();
                // A null taskItem stops the spinners and changes nothing else, so the screen keeps
                // whatever it showed before.
                if (taskItem != null) {
                    if (taskItem.isError()) {
                        // On a service error, the message taken from the response is shown in an
                        // alert and the empty state becomes visible.
                        AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                        showNoResult(true);
                    } else {
                        try {
                            // A success with a null response body leaves the list and the empty
                            // state unchanged.
                            if (taskItem.getResponse() != null) {
                                JSONObject jsonObject = new JSONObject(taskItem.getResponse());
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass carries the generic
                                // List<UserLocationBO> type to Gson. Gson builds an ArrayList for
                                // a List target, which the field's ArrayList type relies on.
                                Type listType = new TypeToken<List<UserLocationBO>>() {
                                }.getType();
                                // getJSONArray throws if the response has no UserLocation array,
                                // which lands in the catch below. For example, a response with
                                // "UserLocation":[] parses to an empty list and takes the else
                                // branch, which also shows the empty state.
                                userLocationBOS = gson.fromJson(jsonObject.getJSONArray("UserLocation").toString(), listType);
                                if (userLocationBOS != null && userLocationBOS.size() > 0) {
                                    showNoResult(false);
                                    setPlannedToursRecycler();
                                } else showNoResult(true);
                            }
                        } catch (Exception ex) {
                            // Any parse failure falls back to the empty state; the exception is
                            // only printed.
                            showNoResult(true);
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void showNoResult(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden layout takes no room in its parent.
        if (isShow)
            tv_swipe_refresh.setVisibility(View.VISIBLE);
        else
            tv_swipe_refresh.setVisibility(View.GONE);
    }

    /**
     * Runs the spinner on whichever layout is showing: tv_swipe_refresh when the empty state is
     * visible, srl_tours otherwise. Each call is posted, so it runs after any pending layout pass.
     */
    private void startRefreshingLoader() {
        if (tv_swipe_refresh.getVisibility() == View.VISIBLE) {
            tv_swipe_refresh.post(new Runnable() {
                @Override
                public void run() {
                    tv_swipe_refresh.setRefreshing(true);
                }
            });
        } else {
            srl_tours.post(new Runnable() {
                @Override
                public void run() {
                    srl_tours.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Stops both spinners without checking visibility, since the empty state may have been toggled
     * between start and stop.
     */
    private void stopSwipeLoader() {
        srl_tours.setRefreshing(false);
        tv_swipe_refresh.setRefreshing(false);
    }
}
