/*
 * Binds the fragment's four annotated views by id from the given root view and clears them again
 * on unbind. Each lookup uses findRequiredViewAsType, which fails when a view is missing or has
 * the wrong type. unbind sets the fields and the stored target to null. cv_home is not part of
 * this binding because it is inflated later.
 */
package app.com.surfer.fragments.dashboard.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentCalendarPersonal_ViewBinding implements Unbinder {
  private FragmentCalendarPersonal target;

  @UiThread
  public FragmentCalendarPersonal_ViewBinding(FragmentCalendarPersonal target, View source) {
    this.target = target;

    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", CustomTextView.class);
    target.ll_calendar_container = Utils.findRequiredViewAsType(source, R.id.ll_calendar_container, "field 'll_calendar_container'", LinearLayout.class);
    target.imv_add_dates = Utils.findRequiredViewAsType(source, R.id.imv_add_dates, "field 'imv_add_dates'", ImageView.class);
    target.srl_calendar = Utils.findRequiredViewAsType(source, R.id.srl_calendar, "field 'srl_calendar'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCalendarPersonal target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_month = null;
    target.ll_calendar_container = null;
    target.imv_add_dates = null;
    target.srl_calendar = null;
  }
}
