/*
 * Shows a month calendar for a location and highlights the days from its start date to its end
 * date, building the calendar only the first time the page becomes visible. The location travels
 * in the fragment arguments. onViewCreated binds the views and clears the loaded flag.
 * setUserVisibleHint then shows the refresh spinner and calls loadView once. loadView waits one
 * second before inflating the calendar and running initCalendar, setSelectedDates and setListeners
 * in that order. setMonthYearText keeps the month label in step with the month the calendar shows,
 * on init, after the range is applied and on every month change.
 */
package app.com.surfer.fragments.dashboard.goingto;

import android.content.Context;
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

/**
 * Calendar
 */
public class FragmentCalendarGoingTo extends DashboardBaseFragment {

    /**
     * Parent into which loadView adds the inflated calendar scroll view, and the view searched to
     * find cv_home inside it.
     */
    @BindView(R.id.ll_calendar_container)
    LinearLayout ll_calendar_container;

    /**
     * Label holding the full month name, a space and the year of the month on screen.
     */
    @BindView(R.id.tv_month)
    CustomTextView tv_month;

    /**
     * Spinner shown while the calendar is being built; loadView turns it off and disables swiping,
     * so pull-to-refresh does nothing after the load.
     */
    @BindView(R.id.srl_calendar)
    SwipeRefreshLayout srl_calendar;

    private UserLocationBO userLocationBO;
    private MaterialCalendarView cv_home;
    private UserBO userBO;
    private ScrollView sv_calendar;
    /**
     * One-time load guard: setUserVisibleHint sets it before the load runs, and onViewCreated
     * clears it so a recreated view gets loaded again.
     */
    private boolean calendarLoaded = false;
    private Context context;

    /**
     * Stores the location under the key "userLocation", which loadView reads back with the same
     * key.
     */
    public static FragmentCalendarGoingTo newInstance(UserLocationBO userLocationBO) {
        Bundle args = new Bundle();
        FragmentCalendarGoingTo fragment = new FragmentCalendarGoingTo();
        args.putParcelable("userLocation", userLocationBO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();

        return inflater.inflate(R.layout.fragment_calendar_goingto, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        srl_calendar.setColorSchemeResources(R.color.app_header_theme, R.color.app_header_theme, R.color.app_header_theme);
        // A fresh view has no calendar inside its container yet, so the next visible hint must
        // build it again.
        calendarLoaded = false;
    }

    /**
     * Defers the build by 1000 ms through a Handler on the calling thread, so the spinner started
     * by setUserVisibleHint is shown first.
     */
    private void loadView() {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page may have been left within that second.
                if (getActivity() == null)
                    return;
                // Inflated with no parent and then added to the container, which supplies its
                // layout params.
                sv_calendar = (ScrollView) getLayoutInflater().inflate(R.layout.calendar_view, null);
                ll_calendar_container.addView(sv_calendar);
                srl_calendar.setRefreshing(false);
                srl_calendar.setEnabled(false);

                // The calendar widget lives in the just-added calendar_view layout, so it is
                // looked up through the container rather than the fragment's root.
                cv_home = (MaterialCalendarView) ll_calendar_container.findViewById(R.id.cv_home);
                // Kept in userBO, which the methods shown here never read.
                userBO = UserSharedPreference.readUserBO();
                if (getArguments() != null) {
                    userLocationBO = getArguments().getParcelable("userLocation");
                }
                // Order matters. initCalendar sets the minimum month and a default label.
                // setSelectedDates then jumps to the start month and rewrites the label. The month
                // listener is attached only after both.
                initCalendar();
                setSelectedDates();
                setListeners();
                // Clears anything still queued on this Handler; the delayed Runnable is the only
                // thing posted to it.
                handler.removeCallbacksAndMessages(null);
            }
        }, 1000);
    }

    /**
     * Both dates go through DateTimeOp from "yyyy-MM-dd'T'HH:mm:ss" to "yyyy-MM-dd", which drops
     * the time of day. If the location is null or either date is empty, nothing is selected. Any
     * exception, such as a parse failure, is printed, and the calendar stays as initCalendar left
     * it.
     */
    private void setSelectedDates() {

        try {
            if (userLocationBO != null && !TextUtils.isEmpty(userLocationBO.getStartDate()) && !TextUtils.isEmpty(userLocationBO.getEndDate())) {
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(DateTimeOp.oneFormatToAnotherDate(userLocationBO.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));

                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTime(DateTimeOp.oneFormatToAnotherDate(userLocationBO.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));

                // Moves the view to the start month so the highlighted range is seen from its
                // first day.
                cv_home.setCurrentDate(calendarStart);
                setMonthYearText(cv_home.getCurrentDate());
                selectDatesOnCalendarView(calendarStart, calendarEnd);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setListeners() {
        cv_home.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                setMonthYearText(date);
            }
        });
    }

    /**
     * "MMMM" gives the full month name in the device locale, and the year comes from the
     * CalendarDay, so the label reads as the month name followed by a space and the year.
     */
    private void setMonthYearText(CalendarDay date) {
        String monthName = String.valueOf(DateFormat.format("MMMM", date.getDate()));
        String monthWithYear = monthName + " " + date.getYear();
        tv_month.setText(monthWithYear);
    }

    /**
     * Wraps the two Calendars as CalendarDay values and hands them to the widget's range
     * selection, start first and end second.
     */
    private void selectDatesOnCalendarView(Calendar startCalendarDate, Calendar endCalendarDate) {

        CalendarDay calendarDayFirst = CalendarDay.from(startCalendarDate);
        CalendarDay calendarDaySecond = CalendarDay.from(endCalendarDate);

        cv_home.selectRange(calendarDayFirst, calendarDaySecond);
    }

    /**
     * Limits browsing to the current month and later, sets each day tile to 78 dp high and turns
     * off selection by tapping. It then labels whatever month the widget currently shows.
     */
    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Using day 1 keeps the earlier days of the current month reachable; with today as the
        // minimum, those days would be cut off.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        CalendarDay calendarMinimum = CalendarDay.from(calendar);

        // The minimum date goes through the widget's state editor and only takes effect on commit.
        cv_home.state().edit().setMinimumDate(calendarMinimum).commit();
        cv_home.setTileHeightDp(78);
        cv_home.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        setMonthYearText(cv_home.getCurrentDate());
    }

    /**
     * The visibility hint arrives on each page change, and calendarLoaded limits the load to once
     * per view. The work is posted to the swipe layout's queue, so the spinner is set and loadView
     * scheduled from there rather than inside the hint callback.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!calendarLoaded) {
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
    }
}
