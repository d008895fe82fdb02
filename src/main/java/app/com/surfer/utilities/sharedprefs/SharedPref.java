/*
 * Clears the app's default SharedPreferences but keeps the push registration token.
 */
package app.com.surfer.utilities.sharedprefs;

import android.content.SharedPreferences;

/**
 * The app's stored preferences as a whole.
 */
public class SharedPref {

    /**
     * Removes everything stored for the user (user, token, flags), as at logout. The push token
     * belongs to the device and stays, to be registered again at the next sign-in.
     */
    public static void clearCache() {
        SharedPreferences preferences = UserSharedPreference.getPreferences();
        String registrationToken = preferences.getString(KeysSharedPrefs.REGISTER_TOKEN, null);
        // The token is read before clear() and put back in the same edit; a null token stays
        // absent, and apply writes to disk in the background.
        preferences.edit().clear().putString(KeysSharedPrefs.REGISTER_TOKEN, registrationToken).apply();
    }
}
