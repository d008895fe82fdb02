/*
 * Wires FragmentSearchPersonal's five view fields to views in its inflated layout, and clears them
 * again. The constructor looks up each id in the source view and casts it, and fails when one is
 * missing or of another type. unbind nulls the same fields and works once only: a second call
 * finds the target cleared and throws IllegalStateException.
 */
package app.com.surfer.fragments.dashboard.personal;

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

public class FragmentSearchPersonal_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private FragmentSearchPersonal target;

  @UiThread
  public FragmentSearchPersonal_ViewBinding(FragmentSearchPersonal target, View source) {
    this.target = target;

    target.edt_search_map = Utils.findRequiredViewAsType(source, R.id.edt_search_map, "field 'edt_search_map'", CustomEditText.class);
    target.rvSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.rv_swipe_refresh, "field 'rvSwipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_list, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearchPersonal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_search_map = null;
    target.rvSwipeRefresh = null;
    target.recyclerView = null;
    target.mapview = null;
    target.frameLayout = null;
  }
}
