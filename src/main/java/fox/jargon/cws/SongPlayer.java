/*
 * Singleton that plays one raw-resource song at a time through a MediaPlayer. It remembers the
 * song's id, so a repeated play call for the same song keeps it running instead of restarting it.
 * stop releases the player and clears the id; play calls stop before starting a different song.
 */
package fox.jargon.cws;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

class SongPlayer {
    
    private static final SongPlayer instance = new SongPlayer();
    private static boolean enabled = true;

    public static final SongPlayer getInstance() {
        return instance;
    }

    private MediaPlayer player;
    private int currentSongId;
    
    void play(Context context, int songid, boolean loop) {
        if (enabled) {
            // Compares ids only, so a non-looping song that has finished still counts as playing
            // until stop runs.
            if (isPlaying(songid)) {
                Log.d("CWS", "Songs.play (continue) " + songid);
            }else {
                stop();
                try {
                    Log.d("CWS", "Songs.play " + songid);
                    // If create fails, the exception is logged and currentSongId stays 0 from the
                    // stop above, so a later play call tries again.
                    player = MediaPlayer.create(context, songid);
                    player.setLooping(loop);
                    player.start();
                    currentSongId = songid;
                }catch(Exception x) {
                    Log.d("CWS", "Songs.play", x);
                }
            }
        }
    }
    
    boolean isPlaying(int songid) {
        return currentSongId == songid;
    }
        
    void stop() {
        try {
            Log.d("CWS", "Songs.end " + currentSongId);
            if (player != null) {
                player.stop();
                player.release();    
            }
        }catch(Exception x) {
            Log.d("CWS", "Songs.end", x);
        }
        // Reset even when stop or release throws, so the next play always creates a fresh player;
        // 0 serves as "no song" because resource ids are nonzero.
        currentSongId = 0;
        player = null;
    }
    
    private SongPlayer() {
    }

}//SongPlayer
