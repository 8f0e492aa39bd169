/*
 * Singleton that loads a fixed set of short effects into one SoundPool and plays them by pool ids
 * stored on shared static Sound objects. load builds the pool once, and play builds it lazily with
 * the application context when needed. stop is a call on the pool, and release unloads every sound
 * and frees the pool, so a later play builds it again. The soundId fields on the static constants
 * belong to the current pool and are overwritten on each reload.
 */
package fox.jargon.cws;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

class SoundPlayer {

    /**
     * Pairs a raw resource id with the id SoundPool.load returned for it. soundId is 0 until the
     * first load and keeps its old value after release.
     */
    static class Sound {
        int soundId;
        final int resId;
        Sound(int resId) {
            this.resId = resId;
        }
    }

    static final Sound letsColor = new Sound(R.raw.letscolor);
    static final Sound creating = new Sound(R.raw.creating);
    static final Sound secret00 = new Sound(R.raw.secret00);
    static final Sound secret01 = new Sound(R.raw.secret01);
    static final Sound secret02 = new Sound(R.raw.secret02);
    static final Sound congrats = new Sound(R.raw.congrats);
    static final Sound main = new Sound(R.raw.main);
    static final Sound back = new Sound(R.raw.back);
    static final Sound next = new Sound(R.raw.next);
    static final Sound tool = new Sound(R.raw.tool);
    static final Sound save = new Sound(R.raw.save);
    static final Sound share = new Sound(R.raw.share);
    static final Sound congratsShare = new Sound(R.raw.congrats_share);
    static final Sound party = new Sound(R.raw.party);
    static final Sound search = new Sound(R.raw.search);
    static final Sound pwpContinue = new Sound(R.raw.pwpcontinue);
    static final Sound gutt = new Sound(R.raw.gutt);
    static final Sound louis = new Sound(R.raw.louis);
    static final Sound peaches = new Sound(R.raw.peaches);
    static final Sound scrat = new Sound(R.raw.scrat);
    static final Sound squint = new Sound(R.raw.squint);

    private static final SoundPlayer instance = new SoundPlayer();

    private SoundPool soundPool;

    static SoundPlayer getInstance() {
        return instance;
    }

    /**
     * Builds a pool allowing two simultaneous streams on the music stream. SoundPool decodes
     * asynchronously, so a play right after load can be silent until decoding finishes. If a load
     * throws partway, the pool stays assigned with only the earlier sounds, and later calls skip
     * loading because soundPool is non-null.
     */
    void load(Context context) {
        if (soundPool == null) {
            Log.d("CWS", "SFX.open");
            try {
                if (soundPool == null) {
                    soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
                    letsColor.soundId = soundPool.load(context, letsColor.resId, 1);
                    creating.soundId = soundPool.load(context, creating.resId, 1);
                    secret00.soundId = soundPool.load(context, secret00.resId, 1);
                    secret01.soundId = soundPool.load(context, secret01.resId, 1);
                    secret02.soundId = soundPool.load(context, secret02.resId, 1);
                    congrats.soundId = soundPool.load(context, congrats.resId, 1);
                    main.soundId = soundPool.load(context, main.resId, 1);
                    back.soundId = soundPool.load(context, back.resId, 1);
                    next.soundId = soundPool.load(context, next.resId, 1);
                    tool.soundId = soundPool.load(context, tool.resId, 1);
                    save.soundId = soundPool.load(context, save.resId, 1);
                    share.soundId = soundPool.load(context, share.resId, 1);
                    congratsShare.soundId = soundPool.load(context, congratsShare.resId, 1);
                    party.soundId = soundPool.load(context, party.resId, 1);
                    search.soundId = soundPool.load(context, search.resId, 1);
                    pwpContinue.soundId = soundPool.load(context, pwpContinue.resId, 1);
                    gutt.soundId = soundPool.load(context, gutt.resId, 1);
                    louis.soundId = soundPool.load(context, louis.resId, 1);
                    peaches.soundId = soundPool.load(context, peaches.resId, 1);
                    scrat.soundId = soundPool.load(context, scrat.resId, 1);
                    squint.soundId = soundPool.load(context, squint.resId, 1);
                }
            } catch (Exception x) {
                Log.d("CWS", "bad sound load", x);
            }
        }
    }//load()


    void play(Sound sound) {
        // A pool that is still null after the lazy load means creation failed, and the call then
        // does nothing. The play arguments are full left and right volume, priority 1, no repeat
        // and normal rate.
        if (soundPool == null)
            load(CWSApplication.instance.getApplicationContext());
        if (soundPool != null && sound != null)
            soundPool.play(sound.soundId, 1, 1, 1, 0, 1);
    }

    void stop(Sound sound) {
        // Does nothing before the pool exists or for a null sound.
        if (soundPool != null && sound != null)
            soundPool.stop(sound.soundId);
    }//stop()

    void release() {
        // Each Sound's soundId is left unchanged; the next load replaces it.
        if (soundPool != null) {
            try {
                if (soundPool != null) {
                    soundPool.unload(share.soundId);
                    soundPool.unload(save.soundId);
                    soundPool.unload(tool.soundId);
                    soundPool.unload(next.soundId);
                    soundPool.unload(back.soundId);
                    soundPool.unload(main.soundId);
                    soundPool.unload(congrats.soundId);
                    soundPool.unload(secret00.soundId);
                    soundPool.unload(secret01.soundId);
                    soundPool.unload(secret02.soundId);
                    soundPool.unload(creating.soundId);
                    soundPool.unload(letsColor.soundId);
                    soundPool.unload(congratsShare.soundId);
                    soundPool.unload(party.soundId);
                    soundPool.unload(search.soundId);
                    soundPool.unload(pwpContinue.soundId);
                    soundPool.unload(gutt.soundId);
                    soundPool.unload(louis.soundId);
                    soundPool.unload(peaches.soundId);
                    soundPool.unload(scrat.soundId);
                    soundPool.unload(squint.soundId);
                }
            } catch (Exception x) {
                Log.d("CWS", "bad sound unload", x);
            }
            // Kept outside the try, so the pool is released and nulled even when an unload throws;
            // the next play then reloads everything.
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            Log.d("CWS", "SFX.close");
        }
    }//release()

    private SoundPlayer() {
    }

}//SoundPlayer
