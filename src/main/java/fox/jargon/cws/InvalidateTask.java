/*
 * Redraws a view on a timer: start cancels any earlier timer and schedules this task every 100 ms
 * after a 100 ms delay, and each run posts an invalidate only while CWSApplication reports ready.
 */
package fox.jargon.cws;

import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

class InvalidateTask extends TimerTask {
	private final View view;
	private Timer timer;

	InvalidateTask(View view) {
		this.view = view;
	}

	void start() {
		cancelTimer();
		try {
			this.timer = new Timer();
			this.timer.schedule(this, 100, 100);
		} catch (Exception e) {
			Log.d(AppConstants.logTag, "", e);
		}
	}

	@Override
	public void run() {
		if (CWSApplication.instance.isReady()) {
			this.view.postInvalidate();
		}
	}

	void cancelTimer() {
		if (this.timer != null) {
			this.timer.cancel();
		}
		this.timer = null;
	}
}
