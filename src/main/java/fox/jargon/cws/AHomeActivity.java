package fox.jargon.cws;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;

/**
 * Home activity.
 * 
 * @see AChoosePoseActivity
 */
public class AHomeActivity extends ABaseActivity
{
	/**
	 * Name of preference file.
	 */
	public static final String PREFS_NAME = "CWSPreferences";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// The unlock flag defaults to false when nothing has been saved yet.
		ModelStore.getInstance().reset(false);
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ModelStore.getInstance().setPirateUnlocked(
				settings.getBoolean("unlocked", false));
		// hide the extra panel on screens too small for it
		switch (getResources().getInteger(R.integer.screengroup))
		{
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			// Normal-size screens below 250 dpi hide the extra panel. This relies on the metrics
			// filled in super.onCreate.
			if (AppConstants.displayMetrics.densityDpi < 250)
			{
				findViewById(R.id.home_extrapanel).setVisibility(View.INVISIBLE);
			}
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			// Large screens hide the panel when the height is below the resource threshold in
			// pixels.
			if (AppConstants.displayMetrics.heightPixels < getResources()
					.getInteger(R.integer.extra_panel_hide))
			{
				findViewById(R.id.home_extrapanel).setVisibility(View.INVISIBLE);
			}
			break;
		}
		Toaster.cancel();
	}

	/**
	 * Resets the model store when back is pressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The reset runs even when the base class then swallows back because the app is not
			// ready.
			ModelStore.getInstance().reset(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm.isScreenOn())
		{
			SongPlayer.getInstance().play(this, R.raw.home_song, true);
		}
	}

	/**
	 * Close on release while finishing up.
	 */
	@Override
	void release()
	{
		BaseView f = (BaseView) findViewById(R.id.vhomeview);
		f.close();
	}

	/**
	 * Save the preferences.
	 */
	void savePreferences()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("unlocked", ModelStore.getInstance().getPirateUnlocked());
		// commit writes synchronously before returning.
		editor.commit();
	}
}
