/*
 * Hides the soft keyboard through InputMethodManager, for a given view or for the activity's
 * focused view. The one-argument form finds that view and delegates to the two-argument form.
 */
package app.com.surfer.utilities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class KeyboardOp {

    /**
     * Hides the keyboard of the activity's focused view; does nothing for a context that is no
     * activity or has no focused view.
     */
    public static void hide(Context context) {
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                hide(context, view);
            }
        }
    }

    public static void hide(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Only the view's window token matters, so any view attached to the keyboard's window
            // works; flag 0 hides it however it was shown.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
