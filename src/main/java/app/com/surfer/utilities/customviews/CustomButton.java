/*
 * Button subclass that adds no behaviour; its two constructors let it be created in code and
 * inflated from XML layouts.
 */
package app.com.surfer.utilities.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button used for the app's actions.
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
