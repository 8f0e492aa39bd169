package fox.jargon.cws;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;

/**
 * Shared logic used by the main activities.
 * 
 * @see APaintActivity
 * @see AChooseActivity
 */
public abstract class ABaseActivity extends Activity
{
	/**
	 * Keep track of specifically when we've been told to start.
	 */
	private boolean started;

	/**
	 * Keep track of when we've detoured about in configuration.
	 */
	private boolean reconfiguring;

	/**
	 * Receiver for screen-off broadcasts.
	 */
	private final ScreenOffReceiver screenoffreceiver = new ScreenOffReceiver();

	/**
	 * Whether resources were already released at stop.
	 */
	private boolean releasedatstop = false;

	/**
	 * Simple class name, used in log messages.
	 */
	final String name = getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("CWS", name + ".onCreate " + savedInstanceState);
		Display d = getWindowManager().getDefaultDisplay();
		// Fills the shared AppConstants.displayMetrics. AHomeActivity reads densityDpi and
		// heightPixels right after calling super.onCreate, so this must stay before any subclass
		// layout code.
		d.getMetrics(AppConstants.displayMetrics);
		// The views lay out landscape only on screen group 4; every other group stays portrait.
		if (getResources().getInteger(R.integer.screengroup) != 4)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView. Subclasses call setContentView
		// only after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		SoundPlayer.getInstance().load(this);
		// register for the screen off broadcast
		this.screenoffreceiver.register(this);
	}

	@Override
	protected final void onStart()
	{
		super.onStart();
		Log.d("CWS", name + ".onStart");
		// we are now notionally ready to receive user input
		this.started = true;
		// Cleared on every start, so a release at destroy is forced only when this instance is
		// torn down by reconfiguration after its last start.
		this.reconfiguring = false;
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		Log.d("CWS", name + ".onRestart");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d("CWS", name + ".onResume");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.d("CWS", name + ".onPause");
	}

	@Override
	protected final void onStop()
	{
		super.onStop();
		Log.d("CWS", name + ".onStop " + CWSApplication.instance.isReady());
		// no longer started, we're not supposed to receive user interaction
		this.started = false;
		// When the app is ready and no forced release is pending, resources are kept at stop.
		// Otherwise they are released here, and the flag stops onDestroy from releasing them a
		// second time.
		this.releasedatstop = false;
		// the home view may be forced to release
		boolean forced = (this instanceof AHomeActivity)
				&& CWSApplication.instance.isForceHomeViewRelease();
		if (CWSApplication.instance.isReady() && !forced)
		{
			CWSApplication.instance.homewardbound();
		} else
		{
			// release-after-stop
			Log.d("CWS", "RELEASE AT STOP " + (forced ? "FORCED" : ""));
			if (this instanceof AHomeActivity)
			{
				// The forced release applies to a single stop only.
				CWSApplication.instance.setForceHomeViewRelease(false);
			}
			release();
			this.releasedatstop = true;
			// Ready is set again, so the next activity that starts accepts input.
			CWSApplication.instance.setReady(true); // back to stand-by
		}
	}

	/**
	 * Ignores some activity to avoid screwing up state with incautious flailing
	 * about.
	 * 
	 * @param keyCode
	 *            the key code to ignore, if appropriate
	 * @param event
	 *            the key event to potentially ignore
	 * @return true if ignoring otherwise super behaviour
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// menu and search are always ignored, back only while not ready
		boolean ignore = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			ignore = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back is swallowed while not ready, so navigation cannot start twice.
			ignore = !isReady();
			break;
		}
		return ignore ? true : super.onKeyDown(keyCode, event);
	}

	/**
	 * Records a reconfiguration so resources are released at destroy.
	 */
	@Override
	public final Object onRetainNonConfigurationInstance()
	{
		Log.d("CWS", "ABaseActivity.onRetainNonConfigurationInstance");
		// The returned Object carries no data. It is non-null only so the call counts as a
		// retained instance.
		CWSApplication.instance.detoured();
		this.reconfiguring = true;
		onShutdownDueToReconfiguration();
		return new Object();
	}

	/**
	 * Unregisters the screen-off receiver and releases resources if needed.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.d("CWS", name + ".onDestroy " + CWSApplication.instance.isReady());
		this.screenoffreceiver.unregister(this);
		// release on reconfiguration, or if not already released at stop
		if (this.reconfiguring || CWSApplication.instance.isReady()
				&& !this.releasedatstop)
		{
			Log.d("CWS", "RELEASE AT DESTROY");
			// The sound player is released only at destroy, never at stop.
			SoundPlayer.getInstance().release();
			release();
		}
	}

	/**
	 * @return true if it is safe to accept user interaction
	 */
	boolean isReady()
	{
		return this.started && CWSApplication.instance.isReady();
	}

	/**
	 * Notify any children that our host activity is going away, so children may
	 * also appropriately go away.
	 */
	void onShutdownDueToReconfiguration()
	{
		// overridden in subtypes as needed
	}

	/**
	 * Not ready, and starts an activity; used to implement back and forward
	 * navigation
	 * 
	 * @param clazz
	 *            the class of the activity to launch
	 */
	void relinquish(final Class<?> clazz)
	{
		Log.d("CWS", "- RELINQUISH -");
		// Ready is cleared before this activity stops. onStop then takes the release branch, which
		// sets ready back to true.
		CWSApplication.instance.setReady(false);
		Intent relinquish = new Intent(this, clazz);
		startActivity(relinquish);
		ModelStore.getInstance().setBuffer(null);
		ModelStore.getInstance().setColors(null);
		finish();
	}

	/**
	 * Stop listening, release resources.
	 */
	abstract void release();
}
