/*
 * Calendar page of the dashboard home that lets the user pick a start and end date, highlights
 * that range, and hands it to the parent FragmentHome to run a search. The calendar layout is not
 * inflated with the view. The first time setUserVisibleHint reports the page visible, the refresh
 * spinner is shown and loadView waits one second, then inflates calendar_view into the container
 * and sets up the calendar, dialogs and listeners. The add-dates button opens the start picker.
 * Picking a start opens the end picker limited to that day onward, and picking an end highlights
 * the range and writes both dates to the parent's UserLocationBO.
 */
package app.com.surfer.fragments.dashboard.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.com.surfer.R;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.items.UserBO;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.utilities.DateTimeOp;
import app.com.surfer.utilities.customviews.CustomTextView;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.Calendar;
import java.util.Date;

public class FragmentCalendar extends DashboardBaseFragment implements View.OnClickListener {

    private Context context;
    private MaterialCalendarView cv_home;
    private DatePickerDialog startDatePickerDialog;
    /**
     * Set by the start picker before the end picker opens, so the end listener can read both
     * dates.
     */
    private Calendar startDate;
    private Calendar endDate;
    private DatePickerDialog endDatePickerDialog;
    private UserBO userBO;
    private ScrollView sv_calendar;
    /**
     * Guards setUserVisibleHint so the delayed inflation runs only once per view.
     */
    private boolean calendarLoaded = false;

    @BindView(R.id.tv_month)
    CustomTextView tv_month;
    @BindView(R.id.ll_calendar_container)
    LinearLayout ll_calendar_container;
    @BindView(R.id.imv_add_dates)
    ImageView imv_add_dates;
    @BindView(R.id.srl_calendar)
    SwipeRefreshLayout srl_calendar;

    public static FragmentCalendar newInstance() {
        Bundle args = new Bundle();
        FragmentCalendar fragment = new FragmentCalendar();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();

        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        srl_calendar.setColorSchemeResources(R.color.app_header_theme, R.color.app_header_theme, R.color.app_header_theme);

        // Reset with each new view so the calendar is inflated again the next time the page
        // becomes visible.
        calendarLoaded = false;
    }

    private void loadView() {
        // Created on the main thread, where the posted runnable in setUserVisibleHint calls this,
        // so the delayed work also runs there.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page may have been left within that second.
                if (getActivity() == null)
                    return;
                sv_calendar = (ScrollView) getLayoutInflater().inflate(R.layout.calendar_view, null);
                ll_calendar_container.addView(sv_calendar);
                // Stops the spinner and disables pull-to-refresh, since the layout is used only to
                // show progress during the one-second wait.
                srl_calendar.setRefreshing(false);
                srl_calendar.setEnabled(false);
                // cv_home exists only inside the just-inflated calendar_view, so initCalendar and
                // setListeners must come after this lookup.
                cv_home = (MaterialCalendarView) ll_calendar_container.findViewById(R.id.cv_home);

                userBO = UserSharedPreference.readUserBO();

                initCalendar();
                initDatePickerDialogs();
                setListeners();
                // The add button becomes visible only after the calendar and dialogs are set up.
                imv_add_dates.setVisibility(View.VISIBLE);
                // Drops anything still queued on this handler; the runnable itself has already
                // run.
                handler.removeCallbacksAndMessages(null);
            }
        }, 1000);
    }

    private void setListeners() {
        imv_add_dates.setOnClickListener(this);
        cv_home.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                setMonthYearText(date);
            }
        });
    }

    private void setMonthYearText(CalendarDay date) {
        // Formats the month as its full name, then appends a space and the year.
        String monthName = String.valueOf(DateFormat.format("MMMM", date.getDate()));
        String monthWithYear = monthName + " " + date.getYear();
        tv_month.setText(monthWithYear);
    }

    private void initDatePickerDialogs() {
        // The start picker's minimum is set one second before now, so today itself is not
        // rejected.
        Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTime(new Date());

        // Dialogs need an activity; when detached, the dialog fields keep whatever they held
        // before.
        if (getActivity() != null) {
            startDatePickerDialog = new DatePickerDialog(getActivity(), R.style.AlertDialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    startDate = Calendar.getInstance();
                    // Keeps the current time of day; month is zero-based, as DatePicker supplies
                    // it and Calendar expects.
                    startDate.set(year, month, dayOfMonth);
                    // Opens the end picker on the chosen start, with a minimum one second before
                    // it, so the end can equal the start but never precede it.
                    endDatePickerDialog.getDatePicker().init(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), null);
                    endDatePickerDialog.getDatePicker().setMinDate(startDate.getTimeInMillis() - 1000);
                    endDatePickerDialog.show();

                }
            }, currentDateCalendar.get(Calendar.YEAR), currentDateCalendar.get(Calendar.MONTH), currentDateCalendar.get(Calendar.DAY_OF_MONTH));

            startDatePickerDialog.getDatePicker().setMinDate(currentDateCalendar.getTimeInMillis() - 1000);
            startDatePickerDialog.setTitle(getString(R.string.select_start_date));

            endDatePickerDialog = new DatePickerDialog(getActivity(), R.style.AlertDialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    endDate = Calendar.getInstance();
                    endDate.set(year, month, dayOfMonth);
                    selectDatesOnCalendarView(startDate, endDate);
                    // Outside a FragmentHome parent the range is only highlighted, not applied to
                    // any search.
                    if(getParentFragment() != null && getParentFragment() instanceof  FragmentHome){
                        FragmentHome fragmentHome = (FragmentHome) getParentFragment();
                        UserLocationBO userLocationBO = fragmentHome.getUserLocationBO();
                        // Writes both dates as year-month-day strings into the parent's own
                        // UserLocationBO object, then triggers both the search and the
                        // filter-change call.
                        userLocationBO.setStartDate(DateTimeOp.convertDateToString(startDate.getTime(), "yyyy-MM-dd"));
                        userLocationBO.setEndDate(DateTimeOp.convertDateToString(endDate.getTime(), "yyyy-MM-dd"));
                        fragmentHome.callSearch();
                        fragmentHome.callFilterChange();
                    }
                }
            }, currentDateCalendar.get(Calendar.YEAR), currentDateCalendar.get(Calendar.MONTH), currentDateCalendar.get(Calendar.DAY_OF_MONTH));
            endDatePickerDialog.setTitle(getString(R.string.select_end_date));
        }
    }

    private void selectDatesOnCalendarView(Calendar startCalendarDate, Calendar endCalendarDate) {
        CalendarDay calendarDayFirst = CalendarDay.from(startCalendarDate);
        CalendarDay calendarDaySecond = CalendarDay.from(endCalendarDate);
        cv_home.selectRange(calendarDayFirst, calendarDaySecond);
    }

    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The minimum is the first day of the current month, so this month stays viewable but
        // earlier months cannot be reached.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        CalendarDay calendarMinimum = CalendarDay.from(calendar);
        cv_home.state().edit().setMinimumDate(calendarMinimum).commit();
        cv_home.setTileHeightDp(78);
        // With selection mode NONE, tapping a day selects nothing, and a range appears only
        // through the date dialogs.
        cv_home.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        setMonthYearText(cv_home.getCurrentDate());
    }

    private void openDatePickers() {
        // Rebuilds both dialogs on every click so the start minimum tracks the current day and the
        // end picker is fresh.
        initDatePickerDialogs();
        startDatePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_add_dates:
                openDatePickers();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only on the first visible call for this view; later calls leave the loaded calendar
        // alone.
        if (isVisibleToUser && !calendarLoaded) { //the fragment opened
            calendarLoaded = true;
            // Posting defers the spinner and load until the layout's queued work has run.
            srl_calendar.post(new Runnable() {
                @Override
                public void run() {
                    srl_calendar.setRefreshing(true);
                    loadView();
                }
            });
        }
    }

    public void resetFilters() {
        // Before the calendar is loaded cv_home is null, so there is no selection to clear and
        // nothing happens.
        if(cv_home != null)
        cv_home.clearSelection();
    }
}
