/*
 * Connects the five view fields of FragmentChat to views in its inflated layout and clears them
 * again on unbind. ButterKnife.bind(this, view) in FragmentChat sets up this binding.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentChat_ViewBinding implements Unbinder {
  private FragmentChat target;

  @UiThread
  public FragmentChat_ViewBinding(FragmentChat target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // error names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edt_chat = Utils.findRequiredViewAsType(source, R.id.edt_chat, "field 'edt_chat'", CustomEditText.class);
    target.imv_chat_send = Utils.findRequiredViewAsType(source, R.id.imv_chat_send, "field 'imv_chat_send'", ImageView.class);
    target.srl_chat = Utils.findRequiredViewAsType(source, R.id.srl_chat, "field 'srl_chat'", SwipeRefreshLayout.class);
    target.rv_chat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rv_chat'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentChat target = this.target;
    // Unbinding works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping both the reference and the view fields lets the fragment and its views be
    // garbage-collected independently.
    this.target = null;

    target.toolbar = null;
    target.edt_chat = null;
    target.imv_chat_send = null;
    target.srl_chat = null;
    target.rv_chat = null;
  }
}
