/*
 * Starts the app as a launcher would: it resolves a MAIN/LAUNCHER intent limited to this package
 * against the manifest, builds the first matching activity with that intent, then draws its whole
 * window into a bitmap and saves it as PNG. NATIVE graphics mode makes the drawing produce real
 * pixels, and the qualifiers fix the screen's size and density.
 */
package app.com.surfer;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: with stubs/server up, launches the launcher activity that the manifest names, as the
 * device's launcher would, and writes what the screen shows to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage keeps other packages' activities out of the match.
        List<ResolveInfo> activities = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertFalse(activities.isEmpty());
        // The first match is started; an empty list already failed above.
        Class<? extends Activity> activityClass = Class.forName(activities.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();

        View screen = activity.getWindow().getDecorView();
        // After setup the decor view has the qualifier's size: 411dp by 800dp at xhdpi's factor of
        // 2 gives 822 by 1600 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if target/ does
        // not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
