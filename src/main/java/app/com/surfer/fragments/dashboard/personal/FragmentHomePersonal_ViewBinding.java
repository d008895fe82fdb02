/*
 * Connects the fragment's toolbar, tab bar and pager fields to views in the inflated layout. Each
 * lookup must find a view of the expected type, and unbind later clears the three fields.
 */
package app.com.surfer.fragments.dashboard.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.SmoothViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentHomePersonal_ViewBinding implements Unbinder {
  private FragmentHomePersonal target;

  @UiThread
  public FragmentHomePersonal_ViewBinding(FragmentHomePersonal target, View source) {
    this.target = target;

    // The lookup fails with an exception, using the quoted field description, if the id is absent
    // or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tl_home = Utils.findRequiredViewAsType(source, R.id.tl_home, "field 'tl_home'", TabLayout.class);
    target.vp_home = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vp_home'", SmoothViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHomePersonal target = this.target;
    // Clearing twice throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tl_home = null;
    target.vp_home = null;
  }
}
