/*
 * Attaches an AddressAdapter row's container and address text to the holder's fields, and detaches
 * them again. The constructor looks up both views under source. unbind clears them along with the
 * stored target, so a second unbind throws IllegalStateException.
 */
package app.com.surfer.adapters;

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
public class AddressAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; afterwards null marks the binding as released.
   */
  private AddressAdapter.ItemTypeViewHolder target;

  @UiThread
  public AddressAdapter$ItemTypeViewHolder_ViewBinding(AddressAdapter.ItemTypeViewHolder target,
      View source) {
    this.target = target;

    target.rl_address_parent = Utils.findRequiredViewAsType(source, R.id.rl_address_parent, "field 'rl_address_parent'", RelativeLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAdapter.ItemTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.rl_address_parent = null;
    target.tv_address = null;
  }
}
