/*
 * TabLayout subclass with no behaviour of its own; its two constructors serve creation in code and
 * inflation from XML layouts.
 */
package app.com.surfer.utilities.customviews.widgets.CustomTabLayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * TabLayout of the login and sign-up pager.
 */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
