/*
 * TextView that can take its typeface from a font file in the assets. Both constructors serve code
 * and XML inflation, and the font applies only once setCustomFont is called after construction.
 */
package app.com.surfer.utilities.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose typeface can be switched to a font file from the app's assets.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the given asset file, e.g. "Poppins-Medium_0.ttf", and uses it as this view's typeface.
     */
    public void setCustomFont(Context context, String assetFileName) {
        // createFromAsset reads the file on every call and throws if the asset does not exist.
        setTypeface(Typeface.createFromAsset(context.getAssets(), assetFileName));
    }
}
