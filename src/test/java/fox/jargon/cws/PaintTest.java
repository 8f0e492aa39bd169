/*
 * Tests the painting screen. It covers colour buttons and the tool panel, bucket fills and brush
 * strokes on the page bitmap, zoom into quarters and shake-to-erase. It also covers the main and
 * save dialogs, the party button and the page-fitting arithmetic. Touches on the page view use
 * page y plus TOP. ModelStore.getColors() gives each page pixel's original region colour, row by
 * row with 320 per row, and the fill checks compare against it. Dialog checks go through the
 * latest showing PromptDialog, and the shake tests push synthetic accelerometer events to the
 * registered listeners.
 */
package fox.jargon.cws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest extends CwsTestCase {

    /** The page (320x320) is fitted at scale 1 and 45 pixels down, above the 60 pixel toolbar. */
    static final int TOP = 45;
    /**
     * SKY is the original colour of the region around page 20,20, the point fillSky taps; WHITE is
     * the colour of unpainted regions.
     */
    static final int SKY = 0xff90caf9, RED = 0xfff51921, WHITE = 0xffffffff, BLACK = 0xff000000;

    /**
     * Pairs of a colour button id and the ARGB value its click sets in ModelStore and in the tool
     * icons.
     */
    static final Object[][] COLOURS = {
        {R.id.paint_black, 0xff000000}, {R.id.paint_red, 0xfff51921}, {R.id.paint_darkred, 0xffb91917},
        {R.id.paint_blue, 0xff0a6ed9}, {R.id.paint_darkblue, 0xff05568f}, {R.id.paint_lightblue, 0xff31b0d8},
        {R.id.paint_babyblue, 0xff7ad9fb}, {R.id.paint_green, 0xff04ac1c}, {R.id.paint_darkgreen, 0xff055f25},
        {R.id.paint_lime, 0xff97dc10}, {R.id.paint_teal, 0xff00bc9d}, {R.id.paint_yellow, 0xfffff200},
        {R.id.paint_brown01, 0xffcda749}, {R.id.paint_brown02, 0xffa56927}, {R.id.paint_brown03, 0xff653f17},
        {R.id.paint_sand, 0xffdcbc74}, {R.id.paint_purple01, 0xff7654d0}, {R.id.paint_purple02, 0xff972d94},
        {R.id.paint_orange01, 0xfff65823}, {R.id.paint_orange02, 0xfffbbe12}, {R.id.paint_orange03, 0xfff78720},
        {R.id.paint_white, 0xffffffff}, {R.id.paint_pink, 0xffff7cb6}, {R.id.paint_grey, 0xff898989}};

    static ActivityController<APaintActivity> paint() {
        return start(APaintActivity.class);
    }

    static VPageView page(APaintActivity paint) {
        return (VPageView) paint.findViewById(R.id.vpageview);
    }

    /**
     * A drag from x1 to x2 at one y, with a single move at the midpoint.
     */
    static void drag(View view, int x1, int x2, int y) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y);
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y);
        touch(view, MotionEvent.ACTION_UP, x2, y);
    }

    /**
     * Returns null unless the latest dialog is showing and is a PromptDialog, so
     * assertNull(dialog()) holds once a dialog has been dismissed.
     */
    static PromptDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog instanceof PromptDialog ? (PromptDialog) dialog : null;
    }

    /**
     * The resource id the background drawable was created from, read through its shadow; used to
     * tell which button image is shown.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Picks the bucket and red, then fills the region under page 20,20.
     */
    static void fillSky(APaintActivity paint) {
        ModelStore.getInstance().setTool(AppConstants.TOOL_FILL);
        ModelStore.getInstance().setColor(RED);
        tap(page(paint), 20, TOP + 20);
    }

    @Test
    public void eachColourButtonSetsItsColourAndEveryToolShowsItsTip() {
        APaintActivity paint = paint().get();
        for (Object[] colour : COLOURS) {
            int argb = (Integer) colour[1];
            paint.findViewById((Integer) colour[0]).performClick();
            assertEquals(argb, ModelStore.getInstance().getColor());
            // A pixel inside the tool button and inside each tool icon in the panel is expected to
            // take the chosen colour.
            assertEquals(argb, picture(paint.findViewById(R.id.paint_tool)).getPixel(9, 9));
            assertEquals(argb, picture(paint.findViewById(R.id.paint_toolpanel_bigbrush)).getPixel(9, 9));
            assertEquals(argb, picture(paint.findViewById(R.id.paint_toolpanel_smallbrush)).getPixel(5, 5));
            assertEquals(argb, picture(paint.findViewById(R.id.paint_toolpanel_bucket)).getPixel(7, 7));
        }
    }

    @Test
    public void toolPanelPicksTheToolAndNeverStaysOpenWithTheColourBar() {
        APaintActivity paint = paint().get();
        View panel = paint.findViewById(R.id.paint_toolpanel), bar = paint.findViewById(R.id.paint_colorbar);
        View tool = paint.findViewById(R.id.paint_tool);
        int[][] tools = {{R.id.paint_toolpanel_bucket, AppConstants.TOOL_FILL, R.drawable.paint_toolbutton_bucket},
                {R.id.paint_toolpanel_smallbrush, AppConstants.TOOL_PEN, R.drawable.paint_toolbutton_brushsmall},
                {R.id.paint_toolpanel_bigbrush, AppConstants.TOOL_BRUSH, R.drawable.paint_toolbutton_brushbig}};
        for (int[] pick : tools) {
            // Opening the panel marks the tool button selected; picking a tool sets it in
            // ModelStore, swaps the button image, and after idleFor(300) the panel is hidden.
            tool.performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertTrue(tool.isSelected());
            paint.findViewById(pick[0]).performClick();
            idleFor(300);
            assertEquals(pick[1], ModelStore.getInstance().getTool());
            assertEquals(pick[2], background(tool));
            assertEquals(View.INVISIBLE, panel.getVisibility());
        }
        paint.findViewById(R.id.paint_palette).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The colour bar and the tool panel are never open together: opening either one hides the
        // other.
        tool.performClick();
        idleFor(300);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        paint.findViewById(R.id.paint_palette).performClick();
        idleFor(300);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void bucketRecoloursEveryPixelOfTheTappedColourUnderTheOutline() {
        APaintActivity paint = paint().get();
        fillSky(paint);
        Bitmap buffer = page(paint).getBitmap();
        int[] original = ModelStore.getInstance().getColors();
        // Samples every seventh row and column: a pixel whose original colour was SKY is now RED,
        // any other is WHITE, so the bucket recolours by original colour over the whole page.
        for (int y = 0; y < 320; y += 7) {
            for (int x = 0; x < 320; x += 7) {
                assertEquals(original[y * 320 + x] == SKY ? RED : WHITE, buffer.getPixel(x, y));
            }
        }
        // The store records RED as the colour now assigned to the SKY region colour.
        assertEquals(RED, ModelStore.getInstance().getAssignedColor(SKY));
        Bitmap screen = picture(paint.getWindow().getDecorView());
        // On screen the paint shows at x 5, TOP + 250.
        assertEquals(RED, screen.getPixel(5, TOP + 250));
        // the ground's outline at page x 10 lies over the paint
        assertEquals(BLACK, screen.getPixel(10, TOP + 250));
    }

    @Test
    public void fillAtThePageEdgeWorksAndOutsideItDoesNothing() {
        APaintActivity paint = paint().get();
        ModelStore.getInstance().setTool(AppConstants.TOOL_FILL);
        ModelStore.getInstance().setColor(RED);
        // The first tap is 5 pixels above the page and the second is one column past its last, so
        // neither fills and page pixel 0,0 stays WHITE.
        tap(page(paint), 160, TOP - 5);
        tap(page(paint), 320, TOP + 100);
        assertEquals(WHITE, page(paint).getBitmap().getPixel(0, 0));
        // The last page pixel, 319,319, is inside; its fill turns page pixel 0,0 red, so both
        // corners have the same original colour.
        tap(page(paint), 319, TOP + 319);
        assertEquals(RED, page(paint).getBitmap().getPixel(0, 0));
    }

    @Test
    public void brushesPaintStrokesOfTheirWidthAlongTheDrag() {
        APaintActivity paint = paint().get();
        ModelStore.getInstance().setColor(RED);
        ModelStore.getInstance().setTool(AppConstants.TOOL_BRUSH);
        drag(page(paint), 50, 150, TOP + 100);
        Bitmap buffer = page(paint).getBitmap();
        // The big brush along page y 100 colours y 108 and 92 but not 112, so its half-width is at
        // least 8 and under 12.
        assertEquals(RED, buffer.getPixel(100, 108));
        assertEquals(RED, buffer.getPixel(60, 92));
        assertEquals(WHITE, buffer.getPixel(100, 112));
        ModelStore.getInstance().setTool(AppConstants.TOOL_PEN);
        drag(page(paint), 50, 150, TOP + 200);
        // The pen along page y 200 colours y 204 but not 207, so its half-width is at least 4 and
        // under 7.
        assertEquals(RED, buffer.getPixel(100, 204));
        assertEquals(WHITE, buffer.getPixel(100, 207));
    }

    @Test
    public void paletteOpensAndClosesTheColourBarInPortrait() {
        APaintActivity paint = paint().get();
        View bar = paint.findViewById(R.id.paint_colorbar), palette = paint.findViewById(R.id.paint_palette);
        // In portrait the colour bar starts hidden; the palette button shows it at once and hides
        // it after 300 ms of looper time.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        palette.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        palette.performClick();
        idleFor(300);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void colourBarStaysInLandscapeOnScreenGroupFour() {
        // On xlarge landscape the colour bar is always shown, the palette button is gone, and a
        // colour click leaves the bar visible.
        APaintActivity paint = paint().get();
        assertEquals(View.VISIBLE, paint.findViewById(R.id.paint_colorbar).getVisibility());
        assertEquals(View.GONE, paint.findViewById(R.id.paint_palette).getVisibility());
        paint.findViewById(R.id.paint_red).performClick();
        assertEquals(View.VISIBLE, paint.findViewById(R.id.paint_colorbar).getVisibility());
        assertNotNull(page(paint).getBitmap());
    }

    @Test
    public void zoomShowsTheChosenQuarterAtTwiceTheScaleAndReturns() {
        APaintActivity paint = paint().get();
        fillSky(paint);
        View zoom = paint.findViewById(R.id.paint_zoom_button);
        // The zoom button opens the quarter dialog; a press on the top-right cell closes it, sets
        // quarter 2 and turns the button into zoom-out.
        zoom.performClick();
        Dialog quadrants = ShadowDialog.getLatestDialog();
        assertTrue(quadrants.isShowing());
        touch(quadrants.findViewById(R.id.topright), MotionEvent.ACTION_DOWN, 10, 10);
        assertFalse(quadrants.isShowing());
        assertEquals(2, ModelStore.getInstance().getQuadrant());
        assertEquals(R.drawable.paint_button_zoom_out, background(zoom));
        int[] original = ModelStore.getInstance().getColors();
        // Quarters are 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right; each is zoomed
        // on the page and outline views directly.
        for (int q = 1; q <= 4; q++) {
            ModelStore.getInstance().setQuadrant(q);
            page(paint).zoom();
            ((VOutlineView) paint.findViewById(R.id.voutlineview)).zoom();
            Bitmap shown = picture(page(paint));
            // At twice the scale the page spans 640 pixels, so quarter offsets are 0 or 320; for
            // quarter 4, screen 14, TOP + 28 maps to page (14 + 320) / 2 = 167, (28 + 320) / 2 =
            // 174.
            int xoff = (q == 2 || q == 4) ? 320 : 0, yoff = q >= 3 ? 320 : 0;
            for (int sy = TOP; sy < TOP + 320; sy += 14) {
                for (int sx = 0; sx < 320; sx += 14) {
                    int px = (sx + xoff) / 2, py = (sy - TOP + yoff) / 2;
                    // filtering blends the edges of a region, so only its inside is compared
                    int kind = original[py * 320 + px];
                    boolean inside = true;
                    // A point counts as inside only when its whole 3x3 neighbourhood, clipped to
                    // the page, shares its original colour.
                    for (int y = Math.max(py - 1, 0); y <= Math.min(py + 1, 319); y++) {
                        for (int x = Math.max(px - 1, 0); x <= Math.min(px + 1, 319); x++) {
                            inside &= original[y * 320 + x] == kind;
                        }
                    }
                    if (inside) {
                        assertEquals(kind == SKY ? RED : WHITE, shown.getPixel(sx, sy));
                    }
                }
            }
        }
        // the outline follows: the ground's left edge (page 10-11,270) shows at screen 20-23,265 in quarter 3
        ModelStore.getInstance().setQuadrant(3);
        ((VOutlineView) paint.findViewById(R.id.voutlineview)).zoom();
        assertEquals(BLACK, picture(paint.findViewById(R.id.voutlineview)).getPixel(22, TOP + 220));
        // A second click zooms out: quarter 0, the zoom-in image, and the whole page again at
        // scale 1.
        zoom.performClick();
        assertEquals(0, ModelStore.getInstance().getQuadrant());
        assertEquals(R.drawable.paint_button_zoom_in, background(zoom));
        assertEquals(RED, picture(page(paint)).getPixel(20, TOP + 20));
        assertEquals(WHITE, picture(page(paint)).getPixel(160, TOP + 130));
    }

    @Test
    public void aRecreatedScreenComesBackWithTheDialogOpenOrZoomed() {
        ActivityController<APaintActivity> paint = paint();
        paint.get().findViewById(R.id.paint_zoom_button).performClick();
        // Recreated while the quarter dialog is open, the new screen shows that dialog again and
        // keeps the shake message hidden.
        paint.recreate();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.topleft));
        assertEquals(View.INVISIBLE, paint.get().findViewById(R.id.paint_shake_message).getVisibility());

        // Picking the bottom-left cell sets quarter 3; after another recreate the screen is still
        // zoomed on quarter 3.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.bottomleft), MotionEvent.ACTION_DOWN, 10, 10);
        idle();
        assertEquals(3, ModelStore.getInstance().getQuadrant());
        paint.recreate();
        idle();
        assertEquals(R.drawable.paint_button_zoom_out, background(paint.get().findViewById(R.id.paint_zoom_button)));
        assertEquals(3, ModelStore.getInstance().getQuadrant());
    }

    static SensorManager sensors() {
        // The application's SensorManager, whose shadow sends events to every registered listener.
        return CWSApplication.instance.getSystemService(SensorManager.class);
    }

    static void accelerate(APaintActivity paint, float z) {
        // An accelerometer reading with only z set, stamped with the current elapsed time.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0, 0, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** The phone at rest, then two upward spikes 150 ms apart. */
    static void shake(APaintActivity paint) throws InterruptedException {
        for (int i = 0; i < 20; i++) accelerate(paint, 9.8f);
        accelerate(paint, 30);
        // The 150 ms wall-clock gap lies between the 100 ms cooldown and the 250 ms deadline that
        // the ShakeDetector test shows.
        Thread.sleep(150);
        accelerate(paint, 9.8f);
        accelerate(paint, 30);
        idle();
    }

    @Test
    public void shakeAsksToEraseContinueClearsCancelKeeps() throws Exception {
        // Adds an accelerometer before the activity starts so that getDefaultSensor can return
        // one.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        APaintActivity paint = paint().get();
        fillSky(paint);
        shake(paint);
        assertNotNull(dialog());
        // Cancel closes the dialog and keeps the red fill.
        dialog().findViewById(R.id.cancel).performClick();
        assertNull(dialog());
        assertEquals(RED, page(paint).getBitmap().getPixel(0, 0));
        // Waits 300 ms before shaking again so the earlier spikes are past the 250 ms deadline.
        Thread.sleep(300);
        shake(paint);
        // Continue clears the page back to white.
        dialog().findViewById(R.id.bcontinue).performClick();
        assertEquals(WHITE, page(paint).getBitmap().getPixel(0, 0));
    }

    @Test
    public void shakeNeedsTwoSpikesAfterTheCooldownAndBeforeTheDeadline() throws Exception {
        ShakeDetector shakes = new ShakeDetector();
        // The first reading above 75 counts as a spike; the immediate second one falls inside the
        // cooldown and is ignored.
        assertFalse(shakes.detectShake(80));
        assertFalse(shakes.detectShake(80)); // within the 100 ms cooldown
        Thread.sleep(120);
        assertFalse(shakes.detectShake(0)); // ends the cooldown
        // After 120 ms a reading of 0 ends the cooldown, and the next 80 is the second spike, so
        // detectShake returns true.
        assertTrue(shakes.detectShake(80));
        assertFalse(shakes.detectShake(80)); // a third spike starts a new pair
        Thread.sleep(300);
        // 300 ms later the pair begun by the third spike has expired, so a new spike only starts a
        // pair again.
        assertFalse(shakes.detectShake(0));
        assertFalse(shakes.detectShake(80)); // past the 250 ms deadline
        assertFalse(shakes.detectShake(75)); // not above 75
    }

    @Test
    public void mainAsksThenGoesHome() {
        APaintActivity paint = paint().get();
        // Main first asks through a dialog; nothing starts until Continue is clicked.
        paint.findViewById(R.id.paint_main).performClick();
        assertNull(next(paint));
        dialog().findViewById(R.id.bcontinue).performClick();
        assertEquals(AHomeActivity.class.getName(), nextClass(paint));
    }

    @Test
    public void saveWritesTheVisiblePageScansItAndOpensTheShareScreen() throws Exception {
        APaintActivity paint = paint().get();
        fillSky(paint);
        // Save asks first; Continue writes the page and opens the share screen.
        paint.findViewById(R.id.paint_save).performClick();
        dialog().findViewById(R.id.bcontinue).performClick();
        assertEquals(AShareActivity.class.getName(), nextClass(paint));
        File saved = new File(SharingUtil.savedPath);
        assertEquals(Environment.getExternalStorageDirectory(), saved.getParentFile());
        // The saved file sits directly in external storage, and its name holds a run of digits
        // followed by .png.
        assertTrue(saved.getName().matches("PiratePicasso_\\d+\\.png"));
        Bitmap picture = BitmapFactory.decodeByteArray(Files.readAllBytes(saved.toPath()), 0, (int) saved.length());
        // The file holds the 320 by 320 page with paint and outline combined: red at 5,250 and the
        // outline at 10,250, the screen points less TOP.
        assertEquals(320, picture.getWidth());
        assertEquals(320, picture.getHeight());
        assertEquals(RED, picture.getPixel(5, 250));
        assertEquals(BLACK, picture.getPixel(10, 250));
        // The first entry under the MediaScannerWrapper tag reports the scan of the saved path.
        assertEquals("media file scanned: " + saved.getPath(),
                ShadowLog.getLogsForTag("MediaScannerWrapper").get(0).msg);
    }

    @Test
    public void aFailedSaveShowsDialogFiveWhichGoesHome() throws Exception {
        // A regular file set as the storage directory makes the save fail; the error dialog's
        // Continue goes home, and the temporary file is removed afterwards.
        File blocked = File.createTempFile("storage", ".file");
        ShadowEnvironment.setExternalStorageDirectory(blocked.toPath());
        APaintActivity paint = paint().get();
        paint.findViewById(R.id.paint_save).performClick();
        dialog().findViewById(R.id.bcontinue).performClick();
        assertNull(next(paint));
        assertNotNull(dialog().findViewById(R.id.bcontinue));
        dialog().findViewById(R.id.bcontinue).performClick();
        assertEquals(AHomeActivity.class.getName(), nextClass(paint));
        Files.delete(blocked.toPath());
    }

    @Test
    public void partyButtonOnlyOnAListedDevice() {
        APaintActivity paint = paint().get();
        // The party button is hidden on the default build; with the listed Build values a new
        // paint screen shows it and it opens the pirate screen.
        assertEquals(View.INVISIBLE, paint.findViewById(R.id.paint_party).getVisibility());
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G900F");
        paint = paint().get();
        paint.findViewById(R.id.paint_party).performClick();
        assertEquals(APirateActivity.class.getName(), nextClass(paint));
    }

    @Test
    public void pageFitterFitsByWidthAndCropsWhatFallsBelowTheToolbar() {
        PageFitter fitter = new PageFitter();
        // 960x1280 into 480x800 with a 100 pixel toolbar: scale min(480/960, 800/1280) = 0.5 gives
        // 480x640, centred in the 700 pixels left as (700 - 640) / 2 = 30, with no crop.
        fitter.calculate(480, 800, 960, 1280, 100);
        assertEquals(0.5f, fitter.getScale().scaleX, 0f);
        assertEquals(0f, fitter.getTranslation().translateX, 0f);
        assertEquals(30f, fitter.getTranslation().translateY, 0f);
        assertEquals(1280, fitter.getCrop().height);
        // 1024x1024 into 1280x800: scale min(1.25, 0.78125) = 0.78125 gives 800x800, x offset
        // (1280 - 800) / 2 = 240; only 700 pixels show below the toolbar, so the crop keeps 700 /
        // 0.78125 = 896 page rows.
        fitter.calculate(1280, 800, 1024, 1024, 100);
        assertEquals(0.78125f, fitter.getScale().scaleY, 0f);
        assertEquals(0f, fitter.getTranslation().translateY, 0f);
        assertEquals(240f, fitter.getTranslation().translateX, 0f);
        assertEquals(1024, fitter.getCrop().width);
        assertEquals(896, fitter.getCrop().height);
    }
}
