/*
 * Robolectric tests that drive APirateActivity through its party links, buttons and the viewer
 * overlay, plus one check of the callback handling in ATwitterAuthActivity. The five parallel
 * arrays describe one character per index, and launch builds the party intent for a given number.
 * The unlocked and partyBroadcast helpers read back the preferences and broadcasts the activity
 * writes. Preferences and the ModelStore singleton persist across party launches inside one test,
 * so later assertions depend on the order of earlier launches. Activity starts, the next started
 * intent, played sounds and idling all go through helpers inherited from CwsTestCase.
 */
package fox.jargon.cws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.rentatix.rentatix.RentatixCustomIntentFactory;
import com.rentatix.rentatix.RentatixIntentFactory;
import com.rentatix.rentatix.RentatixViewerActivity;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PirateTest extends CwsTestCase {

    /**
     * Party query numbers, one per character. Index i lines up with the same index in VIEWS,
     * NAMES, LINEART, SOUNDS and POSES; for example party 5 unlocks "gutt", as the repeat-launch
     * test confirms.
     */
    static final int[] NUMBERS = {5, 6, 8, 9, 12};
    static final int[] VIEWS = {R.id.gutt, R.id.louis, R.id.peaches, R.id.scrat, R.id.squint};
    static final String[] NAMES = {"gutt", "louis", "peaches", "scrat", "squint"};
    static final int[] LINEART = {R.drawable.party_image_lineart_gutt, R.drawable.party_image_lineart_louis,
            R.drawable.party_image_lineart_peaches, R.drawable.party_image_lineart_scrat,
            R.drawable.party_image_lineart_squint};
    static final SoundPlayer.Sound[] SOUNDS = {SoundPlayer.gutt, SoundPlayer.louis, SoundPlayer.peaches,
            SoundPlayer.scrat, SoundPlayer.squint};
    /**
     * Each row is {coloured, outline} for the character at that index, checked in that order by
     * the colour test. Pose numbers do not follow NUMBERS, so party 5 (gutt) maps to the pose_c_08
     * and pose_o_08 drawables.
     */
    static final int[][] POSES = {{R.drawable.pose_c_08, R.drawable.pose_o_08}, {R.drawable.pose_c_06, R.drawable.pose_o_06},
            {R.drawable.pose_c_05, R.drawable.pose_o_05}, {R.drawable.pose_c_03, R.drawable.pose_o_03},
            {R.drawable.pose_c_09, R.drawable.pose_o_09}};

    /**
     * Carries the party number as the URI query and sets the component explicitly, so no intent
     * resolution takes place. The controller is returned so callers can drive the lifecycle, as
     * the colour test does with leave.
     */
    static ActivityController<APirateActivity> launch(int number) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cwsparty://party?" + number));
        intent.setClass(CWSApplication.instance, APirateActivity.class);
        return start(APirateActivity.class, intent);
    }

    @Test
    public void aPartyAddressOpensThePirateScreen() {
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse(CWSApplication.instance.getString(R.string.scheme) + "://party?5"));
        // Unlike launch, this resolves through the package manager, so it checks the registered
        // intent filter for the scheme resource and the party host.
        android.content.pm.ResolveInfo found = CWSApplication.instance.getPackageManager().resolveActivity(view, 0);
        assertEquals(APirateActivity.class.getName(), found.activityInfo.name);
    }

    static APirateActivity party(int number) {
        return launch(number).get();
    }

    /**
     * Returns false for a key that was never written, so a character not yet unlocked reads as
     * false.
     */
    static boolean unlocked(String name) {
        return CWSApplication.instance.getSharedPreferences("CWSPIRATE", Context.MODE_PRIVATE).getBoolean(name, false);
    }

    /**
     * Scans every broadcast recorded since the last clear, which is why callers clear the list
     * before the launch they want to check.
     */
    static boolean partyBroadcast() {
        for (Intent intent : shadowOf(CWSApplication.instance).getBroadcastIntents()) {
            if (AppConstants.PIRATE_PARTY_ACTION.equals(intent.getAction())) return true;
        }
        return false;
    }

    @Test
    public void instructionsBackLearnAndContinueThroughTheViewer() {
        // Starting without party data shows the instruction screen.
        APirateActivity pirate = start(APirateActivity.class).get();
        pirate.findViewById(R.id.learn).performClick();
        assertEquals(pirate.getString(R.string.learnlink), next(pirate).getDataString());
        // Continue shows a progress dialog that is already dismissed by the time the click
        // returns. It then starts the viewer and finishes this activity.
        pirate.findViewById(R.id.icontinue).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        Intent viewer = next(pirate);
        assertEquals(RentatixViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(pirate.isFinishing());
        // The viewer inflates the overlay layout named in its launch intent, so finding
        // character_popup proves the overlay extra was set.
        Activity shown = start(RentatixViewerActivity.class, viewer).get();
        assertTrue(shown.findViewById(R.id.character_popup) != null);

        // A fresh instance is needed because the previous one is finishing.
        pirate = start(APirateActivity.class).get();
        pirate.findViewById(R.id.back).performClick();
        assertTrue(played(SoundPlayer.back));
        assertEquals(AHomeActivity.class.getName(), nextClass(pirate));
    }

    /**
     * Replaces the static factory method so every launch throws. The instrumentedPackages setting
     * below lets Robolectric apply this shadow to that package.
     */
    @Implements(RentatixCustomIntentFactory.class)
    public static class FailingLaunch {
        @Implementation
        public static Intent getRentatixLaunchIntent(Context context, String name, String version, int raw)
                throws RentatixLaunchException {
            throw new RentatixLaunchException("no data", null);
        }
    }

    @Test
    @Config(shadows = FailingLaunch.class, instrumentedPackages = "com.rentatix")
    public void aLaunchErrorShowsTheAlert() {
        APirateActivity pirate = start(APirateActivity.class).get();
        pirate.findViewById(R.id.icontinue).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Error Launching Rentatix!", shadowOf(alert).getMessage().toString());
        // A failed launch starts no activity.
        assertNull(next(pirate));
    }

    @Test
    public void eachCharacterUnlocksAndTheFifthUnlocksPirateMode() {
        // 7 is not in NUMBERS, so nothing unlocks and the character popup stays visible.
        APirateActivity pirate = party(7);
        assertFalse(unlocked("gutt") || unlocked("louis") || unlocked("peaches") || unlocked("scrat") || unlocked("squint"));
        assertEquals(View.VISIBLE, pirate.findViewById(R.id.character_popup).getVisibility());
        for (int i = 0; i < NUMBERS.length; i++) {
            // Cleared each round so partyBroadcast sees only this launch.
            shadowOf(CWSApplication.instance).clearBroadcastIntents();
            pirate = party(NUMBERS[i]);
            assertTrue(unlocked(NAMES[i]));
            assertEquals(LINEART[i], shadowOf(((ImageView) pirate.findViewById(R.id.lineart)).getDrawable()).getCreatedFromResId());
            for (int j = 0; j < VIEWS.length; j++) {
                // Every character up to the current one is selected. At i = 2, gutt, louis and
                // peaches are selected, while scrat and squint are not.
                assertEquals(j <= i, pirate.findViewById(VIEWS[j]).isSelected());
            }
            // The character's sound is delayed: it has not played at launch and has played after
            // idling 700 ms.
            assertFalse(played(SOUNDS[i]));
            idleFor(700);
            assertTrue(played(SOUNDS[i]));
            assertTrue(partyBroadcast());
            // Pirate mode turns on only with the fifth unlock (i == 4), both in ModelStore and
            // under "unlocked" in AHomeActivity's preferences.
            assertEquals(i == 4, ModelStore.getInstance().getPirateUnlocked());
            assertEquals(i == 4, pirate.getSharedPreferences(AHomeActivity.PREFS_NAME, 0).getBoolean("unlocked", false));
        }
    }

    @Test
    public void aCharacterAlreadyUnlockedLaunchesTheSameParty() {
        party(5);
        // Played sounds and broadcasts are cleared so that only the second launch's effects are
        // checked.
        pool().clearPlayed();
        shadowOf(CWSApplication.instance).clearBroadcastIntents();
        APirateActivity pirate = party(5);
        idleFor(700);
        assertTrue(unlocked("gutt"));
        assertFalse(unlocked("louis"));
        assertTrue(pirate.findViewById(R.id.gutt).isSelected());
        assertTrue(played(SoundPlayer.gutt));
        assertTrue(partyBroadcast());
        // Relaunching an unlocked character replays its party but adds no unlock toward pirate
        // mode.
        assertFalse(ModelStore.getInstance().getPirateUnlocked());
    }

    @Test
    public void colourSetsTheCharactersPoseAndSearchOpensTheViewer() {
        for (int i = 0; i < NUMBERS.length; i++) {
            // Each character gets its own activity, which is left before the next launch.
            ActivityController<APirateActivity> pirate = launch(NUMBERS[i]);
            pirate.get().findViewById(R.id.color).performClick();
            assertEquals(POSES[i][0], ModelStore.getInstance().getPoseColoredRes());
            assertEquals(POSES[i][1], ModelStore.getInstance().getPoseOutlineRes());
            assertEquals(AChooseBackActivity.class.getName(), nextClass(pirate.get()));
            leave(pirate);
        }
        APirateActivity pirate = party(5);
        pirate.findViewById(R.id.search).performClick();
        assertEquals(RentatixViewerActivity.class.getName(), nextClass(pirate));
    }

    /**
     * Builds the viewer with R.layout.party as its overlay, so the party screen's buttons are live
     * inside the viewer.
     */
    static Activity viewer() throws RentatixLaunchException {
        Intent intent = RentatixCustomIntentFactory.getRentatixLaunchIntent(CWSApplication.instance, "icepirate-color",
                "0.0.0", R.raw.icepirate);
        RentatixIntentFactory.setCustomOverlayResource(intent, R.layout.party);
        return start(RentatixViewerActivity.class, intent).get();
    }

    @Test
    public void overlayBackReturnsToThePirateScreenAndThePartyBroadcastClosesIt() throws Exception {
        Activity viewer = viewer();
        viewer.findViewById(R.id.back).performClick();
        // Back on the overlay returns to the pirate screen and finishes the viewer.
        assertEquals(APirateActivity.class.getName(), nextClass(viewer));
        assertTrue(viewer.isFinishing());
        viewer = viewer();
        viewer.sendBroadcast(new Intent(AppConstants.PIRATE_PARTY_ACTION));
        // idle lets the viewer's receiver handle the party broadcast before finishing is checked.
        idle();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void twitterPageReturnsTheVerifierFromTheCallback() {
        // The page to load is passed under the "URL" extra and loaded into the web view.
        Intent intent = new Intent(CWSApplication.instance, ATwitterAuthActivity.class).putExtra("URL", "http://example.com/auth");
        ATwitterAuthActivity twitter = start(ATwitterAuthActivity.class, intent).get();
        WebView web = (WebView) twitter.findViewById(R.id.webview);
        assertEquals("http://example.com/auth", shadowOf(web).getLastLoadedUrl());
        // Non-callback URLs return false, so the web view loads them itself and the activity stays
        // open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/login"));
        assertFalse(twitter.isFinishing());
        // The callback URL is intercepted, and the verifier "v1" from its query comes back as an
        // OK result before the activity finishes.
        String callback = twitter.getString(R.string.twitter_callback) + "?oauth_token=t&oauth_verifier=v1";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
        assertEquals(Activity.RESULT_OK, shadowOf(twitter).getResultCode());
        assertEquals("v1", shadowOf(twitter).getResultIntent().getStringExtra("oauth_verifier"));
        assertTrue(twitter.isFinishing());
    }
}
