/*
 * Connects the toolbar, tl_home and vp_home fields of FragmentHome to views found by id in a given
 * layout, and clears those fields again on unbind. All lookups happen in the constructor, so the
 * layout must already be inflated, and one instance serves a single bind/unbind cycle.
 */
package app.com.surfer.fragments.dashboard.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.SmoothViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the fragment's toolbar, tabs and pager fields from the inflated layout.
 */
public class FragmentHome_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null afterwards marks the binding as cleared.
   */
  private FragmentHome target;

  @UiThread
  public FragmentHome_ViewBinding(FragmentHome target, View source) {
    // The fragment is kept so unbind knows whose fields to clear.
    this.target = target;

    // Throws if a view id is absent or has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tl_home = Utils.findRequiredViewAsType(source, R.id.tl_home, "field 'tl_home'", TabLayout.class);
    target.vp_home = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vp_home'", SmoothViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling this twice throws. Afterwards the fragment keeps no references to these views.
    FragmentHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind hits the null check.
    this.target = null;

    target.toolbar = null;
    target.tl_home = null;
    target.vp_home = null;
  }
}
