/*
 * Connects the six view fields of a FiltersAdapter.ItemTypeViewHolder to views in its row layout,
 * and clears them again. The constructor looks up each view by id in the given source view and
 * assigns it straight into the holder's fields. unbind sets those fields back to null and can
 * succeed only once per binding.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.CustomRatingBar;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andexert.expandablelayout.library.ExpandableLayout;

public class FiltersAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, and a second unbind call detects
   * that null.
   */
  private FiltersAdapter.ItemTypeViewHolder target;

  @UiThread
  public FiltersAdapter$ItemTypeViewHolder_ViewBinding(FiltersAdapter.ItemTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a field description that ButterKnife uses in the exception message when
    // the id is missing or the view has the wrong type.
    target.el = Utils.findRequiredViewAsType(source, R.id.el, "field 'el'", ExpandableLayout.class);
    target.view_separator_filter_header_item = Utils.findRequiredView(source, R.id.view_separator_filter_header_item, "field 'view_separator_filter_header_item'");
    target.tv_filter_name = Utils.findRequiredViewAsType(source, R.id.tv_filter_name, "field 'tv_filter_name'", CustomTextView.class);
    target.rv_sub_filters = Utils.findRequiredViewAsType(source, R.id.rv_sub_filters, "field 'rv_sub_filters'", RecyclerView.class);
    target.rl_rating_filter = Utils.findRequiredViewAsType(source, R.id.rl_rating_filter, "field 'rl_rating_filter'", RelativeLayout.class);
    target.rating_bar_filter = Utils.findRequiredViewAsType(source, R.id.rating_bar_filter, "field 'rating_bar_filter'", CustomRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltersAdapter.ItemTypeViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.el = null;
    target.view_separator_filter_header_item = null;
    target.tv_filter_name = null;
    target.rv_sub_filters = null;
    target.rl_rating_filter = null;
    target.rating_bar_filter = null;
  }
}
