/*
 * Reads the display metrics to convert dp to pixels and to give the screen width.
 */
package app.com.surfer.utilities;

import android.content.Context;

/**
 * Screen measures in pixels.
 */
public class PixelsOp {

    public static float pxFromDp(Context context, float dp) {
        // For example, 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
