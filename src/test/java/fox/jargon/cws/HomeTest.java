/*
 * Taps points on the home screen's custom view and checks the next started intent, ModelStore's
 * easter state and pixels drawn at known positions. The easter egg is the point 280,40: each hit
 * raises the count and draws a coloured marker there, the other taps tested reset the count, and
 * the third hit unlocks pirate mode and saves it in shared preferences. Other tests cover the
 * party button, which depends on the device, the link panels and the back key. They also cover
 * when the home song plays and stops: with the screen's power state, on a screen-off broadcast and
 * when the app goes to the background.
 */
package fox.jargon.cws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends CwsTestCase {

    /**
     * Expected marker colours for easter counts one, two and three, and the colour of the congrats
     * banner.
     */
    static final int BLUE = 0xff1e50ff, GREEN = 0xff1eaa3c, YELLOW = 0xfffad71e, CONGRATS = 0xff20a040;

    static AHomeActivity home() {
        return start(AHomeActivity.class).get();
    }

    static View view(AHomeActivity home) {
        return home.findViewById(R.id.vhomeview);
    }

    @Test
    public void colourButtonPlaysResetsEggAndOpensPoseChooser() {
        AHomeActivity home = home();
        // One secret tap first gives a count of 1, so the check after the colour button shows that
        // it resets the count to 0.
        tap(view(home), 280, 40);
        tap(view(home), 90, 280);
        assertTrue(played(SoundPlayer.letsColor));
        assertEquals(0, ModelStore.getInstance().getEaster().count);
        assertEquals(AChoosePoseActivity.class.getName(), nextClass(home));
    }

    @Test
    public void partyButtonOpensPirateScreenOnAListedDevice() {
        // These Build values are on the home screen's device list, which changes the colour drawn
        // at 175,255 and lets the party tap open the pirate screen.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G900F");
        AHomeActivity home = home();
        assertEquals(0xff7040b0, picture(view(home)).getPixel(175, 255));
        tap(view(home), 230, 280);
        assertEquals(APirateActivity.class.getName(), nextClass(home));
    }

    @Test
    public void partyTapOnAnUnlistedDeviceIsAMissOfTheEgg() {
        AHomeActivity home = home();
        // The default Robolectric build is not on the list: the party area shows the background
        // colour, and a tap there starts nothing and drops the count from 1 to 0.
        assertEquals(0xffbfe3f5, picture(view(home)).getPixel(175, 255));
        tap(view(home), 280, 40);
        tap(view(home), 230, 280);
        assertNull(next(home));
        assertEquals(0, ModelStore.getInstance().getEaster().count);
    }

    @Test
    public void panelsStopTheSongAndOpenTheirLinks() {
        AHomeActivity home = home();
        // The panel at 230,340 stops the home song and opens a VIEW intent for the digital link;
        // the panel at 160,440 opens the web link, read by the next call because next() removes
        // each intent.
        tap(view(home), 230, 340);
        assertFalse(SongPlayer.getInstance().isPlaying(R.raw.home_song));
        Intent digital = next(home);
        assertEquals(Intent.ACTION_VIEW, digital.getAction());
        assertEquals(home.getString(R.string.digitallink), digital.getDataString());
        tap(view(home), 160, 440);
        assertEquals(home.getString(R.string.weblink), next(home).getDataString());
    }

    @Test
    public void threeSecretTapsAnimateUnlockAndSave() {
        AHomeActivity home = home();
        View view = view(home);
        int[] colours = {BLUE, GREEN, YELLOW};
        for (int count = 1; count <= 3; count++) {
            tap(view, 280, 40);
            assertEquals(count, ModelStore.getInstance().getEaster().count);
            // The marker colour follows the count: hit 1 is BLUE, hit 2 GREEN and hit 3 YELLOW,
            // read from colours at index count - 1.
            assertEquals(colours[count - 1], picture(view).getPixel(280, 40));
        }
        assertTrue(ModelStore.getInstance().getPirateUnlocked());
        // The unlock is written to the "unlocked" key of the PREFS_NAME preferences.
        assertTrue(home.getSharedPreferences(AHomeActivity.PREFS_NAME, 0).getBoolean("unlocked", false));
        Bitmap shown = picture(view);
        // congrats sits above the message panel (y 415) by its height (40) less 5: from y 370
        assertEquals(CONGRATS, shown.getPixel(35, 372));
        assertEquals(0xffbfe3f5, shown.getPixel(35, 20));
        // the info image is hidden
        assertEquals(0xffbfe3f5, shown.getPixel(35, 325));

        // The in-memory flag is cleared and a new home screen is started, which sets it again from
        // the saved preference.
        ModelStore.getInstance().setPirateUnlocked(false);
        home();
        assertTrue(ModelStore.getInstance().getPirateUnlocked());
    }

    @Test
    public void animationShowsUntilFiveSecondsAfterTheTap() {
        AHomeActivity home = home();
        long before = System.currentTimeMillis();
        tap(view(home), 280, 40);
        Model.EasterState easter = ModelStore.getInstance().getEaster();
        // The tap stores its time plus 5000 ms, so easter.time lies between the time just before
        // the tap plus 5000 and now plus 5000.
        assertTrue(easter.time >= before + 5000 && easter.time <= System.currentTimeMillis() + 5000);
        // Moving the end time into the past makes the next draw show plain background at 280,40.
        easter.time = System.currentTimeMillis() - 1;
        assertEquals(0xffbfe3f5, picture(view(home)).getPixel(280, 40));
    }

    @Test
    public void anyOtherTapResetsTheEgg() {
        AHomeActivity home = home();
        tap(view(home), 280, 40);
        tap(view(home), 280, 40);
        // After two secret hits, a tap elsewhere sets the count back to 0 and clears the marker;
        // the next secret tap counts from 1 again.
        tap(view(home), 150, 150);
        assertEquals(0, ModelStore.getInstance().getEaster().count);
        assertEquals(0xffbfe3f5, picture(view(home)).getPixel(280, 40));
        tap(view(home), 280, 40);
        assertEquals(1, ModelStore.getInstance().getEaster().count);
    }

    @Test
    public void backResetsTheModel() {
        AHomeActivity home = home();
        ModelStore.getInstance().setColor(0xff000000);
        tap(view(home), 280, 40);
        // Calls onKeyDown directly; back puts the colour back to COLOR_DARK_RED and the easter
        // count back to 0.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(AppConstants.COLOR_DARK_RED, ModelStore.getInstance().getColor());
        assertEquals(0, ModelStore.getInstance().getEaster().count);
    }

    @Test
    public void songPlaysWhileTheScreenIsOnAndStopsWhenItTurnsOff() {
        PowerManager power = (PowerManager) CWSApplication.instance.getSystemService(Context.POWER_SERVICE);
        // With the screen off at start the song does not play; turning it on and then pausing and
        // resuming starts it.
        shadowOf(power).setIsScreenOn(false);
        ActivityController<AHomeActivity> home = start(AHomeActivity.class);
        assertFalse(SongPlayer.getInstance().isPlaying(R.raw.home_song));
        shadowOf(power).setIsScreenOn(true);
        home.pause().resume();
        assertTrue(SongPlayer.getInstance().isPlaying(R.raw.home_song));
        // The broadcast reaches the registered receiver only once the main looper is drained,
        // hence idle() before the check.
        home.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(SongPlayer.getInstance().isPlaying(R.raw.home_song));
    }

    @Test
    public void songStopsInTheBackgroundUnlessDetouredOrForced() throws Exception {
        ActivityController<AHomeActivity> home = start(AHomeActivity.class);
        home.pause().stop();
        // After detoured() the song keeps playing even though home is stopped; the 400 ms pass on
        // the wall clock, not in looper time.
        CWSApplication.instance.detoured();
        Thread.sleep(400);
        assertTrue(SongPlayer.getInstance().isPlaying(R.raw.home_song));

        home.restart().resume();
        // forceSong() before the stop also keeps the song playing.
        CWSApplication.instance.forceSong();
        home.pause().stop();
        Thread.sleep(400);
        assertTrue(SongPlayer.getInstance().isPlaying(R.raw.home_song));

        home.restart().resume();
        home.pause().stop();
        // With neither call, the song must stop; this polls up to 20 times, each a 50 ms sleep
        // followed by a looper drain, about one second in all.
        for (int wait = 0; wait < 20 && SongPlayer.getInstance().isPlaying(R.raw.home_song); wait++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(SongPlayer.getInstance().isPlaying(R.raw.home_song));
    }
}
