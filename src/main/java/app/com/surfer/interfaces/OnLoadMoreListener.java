/*
 * A callback with no arguments that asks its listener to load the next part of a list.
 */
package app.com.surfer.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
