/*
 * Connects the views of a profile-info row to the fields of a
 * ProfileInfoAdapter.ItemTypeViewHolder, and later clears them. The constructor looks up the key
 * and value texts, the container and the rating bar by id inside the row. unbind lets go of the
 * holder and nulls the same fields, and it can succeed only once.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.CustomRatingBar;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileInfoAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which marks the binding as cleared.
   */
  private ProfileInfoAdapter.ItemTypeViewHolder target;

  @UiThread
  public ProfileInfoAdapter$ItemTypeViewHolder_ViewBinding(ProfileInfoAdapter.ItemTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view with this id and type inside source. The quoted name only
    // appears in the error raised when the view is missing or of the wrong type.
    target.tv_profile_info_key = Utils.findRequiredViewAsType(source, R.id.tv_profile_info_key, "field 'tv_profile_info_key'", CustomTextView.class);
    target.tv_profile_info_value = Utils.findRequiredViewAsType(source, R.id.tv_profile_info_value, "field 'tv_profile_info_value'", CustomTextView.class);
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    target.rb_profile_info = Utils.findRequiredViewAsType(source, R.id.rb_profile_info, "field 'rb_profile_info'", CustomRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileInfoAdapter.ItemTypeViewHolder target = this.target;
    // A second call fails here instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_profile_info_key = null;
    target.tv_profile_info_value = null;
    target.rl_container = null;
    target.rb_profile_info = null;
  }
}
