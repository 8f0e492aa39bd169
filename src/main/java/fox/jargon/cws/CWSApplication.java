/*
 * Holds app-wide readiness flags under one lock and stores itself in the static instance during
 * onCreate for use elsewhere. homewardbound marks an exit as pending and starts a daemon thread
 * whose run() waits 250 ms and then stops the song. The stop is skipped when detoured cleared the
 * pending exit during the wait, or when forceSong set the song flag, which each run consumes.
 */
package fox.jargon.cws;

import android.app.Application;
import android.util.Log;

public class CWSApplication extends Application implements Runnable
{
	class ReadyState {
		/**
		 * Starts true, so the app counts as ready until setReady(false) is called.
		 */
		boolean ready = true;
		boolean exitPending;
		boolean forceHomeViewRelease;
	}
	
	private final ReadyState state = new ReadyState();
	static CWSApplication instance;
	private boolean song;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("CWS", "CWBApplication.onCreate");
		instance = this;
	}
	
	boolean isReady() {
		synchronized (state) {return state.ready;}
	}
	
	void setReady(final boolean ready) {
		synchronized (state) {
			state.ready = ready;
			Log.d("CWS", "[ CWBApplication.setReady " + state.ready + " ]");
		}
	}
	
	boolean isForceHomeViewRelease() {
		synchronized (state) {return state.forceHomeViewRelease;}
	}

	void setForceHomeViewRelease(final boolean forceHomeViewRelease) {
		synchronized (state) {state.forceHomeViewRelease = forceHomeViewRelease;}
	}
	
	void homewardbound() {
		Log.d("CWS", "[ CWBApplication.setReady homewardbound ]");
		synchronized (state) {
			state.exitPending = true;
		}
		Thread thread = new Thread(this, "CWBApplication.exitpending");
		thread.setDaemon(true);
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}
	
	@Override
	public void run() {
		boolean terminateaudio;
		boolean forced;
		try {
			// An interrupt only cuts the wait short; the check below still runs.
			Thread.sleep(250);
		} catch (InterruptedException ignore) {}
		synchronized (state) {
			terminateaudio = state.exitPending;
			forced = song;
			// Cleared here so a forceSong call spares the song only from the next delayed check.
			song = false;
		}
		if (terminateaudio && !forced) {
			Log.d("CWS", "CWBApplication terminate audio");
			SongPlayer.getInstance().stop();
		}
	}
	
	void detoured() {
		Log.d("CWS", "[ CWBApplication.setReady detoured ]");
		synchronized (state) {
			state.exitPending = false;
		}
	}
	
	void forceSong() {
		Log.d("CWS", "[ CWBApplication.setReady forceSong ]");
		synchronized (state) {
			song = true;
		}
	}
	
}
