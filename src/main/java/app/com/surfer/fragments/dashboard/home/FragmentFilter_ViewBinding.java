/*
 * Binds FragmentFilter's view fields to the views in its inflated layout by id and clears them on
 * unbind. The constructor looks up each required view by id and casts it to the field's type.
 */
package app.com.surfer.fragments.dashboard.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentFilter_ViewBinding implements Unbinder {
  private FragmentFilter target;

  @UiThread
  public FragmentFilter_ViewBinding(FragmentFilter target, View source) {
    this.target = target;

    target.btn_filter_submit = Utils.findRequiredViewAsType(source, R.id.btn_filter_submit, "field 'btn_filter_submit'", CustomButton.class);
    target.tv_reset_filter = Utils.findRequiredViewAsType(source, R.id.tv_reset_filter, "field 'tv_reset_filter'", CustomTextView.class);
    target.rv_filters = Utils.findRequiredViewAsType(source, R.id.rv_filters, "field 'rv_filters'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFilter target = this.target;
    // A binding can be cleared only once: a second unbind finds target already null and throws.
    // Nulling the fields releases the views held by the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_filter_submit = null;
    target.tv_reset_filter = null;
    target.rv_filters = null;
  }
}
