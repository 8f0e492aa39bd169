/*
 * Drives the pose and background chooser screens with synthetic touches. Each test reads back the
 * shared ModelStore, the drawn pixels, the state of the twelve breadcrumb views and the intent
 * each screen records as its next start. poses() walks right across the whole list and collects
 * each distinct coloured pose id, so its result is the ordered list of poses that are open.
 * CwsTestCase resets the singletons before each test, so an unlock flag set inside a test only
 * affects choosers started after it.
 */
package fox.jargon.cws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseTest extends CwsTestCase {

    /**
     * Reference ARGB values compared with drawn pixels; the names say which drawn element each
     * sampled point is expected to hit.
     */
    static final int FRAME = 0xff8a5a2b, DECOR = 0xff455a64, BACKGROUND = 0xffd8eef8, BRANCH = 0xff6b4a2b;
    /**
     * The twelve breadcrumb ids in on-screen order, so an index into this array is the crumb
     * position that selectedCrumb returns and that the tests click by id.
     */
    static final int[] CRUMBS = {R.id.choose_bread_0, R.id.choose_bread_1, R.id.choose_bread_2, R.id.choose_bread_3,
            R.id.choose_bread_4, R.id.choose_bread_5, R.id.choose_bread_6, R.id.choose_bread_7,
            R.id.choose_bread_8, R.id.choose_bread_9, R.id.choose_bread_A, R.id.choose_bread_B};

    static View view(Activity activity) {
        return activity.findViewById(R.id.vchooseview);
    }

    /**
     * Down, a move to the midpoint and up, all at y 170 and 10 ms apart, sharing one down time so
     * the view sees one gesture; 250 to 100 moves left and steps forward one pose, while 100 to
     * 250 steps back.
     */
    static void fling(View view, int from, int to) {
        long down = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, (from + to) / 2},
                {MotionEvent.ACTION_UP, to}};
        for (int i = 0; i < steps.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, steps[i][0], steps[i][1], 170, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Returns the index of the first selected crumb, or -1 if none is selected; hidden crumbs are
     * checked too.
     */
    static int selectedCrumb(Activity activity) {
        for (int i = 0; i < CRUMBS.length; i++) {
            if (activity.findViewById(CRUMBS[i]).isSelected()) return i;
        }
        return -1;
    }

    /**
     * Only VISIBLE counts, so crumbs that are INVISIBLE or GONE both drop out.
     */
    static int visibleCrumbs(Activity activity) {
        int visible = 0;
        for (int id : CRUMBS) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) visible++;
        }
        return visible;
    }

    /** The coloured pose drawables met by stepping right from the first to past the last. */
    static List<Integer> poses(Activity activity) {
        List<Integer> poses = new ArrayList<>();
        // Thirteen reads and taps, one more than the largest list of twelve, so the walk always
        // reaches the last pose; each pose is read before its tap, so the starting pose is
        // included.
        for (int i = 0; i < 13; i++) {
            int pose = ModelStore.getInstance().getPoseColoredRes();
            // Consecutive repeats are skipped, which folds away the reads made after the last pose
            // is reached; with the seven locked-mode poses, 13 reads give a 7-entry list.
            if (poses.isEmpty() || poses.get(poses.size() - 1) != pose) poses.add(pose);
            // x 300 is the right arrow; each tap steps to the next open pose.
            tap(view(activity), 300, 180);
        }
        return poses;
    }

    @Test
    public void arrowsFlingsAndCrumbsStepThroughPosesWithTheirDecor() {
        AChoosePoseActivity chooser = start(AChoosePoseActivity.class).get();
        View view = view(chooser);
        // The pixel at 310,180 lies on the right arrow; it changes colour between the idle state
        // and the held ACTION_DOWN, and the step happens only on ACTION_UP.
        assertEquals(0xfff0a020, picture(view).getPixel(310, 180));
        touch(view, MotionEvent.ACTION_DOWN, 300, 180);
        assertEquals(0xffc02020, picture(view).getPixel(310, 180));
        touch(view, MotionEvent.ACTION_UP, 300, 180);
        assertEquals(R.drawable.pose_c_01, ModelStore.getInstance().getPoseColoredRes());
        assertEquals(R.drawable.pose_o_01, ModelStore.getInstance().getPoseOutlineRes());
        // The first step from pose 00 lands on pose 01, which is at crumb index 1.
        assertEquals(1, selectedCrumb(chooser));
        // Diego's decor stands behind the frame, Sid's in front of it
        assertEquals(FRAME, picture(view).getPixel(262, 276));
        // A leftward fling advances one pose, like the right arrow.
        fling(view, 250, 100);
        assertEquals(R.drawable.pose_c_02, ModelStore.getInstance().getPoseColoredRes());
        assertEquals(DECOR, picture(view).getPixel(240, 276));
        fling(view, 100, 250);
        assertEquals(R.drawable.pose_c_01, ModelStore.getInstance().getPoseColoredRes());
        // x 20 is the left arrow; one tap steps back from pose 01 to the first pose.
        tap(view, 20, 180);
        assertEquals(R.drawable.pose_c_00, ModelStore.getInstance().getPoseColoredRes());
        // Crumbs index the list of open poses, not the pose number: in the locked list 00, 01, 02,
        // 04, 07, 10, 11, crumb 4 is pose 07, and the outline resource follows the coloured one.
        chooser.findViewById(R.id.choose_bread_4).performClick();
        assertEquals(R.drawable.pose_c_07, ModelStore.getInstance().getPoseColoredRes());
        assertEquals(R.drawable.pose_o_07, ModelStore.getInstance().getPoseOutlineRes());
        assertEquals(4, selectedCrumb(chooser));
    }

    @Test
    public void twoFingersTakeTheMoveAfterAnEarlierFingerLifted() {
        AChoosePoseActivity chooser = start(AChoosePoseActivity.class).get();
        View window = chooser.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // fingers 0, 1 and 2 go down, 1 lifts, so finger 2 stands at index 1
        int[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 0, 1},
                {MotionEvent.ACTION_POINTER_DOWN | 2 << 8, 0, 1, 2}, {MotionEvent.ACTION_POINTER_UP | 1 << 8, 0, 1, 2},
                {MotionEvent.ACTION_MOVE, 0, 2}};
        // Only the result of the last dispatch is kept, so the assertion covers the MOVE that
        // comes after pointer 1 lifts.
        boolean handled = false;
        for (int[] step : steps) {
            // step[0] is the action and the rest are pointer ids, so count is the number of
            // pointers in that event.
            int count = step.length - 1;
            MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
            for (int i = 0; i < count; i++) {
                ids[i] = new MotionEvent.PointerProperties();
                ids[i].id = step[i + 1];
                at[i] = new MotionEvent.PointerCoords();
                // Each pointer's x is 100 + 40 * id, so ids 0, 1 and 2 sit at x 100, 140 and 180,
                // all at y 250.
                at[i].x = 100 + 40 * step[i + 1];
                at[i].y = 250;
            }
            // The final MOVE carries ids 0 and 2, so pointer id 2 is at index 1; that mismatch
            // between id and index is the case being dispatched.
            MotionEvent event = MotionEvent.obtain(down, down, step[0], count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            handled = window.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(handled);
    }

    @Test
    public void lockedListHasTheBasePosesPlusEachUnlockedCharacter() {
        AChoosePoseActivity chooser = start(AChoosePoseActivity.class).get();
        // In the default locked state, seven crumbs show and the walk meets these seven poses.
        assertEquals(7, visibleCrumbs(chooser));
        assertEquals(Arrays.asList(R.drawable.pose_c_00, R.drawable.pose_c_01, R.drawable.pose_c_02,
                R.drawable.pose_c_04, R.drawable.pose_c_07, R.drawable.pose_c_10, R.drawable.pose_c_11), poses(chooser));

        // Flags are changed and a new chooser is started; the two expected lists differ by poses
        // 03 and 08, so nine crumbs show.
        ModelStore.getInstance().reset(true);
        ModelStore.getInstance().setScratUnlocked(true);
        ModelStore.getInstance().setGuttUnlocked(true);
        chooser = start(AChoosePoseActivity.class).get();
        assertEquals(9, visibleCrumbs(chooser));
        assertEquals(Arrays.asList(R.drawable.pose_c_00, R.drawable.pose_c_01, R.drawable.pose_c_02,
                R.drawable.pose_c_03, R.drawable.pose_c_04, R.drawable.pose_c_07, R.drawable.pose_c_08,
                R.drawable.pose_c_10, R.drawable.pose_c_11), poses(chooser));
    }

    @Test
    public void pirateModeShowsAllTwelvePosesAndCrumbs() {
        // With the pirate flag, all twelve crumbs show and the walk meets twelve distinct poses
        // ending on pose 11, with crumb 11 selected at the end.
        ModelStore.getInstance().setPirateUnlocked(true);
        AChoosePoseActivity chooser = start(AChoosePoseActivity.class).get();
        assertEquals(12, visibleCrumbs(chooser));
        List<Integer> poses = poses(chooser);
        assertEquals(12, poses.size());
        assertEquals(R.drawable.pose_c_11, (int) poses.get(11));
        assertEquals(11, selectedCrumb(chooser));
    }

    @Test
    public void steppingStopsAtBothEnds() {
        AChoosePoseActivity chooser = start(AChoosePoseActivity.class).get();
        // The chooser starts on the first pose, so this left tap is at the end stop: the pose
        // stays 00 and no tool sound plays.
        tap(view(chooser), 20, 180);
        assertEquals(R.drawable.pose_c_00, ModelStore.getInstance().getPoseColoredRes());
        assertFalse(played(SoundPlayer.tool));
        // Six right taps walk 00, 01, 02, 04, 07, 10, 11 and play the tool sound.
        for (int i = 0; i < 6; i++) tap(view(chooser), 300, 180);
        assertTrue(played(SoundPlayer.tool));
        // Clears the pool's record so the next check sees only the sound of the extra tap.
        pool().clearPlayed();
        // A seventh tap at the last pose leaves pose 11 and crumb 6 in place and plays nothing.
        tap(view(chooser), 300, 180);
        assertEquals(R.drawable.pose_c_11, ModelStore.getInstance().getPoseColoredRes());
        assertEquals(6, selectedCrumb(chooser));
        assertFalse(played(SoundPlayer.tool));
    }

    @Test
    public void reopeningShowsTheStoredPose() {
        // The stored pose is set before start; the chooser selects its position in the locked
        // list, crumb 4, and keeps the pose unchanged.
        ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_07);
        AChoosePoseActivity chooser = start(AChoosePoseActivity.class).get();
        assertEquals(4, selectedCrumb(chooser));
        assertEquals(R.drawable.pose_c_07, ModelStore.getInstance().getPoseColoredRes());
    }

    @Test
    public void poseAndNextOpenTheBackgroundChooserAndMainGoesHome() {
        ActivityController<AChoosePoseActivity> chooser = start(AChoosePoseActivity.class);
        // The pose chooser is the first of the pair, so its back button is hidden.
        assertEquals(View.INVISIBLE, chooser.get().findViewById(R.id.choose_back).getVisibility());
        // A tap on the pose itself at 160,170 goes forward, the same as the Next button.
        tap(view(chooser.get()), 160, 170);
        assertEquals(AChooseBackActivity.class.getName(), nextClass(chooser.get()));
        // The old screen is ended before a new one starts, so each nextClass reads only that
        // activity's recorded start.
        leave(chooser);
        chooser = start(AChoosePoseActivity.class);
        chooser.get().findViewById(R.id.choose_next).performClick();
        assertEquals(AChooseBackActivity.class.getName(), nextClass(chooser.get()));
        leave(chooser);
        chooser = start(AChoosePoseActivity.class);
        chooser.get().findViewById(R.id.choose_main).performClick();
        assertEquals(AHomeActivity.class.getName(), nextClass(chooser.get()));
    }

    @Test
    public void backgroundChooserStepsThroughEightBackgrounds() {
        ActivityController<AChooseBackActivity> controller = start(AChooseBackActivity.class);
        AChooseBackActivity chooser = controller.get();
        // The background chooser has eight crumbs, all visible without any unlock.
        assertEquals(8, visibleCrumbs(chooser));
        // the background header and the background screen's own x positions
        assertEquals(BACKGROUND, picture(view(chooser)).getPixel(5, 52));
        assertEquals(BRANCH, picture(view(chooser)).getPixel(75, 52));
        // Nine right taps, one more than the eight backgrounds, end on background 07 with its
        // matching outline.
        for (int i = 0; i < 9; i++) tap(view(chooser), 300, 180);
        assertEquals(R.drawable.back_c_07, ModelStore.getInstance().getBackColoredRes());
        assertEquals(R.drawable.back_o_07, ModelStore.getInstance().getBackOutlineRes());
        // A crumb click picks that background directly; crumb 2 gives back_c_02.
        chooser.findViewById(R.id.choose_bread_2).performClick();
        assertEquals(R.drawable.back_c_02, ModelStore.getInstance().getBackColoredRes());
        chooser.findViewById(R.id.choose_back).performClick();
        assertEquals(AChoosePoseActivity.class.getName(), nextClass(chooser));
        leave(controller);
        // A freshly started background chooser selects crumb 2 again, taken from the stored model.
        chooser = start(AChooseBackActivity.class).get();
        assertEquals(2, selectedCrumb(chooser));
        // Next on the background chooser leads on to the paint screen.
        chooser.findViewById(R.id.choose_next).performClick();
        assertEquals(APaintActivity.class.getName(), nextClass(chooser));
    }
}
