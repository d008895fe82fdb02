/*
 * Binds the four FragmentMyChats view fields from a root view in one constructor and clears them
 * again in unbind.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentMyChats_ViewBinding implements Unbinder {
  private FragmentMyChats target;

  @UiThread
  public FragmentMyChats_ViewBinding(FragmentMyChats target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the named
    // class, so a layout change fails here at bind time rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edt_search_chat = Utils.findRequiredViewAsType(source, R.id.edt_search_chat, "field 'edt_search_chat'", CustomEditText.class);
    target.srl_chat = Utils.findRequiredViewAsType(source, R.id.srl_chat, "field 'srl_chat'", SwipeRefreshLayout.class);
    target.rv_chats = Utils.findRequiredViewAsType(source, R.id.rv_chats, "field 'rv_chats'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyChats target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call finds null and
    // throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edt_search_chat = null;
    target.srl_chat = null;
    target.rv_chats = null;
  }
}
