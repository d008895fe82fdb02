/*
 * Binds nine views of LoginActivity: an edit_text_hashkey input, two layout containers, email and
 * password inputs, a plain Button for login, the sign-up and forgot-password texts, and a
 * CustomButton for Facebook login. The constructor fetches each id from the root and casts it;
 * unbind nulls them all and refuses a second call.
 */
package app.com.surfer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomEditText;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, the lookups run from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class throws here, naming the field in the message.
    target.edit_text_hashkey = Utils.findRequiredViewAsType(source, R.id.edit_text_hashkey, "field 'edit_text_hashkey'", CustomEditText.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.ll_login_parent = Utils.findRequiredViewAsType(source, R.id.ll_login_parent, "field 'll_login_parent'", LinearLayout.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", CustomEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", CustomEditText.class);
    // btn_login is typed as a plain Button while btn_facebook_login is a CustomButton; each layout
    // view must be assignable to its declared class.
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.tv_signup = Utils.findRequiredViewAsType(source, R.id.tv_signup, "field 'tv_signup'", CustomTextView.class);
    target.btn_facebook_login = Utils.findRequiredViewAsType(source, R.id.btn_facebook_login, "field 'btn_facebook_login'", CustomButton.class);
    target.tv_forgot_password = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tv_forgot_password'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Throws on a second call, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are reset, so the activity stops holding its views.
    target.edit_text_hashkey = null;
    target.rl_top = null;
    target.ll_login_parent = null;
    target.et_email = null;
    target.et_password = null;
    target.btn_login = null;
    target.tv_signup = null;
    target.btn_facebook_login = null;
    target.tv_forgot_password = null;
  }
}
