/*
 * Follows the launch chain by reading each activity's next started intent and building that class
 * with the same intent, so extras carry across. It stops at the first activity that starts nothing
 * and treats it as the main screen.
 */
package volume.booster.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as Android's launcher would, with Robolectric as the host: StartActivity, then
 * each activity that one starts, until the main screen is up. Prints its text and writes
 * target/main-screen.png. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            // An intent names its target only as a class name, so the class is loaded by that name
            // and checked to be an Activity.
            activity = Robolectric.buildActivity(activity.getClassLoader()
                    .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // The splash hands on after its delay.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println(((TextView) activity.findViewById(R.id.infoTextView)).getText());
        View screen = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout that setup() ran. NATIVE graphics mode makes
        // draw() paint real pixels into the bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream does not create the target folder, so it must already exist. The file
        // is closed even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so Android ignores the quality of 100.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
