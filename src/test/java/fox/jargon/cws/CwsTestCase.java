/*
 * Base class for the Robolectric tests. Before each test it puts the process-wide singletons back
 * into a known state. It also offers helpers that start activities, drain or advance the main
 * looper, read the next started intent, send synthetic touches and draw views into bitmaps.
 * Activities are built with setup() and then idle(), so work posted while they were created has
 * run before a test looks at them. Sound checks read the shadow of SoundPlayer's pool through
 * reflection.
 */
package fox.jargon.cws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Shared set-up: the process-wide singletons start fresh, media plays, and activities start as
 * Android starts them.
 */
abstract class CwsTestCase {

    @Before
    public void freshProcess() {
        // Gives every data source an empty MediaInfo so that the shadow media player can prepare
        // and play songs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SongPlayer.getInstance().stop();
        ModelStore.getInstance().reset(true);
        // The pirate flags are set explicitly after reset, so every test starts locked and on
        // pirate value 0.
        ModelStore.getInstance().setPirateUnlocked(false);
        ModelStore.getInstance().setPirate(0);
        ShareHelper.getInstance().setBusy(false);
        CWSApplication.instance.setReady(true);
        // Loads sounds through the application again; clearPlayed then empties the pool's record
        // so that played() sees only this test's sounds.
        SoundPlayer.getInstance().load(CWSApplication.instance);
        pool().clearPlayed();
    }

    static ShadowSoundPool pool() {
        try {
            // Reads the private soundPool field by name; if that field is renamed, every sound
            // check fails with an AssertionError.
            java.lang.reflect.Field field = SoundPlayer.class.getDeclaredField("soundPool");
            field.setAccessible(true);
            return shadowOf((SoundPool) field.get(SoundPlayer.getInstance()));
        } catch (ReflectiveOperationException x) {
            throw new AssertionError(x);
        }
    }

    static boolean played(SoundPlayer.Sound sound) {
        return pool().wasResourcePlayed(sound.resId);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type) {
        // An explicit intent for the class, built on the application context.
        return start(type, new Intent(CWSApplication.instance, type));
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Drains the main looper after create, start and resume, so that tasks posted during
        // start-up have run.
        idle();
        return controller;
    }

    /** Android pauses, stops and destroys the activity that a new one replaced. */
    static void leave(ActivityController<?> controller) {
        controller.pause().stop().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so a second call yields the following start
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextClass(Activity activity) {
        Intent intent = next(activity);
        // Returns null when nothing was started, which lets tests compare against a class name
        // without a null check.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A press and release at the same point, in screen pixels. */
    static void tap(View view, int x, int y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger's press and release through the activity's window, at the middle of the view. */
    static void press(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is taken in window coordinates and dispatched to the decor view, so the touch
        // is routed through the whole view tree as a real finger would be.
        tap(activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What the view shows, drawn as on screen. */
    static Bitmap picture(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
