/*
 * Looks up the toolbar, rv_friends and tv_noresult views of FragmentFriends by id and assigns them
 * to its fields, then clears them on unbind. One instance binds once and may unbind once.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.com.surfer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Assigns the fragment's bound fields from its view; a missing or mistyped view throws.
 */
public class FragmentFriends_ViewBinding implements Unbinder {
  private FragmentFriends target;

  @UiThread
  public FragmentFriends_ViewBinding(FragmentFriends target, View source) {
    // Kept so unbind can reach the same fragment's fields later.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rv_friends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rv_friends'", RecyclerView.class);
    target.tv_noresult = Utils.findRequiredViewAsType(source, R.id.tv_noresult, "field 'tv_noresult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's fields are nulled.
    FragmentFriends target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_friends = null;
    target.tv_noresult = null;
  }
}
