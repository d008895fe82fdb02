/*
 * Wraps Log.e so that callers can pass any message, null included, under their own tag.
 */
package app.com.surfer.utilities;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class LogUtils {

    /**
     * Logs an error; a null message (an exception without one) is logged as "null".
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
