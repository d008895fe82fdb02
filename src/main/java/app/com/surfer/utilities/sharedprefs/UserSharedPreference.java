/*
 * Reads and writes single keys of the app's default SharedPreferences, reached through the
 * application context so that callers need no context. The user is stored as Gson JSON and rebuilt
 * on every read. Each save uses apply, which updates memory at once and writes to disk in the
 * background. SharedPref clears the same file through getPreferences.
 */
package app.com.surfer.utilities.sharedprefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import app.com.surfer.SurferApplication;
import app.com.surfer.items.UserBO;

/**
 * The signed-in user's stored data: the user as Gson JSON, the server's token, the signed-in and
 * need-to-update flags, and the push registration token.
 */
public class UserSharedPreference {

    public static UserBO readUserBO() {
        String userJson = getPreferences().getString(KeysSharedPrefs.USER_INFO_KEY, null);
        // When nothing is stored, the result is null, not an empty user.
        return userJson == null ? null : new Gson().fromJson(userJson, UserBO.class);
    }

    public static void saveUserBO(UserBO userBO) {
        // A null user is written as the JSON text "null", which readUserBO turns back into null.
        getPreferences().edit().putString(KeysSharedPrefs.USER_INFO_KEY, new Gson().toJson(userBO)).apply();
    }

    public static String readUserToken() {
        return getPreferences().getString(KeysSharedPrefs.USER_TOKEN, null);
    }

    public static void saveUserToken(String token) {
        getPreferences().edit().putString(KeysSharedPrefs.USER_TOKEN, token).apply();
    }

    public static boolean readIsUserLoggedIn() {
        // Returns false before any sign-in and after clearCache.
        return getPreferences().getBoolean(KeysSharedPrefs.IS_USER_LOGGED_IN, false);
    }

    public static void saveIsUserLoggedIn(boolean isUserLoggedIn) {
        getPreferences().edit().putBoolean(KeysSharedPrefs.IS_USER_LOGGED_IN, isUserLoggedIn).apply();
    }

    public static boolean readIsNeedToUpdate() {
        return getPreferences().getBoolean(KeysSharedPrefs.IS_NEED_TO_UPDATE, false);
    }

    public static void saveIsNeedToUpdate(boolean isNeedToUpdate) {
        getPreferences().edit().putBoolean(KeysSharedPrefs.IS_NEED_TO_UPDATE, isNeedToUpdate).apply();
    }

    public static String readRegistrationToken() {
        return getPreferences().getString(KeysSharedPrefs.REGISTER_TOKEN, null);
    }

    public static void saveRegistrationToken(String registrationToken) {
        getPreferences().edit().putString(KeysSharedPrefs.REGISTER_TOKEN, registrationToken).apply();
    }

    static SharedPreferences getPreferences() {
        // Package-private so that SharedPref reaches the very same preferences file.
        return PreferenceManager.getDefaultSharedPreferences(SurferApplication.getContext());
    }
}
