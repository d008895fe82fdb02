/*
 * A radio button that shows its checked state through colour: white text on grey when checked,
 * black text on white when not. Every setChecked call repaints before the parent records the
 * state.
 */
package app.com.surfer.utilities.customviews.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RadioButton;

import app.com.surfer.R;

public class RadioBtnMenuItem extends RadioButton {

    private String TAG = getClass().getSimpleName();

    public RadioBtnMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {

        if(checked) {
            setBackgroundResource(R.color.grey);
            setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        }else {
            setBackgroundResource(R.color.white);
            setTextColor(ContextCompat.getColor(getContext(),R.color.black));
        }

        // Handing off to the parent keeps the normal radio-group behaviour.
        super.setChecked(checked);
    }
}
