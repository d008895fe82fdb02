/*
 * Gives dashboard activities two ways to open a screen in R.id.fragmentContainer. Both push the
 * transaction on the back stack, so popping reverses it.
 */
package app.com.surfer.activities.abstracts;

import android.support.v4.app.Fragment;

import app.com.surfer.R;

/**
 * Parent of the dashboard: opens screens in R.id.fragmentContainer on the back stack, so that the
 * back icons (onBackPressed) return to the screen before.
 */
public abstract class DashboardBaseActivity extends BaseActivity {

    /**
     * Replaces the screen shown by next.
     */
    public void gotoNextFragment(Fragment next) {
        // replace removes the current fragment's view. A pop rebuilds that view, so any state the
        // fragment does not save itself is lost.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, next)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows next over current, which is only hidden and keeps its state (the map and its search).
     */
    public void addNextFragment(Fragment current, Fragment next) {
        // hide leaves current attached. A pop removes next and shows current again exactly as it
        // was.
        getSupportFragmentManager().beginTransaction()
                .hide(current)
                .add(R.id.fragmentContainer, next)
                .addToBackStack(null)
                .commit();
    }
}
