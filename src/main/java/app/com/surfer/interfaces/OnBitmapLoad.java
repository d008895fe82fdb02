/*
 * Pairs a loaded bitmap with the ImageView it belongs to, so one listener can serve many views.
 */
package app.com.surfer.interfaces;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Called once an image has loaded; the bitmap is null when loading failed.
 */
public interface OnBitmapLoad {
    void OnBitmapLoad(Bitmap bitmap, ImageView imageView);
}
