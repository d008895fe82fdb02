/*
 * Loads a picture from a URL or content URI through Glide as a Bitmap. It either shows the picture
 * in an ImageView cropped to a circle, or hands the uncropped bitmap to an OnBitmapLoad callback.
 * The two URL and URI overloads only build the request. Both share setRounded, which adds the
 * centre crop and the placeholder and replaces the target's normal drawing with a circular
 * RoundedBitmapDrawable.
 */
package app.com.surfer.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import app.com.surfer.interfaces.OnBitmapLoad;

/**
 * Loads pictures with Glide and shows them cropped to a circle. The placeholder shows while
 * loading and stays when there is no picture or it fails to load.
 */
public class ImageOP {

    public static void setImageRounded(Context context, ImageView imageView, String url, int placeholderRes) {
        setRounded(context, Glide.with(context).load(url).asBitmap(), imageView, placeholderRes);
    }

    public static void setImageRounded(Context context, Uri uri, ImageView imageView, int placeholderRes) {
        setRounded(context, Glide.with(context).load(uri).asBitmap(), imageView, placeholderRes);
    }

    /**
     * Shows the placeholder, loads the picture at its own size and hands it over uncropped, for
     * views drawn off screen (map markers). onBitmapLoad is called once, with a null bitmap when
     * there is no picture or it failed to load.
     */
    public static void setImageRounded(Context context, String url, final ImageView imageView, int placeholderRes,
                                       final OnBitmapLoad onBitmapLoad) {
        // The placeholder is set by hand because a SimpleTarget never touches the view; what
        // replaces it is up to the callback.
        imageView.setImageResource(placeholderRes);
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                onBitmapLoad.OnBitmapLoad(resource, imageView);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Without this override a failed load would never reach the callback at all.
                onBitmapLoad.OnBitmapLoad(null, imageView);
            }
        });
    }

    private static void setRounded(final Context context, BitmapRequestBuilder<?, Bitmap> request,
                                   ImageView imageView, int placeholderRes) {
        // centerCrop first fills the view's bounds, so the bitmap handed to setResource already
        // has the view's proportions before it is rounded.
        request.centerCrop().placeholder(placeholderRes).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // setResource is overridden so the decoded bitmap is wrapped instead of set
                // directly; view is the ImageView given to BitmapImageViewTarget.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // setCircular(true) sets the corner radius to half the shorter side, which gives a
                // full circle on a square bitmap.
                circularBitmapDrawable.setCircular(true);
                view.setImageDrawable(circularBitmapDrawable);
            }
        });
    }
}
