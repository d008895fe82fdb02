package app.com.surfer.utilities.sharedprefs;

import android.preference.PreferenceManager;

import app.com.surfer.SurferApplication;

/**
 * The app's stored preferences as a whole.
 */
public class SharedPref {

    /**
     * Removes everything stored (user, token, flags, push token), as at logout.
     */
    public static void clearCache() {
        PreferenceManager.getDefaultSharedPreferences(SurferApplication.getContext()).edit().clear().apply();
    }
}
