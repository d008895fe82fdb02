/*
 * Connects the four view fields of FragmentEditProfile to views in its inflated layout and sets
 * them to null on unbind. ButterKnife.bind(this, view) in FragmentEditProfile sets up this
 * binding.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentEditProfile_ViewBinding implements Unbinder {
  private FragmentEditProfile target;

  @UiThread
  public FragmentEditProfile_ViewBinding(FragmentEditProfile target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another type, and
    // the message names the affected field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imv_profile_image = Utils.findRequiredViewAsType(source, R.id.imv_profile_image, "field 'imv_profile_image'", ImageView.class);
    target.rv_profile_info = Utils.findRequiredViewAsType(source, R.id.rv_profile_info, "field 'rv_profile_info'", RecyclerView.class);
    target.btn_save_changes = Utils.findRequiredViewAsType(source, R.id.btn_save_changes, "field 'btn_save_changes'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentEditProfile target = this.target;
    // Unbinding can happen only once; after that target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference and each field releases the fragment and its views for garbage
    // collection.
    this.target = null;

    target.toolbar = null;
    target.imv_profile_image = null;
    target.rv_profile_info = null;
    target.btn_save_changes = null;
  }
}
