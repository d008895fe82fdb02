/*
 * Receives push messages and turns their data payload into app actions and notifications. A
 * message is acted on only when the user is logged in and it carries data. Type 4 flags that the
 * rating needs updating and posts a profile-update event, and a notification opening the dashboard
 * is shown only when the stored user has notifications switched on. New push tokens are saved to
 * preferences, and a static helper reports whether the device is online.
 */
package app.com.surfer.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.com.surfer.R;
import app.com.surfer.activities.Dashboard;
import app.com.surfer.eventbus.Events;
import app.com.surfer.utilities.LogUtils;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // When logged out, the data payload is ignored entirely.
        if (UserSharedPreference.readIsUserLoggedIn()) {
            if (remoteMessage.getData().size() > 0) {
                checkNotificationType(remoteMessage);
            }
        }

        // The notification payload is only logged here; this method never displays it.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "From: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Keeps the push token the push service hands out; the dashboard registers it with the server
     * when it next starts (CommonServices.callSaveRegID).
     */
    @Override
    public void onNewToken(String token) {
        UserSharedPreference.saveRegistrationToken(token);
    }

    /**
     * Returns true only when a connectivity manager exists and its active network is present and
     * connected; otherwise false.
     */
    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
        }
        return false;
    }


    /**
     * The integer type goes under the "TYPE" extra, and the flags clear the task so the dashboard
     * opens as a fresh task.
     */
    private void sendNotificationSimpleText(String messageBody, int TYPE) {
        Intent intent = new Intent(this, Dashboard.class);
        intent.putExtra("TYPE", TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A request code of its own for each push, so each notification keeps its own TYPE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.app_icon);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // The time-based id differs between pushes, so each one gets its own notification instead
        // of replacing the last.
        int id = (int) System.currentTimeMillis();
        if (notificationManager != null)
            notificationManager.notify(id /* ID of notification */, notificationBuilder.build());
    }

    /**
     * The request code and notification id are both fixed at 0, so each call replaces the previous
     * notification; here the "TYPE" extra is a String, not the int used above.
     */
    private void sendNotificationWithAction(String messageBody, String TYPE) {
        Intent intent = new Intent(this, Dashboard.class);
        intent.putExtra("TYPE", TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .addAction(new NotificationCompat.Action(R.drawable.app_icon, "Off Notification", null));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null)
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void checkNotificationType(RemoteMessage remoteMessage) {
        try {
            if (remoteMessage.getData() != null) {

                Map<String, String> map = remoteMessage.getData();
                String message = map.get("Message");
                // A missing or non-numeric "Type" throws here, and the catch below then skips both
                // the rating update and the notification.
                int type = Integer.parseInt(map.get("Type"));

                // The rating flag and event happen whether or not notifications are switched on.
                if (type == 4) {

                    //update rating
                    UserSharedPreference.saveIsNeedToUpdate(true);

                    EventBus.getDefault().post
                            (new Events.FragmentUpdateProfile("UpdateRating"));
                }

                // getNotificationsOn is checked for null first because it is unboxed in the final
                // test, which would throw on null.
                if (UserSharedPreference.readIsUserLoggedIn()
                        && UserSharedPreference.readUserBO() != null
                        && UserSharedPreference.readUserBO().getNotificationsOn() != null
                        && UserSharedPreference.readUserBO().getNotificationsOn()) {
                    sendNotificationSimpleText(message, type);

                }

            }
        } catch (Exception ex) {
            // Any failure is logged by its message only, and no notification is shown.
            LogUtils.e("checkNotificationType", ex.getMessage());
        }
    }

}
