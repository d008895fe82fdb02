/*
 * Connects the three view fields of a SameUsersLatLngAdapter row holder to the views of its
 * inflated row layout. unbind later clears those fields so the holder stops referencing the views.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SameUsersLatLngAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  private SameUsersLatLngAdapter.ItemTypeViewHolder target;

  @UiThread
  public SameUsersLatLngAdapter$ItemTypeViewHolder_ViewBinding(SameUsersLatLngAdapter.ItemTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the row's view tree by id and casts the view to the field's type. A
    // view missing from the layout fails with an exception whose message names the field.
    target.rl_user_parent = Utils.findRequiredViewAsType(source, R.id.rl_user_parent, "field 'rl_user_parent'", RelativeLayout.class);
    target.imv_user_image = Utils.findRequiredViewAsType(source, R.id.imv_user_image, "field 'imv_user_image'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SameUsersLatLngAdapter.ItemTypeViewHolder target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_user_parent = null;
    target.imv_user_image = null;
    target.tv_user_name = null;
  }
}
