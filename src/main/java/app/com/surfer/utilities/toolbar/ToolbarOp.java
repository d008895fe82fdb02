/*
 * Fills a support Toolbar with plain child views. addTitle adds an ellipsised title in the app's
 * font and colours the toolbar, and addIcon adds an ImageView with its own click listener.
 * Children are placed by the gravity of Toolbar.LayoutParams, so the order of calls decides the
 * order of icons on the same side.
 */
package app.com.surfer.utilities.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.com.surfer.R;
import app.com.surfer.utilities.customviews.CustomTextView;

/**
 * Builds the screens' toolbars from views of their own: a title and clickable icons.
 */
public class ToolbarOp {

    /**
     * Dark: the app's header colour with white text. Light: white with black text.
     */
    public enum Theme {
        Dark, Light
    }

    /**
     * The size is in sp, so the title follows the user's font-size setting.
     */
    private static final float TITLE_TEXT_SIZE_SP = 18;

    /**
     * Adds the title and colours the toolbar after the theme.
     *
     * @param center true to centre the title, false to put it at the start
     */
    public static void addTitle(Toolbar toolbar, Context context, String title, Theme theme, boolean center) {
        CustomTextView tv_title = new CustomTextView(context);
        tv_title.setCustomFont(context, "Poppins-SemiBold_0.ttf");
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
        // A single line with an end ellipsis keeps a long title from wrapping beside the icons.
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_title.setText(title);
        if (theme == Theme.Dark) {
            tv_title.setTextColor(Color.WHITE);
            // The background is set here as well, so addTitle restyles the whole toolbar; calling
            // it twice adds a second title view.
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.app_header_theme));
        } else {
            tv_title.setTextColor(Color.BLACK);
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // The gravity either centres the title across the whole toolbar or puts it at the start,
        // vertically centred.
        toolbar.addView(tv_title, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * Adds a clickable icon, vertically centred.
     *
     * @param gravity Gravity.LEFT or Gravity.RIGHT (0 places it at the start, after the icons
     *                already there)
     */
    public static void addIcon(Toolbar toolbar, Context context, int drawableRes, int gravity, int leftMarginPx,
                               int rightMarginPx, View.OnClickListener onClickListener) {
        ImageView imv_icon = new ImageView(context);
        imv_icon.setImageResource(drawableRes);
        imv_icon.setOnClickListener(onClickListener);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_VERTICAL);
        // These are left and right margins, not start and end, so they do not swap in
        // right-to-left layouts.
        layoutParams.leftMargin = leftMarginPx;
        layoutParams.rightMargin = rightMarginPx;
        toolbar.addView(imv_icon, layoutParams);
    }
}
