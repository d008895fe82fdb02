/*
 * Fills a PlannedToursAdapter row holder's four views: the row container, the address, and the
 * from and to texts. unbind sets all four fields and the target to null, so a second call throws
 * IllegalStateException.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Assigns each holder field from its view id. A missing view, or a view of the wrong type, throws
 * with the field name in the message.
 */
public class PlannedToursAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, which relies on it being non-null.
   */
  private PlannedToursAdapter.ItemTypeViewHolder target;

  @UiThread
  public PlannedToursAdapter$ItemTypeViewHolder_ViewBinding(PlannedToursAdapter.ItemTypeViewHolder target,
      View source) {
    this.target = target;

    // The container is fetched as a RelativeLayout, so the view with this id must be a
    // RelativeLayout or a subclass of it.
    target.rl_tour_parent = Utils.findRequiredViewAsType(source, R.id.rl_tour_parent, "field 'rl_tour_parent'", RelativeLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", CustomTextView.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", CustomTextView.class);
    target.tv_to = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tv_to'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlannedToursAdapter.ItemTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the four fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.rl_tour_parent = null;
    target.tv_address = null;
    target.tv_from = null;
    target.tv_to = null;
  }
}
