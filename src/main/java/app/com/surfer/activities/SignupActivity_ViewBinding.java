/*
 * Binds six views of SignupActivity: a toolbar, CustomEditText inputs for full name, email,
 * password and confirm-password, and a CustomButton. Each is found by id under the root and cast
 * to its field type; unbind clears them and can run only once.
 */
package app.com.surfer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    // With no root passed, the lookups run over the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class throws here, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_fullname = Utils.findRequiredViewAsType(source, R.id.et_fullname, "field 'et_fullname'", CustomEditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", CustomEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", CustomEditText.class);
    target.et_c_password = Utils.findRequiredViewAsType(source, R.id.et_c_password, "field 'et_c_password'", CustomEditText.class);
    target.btn_signup = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btn_signup'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    // Throws if the bindings were already cleared, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all six fields, so the activity no longer refers to these views.
    target.toolbar = null;
    target.et_fullname = null;
    target.et_email = null;
    target.et_password = null;
    target.et_c_password = null;
    target.btn_signup = null;
  }
}
