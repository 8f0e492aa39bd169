/*
 * Process-wide singleton that owns a single Model and exposes its fields through getters and
 * setters, so callers never touch Model directly. The private constructor runs reset(true) once,
 * which sets defaults and loads the unlock flags from preferences; later reset calls restore the
 * same defaults. A few setters do more than assign: setPirate also persists the unlock flags,
 * setBuffer recycles the bitmap it replaces, and setBuffer and setColors log. Age is not kept in
 * the Model but read and written straight through a SharedPreferences file.
 */
package fox.jargon.cws;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

class ModelStore {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and the defaults are
     * in place before first use.
     */
    private static final ModelStore instance = new ModelStore();

    private final Model model = new Model();//that which we have and hold
    /**
     * Reused by getAssignedColor to avoid allocating a key per lookup; it is never inserted into
     * the map, so overwriting its argb leaves map contents unchanged.
     */
    private final Model.ColorKey colorKey = new Model.ColorKey();//temp for use in find operation

    private ModelStore() {
        reset(true);
    }

    static ModelStore getInstance() {
        return instance;
    }

    void putColorMapping(int orig, int color) {
        // Each call allocates a fresh key and value. A second mapping for the same orig replaces
        // the first, because ColorKey equality compares argb only.
        model.colorMap.put(new Model.ColorKey(orig), new Model.ColorKey(color));
    }

    int getAssignedColor(int orig) {
        colorKey.argb = orig;
        Model.ColorKey color = model.colorMap.get(colorKey);
        // Returns -1 when orig has no mapping. -1 is also the int form of 0xFFFFFFFF, so callers
        // see the same result for an unmapped color and for one mapped to opaque white.
        return color != null ? color.argb : -1;
    }

    int getColor() {
        return model.color;
    }
    void setColor(int color) {
        model.color = color;
    }

    int getTool() {
        return model.tool;
    }
    void setTool(int tool) {
        model.tool = tool;
    }

    int getBackColoredRes() {
        return model.backColoredRes;
    }
    void setBackColoredRes(int res) {
        model.backColoredRes = res;
    }

    int getBackOutlineRes() {
        return model.backOutlineRes;
    }
    void setBackOutlineRes(int res) {
        model.backOutlineRes = res;
    }

    int getPoseColoredRes() {
        return model.poseColoredRes;
    }
    void setPoseColoredRes(int res) {
        model.poseColoredRes = res;
    }

    int getPoseOutlineRes() {
        return model.poseOutlineRes;
    }
    void setPoseOutlineRes(int res) {
        model.poseOutlineRes = res;
    }

    boolean getPirateUnlocked() {
        return model.pirateUnlocked;
    }
    void setPirateUnlocked(boolean unlocked) {
        model.pirateUnlocked = unlocked;
    }

    boolean getGuttUnlocked() { return model.guttUnlocked; }
    void setGuttUnlocked(boolean unlocked) { model.guttUnlocked = unlocked; }

    boolean getSquintUnlocked() { return model.squintUnlocked; }
    void setSquintUnlocked(boolean unlocked) { model.squintUnlocked = unlocked; }

    boolean getScratUnlocked() { return model.scratUnlocked; }
    void setScratUnlocked(boolean unlocked) { model.scratUnlocked = unlocked; }

    boolean getPeachesUnlocked() { return model.peachesUnlocked; }
    void setPeachesUnlocked(boolean unlocked) { model.peachesUnlocked = unlocked; }

    boolean getLouisUnlocked() { return model.louisUnlocked; }
    void setLouisUnlocked(boolean unlocked) { model.louisUnlocked = unlocked; }

    void setPirate(int pirate) {
        // Besides storing the value, this writes the five unlock flags to preferences through
        // Model.savePirates; the pirate value itself is not among the saved keys.
        model.pirate = pirate;
        model.savePirates();
    }

    int getPirate() {
        return model.pirate;
    }

    int getQuadrant() {
        return model.quadrant;
    }
    void setQuadrant(int quadrant) {
        model.quadrant = quadrant;
    }

    String getToken() {
        return model.token;
    }
    void setToken(String token) {
        model.token = token;
    }

    long getExpires() {
        return model.expires;
    }
    void setExpires(long expires) {
        model.expires = expires;
    }

    Bitmap getBuffer() {
        return model.buffer;
    }
    void setBuffer(Bitmap buffer) {
        // Recycles the bitmap being replaced before storing the new one, so no other holder may
        // keep drawing the old bitmap. Passing null releases the current bitmap and leaves none.
        boolean recycled = false;
        if (model.buffer != null) {
            model.buffer.recycle();
            recycled = true;
        }
        model.buffer = buffer;
        Log.d("CWS", "*");
        Log.d("CWS", "* MODEL.BUFFER " + (recycled ? "(RECYCLED) " : " ") + model.buffer);
        Log.d("CWS", "*");
    }

    int[] getColors() {
        return model.colors;
    }
    void setColors(int[] colors) {
        // Stores the array reference as given; the log line reports its length, or null.
        model.colors = colors;
        Log.d("CWS", "*");
        Log.d("CWS", "* MODEL.COLORS " + (model.colors != null ? (model.colors.length + "") : "null"));
        Log.d("CWS", "*");
    }

    Model.EasterState getEaster() {
        return model.easter;
    }

    void reset(boolean easter) {
        // The easter argument decides whether EasterState is cleared too, so its progress can
        // survive a reset. The buffer is dropped without recycle, unlike in setBuffer, and colors
        // becomes an empty array rather than null. The closing loadPirates reloads the five flags
        // from preferences, discarding unsaved in-memory changes, while pirateUnlocked and pirate
        // keep their values.
        model.colorMap.clear();
        model.color = AppConstants.COLOR_DARK_RED;
        model.tool = AppConstants.TOOL_BRUSH;
        model.backColoredRes = R.drawable.back_c_00;
        model.backOutlineRes = R.drawable.back_o_00;
        model.poseColoredRes = R.drawable.pose_c_00;
        model.poseOutlineRes = R.drawable.pose_o_00;
        model.buffer = null; // clear buffer
        model.colors = new int[0];
        model.token = null;
        model.expires = 0;
        if (easter)
            model.easter.reset();
        model.quadrant = 0;
        model.loadPirates();
    }//reset()

    int getAge() {
        // Age exists only in the preferences file named by AHomeActivity.PREFS_NAME, under the key
        // age; -1 means it was never saved.
        SharedPreferences prefs = CWSApplication.instance.getSharedPreferences(AHomeActivity.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("age", -1);
    }

    void setAge(int age) {
        SharedPreferences.Editor prefs = CWSApplication.instance.getSharedPreferences(AHomeActivity.PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putInt("age", age);
        prefs.commit();
    }

}//ModelStore
