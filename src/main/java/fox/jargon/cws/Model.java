/*
 * Holds the in-memory state of one coloring session, which ModelStore owns and exposes. That state
 * covers the current color and tool, four drawable resource ids, a color-to-color map, a token
 * with an expiry time, unlock flags, a bitmap buffer and a color array. Stroke pairs a Path with a
 * color and size. ColorKey wraps an ARGB int so it can key a HashMap. EasterState groups a
 * timestamp, a flag and a counter. Only the five named unlock flags are persisted, through
 * savePirates and loadPirates on one SharedPreferences file; all other fields live only in memory.
 */
package fox.jargon.cws;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Path;

import java.util.HashMap;
import java.util.Map;

class Model {

    static class Stroke {
        final Path path = new Path();
        final int color, size;
        Stroke(int color, int size) {
            // The path begins with a move to the origin, so a lineTo issued before any moveTo
            // draws a segment from (0,0).
            path.moveTo(0, 0);
            this.color = color;
            this.size = size;
        }
        void moveTo(int x, int y) {
            path.moveTo(x, y);
        }
        void lineTo(int x, int y) {
            path.lineTo(x, y);
        }
    }//Stroke

    /**
     * Equality and hash both come from argb alone, so two keys built from the same int are
     * interchangeable in a map. Because argb is mutable, a key must not be changed while it sits
     * in a map.
     */
    static class ColorKey {
        int argb;
        /**
         * Leaves argb at 0; ModelStore keeps one such instance as a reusable lookup key and sets
         * argb before each lookup.
         */
        ColorKey() {}
        ColorKey(int argb) {
            this.argb = argb;
        }
        @Override
        public boolean equals(Object object) {
            boolean equal = false;
            if (object instanceof ColorKey) {
                ColorKey that = (ColorKey) object;
                equal = this.argb == that.argb;
            }
            return equal;
        }
        @Override
        public int hashCode() {
            return argb;
        }
    }//ColorKey

    static class EasterState {
        long time;
        boolean active;
        int count = 0;
        /**
         * Returns all three fields to zero or false; ModelStore.reset calls this only when its
         * easter argument is true.
         */
        void reset() {
            time = 0;
            active = false;
            count = 0;
        }
    }//EasterState

    /**
     * Maps an original ARGB color to the color assigned in its place; putColorMapping writes it,
     * getAssignedColor reads it and ModelStore.reset clears it.
     */
    Map<ColorKey, ColorKey> colorMap = new HashMap<ColorKey, ColorKey>();

    int color;
    int tool;
    int backColoredRes;
    int backOutlineRes;
    int poseColoredRes;
    int poseOutlineRes;
    String token;
    long expires;
    boolean pirateUnlocked;
    boolean guttUnlocked, squintUnlocked, scratUnlocked, peachesUnlocked, louisUnlocked;
    int pirate;
    Bitmap buffer;
    int[] colors;

    EasterState easter = new EasterState();
    int quadrant = 0;

    /**
     * Writes the five flags under the keys gutt, squint, scrat, peaches and louis to the file
     * named by AppConstants.PIRATE_TAG. The pirate and pirateUnlocked fields are not stored.
     * commit writes synchronously.
     */
    void savePirates() {
        SharedPreferences prefs = CWSApplication.instance.getSharedPreferences(AppConstants.PIRATE_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("gutt", guttUnlocked);
        editor.putBoolean("squint", squintUnlocked);
        editor.putBoolean("scrat", scratUnlocked);
        editor.putBoolean("peaches", peachesUnlocked);
        editor.putBoolean("louis", louisUnlocked);
        editor.commit();
    }

    /**
     * Reads the same five keys back, defaulting each flag to false when its key has never been
     * written.
     */
    void loadPirates() {
        SharedPreferences prefs = CWSApplication.instance.getSharedPreferences(AppConstants.PIRATE_TAG, Context.MODE_PRIVATE);
        guttUnlocked = prefs.getBoolean("gutt", false);
        squintUnlocked = prefs.getBoolean("squint", false);
        scratUnlocked = prefs.getBoolean("scrat", false);
        peachesUnlocked = prefs.getBoolean("peaches", false);
        louisUnlocked = prefs.getBoolean("louis", false);
    }

    @Override
    public String toString() {
        // Shows the map size, then the color, then the four resource ids; tool, token and the
        // flags are left out.
        return "Model[ "+colorMap.size() +" "+color+","+backColoredRes+","+backOutlineRes+","+poseColoredRes+","+poseOutlineRes+"]";
    }

}
