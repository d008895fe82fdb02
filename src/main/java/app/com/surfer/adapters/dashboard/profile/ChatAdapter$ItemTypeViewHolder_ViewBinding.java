/*
 * Fills and clears the seven view fields of a chat row holder, looking each one up by id inside
 * the row view. ButterKnife.bind in the holder's constructor creates this binding. unbind nulls
 * every field and the target, so the holder no longer references its views.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatAdapter$ItemTypeViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ItemTypeViewHolder target;

  @UiThread
  public ChatAdapter$ItemTypeViewHolder_ViewBinding(ChatAdapter.ItemTypeViewHolder target,
      View source) {
    this.target = target;

    target.rl_chat_container = Utils.findRequiredViewAsType(source, R.id.rl_chat_container, "field 'rl_chat_container'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", CustomTextView.class);
    // view_arrow and view_separator are plain Views, so they use findRequiredView with no type
    // check; the other fields are cast to RelativeLayout or CustomTextView and fail if the type
    // differs.
    target.view_arrow = Utils.findRequiredView(source, R.id.view_arrow, "field 'view_arrow'");
    target.rl_chat_box = Utils.findRequiredViewAsType(source, R.id.rl_chat_box, "field 'rl_chat_box'", RelativeLayout.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", CustomTextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", CustomTextView.class);
    target.view_separator = Utils.findRequiredView(source, R.id.view_separator, "field 'view_separator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.ItemTypeViewHolder target = this.target;
    // Calling unbind twice throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_chat_container = null;
    target.tv_name = null;
    target.view_arrow = null;
    target.rl_chat_box = null;
    target.tv_message = null;
    target.tv_date = null;
    target.view_separator = null;
  }
}
