/*
 * Connects the five view fields of a FriendRequestsAdapter.ItemTypeViewHolder to views in a
 * friend-request row, and clears them again. The constructor finds each view by id in the source
 * view and assigns it into the holder. unbind sets the fields back to null and works only once per
 * binding.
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

public class FriendRequestsAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private FriendRequestsAdapter.ItemTypeViewHolder target;

  @UiThread
  public FriendRequestsAdapter$ItemTypeViewHolder_ViewBinding(
      FriendRequestsAdapter.ItemTypeViewHolder target, View source) {
    this.target = target;

    // If an id is missing or a view has the wrong class, the lookup throws with the given field
    // description, and the holder is left partly bound.
    target.imv_accept_request = Utils.findRequiredViewAsType(source, R.id.imv_accept_request, "field 'imv_accept_request'", ImageView.class);
    target.imv_cancel_request = Utils.findRequiredViewAsType(source, R.id.imv_cancel_request, "field 'imv_cancel_request'", ImageView.class);
    target.rl_friend_parent = Utils.findRequiredViewAsType(source, R.id.rl_friend_parent, "field 'rl_friend_parent'", RelativeLayout.class);
    target.imv_friend_image = Utils.findRequiredViewAsType(source, R.id.imv_friend_image, "field 'imv_friend_image'", ImageView.class);
    target.tv_friend_name = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'tv_friend_name'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestsAdapter.ItemTypeViewHolder target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imv_accept_request = null;
    target.imv_cancel_request = null;
    target.rl_friend_parent = null;
    target.imv_friend_image = null;
    target.tv_friend_name = null;
  }
}
