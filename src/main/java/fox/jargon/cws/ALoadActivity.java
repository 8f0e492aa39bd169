/*
 * Shows a loading screen, copies the default display's metrics into the shared
 * AppConstants.displayMetrics, clears the pirate unlock flag, and after a delay starts the home
 * activity and finishes. A Handler carries the launch Runnable: onPause cancels it unless a
 * configuration change has set hold, and onResume reposts it when a pause cancelled it.
 */
package fox.jargon.cws;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;

/**
 * First activity used during loading.
 */
public class ALoadActivity extends Activity
{
	private Handler handle;

	/**
	 * True while the launch is posted; a pause that removes the launch sets it false so that
	 * onResume posts it again once.
	 */
	private boolean handled;

	private Runnable runner;

	/**
	 * Set by any configuration change and never cleared, so from then on pauses leave the pending
	 * launch queued.
	 */
	private boolean hold;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("CWS", "ALoadActivity.onCreate");
		setContentView(R.layout.load);
		ModelStore.getInstance().setPirateUnlocked(false);
		Display d = getWindowManager().getDefaultDisplay();
		d.getMetrics(AppConstants.displayMetrics);
		Log.d("CWS", "DisplayMetrics.density = " + AppConstants.displayMetrics.density);
		Log.d("CWS", "DisplayMetrics.densityDpi = " + AppConstants.displayMetrics.densityDpi);
		Log.d("CWS", "DisplayMetrics.scaledDensity = "
				+ AppConstants.displayMetrics.scaledDensity);
		Log.d("CWS", "DisplayMetrics.xdpi = " + AppConstants.displayMetrics.xdpi);
		Log.d("CWS", "DisplayMetrics.ydpi = " + AppConstants.displayMetrics.ydpi);
		Log.d("CWS", "DisplayMetrics.widthPixels = " + AppConstants.displayMetrics.widthPixels);
		Log.d("CWS", "DisplayMetrics.heightPixels = " + AppConstants.displayMetrics.heightPixels);
		final Activity activity = this;
		runner = new Runnable()
		{
			@Override
			public void run()
			{
				// Ready is cleared before the home activity starts; this activity's own onStop
				// sets it back to true.
				CWSApplication.instance.setReady(false);
				Intent main = new Intent(activity, AHomeActivity.class);
				startActivity(main);
				finish();
			}
		};
		handle = new Handler();
		handle.postDelayed(runner, 1750);
		handled = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		this.hold = true;
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected final void onStart()
	{
		super.onStart();
		Log.d("CWS", "ALoadActivity.onStart");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d("CWS", "ALoadActivity.onResume");
		if (!handled)
		{
			// Posted with no delay, so resuming after a cancelled wait goes straight to home
			// rather than waiting the full 1750 ms again.
			handle.post(runner);
			handled = true;
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Stopping always finishes this activity and restores ready, so it is never returned to,
		// and drops a launch that a hold kept queued.
		CWSApplication.instance.setReady(true);
		handle.removeCallbacks(runner);
		finish();
		Log.d("CWS", "ALoadActivity.onStop");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (!hold)
		{
			handle.removeCallbacks(runner);
			handled = false;
		}
		Log.d("CWS", "ALoadActivity.onPause");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.d("CWS", "ALoadActivity.onDestroy");
	}
}
