/*
 * Holds app-wide constants and one diagnostic helper: the log tag, shared display metrics, debug
 * switches, color values, index and dialog codes, the pirate party broadcast action and the paint
 * tool codes. The flags debugEnabled and verboseEnabled are mutable static state, and VPageView
 * reads debugEnabled to decide whether to time and log its fill, draw and render steps.
 */
package fox.jargon.cws;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.util.Log;

class AppConstants {
	//============================================================================================================================
	// CONSTANTS
	//============================================================================================================================

	//globals
	static final String logTag = "CWS";
	/**
	 * Shared, mutable metrics object; VPageView.buildpage uses its densityDpi as the decode
	 * density when rebuilding a page, so whatever fills it in decides that value.
	 */
	static final DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * When true, VPageView logs how long fill, draw and render take and logs touches that fall
	 * outside the page.
	 */
	static boolean debugEnabled = false;
	static boolean verboseEnabled = false;

	static final int COLOR_DARK_BLUE = 0xFF05568F;
	static final int COLOR_PINK = 0xFFFF7CB6;
	static final int COLOR_WHITE = 0xFFFFFFFF;
	static final int COLOR_CLEAR = 0x00000000;
	static final int INDEX_FIRST = 0x00000000;

	static final int INDEX_SECOND = 0x00000001;
	static final int INDEX_THIRD = 0x00000002;

	static final int DIALOG_ONE = 0x00000001;
	static final int DIALOG_TWO = 0x00000002;
	static final int DIALOG_THREE = 0x00000003;
	static final int DIALOG_FOUR = 0x00000004;
	static final int DIALOG_FIVE = 0x00000005;
	static final int DIALOG_SIX = 0x00000006;
	static final int DIALOG_EIGHT = 0x00000008;
	static final int DIALOG_NINE = 0x00000009;
	static final int DIALOG_TWELVE = 0x0000000C;

	//notifications
	static final String PIRATE_TAG = "CWSPIRATE";
	/**
	 * Action string VPartyView registers its receiver for while attached; a broadcast with this
	 * action makes that screen finish.
	 */
	static final String PIRATE_PARTY_ACTION = "fox.jargon.cws.PirateParty";

	static final float PERCENT_FIFTY = 50f;

	//paint tools
	static final int TOOL_FILL = 0;
	/**
	 * Tool codes compared with ModelStore.getTool in VPageView.touch: fill recolors on touch down,
	 * while brush and pen start strokes of width 20 and 11 and extend them on move and up.
	 */
	static final int TOOL_BRUSH = 1;
	static final int TOOL_PEN = 2;

	//colors
	static final int COLOR_DARK_RED = -4646633;
	static final int COLOR_YELLOW = -3584;
	static final int COLOR_TAN = -2311052;
	static final int COLOR_DARK_BROWN = -10141929;
	static final int COLOR_DARK_GREEN = -16425179;
	static final int COLOR_SKY_BLUE = -13520680;
	static final int COLOR_VIOLET = -9022256;
	static final int COLOR_BLACK = -16777216;
	static final int COLOR_RED = -714463;
	static final int COLOR_GOLD = -279022;
	static final int COLOR_KHAKI = -3299511;
	static final int COLOR_LIME = -6824944;
	static final int COLOR_TEAL = -16728931;
	static final int COLOR_BLUE = -16093479;
	static final int COLOR_PURPLE = -6869612;
	static final int COLOR_GRAY = -7763575;
	static final int COLOR_ORANGE = -632797;
	static final int COLOR_LIGHT_ORANGE = -555232;
	static final int COLOR_BROWN = -5936857;
	static final int COLOR_GREEN = -16471012;
	static final int COLOR_LIGHT_BLUE = -8726021;

	/**
	 * Asks for a garbage collection before sampling, then logs the system's available memory and
	 * low-memory threshold followed by this process's total PSS, all at debug level.
	 */
	static void logMemoryUsage(Activity activity) {
        System.gc();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        Log.d(AppConstants.logTag, "ActivityManager.MemoryInfo.availMem " + memoryInfo.availMem);
        Log.d(AppConstants.logTag, "ActivityManager.MemoryInfo.threshold " + memoryInfo.threshold);

        Debug.MemoryInfo debugMemoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(debugMemoryInfo);
        Log.d(AppConstants.logTag, "Debug.MemoryInfo.getTotalPss " + debugMemoryInfo.getTotalPss());
	}

	/**
	 * All members are static, so there is nothing to construct.
	 */
	private AppConstants() {
		//suppress instantiation
	}
}
