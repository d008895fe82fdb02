/*
 * EditText subclass that adds no behaviour; its two constructors serve creation in code and
 * inflation from XML layouts.
 */
package app.com.surfer.utilities.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText used in the app's forms and search fields.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
