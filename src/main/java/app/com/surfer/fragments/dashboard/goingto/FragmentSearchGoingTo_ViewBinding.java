/*
 * Finds the MapView by id in the inflated fragment layout and assigns it to the fragment's
 * package-private field, and unbind clears that field again.
 */
package app.com.surfer.fragments.dashboard.goingto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.com.surfer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

public class FragmentSearchGoingTo_ViewBinding implements Unbinder {
  private FragmentSearchGoingTo target;

  @UiThread
  public FragmentSearchGoingTo_ViewBinding(FragmentSearchGoingTo target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no view with this id or the view isn't a
    // MapView.
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearchGoingTo target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapview = null;
  }
}
