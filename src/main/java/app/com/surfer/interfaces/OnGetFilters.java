/*
 * A callback with no arguments for when filters have been fetched. It carries no data itself.
 */
package app.com.surfer.interfaces;

public interface OnGetFilters {
    void onGetFilters();
}
