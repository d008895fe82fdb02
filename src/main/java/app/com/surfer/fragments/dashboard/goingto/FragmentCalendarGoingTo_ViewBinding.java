/*
 * Links FragmentCalendarGoingTo's three annotated view fields to views in its inflated layout, and
 * cuts those links again on unbind. The constructor looks up each id under the given root and
 * casts it to the field's type. findRequiredViewAsType fails when an id is absent, so the layout
 * must contain all three. unbind nulls the fields and may run only once.
 */
package app.com.surfer.fragments.dashboard.goingto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentCalendarGoingTo_ViewBinding implements Unbinder {
    private FragmentCalendarGoingTo target;

    @UiThread
    public FragmentCalendarGoingTo_ViewBinding(FragmentCalendarGoingTo target, View source) {
        this.target = target;

        target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", CustomTextView.class);
        target.ll_calendar_container = Utils.findRequiredViewAsType(source, R.id.ll_calendar_container, "field 'll_calendar_container'", LinearLayout.class);
        target.srl_calendar = Utils.findRequiredViewAsType(source, R.id.srl_calendar, "field 'srl_calendar'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentCalendarGoingTo target = this.target;
        // A second unbind finds target already null and throws, so the bindings can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed layout's views.
        target.tv_month = null;
        target.ll_calendar_container = null;
        target.srl_calendar = null;
    }
}
