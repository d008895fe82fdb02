/*
 * Feeds data-only pushes to MyFirebaseMessagingService and checks what the app does with them: the
 * notifications posted to the shadowed NotificationManager, the Dashboard that a notification's
 * PendingIntent opens, the own profile's rating after a type-4 push, and the update flag in
 * UserSharedPreference. Each test gets a freshly started service from the @Before hook. Server
 * calls, sign-in and the waiting helpers come from AppTest.
 */
package app.com.surfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.com.surfer.activities.Dashboard;
import app.com.surfer.firebase.MyFirebaseMessagingService;
import app.com.surfer.fragments.dashboard.profile.FragmentFriendRequests;
import app.com.surfer.items.UserBO;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

/**
 * Data pushes handed to MyFirebaseMessagingService as the push service hands them, the
 * notification they post, the Dashboard it opens, and the type-4 rating refresh.
 */
public class PushTest extends AppTest {

    /**
     * Replaced before every test, so nothing left over in the service carries from one test to the
     * next.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void startService() {
        // setupService creates the service and runs its onCreate, so onMessageReceived can then be
        // called the way the platform calls it.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /**
     * Both values go into the Bundle as strings, since a push's data payload carries only strings;
     * a type of 4 travels as "4".
     */
    private static RemoteMessage push(String message, int type) {
        Bundle data = new Bundle();
        data.putString("Message", message);
        data.putString("Type", String.valueOf(type));
        return new RemoteMessage(data);
    }

    /**
     * Returns every notification posted during the test, not only the latest, so a count checks
     * for duplicate posts too.
     */
    private static List<Notification> notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The stars filled in the own profile's rating row. */
    private static float shownRating(Dashboard dashboard) {
        RecyclerView rows = dashboard.findViewById(R.id.rv_profile_info);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup bar = rows.getChildAt(i).findViewById(R.id.rb_profile_info);
            if (bar.getVisibility() == View.VISIBLE) {
                float stars = 0;
                for (int s = 0; s < bar.getChildCount(); s++) {
                    // A drawable level runs from 0 to 10000, so each star adds between 0 and 1;
                    // levels 10000, 10000, 5000, 0, 0 sum to 2.5.
                    stars += ((ImageView) bar.getChildAt(s)).getDrawable().getLevel() / 10000f;
                }
                return stars;
            }
        }
        // No visible bar yet, for example before the rows are bound; -1 never equals a rating that
        // a waitUntil expects.
        return -1;
    }

    @Test
    public void ratingPushReloadsTheOpenProfile() throws Exception {
        signIn(ALICE);
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The starting rating of 4 must be drawn first, so the later 2.5 can only come from a
        // reload.
        waitUntil(() -> shownRating(dashboard) == 4f);

        // Chloe rates Alice 1 on her device; the server tells Alice's device with a type-4 push,
        // which arrives on the push service's own thread.
        String chloeToken = post("api/Login", "Email=" + CHLOE + "&Password=" + PASSWORD)
                .getAsJsonObject("Response").get("Token").getAsString();
        // The rating is stored on the server before the push, so the reload the push triggers
        // fetches the changed value.
        post("api/RateUser", "User_Id=1&Other_User_Id=3&Rating=1", chloeToken);
        // The push arrives off the main thread here. join makes sure onMessageReceived has
        // returned before the test waits for the screen.
        Thread fcm = new Thread(() -> service.onMessageReceived(push("Your rating changed", 4)));
        fcm.start();
        fcm.join();

        waitUntil(() -> shownRating(dashboard) == 2.5f);
        // Once the open Dashboard has reloaded, the flag is expected to be clear. Compare the
        // notifications-off case below, where it stays set.
        assertFalse(UserSharedPreference.readIsNeedToUpdate());
        // Exactly one push was sent, so exactly one notification is expected.
        assertEquals(1, notifications().size());

        // Bruno's profile, opened from the friends list, stays his when the next rating push comes
        icon(dashboard, 0).performClick();
        // The friends list is loaded from the server; its single row is Bruno's.
        waitUntil(() -> list(dashboard, R.id.rv_friends).getChildCount() == 1);
        list(dashboard, R.id.rv_friends).getChildAt(0).performClick();
        waitUntil(() -> "Bruno Costa".equals(text(dashboard, R.id.tv_profile_name)));
        // This push is sent on the test thread, and settle runs whatever it posts. The visible
        // profile must then still be Bruno's and not swapped for the own profile.
        service.onMessageReceived(push("Your rating changed", 4));
        settle();
        assertEquals("Bruno Costa", text(dashboard, R.id.tv_profile_name));
        // The button text shows that the friend profile itself is still shown, not only a leftover
        // name.
        assertEquals("Unfriend", text(dashboard, R.id.btn_add_contact));
    }

    @Test
    public void notificationOpensFriendRequestsEachWithItsOwnType() throws Exception {
        signIn(ALICE);
        service.onMessageReceived(push("Chloe Dubois sent you a friend request", 2));
        // Moves the clock on between the two pushes, so the second is handled at a later time than
        // the first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        service.onMessageReceived(push("Bruno Costa accepted your request", 1));

        Intent requestIntent = null;
        Set<Integer> types = new HashSet<>();
        for (Notification notification : notifications()) {
            // The Intent wrapped in each notification's PendingIntent; TYPE reads 0 when the extra
            // is absent.
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            types.add(intent.getIntExtra("TYPE", 0));
            if (intent.getIntExtra("TYPE", 0) == 2) {
                requestIntent = intent;
                assertEquals("Chloe Dubois sent you a friend request", notification.extras.getString(Notification.EXTRA_TEXT));
            }
        }
        // Both types present proves each notification kept its own type rather than both carrying
        // the last push's.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), types);

        // Building the Dashboard from the type-2 intent stands for tapping that notification; the
        // wait passes only once FragmentFriendRequests is shown and its first row is Chloe's.
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, requestIntent).setup().get();
        waitUntil(() -> {
            Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            RecyclerView list = dashboard.findViewById(R.id.rv_friend_requests);
            return shown instanceof FragmentFriendRequests && list != null && list.getChildCount() > 0
                    && ((TextView) list.getChildAt(0).findViewById(R.id.tv_friend_name)).getText().toString().startsWith("Chloe");
        });
    }

    @Test
    public void noNotificationSignedOutOrWithNotificationsOff() throws Exception {
        // No one is signed in yet, so neither a notification nor the update flag is expected.
        service.onMessageReceived(push("Your rating changed", 4));
        assertTrue(notifications().isEmpty());
        assertFalse(UserSharedPreference.readIsNeedToUpdate());

        UserBO alice = signIn(ALICE);
        // Turning notifications off in the saved user should suppress the notification but still
        // record that a refresh is pending.
        alice.setNotificationsOn(false);
        UserSharedPreference.saveUserBO(alice);
        service.onMessageReceived(push("Your rating changed", 4));
        assertTrue(notifications().isEmpty());
        assertTrue(UserSharedPreference.readIsNeedToUpdate());
    }
}
