/*
 * Shows a month calendar that marks the user's planned trip date ranges and lets the user pick a
 * new start and end date for another trip. The calendar is built lazily: the first visible hint
 * starts the refresh spinner and runs loadView, which after one second inflates the calendar
 * layout, sets up the calendar, dialogs and listeners, and marks the ranges held in
 * userLocationBOS. markUserDates supplies those ranges from outside and re-marks them at once if
 * the calendar already exists. Adding dates goes from the add icon to the start picker, the end
 * picker, a yes/no alert and an overlap check, then into the parent FragmentHomePersonal.
 */
package app.com.surfer.fragments.dashboard.personal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.DateTimeOp;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.customviews.CustomTextView;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentCalendarPersonal#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentCalendarPersonal extends DashboardBaseFragment implements View.OnClickListener {


    /**
     * Header text holding the month name and year of the calendar's visible page, kept current by
     * setMonthYearText.
     */
    @BindView(R.id.tv_month)
    CustomTextView tv_month;
    /**
     * Not bound by ButterKnife because it lives in the calendar_view layout that loadView inflates
     * later; it stays null until then.
     */
    private MaterialCalendarView cv_home;

    @BindView(R.id.ll_calendar_container)
    LinearLayout ll_calendar_container;

    @BindView(R.id.imv_add_dates)
    ImageView imv_add_dates;

    /**
     * Rebuilt by initDatePickerDialogs; the start dialog's callback configures and opens the end
     * dialog.
     */
    private DatePickerDialog startDatePickerDialog, endDatePickerDialog;
    /**
     * Set by the two picker callbacks and read later in the confirmation callback, so both must be
     * picked before "yes" is handled.
     */
    private Calendar startDate, endDate;

    /**
     * Planned ranges with yyyy-MM-dd start and end strings, used both for marking the calendar and
     * for the overlap check.
     */
    private List<UserLocationBO> userLocationBOS;

    private ScrollView sv_calendar;

    @BindView(R.id.srl_calendar)
    SwipeRefreshLayout srl_calendar;

    private UserBO userBO;

    /**
     * Set to true before the delayed loadView runs, so during that second markUserDates sees a
     * null cv_home and leaves the marking to loadView.
     */
    private boolean calendarLoaded = false;

    private Context context;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FragmentCalendarPersonal newInstance() {

        Bundle args = new Bundle();
        FragmentCalendarPersonal fragment = new FragmentCalendarPersonal();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the overlap alert shown from the confirmation callback.
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_calendar_personal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        srl_calendar.setColorSchemeResources(R.color.app_header_theme,
                R.color.app_header_theme,
                R.color.app_header_theme);

        // Reset so that the next visible hint builds the calendar into this new view.
        calendarLoaded = false;

    }

    private void loadView() {
        Handler handler = new Handler();
        // The runnable fires after 1000 ms and checks getActivity because the fragment may no
        // longer be attached by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() != null) {
                        // Inflated with no parent and then added, so its views become reachable
                        // through ll_calendar_container.
                        sv_calendar = (ScrollView) getLayoutInflater().inflate(R.layout.calendar_view, null);
                        ll_calendar_container.addView(sv_calendar);
                        // Ends the spinner started in setUserVisibleHint and turns off
                        // pull-to-refresh for good.
                        srl_calendar.setRefreshing(false);
                        srl_calendar.setEnabled(false);
                        cv_home = (MaterialCalendarView) ll_calendar_container.findViewById(R.id.cv_home);
                        userBO = UserSharedPreference.readUserBO();


                        initCalendar();
                        initDatePickerDialogs();
                        setListeners();
                        imv_add_dates.setVisibility(View.VISIBLE);
                        handler.removeCallbacksAndMessages(null);

                        // Marks ranges stored by markUserDates while the view was loading; the
                        // first range also moves the calendar to its month.
                        if (userLocationBOS != null && userLocationBOS.size() > 0) {
                            cv_home.clearSelection();
                            for (int i = 0; i < userLocationBOS.size(); i++) {
                                selectDatesOnCalendar(userLocationBOS.get(i), i == 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception here is only printed, so the calendar may stay unbuilt.
                    e.printStackTrace();
                }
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
        // The "MMMM" pattern gives the full month name in the device locale, followed by a space
        // and the year number.
        String monthName = String.valueOf(DateFormat.format("MMMM", date.getDate()));
        String monthWithYear = monthName + " " + date.getYear();
        tv_month.setText(monthWithYear);
    }

    /**
     * Both dialogs open on today; rebuilding them each time keeps "today" current.
     */
    private void initDatePickerDialogs() {
        Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTime(new Date());


        if (getActivity() != null) {
            startDatePickerDialog = new DatePickerDialog(getActivity(), R.style.AlertDialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    startDate = Calendar.getInstance();
                    startDate.set(year, month, dayOfMonth);

                    // Opens the end picker on the chosen start day, passing no change listener.
                    endDatePickerDialog.getDatePicker().init(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), null);
                    // The end cannot be set earlier than the start; the limit is one second before
                    // the start moment.
                    endDatePickerDialog.getDatePicker().setMinDate(startDate.getTimeInMillis() - 1000);
                    endDatePickerDialog.show();
                }
            }, currentDateCalendar.get(Calendar.YEAR), currentDateCalendar.get(Calendar.MONTH), currentDateCalendar.get(Calendar.DAY_OF_MONTH));
            // The start cannot be set before today, again with a one-second margin.
            startDatePickerDialog.getDatePicker().setMinDate(currentDateCalendar.getTimeInMillis() - 1000);
            startDatePickerDialog.setTitle(getString(R.string.select_start_date));


            endDatePickerDialog = new DatePickerDialog(getActivity(), R.style.AlertDialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    endDate = Calendar.getInstance();
                    endDate.set(year, month, dayOfMonth);


                    // Only "yes" goes on to check and save the range; "no" does nothing.
                    AlertOP.showAlert(getContext(), getString(R.string.select_date_confirm_title), getString(R.string.select_date_confirm_desc), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both values carry the current time of day from
                            // Calendar.getInstance(), so they go through setTimeToMidnight before
                            // being compared with the stored dates.
                            Date newStartDate = DateTimeOp.setTimeToMidnight(startDate.getTime());
                            Date newEndDate = DateTimeOp.setTimeToMidnight(endDate.getTime());
                            boolean alreadyExist = false;

                            // The four tests catch a new start or end inside a stored range, or a
                            // stored start or end inside the new one; the last two cover a new
                            // range that encloses a stored one, e.g. stored days 10 to 12 against
                            // new days 5 to 20, where neither new endpoint is inside.
                            if (userLocationBOS != null && userLocationBOS.size() > 0) {
                                for (int i = 0; i < userLocationBOS.size(); i++) {
                                    UserLocationBO userLocationBO = userLocationBOS.get(i);
                                    Date userAlreadyStartDate = DateTimeOp.convertStringToDate(userLocationBO.getStartDate(), "yyyy-MM-dd");
                                    Date userAlreadyEndDate = DateTimeOp.convertStringToDate(userLocationBO.getEndDate(), "yyyy-MM-dd");
                                    // The new range overlaps an already planned range
                                    if (DateTimeOp.dateEqualOrGreater(newStartDate, userAlreadyStartDate) && DateTimeOp.dateEqualOrLesser(newStartDate, userAlreadyEndDate)
                                            ||
                                            DateTimeOp.dateEqualOrGreater(newEndDate, userAlreadyStartDate) && DateTimeOp.dateEqualOrLesser(newEndDate, userAlreadyEndDate)
                                            ||
                                            DateTimeOp.dateEqualOrGreater(userAlreadyStartDate, newStartDate) && DateTimeOp.dateEqualOrLesser(userAlreadyStartDate, newEndDate)
                                            ||
                                            DateTimeOp.dateEqualOrGreater(userAlreadyEndDate, newStartDate) && DateTimeOp.dateEqualOrLesser(userAlreadyEndDate, newEndDate)
                                            ) {
                                        alreadyExist = true;
                                        break;
                                    }
                                }
                            }

                            if (alreadyExist) {
                                // The range is rejected and nothing is passed to the parent.
                                AlertOP.showAlert(context, null, getString(R.string.you_already_planned_tour_on_these_dates));
                            } else {
                                // If the parent is not a FragmentHomePersonal, nothing is done
                                // with the chosen range.
                                if (getParentFragment() != null) {
                                    if (getParentFragment() instanceof FragmentHomePersonal) {
                                        FragmentHomePersonal fragmentHomePersonal = (FragmentHomePersonal) getParentFragment();
                                        UserLocationBO userLocationBO = fragmentHomePersonal.getUserLocationBO();
                                        // The dates go into the parent's object as yyyy-MM-dd
                                        // strings before the page is changed and callAddLocation
                                        // is called.
                                        userLocationBO.setStartDate(DateTimeOp.convertDateToString(newStartDate, "yyyy-MM-dd"));
                                        userLocationBO.setEndDate(DateTimeOp.convertDateToString(newEndDate, "yyyy-MM-dd"));
                                        fragmentHomePersonal.moveToPage(EnumUtils.HomeSelection.SEARCH.getNumVal());
                                        fragmentHomePersonal.callAddLocation();
                                    }
                                }
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                }
            }, currentDateCalendar.get(Calendar.YEAR), currentDateCalendar.get(Calendar.MONTH), currentDateCalendar.get(Calendar.DAY_OF_MONTH));
            endDatePickerDialog.setTitle(getString(R.string.select_end_date));
        }
    }

    /**
     * Marks each day from start to end inclusive, e.g. days 3 to 5 mark 3, 4 and 5; the start is
     * cloned so the caller's Calendar is not moved.
     */
    private void selectDatesOnCalendarView(Calendar startCalendarDate, Calendar endCalendarDate) {

        // Each day is marked by itself: selectRange would first clear the trips marked before.
        for (Calendar day = (Calendar) startCalendarDate.clone(); !day.after(endCalendarDate); day.add(Calendar.DATE, 1)) {
            cv_home.setDateSelected(day, true);
        }
    }

    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date()); // Now use today date.
        // Earlier months cannot be shown because the minimum is the first day of the current
        // month.
        calendar.set(Calendar.DATE, 1); // We want to start on the first of the month
        CalendarDay calendarMinimum = CalendarDay.from(calendar);


        cv_home.state().edit().setMinimumDate(calendarMinimum).commit();
        cv_home.setTileHeightDp(78);
        // Taps cannot select days; marks are set only from code.
        cv_home.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);

        setMonthYearText(cv_home.getCurrentDate());


    }

    private void openDatePickers() {
        // The dialogs are rebuilt on each tap, so earlier picker state and limits are dropped.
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
        if (isVisibleToUser && !calendarLoaded) {
            calendarLoaded = true;
            srl_calendar.post(new Runnable() {

                @Override
                public void run() {
                    srl_calendar.setRefreshing(true);
                    loadView();
                }
            });
        }
    }

    private void selectDatesOnCalendar(UserLocationBO userLocationBO, boolean isFirst) {
        // Ranges with a null entry or an empty start or end string are skipped.
        if (userLocationBO != null && !TextUtils.isEmpty(userLocationBO.getStartDate()) && !TextUtils.isEmpty(userLocationBO.getEndDate())) {
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(DateTimeOp.convertStringToDate(userLocationBO.getStartDate(), "yyyy-MM-dd"));

            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(DateTimeOp.convertStringToDate(userLocationBO.getEndDate(), "yyyy-MM-dd"));

            if (isFirst) {
                // For the first range, the calendar jumps to the start month and the header is
                // updated directly.
                cv_home.setCurrentDate(calendarStart);
                setMonthYearText(cv_home.getCurrentDate());
            }
            selectDatesOnCalendarView(calendarStart, calendarEnd);
        }
    }

    /**
     * Stores the ranges, and if the calendar is already built, clears its marks and marks the new
     * ranges.
     */
    public void markUserDates(List<UserLocationBO> userLocationBOS) {
        this.userLocationBOS = userLocationBOS;

        // While the calendar is still being created, loadView marks the dates itself
        if (calendarLoaded && cv_home != null) {
            cv_home.clearSelection();
            if (this.userLocationBOS != null && this.userLocationBOS.size() > 0) {
                for (int i = 0; i < this.userLocationBOS.size(); i++) {
                    selectDatesOnCalendar(this.userLocationBOS.get(i), i == 0);
                }
            }
        }
    }
}
