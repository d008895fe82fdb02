/*
 * Binds the five FragmentPlannedTours view fields from a root view, including both
 * SwipeRefreshLayouts and tv_noresult, and clears them on unbind.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.com.surfer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentPlannedTours_ViewBinding implements Unbinder {
  private FragmentPlannedTours target;

  @UiThread
  public FragmentPlannedTours_ViewBinding(FragmentPlannedTours target, View source) {
    this.target = target;

    // Lookups throw at bind time if any id is missing or has the wrong view class, so every id
    // here must exist in the layout passed to ButterKnife.bind.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.srl_tours = Utils.findRequiredViewAsType(source, R.id.srl_tours, "field 'srl_tours'", SwipeRefreshLayout.class);
    target.rv_tours = Utils.findRequiredViewAsType(source, R.id.rv_tours, "field 'rv_tours'", RecyclerView.class);
    target.tv_noresult = Utils.findRequiredViewAsType(source, R.id.tv_noresult, "field 'tv_noresult'", TextView.class);
    target.tv_swipe_refresh = Utils.findRequiredViewAsType(source, R.id.tv_swipe_refresh, "field 'tv_swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPlannedTours target = this.target;
    // target is set to null before the fields are cleared, so a second unbind finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here. A field added to one list must also be
    // added to the other.
    target.toolbar = null;
    target.srl_tours = null;
    target.rv_tours = null;
    target.tv_noresult = null;
    target.tv_swipe_refresh = null;
  }
}
