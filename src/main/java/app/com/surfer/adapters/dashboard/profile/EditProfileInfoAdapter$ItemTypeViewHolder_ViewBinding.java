/*
 * Fills an EditProfileInfoAdapter row holder's icon and label fields from its item view, and
 * clears them again on unbind. After unbind both fields and the stored target are null, and a
 * second call to unbind throws IllegalStateException.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Assigns each holder field from its view id. A missing view, or a view of the wrong type, throws
 * with the field name in the message.
 */
public class EditProfileInfoAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private EditProfileInfoAdapter.ItemTypeViewHolder target;

  @UiThread
  public EditProfileInfoAdapter$ItemTypeViewHolder_ViewBinding(EditProfileInfoAdapter.ItemTypeViewHolder target,
      View source) {
    this.target = target;

    target.imv_info_icon = Utils.findRequiredViewAsType(source, R.id.imv_info_icon, "field 'imv_info_icon'", ImageView.class);
    target.tv_info_key = Utils.findRequiredViewAsType(source, R.id.tv_info_key, "field 'tv_info_key'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileInfoAdapter.ItemTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.imv_info_icon = null;
    target.tv_info_key = null;
  }
}
