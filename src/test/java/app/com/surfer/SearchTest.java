/*
 * Runs the search, personal-trip and going-to screens of Dashboard against a StubServer on port
 * 8585. Each test opens its screen with open(), which builds a fresh Dashboard; page() then finds
 * a tab's child fragment and map() the GoogleMap behind its MapView. The main looper's clock is
 * moved on by idle() in fixed steps so delayed work posted by the screens runs, while waitUntil
 * polls for results that depend on the server. Dates come from day(), counted from today, so the
 * date checks hold on any day the tests run.
 */
package app.com.surfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.com.surfer.activities.Dashboard;
import app.com.surfer.fragments.dashboard.goingto.FragmentCalendarGoingTo;
import app.com.surfer.fragments.dashboard.goingto.FragmentHomeGoingTo;
import app.com.surfer.fragments.dashboard.goingto.FragmentSearchGoingTo;
import app.com.surfer.fragments.dashboard.home.FragmentCalendar;
import app.com.surfer.fragments.dashboard.home.FragmentFilter;
import app.com.surfer.fragments.dashboard.home.FragmentHome;
import app.com.surfer.fragments.dashboard.home.FragmentSearch;
import app.com.surfer.fragments.dashboard.personal.FragmentCalendarPersonal;
import app.com.surfer.fragments.dashboard.personal.FragmentHomePersonal;
import app.com.surfer.fragments.dashboard.personal.FragmentSearchPersonal;
import app.com.surfer.fragments.dashboard.profile.FragmentPlannedTours;
import app.com.surfer.items.MarkerTag;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;
import surfer.StubServer;

/**
 * Search, personal trips and going-to, run through their screens against
 * stubs/server.
 */
@Config(qualifiers = "w411dp-h1000dp")
public class SearchTest extends AppTest {

    /**
     * Set by each call to open(); shownProfileName and the back presses act on the latest one.
     */
    private Dashboard dashboard;

    @Test
    public void locateThenDatesThenPlaceFindsUserAndMarkerOpensProfile() throws Exception {
        signIn(ALICE);
        // The last-known location must be in place before the screen opens, since the search
        // starts from it.
        locateAt(38.7223, -9.1393);
        FragmentHome home = open(FragmentHome.newInstance(EnumUtils.HomeSelection.SEARCH));
        GoogleMap map = map(page(home, FragmentSearch.class));
        // Moves past one second of clock time so that delayed work posted by the screen runs.
        idle(1100);
        // located in Lisbon, where Bruno is now
        waitUntil(() -> names(map).equals(set("Bruno Costa")));

        ((TabLayout) home.getView().findViewById(R.id.tl_home)).getTabAt(1).select();
        idle(1100);
        // The add-dates icon opens a DatePickerDialog; the two pickDate calls answer it and the
        // dialog that follows, six and eight days from today.
        page(home, FragmentCalendar.class).getView().findViewById(R.id.imv_add_dates).performClick();
        pickDate(6);
        pickDate(8);
        // in those days Bruno is in Hossegor, not in Lisbon
        waitUntil(() -> map.getMarkers().isEmpty());

        pickPlace(page(home, FragmentSearch.class), "Hossegor");
        waitUntil(() -> names(map).equals(set("Bruno Costa")));
        // markerAt compares latitudes with ==, so this must be exactly the coordinate the stub
        // serves for Hossegor.
        map.performMarkerClick(markerAt(map, 43.6647));
        assertEquals("Bruno Costa", shownProfileName());
    }

    @Test
    public void usersSharingAPointOpenAChooser() throws Exception {
        // Chloe's device reports her in Lisbon, where Bruno is too
        String chloe = post("api/Login", "Email=" + URLEncoder.encode(CHLOE, "UTF-8") + "&Password=" + PASSWORD)
                .getAsJsonObject("Response").get("Token").getAsString();
        // Putting Chloe on Bruno's exact coordinates makes both users share one map point.
        post("api/UpdateUserCurrentLocation", "User_Id=3&Latitude=38.7223&Longitude=-9.1393&Address=Lisbon", chloe);
        signIn(ALICE);
        locateAt(38.7223, -9.1393);
        FragmentHome home = open(FragmentHome.newInstance(EnumUtils.HomeSelection.SEARCH));
        GoogleMap map = map(page(home, FragmentSearch.class));
        idle(1100);
        waitUntil(() -> names(map).equals(set("Bruno Costa", "Chloe Evans")));

        // A marker shared by two users opens a dialog listing them instead of a profile.
        map.performMarkerClick(markerAt(map, 38.7223));
        RecyclerView users = ShadowDialog.getLatestDialog().findViewById(R.id.rv_same_users);
        // Gives the dialog's list time to bind before its items are counted.
        idle(100);
        assertEquals(2, users.getAdapter().getItemCount());
        ((View) findByText(users, "Chloe Evans").getParent()).performClick();
        assertEquals("Chloe Evans", shownProfileName());
    }

    @Test
    public void filtersNarrowTheSearchAndResetWidensIt() throws Exception {
        signIn(ALICE);
        FragmentHome home = open(FragmentHome.newInstance(EnumUtils.HomeSelection.SEARCH));
        GoogleMap map = map(page(home, FragmentSearch.class));
        View filters = page(home, FragmentFilter.class).getView();
        // The filter rows exist only once the adapter is set, and the text searches below need
        // them.
        waitUntil(() -> ((RecyclerView) filters.findViewById(R.id.rv_filters)).getAdapter() != null);
        View submit = filters.findViewById(R.id.btn_filter_submit);
        // Submitting with no filter chosen must show everyone.
        submit.performClick();
        waitUntil(() -> names(map).equals(set("Bruno Costa", "Chloe Evans")));

        // Gender: Female reaches StrFilters; Bruno is male
        ((View) findByText(filters, "Gender").getParent().getParent()).performClick();
        idle(100);
        findByText(filters, "Female").performClick();
        // The reset link appears as soon as any filter value is chosen, before submitting.
        assertEquals(View.VISIBLE, filters.findViewById(R.id.tv_reset_filter).getVisibility());
        submit.performClick();
        waitUntil(() -> names(map).equals(set("Chloe Evans")));

        // at least one star: nobody has rated Chloe
        View ratings = (View) findByText(filters, "Ratings").getParent().getParent().getParent();
        ((ViewGroup) ratings.findViewById(R.id.rating_bar_filter)).getChildAt(0).performClick();
        submit.performClick();
        waitUntil(() -> map.getMarkers().isEmpty());

        // Reset clears the choices and searches again, so both users return and the link hides.
        filters.findViewById(R.id.tv_reset_filter).performClick();
        waitUntil(() -> names(map).equals(set("Bruno Costa", "Chloe Evans")));
        assertEquals(View.GONE, filters.findViewById(R.id.tv_reset_filter).getVisibility());
    }

    @Test
    public void addTripPlaceThenDatesRefusesOverlap() throws Exception {
        signIn(ALICE);
        // the own profile's "personal calendar" tab opens the page on its calendar
        FragmentHomePersonal home = open(FragmentHomePersonal.newInstance(EnumUtils.HomeSelection.CALENDAR));
        GoogleMap map = map(page(home, FragmentSearchPersonal.class));
        idle(1100);
        // Alice's one saved trip is already on the map.
        waitUntil(() -> map.getMarkers().size() == 1);

        pickPlace(page(home, FragmentSearchPersonal.class), "Peniche");
        // Picking a place before any dates brings up an alert rather than adding a trip.
        assertEquals(home.getString(R.string.please_select_dates_to_add_tour), alertMessage());
        View calendar = page(home, FragmentCalendarPersonal.class).getView();
        calendar.findViewById(R.id.imv_add_dates).performClick();
        pickDate(12);
        pickDate(13);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(home.getString(R.string.you_already_planned_tour_on_these_dates), alertMessage());

        calendar.findViewById(R.id.imv_add_dates).performClick();
        pickDate(30);
        pickDate(32);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        waitUntil(() -> map.getMarkers().size() == 2);
        List<UserLocationBO> trips = UserSharedPreference.readUserBO().getUserLocation();
        // The saved list holds the new trip first and the older trip second.
        assertEquals(Arrays.asList("Peniche, Portugal", "Lisbon, Portugal"), Arrays.asList(trips.get(0).getAddress(), trips.get(1).getAddress()));
        // both trips stay marked on the calendar
        List<CalendarDay> marked = ((MaterialCalendarView) calendar.findViewById(R.id.cv_home)).getSelectedDates();
        // Day 12 stays marked from the existing trip, and day 31 lies inside the new 30-to-32
        // trip.
        assertTrue(marked.contains(CalendarDay.from(day(12))) && marked.contains(CalendarDay.from(day(31))));
        // the new trip's info window reads its dates
        map.performMarkerClick(markerAt(map, 39.3558));
        // tv_from shows the trip's start as day, short English month name and four-digit year.
        assertEquals(shortDate(30), ((TextView) page(home, FragmentSearchPersonal.class).getView().findViewById(R.id.tv_from)).getText().toString());
    }

    @Test
    public void aTripAddedWhenTheTripsFailedToLoadIsSaved() throws Exception {
        signIn(ALICE);
        // With the server down, loading the trips fails and the screen shows an error dialog.
        server.stop();
        FragmentHomePersonal home = open(FragmentHomePersonal.newInstance(EnumUtils.HomeSelection.SEARCH));
        GoogleMap map = map(page(home, FragmentSearchPersonal.class));
        idle(1100);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Restarted on the same port, followed by a fresh sign-in, so that the trip added next
        // reaches a working server.
        server = StubServer.start(8585);
        signIn(ALICE);

        pickPlace(page(home, FragmentSearchPersonal.class), "Peniche");
        idle(1100);
        page(home, FragmentCalendarPersonal.class).getView().findViewById(R.id.imv_add_dates).performClick();
        pickDate(30);
        pickDate(32);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Only the new trip is on the map, since the earlier load failed.
        waitUntil(() -> map.getMarkers().size() == 1);
        assertEquals("Peniche, Portugal", UserSharedPreference.readUserBO().getUserLocation().get(0).getAddress());
    }

    @Test
    public void leavingTheCalendarWithinASecondIsSafe() throws Exception {
        signIn(ALICE);
        UserLocationBO trip = UserSharedPreference.readUserBO().getUserLocation().get(0);
        // The same steps run for both home screens. The going-to one is given Alice's first saved
        // trip.
        for (Fragment home : Arrays.asList(FragmentHome.newInstance(EnumUtils.HomeSelection.SEARCH),
                FragmentHomeGoingTo.newInstance(EnumUtils.HomeSelection.SEARCH, trip))) {
            open(home);
            ((TabLayout) home.getView().findViewById(R.id.tl_home)).getTabAt(1).select();
            // Leaves only 100 ms on the calendar tab before going back. The 1100 ms idle that
            // follows lets any delayed calendar work run after the screen is gone; the test passes
            // if nothing throws.
            idle(100);
            dashboard.onBackPressed();
            idle(1100);
        }
    }

    @Test
    public void goingToShowsItsTripOnMapAndCalendar() throws Exception {
        signIn(ALICE);
        FragmentPlannedTours tours = open(FragmentPlannedTours.newInstance());
        RecyclerView rows = tours.getView().findViewById(R.id.rv_tours);
        // Alice has one planned tour; the idle that follows lets its row bind before it is
        // clicked.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        idle(100);
        rows.getChildAt(0).findViewById(R.id.rl_tour_parent).performClick();
        idle(0);
        Fragment home = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(home instanceof FragmentHomeGoingTo);

        GoogleMap map = map(page(home, FragmentSearchGoingTo.class));
        waitUntil(() -> map.getMarkers().size() == 1);
        // A delta of 0 asks for the camera to be centred exactly on the trip's latitude.
        assertEquals(38.7223, map.getCameraPosition().target.latitude, 0);
        ((TabLayout) home.getView().findViewById(R.id.tl_home)).getTabAt(1).select();
        idle(1100);
        MaterialCalendarView calendar = page(home, FragmentCalendarGoingTo.class).getView().findViewById(R.id.cv_home);
        // The trip marks 15 days on the calendar, the first of them ten days from today.
        assertEquals(15, calendar.getSelectedDates().size());
        assertEquals(CalendarDay.from(day(10)), calendar.getSelectedDates().get(0));
    }

    private void locateAt(double lat, double lng) {
        // Both location permissions are granted on the shadowed application, so the app can read
        // the location set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Types the place into the page's search field and picks the geocoder's only answer. */
    private static void pickPlace(Fragment page, String text) throws Exception {
        ((EditText) page.getView().findViewById(R.id.edt_search_map)).setText(text);
        // Gives the typed text's delayed lookup time to run before the suggestions are checked.
        idle(600);
        RecyclerView places = page.getView().findViewById(R.id.recyclerView);
        // Waits for exactly one suggestion, so clicking row 0 cannot pick a different place.
        waitUntil(() -> places.getAdapter() != null && places.getAdapter().getItemCount() == 1);
        idle(100);
        places.getChildAt(0).findViewById(R.id.rl_address_parent).performClick();
        idle(0);
    }

    private static void pickDate(int inDays) {
        Calendar day = day(inDays);
        // Takes the newest dialog, which must be a DatePickerDialog or the cast throws.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0, as DatePicker's do, so the month passes through unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posts, so that a dialog opened next becomes the latest one for
        // the following pickDate.
        idle(0);
    }

    private static Calendar day(int inDays) {
        Calendar day = Calendar.getInstance();
        // add rolls the month and year over: 31 days from the 5th of a 30-day month lands on the
        // 6th of the month after.
        day.add(Calendar.DAY_OF_MONTH, inDays);
        return day;
    }

    private static String shortDate(int inDays) {
        // Locale.US keeps English month names whatever the device's default locale is.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(day(inDays).getTime());
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(Fragment screen) {
        // Every call builds a new Dashboard and replaces the field.
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.gotoNextFragment(screen);
        // Runs the fragment transaction so the screen's view exists before the caller reads it.
        idle(0);
        return (T) screen;
    }

    /**
     * Reads the name from whichever fragment now fills the container, waiting until it is
     * non-empty because it is filled in from the server.
     */
    private String shownProfileName() throws Exception {
        idle(0);
        TextView name = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView().findViewById(R.id.tv_profile_name);
        waitUntil(() -> name.getText().length() > 0);
        return name.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(Fragment home, Class<T> type) {
        // Returns the first child fragment of the requested type. If there is none it fails with
        // an AssertionError rather than returning null.
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static GoogleMap map(Fragment page) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) page.getView().findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        idle(0);
        return map[0];
    }

    private static Set<String> names(GoogleMap map) {
        Set<String> names = new HashSet<>();
        for (Marker marker : map.getMarkers()) {
            // Every marker's tag must be a MarkerTag. Two markers for the same name collapse into
            // one set entry.
            names.add(((MarkerTag) marker.getTag()).getUserBO().getFullName());
        }
        return names;
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    private static Marker markerAt(GoogleMap map, double latitude) {
        for (Marker marker : map.getMarkers()) {
            // An exact double comparison: the caller must pass the very coordinate the server
            // sent.
            if (marker.getPosition().latitude == latitude) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + latitude);
    }

    private static View findByText(View view, String text) {
        // Searches depth first and returns the first exact match in child order, or null if there
        // is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle(long millis) {
        // Moves the main looper's clock on by millis and runs every task due by then; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
