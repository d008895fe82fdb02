/*
 * Stand-in for hedgehog's com.hedgehog.ratingbar.RatingBar (the library is not served by any
 * registry reached here): a small working replacement with the members the app calls. The stars
 * are drawn shapes, so no image resources are needed. It takes no XML attributes.
 */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of stars, five unless setStarCount says otherwise, filled up to the rating (a fraction
 * fills part of a star). While clickable, a tap on the n-th star sets the rating to n and tells the
 * listener; setStar alone tells no one.
 */
public class RatingBar extends LinearLayout {
    private static final int FILLED_COLOR = 0xFFFFB300;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;
    private static final int STAR_SIZE_DP = 20;
    private static final int STAR_MARGIN_DP = 2;

    private float star;
    private boolean mClickable = true;
    private OnRatingChangeListener onRatingChangeListener;

    private final OnClickListener starClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mClickable) {
                float rating = indexOfChild(v) + 1;
                setStar(rating);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(rating);
                }
            }
        }
    };

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setStarCount(5);
    }

    /**
     * Replaces the stars with starCount new ones, keeping the rating.
     */
    public void setStarCount(int starCount) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int margin = Math.round(STAR_MARGIN_DP * density);
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(new LayerDrawable(new Drawable[]{
                    starShape(EMPTY_COLOR, density),
                    new ClipDrawable(starShape(FILLED_COLOR, density), Gravity.LEFT, ClipDrawable.HORIZONTAL)}));
            imageView.setOnClickListener(starClick);
            imageView.setClickable(mClickable);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(imageView, params);
        }
        setStar(star);
    }

    /**
     * Shows the rating; 3.5 fills three stars and half of the fourth.
     */
    public void setStar(float star) {
        this.star = star;
        for (int i = 0; i < getChildCount(); i++) {
            float fill = Math.max(0f, Math.min(1f, star - i));
            ((ImageView) getChildAt(i)).setImageLevel(Math.round(fill * 10000));
        }
    }

    public void setmClickable(boolean clickable) {
        mClickable = clickable;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private static ShapeDrawable starShape(int color, float density) {
        Path path = new Path();
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + 36 * k);
            float radius = k % 2 == 0 ? 50f : 20f;
            float x = 50f + (float) (radius * Math.cos(angle));
            float y = 50f + (float) (radius * Math.sin(angle));
            if (k == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 100f, 100f));
        drawable.getPaint().setColor(color);
        int size = Math.round(STAR_SIZE_DP * density);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
