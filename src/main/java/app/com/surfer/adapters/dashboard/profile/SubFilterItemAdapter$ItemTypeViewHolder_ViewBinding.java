/*
 * Connects the checkbox and parent layout fields of a SubFilterItemAdapter row holder to its
 * inflated views. unbind clears them again so the holder drops those views.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubFilterItemAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  private SubFilterItemAdapter.ItemTypeViewHolder target;

  @UiThread
  public SubFilterItemAdapter$ItemTypeViewHolder_ViewBinding(SubFilterItemAdapter.ItemTypeViewHolder target,
      View source) {
    this.target = target;

    // If either view is missing from the row layout, construction fails with an exception naming
    // the field.
    target.rl_parent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
    target.cb_filter = Utils.findRequiredViewAsType(source, R.id.cb_filter, "field 'cb_filter'", CustomCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubFilterItemAdapter.ItemTypeViewHolder target = this.target;
    // Calling unbind twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_parent = null;
    target.cb_filter = null;
  }
}
