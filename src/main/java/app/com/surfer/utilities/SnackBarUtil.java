/*
 * Shows a Snackbar anchored on the activity's root content view.
 */
package app.com.surfer.utilities;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;

/**
 * Shows short messages at the bottom of the activity's screen.
 */
public class SnackBarUtil {

    /**
     * @param context the activity whose content view shows the snackbar
     * @param isLong  true for Snackbar.LENGTH_LONG, false for LENGTH_SHORT
     */
    public static void showSnackbar(Context context, String message, boolean isLong) {
        // android.R.id.content gives Snackbar a parent on any screen; the cast means a context
        // that is not an activity throws ClassCastException.
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), message,
                isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }
}
