/*
 * Attaches and detaches the six WalkThrough view fields by looking each one up by id under a
 * source view. Construction fills the fields, and unbind nulls them and drops the target, so
 * unbind may run only once.
 */
package app.com.surfer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WalkThrough_ViewBinding implements Unbinder {
  private WalkThrough target;

  @UiThread
  public WalkThrough_ViewBinding(WalkThrough target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalkThrough_ViewBinding(WalkThrough target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.rbDot1 = Utils.findRequiredViewAsType(source, R.id.imv_dot1, "field 'rbDot1'", RadioButton.class);
    target.rbDot2 = Utils.findRequiredViewAsType(source, R.id.imv_dot2, "field 'rbDot2'", RadioButton.class);
    target.rbDot3 = Utils.findRequiredViewAsType(source, R.id.imv_dot3, "field 'rbDot3'", RadioButton.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", CustomButton.class);
    target.tv_skip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tv_skip'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkThrough target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.rbDot1 = null;
    target.rbDot2 = null;
    target.rbDot3 = null;
    target.btnNext = null;
    target.tv_skip = null;
  }
}
