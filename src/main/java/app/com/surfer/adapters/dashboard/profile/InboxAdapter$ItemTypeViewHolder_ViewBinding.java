/*
 * Connects the views of an inbox row to the fields of an InboxAdapter.ItemTypeViewHolder, and
 * later clears them. The constructor looks up each view by id inside the row and stores it on the
 * holder. unbind lets go of the holder and nulls the same fields, and it can succeed only once for
 * each binding.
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

public class InboxAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private InboxAdapter.ItemTypeViewHolder target;

  @UiThread
  public InboxAdapter$ItemTypeViewHolder_ViewBinding(InboxAdapter.ItemTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view with this id and type inside source. The quoted field name only
    // serves to name the field in the error raised when the view is missing or has another type.
    target.rl_inbox_parent = Utils.findRequiredViewAsType(source, R.id.rl_inbox_parent, "field 'rl_inbox_parent'", RelativeLayout.class);
    target.imv_friend_image = Utils.findRequiredViewAsType(source, R.id.imv_friend_image, "field 'imv_friend_image'", ImageView.class);
    target.tv_friend_name = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'tv_friend_name'", CustomTextView.class);
    target.tv_last_seen_label = Utils.findRequiredViewAsType(source, R.id.tv_last_seen_label, "field 'tv_last_seen_label'", CustomTextView.class);
    target.tv_last_seen_value = Utils.findRequiredViewAsType(source, R.id.tv_last_seen_value, "field 'tv_last_seen_value'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InboxAdapter.ItemTypeViewHolder target = this.target;
    // A second call fails here instead of quietly nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_inbox_parent = null;
    target.imv_friend_image = null;
    target.tv_friend_name = null;
    target.tv_last_seen_label = null;
    target.tv_last_seen_value = null;
  }
}
