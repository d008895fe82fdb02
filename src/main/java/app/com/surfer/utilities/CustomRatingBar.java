/*
 * Adds no behaviour to the library RatingBar; layout inflation calls the two-argument constructor.
 */
package app.com.surfer.utilities;

import android.content.Context;
import android.util.AttributeSet;

import com.hedgehog.ratingbar.RatingBar;

/**
 * The app's star rating view, declared in layouts.
 */
public class CustomRatingBar extends RatingBar {

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
