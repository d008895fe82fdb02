/*
 * Fills a MyChatsAdapter row holder's picture and name fields from its item view, and clears them
 * on unbind. After unbind both fields and the stored target are null, and calling unbind again
 * throws IllegalStateException.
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
public class MyChatsAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on it.
   */
  private MyChatsAdapter.ItemTypeViewHolder target;

  @UiThread
  public MyChatsAdapter$ItemTypeViewHolder_ViewBinding(MyChatsAdapter.ItemTypeViewHolder target,
      View source) {
    this.target = target;

    target.imv_friend_image = Utils.findRequiredViewAsType(source, R.id.imv_friend_image, "field 'imv_friend_image'", ImageView.class);
    target.tv_friend_name = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'tv_friend_name'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChatsAdapter.ItemTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.imv_friend_image = null;
    target.tv_friend_name = null;
  }
}
