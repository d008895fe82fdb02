/*
 * Binds FragmentInbox's annotated view fields: the constructor looks up each id in the given root
 * view, checks its type and stores it in the fragment, and unbind sets those same fields back to
 * null.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentInbox_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null once unbind has run.
   */
  private FragmentInbox target;

  @UiThread
  public FragmentInbox_ViewBinding(FragmentInbox target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type; the quoted
    // field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edt_search_inbox = Utils.findRequiredViewAsType(source, R.id.edt_search_inbox, "field 'edt_search_inbox'", CustomEditText.class);
    target.srl_inbox = Utils.findRequiredViewAsType(source, R.id.srl_inbox, "field 'srl_inbox'", SwipeRefreshLayout.class);
    target.rv_inbox = Utils.findRequiredViewAsType(source, R.id.rv_inbox, "field 'rv_inbox'", RecyclerView.class);
    target.tv_noresult = Utils.findRequiredViewAsType(source, R.id.tv_noresult, "field 'tv_noresult'", TextView.class);
    target.tv_swipe_refresh = Utils.findRequiredViewAsType(source, R.id.tv_swipe_refresh, "field 'tv_swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInbox target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edt_search_inbox = null;
    target.srl_inbox = null;
    target.rv_inbox = null;
    target.tv_noresult = null;
    target.tv_swipe_refresh = null;
  }
}
