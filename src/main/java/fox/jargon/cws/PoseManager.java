/*
 * Keeps one loaded Sprite decoration for the pose the user picked, together with an enabled flag
 * that is true only for certain poses. init loads the default DecorManny sprite and stores the
 * context. selectPose swaps in the sprite matching a chooser drawable id, and release frees it.
 * Each swap recycles the old sprite before the new one is loaded with the context saved by init.
 */
package fox.jargon.cws;

import android.content.Context;

/**
 * Creates and holds the decoration for the selected pose.
 */
class PoseManager {

    /**
     * These are the chooser drawable ids that selectPose switches on, so callers must pass one of
     * these exact R.drawable values.
     */
    static final int choosePose00 = R.drawable.choose_pose_00;
    static final int choosePose01 = R.drawable.choose_pose_01;
    static final int choosePose02 = R.drawable.choose_pose_02;
    static final int choosePose03 = R.drawable.choose_pose_03;
    static final int choosePose04 = R.drawable.choose_pose_04;
    static final int choosePose05 = R.drawable.choose_pose_05;
    static final int choosePose06 = R.drawable.choose_pose_06;
    static final int choosePose07 = R.drawable.choose_pose_07;
    static final int choosePose08 = R.drawable.choose_pose_08;
    static final int choosePose09 = R.drawable.choose_pose_09;
    static final int choosePose10 = R.drawable.choose_pose_10;
    static final int choosePose11 = R.drawable.choose_pose_11;

    private Context context;
    private boolean enabled;

    private Sprite pose;

    void init(Context context) {
        // Must run before selectPose, which loads sprites with this context. Unlike selecting
        // choosePose00 through selectPose, init leaves enabled true for the same default sprite.
        this.context = context;
        pose = new Sprite.DecorManny();
        pose.load(context);
        enabled = true;
    }

    void selectPose(int descr) {
        if (pose != null) {
            pose.recycle();
            pose = null;
        }
        // enabled starts false and is set true only for choosePose02, 03, 04, 05, 08 and 09. An id
        // matching no case leaves pose null and enabled false, so getPose then returns null.
        enabled = false;
        switch (descr) {
            case choosePose00:
                pose = new Sprite.DecorManny();
                break;
            case choosePose01:
                pose = new Sprite.DecorDiego();
                break;
            case choosePose02:
                pose = new Sprite.DecorSid();
                enabled = true;
                break;
            case choosePose03:
                pose = new Sprite.DecorScrat();
                enabled = true;
                break;
            case choosePose04:
                pose = new Sprite.DecorCrashNeddie();
                enabled = true;
                break;
            case choosePose05:
                pose = new Sprite.DecorPeaches();
                enabled = true;
                break;
            case choosePose06:
                pose = new Sprite.DecorLouis();
                break;
            case choosePose07:
                pose = new Sprite.DecorGranny();
                break;
            case choosePose08:
                pose = new Sprite.DecorGutt();
                enabled = true;
                break;
            case choosePose09:
                pose = new Sprite.DecorSquint();
                enabled = true;
                break;
            case choosePose10:
                pose = new Sprite.DecorShira();
                break;
            case choosePose11:
                pose = new Sprite.DecorFlynn();
                break;
        }
        if (pose != null)
            pose.load(context);
    }

    Sprite getPose() {
        return pose;
    }

    boolean getEnabled() {
        return enabled;
    }

    void release() {
        // Recycles and drops the sprite; a later selectPose can load a new one, because the
        // context is kept.
        if (pose != null) {
            pose.recycle();
            pose = null;
        }
        enabled = false;
    }

}
