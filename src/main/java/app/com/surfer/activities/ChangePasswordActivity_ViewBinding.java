/*
 * Fills the five view fields of ChangePasswordActivity (the toolbar, the three password inputs and
 * the submit button) by looking up each id under a root view and casting it to the field's
 * declared type. unbind later nulls them, so the activity no longer holds the views. Each binding
 * object supports one bind and one unbind.
 */
package app.com.surfer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Defaults the search root to the window's decor view, which covers the whole layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_current_password = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'et_current_password'", TextInputEditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", TextInputEditText.class);
    target.et_c_new_password = Utils.findRequiredViewAsType(source, R.id.et_c_new_password, "field 'et_c_new_password'", TextInputEditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Because target is cleared right after this check, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all five fields bound in the constructor.
    target.toolbar = null;
    target.et_current_password = null;
    target.et_new_password = null;
    target.et_c_new_password = null;
    target.btn_submit = null;
  }
}
