/*
 * Captures the application context once at start-up and hands it out statically, so helpers
 * without a Context parameter can still reach resources and preferences.
 */
package app.com.surfer;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the static helpers that have no Context parameter
 * (UserSharedPreference).
 */
public class SurferApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the application context, not an activity's, so keeping it in a static holds on
        // to no screen. getContext returns null until onCreate has run.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
