/*
 * Binds four views of LoginSignupActivity (a back image, a profile picker image, a CustomTabLayout
 * and a ViewPager) by looking up each id under the root and casting it to the field's type. unbind
 * nulls them, and only the first call succeeds.
 */
package app.com.surfer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.widgets.CustomTabLayout.CustomTabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginSignupActivity_ViewBinding implements Unbinder {
  private LoginSignupActivity target;

  @UiThread
  public LoginSignupActivity_ViewBinding(LoginSignupActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSignupActivity_ViewBinding(LoginSignupActivity target, View source) {
    this.target = target;

    target.imv_back = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'imv_back'", ImageView.class);
    target.imv_profile_picker = Utils.findRequiredViewAsType(source, R.id.imv_profile_picker, "field 'imv_profile_picker'", ImageView.class);
    // This binding only finds the tab layout and the pager; it does not link them to each other.
    target.loginSignupTabLayout = Utils.findRequiredViewAsType(source, R.id.loginSignupTabLayout, "field 'loginSignupTabLayout'", CustomTabLayout.class);
    target.loginSignupViewPager = Utils.findRequiredViewAsType(source, R.id.loginSignupViewPager, "field 'loginSignupViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSignupActivity target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imv_back = null;
    target.imv_profile_picker = null;
    target.loginSignupTabLayout = null;
    target.loginSignupViewPager = null;
  }
}
