/*
 * Checks the splash timing and the orientation rule. The splash starts home only once 1750 ms of
 * looper time has passed, and a pause holds that start until resume. Screens stay portrait unless
 * the screen size is xlarge.
 */
package fox.jargon.cws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends CwsTestCase {

    @Test
    public void splashOpensHomeAfter1750ms() {
        ActivityController<ALoadActivity> load = start(ALoadActivity.class);
        // 1700 ms starts nothing; the next 50 ms reaches exactly 1750 and the start is recorded.
        idleFor(1700);
        assertNull(next(load.get()));
        idleFor(50);
        ActivityController<AHomeActivity> home = start(AHomeActivity.class, next(load.get()));
        load.pause().stop();
        // After home has started, the stopped splash is finishing.
        assertTrue(load.get().isFinishing());
        assertTrue(((BaseView) home.get().findViewById(R.id.vhomeview)).isReady());
    }

    @Test
    public void pauseHoldsTheLaunchAndResumeSendsIt() {
        ActivityController<ALoadActivity> load = start(ALoadActivity.class);
        load.pause();
        // Even 5000 ms while paused sends nothing; after resume a single drain of the looper sends
        // the start.
        idleFor(5000);
        assertNull(next(load.get()));
        load.resume();
        idle();
        assertEquals(AHomeActivity.class.getName(), nextClass(load.get()));
    }

    @Test
    public void screensStayPortraitBelowScreenGroupFour() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                start(AHomeActivity.class).get().getRequestedOrientation());
        // The new qualifiers apply to activities started afterwards, so the second home screen
        // leaves its orientation unspecified.
        RuntimeEnvironment.setQualifiers("xlarge");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                start(AHomeActivity.class).get().getRequestedOrientation());
    }
}
