/*
 * Launches whichever activity the manifest marks as launcher, building it from the package
 * manager's launch intent. It idles the main looper, draws the decor view's root into an ARGB_8888
 * bitmap and writes it as a PNG under target/start, named after the activity's simple class name.
 * NATIVE graphics mode makes Robolectric draw real pixels instead of a blank canvas.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: the manifest's launcher activity, then saves a PNG of its
 * window. Run it with the README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line then
        // throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent lets the activity see the same intent it gets on a device.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Posted work must run before drawing, or the window may not yet show what the activity
        // sets up.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView().getRootView();
        // The size comes from the laid-out window; createBitmap throws IllegalArgumentException if
        // either dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start/" + launcher.getSimpleName() + ".png");
        // The folder is relative to the working directory and is created if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the window of " + launcher.getSimpleName() + " to " + png.getAbsolutePath());
    }
}
