/*
 * Binds fourteen view fields of FragmentProfile from a root view and sets them all back to null on
 * unbind. The constructor fills the fields in one pass when ButterKnife.bind runs, and every
 * lookup is required, so the layout must contain each id with a matching view class. The fields
 * cover a tab layout, the toolbar, the profile image and name, an info list, change-password and
 * push-notification rows with a SwitchButton, add-contact and write-message buttons, a logout row,
 * and two action containers.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

public class FragmentProfile_ViewBinding implements Unbinder {
  private FragmentProfile target;

  @UiThread
  public FragmentProfile_ViewBinding(FragmentProfile target, View source) {
    // target is kept so unbind can later clear the same fragment's fields.
    this.target = target;

    target.tl_dashboard = Utils.findRequiredViewAsType(source, R.id.tl_dashboard, "field 'tl_dashboard'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imv_profile_image = Utils.findRequiredViewAsType(source, R.id.imv_profile_image, "field 'imv_profile_image'", ImageView.class);
    target.tv_profile_name = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tv_profile_name'", CustomTextView.class);
    target.rv_profile_info = Utils.findRequiredViewAsType(source, R.id.rv_profile_info, "field 'rv_profile_info'", RecyclerView.class);
    // The separator is fetched with findRequiredView, which checks only that the id exists, so the
    // field gets a plain View with no class check.
    target.view_separator_change_password = Utils.findRequiredView(source, R.id.view_separator_change_password, "field 'view_separator_change_password'");
    target.rl_change_password = Utils.findRequiredViewAsType(source, R.id.rl_change_password, "field 'rl_change_password'", RelativeLayout.class);
    target.rl_push_notifications = Utils.findRequiredViewAsType(source, R.id.rl_push_notifications, "field 'rl_push_notifications'", RelativeLayout.class);
    // SwitchButton comes from the com.kyleduo.switchbutton library, so the layout must use that
    // class for this id or binding throws.
    target.sb_push_notifications = Utils.findRequiredViewAsType(source, R.id.sb_push_notifications, "field 'sb_push_notifications'", SwitchButton.class);
    target.btn_add_contact = Utils.findRequiredViewAsType(source, R.id.btn_add_contact, "field 'btn_add_contact'", CustomButton.class);
    target.btn_write_message = Utils.findRequiredViewAsType(source, R.id.btn_write_message, "field 'btn_write_message'", CustomButton.class);
    target.rl_logout = Utils.findRequiredViewAsType(source, R.id.rl_logout, "field 'rl_logout'", RelativeLayout.class);
    target.ll_other_profile_actions = Utils.findRequiredViewAsType(source, R.id.ll_other_profile_actions, "field 'll_other_profile_actions'", LinearLayout.class);
    target.ll_self_profile_actions = Utils.findRequiredViewAsType(source, R.id.ll_self_profile_actions, "field 'll_self_profile_actions'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentProfile target = this.target;
    // Throws on a second call: the first call set target to null, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the fragment holds no view
    // references after unbind. A field added to the constructor must be added here too.
    target.tl_dashboard = null;
    target.toolbar = null;
    target.imv_profile_image = null;
    target.tv_profile_name = null;
    target.rv_profile_info = null;
    target.view_separator_change_password = null;
    target.rl_change_password = null;
    target.rl_push_notifications = null;
    target.sb_push_notifications = null;
    target.btn_add_contact = null;
    target.btn_write_message = null;
    target.rl_logout = null;
    target.ll_other_profile_actions = null;
    target.ll_self_profile_actions = null;
  }
}
