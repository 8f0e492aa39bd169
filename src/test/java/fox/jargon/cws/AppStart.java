/*
 * Walks through the real launch chain under Robolectric by hand. The splash activity is built and
 * set up, then the paused main looper is advanced by the splash delay so that its posted start
 * runs. The intent it recorded is then used to build the home activity. The splash is paused and
 * stopped before the looper drains, so whatever it does on stop has run before the home screen is
 * read. Last, the home window's decor view is drawn into a bitmap and compressed to a PNG file.
 */
package fox.jargon.cws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host, as Android would: the launcher opens ALoadActivity,
 * whose intent after 1750 ms opens AHomeActivity. Prints the chain and writes
 * target/home.png. Run with README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ActivityController<ALoadActivity> load = Robolectric.buildActivity(ALoadActivity.class).setup();
        System.out.println("started " + load.get().getClass().getSimpleName());
        // Without advancing the looper clock by the full delay, getNextStartedActivity returns
        // null and next.getComponent() throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
        Intent next = shadowOf(load.get()).getNextStartedActivity();
        System.out.println("  -> " + next.getComponent().getClassName());
        ActivityController<AHomeActivity> home = Robolectric.buildActivity(AHomeActivity.class, next).setup();
        load.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = home.get();
        System.out.println("started " + activity.getClass().getSimpleName() + ", ready " + CWSApplication.instance.isReady());
        View root = activity.getWindow().getDecorView();
        // Relies on setup() having laid out the decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target directory.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/home.png " + picture.getWidth() + "x" + picture.getHeight());
    }
}
