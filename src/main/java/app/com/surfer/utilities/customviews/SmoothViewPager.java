/*
 * ViewPager subclass with no behaviour of its own; its two constructors serve creation in code and
 * inflation from XML layouts.
 */
package app.com.surfer.utilities.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager holding the map, calendar and filter pages of the search screens.
 */
public class SmoothViewPager extends ViewPager {

    public SmoothViewPager(Context context) {
        super(context);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
