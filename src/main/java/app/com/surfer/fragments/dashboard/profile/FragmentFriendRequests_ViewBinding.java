/*
 * Assigns the five @BindView fields of FragmentFriendRequests from views found by id in the
 * inflated layout, and nulls them again on unbind. Each lookup is required and casts to the
 * field's type.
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

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentFriendRequests_ViewBinding implements Unbinder {
  private FragmentFriendRequests target;

  @UiThread
  public FragmentFriendRequests_ViewBinding(FragmentFriendRequests target, View source) {
    // Kept so unbind can clear the same fragment's fields.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.srl_friend_requests = Utils.findRequiredViewAsType(source, R.id.srl_friend_requests, "field 'srl_friend_requests'", SwipeRefreshLayout.class);
    target.rv_friend_requests = Utils.findRequiredViewAsType(source, R.id.rv_friend_requests, "field 'rv_friend_requests'", RecyclerView.class);
    target.tv_noresult = Utils.findRequiredViewAsType(source, R.id.tv_noresult, "field 'tv_noresult'", TextView.class);
    target.tv_swipe_refresh = Utils.findRequiredViewAsType(source, R.id.tv_swipe_refresh, "field 'tv_swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFriendRequests target = this.target;
    // target is nulled on the first unbind, so a second call throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.srl_friend_requests = null;
    target.rv_friend_requests = null;
    target.tv_noresult = null;
    target.tv_swipe_refresh = null;
  }
}
