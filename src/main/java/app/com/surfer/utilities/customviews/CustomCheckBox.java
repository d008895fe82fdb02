/*
 * CheckBox subclass that adds no behaviour; its two constructors serve creation in code and
 * inflation from XML layouts.
 */
package app.com.surfer.utilities.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox used for the sub-filter options.
 */
public class CustomCheckBox extends CheckBox {

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
