/*
 * Binds FragmentSearch's view fields to the views in its inflated layout by id and clears them
 * again on unbind. Each field gets the required view with that id, cast to its type: the search
 * box, the refresh wrapper, the list, the map and the list's frame.
 */
package app.com.surfer.fragments.dashboard.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

public class FragmentSearch_ViewBinding implements Unbinder {
  private FragmentSearch target;

  @UiThread
  public FragmentSearch_ViewBinding(FragmentSearch target, View source) {
    this.target = target;

    target.edt_search_map = Utils.findRequiredViewAsType(source, R.id.edt_search_map, "field 'edt_search_map'", CustomEditText.class);
    // The field name differs from the id here: rvSwipeRefresh is bound to rv_swipe_refresh, and
    // the text is used in the error when the view is missing.
    target.rvSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.rv_swipe_refresh, "field 'rvSwipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    // frameLayout is bound to the id fl_list, so renaming either one means updating this lookup.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_list, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearch target = this.target;
    // unbind may run only once; a second call finds target null and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_search_map = null;
    target.rvSwipeRefresh = null;
    target.recyclerView = null;
    target.mapview = null;
    target.frameLayout = null;
  }
}
