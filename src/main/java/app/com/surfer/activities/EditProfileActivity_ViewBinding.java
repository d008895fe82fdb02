/*
 * Binds 28 views of EditProfileActivity: a toolbar, two images, a save button, four editable
 * inputs, nine value text views and eleven row layouts. The constructor looks each id up under the
 * root view and casts it to the field's declared type; unbind sets every field back to null and
 * can succeed only once. Every tv_ field has an rl_ field with the same suffix, such as tv_gender
 * and rl_gender.
 */
package app.com.surfer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomEditText;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // With only the activity given, the search root is its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another class, so the
    // layout must hold every id listed here; the quoted name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // imv_pick_profile and imv_profile_image are two distinct ImageViews, bound separately.
    target.imv_pick_profile = Utils.findRequiredViewAsType(source, R.id.imv_pick_profile, "field 'imv_pick_profile'", ImageView.class);
    // The et_ fields are CustomEditText inputs; rl_location is the only row here whose suffix
    // matches one of them.
    target.et_location = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'et_location'", CustomEditText.class);
    // tv_ratings is display text, not an input, and its row rl_ratings is bound last.
    target.tv_ratings = Utils.findRequiredViewAsType(source, R.id.tv_ratings, "field 'tv_ratings'", CustomTextView.class);
    target.et_age = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'et_age'", CustomEditText.class);
    target.imv_profile_image = Utils.findRequiredViewAsType(source, R.id.imv_profile_image, "field 'imv_profile_image'", ImageView.class);
    // Bound as CustomButton, so the layout view must be that class or a subclass of it.
    target.btn_save_changes = Utils.findRequiredViewAsType(source, R.id.btn_save_changes, "field 'btn_save_changes'", CustomButton.class);
    target.et_fullname = Utils.findRequiredViewAsType(source, R.id.et_fullname, "field 'et_fullname'", CustomEditText.class);
    // Each tv_ and rl_ pair binds the value text and its row as two separate fields.
    target.tv_nationality = Utils.findRequiredViewAsType(source, R.id.tv_nationality, "field 'tv_nationality'", CustomTextView.class);
    target.rl_nationality = Utils.findRequiredViewAsType(source, R.id.rl_nationality, "field 'rl_nationality'", RelativeLayout.class);
    target.rl_location = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rl_location'", RelativeLayout.class);
    target.et_occupation = Utils.findRequiredViewAsType(source, R.id.et_occupation, "field 'et_occupation'", CustomEditText.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", CustomTextView.class);
    target.tv_sharing = Utils.findRequiredViewAsType(source, R.id.tv_sharing, "field 'tv_sharing'", CustomTextView.class);
    target.tv_sports = Utils.findRequiredViewAsType(source, R.id.tv_sports, "field 'tv_sports'", CustomTextView.class);
    target.tv_activities = Utils.findRequiredViewAsType(source, R.id.tv_activities, "field 'tv_activities'", CustomTextView.class);
    target.tv_available_for_advice = Utils.findRequiredViewAsType(source, R.id.tv_available_for_advice, "field 'tv_available_for_advice'", CustomTextView.class);
    target.tv_work = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tv_work'", CustomTextView.class);
    target.tv_surf_level = Utils.findRequiredViewAsType(source, R.id.tv_surf_level, "field 'tv_surf_level'", CustomTextView.class);
    target.rl_surf_level = Utils.findRequiredViewAsType(source, R.id.rl_surf_level, "field 'rl_surf_level'", RelativeLayout.class);
    target.rl_gender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'rl_gender'", RelativeLayout.class);
    target.rl_sharing = Utils.findRequiredViewAsType(source, R.id.rl_sharing, "field 'rl_sharing'", RelativeLayout.class);
    target.rl_sports = Utils.findRequiredViewAsType(source, R.id.rl_sports, "field 'rl_sports'", RelativeLayout.class);
    target.rl_activities = Utils.findRequiredViewAsType(source, R.id.rl_activities, "field 'rl_activities'", RelativeLayout.class);
    target.rl_available_for_advice = Utils.findRequiredViewAsType(source, R.id.rl_available_for_advice, "field 'rl_available_for_advice'", RelativeLayout.class);
    target.rl_work = Utils.findRequiredViewAsType(source, R.id.rl_work, "field 'rl_work'", RelativeLayout.class);
    // rl_experience has no text or input field with the same suffix in this binding.
    target.rl_experience = Utils.findRequiredViewAsType(source, R.id.rl_experience, "field 'rl_experience'", RelativeLayout.class);
    target.rl_ratings = Utils.findRequiredViewAsType(source, R.id.rl_ratings, "field 'rl_ratings'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding also drops its own reference to the
    // activity.
    this.target = null;

    // All 28 bound fields are nulled, so none of these views stays reachable through the
    // activity's fields after unbind.
    target.toolbar = null;
    target.imv_pick_profile = null;
    target.et_location = null;
    target.tv_ratings = null;
    target.et_age = null;
    target.imv_profile_image = null;
    target.btn_save_changes = null;
    target.et_fullname = null;
    target.tv_nationality = null;
    target.rl_nationality = null;
    target.rl_location = null;
    target.et_occupation = null;
    target.tv_gender = null;
    target.tv_sharing = null;
    target.tv_sports = null;
    target.tv_activities = null;
    target.tv_available_for_advice = null;
    target.tv_work = null;
    target.tv_surf_level = null;
    target.rl_surf_level = null;
    target.rl_gender = null;
    target.rl_sharing = null;
    target.rl_sports = null;
    target.rl_activities = null;
    target.rl_available_for_advice = null;
    target.rl_work = null;
    target.rl_experience = null;
    target.rl_ratings = null;
  }
}
