/*
 * Robolectric tests that run the Dashboard screens against the stub server. The starting data is
 * three users, with Alice and Bruno as friends and Chloe having asked Alice. Each test signs in,
 * starts a Dashboard through start(), which keeps the controller for recreation, and taps views
 * found by id or by their place in a list. Results are checked on screen through row, ratingRow
 * and shown, and on the server through post and login. waitUntil covers the asynchronous server
 * calls and idle covers fragment transactions. Friend-request tests first sign up extra surfers
 * through askAlice, so the request list spans more than one page.
 */
package app.com.surfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.com.surfer.activities.Dashboard;
import app.com.surfer.activities.EditProfileActivity;
import app.com.surfer.activities.LoginActivity;
import app.com.surfer.bottomsheets.MoreDialogFragment;
import app.com.surfer.fragments.dashboard.goingto.FragmentHomeGoingTo;
import app.com.surfer.fragments.dashboard.home.FragmentHome;
import app.com.surfer.fragments.dashboard.personal.FragmentHomePersonal;
import app.com.surfer.fragments.dashboard.profile.FragmentChat;
import app.com.surfer.fragments.dashboard.profile.FragmentFriendRequests;
import app.com.surfer.fragments.dashboard.profile.FragmentFriends;
import app.com.surfer.fragments.dashboard.profile.FragmentInbox;
import app.com.surfer.fragments.dashboard.profile.FragmentPlannedTours;
import app.com.surfer.fragments.dashboard.profile.FragmentProfile;
import app.com.surfer.items.UserBO;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

/**
 * The dashboard, the own and other users' profiles, friends, friend requests and my
 * trips, run through the app's screens against stubs/server (Alice and Bruno are friends, Chloe
 * has asked Alice).
 */
public class ProfileTest extends AppTest {

    /**
     * Controller of the most recent start(), used to recreate the activity.
     */
    private ActivityController<Dashboard> controller;

    @Test
    public void dashboardRegistersPushTokenAndShowsOwnProfile() throws Exception {
        // Returns only once the server holds the device token, so the push registration has
        // already been checked.
        Dashboard dashboard = startWithPushToken();
        assertEquals("Alice Martin", text(dashboard, R.id.tv_profile_name));

        // after recreation the restored profile is not stacked a second time
        controller.recreate();
        // Counts FragmentProfile instances across the fragment manager after recreation; more than
        // one would mean the restored profile was added again.
        int profiles = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            profiles += fragment instanceof FragmentProfile ? 1 : 0;
        }
        assertEquals(1, profiles);
    }

    @Test
    public void ownProfileRefreshesReportsCurrentLocationAndReachesItsScreens() throws Exception {
        // A cached user with advice set to false, plus the need-to-update flag, forces the
        // dashboard to fetch the profile again.
        UserBO stale = signIn(ALICE);
        stale.setAvailableForAdvice(false);
        UserSharedPreference.saveUserBO(stale);
        UserSharedPreference.saveIsNeedToUpdate(true);
        // Granting fine location up front lets the dashboard read the location without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(43.6647);
        location.setLongitude(-1.3976);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Dashboard dashboard = start(null);

        // "Yes" can only come from the server's copy replacing the stale false, and the flag is
        // cleared after that fetch.
        waitUntil(() -> "Yes".equals(row(dashboard, "Available for advice")));
        assertFalse(UserSharedPreference.readIsNeedToUpdate());
        assertEquals("29", row(dashboard, "Age"));
        assertEquals("Surfing, Kitesurfing", row(dashboard, "Activity"));
        assertEquals("Lisbon, Portugal", row(dashboard, "Going to"));

        // the location is read a second after the connection
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "43.6647, -1.3976".equals(row(dashboard, "Currently in")));
        // The location reported by the dashboard must also reach the server as the user's current
        // address.
        waitUntil(() -> "43.6647, -1.3976".equals(login(ALICE).getAsJsonObject("User").getAsJsonObject("currentlyIn").get("address").getAsString()));

        // Profile icons by position: 0 friends, 1 inbox, 3 home; position 2 is the more sheet,
        // tested in moreSheetOpensEditProfile, so it is skipped here.
        Class<?>[] iconScreens = {FragmentFriends.class, FragmentInbox.class, null, FragmentHome.class};
        for (int i = 0; i < iconScreens.length; i++) {
            if (iconScreens[i] != null) {
                icon(dashboard, i).performClick();
                idle();
                assertTrue(iconScreens[i].isInstance(shown(dashboard)));
                back(dashboard);
            }
        }
        // The first two tabs both show FragmentHomePersonal; tab 2 is My trips, tested separately.
        for (int i = 0; i < 2; i++) {
            ((TabLayout) view(dashboard, R.id.tl_dashboard)).getTabAt(i).getCustomView().performClick();
            idle();
            assertTrue(shown(dashboard) instanceof FragmentHomePersonal);
            back(dashboard);
        }
    }

    @Test
    public void otherProfileFollowsFriendStateRatesOnceSharesAndUnfriends() throws Exception {
        Dashboard dashboard = startOnFriends();
        // Bruno is Alice's only friend, so he is the first row.
        list(dashboard, R.id.rv_friends).getChildAt(0).performClick();
        waitUntil(() -> "Bruno Costa".equals(text(dashboard, R.id.tv_profile_name)));
        assertEquals("Unfriend", text(dashboard, R.id.btn_add_contact));
        assertTrue(view(dashboard, R.id.btn_write_message).isEnabled());

        // On a friend's profile the rating row is clickable; child index 2 of the dialog's rating
        // bar is the third star, so the rating sent is 3.
        ratingRow(dashboard).performClick();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) rating.findViewById(R.id.rb_dialog_rating)).getChildAt(2).performClick();
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the server stores a rating, then requires exactly 3.
        waitUntil(() -> !login(BRUNO).getAsJsonObject("User").get("rating").isJsonNull());
        assertEquals(3f, login(BRUNO).getAsJsonObject("User").get("rating").getAsFloat(), 0f);
        // After one rating the row loses its click listener, so a friend can be rated only once.
        waitUntil(() -> !ratingRow(dashboard).hasOnClickListeners());

        icon(dashboard, 1).performClick(); // share
        assertEquals(Intent.ACTION_SEND, shadowOf(dashboard).getNextStartedActivity().getAction());
        // Writing a message opens the chat; after going back, the button must still read
        // "Unfriend".
        view(dashboard, R.id.btn_write_message).performClick();
        waitUntil(() -> shown(dashboard) instanceof FragmentChat);
        back(dashboard);
        waitUntil(() -> "Unfriend".equals(text(dashboard, R.id.btn_add_contact)));

        // Unfriending needs a confirmation dialog.
        view(dashboard, R.id.btn_add_contact).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Add contact".equals(text(dashboard, R.id.btn_add_contact)));
        // Once the two are no longer friends, messages are disabled.
        assertFalse(view(dashboard, R.id.btn_write_message).isEnabled());
        // A second tap sends a new request and shows "Pending"; the server then lists exactly one
        // request for Bruno, user 2.
        view(dashboard, R.id.btn_add_contact).performClick();
        waitUntil(() -> "Pending".equals(text(dashboard, R.id.btn_add_contact)));
        assertEquals(1, post("api/GetFriendRequest", "userId=2&Page=0&Items=10", token(BRUNO))
                .getAsJsonObject("Response").getAsJsonArray("FriendRequests").size());

        // the friends list is empty now
        back(dashboard);
        waitUntil(() -> view(dashboard, R.id.tv_noresult).getVisibility() == View.VISIBLE);
    }

    @Test
    public void friendStateComesFromTheServerAndOnlyFriendsRate() throws Exception {
        // Both the button and the rating row must follow the server's current friend state, not
        // the friends list the profile was opened from.
        Dashboard dashboard = startOnFriends();
        // meanwhile Bruno unfriends Alice and asks her again
        String bruno = token(BRUNO);
        // Posted as Bruno (user 2) about Alice (user 1) after the list was loaded, so the list
        // still shows him as a friend.
        post("api/UnfriendUser", "userId=2&FriendId=1", bruno);
        post("api/SendFriendRequest", "userId=2&FriendId=1", bruno);
        list(dashboard, R.id.rv_friends).getChildAt(0).performClick();

        // A request from Bruno shows "Pending", messages are disabled, and the rating row takes no
        // taps, since only friends may rate.
        waitUntil(() -> "Pending".equals(text(dashboard, R.id.btn_add_contact)));
        assertFalse(view(dashboard, R.id.btn_write_message).isEnabled());
        assertFalse(ratingRow(dashboard).hasOnClickListeners());
    }

    @Test
    public void friendsListFromInboxOpensChat() throws Exception {
        signIn(ALICE);
        Dashboard dashboard = start(null);
        // Position 1 opens the inbox.
        icon(dashboard, 1).performClick();
        idle();
        // the inbox's add icon
        icon(dashboard, 1).performClick();
        // Waits for both the fragment and its one friend row, since the list loads asynchronously.
        waitUntil(() -> shown(dashboard) instanceof FragmentFriends && list(dashboard, R.id.rv_friends).getChildCount() == 1);
        list(dashboard, R.id.rv_friends).getChildAt(0).performClick();
        waitUntil(() -> shown(dashboard) instanceof FragmentChat);
    }

    @Test
    public void pushSwitchChangePasswordAndLogout() throws Exception {
        Dashboard dashboard = startWithPushToken();

        // One tap turns notifications off both on the server and in the cached user.
        view(dashboard, R.id.rl_push_notifications).performClick();
        waitUntil(() -> !login(ALICE).getAsJsonObject("User").get("notificationsOn").getAsBoolean());
        waitUntil(() -> !UserSharedPreference.readUserBO().getNotificationsOn());

        view(dashboard, R.id.rl_change_password).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A wrong current password makes the server's error appear as a new dialog on top of the
        // password dialog.
        changePassword(dialog, "wrong123");
        // The identity check keeps the password dialog itself from satisfying the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your current password is wrong.", alertMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // The password dialog stays open after the error so the old password can be entered again.
        assertTrue(dialog.isShowing());
        changePassword(dialog, PASSWORD);
        waitUntil(() -> !dialog.isShowing());
        // The new password works on a fresh login.
        assertEquals("Alice Martin", post("api/Login", "Email=" + ALICE + "&Password=newpass12")
                .getAsJsonObject("Response").getAsJsonObject("User").get("fullName").getAsString());

        view(dashboard, R.id.rl_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(dashboard::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Logging out removes the push token for user 1 on the server and clears the saved user
        // and token.
        assertNull(server.regToken(1));
        assertNull(UserSharedPreference.readUserBO());
        assertNull(UserSharedPreference.readUserToken());
    }

    @Test
    public void moreSheetOpensEditProfile() throws Exception {
        signIn(ALICE);
        Dashboard dashboard = start(null);
        icon(dashboard, 2).performClick(); // more
        idle();
        // The sheet is found by its fragment tag, and its edit row must start EditProfileActivity.
        MoreDialogFragment sheet = (MoreDialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("More Bottom Sheet");
        sheet.getDialog().findViewById(R.id.tv_edit_profile).performClick();
        idle();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void friendRequestsFromPushPageRefreshAcceptAndReject() throws Exception {
        // ten requests newer than Chloe's: hers is on the second page
        askAlice(10);
        signIn(ALICE);
        // The TYPE extra of 2 opens the friend-request list directly, as a push would.
        Dashboard dashboard = start(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("TYPE", 2));
        waitUntil(() -> shown(dashboard) instanceof FragmentFriendRequests && list(dashboard, R.id.rv_friend_requests).getAdapter() != null);
        RecyclerView requests = list(dashboard, R.id.rv_friend_requests);
        // The first page holds ten requests, so Chloe's, the eleventh, is not shown yet.
        assertEquals(10, requests.getAdapter().getItemCount());
        // Scrolling to the last row loads the next page, which adds Chloe's request.
        requests.scrollToPosition(9);
        waitUntil(() -> requests.getAdapter().getItemCount() == 11);

        requests.scrollToPosition(0);
        waitUntil(() -> requests.findViewHolderForAdapterPosition(0) != null);
        // Accepting removes the row (11 to 10) and rejecting removes another (10 to 9); Alice then
        // has two friends, Bruno and the accepted surfer.
        requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_accept_request).performClick();
        waitUntil(() -> requests.getAdapter().getItemCount() == 10 && requests.findViewHolderForAdapterPosition(0) != null);
        requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_cancel_request).performClick();
        waitUntil(() -> requests.getAdapter().getItemCount() == 9);
        assertEquals(2, post("api/GetFriends", "userId=1", token(ALICE)).getAsJsonObject("Response").getAsJsonArray("Users").size());

        // A request is answered directly on the server; pulling to refresh reloads the list and
        // removes that row, 9 to 8.
        post("api/FriendRequestStatusUpdate", "UserId=1&FriendId=3&Type=2", token(ALICE));
        refresh(dashboard, R.id.srl_friend_requests);
        waitUntil(() -> requests.getAdapter().getItemCount() == 8);
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp") // a phone: all ten rows fit
    public void fullPageOfRequestsThatFitsAsksForOneMorePageOnly() throws Exception {
        // Nine new requests plus Chloe's make exactly ten, one full page.
        askAlice(9); // and Chloe's: exactly one full page
        signIn(ALICE);
        Dashboard dashboard = start(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("TYPE", 2));
        waitUntil(() -> shown(dashboard) instanceof FragmentFriendRequests && list(dashboard, R.id.rv_friend_requests).getAdapter() != null);
        RecyclerView requests = list(dashboard, R.id.rv_friend_requests);
        // pageIndex, read by reflection, is 1 once page 0 has loaded.
        waitUntil(() -> (int) ReflectionHelpers.getField(shown(dashboard), "pageIndex") == 1 && requests.getAdapter().getItemCount() == 10);
        // Lets pending work run twice, giving any further page request time to happen before the
        // checks below.
        settle();
        settle();
        // page 1 came back empty: no loading row is left and page 2 is never asked for
        assertEquals(10, requests.getAdapter().getItemCount());
        assertEquals(1, (int) ReflectionHelpers.getField(shown(dashboard), "pageIndex"));
    }

    @Test
    public void aFailedPageKeepsTheRowsAndAnsweredRequestsKeepPaging() throws Exception {
        // Eleven new requests plus Chloe's make twelve: a page of ten, then a page of two.
        askAlice(11); // and Chloe's, the oldest: twelve
        signIn(ALICE);
        Dashboard dashboard = start(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("TYPE", 2));
        waitUntil(() -> shown(dashboard) instanceof FragmentFriendRequests && list(dashboard, R.id.rv_friend_requests).getAdapter() != null);
        RecyclerView requests = list(dashboard, R.id.rv_friend_requests);
        String token = UserSharedPreference.readUserToken();
        // The next page is fetched with a token the server rejects, so that request fails with the
        // expired-session alert.
        UserSharedPreference.saveUserToken("expired");
        requests.scrollToPosition(9);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && alertMessage().contains("expired"));
        // The failed page keeps the ten rows shown, and the empty-state view stays hidden.
        assertEquals(10, requests.getAdapter().getItemCount());
        assertEquals(View.GONE, view(dashboard, R.id.tv_swipe_refresh).getVisibility());

        // With the real token back, a refresh reloads the first page.
        UserSharedPreference.saveUserToken(token);
        refresh(dashboard, R.id.srl_friend_requests);
        requests.scrollToPosition(0);
        // Accepting the top row three times takes the list from 10 rows to 9, 8 and then 7.
        for (int left = 9; left >= 7; left--) {
            waitUntil(() -> requests.findViewHolderForAdapterPosition(0) != null);
            requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_accept_request).performClick();
            // Copied into a local variable so the lambda can capture the expected count.
            int rows = left;
            waitUntil(() -> requests.getAdapter().getItemCount() == rows);
        }
        // the two requests behind the seven left come next, none twice
        requests.scrollToPosition(6);
        // The server has 12 - 3 = 9 pending requests; the 7 shown plus the 2 still missing make 9.
        waitUntil(() -> requests.getAdapter().getItemCount() == 9);
        requests.scrollToPosition(8);
        waitUntil(() -> requests.findViewHolderForAdapterPosition(8) != null);
        // Chloe's request is the oldest and comes last, just after Surfer 0, the first of the
        // surfers created by askAlice.
        assertEquals("Chloe Evans", ((TextView) requests.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.tv_friend_name)).getText().toString());
        assertEquals("Surfer 0", ((TextView) requests.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.tv_friend_name)).getText().toString());
    }

    @Test
    public void pushOfARatingKeepsTheProfileAndNoRequestsShowTheEmptyState() throws Exception {
        signIn(BRUNO);
        Dashboard dashboard = start(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("TYPE", 4));
        assertTrue(shown(dashboard) instanceof FragmentProfile);
        Dashboard accepted = start(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("TYPE", 1));
        waitUntil(() -> view(accepted, R.id.tv_swipe_refresh).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myTripsListOpensGoingTo() throws Exception {
        signIn(ALICE);
        Dashboard dashboard = start(null);
        ((TabLayout) view(dashboard, R.id.tl_dashboard)).getTabAt(2).getCustomView().performClick();
        waitUntil(() -> shown(dashboard) instanceof FragmentPlannedTours && list(dashboard, R.id.rv_tours).getChildCount() == 1);
        View trip = list(dashboard, R.id.rv_tours).getChildAt(0);
        assertEquals("Lisbon, Portugal", ((TextView) trip.findViewById(R.id.tv_address)).getText().toString());
        trip.performClick();
        waitUntil(() -> shown(dashboard) instanceof FragmentHomeGoingTo);
    }

    /**
     * A null intent starts the dashboard plainly; the controller is kept for recreate().
     */
    private Dashboard start(Intent intent) {
        controller = Robolectric.buildActivity(Dashboard.class, intent).setup();
        return controller.get();
    }

    /**
     * Alice's dashboard on a device with a push token, once the token is registered on the server.
     */
    private Dashboard startWithPushToken() throws Exception {
        signIn(ALICE);
        // The token is saved before the start so the dashboard sends it to the server; the wait
        // then confirms that user 1 has it.
        UserSharedPreference.saveRegistrationToken("device-token");
        Dashboard dashboard = start(null);
        waitUntil(() -> "device-token".equals(server.regToken(1)));
        return dashboard;
    }

    /**
     * Alice's friends list, opened from her profile, showing Bruno.
     */
    private Dashboard startOnFriends() throws Exception {
        signIn(ALICE);
        Dashboard dashboard = start(null);
        // Position 0 of the profile icons opens the friends list.
        icon(dashboard, 0).performClick();
        waitUntil(() -> list(dashboard, R.id.rv_friends).getChildCount() == 1);
        return dashboard;
    }

    /**
     * That many new surfers sign up and each asks Alice to be friends.
     */
    private static void askAlice(int count) throws Exception {
        // Surfer i signs up and then, with the token from the sign-up response, asks user 1,
        // Alice; surfers created later send newer requests.
        for (int i = 0; i < count; i++) {
            JsonObject signUp = signUpSurfer(i);
            int id = signUp.getAsJsonObject("User").get("id").getAsInt();
            post("api/SendFriendRequest", "userId=" + id + "&FriendId=1", signUp.get("Token").getAsString());
        }
    }

    /**
     * Only the current password varies; the new and confirming passwords are always "newpass12".
     */
    private static void changePassword(AlertDialog dialog, String oldPassword) {
        ((EditText) dialog.findViewById(R.id.et_dialog_old_password)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.et_dialog_new_password)).setText("newpass12");
        ((EditText) dialog.findViewById(R.id.et_dialog_confirm_password)).setText("newpass12");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Pulls the shown screen's SwipeRefreshLayout with that id down, as a finger does.
     */
    private static void refresh(Dashboard dashboard, int id) {
        // The refresh listener is read from the layout's private mListener field and called
        // directly, so no drag gesture or spinner is needed.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view(dashboard, id);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(Dashboard dashboard) {
        // Idling lets the back-stack pop finish before the caller checks the shown fragment.
        dashboard.onBackPressed();
        idle();
    }

    /**
     * The value shown in the profile row with that key, or null.
     */
    private static String row(Dashboard dashboard, String key) {
        // Only rows currently attached to the RecyclerView are searched, so a row that is not yet
        // bound gives null; callers wait on it with waitUntil.
        RecyclerView list = list(dashboard, R.id.rv_profile_info);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (key.equals(((TextView) row.findViewById(R.id.tv_profile_info_key)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_profile_info_value)).getText().toString();
            }
        }
        return null;
    }

    /**
     * The rating row is the attached row whose rating bar is visible; an AssertionError is thrown
     * if none is attached.
     */
    private static View ratingRow(Dashboard dashboard) {
        RecyclerView list = list(dashboard, R.id.rv_profile_info);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.rb_profile_info).getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no rating row");
    }
}
