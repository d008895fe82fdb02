/*
 * Shows the home screen's filter page, a list of parent filters whose state lives in AppData, and
 * links that state to the parent FragmentHome. On view creation it builds the list from the cached
 * filters, or fetches them and builds it in a callback. Submit asks the parent to rerun its
 * search. Reset clears every filter and the parent's shared UserLocationBO dates, then refreshes
 * the calendar page and reruns the search. filterChange shows the reset label whenever any filter
 * or both dates are set.
 */
package app.com.surfer.fragments.dashboard.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.com.surfer.R;
import app.com.surfer.adapters.dashboard.profile.FiltersAdapter;
import app.com.surfer.data.AppData;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.interfaces.OnGetFilters;
import app.com.surfer.items.ParentFilterBO;
import app.com.surfer.items.UserBO;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomTextView;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class FragmentFilter extends DashboardBaseFragment implements View.OnClickListener {

    @BindView(R.id.btn_filter_submit)
    CustomButton btn_filter_submit;
    @BindView(R.id.tv_reset_filter)
    CustomTextView tv_reset_filter;
    @BindView(R.id.rv_filters)
    RecyclerView rv_filters;
    /**
     * Stays null until a filter list is available, so every use below checks for null.
     */
    @Nullable
    private FiltersAdapter filtersAdapter;
    private UserBO userBO;
    private Context context;
    /**
     * Filled from AppData in callGetFilters; resetFilters and filterChange read AppData again
     * instead of this field.
     */
    @Nullable
    private List<ParentFilterBO> parentFilter;

    //region Fragment Initialization
    public FragmentFilter() {
    }

    public static FragmentFilter newInstance() {
        Bundle args = new Bundle();
        FragmentFilter fragment = new FragmentFilter();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because callGetFilters passes this context to the asynchronous fetch.
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any bound view is used, including tv_reset_filter inside filterChange,
        // which callGetFilters can reach.
        ButterKnife.bind(this, view);
        userBO = UserSharedPreference.readUserBO();
        // Set before callGetFilters so the list can lay out as soon as an adapter is attached.
        rv_filters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        callGetFilters();
        setListeners();
    }
    //endregion

    //region Set Listeners
    private void setListeners() {
        btn_filter_submit.setOnClickListener(this);
        tv_reset_filter.setOnClickListener(this);
    }
    //endregion

    //region Listeners Implementation
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            // Only acts when the host is FragmentHome: the parent switches to the search page and
            // searches, then the rows are redrawn.
            case R.id.btn_filter_submit:
                /**
                 * Submit button click listener
                 * */

                if (getParentFragment() != null && getParentFragment() instanceof FragmentHome) {
                    FragmentHome fragmentHome = (FragmentHome) getParentFragment();
                    fragmentHome.callSearch();
                    if (filtersAdapter != null)
                        filtersAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_reset_filter:
                /**
                 * Reset filters click listener
                 * */

                resetFilters();
                break;
        }
    }
    //endregion

    //region Reset Filters
    private void resetFilters() {
        /**
         * Reset Filters
         * */

        List<ParentFilterBO> parentFilter = AppData.getInstance().getParentFilter();
        // A rating of -1.0f marks a checkbox group, and each child is unchecked; any other parent
        // is a rating filter set back to 0.0f. For example, parents [rating 4.0, rating -1 with
        // two checked children] end as [0.0, both unchecked].
        if (parentFilter != null && parentFilter.size() > 0) {
            for (int t = 0; t < parentFilter.size(); t++) {
                if (parentFilter.get(t).getRatingValue() == -1.0f) {
                    if (parentFilter.get(t).getChildFilter() != null && parentFilter.get(t).getChildFilter().size() > 0) {
                        for (int i = 0; i < parentFilter.get(t).getChildFilter().size(); i++) {
                            parentFilter.get(t).getChildFilter().get(i).setChecked(false);
                        }
                    }
                } else {
                    parentFilter.get(t).setRatingValue(0.0f);
                }
            }
        }
        if (filtersAdapter != null)
            filtersAdapter.notifyDataSetChanged();
        // Everything was just cleared, so the label is hidden directly instead of by running
        // filterChange.
        tv_reset_filter.setVisibility(View.GONE);
        if (getParentFragment() != null && getParentFragment() instanceof FragmentHome) {
            FragmentHome fragmentHome = (FragmentHome) getParentFragment();
            UserLocationBO userLocationBO = fragmentHome.getUserLocationBO();
            // Clears the dates on the parent's shared UserLocationBO before the calendar page
            // resets and the search reruns, so both see no dates.
            userLocationBO.setStartDate(null);
            userLocationBO.setEndDate(null);
            fragmentHome.callCalendarRefresh();
            fragmentHome.callSearch();
        }
    }
    //endregion

    //region Get Filters
    private void callGetFilters() {
        // Cached path: build the adapter at once, then set the reset label from the current
        // selection.
        parentFilter = AppData.getInstance().getParentFilter();
        if (parentFilter != null && parentFilter.size() > 0) {
            filtersAdapter = new FiltersAdapter(getContext(), parentFilter, rv_filters);
            rv_filters.setAdapter(filtersAdapter);
            filterChange();
        } else {
            // Nothing cached, so AppData fetches the filters and the callback builds the adapter.
            // This path checks only for null, so an empty result still gets an adapter, and it
            // does not run filterChange.
            AppData.getInstance().callGetFilters(context, new OnGetFilters() {
                @Override
                public void onGetFilters() {
                    parentFilter = AppData.getInstance().getParentFilter();
                    if (parentFilter != null) {
                        filtersAdapter = new FiltersAdapter(getContext(), parentFilter, rv_filters);
                        rv_filters.setAdapter(filtersAdapter);
                    }
                }
            });
        }
    }
    //endregion

    //region Method to check any change if any filter exist or not
    public void filterChange() {
        // Also reached from FragmentHome.callFilterChange. It scans the parents until it finds a
        // selected one, then combines that result with the date range.
        List<ParentFilterBO> parentFilter = AppData.getInstance().getParentFilter();
        boolean isAnyFilterSelected = false;
        if (parentFilter != null && parentFilter.size() > 0) {
            for (int t = 0; t < parentFilter.size(); t++) {
                // Stops the outer loop early; the break inside the child loop only leaves that
                // inner loop.
                if (isAnyFilterSelected)
                    break;

                // A parent that carries a rating counts only when it is set.
                if (parentFilter.get(t).getRatingValue() == -1.0f) {
                    if (parentFilter.get(t).getChildFilter() != null && parentFilter.get(t).getChildFilter().size() > 0) {
                        for (int j = 0; j < parentFilter.get(t).getChildFilter().size(); j++) {
                            if (parentFilter.get(t).getChildFilter().get(j).isChecked()) {
                                isAnyFilterSelected = true;
                                break;
                            }
                        }
                    }
                } else {
                    // A rating parent counts as selected when its value is anything but 0.0f, the
                    // value that resetFilters writes.
                    if (parentFilter.get(t).getRatingValue() != 0.0f) {
                        isAnyFilterSelected = true;
                        break;
                    }
                }
            }
        }

        // The label is only touched when hosted in FragmentHome. For example, parents [rating 0.0,
        // group with no child checked] and no dates keep it GONE, while a rating of 3.5 makes it
        // VISIBLE.
        if (getParentFragment() != null && getParentFragment() instanceof FragmentHome) {
            FragmentHome fragmentHome = (FragmentHome) getParentFragment();
            UserLocationBO userLocationBO = fragmentHome.getUserLocationBO();
            // Both dates must be non-empty, so a start date with no end date does not count as a
            // selection.
            boolean isDatesSelected = userLocationBO != null && !TextUtils.isEmpty(userLocationBO.getStartDate()) && !TextUtils.isEmpty(userLocationBO.getEndDate());
            if (isAnyFilterSelected || isDatesSelected) {
                tv_reset_filter.setVisibility(View.VISIBLE);
            } else {
                tv_reset_filter.setVisibility(View.GONE);
            }
        }
    }
    //endregion
}
