/*
 * Robolectric tests of AShareActivity covering its links, the email chooser, dialogs opened by
 * number through showDialog, the age check and the orientation lock. Native graphics mode lets the
 * email test read a drawn pixel from the share view. share() sets SharingUtil.savedPath before
 * starting, and the email intent reads that path back as its attachment. shown() yields only a
 * dialog that is still on screen, so a null result means the last dialog was closed.
 */
package fox.jargon.cws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends CwsTestCase {

    static AShareActivity share() {
        // Must be set before the activity starts; the email test expects this same path back as a
        // file URI.
        SharingUtil.savedPath = "/sdcard/PiratePicasso_1.png";
        return start(AShareActivity.class).get();
    }

    static View view(AShareActivity share) {
        return share.findViewById(R.id.vshareview);
    }

    static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Also null when the latest dialog was dismissed, which the tests use to assert that a
        // dialog closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Consumes the next started intent and checks it is a view intent whose data equals the given
     * string resource.
     */
    static String link(AShareActivity share, int id) {
        Intent intent = next(share);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(share.getString(id), intent.getDataString());
        return intent.getDataString();
    }

    @Test
    public void linksOpenAndMainGoesHome() {
        AShareActivity share = share();
        share.findViewById(R.id.share_digital).performClick();
        link(share, R.string.digitallink);
        press(share, share.findViewById(R.id.share_bottombar));
        link(share, R.string.weblink);
        // Taps at two different points of the share view open different links: privacy, then
        // terms.
        tap(view(share), 90, 320);
        link(share, R.string.privacy_link);
        tap(view(share), 230, 320);
        link(share, R.string.terms_link);
        View main = share.findViewById(R.id.share_main);
        touch(main, MotionEvent.ACTION_DOWN, 5, 5);
        touch(main, MotionEvent.ACTION_UP, 5, 5);
        // Home navigation and the main sound are checked only after idle, following a full down-up
        // touch on the main view.
        idle();
        assertTrue(played(SoundPlayer.main));
        assertEquals(AHomeActivity.class.getName(), nextClass(share));
    }

    @Test
    public void emailButtonShowsAndSendsTheSavedPage() {
        AShareActivity share = share();
        // Expects this exact colour at (40, 130) of the rendered share view before tapping the
        // email area.
        assertEquals(0xff1565c0, picture(view(share)).getPixel(40, 130));
        tap(view(share), 160, 145);
        Intent chooser = next(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT. The busy flag stays set after a
        // successful start.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        assertEquals(Uri.parse("file:///sdcard/PiratePicasso_1.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(ShareHelper.getInstance().getBusy());
    }

    @Test
    public void aFailedEmailClearsBusyAndShowsDialogSix() {
        // Makes starting an unresolvable intent fail, so the email launch fails, busy is cleared,
        // and a dialog with a continue button appears and closes on continue.
        shadowOf(CWSApplication.instance).checkActivities(true);
        AShareActivity share = share();
        tap(view(share), 160, 145);
        assertFalse(ShareHelper.getInstance().getBusy());
        assertTrue(shown().findViewById(R.id.bcontinue) != null);
        shown().findViewById(R.id.bcontinue).performClick();
        assertEquals(null, shown());
    }

    static void pick(AShareActivity share, Calendar birthday) {
        // Dialog 10 holds the date picker; pick sets the date and confirms it.
        share.showDialog(10);
        ((DatePicker) shown().findViewById(R.id.agepicker)).updateDate(birthday.get(Calendar.YEAR),
                birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        shown().findViewById(R.id.bcontinue).performClick();
    }

    static String date(Calendar day) {
        // Calendar months are zero-based, hence +1, with no padding. For example, 7 January 1999
        // becomes "1/7/1999".
        return (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH) + "/" + day.get(Calendar.YEAR);
    }

    @Test
    public void ageCheckConfirmsTheDateAndRefusesUnderThirteen() {
        AShareActivity share = share();
        Calendar birthday = new GregorianCalendar();
        birthday.add(Calendar.YEAR, -13);
        // One day short of 13 years ago, so the age computes as 12.
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        pick(share, birthday);
        assertEquals(12, ModelStore.getInstance().getAge());
        TextView text = (TextView) shown().findViewById(R.id.age_text);
        assertTrue(text.getText().toString().contains(date(birthday)));
        // At 12, continue replaces the confirmation with a dialog that has neither the picker nor
        // the date text.
        shown().findViewById(R.id.bcontinue).performClick();
        assertTrue(shown().findViewById(R.id.agepicker) == null && shown().findViewById(R.id.age_text) == null);

        shown().findViewById(R.id.bcontinue).performClick();
        // One day earlier makes the birthday exactly 13 years ago, so the age is 13 and continue
        // closes every dialog.
        birthday.add(Calendar.DAY_OF_MONTH, -1);
        pick(share, birthday);
        assertEquals(13, ModelStore.getInstance().getAge());
        shown().findViewById(R.id.bcontinue).performClick();
        assertEquals(null, shown());
    }

    @Test
    public void cancellingTheConfirmClearsTheAgeAndASecondPickShowsItsDate() {
        AShareActivity share = share();
        // Zero-based months: 4 is May and 0 is January.
        Calendar first = new GregorianCalendar(2001, 4, 20), second = new GregorianCalendar(1999, 0, 7);
        pick(share, first);
        // Cancel resets the age to -1 and goes back to the picker dialog.
        shown().findViewById(R.id.cancel).performClick();
        assertEquals(-1, ModelStore.getInstance().getAge());
        assertTrue(shown().findViewById(R.id.agepicker) != null);
        shown().dismiss();
        pick(share, second);
        // The confirmation shows only the second date, so nothing from the cancelled pick carries
        // over.
        String text = ((TextView) shown().findViewById(R.id.age_text)).getText().toString();
        assertTrue(text.contains("1/7/1999"));
        assertFalse(text.contains("5/20/2001"));
    }

    @Test
    public void captionAndErrorDialogsDismiss() {
        AShareActivity share = share();
        // Dialogs 4 and 8 have an editable caption; continue dismisses them and restores the
        // caption to its string resource.
        for (int id : new int[] {4, 8}) {
            share.showDialog(id);
            Dialog dialog = shown();
            ((TextView) dialog.findViewById(R.id.caption)).setText("mine");
            dialog.findViewById(R.id.bcontinue).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(share.getString(R.string.caption), ((TextView) dialog.findViewById(R.id.caption)).getText().toString());
        }
        // Dialogs 6, 7 and 9 simply close on continue.
        for (int id : new int[] {6, 7, 9}) {
            share.showDialog(id);
            Dialog dialog = shown();
            dialog.findViewById(R.id.bcontinue).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void lockPinsTheRotationUntilAReconfiguration() {
        ActivityController<AShareActivity> share = start(AShareActivity.class);
        // Under the xlarge qualifier, default rotation locks to landscape, while ROTATION_90 locks
        // to reverse portrait.
        share.get().lock();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, share.get().getRequestedOrientation());
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        share.get().lock();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, share.get().getRequestedOrientation());
        // The lock survives pause and resume, but a recreated instance returns to sensor
        // orientation.
        share.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, share.get().getRequestedOrientation());
        share.recreate();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, share.get().getRequestedOrientation());
    }
}
